// Stand-in for Google Maps (not the real library): a camera move, described in words.
package com.google.android.gms.maps;

public class CameraUpdate {
    private final String description;

    CameraUpdate(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
