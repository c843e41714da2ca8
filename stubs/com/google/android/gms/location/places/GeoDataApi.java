/*
 * Stand-in for com.google.android.gms.location.places.GeoDataApi (play-services-places): the
 * Places service needs Google's servers, so this plain stand-in answers from the typed text
 * itself. A query gets one suggestion whose id and description are the text typed, and a place
 * looked up by id is that text. Calls through a client that is not connected fail, as the real
 * ones do.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeoDataApi {

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        Status status = statusOf(client);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String text = query == null ? "" : query.trim();
        if (status.isSuccess() && !text.isEmpty()) {
            predictions.add(new AutocompletePrediction(text, text));
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(status, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
        Status status = statusOf(client);
        List<Place> places = status.isSuccess()
                ? Collections.singletonList(new Place(placeId)) : Collections.<Place>emptyList();
        return new PendingResult<>(new PlaceBuffer(status, places));
    }

    private static Status statusOf(GoogleApiClient client) {
        boolean connected = client != null && client.isConnected();
        return new Status(connected, connected ? "OK" : "client not connected");
    }
}
