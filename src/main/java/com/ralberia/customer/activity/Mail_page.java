/*
 * Saves the user's email and names on the server and then moves on to the agreement step. init
 * reads the extras and prefills the fields, and onclick makes Next run validate, then
 * prepareExecuteAsync, then Mail_process, in that order. Mail_process posts a multipart form with
 * OkHttp and returns as soon as the call is queued. The answer arrives on a background thread and
 * is moved to the UI thread, where success opens Agree_page and anything else shows a toast. The
 * progress dialog is shown before the call and is dismissed on every path that reaches the UI
 * thread.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Email and date of birth. The email goes to USER_DETAILS_UPDATE with the names from Name_page; the
 * date of birth is only passed on to Agree_page.
 */
public class Mail_page extends AppCompatActivity {

    TextView tv_next;
    LinearLayout ly_back;
    EditText et_mail,et_date;
    MyProgressDialog_white progressDialog;
    /**
     * Empty strings are only the defaults for when there are no extras at all. A bundle that lacks
     * one of these keys replaces the default with null, because Bundle.getString returns null for
     * a missing key.
     */
    String user_id="",mobile_number="",first_name="",last_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_page);
        init();
    }
    public void init(){
        tv_next=findViewById(R.id.tv_next);
        ly_back=findViewById(R.id.ly_back);
        et_mail=findViewById(R.id.et_mail);
        et_date=findViewById(R.id.et_date);

        progressDialog = new MyProgressDialog_white(Mail_page.this);
        // The dialog can't be dismissed by the user, so it stays up, blocking another tap on Next,
        // until a callback dismisses it.
        progressDialog.setCancelable(false);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            user_id = bundle.getString("user_id");
            mobile_number = bundle.getString("mobile_number");
            first_name = bundle.getString("first_name");
            last_name = bundle.getString("last_name");
            // These prefill the inputs with any values passed in, so an email or date already
            // known can be submitted unchanged.
            et_mail.setText(bundle.getString("email"));
            et_date.setText(bundle.getString("date_of_birth"));
        }

        onclick();
    }

    public void onclick(){
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so bad input never triggers the connectivity toast or a
                // request. The request is only sent when both checks pass.
                if (validate()){
                    if (prepareExecuteAsync()) {
                        Mail_process();
                    }
                }
            }
        });
    }

    public Boolean Mail_process(){
        progressDialog.show();
        // A new client is built for each submission, and no connection state is shared between
        // calls.
        final OkHttpClient client=new OkHttpClient();
        try {
            RequestBody requestBody=new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("first_name", first_name)
                    .addFormDataPart("last_name", last_name)
                    .addFormDataPart("email", et_mail.getText().toString())
                    .build();
            Request request=new Request.Builder()
                    .url(Url_list.USER_DETAILS_UPDATE.getURL())
                    .post(requestBody)
                    .build();

            // enqueue runs the request on OkHttp's own thread. The true returned below only means
            // the call was queued, not that the server accepted it.
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, final IOException e) {
                            // The callbacks run off the main thread, so all view and dialog work
                            // is posted with runOnUiThread. The isFinishing check skips it once
                            // the activity is closing.
                            if (Mail_page.this != null&&!isFinishing()) {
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
                                // The body can be read only once, so it is turned into a string
                                // here and reused for logging and parsing.
                                final String jsonData = response.body().string();
                                Log.e("response", jsonData);
                                try {
                                    // A body that isn't valid JSON throws here and is only printed
                                    // by the catch at the outer level.
                                    final JSONObject response_obj=new JSONObject(jsonData);
                                    if (Mail_page.this != null&&!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressDialog.dismiss();
                                                    // A missing or non-boolean "success" throws
                                                    // JSONException, which is caught just below after
                                                    // the dialog has already been dismissed.
                                                    if (response_obj.getBoolean("success")) {
                                                        Intent i=new Intent(Mail_page.this,Agree_page.class);
                                                        i.putExtra("user_id",user_id);
                                                        i.putExtra("mobile_number",mobile_number);
                                                        // The date is read from the field when the response
                                                        // arrives and passed on under "date_of_birth".
                                                        i.putExtra("date_of_birth",et_date.getText().toString());
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                    } else {
                                                        // On a false "success" the server's "data" value is
                                                        // shown as the message, and the ""+ turns it into a
                                                        // string.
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
                                if (Mail_page.this != null&&!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast toast = Toast.makeText(Mail_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
            // This is reached only if building the form or the request throws, for example because
            // the URL can't be parsed; the request is then never queued.
            return false;
        }
    }

    private boolean prepareExecuteAsync() {
        try {
            // The result is true only when the connectivity check says so. Otherwise a toast is
            // shown, and any exception from the check gives false silently.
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
        // matches requires the whole text to fit the pattern, so trailing spaces or extra text
        // fail. The email is checked first, so only one error is shown at a time.
        if (!et_mail.getText().toString().matches(MyApplication.EMAIL_PATTERN)) {
            et_mail.requestFocus();
            et_mail.setError("Enter valid email id");
            return false;
        }
        else if (et_date.getText().toString().isEmpty()) {
            et_date.requestFocus();
            et_date.setError("Select date of birth");
            return false;
        }
        return true;
    }
}
