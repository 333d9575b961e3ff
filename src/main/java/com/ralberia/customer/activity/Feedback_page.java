/*
 * Collects feedback on one order (a star rating, an optional text review and any of six fixed
 * improvement areas) and posts it as a multipart form. onCreate reads user_id from shared
 * preferences, then init reads order_id from the launch extras, builds the two-column option grid
 * through improve and wires the buttons through onclick. The rating listener and the inner adapter
 * write the shared fields review_rating and improvements, which the submit handler checks and
 * Submit_review_process sends. The network callback runs off the main thread and hops back to it
 * to dismiss the dialog, show the server message and close the screen on success.
 */
package com.ralberia.customer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.bean.Feedback_bean;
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

import org.json.JSONObject;

public class Feedback_page extends AppCompatActivity implements RatingBar.OnRatingBarChangeListener{
    EditText et_review;
    LinearLayout ly_submit,ly_back;
    TextView tv_rat_status;
    RatingBar ratingBar;
    MyProgressDialog_white progressDialog;
    RecyclerView horizontal_recycler_view;
    /**
     * Backs the option grid. The adapter keeps this same list reference, so the is_select flags it
     * flips are the ones this activity holds.
     */
    ArrayList<Feedback_bean> Feedback_bean1;
    Feedback_adapter Feedback_adapter1;
    /**
     * Holds the selected improvement names, each prefixed by a comma and
     * kept in click order. For example, selecting "Transparency" then "Repair Quality" gives
     * ",Transparency,Repair Quality". It is sent as the "improvements" field.
     */
    String improvements="";
    public static int change_address = 0;
    /**
     * Assigned only in onBindViewHolder, to the position of a row bound while flagged "Yes", and
     * never set back. It ends up holding the most recently bound selected row, not the whole
     * selection, and stays -1 until such a row is bound.
     */
    public int selected_item = -1;
    /**
     * review_rating stays "" until the rating bar reports a change. order_id and order_no stay
     * null when the screen is started without extras.
     */
    String order_id,order_no,user_id,review_rating="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_page);

        // Null when no user_id is stored; the value goes unchanged into the "user_id" form field.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);

        init();
    }

    public void init()
    {
        Feedback_bean1 = new ArrayList<Feedback_bean>();
        Feedback_bean1.clear();
        et_review = (EditText)findViewById(R.id.et_review);
        tv_rat_status = (TextView)findViewById(R.id.tv_rat_status);
        ly_back = (LinearLayout)findViewById(R.id.ly_back);
        ly_submit = (LinearLayout)findViewById(R.id.ly_submit);
        ratingBar = (RatingBar)findViewById(R.id.ratingBar1);

        ratingBar.setOnRatingBarChangeListener(this);

        // Only order_id is read again later; order_no is just kept on its field.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
            order_no = bundle.getString("order_no");
            Log.e("order_id",""+order_id);
        }


        progressDialog = new MyProgressDialog_white(Feedback_page.this);
        // Cancelable lets the user dismiss the dialog with back while the request keeps running;
        // the callbacks still dismiss it afterwards.
        progressDialog.setCancelable(true);

        // The submit button starts grey and turns orange once a rating above zero is chosen. The
        // colour is visual only, since the click handler does its own checks.
        Drawable drawable = getResources().getDrawable(R.drawable.round_grey);
        ly_submit.setBackgroundDrawable(drawable);

        horizontal_recycler_view = (RecyclerView)findViewById(R.id.rv_top_bat);
        // Two columns, so the six options added in improve lay out as three rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2); //(context, spanCount)
        horizontal_recycler_view.setLayoutManager(layoutManager);

        // improve relies on the layout manager set just above being in place before it attaches
        // the adapter.
        improve();
        onclick();
    }

    public void onclick(){



        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ly_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty order_id or the literal text "null" counts as no order and only shows a
                // toast.
                if (!order_id.equalsIgnoreCase("") && !order_id.equalsIgnoreCase("null")) {
                    // "0.0" is what String.valueOf gives for a rating dragged back to zero stars,
                    // so a bar touched and then cleared is rejected just like an untouched one
                    // ("").
                    if (!review_rating.equalsIgnoreCase("") && !review_rating.equalsIgnoreCase("0.0") && !review_rating.equalsIgnoreCase("null")){

                        // Connectivity is checked before the dialog is shown. When offline,
                        // prepareExecuteAsync has already shown its own toast and nothing is sent.
                        if (prepareExecuteAsync()) {
                            progressDialog.show();
                            Submit_review_process();
                        }

                    }else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please give rating", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }


                }else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Order missing", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });
    }

    /**
     * The six names, in this order, fill the grid left to right and are the exact strings appended
     * to improvements; every option starts unselected ("No").
     */
    public void improve() {
        Feedback_bean feedback_bean;

        feedback_bean = new Feedback_bean();
        feedback_bean.setName("Overall Service");
        feedback_bean.setIs_select("No");
        Feedback_bean1.add(feedback_bean);

        feedback_bean = new Feedback_bean();
        feedback_bean.setName("Customer Support");
        feedback_bean.setIs_select("No");
        Feedback_bean1.add(feedback_bean);

        feedback_bean = new Feedback_bean();
        feedback_bean.setName("Speed & Efficiency");
        feedback_bean.setIs_select("No");
        Feedback_bean1.add(feedback_bean);

        feedback_bean = new Feedback_bean();
        feedback_bean.setName("Repair Quality");
        feedback_bean.setIs_select("No");
        Feedback_bean1.add(feedback_bean);

        feedback_bean = new Feedback_bean();
        feedback_bean.setName("PickUp & Delivery Service");
        feedback_bean.setIs_select("No");
        Feedback_bean1.add(feedback_bean);

        feedback_bean = new Feedback_bean();
        feedback_bean.setName("Transparency");
        feedback_bean.setIs_select("No");
        Feedback_bean1.add(feedback_bean);

        // The adapter is an inner class, so besides this list it reads and writes the outer fields
        // improvements and selected_item directly.
        Feedback_adapter1 = new Feedback_adapter(Feedback_page.this, Feedback_bean1);
        horizontal_recycler_view.setAdapter(Feedback_adapter1);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // stars and rating carry the same value here. stars decides the button colour, and the
        // string form of rating decides the label.
        float stars =  ratingBar.getRating();

        // String.valueOf on a float keeps a decimal part, for example three stars gives "3.0" and
        // three and a half gives "3.5"; the submit check and the label tests below compare against
        // these strings.
        review_rating = String.valueOf(rating);
        Log.e("rating",""+review_rating);

        if (stars > 0) {

            Drawable drawable = getResources().getDrawable(R.drawable.round_orange);
            ly_submit.setBackgroundDrawable(drawable);

        }else {
            Drawable drawable = getResources().getDrawable(R.drawable.round_grey);
            ly_submit.setBackgroundDrawable(drawable);
        }


        // The label matches whole-star strings only. Any other value, such as "3.5" or "0.0",
        // matches no branch, and the label keeps its previous text.
        if(String.valueOf(rating).equals("1.0"))
        {
            tv_rat_status.setText("Poor");
        } else if(String.valueOf(rating).equals("2.0")){
            tv_rat_status.setText("Okay");
        }else if(String.valueOf(rating).equals("3.0")){
            tv_rat_status.setText("Good");
        }else if(String.valueOf(rating).equals("4.0")){
            tv_rat_status.setText("Very Good");
        }else if(String.valueOf(rating).equals("5.0")){
            tv_rat_status.setText("Excellent");
        }
    }

    /**
     * Toggles each option's is_select flag and keeps improvements in step with the flags.
     */
    public class Feedback_adapter extends RecyclerView.Adapter<Feedback_adapter.ViewHolder> {
        /**
         * The same list the activity built in improve; flags are read here on bind and flipped on
         * click.
         */
        ArrayList<Feedback_bean> Wish_list_bean1;
        double sub_total=0;
        Activity context;

        public Feedback_adapter(Activity context, ArrayList<Feedback_bean> list) {
            this.Wish_list_bean1 = list;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_single_item, viewGroup, false);

            return new Feedback_adapter.ViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(final Feedback_adapter.ViewHolder holder, final int position) {
            try {

                holder.tv_name.setText(Wish_list_bean1.get(position).getName());
                // Colours come from the flag alone, so any rebind restores every row's look from
                // the list state.
                if (Wish_list_bean1.get(position).getIs_select().equalsIgnoreCase("Yes")) {
                    selected_item = position;
                    holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                    Drawable drawable = getResources().getDrawable(R.drawable.round_orange2);
                    holder.ly_full.setBackgroundDrawable(drawable);

                } else {
                    holder.tv_name.setTextColor(Color.parseColor("#000000"));
                    Drawable drawable = getResources().getDrawable(R.drawable.round_gray);
                    holder.ly_full.setBackgroundDrawable(drawable);
                }

                // A new listener is attached on each bind and captures this row's position.
                holder.ly_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Deselecting removes every occurrence of "," plus the name from
                        // improvements, while selecting appends it. The flag and the string must
                        // change together or the submitted list drifts from the screen.
                        if (Wish_list_bean1.get(position).getIs_select().equalsIgnoreCase("Yes")) {
                            holder.tv_name.setTextColor(Color.parseColor("#000000"));
                            Drawable drawable = getResources().getDrawable(R.drawable.round_gray);
                            holder.ly_full.setBackgroundDrawable(drawable);
                            // Worked example: with improvements ",Overall Service,Transparency",
                            // deselecting Overall Service removes ",Overall Service" and leaves
                            // ",Transparency".
                            improvements = improvements.replace(","+Wish_list_bean1.get(position).getName().toString(), "");
                            Wish_list_bean1.get(position).setIs_select("No");
                            // notifyDataSetChanged rebinds every row from its flag, so
                            // onBindViewHolder applies the colours set just above again.
                            notifyDataSetChanged();

                        } else {

                            holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                            Drawable drawable = getResources().getDrawable(R.drawable.round_orange2);
                            holder.ly_full.setBackgroundDrawable(drawable);
                            Wish_list_bean1.get(position).setIs_select("Yes");
                            improvements = improvements + ","+Wish_list_bean1.get(position).getName().toString();
                            notifyDataSetChanged();

                        }


                    }
                });

            }catch (Exception e){

            }
        }
        @Override
        public int getItemCount() {
            return Wish_list_bean1.size();
        }


        /**
         * Holds the option label and the row container whose background shows whether the option
         * is selected.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView tv_name,tv_price;
            LinearLayout ly_full;
            public ViewHolder(View convertView) {
                super(convertView);

                tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                ly_full = (LinearLayout) convertView.findViewById(R.id.ly_full);

            }

        }
    }

    /**
     * Builds the form from the current field values and enqueues it, so it returns before any
     * reply arrives. true means the call was queued; false means building or queuing the request
     * threw and nothing was sent.
     */
    public Boolean Submit_review_process(){

        Log.e("order_id",""+order_id);
        Log.e("review_rating",""+review_rating);
        Log.e("message",""+et_review.getText().toString());
        Log.e("improvements",improvements);

        OkHttpClient client = new OkHttpClient();

        try {

            // Five form fields. message is read from the text box at this moment and may be empty,
            // and improvements is "" when no option is selected.
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id",user_id)
                    .addFormDataPart("order_id",order_id)
                    .addFormDataPart("rating",review_rating)
                    .addFormDataPart("message",et_review.getText().toString())
                    .addFormDataPart("improvements",improvements)
                    .build();

            Request request = new Request.Builder().url(Url_list.FEEDBACK.getURL()).post(formBody).build();

            // enqueue runs these callbacks on an OkHttp worker thread, which is why each branch
            // below posts its UI work with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The isFinishing check skips the dialog and toast work once the screen is
                    // already closing.
                    if (Feedback_page.this != null && !Feedback_page.this.isFinishing()) {
                        Feedback_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // A transport failure such as a timeout shows the same offline
                                // message as the connectivity check made before sending.
                                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // string() consumes the body, so it is read once here and the text is reused
                    // for logging and parsing.
                    final String myResponse =  response.body().string();

                    Log.e("response 2",""+myResponse.toString());


                    // A non-2xx status takes the else branch and shows the generic error without
                    // parsing the body.
                    if (response.isSuccessful()) {
                        try {

                            // Invalid JSON throws here into the catch below, which reports it as a
                            // failed request.
                            final JSONObject response_obj=new JSONObject(myResponse);

                            if (Feedback_page.this != null && !Feedback_page.this.isFinishing()) {
                                Feedback_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // Reads "success" and "message" from the reply. If
                                            // either is missing, getBoolean or getString throws
                                            // into the catch below, which only logs, with the
                                            // dialog already dismissed.
                                            if (response_obj.getBoolean("success")) {
                                                Toast toast = Toast.makeText(getApplicationContext(), ""+ response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                                // Only a success reply closes the screen. On a false
                                                // one the user keeps the rating, text and selections
                                                // and can submit again.
                                                finish();

                                            }else {
                                                Toast toast = Toast.makeText(getApplicationContext(), ""+ response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Log.e("ff",""+ex);

                                        }
                                    }
                                });
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            if (Feedback_page.this != null && !Feedback_page.this.isFinishing()) {
                                Feedback_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(Feedback_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                    }else {
                        if (Feedback_page.this != null && !Feedback_page.this.isFinishing()) {
                            Feedback_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(Feedback_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
            Log.e("ss",""+e);
        }
        return false;
    }

    /**
     * Returns true only when the connectivity helper reports a connection. When offline it shows
     * the offline toast and returns false; if the check itself throws, it returns false with no
     * message.
     */
    private boolean prepareExecuteAsync() {
        try{
            if(MyApplication.mNetworkConnection.isConnectingToInternet()){

                return true;
            }else{
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }catch (Exception e) {
        }return false;
    }

}
