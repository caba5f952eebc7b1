/*
 * Shows the order number passed in the "orderid" extra and empties the shared cart.
 */
package shop.cubix.anmol.rajgharana;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Confirms a placed order: shows the order number from the "orderid" extra and empties the cart,
 * whose items the order now holds.
 */
public class OrderConfirmationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Order Confirmation");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));

        // Once the static map is empty, MainActivity.onResume reads a size of 0, so its cart icon
        // shows no items and the cart screen will not open until something is added.
        MainActivity.cartItemMap.clear();
        ((TextView) findViewById(R.id.txtOrderNumber)).setText("Order No. " + getIntent().getStringExtra("orderid"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
