/*
 * Shows the cabs available for an outstation trip chosen on the previous screen. onCreate reads
 * the trip details from intent extras into fields, then starts runBackground, which clears the
 * list on the UI thread and enqueues a form-encoded POST search on a Volley queue. The response
 * listener parses the returned JSON into HippoCabUtils items, each also carrying the trip details,
 * and binds them to the list through CustomHippoCabAdapter. A server error, a parse failure or a
 * network error hides the list and shows a message in emptyView instead. The queue belongs to this
 * activity and is stopped in onDestroy.
 */
package com.telbetro.powercabs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutstationAvailabilityActivity extends AppCompatActivity {
    /**
     * Created in onCreate and stopped in onDestroy, so hipporequest may only run between the two.
     */
    RequestQueue requestQueue;
    CustomHippoCabAdapter cabAdapter;
    ListView hippoListView;
    TextView emptyView;
    /**
     * Parsed cabs are appended here and nothing in this class clears it, so a second response
     * would add its cabs to those of the first.
     */
    List<HippoCabUtils> cabList = new ArrayList<HippoCabUtils>();

    /*Method to notify the CustomAdapter*/
    private void notifyAdapter() {
        // notifyAdapter is called from the AsyncTask's worker thread, and views may only be
        // touched on the UI thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches the current adapter; on the first run cabAdapter is still null, so the
                // list is only cleared and nothing is refreshed.
                hippoListView.setAdapter(null);
                Log.i("List View", "I am in notiyadpter");
                if(cabAdapter!=null) {
                    cabAdapter.refreshEvents(cabList);
                }
            }
        });
    }

    /*Method to run the Hippo Request on Background using AsyncTask*/
    public class runBackground extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The clear is posted first and the request is then only enqueued. Volley does the
            // network work on its own threads, so this task finishes almost at once and returns
            // nothing.
            notifyAdapter();
            hipporequest();
            return null;
        }
    }
    /**
     * Set once in onCreate from the extras, then read by getParams when the body is built and
     * copied into every parsed cab.
     */
    String pickAddress,dropAddress,pickCity,dropCity,travelDate,travelTime; //Final address of pickup and drop point

    String searchUrl = "https://hippocabs.com/api/v1/search-cabs";//Hippo search request url
    public void hipporequest() {
        // Volley delivers both listeners below on the main thread, which is why they can change
        // views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, searchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", "Hiipo Response " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getString throws JSONException when either key is missing, and that
                            // lands in the catch below.
                            String hippoError = jsonObj.getString("error");
                            String hippoMsg = jsonObj.getString("message");
                            Log.i("Error Hippo", "I am in Hippo error value " + hippoError);
                            Log.i("Error Hippo", "I am in Hippo error message " + hippoMsg);
                            // Android's org.json getString turns any non-null value into text, so
                            // both a JSON boolean true and the string "true" select the error
                            // branch; false, or any other text, goes on to parse cabs.
                            if(hippoError.equals("true")) {
                                Log.i("Error Hippo", "I am in Hippo IF Statement");
                                hippoListView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(hippoMsg);
                            } else {
                                // A response with error false but no cabs array throws here and
                                // shows the generic failure message.
                                JSONArray jsonArray = jsonObj.getJSONArray("cabs");
                                Log.i("Hellooo", "Hello " + jsonArray);

                                // Any cab missing one of these keys throws JSONException. The
                                // remaining cabs are skipped, and so is the adapter assignment
                                // below; the catch shows the failure in place of the list.
                                for (int m = 0; m < jsonArray.length(); m++) {
                                    HippoCabUtils hippoCab = new HippoCabUtils();
                                    JSONObject cabHippo = jsonArray.getJSONObject(m);
                                    String cabType = cabHippo.getString("type");
                                    String basicPrice = cabHippo.getString("basic_price");
                                    String totalPrice = cabHippo.getString("total_price");
                                    Log.i("Cab Details", "Details " + cabType + ", " + basicPrice + ", " + totalPrice);
                                    hippoCab.setCabid(cabHippo.getString("cab_id"));
                                    hippoCab.setCabtype(cabHippo.getString("type"));
                                    hippoCab.setCabdetail(cabHippo.getString("type_detail"));
                                    hippoCab.setSeats(cabHippo.getString("seat"));
                                    hippoCab.setBaggages(cabHippo.getString("baggage"));
                                    hippoCab.setAc(cabHippo.getString("ac"));
                                    hippoCab.setEstjourneytime(cabHippo.getString("est_journey_time"));
                                    hippoCab.setSmoking(cabHippo.getString("smoking"));
                                    hippoCab.setCabimage_url(cabHippo.getString("image_url"));
                                    hippoCab.setSurgeprice(cabHippo.getString("surge_price"));
                                    hippoCab.setBasicprice(cabHippo.getString("basic_price"));
                                    hippoCab.setToll(cabHippo.getString("toll"));
                                    hippoCab.setAdvanceprice(cabHippo.getString("advance_price"));
                                    hippoCab.setTotalprice(cabHippo.getString("total_price"));
                                    // Every cab gets its own copy of the search's trip details, so
                                    // a single list item holds everything that the next step of a
                                    // booking needs.
                                    hippoCab.setHbPickAddress(pickAddress);
                                    hippoCab.setHbDropAddress(dropAddress);
                                    hippoCab.setHbPickCity(pickCity);
                                    hippoCab.setHbDropCity(dropCity);
                                    hippoCab.setHbDate(travelDate);
                                    hippoCab.setHbTime(travelTime);
                                    cabList.add(hippoCab);
                                    Log.i("BODYPARAMS", "Start city: " + pickCity + " End City: " + dropCity + " pickup: " + pickAddress + " dropoff: " + dropAddress + " Date: " + travelDate + " time: " + travelTime);
                                    Log.i("BODYPARAMS", "Start city: " + pickCity + " End City: " + dropCity + " pickup: " + pickAddress + " dropoff: " + dropAddress + " Date: " + travelDate + " time: " + travelTime);
                                }
                            }
                            // Also runs after the error branch, binding the current cabList to a
                            // list view that is already hidden there.
                            cabAdapter = new CustomHippoCabAdapter(OutstationAvailabilityActivity.this, cabList);
                            hippoListView.setAdapter(cabAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Same fallback as the network error listener: the list is hidden and
                            // emptyView says the search failed.
                            hippoListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Something Went Wrong");
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network failures and timeouts as well as error status codes from the
                // server, none of which reach onResponse.
                Log.i("ERROR", "I am In hipporequest Error Method" + error);
                hippoListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Something Went Wrong");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes these
                // pairs, so the field values are read at send time rather than when the request is
                // created.
                Log.i("BODYPARAMS","Start city: "+pickCity+" End City: "+dropCity+" pickup: "+pickAddress
                        +" dropoff: "+ dropAddress + " Date: "+ travelDate + " time: "+ travelTime);
                Map<String, String> params = new HashMap<String, String>();
                params.put("API KEY", "YOUR_API_KEY");
                params.put("start_city", pickCity);
                params.put("end_city", dropCity);
                params.put("pickup", pickAddress);
                params.put("dropoff", dropAddress);
                params.put("date", travelDate);
                params.put("time", travelTime);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String apiKey = "YOUR_API_KEY";
                params.put("Content-Type", "application/x-www-form-urlencoded");
                // The same key value is sent both as the Authorization header and as a body
                // parameter in getParams.
                params.put("Authorization", apiKey);
                params.put("Accept", "*/*");
                return params;
            }
        };

        // Add the request to the RequestQueue.
        stringRequest.setShouldCache(false);
        // Caching is turned off just above, so every search reaches the server instead of reusing
        // an earlier response.
        requestQueue.add(stringRequest);
    }


    private Tracker mTracker;//Google Analytics Tracker
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstation_availability);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_logo);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("OS CAB SELECTION 2.0");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // These keys match the extras that OutstationActivity puts before starting this screen; an
        // absent extra leaves its field null.
        pickAddress = getIntent().getStringExtra("OutPickAdd");
        dropAddress = getIntent().getStringExtra("OutDropAdd");
        pickCity = getIntent().getStringExtra("OutPickCity");
        dropCity = getIntent().getStringExtra("OutDropCity");
        travelDate = getIntent().getStringExtra("OutDate");
        travelTime = getIntent().getStringExtra("OutTime");
        Log.i("Check Values","Available Values "+pickCity+", "+dropCity+", "+pickAddress+", "+dropAddress+", "+travelDate+", "+travelTime);
        // A new queue per activity instance, so its stop in onDestroy does not affect requests
        // made from other screens.
        requestQueue = Volley.newRequestQueue(this);
        hippoListView = (ListView) findViewById(R.id.hippolistview);
        emptyView = (TextView) findViewById(R.id.emptyListview);
        // Stays hidden unless the server reports an error, in which case it shows the server's
        // message in place of the list, or the search fails, in which case it says so.
        emptyView.setVisibility(View.GONE);
        /*Run Search request on Background Using AsyncTask*/
        new runBackground().execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so no more queued requests are sent after the
        // activity is gone.
        requestQueue.stop();
    }
}
