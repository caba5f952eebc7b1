/*
 * Robolectric tests of the cart and order flow: the cart summary and its minimum, the order form
 * filled from the stored user, cash-on-delivery orders and online payment through the PayUmoney
 * screen. fillCart puts CartItems built from ShopServer's product data into
 * MainActivity.cartItemMap, the shared cart the screens read; orderForm then stores a user and
 * picks a state and a city so that placing an order can pass validation. Results are checked on
 * the screens and in the server's orders array, whose seed has two orders. With 101 at 2400 and
 * 104 at 500, the cart of orderForm is worth 3400.
 */
package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import shop.cubix.anmol.rajgharana.bean.CartItem;
import shopserver.ShopServer;

public class CartOrderTest extends AppTestBase {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cart as the detail screen fills it, with the cart settings that the main screen keeps. */
    static void fillCart(String... idAndQuantity) {
        // Opening the main screen and waiting for its category rows lets it load the cart settings
        // it keeps before any cart screen reads them.
        waitForRows(open(MainActivity.class, new Intent()).get(), R.id.recTopCategory);
        // The arguments alternate product id and quantity, so "101", "1", "104", "2" puts one of
        // 101 and two of 104; an id missing from the server's products adds nothing, and a
        // repeated id replaces the earlier entry because the map is keyed by id.
        for (int i = 0; i < idAndQuantity.length; i += 2) {
            for (JsonElement element : ShopServer.data().getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.get("product_id").getAsString().equals(idAndQuantity[i])) {
                    // Name, price and image come from the server's product record; the quantity is
                    // kept as the given string.
                    MainActivity.cartItemMap.put(idAndQuantity[i], new CartItem(idAndQuantity[i], product.get("product_name").getAsString(),
                            idAndQuantity[i + 1], product.get("price").getAsString(), product.get("product_image").getAsString()));
                }
            }
        }
    }

    /** The order form of the stored user, with the state and the city picked. */
    static PlaceOrderActivity orderForm() {
        // The stored user with id "1" gives the name, contact and address; email and pin are typed
        // so that every field the order needs is set.
        storeUser("1", "Asha Verma", "9876500001", "asha@example.com", "12 MI Road");
        fillCart("101", "1", "104", "2");
        PlaceOrderActivity form = open(PlaceOrderActivity.class, new Intent()).get();
        Spinner state = form.findViewById(R.id.spnState);
        Spinner city = form.findViewById(R.id.spnCity);
        waitFor(() -> state.getAdapter() != null);
        // State position 1 is Rajasthan with id "1"; its city list then has three entries, and
        // position 2 is Udaipur, whose id "12" reaches cttid once the listener has run.
        state.setSelection(1, false);
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 3);
        city.setSelection(2, false);
        waitFor(() -> "12".equals(form.cttid));
        ((EditText) form.findViewById(R.id.edtOrderEmail)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.edtOrderPin)).setText("302001");
        return form;
    }

    /** Places the order and returns the payment screen that it opens. */
    static ShadowActivity.IntentForResult paymentOf(PlaceOrderActivity form) {
        form.findViewById(R.id.btnPlaceOrder).performClick();
        // Robolectric records a start for a result also as a plain start; taking that plain start
        // off first keeps the later checks that no screen was started from seeing the payment
        // screen.
        waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        shadowOf(form).getNextStartedActivity();
        return shadowOf(form).getNextStartedActivityForResult();
    }

    static JsonObject lastOrder() {
        JsonArray orders = ShopServer.data().getAsJsonArray("orders");
        // Takes the last entry of the server's orders array as the order just placed; the two seed
        // orders keep the array from being empty.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void cartSummaryAppliesDiscountTaxesAndShipping() {
        fillCart("101", "1", "104", "2");
        CartDetailActivity cart = open(CartDetailActivity.class, new Intent()).get();
        assertEquals(View.GONE, cart.findViewById(R.id.imgEmptyCart).getVisibility());
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.recylerViewCartDetail)).getAdapter().getItemCount());
        // One of 101 at 2400 and two of 104 at 500 make 3400, so the 10% offer is ₹340 and SGST at
        // 6% is 204.0; the payable ₹3110.00 is 3400 − 340 + 50 shipping, and the total ₹3808.00 is
        // 408 above 3400.
        assertEquals("Festive Offer(10% Off)", text(cart, R.id.txtOffer));
        assertEquals("₹340", text(cart, R.id.txtOfferAmount));
        RecyclerView taxes = cart.findViewById(R.id.recTaxOptions);
        assertEquals("SGST (6%)", ((TextView) row(taxes, 1, R.id.txtTaxName)).getText().toString());
        assertEquals("204.0", ((TextView) row(taxes, 1, R.id.txtTaxAmount)).getText().toString());
        assertEquals("₹ 50.00", text(cart, R.id.txtShipingAmount));
        assertEquals("₹ 3808.00", text(cart, R.id.txtTotalAmount));
        assertEquals("₹ 3110.00", text(cart, R.id.txtPaybleAmount));
    }

    @Test
    public void removingAnItemRecomputesTheSummary() {
        fillCart("101", "1", "104", "2");
        CartDetailActivity cart = open(CartDetailActivity.class, new Intent()).get();
        RecyclerView items = cart.findViewById(R.id.recylerViewCartDetail);
        // The test does not rely on the rows following fillCart's order, so the row of product 104
        // is found by its name.
        int yellow = ((TextView) row(items, 0, R.id.txtCartItemName)).getText().toString().startsWith("Yellow") ? 0 : 1;
        row(items, yellow, R.id.btnRemoveCartItem).performClick();
        assertEquals("Item Successfully Removed From Cart!", toast());
        assertFalse(MainActivity.cartItemMap.containsKey("104"));

        // Removing an item restarts the cart screen; with 101 alone at 2400 the offer is ₹240 and
        // the payable is 2400 − 240 + 50 = 2210.
        CartDetailActivity again = follow(cart, CartDetailActivity.class);
        assertEquals("₹240", text(again, R.id.txtOfferAmount));
        assertEquals("₹ 2210.00", text(again, R.id.txtPaybleAmount));
    }

    @Test
    public void proceedingNeedsMoreThanTheMinimumAmount() {
        fillCart("104", "1");
        // One of 104 is 500, under the minimum, so a toast is shown and no screen starts; three of
        // them make 1500, which finishes the cart and opens the order form.
        CartDetailActivity small = open(CartDetailActivity.class, new Intent()).get();
        small.findViewById(R.id.btnProceed).performClick();
        assertEquals("Minimum Cart Value Should be 1000", toast());
        assertNull(shadowOf(small).getNextStartedActivity());

        MainActivity.cartItemMap.clear();
        fillCart("104", "3");
        CartDetailActivity enough = open(CartDetailActivity.class, new Intent()).get();
        enough.findViewById(R.id.btnProceed).performClick();
        assertTrue(enough.isFinishing());
        assertEquals(PlaceOrderActivity.class.getName(), shadowOf(enough).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderFormIsFilledFromTheStoredUserWithStatesAndCitiesFromTheServer() {
        PlaceOrderActivity form = orderForm();
        assertEquals("Asha Verma", text(form, R.id.edtOrderName));
        assertEquals("9876500001", text(form, R.id.edtOrderContact));
        assertEquals("12 MI Road", text(form, R.id.edtOrderAddress));
        Spinner state = form.findViewById(R.id.spnState);
        // The state list has four entries; the picks made in orderForm show Rajasthan and Udaipur
        // and set sttid to "1".
        assertEquals(4, state.getAdapter().getCount());
        assertEquals("Rajasthan", state.getSelectedItem());
        assertEquals("Udaipur", ((Spinner) form.findViewById(R.id.spnCity)).getSelectedItem());
        assertEquals("1", form.sttid);
    }

    @Test
    public void cashOnDeliveryOrderIsConfirmedAndEmptiesTheCart() {
        PlaceOrderActivity form = orderForm();
        // Cash on delivery goes straight to the confirmation and empties the shared cart.
        form.findViewById(R.id.rdoCOD).performClick();
        form.findViewById(R.id.btnPlaceOrder).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        OrderConfirmationActivity confirmation = follow(form, OrderConfirmationActivity.class);
        JsonObject order = lastOrder();
        assertEquals("Order No. " + order.get("order_id").getAsString(), text(confirmation, R.id.txtOrderNumber));
        assertTrue(MainActivity.cartItemMap.isEmpty());
        // The order carries the stored user's id, the picked city and the form's address; its
        // amount 3518.00 is the cart's payable 3110 plus the 408 by which the total exceeds 3400.
        assertEquals("COD", order.get("payment_method").getAsString());
        assertEquals("1", order.get("user_id").getAsString());
        assertEquals("12", order.get("city_id").getAsString());
        assertEquals("12 MI Road", order.get("address").getAsString());
        assertEquals(2, order.getAsJsonArray("item").size());
        assertEquals("3518.00", order.get("payment_amount").getAsString());
    }

    @Test
    public void onlineOrderStartsThePaymentWithTheServersHashAndStaysUnpaid() {
        PlaceOrderActivity form = orderForm();
        ShadowActivity.IntentForResult payment = paymentOf(form);
        // The amount handed to the payment screen equals the server's payment_amount for the new
        // order, and the hash extra is the form's 128-character CHECKSUMHASH.
        assertEquals(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, payment.requestCode);
        assertEquals(128, form.CHECKSUMHASH.length());
        assertEquals(form.CHECKSUMHASH, payment.intent.getStringExtra("hash"));
        assertEquals(lastOrder().get("payment_amount").getAsString(), payment.intent.getStringExtra("amount"));

        // a result that carries no transaction response changes nothing
        shadowOf(form).receiveResult(payment.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(form).getNextStartedActivity());

        // The PayUmoneyActivity built under Robolectric ends with RESULT_CANCELED; feeding its
        // result back starts nothing, and the order stays unpaid.
        Activity payScreen = Robolectric.buildActivity(PayUmoneyActivity.class, payment.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        shadowOf(form).receiveResult(payment.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(lastOrder().get("paid").getAsBoolean());
    }

    @Test
    public void successfulPaymentIsReportedAndConfirmed() {
        PlaceOrderActivity form = orderForm();
        ShadowActivity.IntentForResult payment = paymentOf(form);

        // A successful response whose payload holds result.paymentId makes the form report the
        // payment: the server marks the order paid with "PAY-77" as txn_id, and then the
        // confirmation opens.
        TransactionResponse paid = new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL,
                "{\"result\":{\"paymentId\":\"PAY-77\"}}");
        shadowOf(form).receiveResult(payment.intent, Activity.RESULT_OK,
                new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, paid));
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        JsonObject order = lastOrder();
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals("PAY-77", order.get("txn_id").getAsString());
        OrderConfirmationActivity confirmation = follow(form, OrderConfirmationActivity.class);
        assertEquals("Order No. " + order.get("order_id").getAsString(), text(confirmation, R.id.txtOrderNumber));
    }

    @Test
    public void bookingBeforePickingAStateGivesDataRequired() {
        // The states are loaded but none is picked, so the click gives Data Required and the
        // orders array keeps its two seed entries.
        storeUser("1", "Asha Verma", "9876500001", "asha@example.com", "12 MI Road");
        fillCart("101", "1");
        PlaceOrderActivity form = open(PlaceOrderActivity.class, new Intent()).get();
        waitFor(() -> ((Spinner) form.findViewById(R.id.spnState)).getAdapter() != null);
        form.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals("Data Required", toast());
        assertEquals(2, ShopServer.data().getAsJsonArray("orders").size());
    }

    @Test
    public void emptyNameGivesDataRequiredAndNoOrder() {
        PlaceOrderActivity form = orderForm();
        ((EditText) form.findViewById(R.id.edtOrderName)).setText("  ");
        // A name of only spaces counts as empty: the field shows its own error and no order
        // reaches the server.
        form.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals("Data Required", toast());
        assertEquals("Enter your name", ((EditText) form.findViewById(R.id.edtOrderName)).getError().toString());
        assertEquals(2, ShopServer.data().getAsJsonArray("orders").size());
    }
}
