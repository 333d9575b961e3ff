/*
 * Shows the progress of one order as a vertical list of status steps. init reads order_id and
 * order_no from the launching intent and checks connectivity, then Order_tracking_process posts
 * the order id to the tracking URL. The OkHttp callback runs off the UI thread and switches to it
 * to refill Status_bean1 and attach a new Status_adapter. The agent fields agent_name, phone_no
 * and agent_photo are shared state: the response handler writes them, and the adapter reads them
 * when it binds step "3" and when the agent row is tapped.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Status_bean;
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

public class Track_order extends AppCompatActivity {

    RecyclerView rv_top_bat;
    /**
     * Status rows in server order. The same list instance is handed to every Status_adapter, so
     * clearing or adding here changes what the adapter reports in getItemCount.
     */
    ArrayList<Status_bean> Status_bean1;
    MyProgressDialog_white progressDialog1;

    TextView tv_order_no;
    /**
     * Starts empty so that tapping the agent row before any response shows the "Invalid mobile
     * number" toast instead of opening the dialer.
     */
    String phone_no = "";
    String order_id = "", order_no = "";
    /**
     * agent_name and agent_photo are filled from the "deliveryagent" object of the response and
     * read by the adapter for step "3". The literal JSON null is stored as "".
     */
    String agent_phone, agent_name = "", agent_photo = "";
    LinearLayout ly_back;
    private PopupWindow popWindow;
    Status_adapter Status_adapter1;
    LinearLayout ly_order_summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracking_page2);
        init();
    }

    /**
     * Binds the views and sets up the list first, because the network request below can only be
     * made once progressDialog1 and Status_bean1 exist.
     */
    public void init() {

        ly_order_summary = (LinearLayout) findViewById(R.id.ly_order_summary);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);

        rv_top_bat = (RecyclerView) findViewById(R.id.rv_top_bat);
        // Fixed size lets RecyclerView skip a relayout of itself when only the adapter's contents
        // change.
        rv_top_bat.setHasFixedSize(true);
        rv_top_bat.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager_review1 = new LinearLayoutManager(this);
        rv_top_bat.setLayoutManager(layoutManager_review1);
        // Only the later of the two setNestedScrollingEnabled calls takes effect, so nested
        // scrolling ends up enabled.
        rv_top_bat.setNestedScrollingEnabled(true);

        progressDialog1 = new MyProgressDialog_white(Track_order.this);
        // The dialog cannot be dismissed with back, so it is closed only by the network callbacks
        // below.
        progressDialog1.setCancelable(false);

        Status_bean1 = new ArrayList<>();
        Status_bean1.clear();

        // Without extras no request is made: the list stays empty and tv_order_no keeps its layout
        // text, but the click handlers are still wired below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
            order_no = bundle.getString("order_no");

            tv_order_no.setText("Order Number : " + order_no);
            // The request is sent only when the connectivity check passes. Otherwise
            // prepareExecuteAsync has already shown the offline toast.
            if (prepareExecuteAsync()) {
                Order_tracking_process(order_id);
            }
        }
        onclick();
    }

    public void onclick() {

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ly_order_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the same order_id and order_no that this screen received, so the
                // summary page loads the same order.
                Intent intent = new Intent(Track_order.this, Order_summary_page.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("order_no", order_no);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    /**
     * Binds each Status_bean to a row. The status id "1" to "7" selects the icon. is_active "true"
     * selects the numbered icon with R.drawable.line, and anything else selects the matching
     * track_* icon with track_line.
     */
    public class Status_adapter extends RecyclerView.Adapter<Status_adapter.PersonViewHolder> {
        Activity activity;
        private LayoutInflater inflater = null;
        ArrayList<Status_bean> Wish_list_bean1;

        /**
         * Keeps a reference to the caller's list rather than a copy, so rows reflect later changes
         * to Status_bean1.
         */
        Status_adapter(Activity act, ArrayList<Status_bean> Wish_list_bean) {
            activity = act;
            Wish_list_bean1 = Wish_list_bean;
            inflater = (LayoutInflater) act.getSystemService(LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tracking_single_item, viewGroup, false);
            PersonViewHolder pvh = new PersonViewHolder(v);
            return pvh;
        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_date, tv_agent_name, tv_agent_mobile;
            ImageView image_agent, image_icon, image_line;
            LinearLayout ly_delivery_agent;

            PersonViewHolder(View itemView) {
                super(itemView);

                tv_agent_name = (TextView) itemView.findViewById(R.id.tv_agent_name);
                ly_delivery_agent = (LinearLayout) itemView.findViewById(R.id.ly_delivery_agent);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                image_line = (ImageView) itemView.findViewById(R.id.image_line);
                image_icon = (ImageView) itemView.findViewById(R.id.image_icon);
                image_agent = (ImageView) itemView.findViewById(R.id.image_agent);

            }
        }

        /**
         * Giving every position its own view type means a holder is never recycled into a
         * different position. Per-row changes, such as hiding image_line on the last row or
         * showing the agent row on step 3, therefore never leak into other rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
            // Any exception while binding, for example a null id or is_active, is swallowed, and
            // the row stays as far as it was bound.
            try {
                Drawable drawable;
                personViewHolder.tv_name.setText(Wish_list_bean1.get(i).getName());
                personViewHolder.tv_date.setText(Wish_list_bean1.get(i).getCreated_at());

                // Ids are compared as strings, ignoring case. An id outside "1" to "7" skips every
                // branch, so the icon, line and agent row keep their layout defaults.
                if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("1")) {
                    personViewHolder.ly_delivery_agent.setVisibility(View.GONE);

                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        drawable = getResources().getDrawable(R.drawable.first);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);

                    } else {
                        drawable = getResources().getDrawable(R.drawable.track_one);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                } else if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("2")) {
                    personViewHolder.ly_delivery_agent.setVisibility(View.GONE);

                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        drawable = getResources().getDrawable(R.drawable.second);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.track_two);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                } else if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("3")) {


                    // Step 3 is the only one that can show the delivery agent row, and only when
                    // it is active. It reads agent_name and agent_photo as they stand at bind
                    // time.
                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        personViewHolder.ly_delivery_agent.setVisibility(View.VISIBLE);
                        personViewHolder.tv_agent_name.setText(agent_name);

                        // The photo URL is AGENT_IMAGE_PATH followed by the stored file name.
                        // logo3 is shown until the image loads.
                        Picasso.get().load(MyApplication.AGENT_IMAGE_PATH + agent_photo)
                                .placeholder(R.drawable.logo3).into(personViewHolder.image_agent);

                        drawable = getResources().getDrawable(R.drawable.third);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);

                    } else {
                        personViewHolder.ly_delivery_agent.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.track_three);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                } else if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("4")) {
                    personViewHolder.ly_delivery_agent.setVisibility(View.GONE);

                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        drawable = getResources().getDrawable(R.drawable.fourth);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);

                    } else {
                        drawable = getResources().getDrawable(R.drawable.track_four);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                } else if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("5")) {
                    personViewHolder.ly_delivery_agent.setVisibility(View.GONE);

                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        drawable = getResources().getDrawable(R.drawable.fifth);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);

                    } else {
                        drawable = getResources().getDrawable(R.drawable.track_five);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);
                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                } else if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("6")) {
                    personViewHolder.ly_delivery_agent.setVisibility(View.GONE);

                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        // For steps 6 and 7 the line is set before the icon. The order does not
                        // matter because they are separate views.
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);

                        drawable = getResources().getDrawable(R.drawable.six);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);

                    } else {
                        drawable = getResources().getDrawable(R.drawable.track_six);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);

                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                } else if (Wish_list_bean1.get(i).getId().equalsIgnoreCase("7")) {
                    personViewHolder.ly_delivery_agent.setVisibility(View.GONE);

                    if (Wish_list_bean1.get(i).getIs_active().equalsIgnoreCase("true")) {
                        drawable = getResources().getDrawable(R.drawable.line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);

                        drawable = getResources().getDrawable(R.drawable.ic_cancel);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);

                    } else {
                        drawable = getResources().getDrawable(R.drawable.track_seven);
                        personViewHolder.image_icon.setBackgroundDrawable(drawable);

                        drawable = getResources().getDrawable(R.drawable.track_line);
                        personViewHolder.image_line.setBackgroundDrawable(drawable);
                    }
                }

                // The connector under the last step is hidden. With 5 steps, only index 4 loses
                // its line.
                if (i == Wish_list_bean1.size() - 1)
                    personViewHolder.image_line.setVisibility(View.GONE);

                // A listener is attached on every row, but the agent row is visible only for an
                // active step 3, so only that row can actually be tapped.
                personViewHolder.ly_delivery_agent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // phone_no is "" when no agent or no number was sent, and the literal
                        // "null" check covers a raw null string. Either case shows the toast.
                        if (!phone_no.isEmpty() && !phone_no.equalsIgnoreCase("") && !phone_no.equalsIgnoreCase("null")) {
                            try {
                                // ACTION_VIEW with a tel: URI opens the dialer with the number
                                // filled in rather than placing the call. Failures to start it are
                                // ignored.
                                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                                callIntent.setData(Uri.parse("tel:" + phone_no));
                                startActivity(callIntent);

                            } catch (Exception e) {
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "Invalid mobile number", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared Status_bean1 list, so it is 0 until a successful response fills
            // it.
            return Wish_list_bean1.size();
        }
    }

    /**
     * Shows the progress dialog and posts order_id as a multipart form to Url_list.TRACKING. It
     * returns true as soon as the call is enqueued, not when the call completes, and returns false
     * only if building or enqueueing the request throws. The parameter shadows the field of the
     * same name.
     */
    public Boolean Order_tracking_process(final String order_id) {

        progressDialog1.show();

        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("order_id", order_id)
                    .build();
            Request request = new Request.Builder()
                    .url(Url_list.TRACKING.getURL())
                    .post(requestBody)
                    .build();
            // OkHttp runs both callbacks on a background thread. Every view, toast and dialog
            // change is therefore wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Skips the UI work when the activity is already finishing, so no toast or
                    // dialog call is made on a screen that is closing.
                    if (Track_order.this != null && !Track_order.this.isFinishing()) {
                        Track_order.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog1.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });

                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    // The body is read once, before the status check, because string() consumes
                    // it. The full response is logged in both cases.
                    String jsonData = response.body().string();
                    Log.e("response de", jsonData);
                    // Any non-2xx status goes to the "Something" toast branch below without
                    // parsing the body.
                    if (response.isSuccessful()) {

                        try {

                            // Parsing happens on the network thread. Only the parsed object is
                            // handed to the UI runnable.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Track_order.this != null && !Track_order.this.isFinishing()) {
                                Track_order.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog1.dismiss();
                                            // When "success" is true, "data" is the array of
                                            // steps. When it is false, "data" is used as the
                                            // message text in the toast.
                                            if (response_obj.getBoolean("success")) {

                                                // Clearing first means a repeated call replaces the
                                                // steps instead of appending duplicates.
                                                Status_bean1.clear();
                                                final JSONArray orderstatuses = response_obj.optJSONArray("data");
                                                // isNull(0) is also true for an empty array. In that
                                                // case the list stays cleared, no new adapter is
                                                // attached and the agent fields are left as they
                                                // were.
                                                if (!orderstatuses.isNull(0)) {

                                                    // Each element is expected to look like
                                                    // {"status":{"id","name","created_at"},"is_active"}.
                                                    // getString coerces a boolean is_active true to
                                                    // "true", so the adapter's string comparison works
                                                    // for both JSON booleans and strings.
                                                    for (int i = 0; i < orderstatuses.length(); i++) {
                                                        JSONObject team = orderstatuses.getJSONObject(i);
                                                        Status_bean status_bean = new Status_bean();
                                                        JSONObject status = team.getJSONObject("status");

                                                        status_bean.setId(status.getString("id"));
                                                        status_bean.setName(status.getString("name"));
                                                        status_bean.setCreated_at(status.getString("created_at"));
                                                        status_bean.setIs_active(team.getString("is_active"));
                                                        Status_bean1.add(status_bean);
                                                    }

                                                    // A new adapter is attached on every successful
                                                    // response. Rows are bound on a later layout pass
                                                    // after this runnable returns, so the agent fields
                                                    // set just below are already in place when step 3
                                                    // binds.
                                                    Status_adapter1 = new Status_adapter(Track_order.this, Status_bean1);
                                                    rv_top_bat.setAdapter(Status_adapter1);

                                                    // Compared as a string, so both a JSON boolean true
                                                    // and the string "true" select the agent branch.
                                                    if (response_obj.getString("is_deliveryagent").equalsIgnoreCase("true")) {

                                                        JSONObject deliveryagent = response_obj.getJSONObject("deliveryagent");
                                                        String firstname = "", lastname = "";

                                                        // getString turns a JSON null into the text "null",
                                                        // which is mapped to "" here and for each agent
                                                        // field below.
                                                        if (deliveryagent.getString("first_name").equalsIgnoreCase("null"))
                                                            firstname = "";
                                                        else
                                                            firstname = deliveryagent.getString("first_name");
                                                        if (deliveryagent.getString("last_name").equalsIgnoreCase("null"))
                                                            lastname = "";
                                                        else
                                                            lastname = deliveryagent.getString("last_name");
                                                        // The space is always inserted. For example, a null
                                                        // first_name and a last_name of "X" give " X".
                                                        agent_name = firstname + " " + lastname;

                                                        if (deliveryagent.getString("mobile_number").equalsIgnoreCase("null"))
                                                            phone_no = "";
                                                        else
                                                            phone_no = deliveryagent.getString("mobile_number");

                                                        if (deliveryagent.getString("profile_picture").equalsIgnoreCase("null"))
                                                            agent_photo = "";
                                                        else
                                                            agent_photo = deliveryagent.getString("profile_picture");


                                                    } else {
                                                        // Reset when there is no agent, so a number or photo
                                                        // from an earlier response cannot carry over.
                                                        agent_name = "";
                                                        phone_no = "";
                                                        agent_photo = "";
                                                    }

                                                }

                                            } else {
                                                // On a false "success", "data" is shown as the error
                                                // text. If "data" is missing, getString throws and
                                                // the catch below only prints it.
                                                Toast toast = Toast.makeText(getApplicationContext(), response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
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
                        if (Track_order.this != null && !Track_order.this.isFinishing()) {
                            Track_order.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog1.dismiss();
                                    Toast toast = Toast.makeText(Track_order.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            // Reaching here means only that the call was queued. The outcome arrives later through
            // the callback.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when MyApplication.mNetworkConnection reports a connection. Otherwise it
     * shows the offline toast and returns false. If the check itself throws, it returns false
     * without a toast.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            }
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
        return false;
    }

}
