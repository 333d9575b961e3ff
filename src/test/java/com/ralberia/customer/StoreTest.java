package com.ralberia.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberia.customer.utility.MyApplication;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * Runs the app under Robolectric against the store server replacement on 127.0.0.1, as the start
 * does: the server is started, MyApplication's URL fields point at it, and the manifest's content
 * providers are created as Android would.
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
}
