/*
 * Entry screen that either skips straight to Home_page or logs in by mobile number. onCreate reads
 * the "user_id" preference, and if it is non-empty the screen never builds its layout. Otherwise
 * init and onclick make Next run validate, then prepareExecuteAsync, then Login_process.
 * Login_process posts the number to LOGIN, and its callback, posted to the UI thread, decides the
 * next screen from the "is_kyc" field. The "user_id" preference read at launch is written here
 * only for a user who has done KYC; Permission_page writes it after onboarding.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.R;
import com.ralberia.customer.utility.MyApplication;
import com.ralberia.customer.utility.MyProgressDialog_white;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A stored user id opens Home_page at once; otherwise the mobile number is sent to LOGIN
 * and a user who has done KYC goes home, a new one to Name_page.
 */
public class Mobile_page extends AppCompatActivity {

    TextView tv_next;
    EditText et_mobile;
    MyProgressDialog_white progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check happens before setContentView, and the return stops init from looking up views
        // in a layout that was never set.
        if (!MyApplication.sharedPreferences_user_id.getString("user_id", "").isEmpty()) {
            startActivity(new Intent(Mobile_page.this, Home_page.class));
            // Finishing removes this screen from the back stack, so Back from Home_page doesn't
            // return to login.
            finish();
            return;
        }
        setContentView(R.layout.mobile_page);
        init();
    }
    public void init(){
        tv_next=findViewById(R.id.tv_next);
        et_mobile=findViewById(R.id.et_mobile);

        progressDialog = new MyProgressDialog_white(Mobile_page.this);
        // The dialog can't be cancelled by the user, so it stays up until a callback dismisses it.
        progressDialog.setCancelable(false);

        onclick();
    }

    public void onclick(){
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is validated before connectivity is checked, so an invalid number
                // never reaches the network step.
                if (validate()){
                    if (prepareExecuteAsync()) {
                        Login_process();
                    }
                }
            }
        });
    }

    public Boolean Login_process(){
        progressDialog.show();
        // A new client is built for each login attempt.
        final OkHttpClient client=new OkHttpClient();
        try {
            RequestBody requestBody=new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("mobile_number", et_mobile.getText().toString())
                    .build();
            Request request=new Request.Builder()
                    .url(Url_list.LOGIN.getURL())
                    .post(requestBody)
                    .build();

            // The request runs on OkHttp's thread, and the method returns true as soon as it is
            // queued.
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, final IOException e) {
                            // Callbacks arrive off the main thread. UI work is posted with
                            // runOnUiThread and skipped once the activity is finishing.
                            if (Mobile_page.this != null&&!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0,0);
                                        toast.show();
                                    }
                                });
                            }
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // The body is consumed once into a string and then both logged and
                                // parsed.
                                final String jsonData = response.body().string();
                                Log.e("response", jsonData);
                                try {
                                    // A malformed body throws here and is only printed by the
                                    // outer catch, and no UI update is posted.
                                    final JSONObject response_obj=new JSONObject(jsonData);
                                    if (Mobile_page.this != null&&!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressDialog.dismiss();
                                                    if (response_obj.getBoolean("success")) {
                                                        JSONObject data=response_obj.getJSONObject("data");
                                                        // Only "yes", compared without regard to case,
                                                        // counts as KYC done. Any other value, including
                                                        // "no" or "", sends the user through onboarding.
                                                        if (data.getString("is_kyc").equalsIgnoreCase("yes")){
                                                            // commit writes the id synchronously before
                                                            // Home_page starts, so the next launch takes the
                                                            // early exit in onCreate.
                                                            MyApplication.editor_user_id.putString("user_id",data.getString("id"));
                                                            MyApplication.editor_user_id.commit();
                                                            startActivity(new Intent(Mobile_page.this,Home_page.class));
                                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                            finish();
                                                        }else{
                                                            // This screen isn't finished on this path, so Back
                                                            // from Name_page returns to the number entry. Id and
                                                            // number come from the server's "data", not from the
                                                            // input field.
                                                            Intent i=new Intent(Mobile_page.this,Name_page.class);
                                                            i.putExtra("user_id",data.getString("id"));
                                                            i.putExtra("mobile_number",data.getString("mobile_number"));
                                                            startActivity(i);
                                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        }
                                                    } else {
                                                        // When "success" is false, the server's "data" is
                                                        // shown as the message.
                                                        Toast toast = Toast.makeText(getApplicationContext(), ""+response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0,0);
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
                                }
                            }else {
                                if (Mobile_page.this != null&&!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast toast = Toast.makeText(Mobile_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0,0);
                                            toast.show();
                                        }
                                    });
                                }
                            }
                        }
                    });
            return true;
        } catch (Exception e) {
            // This is reached only if building the request throws; nothing is sent in that case.
            return false;
        }
    }

    private boolean prepareExecuteAsync() {
        try {
            // A toast is shown when offline, and any exception from the check also yields false,
            // with no message.
            if (MyApplication.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
            }
        } catch (Exception h) {
        }
        return false;
    }

    private boolean validate() {
        // The number must be exactly ten ASCII digits, so "9876543210" passes, while "98765 43210"
        // or "+919876543210" fails on the space or the plus sign.
        if (!et_mobile.getText().toString().matches("[0-9]{10}")) {
            et_mobile.requestFocus();
            et_mobile.setError(getString(R.string.Please_Enter_10_Digit_Mobile));
            return false;
        }
        return true;
    }
}
