// Stand-in for Google Places (com.google.android.libraries.places), which no registry serves.
// Written from the app's calls: setPlaceFields and setOnPlaceSelectedListener, on a fragment the
// layout declares statically.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A search field. Submitting what was typed (search action or Enter) makes it the chosen place:
 * its id, name and address are the typed text and its position is 0,0, as no location service is
 * available. Only the fields set with setPlaceFields are filled.
 */
public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public AutocompleteSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Enter calls this on key down and again on key up: choose once, on key down.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            String text = v.getText().toString().trim();
            if (text.isEmpty() || listener == null) {
                return false;
            }
            listener.onPlaceSelected(new Place(
                    placeFields.contains(Place.Field.ID) ? text : null,
                    placeFields.contains(Place.Field.NAME) ? text : null,
                    placeFields.contains(Place.Field.ADDRESS) ? text : null,
                    placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(0, 0) : null));
            return true;
        });
        return search;
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
