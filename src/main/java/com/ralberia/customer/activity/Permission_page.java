/*
 * Ends onboarding by asking for runtime permissions and then signing the user in. init takes the
 * user id from the extras, and Next calls requestMultiplePermissions, which asks Dexter for the
 * four permissions in one request. The result callback stores the id in the shared "user_id"
 * preference that Mobile_page checks at launch, and then starts Home_page in a fresh task. If
 * Dexter reports an error instead, only a toast appears and the user stays on this screen.
 */
package com.ralberia.customer.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralberia.customer.R;
import com.ralberia.customer.utility.MyApplication;

import java.util.List;

/**
 * Last onboarding step. Allow asks for the app's permissions; whatever the answer, the user id is
 * stored (the user is now logged in) and Home_page opens as a new task.
 */
public class Permission_page extends AppCompatActivity {

    TextView tv_next;
    /**
     * This is empty unless the extras carry a "user_id"; a bundle without that key gives null.
     */
    String user_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_page);
        init();
    }
    public void init(){
        tv_next=findViewById(R.id.tv_next);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            user_id = bundle.getString("user_id");
        }

        onclick();
    }

    public void onclick(){
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMultiplePermissions();
            }
        });
    }

    private void requestMultiplePermissions() {
        // onSameThread delivers the listener callbacks on the calling thread, which here is the
        // main thread, so starting an activity from them needs no runOnUiThread.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // This runs whatever was granted or denied, so a user who refuses every
                        // permission is still signed in.
                        MyApplication.editor_user_id.putString("user_id", user_id);
                        MyApplication.editor_user_id.commit();
                        Intent i = new Intent(Permission_page.this, Home_page.class);
                        // Clearing the task removes the whole onboarding chain, so Back from
                        // Home_page leaves the app instead of returning to these screens.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing at once skips any custom explanation and lets the system
                        // dialog appear again for permissions that were denied earlier.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }
}
