/*
 * Shows the shopping cart built from the shared MainActivity.cartItemMap and works out its totals.
 * onCreate copies each map entry into a list for the item adapter and sums price times quantity.
 * It then applies the flat or percentage discount from MainActivity, adds every tax in
 * MainActivity.taxBeanArrayList to the total, and adds shipping to the payable amount. gotoPay
 * checks the payable amount against MainActivity.minAmount before moving on. removeItemFromCart
 * edits the map and restarts the screen so onCreate recomputes everything.
 */
package shop.cubix.anmol.rajgharana;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import shop.cubix.anmol.rajgharana.adapter.CartDetailViewAdapter;
import shop.cubix.anmol.rajgharana.adapter.TaxViewAdapter;
import shop.cubix.anmol.rajgharana.bean.CartItem;

public class CartDetailActivity extends AppCompatActivity {

    ArrayList<CartItem>
            cartItem;
    RecyclerView rv, recTaxDetail;
    CartDetailViewAdapter cdva;
    TaxViewAdapter tva;
    Typeface htf;
    ScrollView scrCartList;
    ImageView imgEmptyCart;
    TextView txtTotalPrice, txtPaybleAmount, txtOffer,txtTotalAmt,txtShipingAmount;
    Button btnProceed;
    /**
     * Running totals filled in by onCreate. totalPrice is the subtotal and later the subtotal plus
     * taxes, disAmt is the discount, and payAmt is the subtotal less discount plus shipping.
     */
    Double totalPrice=0.0, disAmt=0.0,totalDiscount,payAmt=0.0, totalAmount,totalAmt=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);
        btnProceed=findViewById(R.id.btnProceed);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        custActionBar();

        // An empty cart disables the proceed button; otherwise the button keeps its layout state.
        if(MainActivity.cartItemMap.isEmpty()){
            btnProceed.setEnabled(false);

        }


        txtTotalPrice = findViewById(R.id.txtOfferAmount);
        MainActivity.disType.equals("0");
        txtOffer=findViewById(R.id.txtOffer);
        txtPaybleAmount=findViewById(R.id.txtPaybleAmount);
        txtTotalAmt=findViewById(R.id.txtTotalAmount);
        txtShipingAmount=findViewById(R.id.txtShipingAmount);

        imgEmptyCart = findViewById(R.id.imgEmptyCart);
        scrCartList = findViewById(R.id.scrCartList);

        cartItem = new ArrayList<>();

        // Each entry is copied into a new CartItem for the adapter and adds price times quantity
        // to the subtotal; for example, a price of 50 with quantity 2 adds 100.
        for (String x : MainActivity.cartItemMap.keySet()) {
            CartItem items=new CartItem(MainActivity.cartItemMap.get(x).getProductId(),MainActivity.cartItemMap.get(x).getProductName(),MainActivity.cartItemMap.get(x).getProductName(),MainActivity.cartItemMap.get(x).getProductId(),MainActivity.cartItemMap.get(x).getQuantity(),MainActivity.cartItemMap.get(x).getPrice(),MainActivity.cartItemMap.get(x).getImage(),MainActivity.cartItemMap.get(x).getAryOptionId());
            cartItem.add(items);

            totalPrice=totalPrice+(Double.valueOf(MainActivity.cartItemMap.get(x).getPrice()))*(Double.valueOf(MainActivity.cartItemMap.get(x).getQuantity()));
            Log.e("Total Price 1" , totalPrice + "");

        }
        // The empty-cart image is hidden and the list shown only when at least one item was found.
        if (cartItem.size() > 0) {
            imgEmptyCart.setVisibility(View.GONE);
            scrCartList.setVisibility(View.VISIBLE);
        }
        // disType "1" means a flat rupee discount; any other value means a percentage of the
        // subtotal. On a subtotal of 400 with disAmount "10", flat gives payAmt 390 and percentage
        // gives payAmt 360.
        if (MainActivity.disType.equals("1")) {
            txtOffer.setText(MainActivity.disName + "(" + MainActivity.disAmount + "Rs. Off)");
            disAmt=(Double.valueOf(MainActivity.disAmount));
            payAmt=totalPrice-disAmt;
            Log.e("Total Price 2" , totalPrice+ "");

        } else {

            txtOffer.setText(MainActivity.disName+"("+MainActivity.disAmount+"% Off)");
            disAmt=(totalPrice*(Double.valueOf(MainActivity.disAmount))/100);
            payAmt=totalPrice-disAmt;
            Log.e("Total Price 3" , totalPrice + "");
        }

        rv = findViewById(R.id.recylerViewCartDetail);
        recTaxDetail=findViewById(R.id.recTaxOptions);

        rv.setLayoutManager(new LinearLayoutManager(this));
        recTaxDetail.setLayoutManager(new LinearLayoutManager(this));

        // The tax adapter receives the subtotal before taxes are added further down.
        tva = new TaxViewAdapter(this, MainActivity.taxBeanArrayList,totalPrice);
        recTaxDetail.setAdapter(tva);

        cdva = new CartDetailViewAdapter(this, cartItem,"cart");

        rv.setAdapter(cdva);

        DecimalFormat f = new DecimalFormat("#.##");
        // This view shows the discount amount with at most two decimals and no trailing zeros, so
        // 40.50 prints as 40.5.
        txtTotalPrice.setText(getResources().getString(R.string.rs) + f.format(disAmt));

        Log.e("Total Price 4" , totalPrice+ "");
        Double totaltaxes=0.0;
        Double eachtax = 0.0;
        // Each tax_value is a percentage of the pre-discount subtotal. Taxes of 5 and 12 on 400
        // add 20 and 48, making totalPrice 468.
        for(int i =0 ; i< MainActivity.taxBeanArrayList.size() ; i++) {
            eachtax=totalPrice*Double.parseDouble(MainActivity.taxBeanArrayList.get(i).getTax_value())/100;
            totaltaxes = totaltaxes + eachtax;
            Log.e("Total Price 1:"+i , totalPrice+ "");
        }

        // Taxes go into totalPrice only; payAmt is not changed here.
        totalPrice = totalPrice + totaltaxes;


        // Shipping is parsed from text and added to the payable amount; a value that is not a
        // number throws NumberFormatException.
        payAmt=payAmt+(Double.parseDouble(MainActivity.shipping_amount));//Pay Amount

        Double shiPingAmt=Double.valueOf(MainActivity.shipping_amount);

        txtShipingAmount.setText(getResources().getString(R.string.rs)+" "+String.format("%.2f",shiPingAmt));
        Log.e("Total Price final" , totalPrice+"");

        // %.2f always prints two decimals, rounding 359.999 to 360.00.
        txtPaybleAmount.setText(getResources().getString(R.string.rs)+" "+String.format("%.2f",payAmt));
        txtTotalAmt.setText(getResources().getString(R.string.rs)+" "+String.format("%.2f",totalPrice));
    }

    /**
     * Proceed to placing the order if the minimum cart value is exceeded
     */
    public void gotoPay(View v){

        // The comparison is strict and uses payAmt, which includes shipping: with minAmount "500",
        // a payAmt of exactly 500 shows the toast. finish runs before startActivity, which still
        // launches the next screen.
        if(Double.valueOf(MainActivity.minAmount) < payAmt) {
            Intent it=new Intent(this,PlaceOrderActivity.class);
            finish();
            startActivity(it);
        }else {
            Toast.makeText(getApplicationContext(), "Minimum Cart Value Should be " +MainActivity.minAmount, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the cart without changes; the View parameter lets it serve as a layout click handler.
     */
    public void gotoBack(View v){
        finish();
    }

    public void custActionBar(){
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Item in your Cart");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    /**
     * Removes the map entry keyed by productid, then restarts this activity with its own intent
     * and no animation, so onCreate rebuilds the list and totals from the updated map. An unknown
     * id removes nothing but still shows the toast and restarts.
     */
    public void removeItemFromCart(String productid) {
        MainActivity.cartItemMap.remove(productid);

        Toast.makeText(this, "Item Successfully Removed From Cart!", Toast.LENGTH_LONG).show();
        Intent itP = getIntent();
        itP.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        startActivity(itP);
    }


}
