// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps): the options it was added
// with.
package com.google.android.gms.maps.model;

public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
