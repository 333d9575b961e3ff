/*
 * Shows the signed-in user's orders in a vertical list, loaded by one multipart POST that carries
 * the stored user_id. onCreate reads the id from shared preferences and calls init, which binds
 * views, checks connectivity through prepareExecuteAsync and starts the load. The refresh text and
 * the swipe gesture repeat that check and that load. The OkHttp callback builds the JSON object on
 * its worker thread, then moves to the UI thread to refill Order_bean1 and attach a new
 * Message_adapter, or to show the message panel with a retry control. Tapping a row opens the
 * tracking or summary screen with that order's id and number.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Order_bean;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_order extends AppCompatActivity {

    /**
     * ly_no_data_layout, tv_message and tv_refresh are shown together whenever the list is hidden,
     * and hidden together when it is shown.
     */
    LinearLayout ly_back,ly_add_member,ly_no_data_layout;
    RecyclerView horizontal_recycler_view;
    TextView tv_message,tv_refresh;
    /**
     * Its spinner is stopped in every outcome of a load and in the offline path of
     * prepareExecuteAsync, so a swipe never leaves it spinning.
     */
    public SwipeRefreshLayout swipeContainer;
    /**
     * Shown before the first load and before a load started from the refresh text. It is not shown
     * for a swipe load, where the swipe spinner marks progress instead; every outcome dismisses
     * it.
     */
    MyProgressDialog_white progressDialog;
    Message_adapter Message_adapter1;
    /**
     * The single list behind the adapter; it is cleared and refilled on each successful response
     * and then handed to a new adapter.
     */
    ArrayList<Order_bean> Order_bean1;
    /**
     * Read once in onCreate; it is null when the preference has no "user_id" entry.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        // Any exception from the preference read or from init is swallowed, so the screen keeps
        // whatever setup had finished before the throw.
        try{
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
            init();
        }catch (Exception e){

        }
    }

    private void init() {

        horizontal_recycler_view=findViewById(R.id.rv_top_bat);
        tv_message=findViewById(R.id.tv_message);
        tv_refresh=findViewById(R.id.tv_refresh);
        ly_back=findViewById(R.id.ly_back);

        // No adapter is attached until the first successful response, so the list shows no rows
        // until then.
        Order_bean1=new ArrayList<>();
        Order_bean1.clear();
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        progressDialog = new MyProgressDialog_white(My_order.this);
        // Cancelable, so back can dismiss the dialog while the request keeps running; the callback
        // later calls dismiss again.
        progressDialog.setCancelable(true);
        // Tells the RecyclerView that its own size does not depend on adapter content, so item
        // changes do not trigger a relayout of the view itself.
        horizontal_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        horizontal_recycler_view.setLayoutManager(layoutManager);

        // When offline, prepareExecuteAsync has already shown the offline panel, so nothing more
        // is done here. My_order_list_process returns as soon as the request is enqueued.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            My_order_list_process();
        }

        // Listeners are attached after the first load is enqueued; its result arrives later on the
        // UI thread.
        onclick();
    }


    private void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_refresh.startAnimation(MyApplication.scale);
                if (prepareExecuteAsync()) {
                    // Hides the message, the list and the retry control while the request runs.
                    // The text set here stays hidden, because each outcome sets its own text
                    // before showing it.
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    progressDialog.show();
                    My_order_list_process();
                }
            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    // Unlike the refresh text, the swipe path keeps the list visible so that the
                    // old rows stay on screen during the reload, and it shows no progress dialog.
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);
                    My_order_list_process();
                }
            }
        });
    }

    /**
     * Returns true once the request is enqueued and false if building it throws. The result says
     * nothing about the response, and the callers ignore it. A new client is created on each call.
     */
    public Boolean My_order_list_process(){
        final OkHttpClient client=new OkHttpClient();
        try {
            RequestBody requestBody=new MultipartBuilder()
                    .type(MultipartBuilder.FORM)

                    .addFormDataPart("user_id", user_id)

                    .build();
            Request request=new Request.Builder()
                    .url(Url_list.MY_ORDERS.getURL())
                    .post(requestBody)
                    .build();
            // Forces HTTP/1.1 and allows 120 seconds each for connect, read and write, so a
            // stalled server can keep the dialog up for that long in each phase.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(120, TimeUnit.SECONDS);
            client.setReadTimeout(120, TimeUnit.SECONDS);
            client.setWriteTimeout(120, TimeUnit.SECONDS);
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, final IOException e) {

                            // isFinishing skips the UI update when the screen is closing.
                            if (My_order.this != null&&!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        swipeContainer.setRefreshing(false);
                                        tv_message.setVisibility(View.VISIBLE);
                                        tv_message.setText( ""+String.valueOf(e));
                                        horizontal_recycler_view.setVisibility(View.GONE);
                                        tv_refresh.setVisibility(View.VISIBLE);
                                        ly_no_data_layout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is read before the status is checked, so every response
                            // gets logged. string() consumes the body, so it can be read only
                            // once.
                            final String jsonData = response.body().string();
                            Log.e("response", jsonData);
                            // A non-2xx status goes to the else branch and shows the generic
                            // Something message.
                            if (response.isSuccessful()) {
                                try {
                                    // Built on the worker thread; a body that is not JSON throws
                                    // here and reaches the outer catch.
                                    final JSONObject response_obj=new JSONObject(jsonData);
                                    if (My_order.this != null&&!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressDialog.dismiss();
                                                    // getBoolean throws if "success" is missing or not a
                                                    // boolean, which lands in the inner catch.
                                                    if (response_obj.getBoolean("success")) {

                                                        // Clearing before the refill keeps repeated
                                                        // refreshes from adding duplicate rows.
                                                        Order_bean1.clear();
                                                        swipeContainer.setRefreshing(false);
                                                        tv_message.setVisibility(View.GONE);
                                                        tv_message.setText("You're offline!");
                                                        horizontal_recycler_view.setVisibility(View.VISIBLE);
                                                        tv_refresh.setVisibility(View.GONE);
                                                        ly_no_data_layout.setVisibility(View.GONE);

                                                        // optJSONArray returns null when "data" is missing
                                                        // or is not an array. jsonArray.length() then
                                                        // throws, and the inner catch shows the Something
                                                        // message.
                                                        JSONArray jsonArray = response_obj.optJSONArray("data");

                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject team = jsonArray.getJSONObject(i);
                                                            Order_bean Category_bean2 = new Order_bean();
                                                            Category_bean2.setId(team.getString("id"));
                                                            Category_bean2.setOrder_date(team.getString("order_date"));
                                                            Category_bean2.setOrder_time(team.getString("order_time"));
                                                            Category_bean2.setPayment_method(team.getString("payment_method"));
                                                            Category_bean2.setOrder_number(team.getString("order_number"));
                                                            Category_bean2.setGross_total(team.getString("gross_total"));
                                                            // A "customtext" of false, whether sent as the
                                                            // string or as the boolean, which getString turns
                                                            // into "false", gives the row an empty items text.
                                                            if (team.getString("customtext").equalsIgnoreCase("false")){
                                                                Category_bean2.setItems("");
                                                            }else{
                                                                Category_bean2.setItems(team.getString("customtext"));
                                                            }
                                                            // A JSON null orderstatus_id comes back from
                                                            // getString as "null". The row then gets an empty
                                                            // status name and status id "0", and 0 is below 6,
                                                            // so its track control stays visible.
                                                            if (team.getString("orderstatus_id").equalsIgnoreCase("null")){
                                                                Category_bean2.setOrder_status("");
                                                                Category_bean2.setStatus_id("0");
                                                            }else{
                                                                // Otherwise the status id and name come from the
                                                                // nested "orderstatus" object, not from
                                                                // orderstatus_id. A missing object throws and ends
                                                                // the load through the inner catch.
                                                                JSONObject orderstatus=team.getJSONObject("orderstatus");

                                                                Category_bean2.setStatus_id(orderstatus.getString("id"));
                                                                Category_bean2.setOrder_status(orderstatus.getString("name"));
                                                            }
                                                            Order_bean1.add(Category_bean2);

                                                        }
                                                        // A fresh adapter is created on each success, over
                                                        // the same list instance.
                                                        Message_adapter1=new Message_adapter(My_order.this, Order_bean1);
                                                        horizontal_recycler_view.setAdapter(Message_adapter1);
                                                    } else {


                                                        // With success false, the server's "data" value is
                                                        // shown as the message; if "data" is an object or an
                                                        // array, getString shows its JSON text.
                                                        swipeContainer.setRefreshing(false);
                                                        tv_message.setVisibility(View.VISIBLE);
                                                        tv_message.setText(response_obj.getString("data"));
                                                        horizontal_recycler_view.setVisibility(View.GONE);
                                                        tv_refresh.setVisibility(View.VISIBLE);
                                                        ly_no_data_layout.setVisibility(View.VISIBLE);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // An order without an expected field ends the load
                                                    // as a failed request does, with the list hidden.
                                                    swipeContainer.setRefreshing(false);
                                                    tv_message.setVisibility(View.VISIBLE);
                                                    tv_message.setText(getString(R.string.Something));
                                                    horizontal_recycler_view.setVisibility(View.GONE);
                                                    tv_refresh.setVisibility(View.VISIBLE);
                                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A body that is not JSON ends the load as a failed request does.
                                    if (My_order.this != null&&!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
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
                            }else {
                                // A non-2xx status ends the load the same way as a parse failure.
                                if (My_order.this != null&&!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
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
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when MyApplication reports a connection. Otherwise it stops both progress
     * indicators, shows the offline message with the retry control, and returns false. If the
     * check itself throws, it returns false and leaves the views unchanged.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                // On the first call from init the dialog is not showing yet, so this dismiss has
                // no visible effect there.
                progressDialog.dismiss();
                swipeContainer.setRefreshing(false);
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                horizontal_recycler_view.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);
                ly_no_data_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception h) {
        }
        return false;
    }


    /**
     * An inner class, so its click handlers can start activities through My_order.this. It keeps a
     * reference to the list it is given and reads it live, with no copy made.
     */
    public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder> {
        ArrayList<Order_bean> Wish_list_bean1;
        Activity context;

        public Message_adapter(Activity my_bookings, ArrayList<Order_bean> Wish_list_bean) {

            this.Wish_list_bean1=Wish_list_bean;
            this.context=my_bookings;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view =  LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.order_single_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try{
                // orders with status 6 or above can no longer be tracked
                if ( Integer.parseInt(Wish_list_bean1.get(position).getStatus_id()) >= 6){
                    holder.ly_track.setVisibility(View.GONE);
                }else{
                    holder.ly_track.setVisibility(View.VISIBLE);
                }

                holder.tv_items.setText(Wish_list_bean1.get(position).getItems());
                holder.tv_status.setText(Wish_list_bean1.get(position).getOrder_status());
                // Joins date and time with two spaces before "At", using the strings exactly as
                // the server sent them.
                holder.tv_order_date.setText(""+Wish_list_bean1.get(position).getOrder_date()+"  At "+Wish_list_bean1.get(position).getOrder_time());
                // Prefixes the rupee sign (U+20B9) to the gross total string, with no number
                // formatting.
                holder.tv_payable_amount.setText("\u20b9"+Wish_list_bean1.get(position).getGross_total());

                // Both listeners capture the position passed at bind time and read the order from
                // the shared list when tapped.
                holder.ly_track.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Track_order and Order_summary_page both receive the same two extras:
                        // "order_id" holds the order id and "order_no" holds the order number.
                        Intent i1=new Intent(My_order.this,Track_order.class);
                        i1.putExtra("order_id",Wish_list_bean1.get(position).getId());
                        i1.putExtra("order_no",Wish_list_bean1.get(position).getOrder_number());
                        startActivity(i1);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                holder.ly_order_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i1=new Intent(My_order.this,Order_summary_page.class);
                        i1.putExtra("order_id",Wish_list_bean1.get(position).getId());
                        i1.putExtra("order_no",Wish_list_bean1.get(position).getOrder_number());
                        startActivity(i1);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });

            }catch (Exception e){

            }

        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Follows the size of the shared list, which drops to zero when a later success clears
            // it before refilling.
            return Wish_list_bean1.size();
        }

        /**
         * Looks up each row's views once per inflated row, so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout ly_row,ly_order_details,ly_track;
            public TextView tv_items,tv_status,tv_order_date,tv_payable_amount;

            public ViewHolder(View view) {
                super(view);

                ly_order_details =view.findViewById(R.id.ly_order_details);
                ly_track =view.findViewById(R.id.ly_track);
                tv_order_date =view.findViewById(R.id.tv_order_date);
                tv_payable_amount =view.findViewById(R.id.tv_payable_amount);
                tv_status =view.findViewById(R.id.tv_status);
                tv_items =view.findViewById(R.id.tv_items);
            }
        }
    }


}
