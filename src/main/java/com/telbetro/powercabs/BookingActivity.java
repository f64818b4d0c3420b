/*
 * Shows a booking screen for one cab category. It takes the category id, pickup and drop
 * coordinates and addresses from the launching intent, marks them on a map, asks the remote API
 * for a fare estimate, lets the user check a coupon, and creates a booking when the main button is
 * pressed. The three requests share one Volley queue, which is built in onCreate and stopped in
 * onDestroy. Their callbacks write into activity fields that later steps read. A drop latitude of
 * 0.0 means there is no drop point, both for the booking URL and for the map. A successful booking
 * response fills the driver and cab fields, which bookingdetailsintent then forwards to
 * OlaBookingDetailsActivity.
 */
package com.telbetro.powercabs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends ActionBarActivity implements OnMapReadyCallback {
    /**
     * Boxed doubles set once in onCreate from intent extras; a missing key gives 0.0, and they are
     * unboxed when passed to the Bundle and to LatLng.
     */
    Double pickupLat;
    Double pickupLng;
    Double dropLat;
    Double dropLng;
    EditText pickupAddressInput, dropAddressInput;
    private GoogleMap mMap;
    private Tracker mTracker;
    /**
     * Set to 200 only on the two-marker path of onMapReady, where it is the pixel padding kept
     * around the pickup and drop bounds.
     */
    int mapPadding;
    RequestQueue requestQueue;
    /**
     * bookingUrl is built once in onCreate, estimateUrl only when a drop address is present, and
     * couponUrl again on every Apply press.
     */
    String bookingUrl, couponUrl, estimateUrl;
    TextView bookingDetailsView, estPriceView, cabTypeView, estimateText, estDistanceView, couponMessageView;
    /**
     * The estimate fields are overwritten for each entry of ride_estimate, so after the loop they
     * hold the last entry; couponCode keeps the code from the latest coupon response.
     */
    String cabId, cabCategory, distance, travelTimeMinutes, amountMin, amountMax, pickupAddr, dropAddress, enteredCoupon, couponCode;
    /**
     * Filled from the booking response; bookingId is the first one set, and bookingdetailsintent
     * does nothing while it is still null.
     */
    String bookingId, crn, driverName, driverNumber, carModel, cabNumber, carColor, eta, otp, driverLat, driverLng;
    /**
     * Replaced by a new dialog on each Book press, so the booking callbacks dismiss whichever
     * dialog was shown last.
     */
    ProgressDialog loadingDialog;
    /**
     * Kept hidden until an estimate entry has been parsed, so a failed or empty estimate leaves it
     * hidden.
     */
    LinearLayout estimatePopup;

    /**
     * Reads enteredCoupon, cabId and the pickup coordinates, so it must run after onCreate and
     * after Apply has set enteredCoupon. couponMessageView must already point at the open dialog's
     * message view. enteredCoupon is URL-encoded, so what is typed cannot add query parameters.
     */
    public void applycoupon() {
        // Only the coupon is encoded; category and coordinates are appended as they are, so a
        // typed SAVE 10 becomes coupon_code=SAVE%2010 followed by the cab id and the pickup
        // coordinates from onCreate.
        couponUrl = "https://devapi.olacabs.com/v1/coupons/validate?coupon_code="+Uri.encode(enteredCoupon)+"&category="+cabId+"&pickup_lat="+pickupLat+"&pickup_lng="+pickupLng;
        JsonObjectRequest couponRequest = new JsonObjectRequest(Request.Method.GET, couponUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("TAG", "COUPUN RESPONSE " + response.toString());
                try {
                    // If the response has no "code" field, this throws, and the catch below
                    // shows that something went wrong.
                    couponCode = response.getString("code");
                    Log.i("TAG APPLY", couponCode);
                    // Only the exact code INVALID_COUPON counts as rejected; any other code string
                    // is reported as applied.
                    if(!couponCode.equals("INVALID_COUPON")) {
                        couponMessageView.setText("Applied Successfully");
                    }else {
                        couponMessageView.setText("Invalid Code");
                    }

                    // The toast shows the raw code string from the response, whether or not it was
                    // accepted.
                    Toast.makeText(BookingActivity.this, couponCode, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    couponMessageView.setText("Something Went Wrong");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "Something Went Wrong In Booking");
                couponMessageView.setText("Something Went Wrong");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token comes from the static preferences held by MapsActivity, so that field
                // must be set before this request is sent; a missing Token entry falls back to the
                // default given to getString.
                SharedPreferences passengerDetails = MapsActivity.preferences;
                String token = passengerDetails.getString("Token", "");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Access-Control-Allow-Origin", "*");
                // The coupon and booking requests send these four headers including Authorization;
                // the estimate request sends only the first three.
                headers.put("X-APP-TOKEN", "YOUR_OLA_APP_TOKEN");
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }
        };

        // Volley sends the request off the main thread and delivers both callbacks back on it,
        // which lets them update couponMessageView directly.
        requestQueue.add(couponRequest);

    }

    /**
     * Called from the booking response only after every booking field and the OTP have been
     * parsed; with a null bookingId it neither starts the details screen nor dismisses
     * loadingDialog.
     */
    public void bookingdetailsintent(){
        if(bookingId != null){
            Intent bookingDetailsIntent = new Intent(BookingActivity.this, OlaBookingDetailsActivity.class);
            Bundle bundle = new Bundle();
            // pickupLat and pickupLng are unboxed and go in as doubles, while the driver
            // coordinates stay as the strings read from the response; keys such as ola_logitude
            // are used exactly as spelled.
            bundle.putDouble("ola_book_lat", pickupLat);
            bundle.putDouble("ola_book_long", pickupLng);
            bundle.putString("ola_booknow_id",bookingId);
            bundle.putString("ola_crn", crn);
            bundle.putString("ola_driver_name", driverName);
            bundle.putString("ola_driver_number", driverNumber);

            bundle.putString("ola_car_model", carModel);
            bundle.putString("ola_cab_number", cabNumber);
            bundle.putString("ola_car_color", carColor);
            bundle.putString("ola_eta", eta);
            bundle.putString("ola_latitude", driverLat);
            bundle.putString("ola_logitude", driverLng);
            bundle.putString("ola_otp", otp);
            bookingDetailsIntent.putExtras(bundle);
            startActivity(bookingDetailsIntent);
            // Dismissed here on success; a failed or incomplete booking dismisses it in the
            // request's error paths.
            loadingDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // Get a handle to the Map Fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map callback reads the pickup and drop coordinates, which are assigned further down
        // in this method; the marker work itself waits for onMapLoaded.
        mapFragment.getMapAsync(this);

        // A screen view hit is sent each time the activity is created, including after recreation.
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("OLA Ride 2.0");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Button btn = (Button) findViewById(R.id.button);
        Button getCoupon = (Button) findViewById(R.id.ACoupon);
        bookingDetailsView = (TextView) findViewById(R.id.textView2);
        pickupAddressInput = (EditText) findViewById(R.id.Address2);
        dropAddressInput = (EditText) findViewById(R.id.DropAddress2);

        estimatePopup = (LinearLayout) findViewById(R.id.estpopup);
        estPriceView = (TextView) findViewById(R.id.EstPrice);
        cabTypeView = (TextView) findViewById(R.id.CabType);
        estimateText = (TextView) findViewById(R.id.estimate);
        estDistanceView = (TextView) findViewById(R.id.estdistextview);

        //DISABLING POPUP WINDOW
        estimatePopup.setVisibility(View.GONE);

        // Shows only the custom logo view in the action bar in place of the default title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_logo);

        // One queue serves the estimate, coupon and booking requests and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(BookingActivity.this);

        Intent received = getIntent();
        // The activity needs these extras: a null bundle would fail here, getString gives null for
        // a missing id or address, and getDouble gives 0.0 for a missing coordinate.
        Bundle myBundle = received.getExtras();
        cabId = myBundle.getString("olaCabId");
        pickupLat = myBundle.getDouble("olaCablat");
        pickupLng = myBundle.getDouble("olaCablang");
        dropLat = myBundle.getDouble("olaCabDroplat");
        dropLng = myBundle.getDouble("olaCabDroplong");
        pickupAddr = myBundle.getString("pickAddr");
        dropAddress = myBundle.getString("dropAddr");

        Log.i("pickaddr",pickupAddr+" pickaddr");

        // The addresses are shown in the input fields, and the estimate check below reads back the
        // drop field rather than dropAddress itself.
        pickupAddressInput.setText(pickupAddr);
        dropAddressInput.setText(dropAddress);

        //ESTIMATE products
        if (!dropAddressInput.getText().toString().equals("")) {

            // Example: pickup 12.9,77.6 and drop 13.0,77.7 give
            // products?pickup_lat=12.9&pickup_lng=77.6&drop_lat=13.0&drop_lng=77.7&category=
            // followed by cabId.
            estimateUrl = "https://devapi.olacabs.com/v1/products?pickup_lat="+pickupLat+"&pickup_lng="+pickupLng+"&drop_lat="+ dropLat+"&drop_lng="+dropLng+"&category="+cabId;
            Log.i("ESTIMATE", estimateUrl+" estimate");
            JsonObjectRequest estimateRequest = new JsonObjectRequest(Request.Method.GET, estimateUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("TAG", response.toString());
                    try {
                        // A response without ride_estimate throws here; the catch only prints the
                        // trace, so the popup stays hidden.
                        JSONArray jsonArray = response.getJSONArray("ride_estimate");
                        Log.i("Hellooo", String.valueOf(jsonArray));

                        // Each entry overwrites the estimate fields and popup views, so with two
                        // entries the popup shows the second while estimateText holds both, run
                        // together by append with no separator. An empty array leaves the popup
                        // hidden, and an entry missing a key stops the loop but keeps what earlier
                        // entries wrote.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject eachObject = jsonArray.getJSONObject(i);
                            cabCategory = eachObject.getString("category");
                            distance = eachObject.getString("distance");
                            travelTimeMinutes = eachObject.getString("travel_time_in_minutes");
                            amountMin = eachObject.getString("amount_min");
                            amountMax = eachObject.getString("amount_max");

                            Log.i("Category", cabCategory+" estcat");

                            // The Estimate Min label carries travel_time_in_minutes, and the
                            // amount range follows it.
                            estimateText.append("Cab Type: " + cabCategory + " Distance: " + distance + " Estimate Min: " + travelTimeMinutes + " Estimate Amt: " + amountMin + "-" + amountMax);

                            //SETTING ESTIMATE FOR POPUP WINDOW
                            estPriceView.setText("₹" + amountMin+" - "+amountMax);
                            cabTypeView.setText(cabCategory);
                            estDistanceView.setText(distance+" km");

                            //ENABLING POPUP WINDOW
                            estimatePopup.setVisibility(View.VISIBLE);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Estimate errors are only logged; nothing on screen changes.
                    Log.i("TAG", "Something Went Wrong In Booking");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Unlike the coupon and booking requests, no Authorization header is sent
                    // here.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("X-APP-TOKEN", "YOUR_OLA_APP_TOKEN");
                    return headers;
                }
            };

            requestQueue.add(estimateRequest);

        }

        Log.i("Ola Booking Url", (pickupLat+" Long "+pickupLng+" Ola click cab id and Drop lat and long"+dropLat+" "+dropLng));
        // A missing drop location arrives as 0.0
        if (dropLat != 0.0){
            // With a drop point, pickup 12.9,77.6 and drop 13.0,77.7 yield
            // create?pickup_lat=12.9&pickup_lng=77.6&drop_lat=13.0&drop_lng=77.7&pickup_mode=NOW&category=
            // plus cabId. The URL is fixed here and reused by every Book press.
            bookingUrl = "https://devapi.olacabs.com/v1/bookings/create?pickup_lat=" + pickupLat + "&pickup_lng=" + pickupLng + "&drop_lat=" + dropLat + "&drop_lng=" + dropLng + "&pickup_mode=NOW&category=" + cabId;
        }else{
            // Without a drop point, only the pickup coordinates, the NOW mode and the category are
            // sent.
            bookingUrl = "https://devapi.olacabs.com/v1/bookings/create?pickup_lat=" + pickupLat + "&pickup_lng=" + pickupLng + "&pickup_mode=NOW&category=" + cabId;
        }

        // Each press builds a new dialog and points couponMessageView at its message view, so a
        // coupon response always writes into the most recently opened dialog.
        getCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookingActivity.this);
                // Get the layout inflater
                LayoutInflater inflater = getLayoutInflater();

                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                View view = inflater.inflate(R.layout.coupon_dialog, null);
                builder.setView(view);
                final EditText couponInput  = (EditText) view.findViewById(R.id.couponcode);
                couponMessageView = (TextView) view.findViewById(R.id.coupon_message);

                // The Apply listener is left null here and set in onShow, because a listener
                // passed to the builder closes the dialog after the click, which would hide the
                // coupon message.
                builder.setPositiveButton("Apply", null);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog couponDialog = builder.create();
                // getButton returns null until the dialog is shown, so the Apply listener can only
                // be attached once onShow runs.
                couponDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        Button apply = couponDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        apply.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                // enteredCoupon must be set before applycoupon runs because that
                                // method reads it; an empty field is still sent, as coupon_code
                                // with nothing after it.
                                enteredCoupon = couponInput.getText().toString();
                                Log.i("TAG ENETERED COUPON", enteredCoupon);
                                applycoupon();
                            }
                        });
                    }
                });

                couponDialog.show();

            }
        });

        // Each click creates a new progress dialog and overwrites loadingDialog. If the same
        // request fails, or a field is missing from its response, that dialog is dismissed and a
        // toast says so.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("I am in ", "Button Click");

                // This four-argument show makes an indeterminate dialog that the user cannot
                // cancel, so it stays up until a callback dismisses it.
                loadingDialog = ProgressDialog.show(BookingActivity.this, "",
                        "Loading. Please wait...", true);

                // Uses the bookingUrl built in onCreate, so every press sends the same request.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, bookingUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        {
                            Log.i("TAG Book RES", response.toString());

                            try {
                                {
                                    // getString throws on the first missing key and jumps to the
                                    // catch; fields set before that key keep their new values, and
                                    // bookingdetailsintent is not reached.
                                    bookingId = response.getString("booking_id");
                                    crn = response.getString("crn");
                                    driverName = response.getString("driver_name");
                                    driverNumber = response.getString("driver_number");
                                    carModel = response.getString("car_model");
                                    cabNumber = response.getString("cab_number");
                                    carColor = response.getString("car_color");
                                    eta = response.getString("eta");
                                    driverLat = response.getString("driver_lat");
                                    driverLng = response.getString("driver_lng");

                                    Log.i("TAAAAG", " Testtttttttttttttttttttttttttt");
                                    // The OTP sits at otp.start_trip.value; a missing level throws
                                    // into the same catch.
                                    JSONObject otpObject = response.getJSONObject("otp");
                                    Log.i("TAAAAG", otpObject + " akakakakaka");
                                    JSONObject start_trip = otpObject.getJSONObject("start_trip");
                                    Log.i("TAAAAG", otpObject + " akakakakaka22222");
                                    otp = start_trip.getString("value");
                                    Log.i("OOOTPA", otp+" OOOOTA");

                                    // Starting the details screen also dismisses loadingDialog;
                                    // the text below is appended after the new activity has been
                                    // requested.
                                    bookingdetailsintent();


                                    // Appended, not replaced, so each successful booking adds
                                    // another block of lines to the view.
                                    bookingDetailsView.append(bookingId + "\n" + crn + "\n" + driverName + "\n" + driverNumber + "\n" + cabNumber + "\n" + carColor + "\n" + eta + "\n" + driverLat + "\n" + driverLng);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog.dismiss();
                                Toast.makeText(BookingActivity.this, "Something Went Wrong In Booking", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.i("TAG", "Something Went Wrong In Booking");
                        loadingDialog.dismiss();
                        Toast.makeText(BookingActivity.this, "Something Went Wrong In Booking", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        // Same header set as the coupon request, with the bearer token from
                        // MapsActivity's preferences.
                        SharedPreferences passengerDetails = MapsActivity.preferences;
                        String token = passengerDetails.getString("Token", "");

                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Access-Control-Allow-Origin", "*");
                        headers.put("X-APP-TOKEN", "YOUR_OLA_APP_TOKEN");
                        headers.put("Authorization", "Bearer " + token);

                        return headers;
                    }
                };

                requestQueue.add(request);
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers along with the activity, so queued requests are not
        // processed afterwards.
        requestQueue.stop();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        mMap = map;

        // Markers and camera are set only after the map has loaded, because newLatLngBounds with
        // padding needs the map view to have its size.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng pcLatLng = new LatLng(pickupLat, pickupLng);
                LatLng dpLatLng = new LatLng(dropLat, dropLng);

                //CHECKING FOR DROP LOCATION
                String checkdroplatlng = String.valueOf(dropLat);
                Log.i("asdasdasd", checkdroplatlng);

                // String.valueOf(0.0) is 0.0, so this matches the dropLat != 0.0 test used for the
                // booking URL.
                if(!checkdroplatlng.equals("0.0")){
                    Marker pickupMarker = mMap.addMarker(new MarkerOptions()
                                    .position(pcLatLng)
                                    .title("Pickup Location")
                    );

                    Marker dropMarker = mMap.addMarker(new MarkerOptions()
                                    .position(dpLatLng)
                                    .title("Drop Location")
                    );

                    // The bounds span exactly the two markers, so the camera fits both with 200 px
                    // of padding on each side.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(pickupMarker.getPosition());
                    builder.include(dropMarker.getPosition());

                    LatLngBounds bounds = builder.build();

                    mapPadding = 200;

                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding);
                    mMap.moveCamera(cu);

                    Log.i("Black Location", "Drop location is not Blank");

                }else{
                    // ADD MARKER
                    mMap.addMarker(new MarkerOptions()
                                    .position(pcLatLng)
                                    .title("Location")
                    );

                    // MOVE CAMERA
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pickupLat, pickupLng), 15));
                }
            }
        });
    }
}
