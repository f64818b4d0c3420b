/*
 * Lists ads from a JSON feed and opens the chosen ad's link in another app. onCreate sets up
 * analytics, starts a background lookup of the advertising ID and calls sendRequest. The Volley
 * callback in sendRequest filters the feed into adList and attaches an AdAdapter. A tap builds the
 * target URL from the item's link, the advertising ID held in advId and a fresh session token,
 * then fires an ACTION_VIEW intent. The request queue made in onCreate is stopped in onDestroy.
 */
package com.telbetro.powercabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsActivity extends AppCompatActivity {
    String resultsUrl="https://feed.example/leadbolt/results.json";
    List<LeadboltUtils>adList;
    ListView adListView;
    AdAdapter adAdapter;
    private Tracker mTracker;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    String targetUrl;
    String advId;
    String sessionId;

    /**
     * Fills byteLength random bytes and writes them out as hex. BigInteger reads the bytes as a
     * signed number, so leading zero bytes vanish and the text may start with "-": bytes 00 0F
     * give "f", and a first byte of 80 or above gives a negative value.
     */
    public static String generateRandomHexToken(int byteLength) {
        SecureRandom secureRandom = new SecureRandom();
        byte[] token = new byte[byteLength];
        secureRandom.nextBytes(token);
        return new BigInteger(token).toString(16); //hex encoding
    }

    /**
     * Runs a blocking Play services lookup, which is why onCreate calls it from AsyncTask.execute
     * rather than on the main thread. Any of the three caught errors leaves the result as an empty
     * string.
     */
    private String getAdvid(){
        String gAdvId = "";
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            gAdvId = adInfo.getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return gAdvId;
    }

    private String getUserAgent() {
        WebView webView = new WebView(getApplicationContext());
       return webView.getSettings().getUserAgentString();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.custom_logo);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // The screen name is set on the shared tracker before the screen-view hit, so the hit is
        // reported under that name.
        mTracker.setScreenName("Leadbolt Monetization 1.0");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());



        adListView = (ListView) findViewById(R.id.lview);
        adList = new ArrayList<>();
        requestQueue= Volley.newRequestQueue(this);

        // advId is written by this background task, which runs in no fixed order with sendRequest
        // or with taps on the list.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                advId = getAdvid();
                Log.i("Google ID","GoogleID: "+advId);

            }
        });


        sendRequest();
        adListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new token is drawn on every tap, so each opened link carries its own sid.
                sessionId = AdsActivity.generateRandomHexToken(16);

                Log.i("Random Generate Value: ","Value Generated: "+ sessionId);

                LeadboltUtils leadboltUtils = (LeadboltUtils) adListView.getAdapter().getItem(position);



                String appURL = leadboltUtils.getLbapp_url();
                // The parameters follow a literal "?", so a link L becomes
                // L?devad_id=<advId>&sid=<token>.
                targetUrl=appURL+"?"+"devad_id="+ advId+"&"+"sid="+ sessionId;
                Intent dIntent = new Intent(Intent.ACTION_VIEW);
                dIntent.setData(Uri.parse(targetUrl));
                startActivity(dIntent);
            }
        });
    }

    public void sendRequest(){
        // The dialog cannot be cancelled by the user and is dismissed once the feed has been
        // parsed, or has failed to load or parse.
        progressDialog = ProgressDialog.show(this,"","Loading. Please wait...",true);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, resultsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Feed Response LB","Response: "+response);
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    // These locals only feed the log line below. Because they are declared outside
                    // both loops, a creative that lacks a key logs the value from an earlier
                    // creative.
                    String cstype="";
                    String ctitle="";
                    String cdescription="";
                    String adWidth="";
                    String adHeight="";
                    String imageurl="";
                    String apUrl="";

                    for(int i=0;i<jsonArray.length();i++){
                        // One object per offer is shared by all of that offer's creatives. Each
                        // creative overwrites the link, title and description set so far, and the
                        // image URL comes from a creative that passes the 120 size test.
                        LeadboltUtils leadBolt = new LeadboltUtils();
                        JSONObject offer = jsonArray.getJSONObject(i);
                        // An offer is kept only when countries_supported is present and its string
                        // form contains "IN" as a substring.
                        if(offer.has("countries_supported") && offer.getString("countries_supported").contains("IN")){
                            apUrl= offer.getString("linkout_url");
                            JSONArray creativesArray = offer.getJSONArray("creatives");
                            for (int j =0;j<creativesArray.length();j++){
                                JSONObject  creative = creativesArray.getJSONObject(j);
                                leadBolt.setLbapp_url(offer.getString("linkout_url"));
                                if(creative.has("creative_type")){cstype= creative.getString("creative_type");}
                                if(creative.has("title")){ctitle= creative.getString("title");leadBolt.setLbtitle(creative.getString("title"));}
                                if(creative.has("description")){cdescription=creative.getString("description");leadBolt.setLbdescription(creative.getString("description"));}
                                if(creative.has("width") && creative.has("height"))
                                {
                                    adWidth =creative.getString("width");
                                    adHeight =creative.getString("height");
                                    // This is a substring test on the string values, so a width or
                                    // height of "120" or "1200" both pass. Only passing creatives
                                    // add the offer's object to adList, so the same object can be
                                    // added once per passing creative.
                                    if(creative.getString("width").contains("120") && creative.getString("height").contains("120")){
                                         imageurl = creative.getString("src_url");
                                        leadBolt.setLbimg_url(creative.getString("src_url"));

                                        adList.add(leadBolt);
                                        Log.i("Response Details","Response Full Details: "+ctitle+", "+cdescription+", "+cstype+", "+adWidth+", "+adHeight+", "+imageurl+", "+ apUrl);

                                    }

                                }

                            }
                        }
                    }

                    // Copying through a HashSet removes repeated entries, including the same
                    // object added twice above. It also leaves adList in the set's iteration order
                    // rather than feed order.
                    Set<LeadboltUtils>s = new HashSet<>();
                    s.addAll(adList);
                    adList.clear();
                    adList.addAll(s);


                    // adList becomes the adapter's backing list, so the adapter reads the filtered
                    // entries directly.
                    adAdapter = new AdAdapter(AdsActivity.this,adList);
                    adListView.setAdapter(adAdapter);
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(AdsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(AdsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // With caching off, each call reads the feed from the network rather than from a stored
        // response.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the activity goes away. The queue is not
        // restarted, since it is only created in onCreate.
        requestQueue.stop();
    }
}
