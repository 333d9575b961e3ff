/*
 * Drives the checkout screen against the test server. Each test seeds a shopper with named
 * addresses and a cart, then opens Check_out_page on one of that shopper's address ids and checks
 * what the screen shows and what create_order receives. checkout() builds the activity and waits
 * until several separate loads have finished, so the assertions do not race the replies.
 * storeDialog() clicks a list label and reads the dialog it opens. The wallet and address tests
 * then follow the order into the server's stored order, the cart, the balance and the ledger.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.activity.Check_out_page;
import com.ralberia.customer.activity.Manage_address;
import com.ralberia.customer.activity.Track_order;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Checkout: its lines, totals, address, stores and wallet; placing the order; changing the address. */
public class CheckoutTest extends StoreTest {

    /**
     * The cart count is passed as the string "2".
     */
    private Check_out_page checkout(String addressId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Check_out_page.class)
                .putExtra("address_id", addressId).putExtra("cartcount", "2");
        Check_out_page page = Robolectric.buildActivity(Check_out_page.class, i).setup().get();
        // Returns only after three loads have finished: the totals text, the wallet label starting
        // with "Pay", and at least one non-alcoholic row. Waiting on just one of them would leave
        // the others possibly still empty.
        await(() -> text(page, R.id.tv_all_total).length() > 0 && text(page, R.id.tv_wallet_balance).startsWith("Pay")
                && ((RecyclerView) page.findViewById(R.id.rv_non_alcohol)).getChildCount() > 0);
        return page;
    }

    private static String storeDialog(View label) {
        label.performClick();
        // Reads the most recently shown dialog, so it has to run straight after the click that
        // opens it.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void showsLinesServerTotalsAddressStoresAndWallet() throws Exception {
        String user = shopper("Home");
        Check_out_page page = checkout(server.addresses(user).getJSONObject(0).getString("id"));

        // Each row reads name with size, quantity, unit price and line total: 2 × 110 = 220.0 for
        // the lager and 1 × 40 = 40.0 for the cola.
        assertEquals("Golden Lager[330 ml]\n2\n110\n220.0\n", texts(page.findViewById(R.id.rv_alcohol)));
        assertEquals("Cola[500 ml]\n1\n40\n40.0\n", texts(page.findViewById(R.id.rv_non_alcohol)));
        assertEquals("220", text(page, R.id.tv_alcoholic_sub_total));
        assertEquals("40", text(page, R.id.tv_non_alcoholic_sub_total));
        assertEquals("Delivery charge", text(page, R.id.tv_delivery_text));
        assertEquals("40", text(page, R.id.tv_delivery_charge));
        assertEquals("13", text(page, R.id.tv_tax));
        // The total is the sum of the parts above: 220 + 40 + delivery 40 + tax 13 = 313.
        assertEquals("313", text(page, R.id.tv_all_total));
        assertEquals("313", text(page, R.id.tv_total_amount));
        // The joined address keeps a trailing comma.
        assertEquals("Home,Home House,MG Road,Bengaluru,Park,", text(page, R.id.tv_address));

        String alcoholic = storeDialog(page.findViewById(R.id.tv_alcohol));
        assertTrue(alcoholic, alcoholic.contains("Store Name : City Liquor Store\nStore Address : 12 MG Road,Shop 4,Near Metro Station,560001,\nREG. NO : LIQ-2024-001\nGST. NO : 29ABCDE1234F1Z5"));
        String other = storeDialog(page.findViewById(R.id.tv_non_alcohol));
        // This store has no registration number, so its REG. NO line stays in the dialog with
        // nothing after it.
        assertTrue(other, other.contains("Store Name : City Mart\nStore Address : 8 Brigade Road,Opposite Park,560025,\nREG. NO : \nGST. NO : 29FGHIJ5678K1Z2"));

        // With no credit, the shopper's balance is zero.
        assertEquals("Pay ₹0 using your wallet balance", text(page, R.id.tv_wallet_balance));
        page.findViewById(R.id.ly_wallet).performClick();
        // Tapping the wallet row with a zero balance only raises a toast, so the order placed next
        // goes out with wallet_usage "no".
        assertEquals("You have no sufficient wallet balance", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ly_proceed).performClick();
        // The test waits on the request count rather than on the page finishing, because it only
        // checks what was sent.
        await(() -> server.requestCount("create_order") == 1);
        assertEquals("no", server.lastRequest("create_order").getString("wallet_usage"));
    }

    @Test
    public void orderPaidPartlyFromTheWalletLowersTheBalance() throws Exception {
        String user = shopper("Home");
        // A credit of 100 is less than the 313 total, so the wallet covers part of the order and
        // the rest stays cash on delivery.
        server.credit(user, 100, "Cashback");
        Check_out_page page = checkout(server.addresses(user).getJSONObject(0).getString("id"));
        assertEquals("Pay ₹100 using your wallet balance", text(page, R.id.tv_wallet_balance));

        page.findViewById(R.id.ly_wallet).performClick();
        page.findViewById(R.id.ly_proceed).performClick();
        // The page finishing marks the order as placed and the tracking screen as started.
        await(page::isFinishing);

        assertEquals("Order placed successfully", ShadowToast.getTextOfLatestToast());
        JSONObject order = server.orders(user).getJSONObject(0);
        Intent tracking = next(page);
        assertEquals(Track_order.class.getName(), tracking.getComponent().getClassName());
        assertEquals(order.getString("id"), tracking.getStringExtra("order_id"));
        assertEquals("COD", order.getString("payment_method"));
        // The wallet paid 100 of the 313, while the order keeps COD as its method.
        assertEquals(100, order.getInt("wallet_used"));
        assertEquals("Cart is empty", post("my_cart", "user_id", user).getString("message"));
        assertEquals(0, server.user(user).getInt("wallet"));
        JSONArray ledger = server.ledger(user);
        // The credit comes first and the order's debit second; the debit of 100 takes the balance
        // from 100 to 0.
        assertEquals(2, ledger.length());
        assertEquals("100", ledger.getJSONObject(1).getString("amount"));
        assertEquals("0", ledger.getJSONObject(1).getString("closing_balance"));
    }

    @Test
    public void orderWithoutWalletGoesToTheAddressChangedAtCheckout() throws Exception {
        String user = shopper("Home", "Work");
        String home = server.addresses(user).getJSONObject(0).getString("id");
        // Opening on the second (Work) address makes a change to the first one visible.
        Check_out_page page = checkout(server.addresses(user).getJSONObject(1).getString("id"));
        assertEquals("Work,Work House,MG Road,Bengaluru,Park,", text(page, R.id.tv_address));

        page.findViewById(R.id.ly_change_address).performClick();
        Intent change = next(page);
        assertEquals(Manage_address.class.getName(), change.getComponent().getClassName());
        // Manage_address is built from the very intent that checkout started, so it sees the same
        // extras.
        Manage_address addresses = Robolectric.buildActivity(Manage_address.class, change).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.rv_top_bat);
        await(() -> rows.getChildCount() == 2);
        // Picks the first row, Home, before confirming.
        rows.getChildAt(0).findViewById(R.id.ly_full).performClick();
        addresses.findViewById(R.id.tv_change_address).performClick();
        await(addresses::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the address
        // screen's result is handed back to checkout here.
        shadowOf(page).receiveResult(change, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        await(() -> text(page, R.id.tv_address).contains("Home House"));
        assertEquals("Home,Home House,MG Road,Bengaluru,Park,", text(page, R.id.tv_address));
        assertTrue(storeDialog(page.findViewById(R.id.tv_alcohol)).contains("Store Address : 12 MG Road,Shop 4,Near Metro Station,560001,\n"));

        page.findViewById(R.id.ly_proceed).performClick();
        await(page::isFinishing);
        JSONObject order = server.orders(user).getJSONObject(0);
        // The order goes to the Home address picked on the address screen, not to the Work id that
        // checkout opened with.
        assertEquals(home, order.getString("useraddress_id"));
        assertEquals("no", order.getString("wallet_usage"));
        assertEquals(Track_order.class.getName(), next(page).getComponent().getClassName());
        assertEquals("Cart is empty", post("my_cart", "user_id", user).getString("message"));
        // Without the wallet, no ledger entry is written.
        assertEquals(0, server.ledger(user).length());
    }
}
