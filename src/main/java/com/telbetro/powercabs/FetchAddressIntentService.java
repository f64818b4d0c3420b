/*
 * Reverse-geocodes one location per intent and reports the result through the ResultReceiver
 * carried in that same intent. onCreate builds one Geocoder for the device's default locale, and
 * every later intent reuses it. onHandleIntent reads the receiver and location extras and asks for
 * a single match. It then sends result code 0 with the joined address lines plus area, city and
 * street, or code 1 with only the fallback text under the same result key.
 */
package com.telbetro.powercabs;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the location that OutstationActivity.startAddressService passes into an address, and sends
 * it back to the activity's receiver under the keys AddressResultReceiver reads.
 */
public class FetchAddressIntentService extends IntentService {
    Geocoder geocoder;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance in onCreate, which runs before any onHandleIntent call,
        // so the handler always finds it set.
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("com.example.admin1.ubermap.RECEIVER");
        Location location = intent.getParcelableExtra("com.example.admin1.ubermap.LOCATION_DATA_EXTRA");
        Bundle bundle = new Bundle();
        List<Address> addresses = null;
        try {
            // maxResults is 1 because only the first match is read below.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            // The exception is only logged and addresses stays null, so control falls into the
            // failure branch just below.
            Log.e("FetchAddress", "Geocoder failed for " + location, e);
        }
        // The receiver logs the address text, so a failure still sends a readable message.
        if (addresses == null || addresses.isEmpty()) {
            bundle.putString("com.example.admin1.ubermap.RESULT_DATA_KEY", "No address found");
            receiver.send(1, bundle);
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        bundle.putString("com.example.admin1.ubermap.RESULT_DATA_KEY", TextUtils.join(", ", lines));
        // The area, city and street parts may each be null when the geocoder lacks that part, and
        // they are stored as null.
        bundle.putString("com.example.admin1.ubermap.LOCATION_DATA_AREA", address.getSubLocality());
        bundle.putString("com.example.admin1.ubermap.LOCATION_DATA_CITY", address.getLocality());
        bundle.putString("com.example.admin1.ubermap.LOCATION_DATA_STREET", address.getThoroughfare());
        // Code 0 marks success; the failure branch above sends 1 with only the result text.
        receiver.send(0, bundle);
    }
}
