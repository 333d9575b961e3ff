package com.ralberia.customer;

import android.app.Activity;

import com.ralberia.customer.activity.Mobile_page;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (README): opens the launcher against the store server and prints what it shows. */
public class StartApp extends StoreTest {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(Mobile_page.class).setup().get();
        System.out.println(texts(launcher.getWindow().getDecorView()));
    }
}
