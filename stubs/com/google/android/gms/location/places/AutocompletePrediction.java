/*
 * Stand-in for com.google.android.gms.location.places.AutocompletePrediction
 * (play-services-places, not served): one suggested place.
 */
package com.google.android.gms.location.places;

/**
 * A suggestion holding a place id and description, set once.
 */
public final class AutocompletePrediction {

    private final String placeId;
    private final String description;

    AutocompletePrediction(String placeId, String description) {
        this.placeId = placeId;
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }
}
