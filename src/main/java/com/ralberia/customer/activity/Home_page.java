/*
 * Runs the customer home screen. On start it checks connectivity, shows one shared progress dialog
 * and sends three form POSTs that run at the same time: the saved addresses, the category grid
 * with the cart count, and the device notification token. Each reply is parsed on the OkHttp
 * thread and applied on the UI thread, so the dialog closes when the first callback lands. The
 * address id kept in change_address_id gates the cart buttons and the category taps. When the
 * address reply reports an unreviewed last order, a rating dialog collects stars and improvement
 * tags and posts them, or posts a close request when the user backs out.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Address_bean;
import com.ralberia.customer.bean.Category_bean;
import com.ralberia.customer.bean.Feedback_bean;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the rating-bar listener itself, so the feedback dialog can register the activity as
 * the listener and onRatingChanged can update the shared review fields and the current dialog's
 * submit button.
 */
public class Home_page extends AppCompatActivity implements RatingBar.OnRatingBarChangeListener {
    public static int val = 0;

    LinearLayout ly_category;
    RecyclerView rv_category;
    Category_adapter Category_adapter1;
    /**
     * Filled by Category_list_process and handed to each new Category_adapter by reference. It is
     * cleared and refilled on every successful category reply rather than replaced.
     */
    ArrayList<Category_bean> Category_bean1;
    /**
     * Address list backing the spinner. Address_list_process clears and refills it, and address()
     * builds a new adapter over the same list object.
     */
    ArrayList<Address_bean> Address_bean1;
    /**
     * One dialog instance is shared by every request in this class. It is shown once before a
     * batch of requests and dismissed by whichever callback reaches the UI thread first; the later
     * callbacks dismiss it again.
     */
    MyProgressDialog_white progressDialog;
    /**
     * change_address_id is "" when no address is chosen, and the click checks also treat the
     * literal text "null" as none. It is reset before each address fetch, then set from the entry
     * marked as default or from the spinner. order_id and order_number hold the last order that
     * the server says still needs a review.
     */
    String user_id, change_address_id = "", order_number = "", order_id = "", noti = "";
    LinearLayout ly_main_layout, ly_home_button, ly_order_button, ly_account_bottom,
            ly_cart_bottom;
    RelativeLayout ly_cart;
    TextView tv_change, tv_cart_counter, tv_cart_counter2;
    LinearLayout lySearchProduct;
    NestedScrollView ns_main_layout;
    Spinner spnr_address;
    Address_adapter Address_adapter1;
    /**
     * The string form of the rating bar's float, for example 4.0f becomes "4.0". It stays "" until
     * the bar changes inside the current feedback dialog.
     */
    String review_rating = "";
    /**
     * ly_submit, tv_rat_status and horizontal_recycler_view are repointed by each feedback_dialog
     * call. onRatingChanged and improve() reach the newest dialog's views only through these
     * fields.
     */
    LinearLayout ly_submit;
    RecyclerView horizontal_recycler_view;
    Feedback_adapter Feedback_adapter1;
    TextView tv_rat_status;
    ArrayList<Feedback_bean> Feedback_bean1;
    /**
     * The chosen improvement tags, each prefixed by a comma in click order. Picking Transparency
     * and then Repair Quality gives ",Transparency,Repair Quality".
     */
    String improvements = "";
    /**
     * Written by Feedback_adapter while binding. It ends as the position of the last selected row
     * that was bound and keeps its old value when no row is selected.
     */
    public int selected_item = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        init();
    }

    /**
     * Binds the views and sets up a four-column category grid. The network requests and the
     * progress dialog start only when the connectivity check passes; offline, only the click
     * handlers are wired.
     */
    public void init() {
        ly_category = findViewById(R.id.ly_category);
        ly_main_layout = findViewById(R.id.ly_main_layout);
        ly_home_button = findViewById(R.id.ly_home_button);
        ly_order_button = findViewById(R.id.ly_order_button);
        ly_account_bottom = findViewById(R.id.ly_account_bottom);
        ly_cart_bottom = findViewById(R.id.ly_cart_bottom);
        tv_change = findViewById(R.id.tv_change);
        tv_cart_counter = findViewById(R.id.tv_cart_counter);
        tv_cart_counter2 = findViewById(R.id.tv_cart_counter2);
        ly_cart = findViewById(R.id.ly_cart);
        lySearchProduct = findViewById(R.id.lySearchProduct);
        ns_main_layout = findViewById(R.id.ns_main_layout);
        rv_category = findViewById(R.id.rv_category);
        spnr_address = findViewById(R.id.spnr_address);
        progressDialog = new MyProgressDialog_white(Home_page.this);
        progressDialog.setCancelable(false);
        Address_bean1 = new ArrayList<Address_bean>();
        Address_bean1.clear();
        Category_bean1 = new ArrayList<Category_bean>();
        Category_bean1.clear();
        rv_category.setHasFixedSize(true);
        rv_category.setNestedScrollingEnabled(true);
        GridLayoutManager manager = new GridLayoutManager(Home_page.this, 4);
        rv_category.setLayoutManager(manager);
        // The three calls only enqueue requests and return at once, so the replies can arrive in
        // any order. The address reply may open the feedback dialog before or after the categories
        // appear.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            Address_list_process();
            Category_list_process();
            Notification_process();
        }
        // The click handlers are attached even when offline, so navigation still works without a
        // network.
        onclick();
    }

    /**
     * Every screen is started with request code 12. Returning from any of them therefore triggers
     * the reload in onActivityResult.
     */
    public void onclick() {
        ly_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the cart until an address id exists. For example, a tap before the
                // address reply has arrived finds change_address_id still "" and only shows the
                // toast.
                if (change_address_id.equalsIgnoreCase("") || change_address_id.equalsIgnoreCase("null"))
                {
                    Toast t = Toast.makeText(getApplicationContext(), "Please select address", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else {
                    Intent i = new Intent(Home_page.this, Cart_page.class);
                    // The "" + concatenation makes the extra a String, which is the type the other
                    // screens receive for address_id here.
                    i.putExtra("address_id", "" + change_address_id);
                    startActivityForResult(i, 12);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        ly_cart_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (change_address_id.equalsIgnoreCase("") || change_address_id.equalsIgnoreCase("null"))
                {
                    Toast t = Toast.makeText(getApplicationContext(), "Please select address", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else {
                    Intent i = new Intent(Home_page.this, Cart_page.class);
                    i.putExtra("address_id", "" + change_address_id);
                    startActivityForResult(i, 12);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        // Opens address management. On return the address list is fetched again, so a default
        // changed there is picked up.
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_page.this, Manage_address.class);
                startActivityForResult(i, 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Unlike the cart and category paths, search opens without an address check and may pass
        // an empty address_id.
        lySearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ia = new Intent(Home_page.this, SearchProduct.class);
                ia.putExtra("address_id", change_address_id);
                startActivityForResult(ia, 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        ly_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_page.this, My_order.class);
                startActivityForResult(i, 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        ly_account_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_page.this, My_account.class);
                startActivityForResult(i, 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Fetches the user's addresses and fills the spinner, then opens the feedback dialog when the
     * reply says the last order is unreviewed. It returns true once the call is enqueued and false
     * if building the request threw. The server outcome is not reflected, and the shown callers
     * ignore the value.
     */
    public Boolean Address_list_process() {
        // Cleared before the request, so an id from an earlier list is not kept when the new list
        // has no default. The cart and category taps stay blocked until the reply sets a new id.
        change_address_id = "";

        OkHttpClient client;
        client = new OkHttpClient();
        try {

            // A multipart form carrying only user_id. Each request in this class uses the same
            // form-builder pattern with its own fields.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)

                    .build();

            Request request;

            request = new Request.Builder()
                    .url(Url_list.ADDRESS_LIST.getURL())
                    .post(requestBody)
                    .build();


            // A new client is built for each call, so HTTP/1.1 only and the 120-second connect,
            // read and write timeouts apply to this request alone.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);

            // Callbacks run on an OkHttp worker thread, so all view and Toast work is posted with
            // runOnUiThread. The isFinishing check drops UI work once the activity is closing.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Home_page.this != null && !Home_page.this.isFinishing()) {
                        Home_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();
                                Toast t = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read into a string before the status check, because a response
                    // body can be consumed only once.
                    final String jsonData = response.body().string();


                    if (response.isSuccessful()) {
                        try {
                            // Parsed on the worker thread. A body that is not JSON goes to the
                            // outer catch, which dismisses the dialog and shows the generic error.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // success must be a JSON boolean true. A missing key
                                            // throws into the inner catch, which only prints the
                                            // error; the progress dialog has already been
                                            // dismissed by then.
                                            if (response_obj.getBoolean("success") == true) {
                                                Address_bean1.clear();
                                                // optJSONArray gives null when "data" is absent or
                                                // not an array. The length() call then throws, and
                                                // the rest of the block, including the review check,
                                                // is skipped.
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

                                                    // If several entries are marked "Yes" (any case),
                                                    // the last one wins. If none is marked,
                                                    // change_address_id stays "" until the spinner
                                                    // reports a selection.
                                                    if (team.getString("is_default").equalsIgnoreCase("Yes")) {
                                                        change_address_id = team.getString("id");
                                                    }


                                                    Address_bean1.add(Category_bean2);
                                                }


                                                // The spinner is rebuilt only when at least one
                                                // address came back.
                                                if (Address_bean1.size() > 0) {
                                                    address();
                                                }

                                                // Checked after the address handling on every
                                                // successful reply. A value of "no" in any case
                                                // opens the dialog; any other value clears the order
                                                // fields.
                                                if (response_obj.getString("is_review").equalsIgnoreCase("no")) {
                                                    // lastorder must be an object with id and
                                                    // order_number. Otherwise the exception lands in the
                                                    // inner catch and no dialog is shown.
                                                    JSONObject lastorder = response_obj.getJSONObject("lastorder");

                                                    order_id = lastorder.getString("id");

                                                    order_number = lastorder.getString("order_number");

                                                    // The fields are set first because the dialog's
                                                    // submit and back handlers read order_id from the
                                                    // field.
                                                    feedback_dialog(order_id, order_number);
                                                } else {
                                                    order_id = "";
                                                    order_number = "";
                                                }

                                            } else {
                                                // When success is false, the server's text under
                                                // "data" is shown as is.
                                                String msg = response_obj.getString("data");
                                                Toast t = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                t.setGravity(Gravity.CENTER, 0, 0);
                                                t.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // Reached when the body is not valid JSON. It still dismisses the
                            // shared dialog so the screen is not left blocked.
                            e.printStackTrace();
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast t = Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-2xx status: the body was already read, but only the generic error
                        // is shown.
                        if (Home_page.this != null && !Home_page.this.isFinishing()) {
                            Home_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast t = Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Fetches the category grid and the cart count for user_id. It returns true once the call is
     * enqueued and false if building the request threw. On failure it switches the screen to the
     * empty layout.
     */
    public Boolean Category_list_process() {

        OkHttpClient client;
        client = new OkHttpClient();
        try {

            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            Request request;

            request = new Request.Builder()
                    .url(Url_list.CATEGORY_LIST.getURL())
                    .post(requestBody)
                    .build();


            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Home_page.this != null && !Home_page.this.isFinishing()) {
                        Home_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();
                                Toast t = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                                // With no reply, the empty layout ly_main_layout replaces the
                                // scrolling content ns_main_layout.
                                ly_main_layout.setVisibility(View.VISIBLE);
                                ns_main_layout.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Unlike the address call, the body is read only for a 2xx status.
                    if (response.isSuccessful()) {
                        final String jsonData = response.body().string();
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // The cart count is read before the success flag, so
                                            // the badges update even when success is false.
                                            // org.json getInt also accepts a numeric string. For
                                            // example, a count of 3 shows "3" on both badges and 0
                                            // hides both. A missing key throws and skips the rest
                                            // of the block.
                                            if (response_obj.getInt("cartcount") > 0) {
                                                tv_cart_counter.setVisibility(View.VISIBLE);
                                                tv_cart_counter.setText(response_obj.getString("cartcount"));
                                                tv_cart_counter2.setVisibility(View.VISIBLE);
                                                tv_cart_counter2.setText(response_obj.getString("cartcount"));
                                            } else {
                                                tv_cart_counter.setVisibility(View.GONE);
                                                tv_cart_counter2.setVisibility(View.GONE);
                                            }

                                            // The list is rebuilt only on success. A failure reply
                                            // keeps the previous entries in Category_bean1.
                                            if (response_obj.getBoolean("success") == true) {
                                                Category_bean1.clear();
                                                JSONArray jsonArray = response_obj.optJSONArray("data");

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject team = jsonArray.getJSONObject(i);

                                                    Category_bean Category_bean2 = new Category_bean();

                                                    Category_bean2.setId(team.getString("id"));
                                                    Category_bean2.setName(team.getString("name"));
                                                    Category_bean2.setSlug(team.getString("slug"));
                                                    Category_bean2.setPhoto(team.getString("photo"));
                                                    Category_bean2.setType(team.getString("type"));

                                                    Category_bean1.add(Category_bean2);
                                                }

                                                // After each handled reply exactly one of the two
                                                // containers is visible: the grid when categories
                                                // exist, otherwise the empty layout.
                                                if (Category_bean1.size() > 0) {
                                                    ly_main_layout.setVisibility(View.GONE);
                                                    ns_main_layout.setVisibility(View.VISIBLE);
                                                    // A new adapter is created on each reply over the
                                                    // same list, so the grid is fully rebound rather
                                                    // than diffed.
                                                    Category_adapter1 = new Category_adapter(Home_page.this, Category_bean1);
                                                    rv_category.setAdapter(Category_adapter1);
                                                } else {
                                                    ly_main_layout.setVisibility(View.VISIBLE);
                                                    ns_main_layout.setVisibility(View.GONE);
                                                }

                                            } else {
                                                ly_main_layout.setVisibility(View.VISIBLE);
                                                ns_main_layout.setVisibility(View.GONE);
                                                String msg = response_obj.getString("data");
                                                Toast t = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                t.setGravity(Gravity.CENTER, 0, 0);
                                                t.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // A JSON parse failure here is only printed. This path neither
                            // dismisses the dialog nor switches layouts.
                            e.printStackTrace();
                        }
                    } else {
                        if (Home_page.this != null && !Home_page.this.isFinishing()) {
                            Home_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ly_main_layout.setVisibility(View.VISIBLE);
                                    ns_main_layout.setVisibility(View.GONE);
                                    progressDialog.dismiss();
                                    Toast t = Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Renders the category list as grid tiles with a name and an image. A tap opens the product
     * screen for that category with the current address. It reads the list it was given by
     * reference, so later changes to Category_bean1 show after the grid is rebound.
     */
    public class Category_adapter extends RecyclerView.Adapter<Category_adapter.PersonViewHolder> {

        ArrayList<Category_bean> Wish_list_bean1;
        Activity activity;
        private LayoutInflater inflater = null;

        Category_adapter(Activity a, ArrayList<Category_bean> Wish_list_bean2) {
            activity = a;
            Wish_list_bean1 = Wish_list_bean2;
            inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public PersonViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            // Inflated with attachToRoot false, so the parent supplies only the layout params and
            // RecyclerView attaches the view itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_single_item, viewGroup, false);
            PersonViewHolder pvh = new PersonViewHolder(v);
            return pvh;
        }


        @Override
        public void onBindViewHolder(final PersonViewHolder personViewHolder, final int i) {

            // Any exception while binding is swallowed with no log, leaving that tile partly
            // filled.
            try {

                personViewHolder.tv_name.setText(Wish_list_bean1.get(i).getName());

                // The image URL is the fixed CATEGORY_IMAGE_PATH prefix joined with the photo
                // value from the reply. The placeholder shows until Picasso loads the image.
                Picasso.get().load(MyApplication.CATEGORY_IMAGE_PATH + Wish_list_bean1.get(i).getPhoto()).placeholder(R.drawable.placeholder)
                        .into(personViewHolder.image_category);

                personViewHolder.ly_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The address is checked at tap time, not bind time, so tiles bound before
                        // the address reply work once an id is set.
                        if (change_address_id.equalsIgnoreCase("") || change_address_id.equalsIgnoreCase("null"))
                        {
                            Toast t = Toast.makeText(getApplicationContext(), "Please select address", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else {
                            Log.e("c id", "" + Wish_list_bean1.get(i).getId());
                            Intent ia = new Intent(Home_page.this, Product_page.class);
                            // All extras are Strings. category_image carries the raw photo value
                            // without the path prefix.
                            ia.putExtra("category_id", Wish_list_bean1.get(i).getId());
                            ia.putExtra("category_name", Wish_list_bean1.get(i).getName());
                            ia.putExtra("address_id", change_address_id);
                            ia.putExtra("category_image", Wish_list_bean1.get(i).getPhoto());
                            startActivityForResult(ia, 12);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }

                    }
                });
            } catch (Exception e) {
            }


        }

        /**
         * Returning the position gives every row its own view type. A holder is therefore never
         * rebound to another position, and each row inflates its own view.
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
         * Only ly_full, tv_name and image_category are looked up; the other fields stay null.
         */
        public class PersonViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_type, tv_line1, tv_line2, tv_land_mark;
            ImageView  image_category;

            LinearLayout ly_edit, ly_full, ly_add_address;

            PersonViewHolder(View itemView) {
                super(itemView);
                ly_full = itemView.findViewById(R.id.ly_full);
                tv_name = itemView.findViewById(R.id.tv_name);
                image_category = itemView.findViewById(R.id.image_category);

            }
        }
    }

    /**
     * Returns true when the connectivity check reports a connection. Otherwise it shows the
     * offline toast and returns false, so callers skip both the request and the progress dialog.
     * If the check itself throws, it returns false without a toast.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                Toast t = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The spinner adapter over the address list. It is declared over String but built with a raw
     * list of Address_bean objects, which getCustomView casts back. The closed spinner and the
     * drop-down share one row builder.
     */
    public class Address_adapter extends ArrayAdapter<String> {

        private Activity activity;
        private ArrayList data;
        public Resources res;
        Address_bean tempValues = null;
        LayoutInflater inflater;

        public Address_adapter(Activity activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal) {
            super(activitySpinner, textViewResourceId, objects);

            activity = activitySpinner;
            data = objects;
            res = resLocal;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a fresh row on every call and does not reuse convertView. tv_name shows the
         * area and tv_code the address id. The listener in address() reads the id back from
         * tv_code, so that text must stay the raw id; for example, id "17" shows as "17".
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = inflater.inflate(R.layout.spinner_single_item, parent, false);

            tempValues = null;
            // Throws ClassCastException if the list holds anything other than Address_bean.
            tempValues = (Address_bean) data.get(position);

            TextView tv_name = (TextView) row.findViewById(R.id.tv_name);
            TextView tv_code = (TextView) row.findViewById(R.id.tv_code);

            tv_name.setText(tempValues.getArea());
            tv_code.setText("" + tempValues.getId());

            return row;
        }
    }

    /**
     * Attaches a new spinner adapter over Address_bean1, preselects the row whose id matches
     * change_address_id, and keeps change_address_id in step with the user's later choices.
     */
    public void address() {

        if (Address_bean1.size() > 0) {
            Resources res_no = getResources();
            Address_adapter1 = new Address_adapter(Home_page.this,
                    R.layout.spinner_single_item, Address_bean1, res_no);

            spnr_address.setAdapter(Address_adapter1);

            // The id is matched case-insensitively. When change_address_id is "", no row matches
            // and the spinner keeps its current position.
            for (int j = 0; j < Address_bean1.size(); j++) {
                if (Address_bean1.get(j).getId().equalsIgnoreCase(change_address_id))
                {
                    spnr_address.setSelection(j);
                    Log.e("id default 2", "" + change_address_id);
                }
            }

            // Each reported selection overwrites change_address_id with the id from the row's
            // tv_code. A user's choice here therefore replaces the server default for the cart and
            // category paths.
            spnr_address.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    ((TextView) selectedItemView.findViewById(R.id.tv_name)).getText().toString();
                    String masterid = ((TextView) selectedItemView.findViewById(R.id.tv_code)).getText().toString();
                    change_address_id = masterid;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }

            });
        } else {
            Toast t = Toast.makeText(Home_page.this, "Sorry,No doc found", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
            if (user_id != null) {
                if (prepareExecuteAsync()) {
                    change_address_id = "";
                    progressDialog.show();
                    Address_list_process();
                    Category_list_process();
                }
            }
        }
    }

    /**
     * Posts the saved device token with app_name "customer" and user_id. The reply is used only
     * for its status and for whether it parses; its content is otherwise ignored. Like the other
     * requests, it returns true once the call is enqueued.
     */
    public Boolean Notification_process() {

        // Read from the notification preferences each time, so the latest saved token is sent.
        noti = MyApplication.share_notification.getString("notification", null);
        OkHttpClient client;
        client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("app_name", "customer")
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("device_token", noti)
                    .build();

            Request request;
            request = new Request.Builder()
                    .url(Url_list.NOTIFICATION_TOKEN.getURL())
                    .post(requestBody)
                    .build();

            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Home_page.this != null && !Home_page.this.isFinishing()) {
                        Home_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();
                                // Unlike the other requests, a failure here shows the exception
                                // text itself. It switches to ly_main_layout only while no
                                // category has loaded.
                                Toast t = Toast.makeText(getApplicationContext(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                                if (Category_bean1.size() == 0) {
                                    ly_main_layout.setVisibility(View.VISIBLE);
                                    ns_main_layout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    // The raw reply is logged before any status check.
                    Log.e("response NOTI", jsonData);

                    if (response.isSuccessful()) {
                        try {
                            // parsed only to check that the reply is valid JSON
                            new JSONObject(jsonData);
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A successful reply only closes the shared progress
                                            // dialog.
                                            progressDialog.dismiss();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (Home_page.this != null && !Home_page.this.isFinishing()) {
                            Home_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The empty layout is shown only when no categories have
                                    // loaded yet, so a late failure here cannot hide a grid that
                                    // is already showing.
                                    if (Category_bean1.size() == 0) {
                                        ly_main_layout.setVisibility(View.VISIBLE);
                                        ns_main_layout.setVisibility(View.GONE);
                                    }
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Builds and shows the rating dialog for the last order. Each call creates a new dialog and a
     * new options list and repoints the shared view fields to this dialog. Submit and back act
     * through the order_id field, and the server replies decide whether the dialog closes.
     */
    public void feedback_dialog(String orderid, String ordernumber) {
        // Any exception while building the dialog is swallowed, and the dialog is then not shown.
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home_page.this);
            final LayoutInflater layoutInflater = Home_page.this.getLayoutInflater();
            View dialogLayout = layoutInflater.inflate(R.layout.feedback_dialog, null);

            alertDialogBuilder.setView(dialogLayout);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            // The white window background shows behind the inflated feedback layout.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.WHITE));

            tv_rat_status = (TextView) dialogLayout.findViewById(R.id.tv_rat_status);
            // Must be assigned before improve(), which sets its adapter through this field.
            horizontal_recycler_view = (RecyclerView) dialogLayout.findViewById(R.id.rv_top_bat);
            // A fresh list per dialog, so tags chosen in an earlier dialog are not carried over.
            Feedback_bean1 = new ArrayList<Feedback_bean>();
            Feedback_bean1.clear();
            // The rating and the picked options start empty, as the new dialog shows them.
            review_rating = "";
            improvements = "";
            improve();

            final EditText et_review = (EditText) dialogLayout.findViewById(R.id.et_review);
            tv_rat_status = (TextView) dialogLayout.findViewById(R.id.tv_rat_status);
            final LinearLayout ly_back = (LinearLayout) dialogLayout.findViewById(R.id.ly_back);
            ly_submit = (LinearLayout) dialogLayout.findViewById(R.id.ly_submit);

            final RatingBar ratingBar = (RatingBar) dialogLayout.findViewById(R.id.ratingBar1);
            Drawable drawable41 = Home_page.this.getResources().getDrawable(R.drawable.round_grey);

            // Submit starts grey and turns orange once a star is chosen.
            ly_submit.setBackgroundDrawable(drawable41);

            // The activity is the listener, so onRatingChanged writes review_rating and recolors
            // ly_submit, which now points at this dialog's button.
            ratingBar.setOnRatingBarChangeListener(this);
            ly_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog closes before any request. If the connectivity check fails, it
                    // just closes with the offline toast and no close request is posted.
                    alertDialog.dismiss();

                    if (prepareExecuteAsync()) {
                        progressDialog.show();

                        Cancel_review_process(alertDialog);
                    }

                }
            });

            ly_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the order_id field set by Address_list_process; the literal text
                    // "null" counts as missing.
                    if (order_id.equalsIgnoreCase("") || order_id.equalsIgnoreCase("null"))
                    {
                        Toast t = Toast.makeText(getApplicationContext(), "Order missing", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    } else if (review_rating.equalsIgnoreCase("") || review_rating.equalsIgnoreCase("0.0") || review_rating.equalsIgnoreCase("null")) {
                        Toast t = Toast.makeText(getApplicationContext(), "Please give rating", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    } else {
                        if (prepareExecuteAsync()) {
                            progressDialog.show();
                            // The dialog stays open; Submit_review_process closes it only on a
                            // successful server reply.
                            Submit_review_process(et_review, alertDialog);
                        }
                    }
                }
            });

            alertDialog.show();
        } catch (Exception e) {
        }


    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {


        // The submit button turns orange once at least one star is chosen, and grey again at zero.
        int starsCount = (int) ratingBar.getRating();
        // For example, four stars store "4.0", and a half step such as 3.5 stores "3.5".
        review_rating = String.valueOf(rating);
        Log.e("rating", "" + review_rating);


        if (starsCount > 0) {
            Drawable drawable51 = Home_page.this.getResources().getDrawable(R.drawable.round_orange);
            ly_submit.setBackgroundDrawable(drawable51);
        } else {
            Drawable drawable51 = Home_page.this.getResources().getDrawable(R.drawable.round_grey);
            ly_submit.setBackgroundDrawable(drawable51);
        }

        // The label changes only for the exact strings "1.0" to "5.0". Other values, such as "0.0"
        // or half steps, leave the previous label text in place.
        if (String.valueOf(rating).equals("1.0")) {
            tv_rat_status.setText("Poor");
        } else if (String.valueOf(rating).equals("2.0")) {
            tv_rat_status.setText("Okay");
        } else if (String.valueOf(rating).equals("3.0")) {
            tv_rat_status.setText("Good");
        } else if (String.valueOf(rating).equals("4.0")) {
            tv_rat_status.setText("Very Good");
        } else if (String.valueOf(rating).equals("5.0")) {
            tv_rat_status.setText("Excellent");
        }


    }

    /**
     * Appends six fixed options, all unselected, to Feedback_bean1 and attaches a new adapter. It
     * must run on a freshly created list; a second call on the same list would duplicate the
     * options.
     */
    public void improve() {


        Feedback_bean employee0 = new Feedback_bean();
        employee0.setName("Overall Service");
        employee0.setIs_select("No");
        Feedback_bean1.add(employee0);

        Feedback_bean employee = new Feedback_bean();
        employee.setName("Customer Support");
        employee.setIs_select("No");
        Feedback_bean1.add(employee);

        Feedback_bean employee1 = new Feedback_bean();
        employee1.setName("Speed & Efficiency");
        employee1.setIs_select("No");
        Feedback_bean1.add(employee1);

        Feedback_bean employee3 = new Feedback_bean();
        employee3.setName("Repair Quality");
        employee3.setIs_select("No");
        Feedback_bean1.add(employee3);

        Feedback_bean employee4 = new Feedback_bean();
        employee4.setName("PickUp & Delivery Service");
        employee4.setIs_select("No");
        Feedback_bean1.add(employee4);

        Feedback_bean employee5 = new Feedback_bean();
        employee5.setName("Transparency");
        employee5.setIs_select("No");
        Feedback_bean1.add(employee5);


        // Attached to whichever recycler view horizontal_recycler_view currently points at, which
        // is the newest dialog's.
        Feedback_adapter1 = new Feedback_adapter(Home_page.this, Feedback_bean1);
        horizontal_recycler_view.setAdapter(Feedback_adapter1);
    }

    /**
     * Shows the improvement tags as toggle chips. Each chip's state lives in its bean's is_select
     * value and is mirrored into the improvements string as the user taps.
     */
    public class Feedback_adapter extends RecyclerView.Adapter<Feedback_adapter.ViewHolder> {


        ArrayList<Feedback_bean> Wish_list_bean1;
        Activity context;
        double sub_total = 0;

        public Feedback_adapter(Activity cnt, ArrayList<Feedback_bean> Wish_list_bean2) {
            Wish_list_bean1 = Wish_list_bean2;
            context = cnt;

        }


        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.feedback_single_item, viewGroup, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            try {


                viewHolder.tv_name.setText(Wish_list_bean1.get(position).getName());

                // A selected chip is white text on round_orange2, an unselected one black text on
                // round_gray. Selected rows also write selected_item, so the last selected row
                // bound wins.
                if (Wish_list_bean1.get(position).getIs_select().equalsIgnoreCase("Yes")) {

                    selected_item = position;
                    viewHolder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                    Drawable drawable61 = Home_page.this.getResources().getDrawable(R.drawable.round_orange2);
                    viewHolder.ly_full.setBackgroundDrawable(drawable61);

                } else {
                    viewHolder.tv_name.setTextColor(Color.parseColor("#000000"));
                    Drawable drawable61 = Home_page.this.getResources().getDrawable(R.drawable.round_gray);
                    viewHolder.ly_full.setBackgroundDrawable(drawable61);
                }

                viewHolder.ly_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The toggle is decided from the bean, not from the view's colors, so the
                        // model stays the source of truth.
                        if (Wish_list_bean1.get(position).getIs_select().equalsIgnoreCase("Yes")) {

                            viewHolder.tv_name.setTextColor(Color.parseColor("#000000"));
                            Drawable drawable61 = Home_page.this.getResources().getDrawable(R.drawable.round_gray);
                            viewHolder.ly_full.setBackgroundDrawable(drawable61);
                            // Removes ",name" from improvements; for example, ",Overall
                            // Service,Transparency" loses Overall Service and becomes
                            // ",Transparency". A name is appended only when its bean was "No", so
                            // each name appears at most once.
                            improvements = improvements.replace("," + Wish_list_bean1.get(position).getName().toString(), "");
                            Wish_list_bean1.get(position).setIs_select("No");

                            // Rebinding every row repaints all chips from is_select, matching the
                            // colors just set directly.
                            notifyDataSetChanged();
                        } else {
                            viewHolder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                            Drawable drawable61 = Home_page.this.getResources().getDrawable(R.drawable.round_orange2);
                            viewHolder.ly_full.setBackgroundDrawable(drawable61);
                            Wish_list_bean1.get(position).setIs_select("Yes");

                            improvements = improvements + ("," + Wish_list_bean1.get(position).getName().toString());

                            notifyDataSetChanged();
                        }
                    }

                });
            } catch (Exception e) {
            }

        }

        /**
         * As in the category grid, each position gets its own view type, so chip holders are not
         * shared between positions.
         */
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Only tv_name and ly_full are looked up; tv_price stays null.
             */
            public TextView tv_price, tv_name;
            LinearLayout ly_full;

            public ViewHolder(View view) {
                super(view);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                ly_full = (LinearLayout) view.findViewById(R.id.ly_full);
            }
        }
    }

    /**
     * Posts the review with user_id, order_id, rating, the typed message and the improvements
     * string. On server success it shows the reply's message and closes the dialog; otherwise the
     * dialog stays open so the user can retry. It returns true once the call is enqueued.
     */
    public Boolean Submit_review_process(final EditText et_review, final AlertDialog alert) {
        Log.e("order_id", "" + order_id);
        Log.e("review_rating", "" + review_rating);
        Log.e("message", "" + et_review.getText().toString());
        Log.e("improvements", "" + improvements);
        OkHttpClient client;
        client = new OkHttpClient();

        try {
            // The form is built now on the UI thread, so edits to the message after this point do
            // not change the request.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("order_id", order_id)
                    .addFormDataPart("rating", review_rating)
                    .addFormDataPart("message", et_review.getText().toString())
                    .addFormDataPart("improvements", improvements)
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.FEEDBACK.getURL())
                    .post(requestBody)
                    .build();

            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Home_page.this != null && !Home_page.this.isFinishing()) {
                        Home_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast t = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    final String jsonData = response.body().string();
                    Log.e("response 2", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();

                                            // This endpoint returns its text under "message",
                                            // unlike the list calls, which use "data".
                                            if (response_obj.getBoolean("success") == true) {

                                                String msg = response_obj.getString("message");
                                                Toast t = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                t.setGravity(Gravity.CENTER, 0, 0);
                                                t.show();
                                                // Only a success reply closes the dialog; a failure
                                                // leaves the rating and tags in place for another
                                                // attempt.
                                                alert.dismiss();
                                            } else {
                                                String msg = response_obj.getString("message");

                                                Toast t = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                t.setGravity(Gravity.CENTER, 0, 0);
                                                t.show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("ff", "" + e);
                                        }
                                    }
                                });
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast t = Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Home_page.this != null && !Home_page.this.isFinishing()) {
                            Home_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Home_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Log.e("ss", "" + ex);
            return false;
        }
    }

    /**
     * Posts only order_id to the feedback close endpoint. The rating and improvements are logged
     * but not sent. It returns true once the call is enqueued.
     */
    public Boolean Cancel_review_process(final AlertDialog alert) {
        Log.e("order_id", "" + order_id);
        Log.e("review_rating", "" + review_rating);
        Log.e("improvements", "" + improvements);
        OkHttpClient client;
        client = new OkHttpClient();

        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("order_id",order_id )
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.FEEDBACK_Close.getURL())
                    .post(requestBody)
                    .build();

            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Home_page.this != null && !Home_page.this.isFinishing()) {
                        Home_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast t = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    final String jsonData = response.body().string();
                    Log.e("response 2", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();

                                            if (response_obj.getBoolean("success") == true) {

                                                String msg = response_obj.getString("message");
                                                Toast t = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                t.setGravity(Gravity.CENTER, 0, 0);
                                                t.show();
                                                // The back handler has already dismissed this dialog
                                                // before the request was sent, so a success reply
                                                // mainly shows the server's message.
                                                alert.dismiss();
                                            } else {
                                                String msg = response_obj.getString("message");

                                                Toast t = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                t.setGravity(Gravity.CENTER, 0, 0);
                                                t.show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("ff", "" + e);
                                        }
                                    }
                                });
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Home_page.this != null && !Home_page.this.isFinishing()) {
                                Home_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast t = Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Home_page.this != null && !Home_page.this.isFinishing()) {
                            Home_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Home_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Log.e("ss", "" + ex);
            return false;
        }
    }
}
