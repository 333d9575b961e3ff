/*
 * Lets the logged-in user edit one saved address. init reads the stored fields from the launching
 * intent's extras, fills the house and landmark inputs and highlights the Home, Work or
 * custom-label icon, then onclick wires up the buttons. Picking a new location opens Edit_location
 * with request code 12, and onActivityResult replaces the coordinates, street name and area with
 * what it returns. Confirm checks connectivity through prepareExecuteAsync, then
 * Add_address_process posts every field as a multipart form on a background thread. Its callbacks
 * return to the UI thread to dismiss the progress dialog and show a toast, and the screen closes
 * when the server reports success.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the address being edited in its fields between init, the click handlers, onActivityResult
 * and the submit call. Values from the extras that have no input on screen are posted back exactly
 * as received.
 */
public class Edit_address extends AppCompatActivity {


    EditText et_house, et_landmark, et_other;
    LinearLayout ly_others, ly_google_location, ly_back;
    TextView tv_confirm, tv_location_address,tv_location_name,tv_change;
    ImageView image_home, image_work, image_other;
    /**
     * Nickname sent as address_nickname. init clears it first, then the nickname extra or the icon
     * taps set it, and non-empty text in et_other overrides it at submit time.
     */
    String type = "Home";
    /**
     * Toggle for the Other icon: 1 means Other mode is open, with the Home and Work icons hidden
     * and the custom-label field shown; 0 means it is closed.
     */
    int select_other = 0;
    MyProgressDialog_white progressDialog;

    String user_id;
    /**
     * Rounded coordinates that are actually submitted; lat and lon keep the raw extra strings and
     * are not sent.
     */
    double latitude, longitude;
    /**
     * Values taken from the extras. street_name and area can be replaced by the location picker;
     * the others are posted unchanged.
     */
    String  address_id,lat,lon,address_nickname;
    String state_id,city_id,buliding_name,floor_name,street_name;
    String area,land_mark,postal_code,address_type,default_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_page2);

        // Null when no user id is stored, in which case init skips the extras and the form stays
        // blank.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        init();
    }

    public void init() {

        // Cleared so that, if no nickname arrives and no icon is tapped, an empty nickname is sent
        // unless et_other holds text.
        type = "";
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_location_address = (TextView) findViewById(R.id.tv_location_address);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_change = (TextView) findViewById(R.id.tv_change);

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_others = (LinearLayout) findViewById(R.id.ly_others);
        ly_google_location = (LinearLayout) findViewById(R.id.ly_google_location);

        et_house = findViewById(R.id.et_house);
        et_landmark = findViewById(R.id.et_landmark);
        et_other = findViewById(R.id.et_other);

        image_home = findViewById(R.id.image_home);
        image_work = findViewById(R.id.image_work);
        image_other = findViewById(R.id.image_other);

        // All three icons start unselected; the nickname branch below highlights at most one of
        // them.
        Drawable drawable62 = getResources().getDrawable(R.drawable.home_unselect);
        image_home.setBackgroundDrawable(drawable62);
        Drawable drawable621 = getResources().getDrawable(R.drawable.work_unselect);
        image_work.setBackgroundDrawable(drawable621);
        Drawable drawable6211 = getResources().getDrawable(R.drawable.other_unselect);
        image_other.setBackgroundDrawable(drawable6211);

        // Not cancelable, so the user cannot dismiss the dialog while a request is in flight;
        // every callback path dismisses it.
        progressDialog = new MyProgressDialog_white(this);
        progressDialog.setCancelable(false);

        // Extras are read only when a user id exists and the intent carries a bundle.
        if (user_id != null) {

            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {

                address_id = bundle.getString("address_id");
                lat = bundle.getString("latitude");
                lon = bundle.getString("longitude");
                address_nickname = bundle.getString("address_nickname");
                Log.e("address_nickname",""+address_nickname);
                state_id = bundle.getString("state_id");
                city_id = bundle.getString("city_id");
                buliding_name = bundle.getString("buliding_name");
                floor_name = bundle.getString("floor_name");
                street_name = bundle.getString("street_name");
                area = bundle.getString("area");
                land_mark = bundle.getString("land_mark");
                postal_code = bundle.getString("postal_code");
                address_type = bundle.getString("address_type");
                default_address = bundle.getString("default_address");

                // Rounds coordinates to six decimal places before they are sent, e.g. "77.5946123"
                // becomes 77.594612. The latitude and longitude extras must be numeric strings, or
                // init throws. A fixed locale keeps '.' so Double.valueOf can parse the text back.
                DecimalFormat f = new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));
                longitude = Double.valueOf(f.format(Double.valueOf(bundle.getString("longitude"))));
                latitude = Double.valueOf(f.format(Double.valueOf(bundle.getString("latitude"))));

                tv_location_name.setText(street_name);
                tv_location_address.setText(area);

                // The literal text "null" is treated as an absent value, so the input stays empty
                // instead of showing that word.
                if (!buliding_name.equalsIgnoreCase("null")){
                    et_house.setText(buliding_name);
                }
                if (!land_mark.equalsIgnoreCase("null")){
                    et_landmark.setText(land_mark);
                }
                // Home and Work match without regard to case. Any other nickname is treated as a
                // custom label: Other mode opens with the label in et_other.
                if (!address_nickname.equalsIgnoreCase("null")){

                    if (address_nickname.equalsIgnoreCase("Home")){

                        Drawable drawable6 = getResources().getDrawable(R.drawable.home_select);
                        image_home.setBackgroundDrawable(drawable6);
                        type = "Home";
                        ly_others.setVisibility(View.GONE);
                        et_other.setText("");
                    }else if (address_nickname.equalsIgnoreCase("Work")){

                        Drawable drawable61 = getResources().getDrawable(R.drawable.work_select);
                        image_work.setBackgroundDrawable(drawable61);
                        type = "Work";
                        ly_others.setVisibility(View.GONE);
                        et_other.setText("");
                    }else {

                        // Marks Other mode as already open, so the first tap on the Other icon
                        // closes it instead of reopening it.
                        select_other=1;
                        Drawable drawable625 = getResources().getDrawable(R.drawable.other_select);
                        image_other.setBackgroundDrawable(drawable625);
                        type = address_nickname;
                        et_other.setText(""+address_nickname);
                        image_home.setVisibility(View.GONE);
                        image_work.setVisibility(View.GONE);
                        ly_others.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        onclick();
    }

    /**
     * Registers every click listener. It is called once from init, after all views are found and
     * the initial selection is drawn.
     */
    public void onclick() {

        image_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selects Home: highlights its icon, resets Work and Other to unselected and hides
                // the custom-label row.
                type = "Home";
                Drawable drawable6 = getResources().getDrawable(R.drawable.home_select);
                image_home.setBackgroundDrawable(drawable6);

                Drawable drawable62 = getResources().getDrawable(R.drawable.work_unselect);
                image_work.setBackgroundDrawable(drawable62);

                Drawable drawable621 = getResources().getDrawable(R.drawable.other_unselect);
                image_other.setBackgroundDrawable(drawable621);
                ly_others.setVisibility(View.GONE);

            }
        });

        image_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selects Work in the same way Home is selected, leaving only the Work icon
                // highlighted.
                type = "Work";
                Drawable drawable6 = getResources().getDrawable(R.drawable.home_unselect);
                image_home.setBackgroundDrawable(drawable6);

                Drawable drawable62 = getResources().getDrawable(R.drawable.work_select);
                image_work.setBackgroundDrawable(drawable62);

                Drawable drawable621 = getResources().getDrawable(R.drawable.other_unselect);
                image_other.setBackgroundDrawable(drawable621);
                ly_others.setVisibility(View.GONE);


            }
        });

        image_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Other icon toggles. On the first tap (0 to 1) it hides Home and Work and
                // shows the label field. On the next tap (1 to 0) it restores them, clears the
                // field and resets the nickname.
                type = "Other";

                if (select_other == 0) {

                    select_other = 1;

                    final Resources res_profile6 = getResources();
                    final Drawable drawable6 = res_profile6.getDrawable(R.drawable.home_unselect);
                    image_home.setBackgroundDrawable(drawable6);

                    final Resources res_profile61 = getResources();
                    final Drawable drawable61 = res_profile61.getDrawable(R.drawable.work_unselect);
                    image_work.setBackgroundDrawable(drawable61);

                    Drawable drawable6211 = getResources().getDrawable(R.drawable.other_select);
                    image_other.setBackgroundDrawable(drawable6211);
                    image_home.setVisibility(View.GONE);
                    image_work.setVisibility(View.GONE);
                    ly_others.setVisibility(View.VISIBLE);


                } else if (select_other == 1) {
                    select_other = 0;
                    final Resources res_profile6 = getResources();
                    final Drawable drawable6 = res_profile6.getDrawable(R.drawable.home_unselect);
                    image_home.setBackgroundDrawable(drawable6);

                    final Resources res_profile61 = getResources();
                    final Drawable drawable61 = res_profile61.getDrawable(R.drawable.work_unselect);
                    image_work.setBackgroundDrawable(drawable61);

                    Drawable drawable62 = getResources().getDrawable(R.drawable.other_unselect);
                    image_other.setBackgroundDrawable(drawable62);

                    image_home.setVisibility(View.VISIBLE);
                    image_work.setVisibility(View.VISIBLE);
                    ly_others.setVisibility(View.GONE);

                    // Leaving Other mode restores the nickname the screen was opened with; for
                    // example, an address opened as "Work" submits "Work" again unless another
                    // icon is tapped.
                    type = address_nickname;
                    et_other.setText("");

                }

            }
        });

        ly_google_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 12 must match the check in onActivityResult, or the picked location
                // is ignored.
                Intent i = new Intent(Edit_address.this, Edit_location.class);
                startActivityForResult(i, 12);
                Edit_address.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same picker launch as the location row, so both entry points feed the same
                // result handler.
                Intent i = new Intent(Edit_address.this, Edit_location.class);
                startActivityForResult(i, 12);
                Edit_address.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


            }
        });

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Submits only when a connection is reported; otherwise prepareExecuteAsync has
                // already shown the offline toast.
                if (prepareExecuteAsync()) {
                    Add_address_process();
                }

            }
        });

    }

    /**
     * Returns true once the request is queued, not when the update succeeds; the outcome is
     * reported only through the callback toasts. It must run on the UI thread because it shows the
     * dialog directly.
     */
    public Boolean Add_address_process() {


        // Non-empty custom text wins over the icon choice; for example, typing "Gym" sends "Gym"
        // even while Home is highlighted.
        if (!et_other.getText().toString().isEmpty()) {

            type = et_other.getText().toString();
        }

        Log.e("type",""+type);

        progressDialog.show();
        OkHttpClient client = new OkHttpClient();
        try {

            // House and landmark come from the inputs, the coordinates and possibly street and
            // area from the picker, and the rest from the extras. The default flag is sent under
            // the key is_default.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("address_id",address_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("latitude", "" + latitude)
                    .addFormDataPart("longitude", "" + longitude)
                    .addFormDataPart("address_nickname", type)
                    .addFormDataPart("state_id", state_id)
                    .addFormDataPart("city_id", city_id)
                    .addFormDataPart("buliding_name", et_house.getText().toString())
                    .addFormDataPart("floor_name", floor_name)
                    .addFormDataPart("street_name", street_name)
                    .addFormDataPart("area", area)
                    .addFormDataPart("land_mark", et_landmark.getText().toString())
                    .addFormDataPart("postal_code", postal_code)
                    .addFormDataPart("address_type", address_type)
                    .addFormDataPart("is_default", default_address)
                    .build();


            Request request = new Request.Builder()
                    .url(Url_list.EDIT_ADDRESS.getURL())
                    .post(requestBody)
                    .build();

            // Each phase is limited to 15 seconds; a timeout arrives in onFailure and shows the
            // offline toast.
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(15, TimeUnit.SECONDS);
            client.setWriteTimeout(15, TimeUnit.SECONDS);

            // enqueue runs the call on OkHttp's worker thread, so each callback posts its view and
            // toast work back through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // UI work is skipped when the activity is already finishing, because its views
                    // and dialog are being torn down.
                    if (Edit_address.this != null && !Edit_address.this.isFinishing()) {
                        Edit_address.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();


                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read once, before the status check, so the same text can be
                    // logged and then parsed.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    if (response.isSuccessful()) {

                        try {
                            // Parsed on the worker thread; invalid JSON falls to the catch below,
                            // which shows the generic error toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Edit_address.this != null && !Edit_address.this.isFinishing()) {
                                Edit_address.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();

                                            // A true "success" flag shows a confirmation and
                                            // closes the screen. A false flag shows the server's
                                            // "data" string as the message. A missing key throws
                                            // JSONException here, after the dialog is already
                                            // dismissed.
                                            if (response_obj.getBoolean("success")) {

                                                Toast toast = Toast.makeText(getApplicationContext(), "Address update successfully", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                                finish();

                                            } else {

                                                Toast toast = Toast.makeText(getApplicationContext(),""+response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (Edit_address.this != null && !Edit_address.this.isFinishing()) {
                                Edit_address.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Edit_address.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }

                    } else {
                        // A non-2xx status shows the generic error without parsing the body.
                        if (Edit_address.this != null && !Edit_address.this.isFinishing()) {
                            Edit_address.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();

                                    Toast toast = Toast.makeText(Edit_address.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches any exception thrown while building or queuing the request, on the calling
            // thread, so the dialog shown above is dismissed here.
            progressDialog.dismiss();
            Toast toast = Toast.makeText(Edit_address.this, getString(R.string.Something), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }


    /**
     * Returns true only when the connectivity helper reports a connection. When offline it shows a
     * toast and returns false, and if the check itself throws it returns false without any
     * message.
     */
    private boolean prepareExecuteAsync() {

        try {

            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the picker launched with code 12 and ending in RESULT_OK is used;
        // cancelling keeps the previous location. Coordinates are rounded as in init, e.g.
        // "12.97159876" becomes 12.971599.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            DecimalFormat f = new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));
            longitude = Double.valueOf(f.format(Double.valueOf(data.getStringExtra("lon"))));
            latitude = Double.valueOf(f.format(Double.valueOf(data.getStringExtra("lat"))));

            tv_location_name.setText(data.getStringExtra("address"));
            tv_location_address.setText(data.getStringExtra("address_details"));

            // The place name becomes street_name and the full address becomes area; both are
            // posted on the next confirm.
            street_name = data.getStringExtra("address");
            area = data.getStringExtra("address_details");

        }

    }


}
