/*
 * Shows the signed-in user's cart for the category and address passed in the launching intent,
 * lets the user change line quantities, and then moves on to an add-on page or straight to
 * checkout. onCreate reads the stored user id, and init binds the views, reads the intent extras
 * and starts My_cart_list_process. That method posts to MY_CART and fills Cart_bean1, which
 * Message_adapter shows as rows. Each row's plus and minus buttons call Add_cart_process or
 * Remove_cart_process, which post to ADD_CART or REMOVE_CART and rewrite the summary from the
 * server's figures. All OkHttp callbacks apply their results through runOnUiThread and do nothing
 * once the activity is finishing.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Cart_bean;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the initial load, the refresh controls, the row buttons
 * and the network callbacks. The callbacks write these fields only inside runOnUiThread blocks, so
 * all reads and writes happen on the UI thread.
 */
public class Cart_page extends AppCompatActivity {
    RecyclerView horizontal_recycler_view;
    /**
     * Holds the cart lines from the most recent load. This same list object is handed to
     * Message_adapter, so clearing it or removing from it changes what the adapter shows. The
     * proceed and skip buttons refuse to leave the screen while it is empty.
     */
    ArrayList<Cart_bean> Cart_bean1;
    Message_adapter Message_adapter1;
    String user_id;
    /**
     * Copied from the launching intent and forwarded unchanged to the next screen. category_image
     * has no initial value, so it stays null when the activity starts without extras.
     */
    String category_id = "", category_name = "", change_address_id = "", category_image;
    /**
     * These are the summary figures shown in tv_cart_item. A load sets carttotal from the server
     * and cartcount from the number of returned lines, while add and remove take both values from
     * the server's response. Failure paths reset both to zero. For example, 3 lines totalling 450
     * display as "3 ITEMS | ₹450".
     */
    int carttotal = 0, cartcount = 0;
    TextView tv_message, tv_refresh, tv_cart_item, tv_cart_value;
    LinearLayout ly_back, ly_no_data_layout, ly_proceed, ly_skip;
    /**
     * A single dialog is shared by the load and by both row buttons. Any callback's dismiss closes
     * it, even if another request is still running.
     */
    MyProgressDialog_white progressDialog;

    /**
     * Load outcomes call setRefreshing(false) to stop the spinner that a swipe starts; nothing
     * else turns it off.
     */
    public SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_page);
        // Read once here, with a null default, and sent as the user_id form field in every request
        // this screen makes. A later change to the stored id is not seen until the activity is
        // created again.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        init();
    }


    /**
     * Binds the views, gives the list a vertical LinearLayoutManager, reads the extras, starts the
     * first load and then attaches the listeners. The response cannot be applied before onclick()
     * has run, because the callback's UI work is posted to the UI thread, which is still busy
     * running init.
     */
    private void init() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        tv_refresh = findViewById(R.id.tv_refresh);
        tv_cart_item = findViewById(R.id.tv_cart_item);
        tv_cart_value = findViewById(R.id.tv_cart_value);
        ly_back = findViewById(R.id.ly_back);
        ly_proceed = findViewById(R.id.ly_proceed);
        ly_skip = findViewById(R.id.ly_skip);
        Cart_bean1 = new ArrayList<>();
        Cart_bean1.clear();
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        progressDialog = new MyProgressDialog_white(this);
        // Being cancelable lets the user dismiss the dialog with back. The request keeps running,
        // and its callback still updates the screen.
        progressDialog.setCancelable(true);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes need not re-measure the list view itself.
        horizontal_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        horizontal_recycler_view.setLayoutManager(mLayoutManager);
        Bundle bundle = getIntent().getExtras();
        // The first load runs only when extras are present. Launched without extras, the list
        // stays empty, and proceed and skip show only the "add some product" toast.
        if (bundle != null) {
            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            change_address_id = bundle.getString("address_id");
            category_image = bundle.getString("category_image");
            // prepareExecuteAsync returns false when offline, after it has already drawn the
            // offline state, so the dialog is shown only when a request is actually sent. The
            // counters are cleared so that a failed load leaves no figures from earlier.
            if (prepareExecuteAsync()) {
                progressDialog.show();
                carttotal = 0;
                cartcount = 0;
                My_cart_list_process();
            }
        }
        onclick();
    }

    /**
     * Wires the four controls. Proceed and skip share the same non-empty-cart guard and the same
     * extras, and differ only in the screen they open.
     */
    private void onclick() {
        ly_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one loaded line is required. The extras are built with "" + value, so a
                // null field arrives at the next screen as the text "null", and cartcount arrives
                // as a decimal string such as "3".
                if (Cart_bean1.size() > 0) {
                    Intent i = new Intent(Cart_page.this, Add_on_page.class);
                    i.putExtra("category_id", "" + category_id);
                    i.putExtra("category_name", "" + category_name);
                    i.putExtra("address_id", "" + change_address_id);
                    i.putExtra("category_image", "" + category_image);
                    i.putExtra("cartcount", "" + cartcount);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Finishing removes this screen from the back stack, so going back from
                    // Add_on_page does not return to this cart. Its pending callbacks then see
                    // isFinishing and skip their UI work.
                    finish();
                    return;
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please add some product in your cart", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Sends the same extras straight to Check_out_page, skipping Add_on_page.
        ly_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Cart_bean1.size() > 0) {
                    Intent i = new Intent(Cart_page.this, Check_out_page.class);
                    i.putExtra("category_id", "" + category_id);
                    i.putExtra("category_name", "" + category_name);
                    i.putExtra("address_id", "" + change_address_id);
                    i.putExtra("category_image", "" + category_image);
                    i.putExtra("cartcount", "" + cartcount);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                    return;
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please add some product in your cart", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the activity is finishing, in-flight callbacks skip their runOnUiThread
                // blocks.
                finish();
            }
        });

        // Plays the shared scale animation on the control, then checks connectivity. When online,
        // it hides the error layout, the list and the refresh control itself while the reload
        // runs; a hidden control cannot be tapped again. No progress dialog is shown on this path.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_refresh.startAnimation(MyApplication.scale);
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    My_cart_list_process();
                }
            }
        });

        // Performs the same reset as the refresh control but keeps the list visible, so the old
        // rows stay on screen under the spinner until the response replaces them.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);
                    My_cart_list_process();
                }

            }
        });

    }

    /**
     * Posts user_id as a multipart form to MY_CART and returns as soon as the call is queued. true
     * means only that the request was queued, and false means building it threw. The list,
     * counters and views change later, in the callbacks. A new OkHttpClient is built for each
     * call.
     */
    public Boolean My_cart_list_process() {
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();
            Request request = new Request.Builder().url(Url_list.MY_CART.getURL()).post(requestBody).build();
            // OkHttp runs these callbacks on a background thread, so every view change below is
            // wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                        Cart_page.this.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                swipeContainer.setRefreshing(false);
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText("" + String.valueOf(e));
                                horizontal_recycler_view.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.VISIBLE);
                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                cartcount = 0;
                                carttotal = 0;
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A non-2xx status skips parsing and goes to the generic-message branch at the
                    // end of this callback.
                    if (response.isSuccessful()) {
                        // The whole body is read and parsed on the background thread. A body that
                        // is not valid JSON throws into the outer catch, which draws the error
                        // state.
                        final String jsonData = response.body().string();
                        Log.e("response", jsonData);
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                                Cart_page.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // The server's "success" flag decides between filling
                                            // the list and showing its "message". If "success" is
                                            // missing, getBoolean throws into the inner catch
                                            // after the dialog is already dismissed, so the rest
                                            // of the UI is left as it was.
                                            if (response_obj.getBoolean("success")) {
                                                // Clearing first makes a reload replace the lines
                                                // instead of appending to them. The adapter keeps
                                                // pointing at this same list.
                                                Cart_bean1.clear();
                                                swipeContainer.setRefreshing(false);
                                                tv_message.setVisibility(View.GONE);
                                                tv_message.setText("You're offline!");
                                                horizontal_recycler_view.setVisibility(View.VISIBLE);
                                                tv_refresh.setVisibility(View.GONE);
                                                ly_no_data_layout.setVisibility(View.GONE);

                                                // getString returns "null" for a JSON null, so a
                                                // null or empty total counts as 0. Otherwise getInt
                                                // also accepts a numeric string, so "450" becomes
                                                // 450.
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")) {
                                                    carttotal = 0;
                                                } else {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                // optJSONArray returns null when "data" is missing
                                                // or is not an array.
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // cartcount becomes the number of returned lines,
                                                    // and the summary text is rewritten on every pass
                                                    // with the same values. The summary is updated only
                                                    // when at least one line is returned.
                                                    cartcount = jsonArray.length();

                                                    tv_cart_item.setText("" + cartcount + " ITEMS | \u20B9" + carttotal);
                                                    final JSONObject team = jsonArray.getJSONObject(i);
                                                    // Each array element becomes one Cart_bean, with id,
                                                    // quantity and stokist_id copied as strings.
                                                    Cart_bean Category_bean2 = new Cart_bean();
                                                    Category_bean2.setId(team.getString("id"));
                                                    Category_bean2.setQuantity(team.getString("quantity"));
                                                    Category_bean2.setStokist_id(team.getString("stokist_id"));
                                                    // When product_id is "null" or empty, the line gets
                                                    // a blank name and photo. Otherwise the nested
                                                    // "product" object must exist, or getJSONObject
                                                    // throws into the inner catch and the remaining
                                                    // lines and the adapter update are skipped.
                                                    if (team.getString("product_id").equalsIgnoreCase("null") || team.getString("product_id").equalsIgnoreCase("")) {
                                                        Category_bean2.setProduct_id("");
                                                        Category_bean2.setName("");
                                                        Category_bean2.setPhoto("");
                                                    } else {
                                                        JSONObject product = team.getJSONObject("product");
                                                        Category_bean2.setProduct_id(product.getString("id"));
                                                        Category_bean2.setName(product.getString("name"));
                                                        Category_bean2.setPhoto(product.getString("photo"));
                                                    }
                                                    // Follows the same rule for the variant. P_name
                                                    // holds the variant name that the row shows under
                                                    // the product name.
                                                    if (team.getString("productvariant_id").equalsIgnoreCase("") || team.getString("productvariant_id").equalsIgnoreCase("null")) {
                                                        Category_bean2.setProductvariant_id("");
                                                        Category_bean2.setP_name("");
                                                    } else {
                                                        JSONObject productvariant = team.getJSONObject("productvariant");
                                                        Category_bean2.setProductvariant_id(productvariant.getString("id"));
                                                        Category_bean2.setP_name(productvariant.getString("name"));
                                                    }

                                                    // When productvariantpricing_id reads "true" or
                                                    // "null", the pricing id is left blank and mrp and
                                                    // selling price are set to "0", so the row shows ₹0.
                                                    // Otherwise the nested "productvariantpricing"
                                                    // object supplies all three values.
                                                    if (team.getString("productvariantpricing_id").equalsIgnoreCase("true") || team.getString("productvariantpricing_id").equalsIgnoreCase("null")) {
                                                        Category_bean2.setProductvariantpricing_id("");
                                                        Category_bean2.setMrp("0");
                                                        Category_bean2.setSelling_price("0");
                                                    } else {
                                                        JSONObject productvariantpricing = team.getJSONObject("productvariantpricing");
                                                        Category_bean2.setProductvariantpricing_id(productvariantpricing.getString("id"));
                                                        Category_bean2.setMrp(productvariantpricing.getString("mrp"));
                                                        Category_bean2.setSelling_price(productvariantpricing.getString("selling_price"));
                                                    }

                                                    Cart_bean1.add(Category_bean2);
                                                }

                                                // A new adapter is created for each successful load,
                                                // which rebinds every row. Remove_cart_process calls
                                                // notifyDataSetChanged on this field, and rows with
                                                // buttons exist only after this line has run.
                                                Message_adapter1 = new Message_adapter(Cart_page.this, Cart_bean1);
                                                horizontal_recycler_view.setAdapter(Message_adapter1);
                                            } else {
                                                // With success false, the counters are reset, the
                                                // server's "message" text is shown, and the refresh
                                                // control appears so the user can try again.
                                                cartcount = 0;
                                                carttotal = 0;
                                                swipeContainer.setRefreshing(false);
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText(response_obj.getString("message"));
                                                horizontal_recycler_view.setVisibility(View.GONE);
                                                tv_refresh.setVisibility(View.VISIBLE);
                                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not JSON ends the load as a failed request does.
                            if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                                Cart_page.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        cartcount = 0;
                                        carttotal = 0;
                                        progressDialog.dismiss();
                                        swipeContainer.setRefreshing(false);
                                        tv_message.setVisibility(View.VISIBLE);
                                        tv_message.setText(getString(R.string.Something));
                                        horizontal_recycler_view.setVisibility(View.GONE);
                                        tv_refresh.setVisibility(View.VISIBLE);
                                        ly_no_data_layout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-2xx status shows the generic Something string and the error
                        // layout, just like a body that cannot be parsed.
                        if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                            Cart_page.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    cartcount = 0;
                                    carttotal = 0;
                                    progressDialog.dismiss();
                                    swipeContainer.setRefreshing(false);
                                    tv_message.setVisibility(View.VISIBLE);
                                    tv_message.setText(getString(R.string.Something));
                                    horizontal_recycler_view.setVisibility(View.GONE);
                                    tv_refresh.setVisibility(View.VISIBLE);
                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            });
            // Reaching this line means the call was queued, not that it succeeded.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true when MyApplication.mNetworkConnection reports a connection. Otherwise it
     * dismisses the dialog, stops the spinner, hides the list and shows the offline message with
     * the refresh control, then returns false. If the check itself throws, it returns false
     * without touching the views. The load paths use this check, while the row buttons use
     * prepareExecuteAsync2, which leaves the list on screen.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                progressDialog.dismiss();
                swipeContainer.setRefreshing(false);
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                horizontal_recycler_view.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);
                ly_no_data_layout.setVisibility(View.VISIBLE);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the cart when a result comes back for request code 12. This path runs no
        // connectivity check and shows no progress dialog, and the counters are not reset first.
        if (requestCode == 12) {
            My_cart_list_process();
        }
    }

    /**
     * Declared as an inner class so that its row buttons can reach the activity's progressDialog,
     * tv_cart_item and the add and remove methods. Wish_list_bean1 is the same list object as
     * Cart_bean1.
     */
    public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder> {
        Activity context;
        ArrayList<Cart_bean> Wish_list_bean1;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_product_name, tv_v_rice, tv_variant_name, tv_v_count;
            public LinearLayout ly_row,ly_minus, ly_plus;
            public ImageView image_product;

            /**
             * Looks up the row's views once per holder, so binding does not search the layout
             * again.
             */
            public ViewHolder(View view) {
                super(view);

                image_product = view.findViewById(R.id.image_product);

                tv_product_name = view.findViewById(R.id.tv_product_name);
                tv_variant_name = view.findViewById(R.id.tv_variant_name);
                tv_v_rice = view.findViewById(R.id.tv_v_rice);
                ly_minus = view.findViewById(R.id.ly_minus);
                tv_v_count = view.findViewById(R.id.tv_v_count);
                ly_plus = view.findViewById(R.id.ly_plus);

            }
        }

        /**
         * Stores a reference to the caller's list rather than a copy, so later changes to
         * Cart_bean1 are seen through this adapter.
         */
        public Message_adapter(Activity cnt, ArrayList<Cart_bean> Wish_list_bean2) {
            this.Wish_list_bean1 = Wish_list_bean2;
            this.context = cnt;
        }

        public Message_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates cart_single_item with attachToRoot false, leaving RecyclerView to attach
            // the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_single_item, viewGroup, false);
            return new Message_adapter.ViewHolder(view);
        }

        /**
         * Fills the name, the price as "₹" plus the selling price, the variant name and the
         * quantity. The click listeners capture position at bind time, so they point at the right
         * line only while rows are rebound after the list changes; Remove_cart_process does this
         * through notifyDataSetChanged. For example, a selling_price of "120" shows as "₹120".
         */
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                holder.tv_product_name.setText(Wish_list_bean1.get(position).getName());
                holder.tv_v_rice.setText("₹" + Wish_list_bean1.get(position).getSelling_price());
                holder.tv_variant_name.setText(Wish_list_bean1.get(position).getP_name());
                holder.tv_v_count.setText(Wish_list_bean1.get(position).getQuantity());
                // Loads CATEGORY_PRODUCT_PATH plus the line's photo name into the row image,
                // showing the placeholder drawable while it loads.
                Picasso.get()
                        .load(MyApplication.CATEGORY_PRODUCT_PATH + Wish_list_bean1.get(position).getPhoto())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.image_product);
                // Passes the tapped line's stockist, product, variant and pricing ids, together
                // with this holder's count view and button, so the callback updates this row's
                // quantity and re-enables this button.
                holder.ly_minus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        progressDialog.show();
                        // The minus button stays disabled until a callback, or the offline branch
                        // below, re-enables it. This stops repeated taps from sending several
                        // removals for the same line.
                        holder.ly_minus.setEnabled(false);
                        // When offline, prepareExecuteAsync2 only shows a toast, so the list stays
                        // on screen and no request is sent.
                        if (prepareExecuteAsync2())
                            Remove_cart_process(position, Message_adapter.this.Wish_list_bean1,Wish_list_bean1.get(position).getStokist_id(), tv_cart_item,
                                    Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getProductvariant_id(),
                                    Wish_list_bean1.get(position).getProductvariantpricing_id(),holder.tv_v_count,0, holder.ly_minus);
                        else {
                            // Offline no request runs, so the tap is undone here.
                            holder.ly_minus.setEnabled(true);
                            progressDialog.dismiss();
                        }
                    }
                });

                // Works like the minus button. The button is disabled before the dialog opens and
                // is enabled again by the Add_cart_process callback or the offline branch below.
                holder.ly_plus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        holder.ly_plus.setEnabled(false);
                        progressDialog.show();
                        if (prepareExecuteAsync2())
                            Add_cart_process(position, Message_adapter.this.Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item,
                                    Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getProductvariant_id(),
                                    Wish_list_bean1.get(position).getProductvariantpricing_id(),holder.tv_v_count,0, holder.ly_plus);
                        else {
                            holder.ly_plus.setEnabled(true);
                            progressDialog.dismiss();
                        }

                    }
                });
            } catch (Exception e) {

            }

        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type. RecyclerView reuses a holder only for the same
            // type, so holders are not shared between positions.
            return position;
        }


        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so a removal followed by notifyDataSetChanged
            // shrinks the row count.
            return Wish_list_bean1.size();
        }


    }


    /**
     * Logs the ids, then posts the line's product, variant, address, pricing, user and stockist
     * ids to ADD_CART. On success, the server's cartcount and carttotal replace the summary, and
     * updated_quantity goes into tv_count and into the list entry at pos. Returns true once the
     * call is queued and false if building the request throws.
     */
    public Boolean Add_cart_process(final int pos, final ArrayList<Cart_bean> Wish_list_bean1, String stokist_id, final TextView tv_cart_item, String product_id, String p_variant_id, String p_v_price_id, final TextView tv_count, int cnt, final LinearLayout ly_add1) {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        // A new OkHttpClient is built for each call.
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();
            Request request = new Request.Builder().url(Url_list.ADD_CART.getURL()).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                        Cart_page.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read before the status is checked, so error responses are logged
                    // as well.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                                Cart_page.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Enabling the button and closing the dialog before
                                            // branching restores both whether or not the server
                                            // reports success.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            if (response_obj.getBoolean("success")) {
                                                // Both figures follow the null-or-empty-means-zero
                                                // rule used by the load. For example, cartcount 4
                                                // with carttotal 600 shows "4 ITEMS | ₹600".
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")) {
                                                    carttotal = 0;
                                                } else {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase("")) {
                                                    cartcount = 0;
                                                } else {
                                                    cartcount = response_obj.getInt("cartcount");
                                                }
                                                tv_cart_item.setText("" + cartcount + " ITEMS | \u20B9" + carttotal);
                                                // updated_quantity is the server's new count for
                                                // this line. Storing it in the bean as well keeps a
                                                // later rebind of the row showing the same number,
                                                // for example "2".
                                                tv_count.setText(""+response_obj.getInt("updated_quantity"));
                                                Wish_list_bean1.get(pos).setQuantity("" + response_obj.getInt("updated_quantity"));
                                            } else {
                                                // With success false, the server's "data" text is
                                                // shown as a toast and the quantity is left
                                                // unchanged.
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(Cart_page.this,
                                                        "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            // A body that is not JSON ends the change as a failed request does.
                            if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                                Cart_page.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Cart_page.this,
                                                "" + getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-2xx status shows the generic Something toast and makes the button
                        // usable again.
                        if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                            Cart_page.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Cart_page.this,
                                            "" + getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            // true here means only that the call was queued.
            return true;
        } catch (Exception e) {
            Log.e("err3", "" + e);
            return false;
        }
    }


    /**
     * Posts one decrement for a cart line to REMOVE_CART. The new quantity is also kept on the line
     * that was at pos when called, which is dropped when the server reports a quantity of zero.
     */
    public Boolean Remove_cart_process(final int pos, final ArrayList<Cart_bean> Wish_list_bean1, String stokist_id, final TextView tv_cart_item, String product_id, String p_variant_id, String p_v_price_id, final TextView tv_count, int cnt, final LinearLayout ly_add1) {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        // Taken before the request is queued, on the UI thread, so the callback works on a fixed
        // object. A pos past the end of the list throws IndexOutOfBoundsException here, before the
        // try block, so no request is sent.
        final Cart_bean line = Wish_list_bean1.get(pos);
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)
                    .build();
            // Sends the same six form fields as Add_cart_process, but to REMOVE_CART.
            Request request = new Request.Builder().url(Url_list.REMOVE_CART.getURL()).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    // When no HTTP response arrives, the button is enabled again and the
                    // exception's text is shown as a toast, with the line left unchanged.
                    if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                        Cart_page.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                                Cart_page.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            // On success, the summary and the row's count are
                                            // updated exactly as in Add_cart_process before the
                                            // zero-quantity check.
                                            if (response_obj.getBoolean("success")) {
                                                if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")) {
                                                    carttotal = 0;
                                                } else {
                                                    carttotal = response_obj.getInt("carttotal");
                                                }
                                                if (response_obj.getString("cartcount").equalsIgnoreCase("null") || response_obj.getString("cartcount").equalsIgnoreCase("")) {
                                                    cartcount = 0;
                                                } else {
                                                    cartcount = response_obj.getInt("cartcount");
                                                }
                                                tv_cart_item.setText("" + cartcount + " ITEMS | \u20B9" + carttotal);
                                                tv_count.setText(""+response_obj.getInt("updated_quantity"));
                                                line.setQuantity("" + response_obj.getInt("updated_quantity"));
                                                if (response_obj.getInt("updated_quantity") == 0) {
                                                    // The line itself is removed, not the position
                                                    // taken at the tap, which an earlier removal may
                                                    // have shifted. notifyDataSetChanged rebinds every
                                                    // row afterwards, so the remaining click listeners
                                                    // capture their new positions.
                                                    Wish_list_bean1.remove(line);
                                                    Message_adapter1.notifyDataSetChanged();
                                                    // Removing the last line shows the "Cart is empty"
                                                    // state with zeroed counters and the refresh
                                                    // control. From then on, proceed and skip show their
                                                    // toast instead of leaving the screen.
                                                    if (Wish_list_bean1.size() <= 0) {
                                                        cartcount = 0;
                                                        carttotal = 0;
                                                        swipeContainer.setRefreshing(false);
                                                        tv_message.setVisibility(View.VISIBLE);
                                                        tv_message.setText("Cart is empty");
                                                        horizontal_recycler_view.setVisibility(View.GONE);
                                                        tv_refresh.setVisibility(View.VISIBLE);
                                                        ly_no_data_layout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                // With success false, the server's "data" text is
                                                // shown as a toast, and the line and its quantity
                                                // stay as they were.
                                                ly_add1.setEnabled(true);
                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(Cart_page.this,
                                                        "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("err", "" + e);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            // A body that is not JSON ends the change as a failed request does.
                            if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                                Cart_page.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Cart_page.this,
                                                "" + getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-2xx status shows the generic Something toast and enables the minus
                        // button again.
                        if (Cart_page.this != null && (!Cart_page.this.isFinishing())) {
                            Cart_page.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Cart_page.this,
                                            "" + getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Log.e("err3", "" + e);
            return false;
        }
    }

    /**
     * Used only by the row buttons. When offline it shows the offline toast and returns false
     * without hiding the list, and the caller then enables its button again and closes the dialog.
     * If the check itself throws, it returns false silently.
     */
    private boolean prepareExecuteAsync2() {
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
}
