/*
 * Collects the rest of a delivery address for a location picked earlier and posts it to the server
 * as a new default address. onCreate reads the stored user id, then init binds the views, reads
 * the address text and coordinates from the launching intent's extras, and calls onclick to wire
 * the listeners. The three type icons share the type field and the select_other flag, which
 * together decide the nickname that is sent; text in et_other overrides that nickname at submit
 * time. tv_confirm calls prepareExecuteAsync and, only when it reports a connection,
 * Add_address_process, whose OkHttp callback reports back on the UI thread and closes the page on
 * success.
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

public class Add_address_page3 extends AppCompatActivity {
    LinearLayout ly_back, ly_google_location;
    TextView tv_location_name, tv_confirm, tv_location_address, tv_change;
    /**
     * Raw strings from the intent extras; address and address_details are shown on screen and are
     * also sent as street_name and area.
     */
    String address, address_details, lat, lon;
    /**
     * Coordinates rounded to six decimals in init; the request sends these, not the raw lat and
     * lon strings, and they stay 0.0 when init skips the extras.
     */
    double longitude, latitude;
    EditText et_house, et_landmark, et_other;
    ImageView image_home, image_work, image_other;
    /**
     * Nickname sent as address_nickname: Home, Work or Other from the icons, replaced by
     * et_other's text when that text is non-empty.
     */
    String type = "Home";
    String user_id;
    /**
     * Toggle for the Other icon: 0 means the custom-name panel is closed, 1 means it is open with
     * the Home and Work icons hidden.
     */
    int select_other = 0;
    LinearLayout ly_others;
    /**
     * Shown while a request is in flight and dismissed by whichever callback or catch ends that
     * request.
     */
    MyProgressDialog_white progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_page2);
        // Null when no user id is stored; init then skips the extras, so no address text is shown
        // and the coordinates keep their defaults.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        init();

    }


    public void init() {
        // Home is the starting choice, matching the selected home icon drawn just below.
        type = "Home";
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_location_address = (TextView) findViewById(R.id.tv_location_address);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_change = (TextView) findViewById(R.id.tv_change);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_google_location = (LinearLayout) findViewById(R.id.ly_google_location);
        et_house = (EditText) findViewById(R.id.et_house);
        et_landmark = (EditText) findViewById(R.id.et_landmark);
        et_other = (EditText) findViewById(R.id.et_other);
        ly_others = (LinearLayout) findViewById(R.id.ly_others);
        progressDialog = new MyProgressDialog_white(Add_address_page3.this);
        progressDialog.setCancelable(false);
        image_home = (ImageView) findViewById(R.id.image_home);
        image_work = (ImageView) findViewById(R.id.image_work);
        image_other = (ImageView) findViewById(R.id.image_other);


        // Initial icon state is home selected, work and other unselected, which keeps the icons in
        // step with type.
        Drawable dr2 = getResources().getDrawable(R.drawable.home_select);
        image_home.setBackgroundDrawable(dr2);

        Drawable dr21 = getResources().getDrawable(R.drawable.work_unselect);
        image_work.setBackgroundDrawable(dr21);

        Drawable dr211 = getResources().getDrawable(R.drawable.other_unselect);
        image_other.setBackgroundDrawable(dr211);
        if (user_id != null) {

            Bundle bundle = getIntent().getExtras();
            // A page started with no extras leaves address, address_details and the coordinates
            // unset.
            if (bundle != null) {
                address = bundle.getString("address");
                address_details = bundle.getString("address_details");
                lat = bundle.getString("lat");
                lon = bundle.getString("lon");

                // Round to 6 decimals; a fixed locale keeps '.' so Double.valueOf can parse it back
                DecimalFormat f = new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));
                // The lat and lon extras must be present and numeric, because Double.valueOf
                // throws on null or non-numeric text. For example, lon "77.12345678" parses to
                // 77.12345678, formats to "77.123457", and parses back to 77.123457.
                longitude = Double.valueOf(f.format(Double.valueOf(bundle.getString("lon"))));
                latitude = Double.valueOf(f.format(Double.valueOf(bundle.getString("lat"))));
                tv_location_name.setText(address);
                tv_location_address.setText(address_details);
            }
        }
        onclick();
    }

    public void onclick() {
        // The Home and Work handlers set type and repaint all three icons so that exactly one
        // shows as selected. They hide the Other panel but leave et_other's text as it is, so any
        // text still typed there decides the nickname at submit.
        image_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Home";
                Drawable dr2 = getResources().getDrawable(R.drawable.home_select);
                image_home.setBackgroundDrawable(dr2);

                Drawable dr21 = getResources().getDrawable(R.drawable.work_unselect);
                image_work.setBackgroundDrawable(dr21);

                Drawable dr211 = getResources().getDrawable(R.drawable.other_unselect);
                image_other.setBackgroundDrawable(dr211);

                ly_others.setVisibility(View.GONE);

            }
        });

        image_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Work";
                Drawable dr2 = getResources().getDrawable(R.drawable.home_unselect);
                image_home.setBackgroundDrawable(dr2);

                Drawable dr21 = getResources().getDrawable(R.drawable.work_select);
                image_work.setBackgroundDrawable(dr21);

                Drawable dr211 = getResources().getDrawable(R.drawable.other_unselect);
                image_other.setBackgroundDrawable(dr211);

                ly_others.setVisibility(View.GONE);

            }
        });

        image_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type becomes Other whether the panel opens or closes, so the earlier Home or
                // Work choice is not restored when Other is tapped again.
                type = "Other";
                // First tap opens the custom-name panel and hides Home and Work, so while the
                // panel is open the only way to close it is another tap on Other.
                if (select_other == 0) {
                    select_other = 1;

                    Resources res_profile_home = getResources();
                    Drawable dr2 = res_profile_home.getDrawable(R.drawable.home_unselect);
                    image_home.setBackgroundDrawable(dr2);

                    Resources res_profile_work = getResources();
                    Drawable dr21 = res_profile_work.getDrawable(R.drawable.work_unselect);
                    image_work.setBackgroundDrawable(dr21);

                    Drawable dr211 = getResources().getDrawable(R.drawable.other_select);
                    image_other.setBackgroundDrawable(dr211);

                    image_home.setVisibility(View.GONE);
                    image_work.setVisibility(View.GONE);

                    ly_others.setVisibility(View.VISIBLE);
                } else {
                    // Second tap closes the panel, shows Home and Work again with neither drawn as
                    // selected, and clears et_other so no custom name overrides type.
                    select_other = 0;

                    Resources res_profile_home = getResources();
                    Drawable dr2 = res_profile_home.getDrawable(R.drawable.home_unselect);
                    image_home.setBackgroundDrawable(dr2);

                    Resources res_profile_work = getResources();
                    Drawable dr21 = res_profile_work.getDrawable(R.drawable.work_unselect);
                    image_work.setBackgroundDrawable(dr21);

                    Drawable dr211 = getResources().getDrawable(R.drawable.other_unselect);
                    image_other.setBackgroundDrawable(dr211);

                    image_home.setVisibility(View.VISIBLE);
                    image_work.setVisibility(View.VISIBLE);

                    ly_others.setVisibility(View.GONE);
                    et_other.setText("");

                }


            }
        });
        // Location_page2 replaces this page; the new pick opens a fresh one.
        ly_google_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Add_address_page3.this, Location_page2.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();

            }
        });
        // Leaves without sending anything; whatever was typed on this page is discarded.
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // The request is attempted only when prepareExecuteAsync reports a connection;
        // Add_address_process's return value is not used here.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepareExecuteAsync()) {
                    Add_address_process();
                }

            }
        });
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen as ly_google_location, which replaces this page.
                Intent i = new Intent(Add_address_page3.this, Location_page2.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();

            }
        });


    }

    /**
     * Builds a multipart form from the fields and the chosen nickname, queues it with OkHttp and
     * returns at once. The server's reply is handled on a background thread and passed to the UI
     * thread for the dialog and messages.
     */
    public Boolean Add_address_process() {

        // A custom name wins: any text in et_other replaces type, even when Home or Work is the
        // selected icon.
        if (!et_other.getText().toString().isEmpty()) {
            type = et_other.getText().toString();
        }
        Log.e("type", "" + type);
        // The dialog was made non-cancelable in init(), so the user stays on this screen until a
        // callback, or the catch below, dismisses it.
        progressDialog.show();

        // A new client is created for each submit, so the timeouts set below apply to this request
        // only.
        OkHttpClient client = new OkHttpClient();
        try {
            // state_id and city_id are always sent as 1 and is_default as Yes, while floor_name,
            // postal_code and address_type go empty. Coordinates are sent as the text of the
            // rounded doubles, for example "77.123457".
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("latitude", "" + latitude)
                    .addFormDataPart("longitude", "" + longitude)
                    .addFormDataPart("address_nickname", type)
                    .addFormDataPart("state_id", "1")
                    .addFormDataPart("city_id", "1")
                    .addFormDataPart("buliding_name", et_house.getText().toString())
                    .addFormDataPart("floor_name", "")
                    .addFormDataPart("street_name", address)
                    .addFormDataPart("area", address_details)
                    .addFormDataPart("land_mark", et_landmark.getText().toString())
                    .addFormDataPart("postal_code", "")
                    .addFormDataPart("address_type", "")
                    .addFormDataPart("is_default", "Yes").build();
            Request request = new Request.Builder()
                    .url(Url_list.ADD_ADDRESS.getURL())
                    .post(requestBody)
                    .build();
            // Connect, read and write each get 15 seconds; a request that runs over reports an
            // IOException through onFailure.
            client.setConnectTimeout(15, TimeUnit.SECONDS); // connect timeout
            client.setReadTimeout(15, TimeUnit.SECONDS);    // socket timeout
            client.setWriteTimeout(15, TimeUnit.SECONDS);    // write timeout

            // enqueue runs the call off the main thread, which is why every callback branch below
            // goes through runOnUiThread before touching views.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // UI work is skipped once the page is finishing, because neither the dialog
                    // nor the message is needed then.
                    if (Add_address_page3.this != null && !Add_address_page3.this.isFinishing()) {
                        Add_address_page3.this.runOnUiThread(new Runnable() {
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
                    // The body is read once here, before the status check, so it is logged for
                    // both success and error codes; it cannot be read a second time.
                    String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    // Only 2xx responses are parsed; any other status falls through to the generic
                    // error message below.
                    if (response.isSuccessful()) {
                        try {
                            // Parsing happens on the background thread; a body that is not valid
                            // JSON goes to the catch below, which shows the generic error.
                            final JSONObject response_obj = new JSONObject(jsonData);


                            if (Add_address_page3.this != null && !Add_address_page3.this.isFinishing()) {
                                Add_address_page3.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            progressDialog.dismiss();
                                            // A success value of true shows a message and closes
                                            // this page; false shows the server's data text. A
                                            // missing success or data key throws JSONException,
                                            // which is only logged, after the dialog has already
                                            // been dismissed.
                                            if (response_obj.getBoolean("success")) {
                                                Toast toast = Toast.makeText(getApplicationContext(), "Address added successfully", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                finish();
                                            } else {

                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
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
                            if (Add_address_page3.this != null && !Add_address_page3.this.isFinishing()) {
                                Add_address_page3.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Add_address_page3.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }

                    } else {

                        // A non-2xx status gives the same generic message as an unparseable body,
                        // and the page stays open so the user can submit again.
                        if (Add_address_page3.this != null && !Add_address_page3.this.isFinishing()) {
                            Add_address_page3.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Add_address_page3.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }

                    }
                }
            });
            // true only means the request was queued; the outcome arrives later in the callback.
            // false means building the request threw, e.g. on a missing user id or address, and
            // the dialog is closed with an error message.
            return true;
        } catch (Exception e) {

            // The failure happened before the call was queued, so no callback will run and the
            // dialog has to be dismissed here.
            progressDialog.dismiss();
            Toast toast = Toast.makeText(Add_address_page3.this, getString(R.string.Something), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;

        }
    }

    //prepare for  execute async task
    private boolean prepareExecuteAsync() {
        //First check the internet connection
        try {
            // Returns true only when the shared network helper reports a connection; otherwise it
            // shows the offline message and the request is never built.
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                //display message for enabling the internet
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        } catch (Exception e) {
            // An exception during the check counts as offline, but unlike the branch above no
            // message is shown.
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this page starts its other screens with startActivity,
        // not for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
