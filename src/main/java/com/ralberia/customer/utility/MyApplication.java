/*
 * Application subclass that runs once per process, before any activity, and fills static fields
 * the rest of the app reads. onCreate opens one private SharedPreferences file per stored user
 * value and caches an editor for each. It also builds the network checker and a shared pop-in
 * animation, so these statics stay null until onCreate has run. The class also holds regex
 * patterns, server URL bases and small shared state strings.
 */
package com.ralberia.customer.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class MyApplication extends Application {

    /**
     * Set in onCreate and returned by getInstance; stays null if read before the application is
     * created.
     */
    public static MyApplication instance;

    /**
     * One shared pop-in animation, built in onCreate, for views that call startAnimation with it.
     */
    public static ScaleAnimation scale;


    public static final String IMAGE_DIRECTORY = "/Store_Photo";

    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Lookaheads require at least one digit, one lowercase letter, one uppercase letter and one of
     * @#$%, with total length 6 to 16; "Abc1@x" passes, "abc1@x" fails for lack of an uppercase
     * letter.
     */
    public static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,16})";


    public static String BASE_URL1 = "https://www.store.example/staging/api/";

    public static String BASE_URL = "https://www.store.example/staging/api/v1/user/";

    public static String Profile_image_path ="https://www.store.example/staging/";
    public static String CATEGORY_IMAGE_PATH ="https://www.store.example/staging/public/images/productcategory/";

    public static String CATEGORY_PRODUCT_PATH ="https://www.store.example/staging/public/images/product/";
    public static String ADDON_IMAGE_PATH = "https://www.store.example/staging/public/images/addonproduct/";

    public static String AGENT_IMAGE_PATH = "https://www.store.example/staging";


    /**
     * Each value is kept in its own preferences file, named in onCreate, and callers write through
     * the matching editor, which only stores changes once apply or commit is called.
     */
    public static SharedPreferences sharedPreferences_user_id;
    public static SharedPreferences.Editor editor_user_id;

    public static SharedPreferences sharedPreferences_user_name;
    public static SharedPreferences.Editor editor_user_name;

    public static SharedPreferences sharedPreferences_user_first_name;
    public static SharedPreferences.Editor editor_user_first_name;

    public static SharedPreferences sharedPreferences_user_last_name;
    public static SharedPreferences.Editor editor_user_last_name;

    public static SharedPreferences sharedPreferences_user_phone;
    public static SharedPreferences.Editor editor_user_phone;


    public static SharedPreferences sharedPreferences_user_email;
    public static SharedPreferences.Editor editor_user_email;

    public static SharedPreferences share_notification;
    public static SharedPreferences.Editor editor_notification;

    public static SharedPreferences sharedPreferences_lang;
    public static SharedPreferences.Editor editor_lang;

    public static ConnectionDetector mNetworkConnection;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Reset on every process start, so any value left from an earlier run is not reused.
        MyApplication.set_home_fragment = 0;

        sharedPreferences_user_id = getSharedPreferences("user_id", MODE_PRIVATE);
        editor_user_id = sharedPreferences_user_id.edit();

        sharedPreferences_user_name = getSharedPreferences("user_name", MODE_PRIVATE);
        editor_user_name = sharedPreferences_user_name.edit();

        sharedPreferences_user_email = getSharedPreferences("user_email", MODE_PRIVATE);
        editor_user_email = sharedPreferences_user_email.edit();

        sharedPreferences_user_first_name = getSharedPreferences("user_first_name", MODE_PRIVATE);
        editor_user_first_name = sharedPreferences_user_first_name.edit();

        sharedPreferences_user_last_name = getSharedPreferences("user_last_name", MODE_PRIVATE);
        editor_user_last_name = sharedPreferences_user_last_name.edit();

        sharedPreferences_user_phone = getSharedPreferences("phone", MODE_PRIVATE);
        editor_user_phone = sharedPreferences_user_phone.edit();

        share_notification = getSharedPreferences("notification", MODE_PRIVATE);
        editor_notification = share_notification.edit();


        sharedPreferences_lang = getSharedPreferences("language", MODE_PRIVATE);
        editor_lang = sharedPreferences_lang.edit();

        // Built with the application context, so it outlives any single activity.
        mNetworkConnection = new ConnectionDetector(this);


        // Scales from 0 to full size in both axes around the view's centre (0.5 of its own width
        // and height).
        scale = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(300);
        // Overshoot makes the view grow slightly past full size before settling back during the
        // 300 ms.
        scale.setInterpolator(new OvershootInterpolator());
    }

    @Override
    public Context getApplicationContext() {
        // Delegates unchanged to the framework implementation.
        return super.getApplicationContext();
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * Cleared to 0 in onCreate as well as here.
     */
    public static int set_home_fragment =0;

    public static String pending ="";

    public static  String perform = "";

    public static String past = "";
}
