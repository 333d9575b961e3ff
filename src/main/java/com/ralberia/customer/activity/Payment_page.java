/*
 * Lets the user pick cash on delivery or online payment, optionally apply a wallet balance, and
 * place the order with a backend over HTTP. onCreate reads the stored user id and calls init. init
 * wires the views, reads cart details from the launching Intent, fetches the wallet balance
 * through User_details_process, and then attaches the click handlers in onclick. The fields
 * select, w_select, wallet_balance and w_balance carry the user's choices from the handlers to the
 * request builders, which post multipart forms with OkHttp and hand each response back to the UI
 * thread. A cash order goes straight to Create_order_process, the online path starts with
 * Payment_init_order_process, and a successful order response opens Track_order and closes this
 * screen.
 */
package com.ralberia.customer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen reached with optional string extras category_id, category_name, address_id,
 * category_image, total_cart_amount and cartcount; only address_id reaches the server, as
 * useraddress_id.
 */
public class Payment_page extends AppCompatActivity {
    LinearLayout ly_back, ly_online,ly_cash,ly_wallet;
    ImageView image_online_check,image_offline_check,image_wallet_check;
    MyProgressDialog_white progressDialog;
    TextView tv_proceed,tv_wallet_balance,tv_text1;
    /**
     * wallet_balance holds "yes" or "no" and is sent verbatim as wallet_usage; select_payment is
     * set to "COD" or "Online" just before an order request is built.
     */
    String user_id,category_id = "",category_name = "",change_address_id = "",select_payment = "",wallet_balance = "no";
    String category_image;
    /**
     * w_balance is the wallet amount from the user-details response; it stays 0 until that
     * response arrives, so tapping the wallet row before then shows the insufficient-balance
     * toast.
     */
    int total_cart_amount,cartcount,w_balance=0;
    private PopupWindow popWindow;
    /**
     * select is 2 for cash on delivery and 1 for online payment, the mapping Create_order_process
     * uses; w_select is 1 while the wallet box is ticked and 0 otherwise.
     */
    int select = 0,w_select = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_page);
        // Read once here and sent as user_id by every request in this class; it is null when
        // nothing is stored under that key.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null);
        init();
    }
    public void init() {
        // Starts every visit on cash on delivery with no wallet use, matching the drawables set
        // below so the fields and the UI agree.
        select_payment="";
        wallet_balance = "no";
        w_balance = 0;
        select = 2;
        // The dialog must exist before prepareExecuteAsync runs at the extras step, because its
        // offline branch calls dismiss on it.
        progressDialog = new MyProgressDialog_white(this);
        progressDialog.setCancelable(true);
        ly_back = (LinearLayout)findViewById(R.id.ly_back);
        ly_online = (LinearLayout)findViewById(R.id.ly_online);
        ly_cash = (LinearLayout)findViewById(R.id.ly_cash);
        ly_wallet = (LinearLayout)findViewById(R.id.ly_wallet);
        image_online_check = (ImageView)findViewById(R.id.image_online_check);
        image_offline_check = (ImageView)findViewById(R.id.image_offline_check);
        image_wallet_check = (ImageView)findViewById(R.id.image_wallet_check);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_proceed = (TextView)findViewById(R.id.tv_proceed);
        tv_wallet_balance = (TextView)findViewById(R.id.tv_wallet_balance);
        // Initial look for select == 2: radio_button marks the chosen method (cash), radio_button2
        // the other one, box_bg highlights the chosen row, and box2 is the unticked wallet box.
        Drawable d=getResources().getDrawable(R.drawable.radio_button2);
        image_online_check.setBackgroundDrawable(d);
        Drawable d2=getResources().getDrawable(R.drawable.radio_button);
        image_offline_check.setBackgroundDrawable(d2);
        Drawable d3=getResources().getDrawable(R.drawable.box2);
        image_wallet_check.setBackgroundDrawable(d3);
        Drawable d6=getResources().getDrawable(R.drawable.box_bg);
        ly_cash.setBackgroundDrawable(d6);
        Drawable d4=getResources().getDrawable(R.drawable.box2_bg);
        ly_wallet.setBackgroundDrawable(d4);
        requestMultiplePermissions();
        // The extras are optional; with none, the cart fields keep their defaults, no wallet
        // lookup happens, and w_balance stays 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            category_id = b.getString("category_id");
            category_name = b.getString("category_name");
            change_address_id = b.getString("address_id");
            category_image = b.getString("category_image");
            // total_cart_amount must be an integer string: "250" gives 250, while "250.5" or a
            // missing key makes parseInt throw and init stops before the handlers are attached.
            total_cart_amount = Integer.parseInt(b.getString("total_cart_amount"));
            // cartcount must be present; the text "null" in any case becomes 0, anything else is
            // parsed, so "3" gives 3.
            if (b.getString("cartcount").equalsIgnoreCase("null"))
            {
                cartcount = 0;
            }
            else
            {
                cartcount = Integer.parseInt(b.getString("cartcount"));
            }
            // The wallet lookup runs only when a connection is reported; offline,
            // prepareExecuteAsync has already shown the offline toast and the wallet row keeps its
            // initial look.
            if (prepareExecuteAsync())
            {
                User_details_process();
            }
        }
        // Handlers are attached last, after every view has been found, since each listener reads
        // the view fields.
        onclick();
    }
    /**
     * The two method rows share select, the wallet row owns w_select and wallet_balance, and the
     * proceed button dispatches on select.
     */
    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the online row flips select between 1 and 2 rather than only choosing online, so
        // a second tap returns to cash; each branch repaints both radio images and moves the
        // box_bg highlight to the chosen row.
        ly_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select == 2) {
                    select = 1;
                    Resources res1 = Payment_page.this.getResources();
                    Drawable d1 = res1.getDrawable(R.drawable.radio_button);
                    image_online_check.setBackgroundDrawable(d1);
                    Resources res2 = Payment_page.this.getResources();
                    Drawable d2 = res2.getDrawable(R.drawable.radio_button2);
                    image_offline_check.setBackgroundDrawable(d2);
                    ly_cash.setBackgroundDrawable(null);
                    Resources res11 = Payment_page.this.getResources();
                    Drawable d11 = res11.getDrawable(R.drawable.box_bg);
                    ly_online.setBackgroundDrawable(d11);
                }
                else
                {
                    select = 2;
                    Resources res1 = Payment_page.this.getResources();
                    Drawable d1 = res1.getDrawable(R.drawable.radio_button2);
                    image_online_check.setBackgroundDrawable(d1);
                    Resources res2 = Payment_page.this.getResources();
                    Drawable d2 = res2.getDrawable(R.drawable.radio_button);
                    image_offline_check.setBackgroundDrawable(d2);
                    Resources res11 = Payment_page.this.getResources();
                    Drawable d11 = res11.getDrawable(R.drawable.box_bg);
                    ly_cash.setBackgroundDrawable(d11);
                    ly_online.setBackgroundDrawable(null);
                }
            }
        });
        // Mirror of the online handler with the branches swapped, so tapping either row while its
        // method is chosen switches to the other; select holds 1 or 2 after any tap.
        ly_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select == 1) {
                    select = 2;
                    Resources res1 = Payment_page.this.getResources();
                    Drawable d1 = res1.getDrawable(R.drawable.radio_button2);
                    image_online_check.setBackgroundDrawable(d1);
                    Resources res2 = Payment_page.this.getResources();
                    Drawable d2 = res2.getDrawable(R.drawable.radio_button);
                    image_offline_check.setBackgroundDrawable(d2);
                    Resources res11 = Payment_page.this.getResources();
                    Drawable d11 = res11.getDrawable(R.drawable.box_bg);
                    ly_cash.setBackgroundDrawable(d11);
                    ly_online.setBackgroundDrawable(null);
                }
                else
                {
                    select = 1;
                    Resources res1 = Payment_page.this.getResources();
                    Drawable d1 = res1.getDrawable(R.drawable.radio_button);
                    image_online_check.setBackgroundDrawable(d1);
                    Resources res2 = Payment_page.this.getResources();
                    Drawable d2 = res2.getDrawable(R.drawable.radio_button2);
                    image_offline_check.setBackgroundDrawable(d2);
                    ly_cash.setBackgroundDrawable(null);
                    Resources res11 = Payment_page.this.getResources();
                    Drawable d11 = res11.getDrawable(R.drawable.box_bg);
                    ly_online.setBackgroundDrawable(d11);
                }
            }
        });
        // The wallet box is independent of select, so it combines with either cash or online; its
        // state reaches the server only through wallet_balance.
        ly_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a zero or negative balance the box cannot be ticked and wallet_balance is
                // forced to "no", which is also what happens before the user-details response
                // arrives.
                if (w_balance <= 0) {
                    wallet_balance = "no";
                    Toast toast_msg = Toast.makeText(getApplicationContext(), "You have no sufficient wallet balance", Toast.LENGTH_LONG);
                    toast_msg.setGravity(Gravity.CENTER, 0, 0);
                    toast_msg.show();
                }
                else if (w_select == 0) {
                    wallet_balance = "yes";
                    w_select = 1;
                    Drawable d3 = Payment_page.this.getResources().getDrawable(R.drawable.box);
                    image_wallet_check.setBackgroundDrawable(d3);
                }
                else
                {
                    wallet_balance = "no";
                    w_select = 0;
                    Drawable d3 = Payment_page.this.getResources().getDrawable(R.drawable.box2);
                    image_wallet_check.setBackgroundDrawable(d3);
                }
            }
        });
        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash checks the connection first and shows the dialog only when one is reported;
                // the online path shows the dialog and starts payment init without that check.
                if (select == 2) {
                    if (prepareExecuteAsync())
                    {
                        progressDialog.show();
                        Create_order_process();
                    }
                }
                else if (select == 1)
                {
                    progressDialog.show();
                    Payment_init_order_process();
                }
                Log.e("select_payment", "" + select_payment);
            }
        });
    }
    /**
     * Asks Dexter for camera, storage, SMS, phone-state and fine-location permissions; errors from
     * Dexter itself show a short toast.
     */
    private void requestMultiplePermissions() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        report.isAnyPermissionPermanentlyDenied();
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt instead of showing a rationale
                        // screen first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Posts user_id, useraddress_id, payment_method and wallet_usage to CREATE_ORDER and returns
     * as soon as the call is queued, so true means only that the request was built and enqueued
     * and false that doing so threw. The outcome arrives later on OkHttp's background thread,
     * which posts every UI change through runOnUiThread and skips it once the activity is
     * finishing.
     */
    public Boolean Create_order_process() {
        // payment_method comes from select: 2 sends "COD" and 1 sends "Online"; any other value
        // leaves select_payment as it was.
        if (select == 2) {
            select_payment = "COD";
        }
        else if (select == 1)
        {
            select_payment = "Online";
        }
        Log.e("user_id", "" + user_id);
        Log.e("useraddress_id", "" + change_address_id);
        Log.e("payment_method", "" + select_payment);
        Log.e("wallet_usage", "" + wallet_balance);
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("useraddress_id", change_address_id)
                    .addFormDataPart("payment_method", select_payment)
                    .addFormDataPart("wallet_usage", wallet_balance)
                    .build();

            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(Url_list.CREATE_ORDER.getURL())
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    // Connection or timeout failure: the dialog is dismissed and the offline
                    // string shown, unless the screen is already closing.
                    if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                        Payment_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast toast_msg = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                toast_msg.show();
                            }
                        });
                    }
                }
                @Override
                public void onResponse(final Response response) throws IOException {
                    // The body is read once here, before the status check, so every response can
                    // be logged; the stream cannot be read a second time.
                    String jsonData = response.body().string();
                    Log.e("response 1", jsonData);
                    // Only 2xx statuses are parsed; any other status ends in the generic Something
                    // toast.
                    if (response.isSuccessful()) {
                        try {
                            // Parsing happens on the background thread, and only the finished
                            // JSONObject is handed to the UI thread.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // True takes the success branch, and false shows
                                            // the server's "message".
                                            boolean success = response_obj.getBoolean("success");
                                            // select is read when the response arrives, not when
                                            // the request left, so a row tapped in the meantime
                                            // changes which branch runs.
                                            if (success) {
                                                // Cash: shows the server's message, then opens
                                                // Track_order with the order's id and order_number
                                                // as string extras; finish removes this screen so
                                                // Back does not return to it.
                                                if (select == 2) {
                                                    Toast toast_msg = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                    toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                                    toast_msg.show();
                                                    JSONObject order = response_obj.getJSONObject("order");
                                                    Intent i = new Intent(Payment_page.this, Track_order.class);
                                                    i.putExtra("order_id", "" + order.getString("id"));
                                                    i.putExtra("order_no", "" + order.getString("order_number"));
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                    finish();
                                                }
                                                else if (select == 1)
                                                {
                                                    Payment_init_order_process();
                                                }
                                            }
                                            else
                                            {
                                                Toast toast_msg = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                                toast_msg.show();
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
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                        toast_msg.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                            Payment_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                    toast_msg.show();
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
     * Posts only user_id to PAYMENT_INIT; a success response passes the server's "orderid" string
     * to initiateSDKPayment. The return value and threading follow Create_order_process.
     */
    public Boolean Payment_init_order_process() {
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(Url_list.PAYMENT_INIT.getURL())
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                        Payment_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast toast_msg = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                toast_msg.show();
                            }
                        });
                    }
                }
                @Override
                public void onResponse(final Response response) throws IOException {
                    String jsonData = response.body().string();
                    Log.e("response 2", jsonData);
                    // Handled as in Create_order_process: a non-2xx status or an unparsable body
                    // gives the Something toast, and a false success shows the server's "message".
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {
                                                Log.e("order id 1","" + response_obj.getString("orderid"));
                                                initiateSDKPayment("" + response_obj.getString("orderid"));
                                            }
                                            else
                                            {
                                                Toast toast_msg = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                                toast_msg.show();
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
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                        toast_msg.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                            Payment_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                    toast_msg.show();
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
     * Returns true when MyApplication reports a connection. Otherwise it dismisses the dialog,
     * shows the offline toast and returns false; an exception from the check also returns false,
     * without a toast.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                progressDialog.dismiss();
                Toast toast_msg = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                toast_msg.show();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fetches the user's details from USER_DETAILS to learn the wallet balance. It shows the
     * dialog itself before building the request, and each callback path dismisses it; the return
     * value means the same as in Create_order_process.
     */
    public Boolean User_details_process() {
        progressDialog.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .build();

            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(Url_list.USER_DETAILS.getURL())
                    .post(formBody)
                    .build();

            // Connect, read and write each give up after 15 seconds and reach onFailure with the
            // offline toast; the other requests here keep OkHttp's default timeouts.
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(15, TimeUnit.SECONDS);
            client.setWriteTimeout(15, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                        Payment_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast toast_msg = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                toast_msg.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read only for 2xx responses; other statuses go straight to the
                    // Something toast.
                    if (response.isSuccessful()) {
                        final String jsonData = response.body().string();
                        Log.e("response 3", jsonData);
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            if (success) {
                                                // A "wallet" of "null", empty or "0" counts as no
                                                // balance: the text shows ₹0, w_balance becomes 0,
                                                // and the row is greyed with test9 and box3, so taps
                                                // only show the insufficient-balance toast.
                                                if (response_obj.getString("wallet").equalsIgnoreCase("null") || response_obj.getString("wallet").equalsIgnoreCase("") || response_obj.getString("wallet").equalsIgnoreCase("0") ) {
                                                    tv_wallet_balance.setText("Pay ₹0 using your wallet balance");
                                                    w_balance = 0;
                                                    tv_text1.setTextColor(getResources().getColor(R.color.test9));
                                                    tv_wallet_balance.setTextColor(getResources().getColor(R.color.test9));
                                                    Drawable d4=getResources().getDrawable(R.drawable.box3);
                                                    ly_wallet.setBackgroundDrawable(d4);
                                                }
                                                else
                                                {
                                                    tv_wallet_balance.setText("Pay ₹"+response_obj.getString("wallet")+" using your wallet balance");
                                                    // getInt also converts a numeric string, so "150"
                                                    // shows "Pay ₹150 using your wallet balance" and
                                                    // sets w_balance to 150, which lets the box be
                                                    // ticked. A value it cannot convert throws
                                                    // JSONException, caught below after the text has
                                                    // already changed.
                                                    w_balance = response_obj.getInt("wallet");
                                                    tv_text1.setTextColor(getResources().getColor(R.color.black));
                                                    tv_wallet_balance.setTextColor(getResources().getColor(R.color.black));
                                                    Drawable d4=getResources().getDrawable(R.drawable.box2_bg);
                                                    ly_wallet.setBackgroundDrawable(d4);
                                                }
                                            } else {
                                                Toast toast = Toast.makeText(Payment_page.this.getApplicationContext(), "" + response_obj.getString("data"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                        toast_msg.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                            Payment_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                    toast_msg.show();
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

    private void initiateSDKPayment(String orderID) {
    }
    /**
     * Shows a centred long toast from any thread by posting it to the UI thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast_msg = Toast.makeText(Payment_page.this, msg, Toast.LENGTH_LONG);
                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                toast_msg.show();
            }
        });
    }
    private void checkPaymentStatus(final String transactionID, final String orderID) {
    }
    private void refundTheAmount(final String transactionID, final String amount) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Posts the order form plus transaction_id, payment_id and payment_status to PAYMENT_RESPONSE,
     * always with payment_method "Online" and the current wallet choice. The three payment strings
     * are sent as given, and the server's success flag alone decides what happens next. On success
     * it opens Track_order with the order's id and number and finishes this screen, as the cash
     * branch of Create_order_process does; failures show the same toasts as there.
     */
    public Boolean After_payment_process(String transaction_id, String payment_id, String payment_status)
    {
        select_payment = "Online";
        Log.e("user_id", "" + user_id);
        Log.e("useraddress_id", "" + change_address_id);
        Log.e("payment_method", "" + select_payment);
        Log.e("wallet_usage", "" + wallet_balance);
        Log.e("transaction_id", "" + transaction_id);
        Log.e("payment_id", "" + payment_id);
        Log.e("payment_status", "" + payment_status);
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("useraddress_id", change_address_id)
                    .addFormDataPart("payment_method", select_payment)
                    .addFormDataPart("wallet_usage", wallet_balance)
                    .addFormDataPart("transaction_id", transaction_id)
                    .addFormDataPart("payment_id", payment_id)
                    .addFormDataPart("payment_status", payment_status)
                    .build();

            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(Url_list.PAYMENT_RESPONSE.getURL())
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                        Payment_page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast toast_msg = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                toast_msg.show();
                            }
                        });
                    }
                }
                @Override
                public void onResponse(final Response response) throws IOException {
                    String jsonData = response.body().string();
                    Log.e("response 1", jsonData);
                    if (response.isSuccessful()) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            boolean success = response_obj.getBoolean("success");
                                            // True mirrors the cash success branch minus the
                                            // message toast; false shows the server's "message"
                                            // and leaves the user here to try again.
                                            if (success) {
                                                JSONObject order = response_obj.getJSONObject("order");
                                                Intent i = new Intent(Payment_page.this, Track_order.class);
                                                i.putExtra("order_id", "" + order.getString("id"));
                                                i.putExtra("order_no", "" + order.getString("order_number"));
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                finish();
                                            }
                                            else
                                            {
                                                Toast toast_msg = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                                toast_msg.show();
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
                            if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                                Payment_page.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                        toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                        toast_msg.show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (Payment_page.this != null && !Payment_page.this.isFinishing()) {
                            Payment_page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast toast_msg = Toast.makeText(Payment_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                    toast_msg.setGravity(Gravity.CENTER, 0, 0);
                                    toast_msg.show();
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
