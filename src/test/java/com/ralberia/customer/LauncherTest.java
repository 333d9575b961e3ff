/*
 * Covers the mobile-number launcher screen. With nothing stored it asks for a number, and a
 * ten-digit number goes to login, whose reply decides whether Name_page (a new number) or
 * Home_page (a registered number with KYC) opens. enter() types a number and taps next, and
 * awaitNext() waits until a started intent appears, because the login answer arrives
 * asynchronously. A stored user id skips the entry and opens Home during setup.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralberia.customer.activity.Home_page;
import com.ralberia.customer.activity.Mobile_page;
import com.ralberia.customer.activity.Name_page;
import com.ralberia.customer.utility.MyApplication;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LauncherTest extends StoreTest {

    private Mobile_page enter(String number) {
        ActivityController<Mobile_page> launcher = Robolectric.buildActivity(Mobile_page.class).setup();
        Mobile_page page = launcher.get();
        ((EditText) page.findViewById(R.id.et_mobile)).setText(number);
        page.findViewById(R.id.tv_next).performClick();
        return page;
    }

    private static Intent awaitNext(Mobile_page page) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the first
        // non-null result for the caller.
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void noStoredUserShowsTheNumberEntry() {
        Mobile_page page = Robolectric.buildActivity(Mobile_page.class).setup().get();
        assertNotNull(page.findViewById(R.id.et_mobile));
        assertTrue(texts(page.getWindow().getDecorView()).contains("Continue"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNineDigitNumberShowsTheMessageAndPostsNothing() throws Exception {
        Mobile_page page = enter("987654321");
        // The error is set on the field itself and read back through getError.
        assertEquals(page.getString(R.string.Please_Enter_10_Digit_Mobile),
                String.valueOf(((EditText) page.findViewById(R.id.et_mobile)).getError()));
        // The short pause gives any login request the tap might start time to arrive before the
        // count is checked.
        Thread.sleep(300);
        assertEquals(0, server.requestCount("login"));
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
    }

    @Test
    public void aNewNumberReachesNamePageWithTheServersId() throws Exception {
        Intent next = awaitNext(enter("9876543210"));
        assertEquals(Name_page.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("user_id");
        assertEquals("9876543210", server.user(id).getString("mobile_number"));
        assertEquals("9876543210", next.getStringExtra("mobile_number"));
        // After a new number, no user id is stored in the preferences.
        assertEquals("", MyApplication.sharedPreferences_user_id.getString("user_id", ""));
    }

    @Test
    public void aRegisteredNumberOpensHomeAndStoresItsId() throws Exception {
        // login on this number returns the user's id, which the KYC upload below needs.
        String id = post("login", "mobile_number", "9123456780").getJSONObject("data").getString("id");
        RequestBody kyc = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", id).addFormDataPart("document_number", "ABCDE1234F")
                .addFormDataPart("dob", "1990-05-17").addFormDataPart("document_type", "PAN Card")
                .addFormDataPart("documents", "1.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        // Uploads KYC as a multipart form with a three-byte jpeg, so that login on this number
        // then leads to Home.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "api/v1/user/kyc_add").post(kyc).build()).execute();

        Mobile_page page = enter("9123456780");
        Intent next = awaitNext(page);
        assertEquals(Home_page.class.getName(), next.getComponent().getClassName());
        // This path stores the server's id in the user preferences.
        assertEquals(id, MyApplication.sharedPreferences_user_id.getString("user_id", ""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStoredIdOpensHomeAtOnce() {
        // commit writes synchronously, so the id is stored before setup runs the activity.
        MyApplication.editor_user_id.putString("user_id", "1").commit();
        Mobile_page page = Robolectric.buildActivity(Mobile_page.class).setup().get();
        // Home starts during setup, with no tap needed.
        assertEquals(Home_page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
