// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps): the id of the
// image resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
