/*
 * Shows the Google Places autocomplete widget and hands the chosen place back to the activity that
 * started it. When a place is picked, it returns the place name as "address", the formatted
 * address as "address_details", and latitude and longitude as strings under "lat" and "lon" with
 * RESULT_OK, then finishes. Edit_address reads these extras in onActivityResult.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.R;
import com.ralberia.customer.utility.MyApplication;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.Arrays;

public class Edit_location extends AppCompatActivity {

    String TAG = "placeautocomplete";

    int AUTOCOMPLETE_REQUEST_CODE = 1;

    String user_id;


    TextView txtView;


    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_single_item);

        txtView = (TextView)findViewById(R.id.txtView);

        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);

        try {


            // Places must be initialized before the autocomplete fragment is used; any exception
            // in this setup is caught by the outer block.
            Places.initialize(getApplicationContext(), "YOUR_GOOGLE_PLACES_API_KEY");

            AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                    getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

            // Requests only the fields read below: the name, the address and the LatLng, plus the
            // id shown in txtView.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));

            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override public void onPlaceSelected(Place place) {

                    try{

                        txtView.setText(place.getName() + "," + place.getId());

                        // LatLng.toString() gives "lat/lng: (lat,lon)"
                        String[] new_lat = (""+place.getLatLng()).split(" ");
                        // Traced: "lat/lng: (12.9,77.5)" splits on the space into "lat/lng:" and
                        // "(12.9,77.5)". Removing the first and last characters gives "12.9,77.5",
                        // which then splits on the comma into "12.9" and "77.5".
                        String latitude = new_lat[0];
                        String latitude1 = new_lat[1];
                        latitude1 = latitude1.substring(1,latitude1.length()-1);
                        String[] new_data = latitude1.split(",");

                        String lat = new_data[0];
                        String lon = new_data[1];

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("address", place.getName());
                        returnIntent.putExtra("address_details", place.getAddress());
                        returnIntent.putExtra("lat", lat);
                        returnIntent.putExtra("lon", lon);
                        // The result must be set before finish so the caller receives RESULT_OK
                        // with these extras.
                        setResult(RESULT_OK, returnIntent);
                        finish();

                    }catch (Exception e) {

                    }

                }

                // Errors are only logged; the screen stays open, so the user can search again or
                // go back.
                @Override public void onError(Status status) {
                    Log.e(TAG, "An error occurred: " + status);
                }
            });

        }catch (Exception e) {

        }
    }

}
