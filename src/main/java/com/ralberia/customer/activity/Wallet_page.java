/*
 * Fetches the current user's wallet transactions from the server and shows them in a vertical
 * list. onCreate reads the stored user id and calls init, which binds the views and, when online,
 * shows a dialog and starts the request. onclick wires the back button, a retry tap and
 * swipe-to-refresh, and each of them rechecks connectivity before fetching again.
 * Mytransaction_list_process posts the user id as a form and handles the reply on OkHttp's thread,
 * posting each view change to the UI thread. A successful reply clears and refills the shared
 * Trasaction_bean1 list, then sets a new Message_adapter over it.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Trasaction_bean;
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

public class Wallet_page extends AppCompatActivity {

    RecyclerView horizontal_recycler_view;
    MyProgressDialog_white progressDialog;
    /**
     * The one list every Message_adapter is built over; each successful reply clears and refills
     * it in place instead of replacing it.
     */
    ArrayList<Trasaction_bean> Trasaction_bean1;
    public SwipeRefreshLayout swipeContainer;
    Message_adapter Message_adapter1;
    LinearLayout ly_add_member, ly_no_data_layout,ly_back;
    /**
     * Read once in onCreate and sent as the only form field; getString returns null when the
     * preference has no such key.
     */
    String user_id;
    TextView tv_message, tv_refresh;
    /**
     * Only the retry tap shows this inline bar; the swipe path relies on the SwipeRefreshLayout
     * spinner.
     */
    ProgressBar native_progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_page);

        try {
            // If the preference lookup or init throws, the exception is dropped and the screen
            // stays as the bare layout with no listeners.
            user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
            init();
        } catch (Exception e) {
        }
    }

    private void init() {
        horizontal_recycler_view = findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        tv_refresh = findViewById(R.id.tv_refresh);
        ly_back = findViewById(R.id.ly_back);
        native_progress_bar = findViewById(R.id.native_progress_bar);
        Trasaction_bean1 = new ArrayList<>();
        Trasaction_bean1.clear();
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);

        progressDialog = new MyProgressDialog_white(this);
        // Every reply path and the offline path call dismiss, so the dialog never outlives the
        // request.
        progressDialog.setCancelable(true);
        horizontal_recycler_view.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        horizontal_recycler_view.setLayoutManager(layoutManager);
        // prepareExecuteAsync both checks the network and, when offline, switches to the offline
        // message. The first load therefore either shows the dialog and fetches, or shows the
        // offline state with its retry link.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            Mytransaction_list_process();

        }
        // Listeners are attached even when offline, so the retry tap can start the first load.
        onclick();

    }

    private void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_refresh.startAnimation(MyApplication.scale);
                // Hides the message and list and shows the inline bar until a callback sets the
                // next state. The offline text set while the message is hidden is replaced by
                // whichever callback runs.
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    native_progress_bar.setVisibility(View.VISIBLE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    Mytransaction_list_process();
                }

            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the list visible and the inline bar hidden during a swipe; every callback
                // calls setRefreshing(false) to stop the spinner.
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    native_progress_bar.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);
                    Mytransaction_list_process();
                }

            }
        });
    }

    public Boolean Mytransaction_list_process() {
        // A new client is built on each call, so no connection settings or pool are shared between
        // refreshes.
        OkHttpClient client = new OkHttpClient();

        try {
            RequestBody formBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            Request request = new Request.Builder()
                    .url(Url_list.TRANSACTION.getURL())
                    .post(formBody)
                    .build();

            // enqueue returns at once and runs both callbacks on a background thread, so every
            // view change below is posted through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request call, final IOException e) {
                    // Skips all view updates once the activity is finishing.
                    if (Wallet_page.this != null && !Wallet_page.this.isFinishing()) {
                        Wallet_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                swipeContainer.setRefreshing(false);
                                native_progress_bar.setVisibility(View.GONE);
                                tv_message.setVisibility(View.VISIBLE);
                                // Shows the exception's toString text as is, that is its class
                                // name followed by its message.
                                tv_message.setText("" + String.valueOf(e));
                                horizontal_recycler_view.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.VISIBLE);
                                ly_no_data_layout.setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // isSuccessful means a 2xx status; any other status goes to the else branch at
                    // the end without reading the body.
                    if (response.isSuccessful()) {
                        // The body can be read only once, so the string is kept and used for both
                        // the log and the parse.
                        String jsonData = response.body().string();
                        Log.e("response", jsonData);
                        try {
                            // Parsing happens on the background thread; a body that is not a JSON
                            // object throws here and goes to the outer catch.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Wallet_page.this != null && !Wallet_page.this.isFinishing()) {
                                Wallet_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // Views switch to the list state before parsing
                                            // begins. A parse error further down tells the adapter
                                            // that its list changed and shows the failure state.
                                            if (response_obj.getBoolean("success")) {
                                                // Clearing before refilling keeps a refresh from
                                                // appending duplicates of rows that are already
                                                // shown.
                                                Trasaction_bean1.clear();
                                                swipeContainer.setRefreshing(false);
                                                native_progress_bar.setVisibility(View.GONE);
                                                tv_message.setVisibility(View.GONE);
                                                tv_message.setText("You're offline!");
                                                horizontal_recycler_view.setVisibility(View.VISIBLE);
                                                tv_refresh.setVisibility(View.GONE);
                                                ly_no_data_layout.setVisibility(View.GONE);

                                                // optJSONArray gives null when "data" is missing or
                                                // not an array; length() then throws, and the catch
                                                // below shows the Something message. An empty array
                                                // leaves an empty list with the no-data layout
                                                // hidden.
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject team = jsonArray.getJSONObject(i);

                                                    Trasaction_bean Category_bean2 = new Trasaction_bean();
                                                    // getString throws on any missing key, which leaves
                                                    // the rows added before the failing one in
                                                    // Trasaction_bean1.
                                                    Category_bean2.setId(team.getString("id"));
                                                    Category_bean2.setTxn_date(team.getString("txn_date"));
                                                    Category_bean2.setTxn_time(team.getString("txn_time"));
                                                    Category_bean2.setAmount(team.getString("amount"));
                                                    Category_bean2.setPayment_mode(team.getString("payment_mode"));
                                                    Category_bean2.setNarration(team.getString("narration"));
                                                    Category_bean2.setClosing_balance(team.getString("closing_balance"));
                                                    Trasaction_bean1.add(Category_bean2);
                                                }

                                                // A new adapter is built on each success even though
                                                // it wraps the same list object as the previous one.
                                                Message_adapter1 = new Message_adapter(Wallet_page.this, Trasaction_bean1);
                                                horizontal_recycler_view.setAdapter(Message_adapter1);


                                            } else {
                                                swipeContainer.setRefreshing(false);
                                                native_progress_bar.setVisibility(View.GONE);
                                                tv_message.setVisibility(View.VISIBLE);
                                                // Shows the server's own text; if "message" is
                                                // missing, getString throws and the catch below
                                                // shows the Something text instead.
                                                tv_message.setText(response_obj.getString("message"));
                                                horizontal_recycler_view.setVisibility(View.GONE);
                                                tv_refresh.setVisibility(View.VISIBLE);
                                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (Message_adapter1 != null) Message_adapter1.notifyDataSetChanged();
                                            swipeContainer.setRefreshing(false);
                                            native_progress_bar.setVisibility(View.GONE);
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
                            // A body that is not JSON gets the same error state as a non-2xx status.
                            if (Wallet_page.this != null && !Wallet_page.this.isFinishing()) {
                                Wallet_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        swipeContainer.setRefreshing(false);
                                        native_progress_bar.setVisibility(View.GONE);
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
                        // A non-2xx status gets the same error state as a parse failure, with a
                        // retry link.
                        if (Wallet_page.this != null && !Wallet_page.this.isFinishing()) {
                            Wallet_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    swipeContainer.setRefreshing(false);
                                    native_progress_bar.setVisibility(View.GONE);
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
            // Returns true as soon as the call is queued, before any reply; false only when
            // building the body or the request throws.
            return true;
        } catch (Exception j) {
            return false;
        }

    }

    // Shows the offline state and returns false when there is no connection.
    private boolean prepareExecuteAsync() {
        // An exception from the connectivity check also returns false, but it leaves every view as
        // it was.
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {

                // On the first load the dialog has not been shown yet, so this dismiss has no
                // visible effect; on retry or swipe it also stops the spinner.
                progressDialog.dismiss();
                swipeContainer.setRefreshing(false);
                native_progress_bar.setVisibility(View.GONE);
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

    /**
     * An inner class, so each adapter holds a reference to the activity as well as to the list it
     * was given.
     */
    public class Message_adapter extends RecyclerView.Adapter<Message_adapter.ViewHolder> {
        ArrayList<Trasaction_bean> Wish_list_bean1;
        Activity context;

        public Message_adapter(Activity cnt, ArrayList<Trasaction_bean> Wish_list_bean2) {

            // Keeps the caller's list reference, so rows added to Trasaction_bean1 later appear
            // once the adapter is notified.
            this.Wish_list_bean1 = Wish_list_bean2;
            this.context = cnt;


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the parent for layout params but does not attach, because RecyclerView
            // attaches row views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallet_single_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            try {

                // Prefixes the rupee sign, so a closing_balance of "500" displays as "Closing Bal
                // ₹500".
                viewHolder.tv_closing_balance.setText("Closing Bal \u20b9" + Wish_list_bean1.get(position).getClosing_balance());

                viewHolder.tv_text.setText(Wish_list_bean1.get(position).getNarration());
                // An amount of "150" displays as "₹150"; the value is shown as the server sent it,
                // with no number formatting.
                viewHolder.tv_amount.setText("\u20b9" + Wish_list_bean1.get(position).getAmount());
                // A txn_date D and txn_time T display as "On D At T".
                viewHolder.tv_date.setText("On " + Wish_list_bean1.get(position).getTxn_date() + " At " + Wish_list_bean1.get(position).getTxn_time());

            } catch (Exception e) {
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a recycled holder is
            // reused only for the same position.
            return position;
        }

        @Override
        public int getItemCount() {
            // Counts the shared list directly, so after a clear the count drops to zero at the
            // next layout pass.
            return Wish_list_bean1.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_date, tv_closing_balance, tv_text,tv_amount;
            public LinearLayout ly_Milestones, ly_row, ly_details;

            public ViewHolder(View view) {
                super(view);

                // Child views are looked up once per holder, so binding does not search the row
                // layout again.
                tv_date = (TextView) view.findViewById(R.id.tv_date);
                tv_closing_balance = (TextView) view.findViewById(R.id.tv_closing_balance);
                tv_text = (TextView) view.findViewById(R.id.tv_text);
                tv_amount = (TextView) view.findViewById(R.id.tv_amount);

            }
        }
    }


}
