package com.ralberia.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.ralberia.customer.utility.MyApplication;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * Runs the app under Robolectric against the store server replacement on 127.0.0.1, as the start
 * does: the server is started, MyApplication's URL fields point at it, and the manifest's content
 * providers are created as Android would. Robolectric keeps static fields from one test to the next,
 * so the libraries' per-process state (Dexter's pending request, FileProvider's roots) starts anew,
 * as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTest {

    protected StoreServer server;

    @Before
    public void startStore() throws Exception {
        server = StoreServer.start();
        String url = server.url();
        MyApplication.BASE_URL1 = url + "api/";
        MyApplication.BASE_URL = url + "api/v1/user/";
        MyApplication.Profile_image_path = url;
        MyApplication.CATEGORY_IMAGE_PATH = url + "images/productcategory/";
        MyApplication.CATEGORY_PRODUCT_PATH = url + "images/product/";
        MyApplication.ADDON_IMAGE_PATH = url + "images/addonproduct/";
        MyApplication.AGENT_IMAGE_PATH = url.substring(0, url.length() - 1);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralberia.customer.com.squareup.picasso");
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("com.ralberia.customer.provider", 0));
    }

    @After
    public void stopStore() {
        server.stop();
    }

    /** Lets the main looper run the app's posted callbacks until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a view tree shows, one a line (an empty field shows its hint). */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    out.append(shown).append('\n');
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    out.append(texts(group.getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Takes the device off the network, as the screens' offline check sees it. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Posts a form to the store server as the app does (fields as name, value pairs), for a test's own setup. */
    protected JSONObject post(String endpoint, String... fields) throws Exception {
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < fields.length; i += 2) form.addFormDataPart(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(server.url() + "api/v1/user/" + endpoint).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Signs a user in on the server and stores its id, as the launcher does; returns the id. */
    protected String signIn() throws Exception {
        String user = post("login", "mobile_number", "9876543210").getJSONObject("data").getString("id");
        MyApplication.editor_user_id.putString("user_id", user).commit();
        return user;
    }

    /** The stored user, with one address per nickname (the last is the default) and a cart of 2 Golden Lager 330 ml and 1 Cola. */
    protected String shopper(String... nicknames) throws Exception {
        String user = signIn();
        for (String name : nicknames)
            post("add_address", "user_id", user, "latitude", "12.9", "longitude", "77.6", "address_nickname", name,
                    "state_id", "1", "city_id", "1", "buliding_name", name + " House", "floor_name", "", "street_name", "MG Road",
                    "area", "Bengaluru", "land_mark", "Park", "postal_code", "", "address_type", "", "is_default", "Yes");
        for (String variant : new String[]{"1", "1", "7"})
            post("add_cart", "user_id", user, "product_id", "", "productvariant_id", variant,
                    "productvariantpricing_id", variant, "stokist_id", variant.equals("7") ? "2" : "1", "address_id", "");
        return user;
    }

    /** The next screen the activity started, past Dexter's permission screen. */
    protected static Intent next(Activity activity) {
        Intent i;
        do i = shadowOf(activity).getNextStartedActivity(); while (i != null && i.getComponent().getClassName().contains("dexter"));
        return i;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays a screen out at 1080x1920, so its lists make their rows. */
    protected static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's image decoder has no SDK 35 file-descriptor entry: decode the descriptor's stream. */
    @Implements(ImageDecoder.class)
    public static class FdImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }
}
