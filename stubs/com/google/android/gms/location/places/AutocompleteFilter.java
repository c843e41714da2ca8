/*
 * Stand-in for com.google.android.gms.location.places.AutocompleteFilter (play-services-places,
 * not served): the kind of places that suggestions are limited to. The stand-in suggests the
 * typed text itself, so a filter changes nothing.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
