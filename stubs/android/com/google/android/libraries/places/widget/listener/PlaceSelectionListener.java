// Stand-in for Google Places (com.google.android.libraries.places), which no registry serves.
// Written from the app's calls: onPlaceSelected(Place) and onError(Status).
package com.google.android.libraries.places.widget.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

/**
 * Told of the place the user chose in the autocomplete fragment.
 */
public interface PlaceSelectionListener {

    void onPlaceSelected(Place place);

    void onError(Status status);
}
