/*
 * Opens the booking page for the chosen cab inside a WebView. onCreate reads the cab's details and
 * the trip details from intent extras and takes the passenger's name, mobile and email from
 * MapsActivity.preferences. It form-encodes them with encode into one POST body and loads the
 * booking page by posting that body, with JavaScript enabled so the page can run its scripts.
 */
package com.telbetro.powercabs;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OutstationBookingActivity extends AppCompatActivity {
    WebView webView;
    String bookingUrl = "https://hippocabs.com/m/affiliates_booking.php";
    /**
     * Built once in onCreate; each value is URL-encoded, so an '&' or '=' inside a value cannot
     * split a pair.
     */
    String postData="";

    String cabId,cabType,cabTypeDetail,seats,baggages,airConditioned,estJourneyTime,smoking,surgePrice,basicPrice;
    String toll,advancePrice,totalPrice,pickAddress,dropAddress,pickCity,dropCity,travelDate,travelTime;
    String firstName,lastName,mobile,email,fullName;

    private Tracker mTracker;//Google Analytics Tracker
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstation_booking);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_logo);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("OS Confirmation 2.0");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Each key must match the one the sender used; a mismatched or absent extra leaves the
        // field null, which encode posts as the text "null".
        cabId = getIntent().getStringExtra("CabId");
        cabType= getIntent().getStringExtra("Cabtype");
        cabTypeDetail= getIntent().getStringExtra("Cabtypedet");
        seats= getIntent().getStringExtra("Seats");
        baggages= getIntent().getStringExtra("Baggages");
        airConditioned= getIntent().getStringExtra("AC");
        estJourneyTime= getIntent().getStringExtra("EstJourney");
        smoking= getIntent().getStringExtra("Smoking");
        surgePrice= getIntent().getStringExtra("SurgePrice");
        basicPrice= getIntent().getStringExtra("BasicPrice");
        toll= getIntent().getStringExtra("Toll");
        advancePrice= getIntent().getStringExtra("AdvancePrice");
        totalPrice= getIntent().getStringExtra("TotalPrice");
        pickAddress= getIntent().getStringExtra("PickAddress");
        dropAddress= getIntent().getStringExtra("DropAddress");
        pickCity= getIntent().getStringExtra("PickCity");
        dropCity= getIntent().getStringExtra("DropCity");
        travelDate= getIntent().getStringExtra("Date");
        travelTime= getIntent().getStringExtra("Time");

        // Missing preferences fall back to empty strings. With first name "A" and last name "B"
        // fullName is "A B", posted as "A+B"; with neither stored it is a single space, posted as
        // "+".
        firstName = MapsActivity.preferences.getString("Username","");
        lastName = MapsActivity.preferences.getString("Lastname","");
        mobile = MapsActivity.preferences.getString("Mobile","");
        email = MapsActivity.preferences.getString("Email","");
        fullName=firstName+" "+lastName;
        // Only the values go through encode, since the keys are plain ASCII literals. The body
        // ends with the fixed track pair.
        postData = "pas_name="+encode(fullName)+"&" +
                "pas_email="+encode(email)+"&" +
                "pas_contact1="+encode(mobile)+"&" +
                "hidden_start_city="+encode(pickCity)+"&" +
                "hidden_end_city="+encode(dropCity)+"&" +
                "hidden_pickup="+encode(pickAddress)+"&" +
                "hidden_dropoff="+encode(dropAddress)+"&" +
                "hidden_date="+encode(travelDate)+"&" +
                "hidden_time="+encode(travelTime)+"&" +
                "hidden_cab_id="+encode(cabId)+"&" +
                "hidden_cab_type="+encode(cabType)+"&" +
                "hidden_cab_type_detail="+encode(cabTypeDetail)+"&" +
                "hidden_seat="+encode(seats)+"&" +
                "hidden_baggage="+encode(baggages)+"&" +
                "hidden_basic_price="+encode(basicPrice)+"&" +
                "hidden_advance_price="+encode(advancePrice)+"&" +
                "hidden_est_journey_time="+encode(estJourneyTime)+"&" +
                "hidden_toll="+encode(toll)+"&" +
                "hidden_surge_price="+encode(surgePrice)+"&" +
                "track=YOUR_TRACK_ID";
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // postUrl sends postData as a form-encoded POST body; because encoding left every
        // character ASCII, getBytes yields the same bytes under any default charset.
        webView.postUrl(bookingUrl, postData.getBytes());
    }

    /*Form-encodes a POST value; null is sent as "null"*/
    private static String encode(String value) {
        try {
            // URLEncoder turns spaces into '+' and other reserved or non-ASCII characters into %XX
            // bytes of their UTF-8 form, so "a&b" becomes "a%26b".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback, which posts the value
            // unencoded, is not expected to run.
            return String.valueOf(value);
        }
    }
}
