/*
 * Runs the address screens end to end under Robolectric against the inherited test server.
 * Addresses are seeded by direct posts, and Manage_address is opened and awaited until its list
 * holds the expected number of rows. Each flow then types a place into the autocomplete fragment's
 * field of Location_page2 or Edit_location and follows the started intents by hand. Results are
 * checked both on screen and in the server's stored addresses. Real spinner selection is switched
 * on before each test and cleared after it.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.activity.Add_address_page3;
import com.ralberia.customer.activity.Edit_address;
import com.ralberia.customer.activity.Edit_location;
import com.ralberia.customer.activity.Home_page;
import com.ralberia.customer.activity.Location_page2;
import com.ralberia.customer.activity.Manage_address;
import com.ralberia.customer.utility.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Manage_address: the list, adding (Location_page2 -> Add_address_page3), editing and choosing the default. */
public class AddressTest extends StoreTest {

    /**
     * The id returned by signIn. Seeded addresses are posted for it, and the server's address list
     * is read back for it.
     */
    private String userId;

    @Before
    public void seedUser() throws Exception {
        userId = signIn();
        // Makes spinner selection behave as on a device. The check of Home_page's selected
        // position relies on it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void realSpinnerSelectionOff() {
        // Cleared after each test so that the system property does not carry over into other tests
        // in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void aNewAddressBecomesTheDefaultAndShowsInTheList() throws Exception {
        // One seeded address already exists, and open waits for exactly that one row.
        addAddress("MG Road");
        Manage_address manage = open(1);
        manage.findViewById(R.id.ly_add_new_address_cat_one).performClick();
        Intent search = next(manage, Location_page2.class);
        Add_address_page3 first = pick(search, "Park Street");
        // changing the location replaces the form with a new one
        first.findViewById(R.id.tv_change).performClick();
        // tv_change finishes this form and starts a fresh Location_page2, so the second pick
        // builds a new form.
        assertTrue(first.isFinishing());
        Add_address_page3 form = pick(next(first, Location_page2.class), "Lake Road");
        ((EditText) form.findViewById(R.id.et_house)).setText("Flat 4");
        ((EditText) form.findViewById(R.id.et_landmark)).setText("Near the lake");
        form.findViewById(R.id.tv_confirm).performClick();
        // Confirm sends the address, and the form finishes only after the reply, so the test waits
        // for it.
        await(form::isFinishing);
        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());

        JSONArray stored = server.addresses(userId);
        // Two addresses are stored: the seeded one has lost its default status, and the new one
        // holds it.
        assertEquals(2, stored.length());
        assertEquals("No", stored.getJSONObject(0).getString("is_default"));
        JSONObject added = stored.getJSONObject(1);
        assertEquals("Yes", added.getString("is_default"));
        assertEquals("Lake Road", added.getString("street_name"));
        // The house field is stored as buliding_name.
        assertEquals("Flat 4", added.getString("buliding_name"));
        // No nickname was chosen on the form, yet Home is stored.
        assertEquals("Home", added.getString("address_nickname"));

        // back on top, Manage_address gets Location_page2's result (its request code 12); Robolectric
        // would match the intent to the later plain start of Location_page2, so it is handed over here
        manage.onActivityResult(12, Activity.RESULT_CANCELED, null);
        RecyclerView list = manage.findViewById(R.id.rv_top_bat);
        await(() -> list.getAdapter().getItemCount() == 2);
        layout(manage);
        // Row 1 is the new address. Its text starts with the nickname, followed by the house,
        // street and landmark, separated by commas.
        String row = texts(list.getChildAt(1));
        assertTrue(row, row.startsWith("Home\n") && row.contains("Flat 4,") && row.contains("Lake Road,Near the lake,"));
        assertFalse("a blank floor leaves no empty part: " + row, row.contains(",,"));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ly_edit).getVisibility());
    }

    @Test
    public void anAddressThatCannotBeSentOrGetsNoJsonBackIsReportedAndTheFormStaysOpen() {
        // no picked place: there is no street to send
        Add_address_page3 bare = Robolectric.buildActivity(Add_address_page3.class).setup().get();
        bare.findViewById(R.id.tv_confirm).performClick();
        // Without a street no request is made: the progress dialog is not left showing, and the
        // generic error is toasted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(bare.getString(R.string.Something), ShadowToast.getTextOfLatestToast());

        // The server answers add_address with text that is not JSON, so parsing the reply fails.
        server.fault("add_address", "not json");
        Add_address_page3 form = Robolectric.buildActivity(Add_address_page3.class, new Intent().putExtra("address", "Lake Road")
                .putExtra("address_details", "Bengaluru").putExtra("lat", "12.971599").putExtra("lon", "77.594566")).setup().get();
        form.findViewById(R.id.tv_confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals(form.getString(R.string.Something), ShadowToast.getTextOfLatestToast());
        // The failure leaves the form open, with what was typed still in place.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aSixthAddressIsRefused() throws Exception {
        // Five seeded addresses reach the limit. The sixth add is refused before Location_page2
        // would start.
        for (int i = 1; i <= 5; i++) addAddress("Street " + i);
        Manage_address manage = open(5);
        manage.findViewById(R.id.ly_add_new_address_cat_one).performClick();
        assertEquals("You can't add more than 5 addresses", ShadowToast.getTextOfLatestToast());
        assertNull(next(manage));
    }

    @Test
    public void anEditIsSaved() throws Exception {
        addAddress("MG Road");
        Manage_address manage = open(1);
        ((RecyclerView) manage.findViewById(R.id.rv_top_bat)).getChildAt(0).findViewById(R.id.ly_edit).performClick();
        Edit_address edit = Robolectric.buildActivity(Edit_address.class, next(manage, Edit_address.class)).setup().get();
        // The form opens with the seeded building value, "12".
        assertEquals("12", ((EditText) edit.findViewById(R.id.et_house)).getText().toString());
        edit.findViewById(R.id.tv_change).performClick();
        Intent where = next(edit, Edit_location.class);
        Edit_location location = Robolectric.buildActivity(Edit_location.class, where).setup().get();
        search(location, "Church Street");
        // The edit screen receives Edit_location's own result code and intent, as the platform
        // would pass them.
        shadowOf(edit).receiveResult(where, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        ((EditText) edit.findViewById(R.id.et_house)).setText("House 9");
        edit.findViewById(R.id.tv_confirm).performClick();
        await(edit::isFinishing);
        assertEquals("Address update successfully", ShadowToast.getTextOfLatestToast());

        JSONObject stored = server.addresses(userId).getJSONObject(0);
        assertEquals("House 9", stored.getString("buliding_name"));
        // The edit changes the house and street but keeps the nickname and the default status.
        assertEquals("Church Street", stored.getString("street_name"));
        assertEquals("Home", stored.getString("address_nickname"));
        assertEquals("Yes", stored.getString("is_default"));
    }

    @Test
    public void anEditOpensAndTakesAPlaceWhereCommasMarkDecimalsAndAFailedSendIsReported() throws Exception {
        addAddress("MG Road");
        Manage_address manage = open(1);
        ((RecyclerView) manage.findViewById(R.id.rv_top_bat)).getChildAt(0).findViewById(R.id.ly_edit).performClick();
        Locale before = Locale.getDefault();
        // Under Locale.GERMANY, number formatting uses a comma as the decimal mark, so 12.971599
        // formats as 12,971599. The edit must still open and take a place.
        Locale.setDefault(Locale.GERMANY);
        try {
            Edit_address edit = Robolectric.buildActivity(Edit_address.class, next(manage, Edit_address.class)).setup().get();
            edit.findViewById(R.id.tv_change).performClick();
            Intent where = next(edit, Edit_location.class);
            Edit_location location = Robolectric.buildActivity(Edit_location.class, where).setup().get();
            search(location, "Church Street");
            shadowOf(edit).receiveResult(where, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
            assertEquals("Church Street", text(edit, R.id.tv_location_name));

            server.fault("edit_address", "not json");
            edit.findViewById(R.id.tv_confirm).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
            assertEquals(edit.getString(R.string.Something), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so that the locale does not carry over into later tests, even
            // when an assert fails.
            Locale.setDefault(before);
        }

        // without a stored user the form cannot be built
        MyApplication.editor_user_id.remove("user_id").commit();
        Edit_address bare = Robolectric.buildActivity(Edit_address.class).setup().get();
        // Confirming then dismisses progress at once and toasts the generic error, without sending
        // a request.
        bare.findViewById(R.id.tv_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(bare.getString(R.string.Something), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makingAnotherAddressTheDefaultBringsHomeBackWithItPreselected() throws Exception {
        addAddress("MG Road");
        addAddress("Park Street");
        addAddress("Lake Road");
        Manage_address manage = open(3);
        RecyclerView list = manage.findViewById(R.id.rv_top_bat);
        // Tapping row 1 selects the second address, and tv_change_address then sends it as the new
        // default.
        list.getChildAt(1).performClick();
        manage.findViewById(R.id.tv_change_address).performClick();
        // Home_page starts only after the default-address reply, so the test waits for a started
        // activity.
        await(() -> shadowOf(manage).peekNextStartedActivity() != null);
        Intent home = next(manage, Home_page.class);
        // CLEAR_TASK makes Home_page replace the existing back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Yes", server.addresses(userId).getJSONObject(1).getString("is_default"));

        Home_page page = Robolectric.buildActivity(Home_page.class, home).setup().get();
        Spinner spinner = page.findViewById(R.id.spnr_address);
        await(() -> spinner.getAdapter() != null);
        // Position 1 is the address that was just made the default, the middle one of the three
        // seeded.
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    @Test
    public void aListOrDefaultReplyThatIsNotJsonIsReportedAsAFailure() throws Exception {
        addAddress("MG Road");
        Manage_address manage = open(1);
        server.fault("update_default_address", "not json");
        manage.findViewById(R.id.tv_change_address).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals(manage.getString(R.string.Something), ShadowToast.getTextOfLatestToast());

        // The list request fails the same way. The screen then shows the generic message in place
        // of rows and offers a refresh.
        server.fault("address_list", "not json");
        Manage_address failed = Robolectric.buildActivity(Manage_address.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertEquals(failed.getString(R.string.Something), text(failed, R.id.tv_message));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_refresh).getVisibility());
    }

    /**
     * Builds Manage_address, waits until the list has an adapter reporting the expected count,
     * then lays the screen out so that getChildAt returns rows.
     */
    private Manage_address open(int rows) {
        Manage_address manage = Robolectric.buildActivity(Manage_address.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_top_bat);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        layout(manage);
        return manage;
    }

    /** Types a place into Location_page2's search field and opens the Add_address_page3 it starts. */
    private Add_address_page3 pick(Intent search, String place) {
        Location_page2 location = Robolectric.buildActivity(Location_page2.class, search).setup().get();
        search(location, place);
        // A picked place finishes Location_page2 and starts Add_address_page3 with that place.
        assertTrue(location.isFinishing());
        return Robolectric.buildActivity(Add_address_page3.class, next(location, Add_address_page3.class)).setup().get();
    }

    private static void search(AppCompatActivity page, String place) {
        // The fragment's root view is the EditText itself. Typing the place and firing the search
        // action then drives the page as a picked place.
        EditText field = (EditText) page.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView();
        field.setText(place);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Pops the next started intent and fails unless it targets the given screen class.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private void addAddress(String street) throws Exception {
        // Every seeded address asks to be the default, so the last one posted holds it. Unused
        // parts are sent as the text "null" and not left out.
        post("add_address", "user_id", userId, "latitude", "12.971599", "longitude", "77.594566", "address_nickname", "Home",
                "state_id", "1", "city_id", "1", "buliding_name", "12", "street_name", street, "area", street,
                "land_mark", "null", "postal_code", "null", "address_type", "null", "floor_name", "null", "is_default", "Yes");
    }
}
