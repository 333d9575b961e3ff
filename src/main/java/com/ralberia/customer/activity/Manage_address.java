/*
 * Shows the signed-in user's saved addresses in a list, lets the user pick one as the default, and
 * opens screens to add or edit an address. On start it reads the user id from shared preferences,
 * asks for permissions, then posts that id to the address-list endpoint; the reply fills a list of
 * Address_bean objects that a nested adapter renders. The adapter and the activity share selection
 * state (selected_item, change_address, change_address_id): binding a row flagged as default makes
 * it the chosen one, and tapping a row moves the choice. Confirming posts the chosen id to the
 * update-default endpoint, then either returns it to a checkout caller or restarts at Home_page.
 * Network replies arrive off the main thread, and each view change is posted back with
 * runOnUiThread.
 */
package com.ralberia.customer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Address_bean;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list, the selection state and both network calls; the adapter is an inner class, so it
 * writes the selection fields directly.
 */
public class Manage_address extends AppCompatActivity {


    LinearLayout ly_add_new_address_cat_one, ll_back, ly_back, ly_select;
    public int selected_item_demo_date_time = -1;
    public int change_address_demo_date_time = 0;
    /**
     * Position of the row that was the default when last bound. It is static, so one value is
     * shared by every instance of this screen. Row taps use it to clear that row's default flag.
     */
    public static int change_address = 0;
    /**
     * Position of the highlighted row, -1 for none; set when a default row is bound or a row is
     * tapped, and reset to -1 before every reload.
     */
    public int selected_item = -1;
    TextView tv_change_address;

    RecyclerView rv;
    Address_adapter Address_adapter1;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled on each
     * successful load, and its size drives the five-address limit.
     */
    ArrayList<Address_bean> Address_bean1;
    LinearLayout ly_no_data_layout;
    TextView tv_refresh, tv_message;
    ProgressBar native_progress_bar;
    public SwipeRefreshLayout swipeContainer;

    MyProgressDialog_white progressDialog;


    String user_id;

    /**
     * Only change_address_id gets an initial value here, the others start null. It holds the id to
     * send as the new default and stays empty until a default row is bound or a row is tapped.
     */
    String address_user_name, aadress_type, land1, land2, land_mark, pin_code, change_address_id = "";

    /**
     * Set from the "checkout" extra; when it equals "checkout" in any case, a successful update
     * returns the id to the caller instead of going home.
     */
    String checkout = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_address);
        // The id may be null when no user is stored; the list request posts it as it stands.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        Log.e("user_id", "" + user_id);
        init();


    }

    /**
     * Binds the views, prepares the list, reads the checkout extra and starts the first load; the
     * click listeners are wired last, after the request is already queued.
     */
    private void init() {
        change_address_id = "";
        tv_change_address = (TextView) findViewById(R.id.tv_change_address);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        native_progress_bar = (ProgressBar) findViewById(R.id.native_progress_bar);
        tv_message = (TextView) findViewById(R.id.tv_message);
        rv = (RecyclerView) findViewById(R.id.rv_top_bat);
        ly_no_data_layout = (LinearLayout) findViewById(R.id.ly_no_data_layout);
        ly_add_new_address_cat_one = (LinearLayout) findViewById(R.id.ly_add_new_address_cat_one);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Not cancelable, so it stays up until a reply branch or the offline check dismisses it.
        progressDialog = new MyProgressDialog_white(this);
        progressDialog.setCancelable(false);
        Address_bean1 = new ArrayList<Address_bean>();
        Address_bean1.clear();
        // Asks for camera and storage access on each screen start; the list load below does not
        // depend on the outcome.
        requestMultiplePermissions();
        // Adapter changes never alter the RecyclerView's own size, so it can skip re-measuring
        // itself when items change.
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager_review = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager_review);


        // When there are no extras, checkout keeps its empty default.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            checkout = bundle.getString("checkout");
        }


        // The dialog is shown only when online; when offline prepareExecuteAsync has already
        // switched to the offline view.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            Address_list_process();
        }
        onclick();
    }

    private void onclick() {


        ly_add_new_address_cat_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps saved addresses at five, counted from the list last loaded. Adds go through
                // Location_page2 with request code 12, which onActivityResult answers with a
                // reload.
                if (Address_bean1.size() >= 5) {
                    Toast toast = Toast.makeText(getApplicationContext(), "You can't add more than 5 addresses", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Intent i = new Intent(Manage_address.this, Location_page2.class);
                    startActivityForResult(i, 12);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        tv_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // change_address_id is empty when no row is default and none was tapped, so there
                // is no id to send.
                if (change_address_id.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please one address", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                } else {

                    if (prepareExecuteAsync()) {
                        Update_default_address_process();
                    }
                }
            }
        });

        // Closes without touching the server's default.
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both refresh paths clear the selection first, so the reply can set it fresh from
                // the is_default flags.
                tv_refresh.startAnimation(MyApplication.scale);
                if (prepareExecuteAsync()) {
                    selected_item = -1;
                    change_address = 0;
                    change_address_id = "";
                    // This path hides the list and shows the blocking dialog while loading.
                    progressDialog.show();
                    ly_no_data_layout.setVisibility(View.GONE);            // HIDE NO DATE LAYOUT
                    native_progress_bar.setVisibility(View.GONE);         // HIDE PPROGRESS BAR
                    tv_message.setVisibility(View.GONE);                 // COMMON TEXT MESSAGE
                    tv_message.setText(R.string.offline);               //COMMON TEXT
                    rv.setVisibility(View.GONE);                      // LIST VIEW
                    tv_refresh.setVisibility(View.GONE);             // ONLINE REFRESH BUTTON
                    Address_list_process();
                }
            }
        });


        // Same reset as the refresh button, but the list stays visible and no dialog is shown; the
        // swipe spinner is turned off in every reply branch.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (prepareExecuteAsync()) {
                    selected_item = -1;
                    change_address = 0;
                    change_address_id = "";
                    ly_no_data_layout.setVisibility(View.GONE);            // HIDE NO DATE LAYOUT
                    native_progress_bar.setVisibility(View.GONE);         // HIDE PPROGRESS BAR
                    tv_message.setVisibility(View.GONE);                 // COMMON TEXT MESSAGE
                    tv_message.setText(R.string.offline);               //COMMON TEXT
                    rv.setVisibility(View.VISIBLE);                      // LIST VIEW
                    tv_refresh.setVisibility(View.GONE);             // ONLINE REFRESH BUTTON
                    Address_list_process();
                }
            }
        });


    }

    /**
     * Posts user_id as a multipart form to the address-list endpoint and enqueues the call, so it
     * returns at once; the callback then fills the list or shows an error state. Returns true once
     * queued, and false if building or queueing throws, with no view change in that case.
     */
    public Boolean Address_list_process() {
        // Resetting here as well as in the callers means every load starts with no selection.
        selected_item = -1;
        change_address = 0;
        change_address_id = "";
        OkHttpClient client = new OkHttpClient();

        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            Request request = new Request.Builder()
                    .url(Url_list.ADDRESS_LIST.getURL())
                    .post(requestBody)
                    .build();
            // This call uses HTTP/1.1 only, with two-minute connect, read and write timeouts.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                    // Callbacks run on an OkHttp worker thread; once the screen is finishing, the
                    // view updates are skipped.
                    if ((Manage_address.this == null) || isFinishing()) {
                        return;
                    }

                    // Network failure: close the dialog and spinner, then show the offline message
                    // with the retry button.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            swipeContainer.setRefreshing(false);
                            native_progress_bar.setVisibility(View.GONE);
                            tv_message.setVisibility(View.VISIBLE);
                            tv_message.setText(getString(R.string.offline));
                            rv.setVisibility(View.GONE);
                            tv_refresh.setVisibility(View.VISIBLE); // ONLINE REFRESH BUTTON
                            ly_no_data_layout.setVisibility(View.VISIBLE); // SHOW NO DATE LAYOUT
                        }
                    });

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read once, on the worker thread, before the status is checked,
                    // so the same text is logged and parsed.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            // Parsing happens off the main thread; a body that is not JSON drops
                            // to the catch below, which shows the generic error state.
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if ((Manage_address.this == null) || isFinishing()) {
                                return;
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        progressDialog.dismiss();
                                        swipeContainer.setRefreshing(false);
                                        // success true rebuilds the list from "data"; false shows
                                        // "No Address Found" with the retry button. A missing
                                        // "success" key makes getBoolean throw, and the catch
                                        // below only logs it.
                                        if (response_obj.getBoolean("success")) {
                                            // Cleared inside the UI runnable, so the list the
                                            // adapter holds changes only on the main thread.
                                            Address_bean1.clear();

                                            native_progress_bar.setVisibility(View.GONE);
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText(getString(R.string.offline));
                                            rv.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE); // ONLINE REFRESH BUTTON
                                            ly_no_data_layout.setVisibility(View.GONE); // HIDE NO DATE LAYOUT
                                            // The confirm button shows only when the server
                                            // reports addresses; every error branch hides it
                                            // again.
                                            tv_change_address.setVisibility(View.VISIBLE);
                                            // Each element must carry all fifteen keys read below;
                                            // getString throws on a missing one, which stops the
                                            // loop there and skips creating a new adapter. A JSON
                                            // null value comes back from getString as the text
                                            // "null", which the adapter checks for.
                                            JSONArray jsonArray = response_obj.optJSONArray("data");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject team = jsonArray.getJSONObject(i);
                                                Address_bean Category_bean2 = new Address_bean();
                                                Category_bean2.setId(team.getString("id"));
                                                Category_bean2.setUser_id(team.getString("user_id"));
                                                Category_bean2.setLatitude(team.getString("latitude"));
                                                Category_bean2.setLongitude(team.getString("longitude"));
                                                Category_bean2.setAddress_nickname(team.getString("address_nickname"));
                                                Category_bean2.setState_id(team.getString("state_id"));
                                                Category_bean2.setCity_id(team.getString("city_id"));
                                                Category_bean2.setBuliding_name(team.getString("buliding_name"));
                                                Category_bean2.setFloor_name(team.getString("floor_name"));
                                                Category_bean2.setStreet_name(team.getString("street_name"));
                                                Category_bean2.setArea(team.getString("area"));
                                                Category_bean2.setLand_mark(team.getString("land_mark"));
                                                Category_bean2.setPostal_code(team.getString("postal_code"));
                                                Category_bean2.setAddress_type(team.getString("address_type"));
                                                Category_bean2.setIs_default(team.getString("is_default"));
                                                Address_bean1.add(Category_bean2);
                                            }

                                            // A new adapter is set on every successful load, so
                                            // rows are bound from scratch and the default row sets
                                            // the selection again during binding.
                                            Address_adapter1 = new Address_adapter(Manage_address.this, Address_bean1);
                                            rv.setAdapter(Address_adapter1);
                                        } else {
                                            // Address_bean1 is not cleared on this branch, so the
                                            // add-limit check still counts the rows of the last
                                            // successful load.
                                            tv_change_address.setVisibility(View.GONE);
                                            swipeContainer.setRefreshing(false);
                                            native_progress_bar.setVisibility(View.GONE);
                                            tv_message.setVisibility(View.VISIBLE);
                                            tv_message.setText("No Address Found");
                                            rv.setVisibility(View.GONE);
                                            tv_refresh.setVisibility(View.VISIBLE); // ONLINE REFRESH BUTTON
                                            ly_no_data_layout.setVisibility(View.VISIBLE); // SHOW NO DATE LAYOUT
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            if ((Manage_address.this == null) || isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_change_address.setVisibility(View.GONE);
                                    progressDialog.dismiss();
                                    swipeContainer.setRefreshing(false);
                                    native_progress_bar.setVisibility(View.GONE);
                                    tv_message.setVisibility(View.VISIBLE);
                                    tv_message.setText(getString(R.string.Something));
                                    rv.setVisibility(View.GONE);
                                    tv_refresh.setVisibility(View.VISIBLE); // ONLINE REFRESH BUTTON
                                    ly_no_data_layout.setVisibility(View.VISIBLE); // SHOW NO DATE LAYOUT
                                }
                            });
                        }

                    } else {
                        // Non-2xx status: the same error state as an unparsable body, with the
                        // generic message.
                        if ((Manage_address.this == null) || isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_change_address.setVisibility(View.GONE);

                                progressDialog.dismiss();
                                swipeContainer.setRefreshing(false);
                                native_progress_bar.setVisibility(View.GONE);
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText(getString(R.string.Something));
                                rv.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.VISIBLE); // ONLINE REFRESH BUTTON
                                ly_no_data_layout.setVisibility(View.VISIBLE); // SHOW NO DATE LAYOUT
                            }
                        });
                    }
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks connectivity through the app-wide network helper. When offline it closes the dialog
     * and spinner, hides the list and confirm button, shows the offline message with retry, and
     * returns false; callers run their request only on true. Any exception also yields false, with
     * no view change.
     */
    private boolean prepareExecuteAsync() {

        try {
            if (!MyApplication.mNetworkConnection.isConnectingToInternet()) {


                tv_change_address.setVisibility(View.GONE);

                progressDialog.dismiss();
                swipeContainer.setRefreshing(false);
                native_progress_bar.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                rv.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE); // ONLINE REFRESH BUTTON
                ly_no_data_layout.setVisibility(View.VISIBLE); // SHOW NO DATE LAYOUT


                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    //ADDRESS INFO ADAPTER  AND VIEW HOLDER STARTS
    public class Address_adapter extends RecyclerView.Adapter<Address_adapter.PersonViewHolder> {
        Activity activity;
        ArrayList<Address_bean> Wish_list_bean1;
        private LayoutInflater inflater = null;

        /**
         * Keeps the activity's list by reference, so clearing and refilling it on the activity
         * side changes what this adapter shows once it is notified.
         */
        Address_adapter(Activity activity, ArrayList<Address_bean> Wish_list_bean1) {
            this.activity = activity;
            this.Wish_list_bean1 = Wish_list_bean1;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Inflates address_single_item for each row; the view type argument, which equals the
         * position here, does not change the layout.
         */
        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.address_single_item, viewGroup, false);
            PersonViewHolder pvh = new PersonViewHolder(v);
            return pvh;
        }

        /**
         * Builds one row: nickname, a comma-joined address line, highlight state and two click
         * handlers. Binding also writes the activity's selection fields, so binding a default row
         * makes it the selected one. Any exception is swallowed and leaves the row as it was last
         * bound.
         */
        @Override
        public void onBindViewHolder(final PersonViewHolder personViewHolder, final int position) {
            try {
                // The holder's builder is reused across binds, so it is emptied before appending.
                personViewHolder.str.setLength(0);
                // A JSON null arrives as the text "null"; the nickname line is hidden then.
                if (Wish_list_bean1.get(position).getAddress_nickname().equalsIgnoreCase("null")) {
                    personViewHolder.tv_name.setVisibility(View.GONE);
                    personViewHolder.tv_name.setText("");
                } else {
                    personViewHolder.tv_name.setVisibility(View.VISIBLE);
                    personViewHolder.tv_name.setText((Wish_list_bean1.get(position).getAddress_nickname()));
                }
                // Each present part is appended with a trailing comma. For type "Home", building
                // "A2" and every other part "null", the line reads "Home,A2,".
                if (!Wish_list_bean1.get(position).getAddress_type().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getAddress_type() + ",");
                }
                if (!Wish_list_bean1.get(position).getBuliding_name().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getBuliding_name() + ",");
                }
                if (!Wish_list_bean1.get(position).getFloor_name().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getFloor_name() + ",");
                }
                if (!Wish_list_bean1.get(position).getStreet_name().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getStreet_name() + ",");
                }
                if (!Wish_list_bean1.get(position).getArea().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getArea() + ",");
                }
                if (!Wish_list_bean1.get(position).getLand_mark().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getLand_mark() + ",");
                }
                if (!Wish_list_bean1.get(position).getPostal_code().equalsIgnoreCase("null")) {
                    personViewHolder.str.append(Wish_list_bean1.get(position).getPostal_code() + ",");
                }

                personViewHolder.tv_land_mark.setText(personViewHolder.str);

                // A row flagged "Yes" becomes the selection and records its position in
                // change_address and its id in change_address_id. If several rows are flagged, the
                // last one bound wins.
                if (Wish_list_bean1.get(position).getIs_default().equalsIgnoreCase("Yes")) {
                    selected_item = position;
                    change_address = position;
                    change_address_id = Wish_list_bean1.get(position).getId();
                }

                // Only the selected row shows its edit button; both branches set the same white
                // background.
                if (selected_item == position) {

                    personViewHolder.ly_edit.setVisibility(View.VISIBLE);
                    personViewHolder.ly_full.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {

                    personViewHolder.ly_edit.setVisibility(View.GONE);
                    personViewHolder.ly_full.setBackgroundColor(Color.parseColor("#ffffff"));
                }


                // The click handler reads the row's position back from this tag.
                personViewHolder.ly_full.setTag(position);
                personViewHolder.ly_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        selected_item = position;
                        // Moves the selection and the id to send, then flags the old default row
                        // "No" so the rebind does not put the selection back. Example: default at
                        // 2, tap 0 gives selected_item 0, row 0's id, row 2 flagged "No", and the
                        // rebind highlights only row 0. change_address is not updated here, and
                        // nothing reaches the server until the confirm button.
                        change_address_id = Wish_list_bean1.get(position).getId();
                        Wish_list_bean1.get(change_address).setIs_default("No");
                        notifyDataSetChanged();
                    }
                });


                // Opens Edit_address with every field of this row as string extras; code 12 makes
                // onActivityResult reload the list on return.
                personViewHolder.ly_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i1 = new Intent(Manage_address.this, Edit_address.class);
                        i1.putExtra("address_id", Wish_list_bean1.get(position).getId());
                        i1.putExtra("latitude", "" + Wish_list_bean1.get(position).getLatitude());
                        i1.putExtra("longitude", "" + Wish_list_bean1.get(position).getLongitude());
                        i1.putExtra("address_nickname", "" + Wish_list_bean1.get(position).getAddress_nickname());
                        i1.putExtra("state_id", "" + Wish_list_bean1.get(position).getState_id());
                        i1.putExtra("city_id", "" + Wish_list_bean1.get(position).getCity_id());
                        i1.putExtra("buliding_name", "" + Wish_list_bean1.get(position).getBuliding_name());
                        i1.putExtra("floor_name", "" + Wish_list_bean1.get(position).getFloor_name());
                        i1.putExtra("street_name", "" + Wish_list_bean1.get(position).getStreet_name());
                        i1.putExtra("area", "" + Wish_list_bean1.get(position).getArea());
                        i1.putExtra("land_mark", "" + Wish_list_bean1.get(position).getLand_mark());
                        i1.putExtra("postal_code", "" + Wish_list_bean1.get(position).getPostal_code());
                        i1.putExtra("address_type", "" + Wish_list_bean1.get(position).getAddress_type());
                        i1.putExtra("default_address", "" + Wish_list_bean1.get(position).getIs_default());
                        startActivityForResult(i1, 12);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });

            } catch (Exception e) {
            }

        }


        /**
         * Returning the position gives each row its own view type, so RecyclerView reuses a holder
         * only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }

        /**
         * Caches the row's views and a 200-character builder for the address line; only ly_full,
         * tv_name, tv_land_mark and ly_edit are looked up.
         */
        public class PersonViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ly_add_address;

            StringBuilder str = new StringBuilder(200);
            TextView tv_name, tv_land_mark, tv_line1, tv_line2, tv_type;
            LinearLayout ly_full,  ly_edit;
            PersonViewHolder(View itemView) {
                super(itemView);
                ly_full = (LinearLayout) itemView.findViewById(R.id.ly_full);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_land_mark = (TextView) itemView.findViewById(R.id.tv_land_mark);
                ly_edit = (LinearLayout) itemView.findViewById(R.id.ly_edit);
            }
        }
    }

    /**
     * Requests camera and both storage permissions through Dexter on the calling thread. Rationale
     * prompts are passed straight on with continuePermissionRequest, so the system dialog shows
     * again; the grant result does not change this screen. A Dexter error shows a short toast.
     */
    private void requestMultiplePermissions() {
        Dexter.withContext(this).withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions, final PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Both the add and the edit screens are started with code 12. On return, whatever the result
     * code, the selection is cleared and the list reloads, provided a user id is still stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            // Re-read from shared preferences, so a value changed while the other screen was open
            // is picked up.
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
            if (user_id != null) {
                selected_item = -1;
                change_address = 0;
                change_address_id = "";
                if (prepareExecuteAsync()) {
                    Address_list_process();
                }
            }
        }
    }


    /**
     * Shows the dialog, then posts change_address_id as "address_id" to the update-default
     * endpoint with 15-second timeouts, without the HTTP/1.1 setting of the list call. Returns
     * true once queued. Every reply branch closes the dialog.
     */
    public Boolean Update_default_address_process() {

        progressDialog.show();

        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("address_id", change_address_id)
                    .build();

            Request request = new Request.Builder()
                    .url(Url_list.UPDATE_DEFAULT_ADDRESS.getURL())
                    .post(requestBody)
                    .build();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(15, TimeUnit.SECONDS);
            client.setWriteTimeout(15, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                    // Network failure: only a toast is shown; the list and selection stay as they
                    // are.
                    if ((Manage_address.this == null) || isFinishing()) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if ((Manage_address.this == null) || isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.dismiss();
                                        // On false, the server's "data" text is shown in a toast.
                                        boolean success = response_obj.getBoolean("success");
                                        if (success) {


                                            // From checkout the screen closes and hands the
                                            // picked address back to the caller.
                                            if (checkout.equalsIgnoreCase("checkout")) {
                                                setResult(RESULT_OK, new Intent().putExtra("address_id", change_address_id));
                                                finish();
                                            } else {
                                                // Otherwise Home_page starts as a new task with the
                                                // old task cleared, so this screen and the stack
                                                // beneath it are removed.
                                                Intent i = new Intent(Manage_address.this, Home_page.class);  //home
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            }
                                        } else {


                                            Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } catch (JSONException e) {
                                        // A missing "success" or "data" key only logs here; the
                                        // dialog is already closed.
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            // Body that is not JSON: generic error toast, selection kept.
                            e.printStackTrace();
                            if ((Manage_address.this == null) || isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Manage_address.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    } else {
                        // Non-2xx status: generic error toast, selection kept.
                        if ((Manage_address.this == null) || isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(Manage_address.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
