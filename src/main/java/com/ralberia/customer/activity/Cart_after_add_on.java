/*
 * Shows the signed-in user's cart as a list loaded from the server. Each row can raise or lower
 * its quantity through separate add and remove requests, and the proceed action moves on to
 * checkout with the details this screen was opened with. Startup reads the user id and the intent
 * extras, checks connectivity and starts the cart load. The refresh label, pull-to-refresh and a
 * result with request code 12 start the load again. Every request runs on OkHttp's background
 * thread and hands its reply to the UI thread, which rewrites the shared list, the count and total
 * fields, the summary text and the empty or error views.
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
 * One screen owns all state here: the adapter, the three request methods and the click handlers
 * read and write the same fields, always on the UI thread once a reply arrives.
 */
public class Cart_after_add_on extends AppCompatActivity {

    /**
     * A single dialog covers the first load and the row buttons; refresh, swipe and the request
     * code 12 reload do not show it. Each cart load callback that reaches the UI thread dismisses
     * it, and so does each add or remove callback.
     */
    MyProgressDialog_white progressDialog;
    /**
     * tv_message carries offline, error or server text inside the empty view, and tv_cart_item
     * carries the item count and total summary.
     */
    TextView tv_message, tv_refresh, tv_add_on, tv_cart_item, tv_cart_value;
    RecyclerView horizontal_recycler_view;
    /**
     * Lines from the last successful load. The adapter is given this same list object, and the row
     * buttons pass it back into the add and remove methods, so a removal there changes what the
     * adapter shows after notifyDataSetChanged.
     */
    ArrayList<Cart_bean> Cart_bean1;
    Message_adapter Message_adapter1;
    public SwipeRefreshLayout swipeContainer;
    LinearLayout ly_back, ly_no_data_layout, ly_skip, ly_proceed;
    /**
     * user_id is posted with each of the three requests; category_image is only passed on to
     * checkout.
     */
    String user_id, category_image;
    /**
     * change_address_id is sent as address_id with every add and remove request; it and both
     * category values are also forwarded to checkout.
     */
    String category_id = "", category_name = "", change_address_id = "";
    /**
     * Cart total and line count as last set from the server. They feed the summary text and the
     * cartcount extra sent to checkout. The cart load's error paths and an emptied cart reset both
     * to 0.
     */
    int carttotal = 0, cartcount = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_page);
        try {
            // getString returns null when no user id was ever stored; that value is then posted as
            // the user_id form field.
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
            // Any exception thrown inside init ends up in the catch below, so the setup steps
            // after the throwing one, including the listeners, do not run.
            init();
        } catch (Exception ignored) {

        }
    }


    /**
     * Looks up the views, prepares the list and dialog, reads the extras and, when online, starts
     * the first load. Listeners are attached only at the very end.
     */
    private void init() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.rv_top_bat);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_cart_item = (TextView) findViewById(R.id.tv_cart_item);
        tv_cart_value = (TextView) findViewById(R.id.tv_cart_value);
        tv_add_on = (TextView) findViewById(R.id.tv_add_on);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);

        ly_skip = (LinearLayout) findViewById(R.id.ly_skip);
        ly_proceed = (LinearLayout) findViewById(R.id.ly_proceed);
        // The list is created once here and never reassigned afterwards; later loads clear and
        // refill it in place.
        Cart_bean1 = new ArrayList<>();
        Cart_bean1.clear();
        tv_add_on.setText("PROCEED TO BUY");


        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        ly_no_data_layout = (LinearLayout) findViewById(R.id.ly_no_data_layout);


        progressDialog = new MyProgressDialog_white(Cart_after_add_on.this);
        // Cancelable, so a back press closes the dialog, but the request it covers keeps running
        // and its callback still updates the screen.
        progressDialog.setCancelable(true);
        // Fixed size tells RecyclerView that changes in adapter content do not change the size of
        // the list view itself.
        horizontal_recycler_view.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        horizontal_recycler_view.setLayoutManager(layoutManager);


        // INVISIBLE rather than GONE keeps the skip action's space in the layout.
        ly_skip.setVisibility(View.INVISIBLE);
        // Without extras no load starts here; the screen only gets its listeners.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            // Read from the address_id extra and written back under the same key when moving to
            // checkout.
            change_address_id = bundle.getString("address_id");
            category_image = bundle.getString("category_image");
            // The count arrives as text. The string null, which is what "" + a null value yields,
            // as in onclick below, maps to 0. Any other value is parsed as an int, so "3" gives 3.
            if (bundle.getString("cartcount").equalsIgnoreCase("null")) {
                cartcount = 0;
            } else {
                cartcount = Integer.parseInt(bundle.getString("cartcount"));

            }

            // Online, the count parsed above is replaced by 0 and rebuilt from the server reply.
            // Offline, prepareExecuteAsync has already shown the offline view, and the parsed
            // count is kept for a later checkout.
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
     * Wires the four user actions: proceed, back, the refresh label and pull-to-refresh. Refresh
     * and swipe reuse prepareExecuteAsync and My_cart_list_process, but neither shows the progress
     * dialog.
     */
    private void onclick() {

        ly_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checkout opens only when the last load produced at least one line. An empty list
                // shows a centered toast instead.
                if (Cart_bean1.size() > 0) {
                    Intent i = new Intent(Cart_after_add_on.this, Check_out_page.class);
                    // Each extra is built with "" +, so a null field travels as the text null.
                    // This matches the check init applies to the incoming cartcount.
                    i.putExtra("category_id", "" + category_id);
                    i.putExtra("category_name", "" + category_name);
                    i.putExtra("address_id", "" + change_address_id);
                    i.putExtra("category_image", "" + category_image);
                    i.putExtra("cartcount", "" + cartcount);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // finish takes this screen off the back stack, so going back from checkout
                    // does not return to it.
                    finish();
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
                finish();
            }
        });
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared scale animation gives tap feedback before the connectivity check.
                tv_refresh.startAnimation(MyApplication.scale);
                if (prepareExecuteAsync()) {
                    // Hides every state view, the list included, until the reply decides which one
                    // to show. The message text is preset to the offline string but stays hidden.
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    My_cart_list_process();
                }
            }
        });
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    // Unlike the refresh label, the swipe keeps the list visible, so the old rows
                    // stay on screen under the spinner until the reply replaces them.
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);
                    My_cart_list_process();
                }
            }
        });

    }


    /**
     * Posts the user id as a multipart form to the cart endpoint and returns at once; the reply is
     * handled later on OkHttp's callback thread. It returns true once the call is queued and false
     * only if building or queueing the request throws, so true says nothing about the outcome.
     * View work in the callbacks goes through runOnUiThread, because Android views may only be
     * touched on the main thread.
     */
    public Boolean My_cart_list_process() {
        // A new client per call; the add and remove methods each build their own in the same way.
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody;

            requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            Request request = new Request.Builder()
                    .url(Url_list.MY_CART.getURL())
                    .post(requestBody)
                    .build();


            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    Cart_after_add_on activity = Cart_after_add_on.this;
                    // Returns early when the activity is finishing, so no views of a closing
                    // screen are touched.
                    if (activity == null || activity.isFinishing()) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            swipeContainer.setRefreshing(false);
                            tv_message.setVisibility(View.VISIBLE);
                            // String.valueOf on the exception gives its class name and message,
                            // which becomes the visible error text.
                            tv_message.setText("" + String.valueOf(e));
                            horizontal_recycler_view.setVisibility(View.GONE);
                            tv_refresh.setVisibility(View.VISIBLE);
                            ly_no_data_layout.setVisibility(View.VISIBLE);
                            // The count and total go back to 0, while Cart_bean1 keeps the lines
                            // of the previous load.
                            cartcount = 0;
                            carttotal = 0;

                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    if (response.isSuccessful()) {

                        // An OkHttp body can be consumed only once, so it is read fully into a
                        // string here and then parsed.
                        final String jsonData = response.body().string();
                        Log.e("response", jsonData);

                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            Cart_after_add_on activity = Cart_after_add_on.this;
                            // Parsing runs on the callback thread; only the view updates are
                            // posted to the UI thread.
                            if (activity == null || activity.isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        progressDialog.dismiss();
                                        // The server's success flag chooses between the list view
                                        // and the message view. A missing flag makes getBoolean
                                        // throw into the catch below, which only logs it.
                                        if (response_obj.getBoolean("success")) {
                                            // The old lines are dropped and the list refilled
                                            // within the same UI-thread run, before a new adapter
                                            // is attached.
                                            Cart_bean1.clear();

                                            swipeContainer.setRefreshing(false);
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            horizontal_recycler_view.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE);
                                            ly_no_data_layout.setVisibility(View.GONE);

                                            // A JSON null reads back through getString as the text
                                            // null. That text and an empty string both mean a
                                            // total of 0; otherwise getInt converts the value, so
                                            // "450" or 450 gives 450.
                                            if (response_obj.getString("carttotal").equalsIgnoreCase("null") || response_obj.getString("carttotal").equalsIgnoreCase("")) {
                                                carttotal = 0;
                                            } else {
                                                carttotal = response_obj.getInt("carttotal");
                                            }

                                            // optJSONArray returns null when data is missing or is
                                            // not an array. In that case length() throws into the
                                            // catch below, after the list has already been
                                            // cleared.
                                            JSONArray jsonArray = response_obj.optJSONArray("data");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // The count and summary are written on each pass
                                                // with the same values. With an empty array neither
                                                // line runs, so cartcount and the summary keep their
                                                // earlier values. For example, three lines and a
                                                // total of 450 give 3 ITEMS | ₹450.
                                                cartcount = jsonArray.length();
                                                tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);

                                                JSONObject team = jsonArray.getJSONObject(i);
                                                Cart_bean Category_bean2 = new Cart_bean();

                                                Category_bean2.setId(team.getString("id"));
                                                Category_bean2.setQuantity(team.getString("quantity"));
                                                Category_bean2.setStokist_id(team.getString("stokist_id"));


                                                // A product id that is empty or JSON null leaves the
                                                // id, name and photo empty instead of reading the
                                                // nested product object.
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

                                                // The same rule applies to the variant: without its
                                                // id, the variant id and the variant name shown
                                                // under the product are empty.
                                                if (team.getString("productvariant_id").equalsIgnoreCase("") || team.getString("productvariant_id").equalsIgnoreCase("null")) {
                                                    Category_bean2.setProductvariant_id("");
                                                    Category_bean2.setP_name("");

                                                } else {
                                                    JSONObject productvariant = team.getJSONObject("productvariant");
                                                    Category_bean2.setProductvariant_id(productvariant.getString("id"));
                                                    Category_bean2.setP_name(productvariant.getString("name"));

                                                }


                                                // Pricing is read from the nested
                                                // productvariantpricing object unless the id text is
                                                // true or null. In those two cases the pricing id is
                                                // empty and both prices are "0", so the row shows
                                                // ₹0.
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


                                            // A fresh adapter is made on each successful load over
                                            // the same Cart_bean1 list. Remove_cart_process later
                                            // calls notifyDataSetChanged through this field.
                                            Message_adapter1 = new Message_adapter(Cart_after_add_on.this, Cart_bean1);
                                            horizontal_recycler_view.setAdapter(Message_adapter1);


                                        } else {
                                            // A false success flag resets count and total and
                                            // shows the server's message text in the empty view,
                                            // with the refresh label.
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

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not JSON ends the load as a failed request does.
                            Cart_after_add_on activity = Cart_after_add_on.this;
                            if (activity == null || activity.isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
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


                    } else {
                        // A status outside 200 to 299 shows the generic Something string; the body
                        // is not read on this path.
                        Cart_after_add_on activity = Cart_after_add_on.this;
                        if (activity == null || activity.isFinishing()) return;
                        runOnUiThread(new Runnable() {
                            @Override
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

            });
            // Reached as soon as the call is queued; the result arrives later through the
            // callback.
            return true;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Binds each cart line to a row with name, price, variant name, quantity and photo, plus two
     * buttons that change the quantity through the activity's add and remove requests. It reads
     * the list it was given directly, so the activity's changes to that list appear after a notify
     * call.
     */
    public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder> {
        ArrayList<Cart_bean> Wish_list_bean1;
        Activity context;

        public Message_adapter(Activity cnt, ArrayList<Cart_bean> Wish_list_bean) {
            Wish_list_bean1 = Wish_list_bean;
            context = cnt;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // create a new view
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_single_item, viewGroup, false);

            return new ViewHolder(view);
        }


        @Override
        public int getItemViewType(int position) {

            // Each position is reported as its own view type, so RecyclerView only reuses a
            // recycled holder for the same position it was built for.
            return position;
        }


        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView image_product;
            /**
             * tv_v_rice shows the selling price and tv_v_count the quantity.
             */
            public TextView tv_product_name, tv_variant_name, tv_v_rice, tv_v_count;
            public LinearLayout ly_row, ly_minus, ly_plus;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);


                image_product = (ImageView) itemLayoutView.findViewById(R.id.image_product);
                tv_product_name = (TextView) itemLayoutView.findViewById(R.id.tv_product_name);
                tv_variant_name = (TextView) itemLayoutView.findViewById(R.id.tv_variant_name);
                tv_v_rice = (TextView) itemLayoutView.findViewById(R.id.tv_v_rice);
                ly_minus = (LinearLayout) itemLayoutView.findViewById(R.id.ly_minus);
                tv_v_count = (TextView) itemLayoutView.findViewById(R.id.tv_v_count);
                ly_plus = (LinearLayout) itemLayoutView.findViewById(R.id.ly_plus);


            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Any exception while binding is swallowed, so a failing step leaves the rest of that
            // row unbound.
            try {

                // Fields are read from the bean at bind time. The add and remove replies also
                // write tv_count directly, so a new quantity shows without waiting for a rebind.
                holder.tv_product_name.setText(Wish_list_bean1.get(position).getName());
                holder.tv_v_rice.setText("₹" + Wish_list_bean1.get(position).getSelling_price());
                holder.tv_variant_name.setText(Wish_list_bean1.get(position).getP_name());
                holder.tv_v_count.setText(Wish_list_bean1.get(position).getQuantity());


                // The photo file name is appended to the shared product path; the placeholder
                // shows while the image loads.
                Picasso.get().load(MyApplication.CATEGORY_PRODUCT_PATH + Wish_list_bean1.get(position).getPhoto())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.image_product);


                holder.ly_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        // The minus button stays disabled while the request is in flight, so
                        // repeated taps do not queue extra removals. Every callback path of
                        // Remove_cart_process enables it again, and so does the offline branch,
                        // where no request runs.
                        holder.ly_minus.setEnabled(false);
                        if (prepareExecuteAsync2()) {
                            // Passes the bind-time position, the line's stockist, product, variant
                            // and pricing ids, the row's counter, a count of 0 and the minus
                            // button, which the reply re-enables.
                            Remove_cart_process(position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getProductvariant_id(), Wish_list_bean1.get(position).getProductvariantpricing_id(), holder.tv_v_count, 0, holder.ly_minus);
                        } else {
                            holder.ly_minus.setEnabled(true);
                            progressDialog.dismiss();
                        }
                    }
                });
                holder.ly_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard as the minus button: plus is re-enabled in every callback
                        // path of Add_cart_process, and when offline.
                        holder.ly_plus.setEnabled(false);
                        progressDialog.show();
                        if (prepareExecuteAsync2()) {
                            // Mirrors the minus branch with the add request; the plus button is
                            // passed so the reply can re-enable it.
                            Add_cart_process(position, Wish_list_bean1, Wish_list_bean1.get(position).getStokist_id(), tv_cart_item, Wish_list_bean1.get(position).getProduct_id(), Wish_list_bean1.get(position).getProductvariant_id(), Wish_list_bean1.get(position).getProductvariantpricing_id(), holder.tv_v_count, 0, holder.ly_plus);
                        } else {
                            holder.ly_plus.setEnabled(true);
                            progressDialog.dismiss();
                        }
                    }
                });


            } catch (Exception ignored) {

            }

        }

        // Return the size of arraylist
        @Override
        public int getItemCount() {
            // The count follows the shared list's current size, so a removal changes it once
            // notifyDataSetChanged runs.
            return Wish_list_bean1.size();
        }
    }

    /**
     * Gate for whole-screen loads. When offline, it stops the dialog and spinner, shows the
     * offline message and the refresh label in place of the list, and returns false. An exception
     * while checking also returns false, but skips those view changes.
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
        } catch (Exception ignored) {
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 reloads the cart straight away, without the connectivity check or the
        // progress dialog; any other code is ignored.
        switch (requestCode) {
            case 12:
                My_cart_list_process();
                break;
        }
    }


    /**
     * Posts one add for a product variant pricing, with the address, user and stokist_id values,
     * to the add endpoint. On success, the reply's totals replace carttotal and cartcount, and its
     * updated_quantity goes into both the row counter and the bean at pos. It returns true once
     * queued and false only if building the request throws. ly_add1 is re-enabled in each callback
     * that reaches the UI thread.
     */
    public Boolean Add_cart_process(final int pos, final ArrayList<Cart_bean> Wish_list_bean1, final String stokist_id, final TextView tv_cart_item, String product_id, final String p_variant_id, final String p_v_price_id, final TextView tv_count, int cnt, final LinearLayout ly_add1) {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody;

            requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)

                    .build();


            Request request = new Request.Builder()
                    .url(Url_list.ADD_CART.getURL())
                    .post(requestBody)
                    .build();


            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    Cart_after_add_on activity = Cart_after_add_on.this;
                    if (activity == null || activity.isFinishing()) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ly_add1.setEnabled(true);
                            progressDialog.dismiss();

                            // The toast shows the exception's class name and message.
                            Toast toast = Toast.makeText(getApplicationContext(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    // Unlike the cart load, the body is read before the status check, so error
                    // bodies are logged too.
                    final String jsonData = response.body().string();
                    Log.e("response", jsonData);
                    if (response.isSuccessful()) {

                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            Cart_after_add_on activity = Cart_after_add_on.this;
                            // Returns early when the screen is finishing, so no toast or view
                            // update follows a closed screen.
                            if (activity == null || activity.isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
                                        if (response_obj.getBoolean("success")) {

                                            // Same null and empty rule as the cart load. For
                                            // example, a reply with carttotal 600 and cartcount 4
                                            // sets the summary to 4 ITEMS | ₹600.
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

                                            tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);

                                            // The row shows the server's updated_quantity as
                                            // given, rather than adding one locally.
                                            tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                            // The bean at pos is looked up when the reply is
                                            // handled, so the new quantity also survives a later
                                            // rebind of that row.
                                            Wish_list_bean1.get(pos).setQuantity("" + response_obj.getInt("updated_quantity"));


                                        } else {

                                            // A false success flag shows the server's data field
                                            // as the toast text; count, total and the row counter
                                            // stay unchanged.
                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            Toast toast = Toast.makeText(Cart_after_add_on.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("err", "" + e);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            // A body that is not JSON ends the change as a failed request does.
                            Cart_after_add_on activity = Cart_after_add_on.this;
                            if (activity == null || activity.isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Cart_after_add_on.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }


                    } else {
                        Cart_after_add_on activity = Cart_after_add_on.this;
                        // A status outside 200 to 299 ends with the generic Something toast and
                        // re-enables the button.
                        if (activity == null || activity.isFinishing()) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(Cart_after_add_on.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });

                    }

                }

            });


            return true;

        } catch (Exception e) {
            Log.e("err3", "" + e);
        }
        return false;
    }


    /**
     * Posts a removal for one product variant pricing. The reply updates the totals and the row
     * counter. When the returned quantity is zero the row that was at pos is dropped from the list.
     */
    public Boolean Remove_cart_process(final int pos, final ArrayList<Cart_bean> Wish_list_bean1, final String stokist_id, final TextView tv_cart_item, String product_id, final String p_variant_id, final String p_v_price_id, final TextView tv_count, int cnt, final LinearLayout ly_add1) {
        Log.e("product_id", "" + product_id);
        Log.e("productvariant_id", "" + p_variant_id);
        Log.e("address_id", "" + change_address_id);
        Log.e("p variantpricing_id", "" + p_v_price_id);
        Log.e("user_id", "" + user_id);
        // Captured before the request, so the reply acts on this bean rather than on whatever sits
        // at pos when the reply arrives.
        final Cart_bean line = Wish_list_bean1.get(pos);
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody;

            requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("product_id", product_id)
                    .addFormDataPart("productvariant_id", p_variant_id)
                    .addFormDataPart("address_id", change_address_id)
                    .addFormDataPart("productvariantpricing_id", p_v_price_id)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("stokist_id", stokist_id)

                    .build();


            Request request = new Request.Builder()
                    .url(Url_list.REMOVE_CART.getURL())
                    .post(requestBody)
                    .build();


            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    Cart_after_add_on activity = Cart_after_add_on.this;
                    if (activity == null || activity.isFinishing()) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ly_add1.setEnabled(true);
                            progressDialog.dismiss();

                            Toast toast = Toast.makeText(getApplicationContext(), "" + String.valueOf(e), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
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
                            Cart_after_add_on activity = Cart_after_add_on.this;
                            if (activity == null || activity.isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ly_add1.setEnabled(true);
                                        progressDialog.dismiss();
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

                                            // For example, a reply with cartcount 2 and carttotal
                                            // 300 sets the summary to 2 ITEMS | ₹300.
                                            tv_cart_item.setText(cartcount + " ITEMS | ₹" + carttotal);

                                            tv_count.setText("" + response_obj.getInt("updated_quantity"));
                                            line.setQuantity("" + response_obj.getInt("updated_quantity"));
                                            // A returned quantity of zero means the line left the
                                            // cart, so that line is removed, wherever an earlier
                                            // removal has moved it since the tap. notifyDataSetChanged
                                            // then rebinds every row, which gives the remaining rows
                                            // listeners with their new positions.
                                            if (response_obj.getInt("updated_quantity") == 0) {
                                                Wish_list_bean1.remove(line);
                                                Message_adapter1.notifyDataSetChanged();
                                                // When the last line leaves, the screen switches to
                                                // the empty view with the text Cart is empty and the
                                                // refresh label, and count and total go back to 0.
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

                                            ly_add1.setEnabled(true);
                                            progressDialog.dismiss();
                                            // A false success flag shows the server's data field;
                                            // the list and totals are left as they were.
                                            Toast toast = Toast.makeText(Cart_after_add_on.this, "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("err", "" + e);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("err 2", "" + e);
                            // A body that is not JSON ends the change as a failed request does.
                            Cart_after_add_on activity = Cart_after_add_on.this;
                            if (activity == null || activity.isFinishing()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ly_add1.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Cart_after_add_on.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }


                    } else {
                        Cart_after_add_on activity = Cart_after_add_on.this;
                        // A status outside 200 to 299 ends with the generic Something toast and
                        // re-enables the button.
                        if (activity == null || activity.isFinishing()) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ly_add1.setEnabled(true);
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(Cart_after_add_on.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });

                    }

                }

            });


            return true;

        } catch (Exception e) {
            Log.e("err3", "" + e);
        }
        return false;
    }


    /**
     * Gate for the row buttons. Offline, it shows only a toast, so the list stays on screen; on
     * false, the caller re-enables its button and closes the dialog. An exception while checking
     * also returns false, with no toast.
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
        } catch (Exception ignored) {
            return false;
        }

    }


}
