/*
 * Drives the home screen for a signed-in user against the test server: the address spinner and
 * categories, opening a category's products, the feedback dialog for a delivered order, and
 * sending a push token. Tests seed data through post() or the server before calling open(). open()
 * builds Home_page, waits for a new address_list request plus the category adapter and either the
 * spinner adapter or the no-address toast, then lays the views out. The @Before switch makes
 * spinners report a selection only after layout, and @After clears that system property so it does
 * not reach later tests. feedbackDialog() returns the last AlertDialog shown, so tests compare
 * dialogs across reloads by identity.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.activity.Home_page;
import com.ralberia.customer.activity.My_order;
import com.ralberia.customer.activity.Product_page;
import com.ralberia.customer.utility.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home: addresses and categories, a category's products, the last order's feedback dialog and the push token. */
public class HomeTest extends StoreTest {

    /**
     * Set by signIn() before each test and used in every request and server lookup.
     */
    private String userId;

    @Before
    public void seedUser() throws Exception {
        userId = signIn();
        // As on a device, a spinner reports a choice from its laid-out row, not at once without it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void realSpinnerSelectionOff() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void addressesAndCategoriesLoadWithTheDefaultPreselected() throws Exception {
        addAddress("MG Road");
        addAddress("Park Street");
        // Adds one cart line, which the badge should count.
        post("add_cart", "user_id", userId, "productvariant_id", "1", "stokist_id", "1");
        Home_page home = open();
        Spinner spinner = home.findViewById(R.id.spnr_address);
        assertEquals(2, spinner.getAdapter().getCount());
        // Both addresses are sent as default, and the second one, added last, is preselected.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Beer\nWine\nSoft Drinks\n", texts(home.findViewById(R.id.rv_category)));
        TextView badge = home.findViewById(R.id.tv_cart_counter);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A single add_cart makes the badge show "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void aCategoryOpensItsProductsForTheChosenAddress() throws Exception {
        addAddress("MG Road");
        addAddress("Park Street");
        Home_page home = open();
        ((Spinner) home.findViewById(R.id.spnr_address)).setSelection(0);
        // With real spinner selection, the choice is reported only once the views are laid out.
        layout(home);
        ((RecyclerView) home.findViewById(R.id.rv_category)).getChildAt(1).performClick();
        Intent products = shadowOf(home).getNextStartedActivity();
        assertEquals(Product_page.class.getName(), products.getComponent().getClassName());
        // The second category row carries id "2".
        assertEquals("2", products.getStringExtra("category_id"));
        // The products screen gets the first address's id, matching spinner position 0.
        assertEquals(server.addresses(userId).getJSONObject(0).getString("id"), products.getStringExtra("address_id"));
    }

    @Test
    public void withoutAnAddressACategoryAsksForOne() throws Exception {
        Home_page home = open();
        // With no address, the load ends in a toast instead of a spinner adapter, and open()
        // accepts either outcome.
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) home.findViewById(R.id.rv_category)).getChildAt(0).performClick();
        assertEquals("Please select address", ShadowToast.getTextOfLatestToast());
        // No screen starts when no address is selected.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aRatingIsSentWithItsChipsAndMessageAndTheDialogDoesNotComeBack() throws Exception {
        // Places a COD order that is not yet delivered.
        String orderId = order();
        open();
        // No feedback dialog appears until the order reaches status 6.
        assertNull("no rating before delivery", feedbackDialog());
        server.setOrderStatus(orderId, 6);
        Home_page home = open();
        AlertDialog dialog = feedbackDialog();
        // The chips list creates its child views only after the dialog window is laid out.
        layout(dialog.getWindow().getDecorView());
        RecyclerView chips = dialog.findViewById(R.id.rv_top_bat);
        assertEquals(6, chips.getChildCount());
        View submit = dialog.findViewById(R.id.ly_submit);
        submit.performClick();
        // Submitting with zero stars only shows a warning.
        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast());

        RatingBar stars = dialog.findViewById(R.id.ratingBar1);
        stars.setRating(2);
        // The submit background follows the stars: orange at 2 and grey again at 0.
        assertEquals(R.drawable.round_orange, shadowOf(submit.getBackground()).getCreatedFromResId());
        stars.setRating(0);
        assertEquals(R.drawable.round_grey, shadowOf(submit.getBackground()).getCreatedFromResId());
        stars.setRating(4);
        assertEquals("Very Good", ((TextView) dialog.findViewById(R.id.tv_rat_status)).getText().toString());
        chips.getChildAt(1).performClick();
        // Improvements are stored in the order they were tapped: chip 1 then chip 5 gives Customer
        // Support then Transparency.
        chips.getChildAt(5).performClick();
        ((EditText) dialog.findViewById(R.id.et_review)).setText("Quick delivery");
        submit.performClick();
        await(() -> !dialog.isShowing());
        JSONObject stored = server.orders(userId).getJSONObject(0);
        assertEquals(orderId, stored.getString("id"));
        // The 4-star rating is stored as "4.0".
        assertEquals("4.0", stored.getString("rating"));
        assertEquals("Quick delivery", stored.getString("feedback_message"));
        assertEquals("[\"Customer Support\",\"Transparency\"]", stored.getJSONArray("improvements").toString());

        // My orders closes: Home reloads and offers no feedback again
        home.findViewById(R.id.ly_order_button).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(My_order.class.getName(), orders.getComponent().getClassName());
        Spinner spinner = home.findViewById(R.id.spnr_address);
        SpinnerAdapter before = spinner.getAdapter();
        // A cancelled result from My orders makes Home reload, and the spinner receiving a new
        // adapter shows that the reload has run.
        shadowOf(home).receiveResult(orders, Activity.RESULT_CANCELED, null);
        await(() -> spinner.getAdapter() != before);
        // The same dialog is still the latest one shown, so the reload opened no second feedback
        // dialog.
        assertSame(dialog, feedbackDialog());
    }

    @Test
    public void skipClosesTheFeedbackOnTheServer() throws Exception {
        server.setOrderStatus(order(), 6);
        open();
        AlertDialog dialog = feedbackDialog();
        dialog.findViewById(R.id.ly_back).performClick();
        // The dialog closes at once, and the server call follows.
        assertFalse(dialog.isShowing());
        // The test waits on the toast because the skip request finishes after the dialog has
        // closed.
        await(() -> "Feedback skipped".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = server.orders(userId).getJSONObject(0);
        assertTrue(stored.getBoolean("closed"));
        // Skipping closes the order's feedback without marking it as reviewed.
        assertFalse(stored.getBoolean("reviewed"));
    }

    @Test
    public void aNewPushTokenReachesTheServer() throws Exception {
        // The token is received before any Home screen exists and reaches the server once Home
        // opens.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        open();
        await(() -> server.requestCount("notification_token") == 1);
        assertEquals("push-token-1", server.user(userId).getString("device_token"));
    }

    private Home_page open() {
        // Counting address_list calls first makes the wait need a fresh load, not one left over
        // from an earlier open().
        int loads = server.requestCount("address_list");
        Home_page home = Robolectric.buildActivity(Home_page.class).setup().get();
        await(() -> server.requestCount("address_list") == loads + 1
                && ((RecyclerView) home.findViewById(R.id.rv_category)).getAdapter() != null
                && (((Spinner) home.findViewById(R.id.spnr_address)).getAdapter() != null
                        || "No address found".equals(ShadowToast.getTextOfLatestToast())));
        layout(home);
        return home;
    }

    private static AlertDialog feedbackDialog() {
        AlertDialog latest = null;
        // Keeps the last AlertDialog in the order shown, or null if none has been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) latest = (AlertDialog) d;
        return latest;
    }

    private void addAddress(String street) throws Exception {
        // Every address uses the same coordinates and is marked default, and the street also
        // builds the area text, for example "MG Road, Bengaluru".
        post("add_address", "user_id", userId, "latitude", "12.971599", "longitude", "77.594566", "address_nickname", "Home",
                "buliding_name", "12", "street_name", street, "area", street + ", Bengaluru", "is_default", "Yes");
    }

    private String order() throws Exception {
        addAddress("MG Road");
        post("add_cart", "user_id", userId, "productvariant_id", "1", "stokist_id", "1");
        // Needs an address and a cart line first, then returns the new order's id from the "order"
        // object in the reply.
        return post("create_order", "user_id", userId, "payment_method", "COD", "wallet_usage", "no")
                .getJSONObject("order").getString("id");
    }
}
