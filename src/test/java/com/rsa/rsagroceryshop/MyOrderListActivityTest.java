package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.stubs.Host;
import com.rsa.rsagroceryshop.stubs.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private RecyclerView orders;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        Host.signIn(context, server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(boolean isMealkit) throws Exception {
        // isMealkit picks which order list the screen loads.
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent(context, MyOrderListActivity.class).putExtra("isMealkit", isMealkit)).setup().get();
        Host.settle();
        orders = activity.findViewById(R.id.recyclerOrders);
    }

    private View row(int position) throws Exception {
        orders.scrollToPosition(position);
        Host.settle();
        // findViewHolderForAdapterPosition gives only holders that are bound and laid out, which
        // is why the scroll and settle come first.
        return orders.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void groceryRowsShowTheirDatesAndCheckInOnlyForReadyCurbsidePickups() throws Exception {
        start(false);

        View curbside = row(0);
        assertEquals("G-5001", text(curbside, R.id.txtOrderNo));
        // Label and value are separate views, and the value holds the date, two spaces and the
        // time.
        assertEquals("Pickup Date: ", text(curbside, R.id.textShippingDate));
        assertEquals("12/02/2026  10:00 AM", text(curbside, R.id.txtShippingDate));
        assertEquals("3", text(curbside, R.id.txtOrderedItems));
        assertEquals("$42.10", text(curbside, R.id.txtAmount));
        // A ready curbside pickup offers check-in and hides the checked-in status until check-in
        // is used.
        assertEquals(View.VISIBLE, visibility(curbside, R.id.relCheckINPickupContainer));
        assertEquals(View.GONE, visibility(curbside, R.id.txtCheckInStatus));
        View delivery = row(1);
        assertEquals("Delivery Date: ", text(delivery, R.id.textShippingDate));
        assertEquals(View.GONE, visibility(delivery, R.id.relCheckINPickupContainer));
        View storePickup = row(2);
        assertEquals("Pickup Date: ", text(storePickup, R.id.textShippingDate));
        // A store pickup shares the Pickup label but gets no check-in.
        assertEquals(View.GONE, visibility(storePickup, R.id.relCheckINPickupContainer));

        row(0).findViewById(R.id.relCheckINPickupContainer).performClick();
        Host.settle();
        // The row is fetched again after settling, since the old view may now show another
        // position.
        assertEquals(View.VISIBLE, visibility(row(0), R.id.txtCheckInStatus));
        assertEquals(View.GONE, visibility(row(0), R.id.relCheckINPickupContainer));
        // The server records the check-in on the first order.
        assertEquals("1", server.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("customer_checked_in").getAsString());

        row(1).findViewById(R.id.relReorderContainer).performClick();
        Host.settle();
        assertEquals("Eggs", server.groceryCarts.get(Host.MEMBER_NUMBER).get(0).getAsJsonObject().get("name").getAsString());
        // Reorder puts the order's items into the member's grocery cart and reports their count
        // with the order number.
        assertTrue(Host.dialogText().contains("1 item(s) of order #G-5002 were added to your cart."));

        row(2).findViewById(R.id.txtViewOrderDetailsLink).performClick();
        // The details link shows a dialog built from that row's order.
        assertTrue(Host.dialogText().contains("Order #G-5003\nPlaced on: 11/02/2026\nStatus: Completed\nItems: 3\nTotal: $7.25"));
    }

    @Test
    public void theNextPageLoadsBehindTheProgressRow() throws Exception {
        start(false);
        // The first page holds three orders.
        assertEquals(3, orders.getAdapter().getItemCount());

        // The page call queues behind this task, so the progress row stays until it is let go.
        CountDownLatch pageHeld = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so this blocked task holds up every later
        // task on that executor.
        AsyncTask.execute(() -> {
            try {
                pageHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Scrolling to the last order, index 2, asks for the next page.
        orders.scrollToPosition(2);
        // Only the main looper runs here, not the background work, so the page cannot arrive yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, orders.getAdapter().getItemCount());
        // Three orders plus a progress row at index 3, whose view type is 0.
        assertEquals(0, orders.getAdapter().getItemViewType(3));
        pageHeld.countDown();
        // Once released, the queued page call runs, and settling lets its result reach the list.
        Host.settle();

        // The count is still 4: the progress row is removed and one order from the next page takes
        // index 3.
        assertEquals(4, orders.getAdapter().getItemCount());
        assertEquals("G-5004", text(row(3), R.id.txtOrderNo));
    }

    @Test
    public void mealkitRowsShowAsapCancelledAndImHereStates() throws Exception {
        start(true);

        View ready = row(0);
        // An ASAP meal-kit order puts its estimate in the label and leaves the date empty.
        assertEquals("ASAP (approx in 30 mins)", text(ready, R.id.textShippingDate));
        assertEquals("", text(ready, R.id.txtShippingDate));
        assertEquals(View.VISIBLE, visibility(ready, R.id.relimhere));
        assertEquals(R.drawable.signup_name_backgorund, shadowOf(ready.findViewById(R.id.linMealKitOrderContainer).getBackground()).getCreatedFromResId());
        View cancelled = row(1);
        assertEquals("Delivery Date: ", text(cancelled, R.id.textShippingDate));
        assertEquals(View.GONE, visibility(cancelled, R.id.relimhere));
        assertEquals(R.drawable.mealkit_cancel_backgorund, shadowOf(cancelled.findViewById(R.id.linMealKitOrderContainer).getBackground()).getCreatedFromResId());

        row(0).findViewById(R.id.relimhere).performClick();
        Host.settle();
        assertEquals(View.GONE, visibility(row(0), R.id.relimhere));
        assertEquals("Customer arrived", text(row(0), R.id.txtOrderStatus));

        row(0).findViewById(R.id.relReorderContainer).performClick();
        Host.settle();
        // Reorder on a meal-kit order fills the meal-kit cart, not the grocery one.
        assertEquals("101", server.mealkitCarts.get(Host.MEMBER_NUMBER).get(0).getAsJsonObject().get("product_id").getAsString());
        assertTrue(Host.dialogText().contains("1 item(s) of order #M-7001 were added to your cart."));

        row(1).findViewById(R.id.relViewOrder).performClick();
        // View order opens a dialog for that order.
        assertTrue(Host.dialogText().contains("Order #M-7002"));
    }
}
