package com.ralberia.customer;

import android.app.Activity;

import com.ralberia.customer.activity.Mobile_page;
import com.ralberia.customer.utility.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (README): opens the launcher against the store server and prints what it shows. */
public class StartApp extends StoreTest {

    @Test
    public void start() {
        // The push service hands the app its token, as it does on a device's first start.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("start-push-token");
        Activity launcher = Robolectric.buildActivity(Mobile_page.class).setup().get();
        System.out.println(texts(launcher.getWindow().getDecorView()));
    }
}
