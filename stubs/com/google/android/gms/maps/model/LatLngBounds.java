/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds (play-services-maps, not served):
 * a lat/lng rectangle given by its south-west and north-east corners.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
