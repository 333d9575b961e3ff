/*
 * Shows a customer's checkout: it fetches the cart from the server, splits its items into
 * alcoholic and non-alcoholic lists for two RecyclerViews, fills in subtotals, taxes, delivery
 * charge, grand total, delivery address and both stores' details, and places the order. onCreate
 * calls init, which binds views and reads the launching extras. When the network check passes,
 * init starts the checkout-list and user-details requests. Every request is a multipart POST sent
 * with OkHttp's enqueue; its callback runs off the main thread, parses the JSON there, and posts
 * view updates through runOnUiThread unless the activity is finishing. Callbacks and click
 * listeners share the activity's fields: the wallet amount and tick state feed the wallet_usage
 * sent with an order, the store fields feed the store dialogs, and change_address_id comes from
 * the extras or from Manage_address. A successful order response opens Track_order and closes this
 * screen.
 */
package com.ralberia.customer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Check_out_bean;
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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all checkout state in plain fields. Every write to them happens on the main thread: click
 * handlers run there, and each network callback hands its field and view changes to runOnUiThread.
 */
public class Check_out_page extends AppCompatActivity {
    /**
     * Id of the signed-in user, read once in onCreate and posted as the user_id form part of every
     * request. It stays null if the preference has no value.
     */
    String user_id;
    /**
     * One progress dialog shared by all requests. Most callers show it before starting a request,
     * and the callback branches that reach the UI thread dismiss it.
     */
    MyProgressDialog_white progressDialog;

    RecyclerView rv_alcohol, rv_non_alcohol;
    private PopupWindow popWindow;
    /**
     * Item lists filled by the checkout response. The adapters keep references to these same list
     * objects, so clearing them at the start of a reload also empties what the adapters read.
     */
    ArrayList<Check_out_bean> Check_out_bean1_alcoholic, Check_out_bean1_non_alcoholic;
    Alcoholic_adapter Alcoholic_adapter1;
    Non_alcoholic_adapter Non_alcoholic_adapter1;

    /**
     * The two ly_all_* containers are shown or hidden depending on whether their item list has
     * entries. ly_wallet toggles wallet use, and ly_proceed places the order.
     */
    LinearLayout ly_back, ly_change_address, ly_proceed, ly_all_non_alcohol, ly_all_alcohol, ly_wallet;
    NestedScrollView ns_scroll;
    TextView tv_total_amount, tv_non_alcoholic_sub_total, tv_alcoholic_sub_total, tv_address, tv_all_total, tv_alcohol, tv_non_alcohol, tv_delivery_charge, tv_tax, tv_wallet_balance, tv_delivery_text;
    /**
     * Amounts are whole-number ints read with getInt from the checkout response. carttotal,
     * deliverycharge and taxes add up to the payable total, while subtotal and addontotal are only
     * displayed. The failure paths reset cartcount and carttotal to 0.
     */
    int carttotal = 0, subtotal, cartcount = 0, addontotal = 0, deliverycharge = 0, taxes = 0;
    /**
     * Address texts built by the checkout response. They are reused objects, emptied with
     * setLength(0) on each load so a reload does not append to the earlier text; 200 is only the
     * starting capacity.
     */
    StringBuilder str = new StringBuilder(200);
    StringBuilder alcoho_stokist_address = new StringBuilder(200);
    StringBuilder non_alcoho_stokist_address = new StringBuilder(200);
    /**
     * Store name, registration number and GST number for each store. They are written by the
     * checkout response and read when a store dialog opens; they start empty, so a dialog opened
     * before the first load shows only its labels.
     */
    String s_alcohol = "", s_non_alcohol = "", registration_number_al = "", registration_number_non_al = "", gst_no_al = "", gst_no_non_al = "";
    int total_cart_amount = 0;
    /**
     * change_address_id is posted as useraddress_id when an order is placed. It starts as the
     * address_id extra and is replaced by the address picked in Manage_address.
     */
    String category_id = "", category_name = "", change_address_id = "", category_image;
    /**
     * wallet_balance holds the text "yes" or "no", not an amount, and is posted as wallet_usage.
     * select_payment is the payment_method text that After_payment_process sends.
     */
    String select_payment = "Online", wallet_balance = "no";
    ImageView image_wallet_check;
    /**
     * w_balance is the wallet amount from the user-details response and decides whether the wallet
     * row can be ticked. w_select is the tick state: 0 for off, 1 for on.
     */
    int w_balance = 0, w_select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_out_two);
        // Any exception from reading the preference or from init is swallowed here, so the screen
        // stays up with whatever init had wired before the failure.
        try {
            // With the null default, a missing preference leaves user_id null instead of throwing.
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
            init();
        } catch (Exception ex) {

        }
    }

    public void init() {

        // Resets the payment method, wallet flag, wallet amount and total first, so each pass
        // through init starts with wallet_usage "no" and online payment.
        select_payment = "Online";
        wallet_balance = "no";
        w_balance = 0;
        total_cart_amount = 0;
        ly_wallet = findViewById(R.id.ly_wallet);
        image_wallet_check = findViewById(R.id.image_wallet_check);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        ly_proceed = findViewById(R.id.ly_proceed);
        ly_back = findViewById(R.id.ly_back);
        ly_change_address = findViewById(R.id.ly_change_address);
        ly_all_non_alcohol = findViewById(R.id.ly_all_non_alcohol);
        ly_all_alcohol = findViewById(R.id.ly_all_alcohol);
        ns_scroll = findViewById(R.id.ns_scroll);
        tv_delivery_charge = findViewById(R.id.tv_delivery_charge);
        tv_delivery_text = findViewById(R.id.tv_delivery_text);
        tv_address = findViewById(R.id.tv_address);
        tv_alcohol = findViewById(R.id.tv_alcohol);
        tv_non_alcohol = findViewById(R.id.tv_non_alcohol);
        tv_tax = findViewById(R.id.tv_tax);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_non_alcoholic_sub_total = findViewById(R.id.tv_non_alcoholic_sub_total);
        tv_alcoholic_sub_total = findViewById(R.id.tv_alcoholic_sub_total);
        tv_all_total = findViewById(R.id.tv_all_total);
        rv_alcohol = findViewById(R.id.rv_alcohol);
        rv_non_alcohol = findViewById(R.id.rv_non_alcohol);

        // Both lists exist before any request starts, so the response handler can clear and fill
        // them without a null check.
        Check_out_bean1_alcoholic = new ArrayList<>();
        Check_out_bean1_alcoholic.clear();

        Check_out_bean1_non_alcoholic = new ArrayList<>();
        Check_out_bean1_non_alcoholic.clear();

        progressDialog = new MyProgressDialog_white(this);
        // Cancelable lets the user close the spinner with back while a request is still running.
        // The request carries on, and its callback still updates the screen and dismisses the
        // dialog.
        progressDialog.setCancelable(true);


        // Both lists use a vertical LinearLayoutManager. Fixed size tells RecyclerView that
        // adapter changes do not alter its own dimensions, and nested scrolling lets the lists
        // work inside the enclosing NestedScrollView.
        rv_alcohol.setHasFixedSize(true);
        LinearLayoutManager layoutManager_review = new LinearLayoutManager(this);
        rv_alcohol.setLayoutManager(layoutManager_review);
        rv_alcohol.setNestedScrollingEnabled(true);
        rv_non_alcohol.setHasFixedSize(true);
        LinearLayoutManager layoutManager_review1 = new LinearLayoutManager(this);
        rv_non_alcohol.setLayoutManager(layoutManager_review1);
        rv_non_alcohol.setNestedScrollingEnabled(true);

        // Asks for seven runtime permissions as soon as the screen opens. Nothing later in init
        // waits for or depends on the answer.
        requestMultiplePermissions();

        Bundle bundle = getIntent().getExtras();
        // Without extras, no checkout load starts here; only the user-details request further down
        // runs.
        if (bundle != null) {
            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            change_address_id = bundle.getString("address_id");
            category_image = bundle.getString("category_image");
            // A cartcount extra with the text "null", in any case, means 0. Any other value must
            // parse as an int, so "3" gives 3. A non-numeric text throws NumberFormatException
            // into onCreate's catch, which skips the rest of init, including the click listeners.
            if (bundle.getString("cartcount").equalsIgnoreCase("null")) {
                cartcount = 0;
            } else {
                cartcount = Integer.parseInt(bundle.getString("cartcount"));
            }

            // Only when the device reports a connection: the dialog goes up, then the checkout
            // list and the user details are requested. enqueue returns at once, so both requests
            // run side by side, and whichever callback reaches the UI thread first dismisses the
            // shared dialog.
            if (prepareExecuteAsync()) {
                progressDialog.show();
                My_check_out_list_process();
                User_details_process();
            }
        }

        // Runs whether or not extras arrived. It puts the unticked box2 image on the wallet check,
        // matching the wallet_balance "no" set above, and requests the user details that supply
        // the wallet amount. If offline, prepareExecuteAsync shows the offline toast instead.
        if (prepareExecuteAsync()) {
            Drawable draw = getResources().getDrawable(R.drawable.box2);
            image_wallet_check.setBackgroundDrawable(draw);
            User_details_process();
        }
        onclick();
    }

    public void onclick() {
        ly_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling needs a positive w_balance from the user-details response. With 0 or
                // less, including before that response arrives, a tap forces wallet_balance to
                // "no" and shows a toast, leaving w_select and the image unchanged.
                if (w_balance <= 0) {
                    wallet_balance = "no";
                    Toast toast = Toast.makeText(getApplicationContext(), "You have no sufficient wallet balance", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Flips between ticked (w_select 1, wallet_balance "yes", box image) and
                    // unticked (w_select 0, "no", box2 image); a second tap undoes the first.
                    if (w_select == 0) {
                        wallet_balance = "yes";
                        w_select = 1;
                        Drawable draw = getResources().getDrawable(R.drawable.box);
                        image_wallet_check.setBackgroundDrawable(draw);
                    } else {
                        wallet_balance = "no";
                        w_select = 0;
                        Drawable draw = getResources().getDrawable(R.drawable.box2);
                        image_wallet_check.setBackgroundDrawable(draw);
                    }
                }
            }
        });
        ly_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 12. onActivityResult takes the picked address into change_address_id
                // and reloads the checkout.
                Intent i = new Intent(Check_out_page.this, Manage_address.class);
                i.putExtra("checkout", "checkout");
                startActivityForResult(i, 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        tv_alcohol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the details of the alcoholic store
                AlertDialog.Builder builder = new AlertDialog.Builder(Check_out_page.this);
                // Inflates the shared alcohol_page layout against the content view only for layout
                // parameters, since attach is false. The dialog window then gets a transparent
                // background, so the layout's own background is what shows.
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.alcohol_page, viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                ImageView image_cancel = dialogView.findViewById(R.id.image_cancel);
                TextView tv_store_name = dialogView.findViewById(R.id.tv_store_name);
                TextView tv_address = dialogView.findViewById(R.id.tv_address);
                TextView tv_reg_no = dialogView.findViewById(R.id.tv_reg_no);
                TextView tv_gst_no = dialogView.findViewById(R.id.tv_gst_no);


                // Values come from the last checkout load. The address builder is appended as it
                // stands, trailing comma included, for example "Store Address : Shop 4,Main
                // Road,".
                tv_store_name.setText("Store Name : " + s_alcohol);
                tv_address.setText("Store Address : " + alcoho_stokist_address);
                tv_reg_no.setText("REG. NO : " + registration_number_al);
                tv_gst_no.setText("GST. NO : " + gst_no_al);


                // The cross image is the dialog's own close control. The dialog is built without
                // buttons and stays cancelable, so back closes it as well.
                image_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();


            }
        });
        tv_non_alcohol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the details of the non-alcoholic store
                AlertDialog.Builder builder = new AlertDialog.Builder(Check_out_page.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.alcohol_page, viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                ImageView image_cancel = dialogView.findViewById(R.id.image_cancel);
                TextView tv_store_name = dialogView.findViewById(R.id.tv_store_name);
                TextView tv_address = dialogView.findViewById(R.id.tv_address);
                TextView tv_reg_no = dialogView.findViewById(R.id.tv_reg_no);
                TextView tv_gst_no = dialogView.findViewById(R.id.tv_gst_no);


                // Same dialog as the alcoholic one, filled from the non-alcoholic store fields.
                tv_store_name.setText("Store Name : " + s_non_alcohol);
                tv_address.setText("Store Address : " + non_alcoho_stokist_address);
                tv_reg_no.setText("REG. NO : " + registration_number_non_al);
                tv_gst_no.setText("GST. NO : " + gst_no_non_al);


                image_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();


            }
        });

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ly_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placing the order needs a connection; if the check fails, the offline toast
                // appears and nothing is sent. Create_order_process always creates the order as
                // cash on delivery.
                if (prepareExecuteAsync()) {
                    progressDialog.show();
                    Create_order_process();
                }
            }
        });
    }

    /**
     * Loads the checkout cart for user_id and rebuilds the screen from it. The Boolean return only
     * says whether the request was built and enqueued; the server's answer reaches the screen
     * through the callback, never through this value.
     */
    public Boolean My_check_out_list_process() {
        // A new OkHttpClient for each call, left at the library's default timeouts, unlike the
        // 15-second ones set in User_details_process.
        final OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();
            final Request request = new Request.Builder()
                    .url(Url_list.CHECK_OUT.getURL())
                    .post(formBody)
                    .build();
            // enqueue returns straight away. Both callback methods run on an OkHttp worker thread,
            // which is why every view change below is wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Skips the UI work if the activity is already finishing, since its views and
                    // dialog are being torn down.
                    if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // A transport failure resets the cart counters and reveals the
                                // scroll view so the screen is not left blank. Totals and lists
                                // from an earlier load stay as they were.
                                cartcount = 0;
                                carttotal = 0;
                                ns_scroll.setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read into a string before the status check because an OkHttp
                    // body can be consumed only once. The same text is then logged and parsed.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    // Only 2xx statuses are parsed. Any other status goes to the else branch at
                    // the end, which resets the counters and shows the generic error toast.
                    if (response.isSuccessful()) {
                        try {
                            // JSON parsing happens on the OkHttp thread, and only the UI work is
                            // posted. If the body is not JSON, the exception lands in the outer
                            // catch, which reports it as it does a non-2xx status.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ns_scroll.setVisibility(View.VISIBLE);
                                            progressDialog.dismiss();
                                            // A true "success" means the payload is usable. False
                                            // means "data" holds the message text instead of the
                                            // item array.
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {
                                                Check_out_bean1_alcoholic.clear();
                                                Check_out_bean1_non_alcoholic.clear();
                                                // Each amount follows the same rule: a JSON null or
                                                // an empty value becomes 0, and anything else is
                                                // read with getInt. getString returns a JSON null as
                                                // the text "null", which is why that literal is
                                                // compared.
                                                if (response_obj.getString("subtotal").equalsIgnoreCase("null") || response_obj.getString("subtotal").equalsIgnoreCase("")) {
                                                    subtotal = 0;
                                                } else {
                                                    subtotal = response_obj.getInt("subtotal");
                                                }
                                                tv_alcoholic_sub_total.setText("" + subtotal);

                                                if (response_obj.getString("addontotal").equalsIgnoreCase("null") || response_obj.getString("addontotal").equalsIgnoreCase("")) {
                                                    addontotal = 0;
                                                } else {
                                                    addontotal = response_obj.getInt("addontotal");
                                                }
                                                tv_non_alcoholic_sub_total.setText("" + addontotal);

                                                // The delivery charge also treats "0" as free and
                                                // sets the label to "Delivery free". Any other value
                                                // is shown with the "Delivery charge" label.
                                                if (response_obj.getString("deliverycharge").equalsIgnoreCase("null") || response_obj.getString("deliverycharge").equalsIgnoreCase("") || response_obj.getString("deliverycharge").equalsIgnoreCase("0")) {
                                                    deliverycharge = 0;
                                                    tv_delivery_charge.setText("" + deliverycharge);
                                                    tv_delivery_text.setText("Delivery free");
                                                } else {
                                                    deliverycharge = response_obj.getInt("deliverycharge");
                                                    tv_delivery_charge.setText("" + deliverycharge);
                                                    tv_delivery_text.setText("Delivery charge");
                                                }

                                                if (response_obj.getString("taxes").equalsIgnoreCase("null") || response_obj.getString("taxes").equalsIgnoreCase("")) {
                                                    taxes = 0;
                                                } else {
                                                    taxes = response_obj.getInt("taxes");
                                                }
                                                tv_tax.setText("" + taxes);

                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")) {
                                                    carttotal = 0;
                                                } else {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                // The payable total adds the delivery charge and
                                                // taxes to carttotal; subtotal and addontotal are
                                                // only shown. For example, carttotal 500,
                                                // deliverycharge 40 and taxes 25 give 565 in both
                                                // total views.
                                                tv_all_total.setText("" + (carttotal + deliverycharge + taxes));
                                                tv_total_amount.setText("" + (carttotal + deliverycharge + taxes));
                                                total_cart_amount = carttotal + deliverycharge + taxes;
                                                // optJSONArray gives null when "data" is missing or
                                                // not an array. The length call then throws into the
                                                // catch below, which only logs, so the address and
                                                // store sections after the loop are not filled.
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject team = jsonArray.getJSONObject(i);
                                                    // Items whose type equals "Alcoholic", ignoring
                                                    // case, go to the alcoholic list. Every other type,
                                                    // including an empty one, goes to the non-alcoholic
                                                    // list, and both branches build the bean the same
                                                    // way.
                                                    if (team.getString("type").equalsIgnoreCase("Alcoholic")) {
                                                        Check_out_bean Category_bean2 = new Check_out_bean();
                                                        Category_bean2.setId(team.getString("id"));
                                                        Category_bean2.setQuantity(team.getString("quantity"));
                                                        Category_bean2.setType(team.getString("type"));

                                                        // Product details are read only when product_id has
                                                        // a real value. A "null" or empty id leaves the
                                                        // product id, name and photo empty instead of
                                                        // looking up the product object.
                                                        if (!team.getString("product_id").equalsIgnoreCase("null") && !team.getString("product_id").equalsIgnoreCase("")) {
                                                            JSONObject product = team.getJSONObject("product");
                                                            Category_bean2.setProduct_id(product.getString("id"));
                                                            Category_bean2.setName(product.getString("name"));
                                                            Category_bean2.setPhoto(product.getString("photo"));
                                                        } else {
                                                            Category_bean2.setProduct_id("");
                                                            Category_bean2.setName("");
                                                            Category_bean2.setPhoto("");
                                                        }

                                                        // The variant object is read only when
                                                        // productvariant_id is neither empty nor "null".
                                                        // Otherwise the variant name stays empty, and the
                                                        // row shows "[]" after the product name.
                                                        if (!team.getString("productvariant_id").equalsIgnoreCase("") && !team.getString("productvariant_id").equalsIgnoreCase("null")) {
                                                            JSONObject productvariant = team.getJSONObject("productvariant");
                                                            Category_bean2.setProductvariant_id(productvariant.getString("id"));
                                                            Category_bean2.setPv_name(productvariant.getString("name"));
                                                        } else {
                                                            Category_bean2.setProductvariant_id("");
                                                            Category_bean2.setPv_name("");
                                                        }

                                                        // The pricing object is skipped when its id text is
                                                        // "true" or "null". In that case mrp and selling
                                                        // price are set to "0", so the row's line total
                                                        // comes out as 0.
                                                        if (!team.getString("productvariantpricing_id").equalsIgnoreCase("true") && !team.getString("productvariantpricing_id").equalsIgnoreCase("null")) {
                                                            JSONObject productvariantpricing = team.getJSONObject("productvariantpricing");
                                                            Category_bean2.setProductvariantpricing_id(productvariantpricing.getString("id"));
                                                            Category_bean2.setMrp(productvariantpricing.getString("mrp"));
                                                            Category_bean2.setSelling_price(productvariantpricing.getString("selling_price"));
                                                        } else {
                                                            Category_bean2.setProductvariantpricing_id("");
                                                            Category_bean2.setMrp("" + 0);
                                                            Category_bean2.setSelling_price("" + 0);
                                                        }

                                                        // Stockist details use the same test as pricing,
                                                        // against "true" and "null". When skipped, the
                                                        // stockist id and name are empty strings.
                                                        if (!team.getString("stokist_id").equalsIgnoreCase("true") && !team.getString("stokist_id").equalsIgnoreCase("null")) {
                                                            JSONObject stokist = team.getJSONObject("stokist");
                                                            Category_bean2.setStokist_id(stokist.getString("id"));
                                                            Category_bean2.setS_name(stokist.getString("name"));
                                                        } else {
                                                            Category_bean2.setStokist_id("");
                                                            Category_bean2.setS_name("");
                                                        }
                                                        Check_out_bean1_alcoholic.add(Category_bean2);
                                                    } else {
                                                        Check_out_bean Category_bean2 = new Check_out_bean();
                                                        Category_bean2.setId(team.getString("id"));
                                                        Category_bean2.setQuantity(team.getString("quantity"));
                                                        Category_bean2.setType(team.getString("type"));
                                                        if (!team.getString("product_id").equalsIgnoreCase("null") && !team.getString("product_id").equalsIgnoreCase("")) {
                                                            JSONObject product = team.getJSONObject("product");
                                                            Category_bean2.setProduct_id(product.getString("id"));
                                                            Category_bean2.setName(product.getString("name"));
                                                            Category_bean2.setPhoto(product.getString("photo"));
                                                        } else {
                                                            Category_bean2.setProduct_id("");
                                                            Category_bean2.setName("");
                                                            Category_bean2.setPhoto("");
                                                        }

                                                        if (!team.getString("productvariant_id").equalsIgnoreCase("") && !team.getString("productvariant_id").equalsIgnoreCase("null")) {
                                                            JSONObject productvariant = team.getJSONObject("productvariant");
                                                            Category_bean2.setProductvariant_id(productvariant.getString("id"));
                                                            Category_bean2.setPv_name(productvariant.getString("name"));
                                                        } else {
                                                            Category_bean2.setProductvariant_id("");
                                                            Category_bean2.setPv_name("");
                                                        }

                                                        if (!team.getString("productvariantpricing_id").equalsIgnoreCase("true") && !team.getString("productvariantpricing_id").equalsIgnoreCase("null")) {
                                                            JSONObject productvariantpricing = team.getJSONObject("productvariantpricing");
                                                            Category_bean2.setProductvariantpricing_id(productvariantpricing.getString("id"));
                                                            Category_bean2.setMrp(productvariantpricing.getString("mrp"));
                                                            Category_bean2.setSelling_price(productvariantpricing.getString("selling_price"));
                                                        } else {
                                                            Category_bean2.setProductvariantpricing_id("");
                                                            Category_bean2.setMrp("" + 0);
                                                            Category_bean2.setSelling_price("" + 0);
                                                        }

                                                        if (!team.getString("stokist_id").equalsIgnoreCase("true") && !team.getString("stokist_id").equalsIgnoreCase("null")) {
                                                            JSONObject stokist = team.getJSONObject("stokist");
                                                            Category_bean2.setStokist_id(stokist.getString("id"));
                                                            Category_bean2.setS_name(stokist.getString("name"));
                                                        } else {
                                                            Category_bean2.setStokist_id("");
                                                            Category_bean2.setS_name("");
                                                        }
                                                        Check_out_bean1_non_alcoholic.add(Category_bean2);
                                                    }

                                                    // A section is visible, with a new adapter over its
                                                    // list, when that list has entries; otherwise it is
                                                    // GONE.
                                                    if (Check_out_bean1_alcoholic.size() > 0) {
                                                        ly_all_alcohol.setVisibility(View.VISIBLE);
                                                        Alcoholic_adapter1 = new Alcoholic_adapter(Check_out_page.this, Check_out_bean1_alcoholic);
                                                        rv_alcohol.setAdapter(Alcoholic_adapter1);
                                                    } else {
                                                        ly_all_alcohol.setVisibility(View.GONE);
                                                    }


                                                    if (Check_out_bean1_non_alcoholic.size() > 0) {
                                                        ly_all_non_alcohol.setVisibility(View.VISIBLE);
                                                        Non_alcoholic_adapter1 = new Non_alcoholic_adapter(Check_out_page.this, Check_out_bean1_non_alcoholic);
                                                        rv_non_alcohol.setAdapter(Non_alcoholic_adapter1);
                                                    } else {
                                                        ly_all_non_alcohol.setVisibility(View.GONE);
                                                    }
                                                }

                                                // The address texts are emptied first, so a reload
                                                // (after changing the address) shows only the new
                                                // ones. "default_address" must be
                                                // present; without it getJSONObject throws into the
                                                // catch, and the store sections below are skipped.
                                                str.setLength(0);
                                                alcoho_stokist_address.setLength(0);
                                                non_alcoho_stokist_address.setLength(0);
                                                JSONObject default_address = response_obj.getJSONObject("default_address");
                                                // Each address part is added with a trailing comma
                                                // unless its value is the text "null". For example,
                                                // nickname "Home", area "Park Street" and every
                                                // other part "null" give "Home,Park Street,".
                                                if (!default_address.getString("address_nickname").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("address_nickname") + ",");
                                                if (!default_address.getString("buliding_name").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("buliding_name") + ",");
                                                if (!default_address.getString("floor_name").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("floor_name") + ",");
                                                if (!default_address.getString("street_name").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("street_name") + ",");
                                                if (!default_address.getString("area").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("area") + ",");
                                                if (!default_address.getString("land_mark").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("land_mark") + ",");
                                                if (!default_address.getString("postal_code").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("postal_code") + ",");
                                                if (!default_address.getString("address_type").equalsIgnoreCase("null"))
                                                    str.append(default_address.getString("address_type") + ",");
                                                tv_address.setText(str);

                                                // Store details are read only when is_alcoholic is
                                                // the text "1". The nested alcoholicstore object
                                                // must then exist; otherwise getJSONObject throws
                                                // into the catch and the headings below are not
                                                // updated.
                                                if (response_obj.getString("is_alcoholic").equalsIgnoreCase("1")) {
                                                    JSONObject stokist = response_obj.getJSONObject("alcoholicstore");
                                                    s_alcohol = stokist.getString("name");
                                                    if (!stokist.getString("address_line_one").equalsIgnoreCase("null"))
                                                        alcoho_stokist_address.append(stokist.getString("address_line_one") + ",");
                                                    if (!stokist.getString("address_line_two").equalsIgnoreCase("null"))
                                                        alcoho_stokist_address.append(stokist.getString("address_line_two") + ",");
                                                    if (!stokist.getString("land_mark").equalsIgnoreCase("null"))
                                                        alcoho_stokist_address.append(stokist.getString("land_mark") + ",");
                                                    if (!stokist.getString("postal_code").equalsIgnoreCase("null"))
                                                        alcoho_stokist_address.append(stokist.getString("postal_code") + ",");
                                                    // Registration and GST numbers are assigned only
                                                    // when they are not "null". In that case the field
                                                    // keeps its value from an earlier load of this
                                                    // activity.
                                                    if (!stokist.getString("registration_number").equalsIgnoreCase("null"))
                                                        registration_number_al = stokist.getString("registration_number");
                                                    if (!stokist.getString("gst_no").equalsIgnoreCase("null"))
                                                        gst_no_al = stokist.getString("gst_no");
                                                } else {
                                                    // When a store is absent, its name, registration and
                                                    // GST number are reset.
                                                    s_alcohol = "";
                                                    registration_number_al = "";
                                                    gst_no_al = "";
                                                }

                                                // Same reading for the non-alcoholic store, keyed on
                                                // is_nonalcoholic and nonalcoholicstore.
                                                if (response_obj.getString("is_nonalcoholic").equalsIgnoreCase("1")) {
                                                    JSONObject stokist = response_obj.getJSONObject("nonalcoholicstore");
                                                    s_non_alcohol = stokist.getString("name");
                                                    if (!stokist.getString("address_line_one").equalsIgnoreCase("null"))
                                                        non_alcoho_stokist_address.append(stokist.getString("address_line_one") + ",");
                                                    if (!stokist.getString("address_line_two").equalsIgnoreCase("null"))
                                                        non_alcoho_stokist_address.append(stokist.getString("address_line_two") + ",");
                                                    if (!stokist.getString("land_mark").equalsIgnoreCase("null"))
                                                        non_alcoho_stokist_address.append(stokist.getString("land_mark") + ",");
                                                    if (!stokist.getString("postal_code").equalsIgnoreCase("null"))
                                                        non_alcoho_stokist_address.append(stokist.getString("postal_code") + ",");
                                                    if (!stokist.getString("registration_number").equalsIgnoreCase("null"))
                                                        registration_number_non_al = stokist.getString("registration_number");
                                                    if (!stokist.getString("gst_no").equalsIgnoreCase("null"))
                                                        gst_no_non_al = stokist.getString("gst_no");
                                                } else {
                                                    s_non_alcohol = "";
                                                    registration_number_non_al = "";
                                                    gst_no_non_al = "";
                                                }

                                                // The section headings name the stores. When a store
                                                // is not flagged, its heading ends with "from " and
                                                // nothing after it.
                                                tv_alcohol.setText("Alcoholic beverages from " + s_alcohol);
                                                tv_non_alcohol.setText("Non-alcoholic item from " + s_non_alcohol);
                                            } else {
                                                // When success is false, "data" carries the message
                                                // shown to the user. The counters reset, but lists,
                                                // totals and the address from any earlier load stay
                                                // on screen.
                                                cartcount = 0;
                                                carttotal = 0;
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception ex) {
                                            // Any JSON or view error while applying the response
                                            // is only logged. The scroll view and dialog were
                                            // already handled at the top of this run.
                                            ex.printStackTrace();
                                            Log.e("ff", "" + ex);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Reached when the body is not valid JSON. It applies the same reset
                            // and generic error toast as a non-2xx status.
                            e.printStackTrace();
                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cartcount = 0;
                                        carttotal = 0;
                                        ns_scroll.setVisibility(View.VISIBLE);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cartcount = 0;
                                    carttotal = 0;
                                    progressDialog.dismiss();
                                    ns_scroll.setVisibility(View.VISIBLE);
                                    Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
     * Requests the camera, storage, SMS, phone-state and fine-location permissions through Dexter
     * in one batch.
     */
    private void requestMultiplePermissions() {

        // onSameThread makes Dexter deliver these callbacks on the thread that calls check, which
        // here is the main thread from init.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // continuePermissionRequest lets the system permission dialog go ahead
                        // without an explanation screen of this activity's own.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // A Dexter error only produces a short toast; the request is not retried.
                Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Posts user_id to the payment-init endpoint. On success the returned orderid is only logged;
     * when success is false, the server's "message" is shown in a toast. As with the other request
     * methods, the return value only reports whether the call was enqueued.
     */
    public Boolean Payment_init_order_process() {
        final OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            final Request request = new Request.Builder()
                    .url(Url_list.PAYMENT_INIT.getURL())
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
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
                    final String jsonData = response.body().string();
                    Log.e("response 2", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {
                                                Log.e("order id 1", "" + response_obj.getString("orderid"));
                                            } else {
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }


                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Log.e("ff", "" + ex);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
     * Network gate used before the requests started from init and from the proceed row. It returns
     * true only when MyApplication reports a connection; otherwise it dismisses the progress
     * dialog and shows the offline toast. An exception from the check also counts as offline, but
     * shows no toast.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Fetches the user's details to learn the wallet balance, then updates the wallet row's text,
     * colour and w_balance. Unlike the other request methods, it shows the progress dialog itself.
     */
    public Boolean User_details_process() {
        progressDialog.show();
        final OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            final Request request = new Request.Builder()
                    .url(Url_list.USER_DETAILS.getURL())
                    .post(formBody)
                    .build();
            // These 15-second connect, read and write timeouts apply only to this client. They are
            // set before newCall, so the call is created with them.
            client.setConnectTimeout(15, TimeUnit.SECONDS); // connect timeout
            client.setReadTimeout(15, TimeUnit.SECONDS);    // socket timeout
            client.setWriteTimeout(15, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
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
                    // Here the body is read only for 2xx statuses; any other status goes straight
                    // to the generic error toast.
                    if (response.isSuccessful()) {
                        final String jsonData = response.body().string();
                        Log.e("response 3", jsonData);
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {
                                                // A wallet value of "null", empty or "0" counts as
                                                // no balance: the row shows ₹0 in the test9 colour
                                                // and w_balance becomes 0, so the wallet toggle
                                                // refuses. For example, wallet "150" shows "Pay ₹150
                                                // using your wallet balance" in black and sets
                                                // w_balance to 150, so the row can be ticked.
                                                if (!response_obj.getString("wallet").equalsIgnoreCase("null") && !response_obj.getString("wallet").equalsIgnoreCase("") && !response_obj.getString("wallet").equalsIgnoreCase("0")) {
                                                    tv_wallet_balance.setText("Pay ₹" + response_obj.getString("wallet") + " using your wallet balance");
                                                    w_balance = response_obj.getInt("wallet");
                                                    tv_wallet_balance.setTextColor(getResources().getColor(R.color.black));
                                                } else {
                                                    tv_wallet_balance.setText("Pay ₹0 using your wallet balance");
                                                    w_balance = 0;
                                                    tv_wallet_balance.setTextColor(getResources().getColor(R.color.test9));
                                                }
                                            } else {
                                                // When success is false, "data" holds the message
                                                // text, as in the checkout response.
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }
                                        } catch (JSONException e) {
                                            // Only JSON errors are caught here, and they are only
                                            // printed. The dialog was already dismissed at the top
                                            // of this run.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON gets the generic error toast. Unlike the
                            // checkout list, nothing else on screen is reset.
                            e.printStackTrace();
                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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

    private void initiateSDKPayment(String orderID) {
    }

    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(Check_out_page.this, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        });
    }

    private void checkPaymentStatus(final String transactionID, final String orderID) {
    }

    private void refundTheAmount(final String transactionID, String amount) {
    }


    /**
     * The address picked in Manage_address (request 12) becomes the order's address, and the
     * checkout is reloaded to show it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 12 that carries data counts. A cancelled pick
        // keeps the previous address id.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            change_address_id = data.getStringExtra("address_id");
            // The reload request carries only user_id and does not show the progress dialog.
            // change_address_id reaches the server later, as useraddress_id, when an order is
            // placed.
            My_check_out_list_process();
        }
    }

    /**
     * Reports a finished online payment to the server together with the address id and wallet
     * choice. On success it opens order tracking for the created order. The three string arguments
     * go into the form unchanged.
     */
    public Boolean After_payment_process(String transaction_id, String payment_id, String payment_status) {
        // payment_method is set to "Online" here whatever it held before, so this request always
        // reports an online payment.
        select_payment = "Online";
        Log.e("user_id", "" + user_id);
        Log.e("useraddress_id", "" + change_address_id);
        Log.e("payment_method", "" + select_payment);
        Log.e("wallet_usage", "" + wallet_balance);
        Log.e("transaction_id", "" + transaction_id);
        Log.e("payment_id", "" + payment_id);
        Log.e("payment_status", "" + payment_status);
        final OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("useraddress_id", change_address_id)
                    .addFormDataPart("payment_method", select_payment)
                    .addFormDataPart("wallet_usage", wallet_balance)
                    .addFormDataPart("transaction_id", transaction_id)
                    .addFormDataPart("payment_id", payment_id)
                    .addFormDataPart("payment_status", payment_status)
                    .build();
            final Request request = new Request.Builder()
                    .url(Url_list.PAYMENT_RESPONSE.getURL())
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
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
                    final String jsonData = response.body().string();
                    Log.e("response 1", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {

                                                // On success the response must contain an "order"
                                                // object with id and order_number, and both are
                                                // passed to Track_order as strings. finish then
                                                // removes the checkout, so back does not return to
                                                // an order that was already placed.
                                                JSONObject order = response_obj.getJSONObject("order");
                                                Intent i = new Intent(Check_out_page.this, Track_order.class);
                                                i.putExtra("order_id", "" + order.getString("id"));
                                                i.putExtra("order_no", "" + order.getString("order_number"));
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                finish();


                                            } else {
                                                // When success is false, the server's "message" is
                                                // shown and the user stays on the checkout.
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Log.e("ff", "" + ex);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
     * Places the order for the current cart, sending the chosen address id and the wallet choice
     * as wallet_usage "yes" or "no". The proceed row triggers it after the network check.
     */
    public Boolean Create_order_process() {
        Log.e("user_id", "" + user_id);
        Log.e("useraddress_id", "" + change_address_id);
        Log.e("wallet_usage", "" + wallet_balance);
        final OkHttpClient client = new OkHttpClient();
        try {
            // payment_method is the fixed text "COD" here, unlike After_payment_process, which
            // sends select_payment.
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("useraddress_id", change_address_id)
                    .addFormDataPart("payment_method", "COD")
                    .addFormDataPart("wallet_usage", wallet_balance)
                    .build();
            final Request request = new Request.Builder()
                    .url(Url_list.CREATE_ORDER.getURL())
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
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
                    final String jsonData = response.body().string();
                    Log.e("response 1", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {

                                                // On success the server's message is shown first,
                                                // then the order object is read. If "order" is
                                                // missing, getJSONObject throws into the catch after
                                                // the toast, and the screen stays open.
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                                JSONObject order = response_obj.getJSONObject("order");
                                                Intent i = new Intent(Check_out_page.this, Track_order.class);
                                                i.putExtra("order_id", "" + order.getString("id"));
                                                i.putExtra("order_no", "" + order.getString("order_number"));
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                finish();


                                            } else {
                                                // When success is false, the message is shown and
                                                // the user stays on this screen, where proceed can
                                                // be tapped again.
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Log.e("ff", "" + ex);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Check_out_page.this != null && !Check_out_page.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Check_out_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
     * Lists the non-alcoholic cart items read-only. Each row shows the name with its variant, the
     * quantity, the unit selling price and a line total computed here. It keeps a reference to the
     * activity's list, not a copy, so the activity's clear and add calls change what it reads.
     */
    public class Non_alcoholic_adapter extends RecyclerView.Adapter<Non_alcoholic_adapter.ViewHolder> {

        ArrayList<Check_out_bean> Wish_list_bean1;
        Activity context;


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image_product;
            public TextView tv_name, tv_quantity, tv_price, tv_total_price;
            public LinearLayout ly_minus, ly_plus, ly_row;
            /**
             * qty, sum and total_sell are scratch values that each bind overwrites, so nothing
             * carries over from one bind to the next.
             */
            public int qty = 1;
            double sum = 0, total_sell = 0;


            public ViewHolder(View view) {
                super(view);

                tv_name = view.findViewById(R.id.tv_name);
                tv_quantity = view.findViewById(R.id.tv_quantity);
                tv_price = view.findViewById(R.id.tv_price);
                tv_total_price = view.findViewById(R.id.tv_total_price);


            }


        }

        /**
         * Stores the list reference and the activity. The checkout response handler creates a new
         * adapter each time it fills this section.
         */
        public Non_alcoholic_adapter(Activity cnt, ArrayList<Check_out_bean> Wish_list_bean2) {
            Wish_list_bean1 = Wish_list_bean2;
            context = cnt;
        }

        @Override
        public Non_alcoholic_adapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checkout_single_item, viewGroup, false);
            return new Non_alcoholic_adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Non_alcoholic_adapter.ViewHolder holder, final int position) {
            try {


                // The name is the product name followed by the variant name in square brackets,
                // for example "Cola[500 ml]". Quantity and unit price are shown as the raw strings
                // from the bean.
                holder.tv_name.setText(Wish_list_bean1.get(position).getName() + "[" + Wish_list_bean1.get(position).getPv_name() + "]");
                holder.tv_quantity.setText(Wish_list_bean1.get(position).getQuantity());
                holder.tv_price.setText(Wish_list_bean1.get(position).getSelling_price());


                // An empty or "null" quantity counts as 1 for the line total, while the quantity
                // view still shows the raw text. Any other value must parse as an int, or the bind
                // stops in the catch with the row partly filled.
                if (Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("") || Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("null")) {
                    holder.qty = 1;
                } else {
                    holder.qty = Integer.parseInt(Wish_list_bean1.get(position).getQuantity());
                }

                // An empty or "null" selling price counts as 0. Anything else is parsed as a
                // double, so decimal prices such as "45.5" work.
                if (Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("") || Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("null")) {
                    holder.total_sell = 0;
                } else {
                    holder.total_sell = Double.parseDouble(Wish_list_bean1.get(position).getSelling_price());
                }

                // The line total is quantity times unit price as a double, shown in Java's double
                // form: quantity 3 at "40" shows "120.0", and quantity 2 at "45.5" shows "91.0".
                holder.sum = holder.qty * holder.total_sell;
                holder.tv_total_price.setText("" + holder.sum);


            } catch (Exception ex) {

            }
        }


        /**
         * Returning the position as the view type gives every row a type of its own. RecyclerView
         * then reuses a holder only for the same position, never rebinding it with another item.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }
    }

    /**
     * Same row binding as Non_alcoholic_adapter, used for the alcoholic list. Any change to how
     * rows are built or totalled has to be made in both classes.
     */
    public class Alcoholic_adapter extends RecyclerView.Adapter<Alcoholic_adapter.ViewHolder> {

        ArrayList<Check_out_bean> Wish_list_bean1;
        Activity context;


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image_product;
            public TextView tv_name, tv_quantity, tv_price, tv_total_price;
            public LinearLayout ly_minus, ly_plus, ly_row;
            public int qty = 1;
            double sum = 0, total_sell = 0;


            public ViewHolder(View view) {
                super(view);

                tv_name = view.findViewById(R.id.tv_name);
                tv_quantity = view.findViewById(R.id.tv_quantity);
                tv_price = view.findViewById(R.id.tv_price);
                tv_total_price = view.findViewById(R.id.tv_total_price);


            }


        }

        public Alcoholic_adapter(Activity cnt, ArrayList<Check_out_bean> Wish_list_bean2) {
            Wish_list_bean1 = Wish_list_bean2;
            context = cnt;
        }

        @Override
        public Alcoholic_adapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checkout_single_item, viewGroup, false);
            return new Alcoholic_adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Alcoholic_adapter.ViewHolder holder, final int position) {
            try {


                // Same rules as the non-alcoholic rows: the variant in brackets, an empty or
                // "null" quantity counting as 1, and an empty or "null" price counting as 0.
                holder.tv_name.setText(Wish_list_bean1.get(position).getName() + "[" + Wish_list_bean1.get(position).getPv_name() + "]");
                holder.tv_quantity.setText(Wish_list_bean1.get(position).getQuantity());
                holder.tv_price.setText(Wish_list_bean1.get(position).getSelling_price());


                if (Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("") || Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("null")) {
                    holder.qty = 1;
                } else {
                    holder.qty = Integer.parseInt(Wish_list_bean1.get(position).getQuantity());
                }

                if (Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("") || Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("null")) {
                    holder.total_sell = 0;
                } else {
                    holder.total_sell = Double.parseDouble(Wish_list_bean1.get(position).getSelling_price());
                }

                // Line total as in the other adapter; for example, quantity 4 at "25" shows
                // "100.0".
                holder.sum = holder.qty * holder.total_sell;
                holder.tv_total_price.setText("" + holder.sum);


            } catch (Exception ex) {

            }
        }


        /**
         * As in the other adapter, the position doubles as the view type, which keeps each holder
         * tied to its one position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }
    }
}
