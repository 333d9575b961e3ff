/*
 * Sets up the Places SDK and the autocomplete fragment declared in the layout, asking for id,
 * name, address and coordinates on each chosen place. The selection listener reads those fields,
 * splits the coordinates out of the LatLng's text form and starts the next screen. Errors reported
 * by the widget are only logged.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.R;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.Arrays;

/**
 * Place search screen. Picking a suggestion forwards the name, the address and the coordinates as
 * strings to Add_address_page3, along with the user_id received in this screen's extras, then
 * closes this screen.
 */
public class Location_page extends AppCompatActivity {

    TextView txtView;
    String user_id;

    String TAG = "placeautocomplete";
    int AUTOCOMPLETE_REQUEST_CODE = 1;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_single_item);

        txtView = (TextView)findViewById(R.id.txtView);

        // user_id stays null when the screen is opened without extras, and is forwarded as it is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
        }


        try {

            Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");

            AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);


            // The listener reads NAME, ADDRESS and LAT_LNG, so each must be in this list; a field
            // left out comes back null on the Place.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(@NonNull Place place) {
                    try {

                        txtView.setText(place.getName()+","+place.getId());

                        // LatLng prints as "lat/lng: (lat,lon)"; pull out the two numbers
                        String latlon = ""+ place.getLatLng();

                        // Worked example: "lat/lng: (12.5,77.25)" splits on the space into
                        // "lat/lng:" and "(12.5,77.25)". Trimming the first and last characters
                        // gives "12.5,77.25", which splits on the comma into "12.5" and "77.25".
                        // Text with no space makes the indexing throw, and the catch below drops
                        // the selection without navigating.
                        String latlon2[] = latlon.split(" ");
                        String lat = latlon2[0];
                        String latlon3 = latlon2[1];
                        String latlon4 = latlon3.substring(1, latlon3.length() - 1);

                        String latlon5[] = latlon4.split(",");
                        String lat_val = latlon5[0];
                        String lon_val = latlon5[1];

                        Intent in = new Intent(Location_page.this, Add_address_page3.class);
                        in.putExtra("user_id", user_id);
                        in.putExtra("address", place.getName());
                        in.putExtra("address_details", place.getAddress());
                        // Both coordinates are forwarded as strings, not as numbers.
                        in.putExtra("lat", lat_val);
                        in.putExtra("lon", lon_val);
                        startActivity(in);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // finish removes this search screen, so going back from the next screen
                        // does not return here.
                        finish();

                    }catch (Exception e){}

                }
                @Override
                public void onError(@NonNull Status status) {
                    // The screen stays open after an error, so the user can search again.
                    Log.e(TAG, "An error occurred: " + status);
                }

            });
        }catch (Exception e){}



    }
}
