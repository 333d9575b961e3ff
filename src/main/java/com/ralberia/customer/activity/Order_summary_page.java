/*
 * Loads one order's details from the server and shows them as a read-only summary, with separate
 * alcoholic and non-alcoholic item lists, the totals and the payment and date lines. The activity
 * reads the order id and number from its launch extras, checks connectivity with
 * prepareExecuteAsync, then posts the id with My_order_details_process. The OkHttp callback runs
 * off the main thread, so every view change goes through runOnUiThread after the activity is
 * confirmed not finishing. A successful response refills two shared lists of Check_out_bean, which
 * the two inner adapters render row by row. Returning from the feedback screen runs the same fetch
 * again.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order_summary_page extends AppCompatActivity {
    LinearLayout ly_back;
    NestedScrollView ly_ns_scroll;
    LinearLayout ly_all_non_alcohol, ly_all_alcohol;
    LinearLayout ly_feedback;
    TextView tv_payment_type,order_date;
    RecyclerView rv_non_alcohol;
    TextView tv_delivery_charge, tv_alcoholic_sub_total, tv_non_alcoholic_sub_total;
    RecyclerView rv_alcohol;
    LinearLayout ly_proceed;
    /**
     * order_id and order_no start empty and are replaced only when the launch intent carries
     * extras; Bundle.getString returns null for a missing key, so either can become null.
     */
    String user_id, order_id = "", order_no = "";
    MyProgressDialog_white progressDialog;
    /**
     * Both lists are created once in init and then cleared and refilled on every successful
     * response; each adapter keeps a reference to the same list object rather than a copy.
     */
    ArrayList<Check_out_bean> Check_out_bean1_alcoholic;
    ArrayList<Check_out_bean> Check_out_bean1_non_alcoholic;
    TextView tv_total_amount, tv_all_total;
    LinearLayout ly_change_address;
    String change_address_id = "";
    TextView tv_tax, tv_non_alcohol, tv_alcohol, tv_order_no;

    /**
     * Recreated on every refill of the lists rather than notified of changes, so a reload always
     * binds a fresh adapter.
     */
    Alcoholic_adapter Alcoholic_adapter1;
    Non_alcoholic_adapter Non_alcoholic_adapter1;
    /**
     * Holds the last values parsed from the response; each one falls back to 0 when the server
     * sends an empty string or a JSON null.
     */
    int deliverycharge = 0, taxes = 0, addontotal = 0, subtotal;
    StringBuilder str = new StringBuilder(200);
    StringBuilder alcoho_stokist_address = new StringBuilder(200);
    StringBuilder non_alcoho_stokist_address = new StringBuilder(200);
    /**
     * Holds the server's review flag; only the value "no", in any case, makes the feedback button
     * visible.
     */
    String review = "";
    String s_alcohol = "", s_non_alcohol = "";
    String registration_number_al = "", registration_number_non_al = "";
    String gst_no_al = "", gst_no_non_al = "";

    /**
     * user_id is read from the shared preferences before init runs, so it is already set when the
     * views are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_summary_page);
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        init();
    }

    /**
     * Binds every view, sets up both lists, then starts the first fetch only when extras are
     * present and the device is online; listeners are attached last, whatever the outcome of the
     * fetch.
     */
    public void init() {
        total_cart_amount = 0;

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_change_address = (LinearLayout) findViewById(R.id.ly_change_address);
        ly_all_non_alcohol = (LinearLayout) findViewById(R.id.ly_all_non_alcohol);
        ly_all_alcohol = (LinearLayout) findViewById(R.id.ly_all_alcohol);
        ly_ns_scroll = (NestedScrollView) findViewById(R.id.ly_ns_scroll);
        ly_feedback = (LinearLayout) findViewById(R.id.ly_feedback);
        tv_delivery_charge = (TextView) findViewById(R.id.tv_delivery_charge);
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);
        order_date = (TextView) findViewById(R.id.order_date);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_alcohol = (TextView) findViewById(R.id.tv_alcohol);
        tv_non_alcohol = (TextView) findViewById(R.id.tv_non_alcohol);

        tv_tax = (TextView) findViewById(R.id.tv_tax);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);

        tv_non_alcoholic_sub_total = (TextView) findViewById(R.id.tv_non_alcoholic_sub_total);
        tv_alcoholic_sub_total = (TextView) findViewById(R.id.tv_alcoholic_sub_total);

        tv_all_total = (TextView) findViewById(R.id.tv_all_total);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        tv_alcohol = (TextView) findViewById(R.id.tv_alcohol);
        tv_non_alcohol = (TextView) findViewById(R.id.tv_non_alcohol);


        rv_alcohol = (RecyclerView) findViewById(R.id.rv_alcohol);
        rv_non_alcohol = (RecyclerView) findViewById(R.id.rv_non_alcohol);
        // The clear calls on freshly created lists have no effect; the lists start empty either
        // way.
        Check_out_bean1_alcoholic = new ArrayList<>();
        Check_out_bean1_alcoholic.clear();
        Check_out_bean1_non_alcoholic = new ArrayList<>();
        Check_out_bean1_non_alcoholic.clear();


        // Cancelable, so the user can dismiss the spinner with back while the request is still
        // running; the callbacks dismiss it again on completion, which does nothing if it is
        // already gone.
        progressDialog = new MyProgressDialog_white(this);
        progressDialog.setCancelable(true);
        // Both RecyclerViews get their own vertical LinearLayoutManager; a manager instance cannot
        // be shared between two views.
        rv_alcohol.setHasFixedSize(true);

        LinearLayoutManager layoutManager_review = new LinearLayoutManager(this);
        rv_alcohol.setLayoutManager(layoutManager_review);
        rv_alcohol.setNestedScrollingEnabled(true);

        rv_non_alcohol.setHasFixedSize(true);
        LinearLayoutManager layoutManager_review1 = new LinearLayoutManager(this);
        rv_non_alcohol.setLayoutManager(layoutManager_review1);
        rv_non_alcohol.setNestedScrollingEnabled(true);

        // Without extras no request is sent and the page keeps whatever its layout shows by
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
            order_no = bundle.getString("order_no");
            Log.e("order_id",""+order_id);
            tv_order_no.setText("" + order_no);
            // The spinner is shown only after the connectivity check passes, so the offline path
            // never displays it.
            if (prepareExecuteAsync()) {
                progressDialog.show();
                My_order_details_process();
            }
        }


        onclick();
    }

    /**
     * Attaches the click handlers: feedback opens Feedback_page for a result, back closes the
     * page, and the two section titles each open an informational dialog.
     */
    public void onclick() {
        ly_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i1 = new Intent(Order_summary_page.this, Feedback_page.class);
                i1.putExtra("order_id",order_id);
                i1.putExtra("order_no",order_no);
                // Request code 12 is the value onActivityResult checks to trigger a reload when
                // this screen returns.
                startActivityForResult(i1, 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each tap builds and shows a new dialog instance; nothing keeps a reference to the
        // previous one.
        tv_alcohol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Order_summary_page.this);

                // The content root is passed only so the inflated layout gets proper layout
                // params; attachToRoot is false, so the view is not added to the activity.
                ViewGroup viewGroup = findViewById(android.R.id.content);

                //then we will inflate the custom alert dialog xml that we created
                final View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.alcohol_page, viewGroup, false);

                //setting the view of the builder to our custom view that we already inflated
                builder.setView(dialogView);

                //finally creating the alert dialog and displaying it
                final AlertDialog alertDialog = builder.create();

                // The window exists once create() has returned, so the background can be cleared
                // before show; the transparent drawable lets the layout's own background and shape
                // show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                ImageView text = (ImageView) dialogView.findViewById(R.id.image_cancel);

                // if decline button is clicked, close the custom dialog
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        // Uses the same alcohol_page layout and the same cancel wiring as the alcoholic title, so
        // both titles open an identical dialog.
        tv_non_alcohol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Order_summary_page.this);

                ViewGroup viewGroup = findViewById(android.R.id.content);

                //then we will inflate the custom alert dialog xml that we created
                final View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.alcohol_page, viewGroup, false);

                //setting the view of the builder to our custom view that we already inflated
                builder.setView(dialogView);

                //finally creating the alert dialog and displaying it
                final AlertDialog alertDialog = builder.create();

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                ImageView text = (ImageView) dialogView.findViewById(R.id.image_cancel);

                // if decline button is clicked, close the custom dialog
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });
    }


    /**
     * Sends the order id as a multipart form POST and handles the reply asynchronously. It returns
     * true as soon as the call is enqueued, whatever the server later answers, and false only when
     * building or enqueuing throws; both callers ignore the returned value.
     */
    public Boolean My_order_details_process() {
        // A new client is built on every call, so nothing is pooled between the first load and a
        // reload.
        OkHttpClient client = new OkHttpClient();
        try {

            final RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("order_id", order_id)
                    .build();
            final Request request = new Request.Builder()
                    .url(Url_list.ORDER_DETAILS.getURL())
                    .post(requestBody)
                    .build();

            // OkHttp runs both callback methods on a background thread, which is why every branch
            // below hands its view work to runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                    // On a network failure the scroll view is still revealed and the spinner
                    // dismissed, so the page never stays hidden behind the spinner.
                    if (Order_summary_page.this != null && !Order_summary_page.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "" + getString(R.string.offline), (Toast.LENGTH_LONG));
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ly_ns_scroll.setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only 2xx responses are parsed; any other status falls to the generic error
                    // toast in the else branch.
                    if (response.isSuccessful()) {


                        // The body can be read only once, so it is kept in jsonData for both
                        // logging and parsing.
                        String jsonData = response.body().string();
                        Log.e("response", jsonData);
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            // The UI work is skipped when the activity is finishing, so a response
                            // that arrives after the user left never touches its views.
                            if (Order_summary_page.this != null && !Order_summary_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ly_ns_scroll.setVisibility(View.VISIBLE);
                                            progressDialog.dismiss();
                                            // When success is false, the server's data field is
                                            // shown as the error text instead of being parsed as
                                            // an object.
                                            if (response_obj.getBoolean("success")) {
                                                Check_out_bean1_alcoholic.clear();
                                                Check_out_bean1_non_alcoholic.clear();
                                                review = response_obj.getString("review");
                                                // For example, review "No" shows the feedback button
                                                // and "yes" hides it; INVISIBLE still keeps its
                                                // space in the layout.
                                                if (review.equalsIgnoreCase("no")) {
                                                    ly_feedback.setVisibility(View.VISIBLE);
                                                } else {
                                                    ly_feedback.setVisibility(View.INVISIBLE);
                                                }


                                                // getString returns "null" for a JSON null, so this
                                                // test catches both a missing value and an empty
                                                // string. getInt then converts a number or a numeric
                                                // string, and any fractional part is dropped.
                                                if (!response_obj.getString("subtotal").equalsIgnoreCase("null") && !response_obj.getString("subtotal").equalsIgnoreCase("")) {
                                                    subtotal = response_obj.getInt("subtotal");
                                                } else {
                                                    subtotal = 0;
                                                }
                                                // subtotal is shown in the alcoholic subtotal view
                                                // and addontotal in the non-alcoholic one, as raw
                                                // integers without any formatting.
                                                tv_alcoholic_sub_total.setText("" + subtotal);

                                                if (!response_obj.getString("addontotal").equalsIgnoreCase("null") && !response_obj.getString("addontotal").equalsIgnoreCase("")) {
                                                    addontotal = response_obj.getInt("addontotal");
                                                } else {
                                                    addontotal = 0;
                                                }
                                                tv_non_alcoholic_sub_total.setText("" + addontotal);

                                                // A delivery charge of "0" takes the else branch,
                                                // which shows the same 0 that getInt would have
                                                // produced.
                                                if (!response_obj.getString("deliverycharge").equalsIgnoreCase("null") && !response_obj.getString("deliverycharge").equalsIgnoreCase("") && !response_obj.getString("deliverycharge").equalsIgnoreCase("0")) {
                                                    deliverycharge = response_obj.getInt("deliverycharge");
                                                    tv_delivery_charge.setText("" + deliverycharge);
                                                } else {
                                                    deliverycharge = 0;
                                                    tv_delivery_charge.setText("" + deliverycharge);
                                                }
                                                if (!response_obj.getString("taxes").equalsIgnoreCase("null") && !response_obj.getString("taxes").equalsIgnoreCase("")) {
                                                    taxes = response_obj.getInt("taxes");
                                                } else {
                                                    taxes = 0;
                                                }
                                                tv_tax.setText("" + taxes);


                                                // The grand total is the server's carttotal string
                                                // shown as is; it is not computed from the subtotal,
                                                // add-on, delivery and tax values shown above it.
                                                tv_total_amount.setText(response_obj.getString("carttotal"));
                                                // optJSONObject returns null when data is missing or
                                                // not an object; the next line would then throw and
                                                // land in the catch below, which only logs, leaving
                                                // the remaining views unchanged.
                                                final JSONObject response_obj1 = response_obj.optJSONObject("data");
                                                tv_payment_type.setText("Paid : "+response_obj1.getString("payment_method"));
                                                order_date.setText(response_obj1.getString("order_date")+" At "+response_obj1.getString("order_time"));
                                                // The order lines sit inside data, not at the top
                                                // level of the response.
                                                final JSONArray jsonArray = response_obj1.optJSONArray("ordervariants");

                                                // isNull(0) is also true for an empty array, because
                                                // an index out of range reads as null, so an order
                                                // with no lines hides both sections.
                                                if (!jsonArray.isNull(0)) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject team = jsonArray.getJSONObject(i);
                                                        // Only a type equal to "Alcoholic", ignoring case,
                                                        // goes to the alcoholic list; any other type value
                                                        // goes to the non-alcoholic list.
                                                        if (team.getString("type").equalsIgnoreCase("Alcoholic")) {
                                                            Check_out_bean Category_bean2 = new Check_out_bean();
                                                            Category_bean2.setId(team.getString("id"));
                                                            Category_bean2.setQuantity(team.getString("quantity"));
                                                            Category_bean2.setType(team.getString("type"));
                                                            // The line's own id is stored as both id and pricing
                                                            // id, and its single price as both MRP and selling
                                                            // price.
                                                            Category_bean2.setProductvariantpricing_id(team.getString("id"));
                                                            Category_bean2.setMrp(team.getString("price"));
                                                            Category_bean2.setSelling_price(team.getString("price"));
                                                            // The nested productvariant object is read only when
                                                            // productvariant_id is set; if the id is set but the
                                                            // object is absent, getJSONObject throws and the
                                                            // rest of the rendering stops, with the exception
                                                            // only logged.
                                                            if (!team.getString("productvariant_id").equalsIgnoreCase("") && !team.getString("productvariant_id").equalsIgnoreCase("null")) {
                                                                JSONObject productvariant = team.getJSONObject("productvariant");
                                                                Category_bean2.setProductvariant_id(productvariant.getString("id"));
                                                                Category_bean2.setPv_name(productvariant.getString("name"));

                                                                // The product name and photo come two levels down,
                                                                // from productvariant.product; without a product_id
                                                                // they stay empty, so the row name shows just the
                                                                // variant in brackets.
                                                                if (!productvariant.getString("product_id").equalsIgnoreCase("null") && !productvariant.getString("product_id").equalsIgnoreCase("")) {
                                                                    JSONObject product = productvariant.getJSONObject("product");
                                                                    Category_bean2.setProduct_id(product.getString("id"));
                                                                    Category_bean2.setName(product.getString("name"));
                                                                    Category_bean2.setPhoto(product.getString("photo"));
                                                                } else {
                                                                    Category_bean2.setProduct_id("");
                                                                    Category_bean2.setName("");
                                                                    Category_bean2.setPhoto("");
                                                                }
                                                            } else {
                                                                Category_bean2.setProductvariant_id("");
                                                                Category_bean2.setPv_name("");
                                                                Category_bean2.setProduct_id("");
                                                                Category_bean2.setName("");
                                                                Category_bean2.setPhoto("");
                                                            }
                                                            // Stockist fields are not part of this response and
                                                            // are set to empty strings.
                                                            Category_bean2.setStokist_id("");
                                                            Category_bean2.setS_name("");
                                                            Check_out_bean1_alcoholic.add(Category_bean2);

                                                        } else {
                                                            // Filled the same way as the alcoholic branch,
                                                            // except when the variant is missing, as noted
                                                            // below.
                                                            Check_out_bean Category_bean2 = new Check_out_bean();
                                                            Category_bean2.setId(team.getString("id"));
                                                            Category_bean2.setQuantity(team.getString("quantity"));
                                                            Category_bean2.setType(team.getString("type"));
                                                            Category_bean2.setProductvariantpricing_id(team.getString("id"));
                                                            Category_bean2.setMrp(team.getString("price"));
                                                            Category_bean2.setSelling_price(team.getString("price"));
                                                            if (!team.getString("productvariant_id").equalsIgnoreCase("") && !team.getString("productvariant_id").equalsIgnoreCase("null")) {
                                                                JSONObject productvariant = team.getJSONObject("productvariant");
                                                                Category_bean2.setProductvariant_id(productvariant.getString("id"));
                                                                Category_bean2.setPv_name(productvariant.getString("name"));

                                                                if (!productvariant.getString("product_id").equalsIgnoreCase("null") && !productvariant.getString("product_id").equalsIgnoreCase("")) {
                                                                    JSONObject product = productvariant.getJSONObject("product");
                                                                    Category_bean2.setProduct_id(product.getString("id"));
                                                                    Category_bean2.setName(product.getString("name"));
                                                                    Category_bean2.setPhoto(product.getString("photo"));
                                                                } else {
                                                                    Category_bean2.setProduct_id("");
                                                                    Category_bean2.setName("");
                                                                    Category_bean2.setPhoto("");
                                                                }
                                                            } else {
                                                                Category_bean2.setProductvariant_id("");
                                                                Category_bean2.setPv_name("");
                                                                Category_bean2.setProduct_id("");
                                                                Category_bean2.setName("");
                                                                Category_bean2.setPhoto("");
                                                                // Unlike the alcoholic branch, a non-alcoholic line
                                                                // with no variant also loses its pricing id and gets
                                                                // price "0", so its row total shows 0.0.
                                                                Category_bean2.setProductvariantpricing_id("");
                                                                Category_bean2.setMrp("0");
                                                                Category_bean2.setSelling_price("0");
                                                            }
                                                            Category_bean2.setStokist_id("");
                                                            Category_bean2.setS_name("");
                                                            Check_out_bean1_non_alcoholic.add(Category_bean2);
                                                        }


                                                        // These checks run after every element rather than
                                                        // once after the loop, so each pass rebuilds the
                                                        // adapters; after the last element the visibility
                                                        // and adapters match the complete lists.
                                                        if (Check_out_bean1_alcoholic.size() > 0) {
                                                            ly_all_alcohol.setVisibility(View.VISIBLE);
                                                            Alcoholic_adapter1 = new Alcoholic_adapter(Order_summary_page.this, Check_out_bean1_alcoholic);
                                                            rv_alcohol.setAdapter(Alcoholic_adapter1);

                                                        } else {
                                                            ly_all_alcohol.setVisibility(View.GONE);

                                                        }

                                                        if (Check_out_bean1_non_alcoholic.size() > 0) {
                                                            ly_all_non_alcohol.setVisibility(View.VISIBLE);
                                                            Non_alcoholic_adapter1 = new Non_alcoholic_adapter(Order_summary_page.this, Check_out_bean1_non_alcoholic);
                                                            rv_non_alcohol.setAdapter(Non_alcoholic_adapter1);

                                                        } else {
                                                            ly_all_non_alcohol.setVisibility(View.GONE);

                                                        }

                                                    }

                                                } else {

                                                    // With no lines both sections are hidden, and the
                                                    // adapters from an earlier load stay attached but
                                                    // out of view.
                                                    ly_all_alcohol.setVisibility(View.GONE);
                                                    ly_all_non_alcohol.setVisibility(View.GONE);
                                                }

                                                // The section titles are set in code after parsing,
                                                // on every successful load.
                                                tv_alcohol.setText("Alcoholic");
                                                tv_non_alcohol.setText("Non-alcoholic");


                                            } else {
                                                // The Toast is centred on screen, the same way every
                                                // message on this page is shown.
                                                Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("data"), (Toast.LENGTH_LONG));
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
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
                            // A body that is not JSON is reported as a failed request.
                            if (Order_summary_page.this != null && !Order_summary_page.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ly_ns_scroll.setVisibility(View.VISIBLE);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Order_summary_page.this, getString(R.string.Something), (Toast.LENGTH_LONG));
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {

                        if (Order_summary_page.this != null && !Order_summary_page.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ly_ns_scroll.setVisibility(View.VISIBLE);

                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Order_summary_page.this, getString(R.string.Something), (Toast.LENGTH_LONG));
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }
                            });
                        }
                    }
                }
            });
            // Reaching here means only that the call was queued; the result arrives later through
            // the callback.
            return true;
        } catch (Exception ex) {
            Log.e("ss", "" + ex);
            return false;
        }
    }


    /**
     * Returns true only when MyApplication reports a connection. When offline it reveals the
     * content, dismisses the spinner and shows the offline toast; any exception from the check
     * gives false without a message.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                ly_ns_scroll.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), (Toast.LENGTH_LONG));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }


    int total_cart_amount = 0;

    /**
     * Renders the non-alcoholic lines from the list it was given. Each row shows name[variant],
     * quantity, unit price and a line total calculated at bind time.
     */
    public class Non_alcoholic_adapter extends RecyclerView.Adapter<Non_alcoholic_adapter.ViewHolder> {

        ArrayList<Check_out_bean> Wish_list_bean1;
        Activity context;


        /**
         * Keeps the list reference it is given, so later changes to that list appear in this
         * adapter.
         */
        public Non_alcoholic_adapter(Activity cnt, ArrayList<Check_out_bean> data) {
            Wish_list_bean1 = data;
            context = cnt;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checkout_single_item, viewGroup, false);
            ViewHolder myViewHolder = new ViewHolder(view);
            return myViewHolder;


        }

        /**
         * An empty or "null" quantity counts as 1 and an empty or "null" price as 0.0. A value
         * that fails to parse throws, and the empty catch leaves the row only partly updated.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {

                // A missing product name gives a label that is just the variant in brackets, for
                // example "[750ml]".
                holder.tv_name.setText(Wish_list_bean1.get(position).getName() + "[" + Wish_list_bean1.get(position).getPv_name() + "]");
                holder.tv_quantity.setText(Wish_list_bean1.get(position).getQuantity());
                holder.tv_price.setText(Wish_list_bean1.get(position).getSelling_price());

                if (!Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("") && !Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("null")) {
                    holder.qty = Integer.parseInt(Wish_list_bean1.get(position).getQuantity());
                } else {
                    holder.qty = 1;
                }
                if (!Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("") && !Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("null")) {
                    holder.total_sell = (Double.parseDouble(Wish_list_bean1.get(position).getSelling_price()));
                } else {
                    holder.total_sell = 0.0;
                }
                // Worked example: quantity "3" and price "120.50" give 3 × 120.5 = 361.5,
                // displayed as "361.5"; a price of "80" with quantity "2" shows "160.0", because
                // the sum is a double.
                holder.sum = holder.qty * holder.total_sell;

                holder.tv_total_price.setText("" + holder.sum);

            } catch (Exception e) {
            }
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView never reuses a
         * holder from one position at another.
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
         * Only the four TextViews are bound; the image and the plus, minus and row layout fields
         * are never looked up, so they stay null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image_product;
            public LinearLayout ly_plus,ly_minus,ly_row;
            public TextView tv_name, tv_quantity, tv_price, tv_total_price;
            /**
             * Per-row working values; each bind sets qty and total_sell before sum is computed, so
             * a recycled holder carries nothing over from a previous bind unless parsing throws
             * first.
             */
            double sum = 0, total_sell = 0;
            public int qty = 1;

            public ViewHolder(
                    View view) {
                super(view);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
            }

        }

    }

    /**
     * Same rendering as Non_alcoholic_adapter, applied to the alcoholic list with the same row
     * layout and the same line-total calculation.
     */
    public class Alcoholic_adapter extends RecyclerView.Adapter<Alcoholic_adapter.ViewHolder> {

        ArrayList<Check_out_bean> Wish_list_bean1;
        Activity context;


        public Alcoholic_adapter(Activity cnt, ArrayList<Check_out_bean> data) {
            Wish_list_bean1 = data;
            context = cnt;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_single_item, parent, false);
            ViewHolder myViewHolder = new ViewHolder(view);
            return myViewHolder;
        }

        /**
         * Uses the same defaults as the other adapter: quantity 1 when empty or "null", price 0.0
         * when empty or "null", and a silent stop on a parse error.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {

                holder.tv_name.setText(Wish_list_bean1.get(position).getName() + "[" + Wish_list_bean1.get(position).getPv_name() + "]");
                holder.tv_quantity.setText(Wish_list_bean1.get(position).getQuantity());
                holder.tv_price.setText(Wish_list_bean1.get(position).getSelling_price());

                if (!Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("") && !Wish_list_bean1.get(position).getQuantity().equalsIgnoreCase("null")) {
                    holder.qty = Integer.parseInt(Wish_list_bean1.get(position).getQuantity());
                } else {
                    holder.qty = 1;
                }
                if (!Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("") && !Wish_list_bean1.get(position).getSelling_price().equalsIgnoreCase("null")) {
                    holder.total_sell = (Double.parseDouble(Wish_list_bean1.get(position).getSelling_price()));
                } else {
                    holder.total_sell = 0.0;
                }
                holder.sum = holder.qty * holder.total_sell;

                holder.tv_total_price.setText("" + holder.sum);

            } catch (Exception e) {
            }
        }

        /**
         * As in the other adapter, each position is its own view type, which turns off holder
         * reuse between rows.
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
         * The ImageView and the plus, minus and row layout fields are declared but never bound
         * here.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image_product;
            public LinearLayout ly_plus,ly_minus,ly_row;
            public TextView tv_name, tv_quantity, tv_price, tv_total_price;
            double sum = 0, total_sell = 0;
            public int qty = 1;

            public ViewHolder(View view) {
                super(view);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
            }

        }

    }

    /**
     * Runs when Feedback_page returns. The result code is not checked, so a cancelled feedback
     * screen still triggers the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the order details after returning from the feedback screen
        if (requestCode == 12) {
            // The reload goes through the same connectivity check but does not show the spinner,
            // so the old data stays on screen until the response replaces it.
            if (prepareExecuteAsync()) {
                My_order_details_process();
            }
        }
    }

}
