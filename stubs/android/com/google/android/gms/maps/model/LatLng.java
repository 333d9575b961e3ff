// Stand-in for the Google Maps LatLng (com.google.android.gms.maps.model), which no registry serves.
// Written from the app's calls: the screens read it only through toString, as "lat/lng: (a,b)".
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
