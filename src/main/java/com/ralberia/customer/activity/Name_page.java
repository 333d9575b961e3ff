/*
 * Collects a first and last name and saves them for a user with a multipart POST, then opens
 * Mail_page with the profile the server returns. init reads user_id and mobile_number from the
 * launching intent. The next button runs validate, then the connectivity check, then Name_process.
 * The OkHttp callback builds the JSON on its worker thread and moves each outcome to the UI
 * thread. There a success starts Mail_page with the returned id, mobile number, names, email and
 * date of birth, and any failure shows a centered long toast. This screen does not call finish
 * after success.
 */
package com.ralberia.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class Name_page extends AppCompatActivity {

    TextView tv_name_next,tv_next;
    LinearLayout ly_back;
    EditText et_first_name,et_last_name;
    private PopupWindow popWindow;
    MyProgressDialog_white progressDialog;
    /**
     * The empty defaults stay only when the intent carries no extras at all. If the extras lack a
     * key, getString returns null instead.
     */
    String user_id="",mobile_number="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_page);
        init();
    }
    public void init(){

        tv_name_next=findViewById(R.id.tv_name_next);
        ly_back=findViewById(R.id.ly_back);
        et_first_name=findViewById(R.id.et_first_name);
        et_last_name=findViewById(R.id.et_last_name);

        progressDialog = new MyProgressDialog_white(Name_page.this);
        // Not cancelable, so the dialog stays until one of the callback branches dismisses it.
        progressDialog.setCancelable(false);

        // mobile_number is read here, but the request sends only user_id and the two names.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            user_id = bundle.getString("user_id");
            mobile_number = bundle.getString("mobile_number");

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

        tv_name_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the connectivity check, so an empty field is reported
                // even when offline.
                if (validate()){
                    if (prepareExecuteAsync()) {
                        Name_process();
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog and sends the field text exactly as typed, with no trimming, so " Ann " is
     * posted with its spaces. Returns true once the request is enqueued and false if building it
     * throws.
     */
    public Boolean Name_process(){
        progressDialog.show();
        final OkHttpClient client=new OkHttpClient();
        try {
            RequestBody requestBody=new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("first_name", et_first_name.getText().toString())
                    .addFormDataPart("last_name", et_last_name.getText().toString())
                    .build();
            Request request=new Request.Builder()
                    .url(Url_list.SAVE_NAME.getURL())
                    .post(requestBody)
                    .build();

            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, final IOException e) {

                            if (Name_page.this != null&&!isFinishing()) {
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
                            // The body is read only for a 2xx status; other statuses go straight
                            // to the Something toast.
                            if (response.isSuccessful()) {
                                final String jsonData = response.body().string();
                                Log.e("response", jsonData);
                                try {
                                    // Built on the worker thread; a body that is not JSON goes to
                                    // the outer catch.
                                    final JSONObject response_obj=new JSONObject(jsonData);
                                    if (Name_page.this != null&&!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressDialog.dismiss();
                                                    if (response_obj.getBoolean("success")) {
                                                        JSONObject data=response_obj.getJSONObject("data");
                                                        Intent i=new Intent(Name_page.this,Mail_page.class);
                                                        // Mail_page gets the id from the server's reply, not
                                                        // the user_id extra this screen received.
                                                        i.putExtra("user_id",data.getString("id"));
                                                        i.putExtra("mobile_number",data.getString("mobile_number"));
                                                        // Android's org.json returns "null" from getString
                                                        // for a JSON null. Each such field is turned into an
                                                        // empty string, so {"email":null} reaches Mail_page
                                                        // as "" rather than the word null.
                                                        if (data.getString("first_name").equalsIgnoreCase("null")){
                                                            i.putExtra("first_name","");
                                                        }else{
                                                            i.putExtra("first_name",data.getString("first_name"));
                                                        }
                                                        if (data.getString("last_name").equalsIgnoreCase("null")){
                                                            i.putExtra("last_name","");
                                                        }else{
                                                            i.putExtra("last_name",data.getString("last_name"));
                                                        }
                                                        if (data.getString("email").equalsIgnoreCase("null")){
                                                            i.putExtra("email","");
                                                        }else{
                                                            i.putExtra("email",data.getString("email"));
                                                        }
                                                        if (data.getString("date_of_birth").equalsIgnoreCase("null")){
                                                            i.putExtra("date_of_birth","");
                                                        }else{
                                                            i.putExtra("date_of_birth",data.getString("date_of_birth"));
                                                        }
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                    } else {
                                                        // When success is false, the server's "data" value
                                                        // is shown as the toast text.
                                                        Toast toast = Toast.makeText(getApplicationContext(), ""+response_obj.getString("data"), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0,0);
                                                        toast.show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast toast = Toast.makeText(Name_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                                    toast.setGravity(Gravity.CENTER, 0,0);
                                                    toast.show();
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (Name_page.this != null&&!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast toast = Toast.makeText(Name_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0,0);
                                                toast.show();
                                            }
                                        });
                                    }
                                }
                            }else {
                                if (Name_page.this != null&&!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast toast = Toast.makeText(Name_page.this, getString(R.string.Something), Toast.LENGTH_LONG);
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
            return false;
        }
    }

    /**
     * Returns true only when connected. Otherwise it shows the offline toast and returns false,
     * and an exception from the check also gives false.
     */
    private boolean prepareExecuteAsync() {
        try {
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


    /**
     * A field is rejected when it is empty or exactly one space. Two spaces, "  ", passes, and
     * equalsIgnoreCase here acts as plain equality. The first name is checked first, so only one
     * error shows at a time.
     */
    private boolean validate() {
        if (et_first_name.getText().toString().isEmpty() || et_first_name.getText().toString().equalsIgnoreCase(" ")) {
            et_first_name.requestFocus();
            et_first_name.setError("Enter first name");
            return false;
        }
        else if (et_last_name.getText().toString().isEmpty() || et_last_name.getText().toString().equalsIgnoreCase(" ")) {
            et_last_name.requestFocus();
            et_last_name.setError("Enter last name");
            return false;
        }
        return true;
    }
}
