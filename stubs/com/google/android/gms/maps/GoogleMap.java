// Stand-in for Google Maps (not the real library): in place of drawing, each marker and camera
// move is logged under the tag "GoogleMap".
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** There are no tiles to wait for: the map counts as loaded once the main thread is free. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Log.i("GoogleMap", "marker " + options.getTitle() + " at " + options.getPosition());
        return new Marker(options.getPosition());
    }

    public void moveCamera(CameraUpdate update) {
        Log.i("GoogleMap", "camera " + update);
    }
}
