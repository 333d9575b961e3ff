/*
 * Follows an order after checkout: the orders list, the summary, tracking, feedback and the wallet
 * history, all against the test server. order() posts create_order directly and returns the new
 * id. open() starts a screen with that id and the order number "ORD00001". Each test first sees an
 * empty or loaded screen, then changes server state, then refreshes or reopens the screen and
 * waits for row counts before reading texts. The tall-screen qualifier lets each list lay out all
 * its rows, so all six tracking steps exist as children together.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.customer.activity.Feedback_page;
import com.ralberia.customer.activity.My_order;
import com.ralberia.customer.activity.Order_summary_page;
import com.ralberia.customer.activity.Track_order;
import com.ralberia.customer.activity.Wallet_page;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** After checkout: the orders list, an order's summary, its tracking, its feedback and the wallet (on a tall screen that shows every row). */
@Config(qualifiers = "h1200dp")
public class OrderTest extends StoreTest {

    /** Places the user's cart as Check_out_page does and returns the order id. */
    private String order(String user, String wallet) throws Exception {
        // Sends an empty useraddress_id, and wallet is "yes" or "no".
        return post("create_order", "user_id", user, "useraddress_id", "", "payment_method", "COD", "wallet_usage", wallet)
                .getJSONObject("order").getString("id");
    }

    private static <T extends Activity> T open(Class<T> screen, String orderId) {
        // Both extras are passed as given, and the tracking header shows this order number.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("order_id", orderId).putExtra("order_no", "ORD00001")).setup().get();
    }

    @Test
    public void ordersListRefreshesToTheNewOrderAndOpensItsSummary() throws Exception {
        String user = shopper("Home");
        My_order list = Robolectric.buildActivity(My_order.class).setup().get();
        // Waiting for the empty state before ordering makes the later row come from the refresh,
        // not from the first load.
        await(() -> text(list, R.id.tv_message).equals("No order found"));
        String id = order(user, "no");

        list.findViewById(R.id.tv_refresh).performClick();
        RecyclerView rows = list.findViewById(R.id.rv_top_bat);
        await(() -> rows.getChildCount() == 1);
        String row = texts(rows.getChildAt(0));
        // The row lists each line as name x quantity, followed by the 313 total.
        assertTrue(row, row.contains("Order Placed\nGolden Lager[330 ml] x 2, Cola[500 ml] x 1\n₹313\n"));
        rows.getChildAt(0).findViewById(R.id.ly_track).performClick();
        // Tracking receives the same order id.
        assertEquals(id, next(list).getStringExtra("order_id"));

        rows.getChildAt(0).findViewById(R.id.ly_order_details).performClick();
        Intent details = next(list);
        assertEquals(Order_summary_page.class.getName(), details.getComponent().getClassName());
        Order_summary_page summary = Robolectric.buildActivity(Order_summary_page.class, details).setup().get();
        RecyclerView other = summary.findViewById(R.id.rv_non_alcohol);
        // Waits on the non-alcoholic row, then reads both lists.
        await(() -> other.getChildCount() == 1);
        assertEquals("Golden Lager[330 ml]\n2\n110\n220.0\n", texts(summary.findViewById(R.id.rv_alcohol)));
        assertEquals("Cola[500 ml]\n1\n40\n40.0\n", texts(other));
        assertEquals("220", text(summary, R.id.tv_alcoholic_sub_total));
        assertEquals("40", text(summary, R.id.tv_non_alcoholic_sub_total));
        assertEquals("40", text(summary, R.id.tv_delivery_charge));
        assertEquals("13", text(summary, R.id.tv_tax));
        assertEquals("313", text(summary, R.id.tv_total_amount));
        assertEquals("Paid : COD", text(summary, R.id.tv_payment_type));
    }

    @Test
    public void ordersListOffersARefreshWhenTheStoreAnswersWithoutJson() throws Exception {
        shopper("Home");
        // Answers my_orders with text that is not JSON, so the list shows the generic Something
        // message together with the no-data layout.
        server.fault("my_orders", "not json");
        My_order list = Robolectric.buildActivity(My_order.class).setup().get();
        await(() -> text(list, R.id.tv_message).equals(list.getString(R.string.Something)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ly_no_data_layout).getVisibility());
    }

    @Test
    public void trackingShowsTheStatusTheServerHoldsAndCallsTheAgent() throws Exception {
        String id = order(shopper("Home"), "no");
        // Sets the order to status 3 with a delivery agent assigned.
        server.setOrderStatus(id, 3, new JSONObject().put("first_name", "Ravi").put("last_name", "Kumar")
                .put("mobile_number", "9000000001").put("profile_picture", "/ravi.png"));
        Track_order page = open(Track_order.class, id);
        RecyclerView rows = page.findViewById(R.id.rv_top_bat);
        await(() -> rows.getChildCount() == 6);

        assertEquals("Order Number : ORD00001", text(page, R.id.tv_order_no));
        // The first three steps each show a name and a dd-MM-yyyy date with a time, while steps 3
        // and 5 show only their name.
        for (int i = 0; i < 3; i++) assertTrue(texts(rows.getChildAt(i)).matches("(?s)[A-Za-z ]+\n\\d\\d-\\d\\d-\\d{4} .*"));
        assertEquals("Order Picked Up\n", texts(rows.getChildAt(3)));
        assertEquals("Delivered\n", texts(rows.getChildAt(5)));
        // The agent block sits on the third step, at index 2.
        View agent = rows.getChildAt(2).findViewById(R.id.ly_delivery_agent);
        assertEquals(View.VISIBLE, agent.getVisibility());
        assertTrue(texts(agent).contains("Ravi Kumar"));
        agent.performClick();
        // Tapping the agent starts a dial intent for "tel:" plus the agent's number.
        assertEquals("tel:9000000001", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingIsStoredAndOneWithoutStarsIsRefused() throws Exception {
        String user = shopper("Home");
        String id = order(user, "no");
        Order_summary_page summary = open(Order_summary_page.class, id);
        View feedback = summary.findViewById(R.id.ly_feedback);
        // Waiting for the total means the feedback button's visibility reflects the loaded order.
        await(() -> text(summary, R.id.tv_total_amount).equals("313"));
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.performClick();
        Intent opened = next(summary);
        Feedback_page page = Robolectric.buildActivity(Feedback_page.class, opened).setup().get();
        RatingBar stars = page.findViewById(R.id.ratingBar1);
        View submit = page.findViewById(R.id.ly_submit);

        stars.setRating(4);
        // Going from 4 stars back to 0 checks that the button turns grey again.
        stars.setRating(0);
        assertEquals(R.drawable.round_grey, shadowOf(submit.getBackground()).getCreatedFromResId());
        submit.performClick();
        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast());

        stars.setRating(4);
        assertEquals("Very Good", text(page, R.id.tv_rat_status));
        assertEquals(R.drawable.round_orange, shadowOf(submit.getBackground()).getCreatedFromResId());
        RecyclerView chips = page.findViewById(R.id.rv_top_bat);
        await(() -> chips.getChildCount() == 6);
        chips.getChildAt(5).performClick();
        // Tapping chip 5 then chip 1 stores Transparency before Customer Support, so the stored
        // order follows the taps.
        chips.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.et_review)).setText("Quick delivery");
        submit.performClick();
        await(page::isFinishing);

        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // Exactly one feedback request was sent.
        assertEquals(1, server.requestCount("feedback"));
        JSONObject order = server.orders(user).getJSONObject(0);
        assertEquals("4.0", order.getString("rating"));
        assertEquals("Quick delivery", order.getString("feedback_message"));
        assertEquals("[\"Transparency\",\"Customer Support\"]", order.getJSONArray("improvements").toString());
        shadowOf(summary).receiveResult(opened, Activity.RESULT_CANCELED, null);
        // After feedback, the result back on the summary hides the feedback button as INVISIBLE
        // rather than GONE.
        await(() -> feedback.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void walletShowsTheBalanceAndHistoryOnRefresh() throws Exception {
        String user = shopper("Home");
        Wallet_page page = Robolectric.buildActivity(Wallet_page.class).setup().get();
        await(() -> text(page, R.id.tv_message).equals("No transaction found"));
        server.credit(user, 500, "Added to wallet");
        // The 500 credit covers the whole 313 total, so this order is paid from the wallet.
        order(user, "yes");

        page.findViewById(R.id.tv_refresh).performClick();
        RecyclerView rows = page.findViewById(R.id.rv_top_bat);
        await(() -> rows.getChildCount() == 2);
        // The history lists the credit first and the order's debit second, closing at 500 − 313 =
        // 187.
        assertTrue(texts(rows).matches("(?s)Added to wallet\nOn .+ At .+\nClosing Bal ₹500\n₹500\n"
                + "Paid for order ORD00001\nOn .+ At .+\nClosing Bal ₹187\n₹313\n"));
    }
}
