/*
 * Exercises the order history screen reached from the main menu: listing a user's orders,
 * expanding one to see its items and payment rows, cancelling with a reason, the offline path and
 * the empty state. Each test stores a user first, since the screen shows that user's orders: user
 * "1" has two orders and user "2" none. Cancelling passes through a confirm alert, then a reason
 * dialog, then the server, which the test reads back before checking the reloaded list.
 */
package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class OrdersTest extends AppTestBase {

    /**
     * Reads a view's text as a String; the view must be a TextView or the cast throws.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** My orders, opened from the main screen's menu. */
    static ViewOrderActivity myOrders(String userId) {
        // The stored user decides whose orders the screen asks for; only the id varies between
        // tests.
        storeUser(userId, "Asha Verma", "9876500001", "asha@example.com", "12 MI Road");
        MainActivity main = open(MainActivity.class, new Intent()).get();
        shadowOf(main).clickMenuItem(R.id.action_orders);
        return follow(main, ViewOrderActivity.class);
    }

    @Test
    public void ordersShowTheirItemsAndPaymentHeadsWhenExpanded() {
        RecyclerView orders = waitForRows(myOrders("1"), R.id.recyOrder);
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("1001", text(row(orders, 0, R.id.txtOredrId)));
        assertEquals("01/12/2026", text(row(orders, 0, R.id.txtOrderDate)));
        assertEquals("Pending", text(row(orders, 0, R.id.txtOrderStatus)));
        // The first order's payable total is shown with a rupee sign and two decimals, ₹3518.00.
        assertEquals("₹3518.00", text(row(orders, 0, R.id.txtOrderPayableAmount)));
        assertEquals("1002", text(row(orders, 1, R.id.txtOredrId)));

        View details = row(orders, 0, R.id.expOrderItem);
        // Details start collapsed; the View Detail click below makes them visible.
        assertEquals(View.GONE, details.getVisibility());
        row(orders, 0, R.id.txtViewDetail).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // Running the main looper lets the nested lists lay out before their rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView items = (RecyclerView) row(orders, 0, R.id.recSubOrderItem);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Red Banarasi Saree", text(row(items, 0, R.id.txtCartItemName)));
        // Order items use the cart row layout, but here the remove button is hidden.
        assertEquals(View.GONE, row(items, 0, R.id.btnRemoveCartItem).getVisibility());
        RecyclerView heads = (RecyclerView) row(orders, 0, R.id.recSubPaymentDetail);
        // Payment rows in order: subtotal, two tax rows, shipping, discount and the payable
        // amount; the subtotal keeps one decimal and the discount none, as the screen formats
        // them.
        String[][] expected = {{"Subtotal", "₹ 3110.0"}, {"CGST (6%)", "₹ 204.00"}, {"SGST (6%)", "₹ 204.00"},
                {"Shipping", "₹ 50.00"}, {"Discount", "₹ 0"}, {"Amount", "₹ 3518.00"}};
        assertEquals(expected.length, heads.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(heads, i, R.id.txtTaxName)));
            assertEquals(expected[i][1], text(row(heads, i, R.id.txtTaxAmount)));
        }
    }

    @Test
    public void cancellingWithAReasonMarksTheOrderCancelled() {
        ViewOrderActivity screen = myOrders("1");
        RecyclerView orders = waitForRows(screen, R.id.recyOrder);
        // Order index 1 is cancelled; its button opens a confirm alert, and the positive button
        // opens the reason dialog once the looper runs.
        row(orders, 1, R.id.btnProductRemove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edtReason)).setText("Ordered twice");
        // Submitting sends the reason; the screen then finishes and starts itself again, which
        // follow picks up below.
        reason.findViewById(R.id.btnSubmit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Order Canceled Successfully", toast());

        // The server keeps the new stage and the typed reason on that same order.
        JsonObject order = ShopServer.data().getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("Cancelled", order.get("stage_name").getAsString());
        assertEquals("Ordered twice", order.get("reason").getAsString());

        RecyclerView reloaded = waitForRows(follow(screen, ViewOrderActivity.class), R.id.recyOrder);
        assertEquals("Cancelled", text(row(reloaded, 1, R.id.txtOrderStatus)));
        // A cancelled order's cancel button is made INVISIBLE, keeping its space, while the
        // pending order at index 0 keeps its button.
        assertEquals(View.INVISIBLE, row(reloaded, 1, R.id.btnProductRemove).getVisibility());
        assertEquals(View.VISIBLE, row(reloaded, 0, R.id.btnProductRemove).getVisibility());
    }

    @Test
    public void offlineOrdersScreenDropsTheWaitDialog() {
        ShadowConnectionUtillity.offline = true;
        myOrders("1");
        waitFor(() -> "No Internet available".equals(toast()));
        // The wait dialog shown while loading must be closed once offline is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userWithoutOrdersSeesTheEmptyState() {
        ViewOrderActivity screen = myOrders("2");
        // User "2" has no orders, so the no-data view shows and the list is hidden.
        waitFor(() -> screen.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recyOrder).getVisibility());
    }
}
