/*
 * Stand-in for com.google.android.gms.location.places.Place (play-services-places, not served):
 * a place found by its id. The stand-in knows no more of a place than its id, which is the text
 * that was typed.
 */
package com.google.android.gms.location.places;

public final class Place {

    private final String id;

    Place(String id) {
        this.id = id;
    }
}
