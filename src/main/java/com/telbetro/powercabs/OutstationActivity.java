package com.telbetro.powercabs;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

/**
 * Collects pickup, drop, date and time for an outstation trip and hands them to
 * OutstationAvailabilityActivity as string extras.
 */
public class OutstationActivity extends AppCompatActivity {
    EditText pickEditText,dropEditText;
    TextView timeText,dateText;
    Button searchButton;
    Context activityContext;
    String pickAddress,dropAddress,pickCity,dropCity,travelDate,travelTime; //Final address of pickup and drop point
    String amPm = "";
    Double placeLatitude, placeLongitude;
    /**
     * The two request codes must differ. They are the only way onActivityResult tells a pickup
     * search from a drop search, since both open the same autocomplete screen.
     */
    int pickRequestCode = 1;
    int dropRequestCode = 2;
    /**
     * Receiver registered with this activity to get the response from FetchAddressIntentService.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * Overwritten by every receiver callback. applyAddressResult copies them into the pickup or
     * drop fields according to pendingAddressTarget.
     */
    protected String addressOutput,areaOutput,cityOutput,streetOutput; //Display Address output
    /**
     * Field the next address result fills: 1 = pickup, 2 = drop.
     */
    int pendingAddressTarget;

    private Tracker mTracker;// Analytics Tracker

    /*Method to open Google Places Address Search Pick Activity*/
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(this);
            // The result arrives in onActivityResult under pickRequestCode, which routes it to the
            // pickup field.
            startActivityForResult(intent, pickRequestCode);
            Log.i("Hello","I reached In intent");
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /*Method to open Google Places Address Search Drop Activity*/
    private void openAutocompleteDropActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(this);
            // Same screen as the pickup search; only dropRequestCode routes the result to the drop
            // field.
            startActivityForResult(intent, dropRequestCode);
            Log.i("Hello","I reached In intent");
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /*Method to execute fetch address service*/
    protected void startAddressService(Location location) {
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(this, FetchAddressIntentService.class);

        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.example.admin1.ubermap.RECEIVER", mResultReceiver);

        // Pass the location data as an extra to the service.
        intent.putExtra("com.example.admin1.ubermap.LOCATION_DATA_EXTRA", location);
        // Start the service.
        startService(intent);
    }

    /**
     * Updates the address in the UI.
     */
    protected void applyAddressResult() {
        // Runs on each geocoding result. Targets other than 1 and 2 are ignored, so nothing is
        // written until a place has been chosen.
        Log.i("checkvalue","Checkvalue "+pendingAddressTarget);
        Log.i("mAddressOutput","mAddressOutput "+addressOutput);
        if(pendingAddressTarget==2) {
            // A drop result is taken only when it carries an area. Otherwise the field is blanked
            // and so are dropAddress and dropCity, so the search asks for a drop again.
            if(areaOutput!=null) {
                dropAddress = addressOutput;
                dropCity = cityOutput;
                Log.i("Area Output","Drop Area value "+cityOutput);
                dropEditText.setText(addressOutput);
            } else {
                dropEditText.setText("");
                dropAddress = "";
                dropCity = null;
            }
            Log.i("checkvalue","Check value "+pendingAddressTarget);
            // Once a drop result is applied, the target falls back to pickup.
            pendingAddressTarget=1;
        } else if(pendingAddressTarget==1){
            // The pickup branch does not check areaOutput, so it stores whatever address and city
            // arrived, including null.
            pickAddress = addressOutput;
            pickCity = cityOutput;
            Log.i("Area Output","Pick Area value "+cityOutput);
            pickEditText.setText(addressOutput);
            Log.i("checkvalue","Check value "+pendingAddressTarget);
        }
    }

    public void datepick(View v) {
        Calendar cal = Calendar.getInstance();
        // The picker opens on today's date.
        int cal_days = cal.get(Calendar.DAY_OF_MONTH);
        int cal_month = cal.get(Calendar.MONTH);
        int cal_year = cal. get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based. For example, monthOfYear 2 and day 7 give the
                // text "3/7/" followed by the year.
                int modMonth = monthOfYear+1;
                dateText.setText(modMonth+" / "+dayOfMonth+" / "+year);
                // Sent as M/D/YYYY without zero padding, the same format onCreate uses for the
                // default date.
                travelDate = modMonth+"/"+dayOfMonth+"/"+year;
            }
        }, cal_year, cal_month, cal_days);
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick and drop blocks below run one after the other for every result. The codes are
        // distinct, so at most one of them handles RESULT_OK.
        if (requestCode == pickRequestCode) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(activityContext, data);
                LatLng placeObtain = place.getLatLng();
                placeLatitude = placeObtain.latitude;
                placeLongitude = placeObtain.longitude;
                // Set before starting the service so the asynchronous reply is applied to the
                // pickup field.
                pendingAddressTarget = 1;
                Location mLastLocation = new Location("");
                mLastLocation.setLatitude(placeLatitude);
                mLastLocation.setLongitude(placeLongitude);
                // Geocoding is asynchronous. The receiver fills the field later through
                // applyAddressResult.
                startAddressService(mLastLocation);
                // addressOutput still holds the previous result at this point. The field is set
                // again when the service replies.
                pickEditText.setText(addressOutput);
                // Check the location permissions
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                   return;
                }
            }
        } else if (resultCode == 2) { // autocomplete error result
            PlaceAutocomplete.getStatus(activityContext, data);
        }
        Log.i("requestCode 2",String.valueOf(requestCode)+" requestCode "+dropRequestCode+" -1");
        if (requestCode == dropRequestCode) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(activityContext, data);
                LatLng placeObtain = place.getLatLng();
                placeLatitude = placeObtain.latitude;
                placeLongitude = placeObtain.longitude;
                // Set before starting the service so the reply is applied to the drop field, after
                // which applyAddressResult resets it to 1.
                pendingAddressTarget = 2;
                Location mLastLocation = new Location("");
                mLastLocation.setLatitude(placeLatitude);
                mLastLocation.setLongitude(placeLongitude);
                startAddressService(mLastLocation);
                // Shows the previous addressOutput until the service replies for this drop point.
                dropEditText.setText(addressOutput);
                // Check the location permissions
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        } else if (resultCode == 2) { // autocomplete error result
            PlaceAutocomplete.getStatus(activityContext, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstation);
        // Replaces the default title with the custom logo layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_logo);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // Assumes the application class is AnalyticsApplication; otherwise this cast throws.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("OS 2.0");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Kept for the toasts and PlaceAutocomplete calls made from callbacks where "this" is not
        // the activity.
        activityContext = this;
        // Empty strings mean "not chosen yet". The search button checks for exactly this before
        // moving on.
        pickAddress = "";
        dropAddress = "";
        /**Receiver for data sent from FetchAddressIntentService.*/
        mResultReceiver = new AddressResultReceiver(new Handler());
        Calendar cal = Calendar.getInstance();
        int timeHours = cal.get(Calendar.HOUR_OF_DAY);
        int timeMinutes = cal.get(Calendar.MINUTE);
        int cal_days = cal.get(Calendar.DAY_OF_MONTH);
        int cal_month = cal.get(Calendar.MONTH);
        int cal_year = cal. get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it is shifted to the 1–12 range used in the displayed
        // and sent date.
        cal_month+=1;
        pickEditText = (EditText) findViewById(R.id.editTextpick);
        dropEditText = (EditText) findViewById(R.id.editTextdrop);
        timeText = (TextView) findViewById(R.id.timer);
        dateText = (TextView) findViewById(R.id.dater);
        // showTime only updates amPm. The hour shown and sent below stays in 24-hour form.
        showTime(timeHours,timeMinutes);
        timeText.setText(timeHours+":"+timeMinutes+" "+amPm);
        // Sent as H:M:00 without padding. For example, 9 and 5 give "9:5:00".
        travelTime = timeHours+":"+timeMinutes+":"+"00";
        dateText.setText(cal_month+" / "+cal_days+" / "+cal_year);
        travelDate = cal_month+"/"+cal_days+"/"+cal_year;
        searchButton = (Button) findViewById(R.id.searchoutstationbtn);

        pickEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();
            }
        });
        dropEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteDropActivity();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two addresses are checked. Cities may still be null if the geocoder
                // returned none, and date and time always have the defaults from onCreate.
                if(!pickAddress.equals("") && !dropAddress.equals("")) {
                    // The extra keys must match what OutstationAvailabilityActivity reads in its
                    // onCreate.
                    Intent bookingIntent = new Intent(OutstationActivity.this, OutstationAvailabilityActivity.class);
                    bookingIntent.putExtra("OutPickAdd", pickAddress);
                    bookingIntent.putExtra("OutDropAdd", dropAddress);
                    bookingIntent.putExtra("OutPickCity", pickCity);
                    bookingIntent.putExtra("OutDropCity", dropCity);
                    bookingIntent.putExtra("OutDate", travelDate);
                    bookingIntent.putExtra("OutTime", travelTime);
                    startActivity(bookingIntent);
                } else {
                    Toast.makeText(OutstationActivity.this,"Check if all feilds are filled.",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Sets amPm from a 24-hour value: 0–11 give AM, 12–23 give PM. The hour changes stay local to
     * this method.
     */
    public void showTime(int hour, int min) {

        if (hour == 0) {

            hour += 12;

            amPm= "AM";
        } else if (hour == 12) {
            amPm= "PM";
        } else if (hour > 12) {
            hour -= 12;
            amPm= "PM";
        } else {
            amPm= "AM";
        }
    }
    public void timepick(View v) {
        Calendar cal = Calendar.getInstance();
        int timeHours = cal.get(Calendar.HOUR_OF_DAY);
        int timeMinutes = cal.get(Calendar.MINUTE);
        // The dialog uses 24-hour mode (last argument true) and opens at the current time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                showTime(hourOfDay,minute);
                // hourOfDay is still 0–23 here; only the AM/PM suffix comes from showTime.
                timeText.setText(hourOfDay+":"+minute+" "+amPm);
                travelTime = hourOfDay+":"+minute+":"+"00";
            }
        }, timeHours, timeMinutes, true);
        timePickerDialog.show();
    }
    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    class AddressResultReceiver extends ResultReceiver {

        /**
         * Results are delivered on the handler's thread. onCreate passes a Handler made on the
         * main thread, so applyAddressResult may touch views.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         *  Receives data sent from FetchAddressIntentService and updates the UI.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Store the address parts sent by the intent service and update the UI.
            addressOutput = resultData.getString("com.example.admin1.ubermap.RESULT_DATA_KEY");
            Log.i("mAddressOutput AddOut",addressOutput);
            areaOutput = resultData.getString("com.example.admin1.ubermap.LOCATION_DATA_AREA");
            cityOutput = resultData.getString("com.example.admin1.ubermap.LOCATION_DATA_CITY");
            streetOutput = resultData.getString("com.example.admin1.ubermap.LOCATION_DATA_STREET");
            // Must run after all four fields are stored, because applyAddressResult reads
            // addressOutput, areaOutput and cityOutput.
            applyAddressResult();

        }

    }
}
