/*
 * Exercises browsing and cart screens against the store server. Each test builds a screen from a
 * hand-made intent, waits for its list adapter, lays it out, then finds rows by their text and
 * taps them. Before each test a user is signed in and given one default address, whose id the
 * screens receive as address_id. Cart contents are set either by taps or straight through the
 * add_cart request, and the checks compare the summary text, made of the number of lines and the
 * total price, with sums worked from the seeded prices. Failure cases inject non-JSON replies or
 * go offline, then check that buttons are enabled again and the spinner is closed.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralberia.customer.activity.Add_on_page;
import com.ralberia.customer.activity.Cart_after_add_on;
import com.ralberia.customer.activity.Cart_page;
import com.ralberia.customer.activity.Check_out_page;
import com.ralberia.customer.activity.Product_page;
import com.ralberia.customer.activity.SearchProduct;
import com.ralberia.customer.fragment.Cigarette_fragment;
import com.ralberia.customer.utility.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping: a category's products, search, the variant dialog, the cart, add-ons and the cart after add-ons. */
public class ShoppingTest extends StoreTest {

    /**
     * Set anew before each test by seedUserWithAddress; every screen and cart request uses them.
     */
    private String userId, addressId;

    @Before
    public void seedUserWithAddress() throws Exception {
        // The user's address is added with is_default "Yes" because the screens work against that
        // address id.
        userId = signIn();
        // The keys are the exact names the add_address request reads, spelling included.
        post("add_address", "user_id", userId, "latitude", "12.971599", "longitude", "77.594566", "address_nickname", "Home",
                "state_id", "1", "city_id", "1", "buliding_name", "12", "street_name", "MG Road", "is_default", "Yes");
        // The user has only this one address, so index 0 is it.
        addressId = server.addresses(userId).getJSONObject(0).getString("id");
    }

    @Test
    public void categoryProductsLoadWithTheirPrices() {
        // Category 1 is Beer; its products are listed with their prices.
        Activity page = productPage("1", "Beer");
        String shown = texts(page.findViewById(R.id.rv_top_bat));
        // Each row's name and price sit on consecutive lines of the collected text.
        assertTrue(shown, shown.contains("Golden Lager\n₹110") && shown.contains("Dark Stout\n₹210"));
        // A product of another category must not appear in this one.
        assertFalse(shown, shown.contains("Red Shiraz"));
    }

    @Test
    public void addingAVariantTwiceAndRemovingItOnceLeavesOneInTheCart() throws Exception {
        Product_page page = productPage("1", "Beer");
        Dialog dialog = openProduct(page.findViewById(R.id.rv_top_bat), "Golden Lager");
        TextView summary = dialog.findViewById(R.id.tv_cart_item), label = dialog.findViewById(R.id.tv_check_out2);
        // Before any add, the dialog shows an empty summary and offers ADD TO CART.
        assertEquals("0 ITEMS | ₹0", summary.getText().toString());
        assertEquals("ADD TO CART", label.getText().toString());
        View row = row(dialog.findViewById(R.id.rv_variant), "330 ml");
        TextView counter = row.findViewById(R.id.tv_counter);

        // After an add, the row switches to its already-added section with a counter; each step
        // waits for the server's reply to update the counter.
        row.findViewById(R.id.ly_add).performClick();
        await(() -> counter.getText().toString().equals("1"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ly_already_add).getVisibility());
        row.findViewById(R.id.ly_plus).performClick();
        await(() -> counter.getText().toString().equals("2"));
        // 2 x ₹110 = ₹220, yet ITEMS stays 1 because it counts cart lines, not units.
        assertEquals("1 ITEMS | ₹220", summary.getText().toString());
        row.findViewById(R.id.ly_minus).performClick();
        await(() -> counter.getText().toString().equals("1"));
        // One minus brings it back to 1 x ₹110.
        assertEquals("1 ITEMS | ₹110", summary.getText().toString());
        assertEquals("GO TO CART", label.getText().toString());
        // The server's cart confirms the quantity the dialog shows.
        assertEquals("1", post("my_cart", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("quantity"));

        // Next passes the default address on to Cart_page.
        page.findViewById(R.id.ly_next).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Cart_page.class.getName(), next.getComponent().getClassName());
        assertEquals(addressId, next.getStringExtra("address_id"));
    }

    @Test
    public void nextWithAnEmptyCartAsksForAProductAndStays() {
        Product_page page = productPage("1", "Beer");
        // With nothing in the cart, Next only toasts: nothing is started and the page is not
        // finishing.
        page.findViewById(R.id.ly_next).performClick();
        assertEquals("Please add product to cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anOutOfStockVariantIsHiddenAndCannotBeAdded() throws Exception {
        // Category 2 is Wine.
        Product_page page = productPage("2", "Wine");
        Dialog dialog = openProduct(page.findViewById(R.id.rv_top_bat), "White Chenin");
        RecyclerView variants = dialog.findViewById(R.id.rv_variant);
        // The second variant row is out of stock: it is GONE but still a child view, so
        // performClick still reaches its listener.
        View hidden = variants.getChildAt(1);
        assertEquals(View.GONE, hidden.getVisibility());
        hidden.findViewById(R.id.ly_add).performClick();
        // The click is refused locally with this toast and no add_cart request is sent.
        assertEquals("The stockist ID not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("add_cart"));
    }

    @Test
    public void searchFindsProductsByPartOfTheirName() throws Exception {
        Intent intent = new Intent().putExtra("address_id", addressId);
        // The search page gets only the address id.
        SearchProduct page = Robolectric.buildActivity(SearchProduct.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_search_product)).setText("lag");
        page.findViewById(R.id.ly_submit).performClick();
        RecyclerView list = page.findViewById(R.id.rv_top_bat);
        // The adapter is set only when the search reply arrives.
        await(() -> list.getAdapter() != null);
        layout(page.getWindow().getDecorView());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Golden Lager\n₹110"));
        assertFalse(shown, shown.contains("Dark Stout") || shown.contains("Cola"));

        Dialog dialog = openProduct(list, "Golden Lager");
        // The 650 ml variant costs ₹180, so one of it gives "1 ITEMS | ₹180".
        View row = row(dialog.findViewById(R.id.rv_variant), "650 ml");
        row.findViewById(R.id.ly_add).performClick();
        TextView summary = dialog.findViewById(R.id.tv_cart_item);
        await(() -> summary.getText().toString().equals("1 ITEMS | ₹180"));
        // The add_cart request carries the address the page was opened with.
        assertEquals(addressId, server.lastRequest("add_cart").optString("address_id"));
    }

    @Test
    public void withNoStoredUserTheVariantButtonsWorkAgainAndTheSpinnerGoes() throws Exception {
        // A 330 ml line already in the cart makes its row show plus and minus beside the 650 ml
        // row's add button.
        addToCart("1", "1", "1");
        // commit writes synchronously, so the removal holds before the page is built.
        MyApplication.editor_user_id.remove("user_id").commit();
        Product_page page = productPage("1", "Beer");
        RecyclerView variants = openProduct(page.findViewById(R.id.rv_top_bat), "Golden Lager").findViewById(R.id.rv_variant);
        View inCart = row(variants, "330 ml");
        // Each of the three buttons is tried in turn; without a stored user, every one must give
        // up the same way.
        for (View button : new View[]{row(variants, "650 ml").findViewById(R.id.ly_add), inCart.findViewById(R.id.ly_plus), inCart.findViewById(R.id.ly_minus)}) {
            button.performClick();
            // The button is enabled again, the spinner is closed and the generic failure string is
            // toasted.
            assertTrue(button.isEnabled());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(page.getString(R.string.Something), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theCigaretteListShowsItsRowsAndARowOpensTheDetails() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list exists before layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Cigarette_fragment()).commitNow();
        layout(host);
        ((RecyclerView) host.findViewById(R.id.rv_top_bat)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCartShowsItsLinesAndDropsALineAtZero() throws Exception {
        // Two adds of the same variant make one line of quantity 2; product 5, variant 7 from
        // stockist 2 is the Cola line.
        addToCart("1", "1", "1");
        addToCart("1", "1", "1");
        addToCart("5", "7", "2");
        Cart_page page = cartPage();
        TextView summary = page.findViewById(R.id.tv_cart_item);
        RecyclerView list = page.findViewById(R.id.rv_top_bat);
        // 2 x ₹110 + ₹40 = ₹260 over 2 lines.
        assertEquals("2 ITEMS | ₹260", summary.getText().toString());
        String shown = texts(list);
        // A row's text runs name, size, price, minus, quantity, plus.
        assertTrue(shown, shown.contains("Golden Lager\n330 ml\n₹110\n-\n2\n+") && shown.contains("Cola\n500 ml\n₹40\n-\n1\n+"));

        View lager = row(list, "Golden Lager");
        lager.findViewById(R.id.ly_plus).performClick();
        // A plus on the lager line: 3 x ₹110 + ₹40 = ₹370.
        await(() -> summary.getText().toString().equals("2 ITEMS | ₹370"));
        assertEquals("3", ((TextView) lager.findViewById(R.id.tv_v_count)).getText().toString());
        row(list, "Cola").findViewById(R.id.ly_minus).performClick();
        // Cola at quantity 1 goes to 0 and its line is removed: 1 line, ₹330.
        await(() -> summary.getText().toString().equals("1 ITEMS | ₹330"));
        // Laying out again drops the removed row from the list's children before reading the
        // texts.
        layout(page.getWindow().getDecorView());
        String left = texts(list);
        assertTrue(left, left.contains("Golden Lager\n330 ml\n₹110\n-\n3\n+") && !left.contains("Cola"));

        // The row is looked up again after the relayout, since rows may have been rebound.
        View minus = row(list, "Golden Lager").findViewById(R.id.ly_minus);
        // Three minus taps take the lager line from 3 to 0. Each tap waits until the button is
        // enabled again before the next.
        for (int i = 0; i < 3; i++) {
            minus.performClick();
            await(minus::isEnabled);
        }
        // With no lines left, the list hides and the empty message shows.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Cart is empty", ((TextView) page.findViewById(R.id.tv_message)).getText().toString());
        // Skip with an empty cart only toasts.
        page.findViewById(R.id.ly_skip).performClick();
        assertEquals("Please add some product in your cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theCartGivesItsButtonsBackOfflineOrWhenTheStoreAnswersNoJson() throws Exception {
        addToCart("1", "1", "1");
        Cart_page page = cartPage();
        // The latest dialog after loading is the page's spinner, which every later request reuses.
        Dialog spinner = ShadowDialog.getLatestDialog();
        View row = row(page.findViewById(R.id.rv_top_bat), "Golden Lager");
        View plus = row.findViewById(R.id.ly_plus), minus = row.findViewById(R.id.ly_minus);
        // The next add_cart reply is not JSON.
        server.fault("add_cart", "not json");
        plus.performClick();
        // After the failed parse the plus button is enabled again and the spinner is closed.
        await(plus::isEnabled);
        assertFalse(spinner.isShowing());

        // A refresh whose cart reply is not JSON shows the generic failure string in the message
        // view.
        server.fault("my_cart", "not json");
        page.findViewById(R.id.tv_refresh).performClick();
        TextView message = page.findViewById(R.id.tv_message);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.Something), message.getText().toString());

        // Offline, a tap is refused at once: the button is still enabled and the spinner never
        // shows.
        offline();
        for (View button : new View[]{minus, plus}) {
            button.performClick();
            assertTrue(button.isEnabled());
            assertFalse(spinner.isShowing());
        }
    }

    @Test
    public void anAddOnTabListsItsProductsAndAnAddedAddOnIsInTheCartAfterAddOns() throws Exception {
        addToCart("1", "1", "1");
        Cart_page cart = cartPage();
        // Proceed from the cart opens the add-on page.
        cart.findViewById(R.id.ly_proceed).performClick();
        Intent toAddOns = shadowOf(cart).getNextStartedActivity();
        assertEquals(Add_on_page.class.getName(), toAddOns.getComponent().getClassName());

        // A tab asks for its products before the pager attaches its fragment, and drops a reply that
        // comes sooner. The store answers only outside its lock and the app's callbacks run only in
        // await, so holding the lock until the tabs are attached keeps the replies in the device's order.
        final Add_on_page page;
        synchronized (server) {
            page = Robolectric.buildActivity(Add_on_page.class, toAddOns).setup().get();
        }
        while (server.requestCount("add_on_category") == 0) Thread.sleep(5);
        synchronized (server) {
            await(() -> {
                layout(page.getWindow().getDecorView());
                return !page.getSupportFragmentManager().getFragments().isEmpty();
            });
        }
        ViewPager pager = page.findViewById(R.id.view_pager_package);
        // The first tab's products arrive after the fragments attach, so layout is repeated until
        // one is shown.
        await(() -> {
            layout(page.getWindow().getDecorView());
            return texts(pager).contains("Classic Filter");
        });
        String shown = texts(page.getWindow().getDecorView());
        // The tab titles are the add-on categories.
        assertTrue(shown, shown.contains("Cigarettes") && shown.contains("Hookah"));
        String tab = texts(pager);
        assertTrue(tab, tab.contains("Classic Filter\n₹170") && tab.contains("Menthol Slims\n₹330"));
        // The pager shows only the first tab's products, and beer from the cart is not among them.
        assertFalse(tab, tab.contains("Mint Hookah Flavour") || tab.contains("Golden Lager"));

        // The first fragment's product list is reached through its field, since it lives inside
        // the pager.
        RecyclerView products = ((Add_on_page.Main_category_fragment) page.getSupportFragmentManager().getFragments().get(0)).horizontal_recycler_view;
        Dialog dialog = openProduct(products, "Classic Filter");
        // From the add-on page, the dialog's button leads to checkout.
        assertEquals("GO TO CHECKOUT", ((TextView) dialog.findViewById(R.id.tv_check_out2)).getText().toString());
        row(dialog.findViewById(R.id.rv_variant), "Pack of 10").findViewById(R.id.ly_add).performClick();
        TextView counter = page.findViewById(R.id.tv_cart_counter);
        // The cart counter counts lines: the lager plus the new cigarette line make 2.
        await(() -> counter.getText().toString().equals("2"));
        dialog.findViewById(R.id.ly_cart).performClick();
        assertEquals(Check_out_page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The cart icon opens Cart_after_add_on with the intent built here.
        page.findViewById(R.id.ry_cart).performClick();
        Intent toCart = shadowOf(page).getNextStartedActivity();
        assertEquals(Cart_after_add_on.class.getName(), toCart.getComponent().getClassName());
        Cart_after_add_on after = Robolectric.buildActivity(Cart_after_add_on.class, toCart).setup().get();
        RecyclerView lines = after.findViewById(R.id.rv_top_bat);
        await(() -> lines.getAdapter() != null);
        layout(after.getWindow().getDecorView());
        String cartShown = texts(lines);
        assertTrue(cartShown, cartShown.contains("Golden Lager") && cartShown.contains("Classic Filter\nPack of 10\n₹170\n-\n1\n+"));
        TextView summary = after.findViewById(R.id.tv_cart_item);
        // ₹110 + ₹170 = ₹280 over 2 lines.
        assertEquals("2 ITEMS | ₹280", summary.getText().toString());
        row(lines, "Classic Filter").findViewById(R.id.ly_plus).performClick();
        // A second pack: 2 x ₹170 + ₹110 = ₹450.
        await(() -> summary.getText().toString().equals("2 ITEMS | ₹450"));
        row(lines, "Golden Lager").findViewById(R.id.ly_minus).performClick();
        // The lager line goes from 1 to 0 and is removed: 1 line, ₹340.
        await(() -> summary.getText().toString().equals("1 ITEMS | ₹340"));
        layout(after.getWindow().getDecorView());
        // The whole list must now be that one row; the collected text ends with a newline.
        assertEquals("Classic Filter\nPack of 10\n₹170\n-\n2\n+\n", texts(lines));
        after.findViewById(R.id.ly_proceed).performClick();
        assertEquals(Check_out_page.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheCartAfterAddOnsGivesItsButtonsBack() throws Exception {
        addToCart("1", "1", "1");
        // The page is opened directly with the address and a cart count of 1.
        Intent intent = new Intent().putExtra("address_id", addressId).putExtra("cartcount", "1");
        Cart_after_add_on page = Robolectric.buildActivity(Cart_after_add_on.class, intent).setup().get();
        RecyclerView lines = page.findViewById(R.id.rv_top_bat);
        await(() -> lines.getAdapter() != null);
        layout(page);
        Dialog spinner = ShadowDialog.getLatestDialog();
        View row = row(lines, "Golden Lager");
        // Offline only after the page has loaded, so the taps below are the first requests to
        // fail.
        offline();
        for (View button : new View[]{row.findViewById(R.id.ly_minus), row.findViewById(R.id.ly_plus)}) {
            button.performClick();
            assertTrue(button.isEnabled());
            assertFalse(spinner.isShowing());
        }
    }

    // ---- helpers ----

    private Product_page productPage(String categoryId, String name) {
        // The image extra is the category name in lower case with .png added, for example
        // "beer.png".
        Intent intent = new Intent().putExtra("category_id", categoryId).putExtra("category_name", name)
                .putExtra("address_id", addressId).putExtra("category_image", name.toLowerCase() + ".png");
        Product_page page = Robolectric.buildActivity(Product_page.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_top_bat);
        // The adapter is set only when the product reply arrives; layout then creates the rows as
        // children.
        await(() -> list.getAdapter() != null);
        layout(page.getWindow().getDecorView());
        return page;
    }

    private Cart_page cartPage() {
        // Cart_page gets the same extras as the Beer product page.
        Intent intent = new Intent().putExtra("category_id", "1").putExtra("category_name", "Beer")
                .putExtra("address_id", addressId).putExtra("category_image", "beer.png");
        Cart_page page = Robolectric.buildActivity(Cart_page.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_top_bat);
        await(() -> list.getAdapter() != null);
        layout(page.getWindow().getDecorView());
        return page;
    }

    /** Taps a product row and returns its variant dialog, laid out. */
    private static Dialog openProduct(RecyclerView list, String product) {
        row(list, product).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is laid out so its variant list has rows to search.
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /** The shown row of a list whose texts hold the given text. */
    private static View row(RecyclerView list, String text) {
        // Only rows laid out as children are searched; the first whose text contains the given
        // text wins, so a substring such as "330 ml" is enough.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure lists every row's text to show what was there instead.
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    private void addToCart(String productId, String variantId, String stockistId) throws Exception {
        // The variant id is sent as both the variant and the pricing id.
        post("add_cart", "product_id", productId, "productvariant_id", variantId, "productvariantpricing_id", variantId,
                "stokist_id", stockistId, "address_id", addressId, "user_id", userId);
    }
}
