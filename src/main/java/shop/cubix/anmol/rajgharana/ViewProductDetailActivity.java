/*
 * Shows one product's details and lets the user put it in the shared cart. onCreate binds the
 * views and starts GetConnectionTask. That task shows the progress dialog, checks connectivity off
 * the main thread, then calls getProductDetail. The detail request goes through the application's
 * Volley queue, and its response fills the title, description, prices and image pager. The plus
 * and minus handlers keep the quantity text and the quantity field in step and rescale the shown
 * prices from selPrice and actPrice. The add-to-cart handlers write a CartItem into
 * MainActivity.cartItemMap keyed by product id, and the cart badge is redrawn from that map's
 * size.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.adapter.EventPagerAdapter;
import shop.cubix.anmol.rajgharana.bean.CartItem;
import shop.cubix.anmol.rajgharana.bean.ProductBean;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.Converter;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.WebServices;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.views.BannerSlider;

public class ViewProductDetailActivity extends AppCompatActivity {
    Context context;
    String productId;
    ImageView ivProduct;
    BannerSlider bannerSlider;
    TextView txtTitle, txtDescription, txtPrice, txtCutPrice,txtDCutPrice, txtRating, txtQuantity, btnQtyMinus, btnQtyPlus;
    /**
     * pn, price, image and quantity are what the add-to-cart handlers copy into a CartItem;
     * quantity is held as text and set to "1" in onCreate.
     */
    String pn, description, price, itemId, itemName, image, quantity , itemMPrice;
    String productName;
    Button btnAddToCar;
    /**
     * Mirrors MainActivity.cartItemMap.size(); the menu badge and the cart menu item both read it,
     * so it must be refreshed before invalidateOptionsMenu is called.
     */
    int cart_count;
    ProgressDialog progressDialog;
    ViewPager eventPager;
    RecyclerView recColor, recOptionOne, recOptionTwo, recOptionThree,recSize;
    Spinner spnOtions, spnQuantity;
    LinearLayout lnrOption, lnrOptionOteer;
    int optionType;
    Typeface htf;
    EventPagerAdapter epa;
    RatingBar rtb;
    private List<String> bannerList = new ArrayList<String>();
    ArrayList<String> img = new ArrayList<String>();
    int optSize = 0,limit_count ;
    List<Banner> banners = new ArrayList<>();
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_detail);
        productId = getIntent().getStringExtra("productId");
        lnrOption = findViewById(R.id.lnrOption);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        custActionBar();
        txtCutPrice = findViewById(R.id.txtViewCutPrice);
        // The market price is shown struck through next to the selling price.
        txtCutPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        txtPrice = findViewById(R.id.txtViewActPrice);
        txtTitle = findViewById(R.id.txtViewTitle);
        txtQuantity = findViewById(R.id.txtQuantity);
        quantity = "1";
        btnQtyMinus = findViewById(R.id.btnQtyMinus);
        btnQtyPlus = findViewById(R.id.btnQtyPlus);

        txtCutPrice.setText(getResources().getString(R.string.rs) + "800");
        optionType = 1;
        eventPager = findViewById(R.id.eventPager);
        txtDescription = findViewById(R.id.txtDescription);
        bannerSlider = findViewById(R.id.banner_product);
        lnrOptionOteer = findViewById(R.id.lnrOptionList);
        btnAddToCar = findViewById(R.id.btnAddToCar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can dismiss the dialog but a touch outside it cannot.
        progressDialog.setCancelable(true);
        recOptionOne = findViewById(R.id.recSize);
        recOptionTwo = findViewById(R.id.recColor);
        recOptionThree = findViewById(R.id.recOptionThree);
        spnOtions = findViewById(R.id.spnOptions);
        ivProduct = findViewById(R.id.imgViewDetailProduct);
        context = this;
        txtTitle = findViewById(R.id.txtViewTitle);
        // These lookups run after the earlier ones, so the description is written to
        // txtViewDescription, not txtDescription.
        txtDescription = findViewById(R.id.txtViewDescription);
        cart_count = 0;
        // Read once here and again in onResume, so the badge reflects items added on other
        // screens.
        cart_count = MainActivity.cartItemMap.size();
        // The progress dialog is shown by the task and dismissed by whichever path ends it: no
        // connection, a response or an error.
        new GetConnectionTask().execute();

    }
    /**
     * Posts {"product_id": id} and, on success, fills the views from the returned data array; the
     * caller's dialog is dismissed in both listeners.
     */
    private void getProductDetail(final ProgressDialog progressDialog) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty product id falls back to requesting product "1".
            if(!"".equals(productId)){
                jsonObject.put("product_id", productId);
            }else{
                jsonObject.put("product_id", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE(WebServices.GET_PRODUCT_Detail + " :Requested JSON : " + jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, WebServices.GET_PRODUCT_Detail, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logE(response.toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // A missing "success" key throws JSONException, which is caught below after
                    // the dialog has already been dismissed.
                    String success = response.getString("success");
                    Log.e(success,"Success");
                    if (success.equalsIgnoreCase("true")) {
                        try{
                            JSONArray jsonArray = response.getJSONArray("data");
                            Gson gson = new GsonBuilder().create();
                            // Every element of data overwrites the same fields and views, so with
                            // several elements the last one is what remains shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductBean productBean = gson.fromJson(jsonArray.getJSONObject(i).toString(), ProductBean.class);
                                pn = productBean.getProduct_name();
                                productName = productBean.getProduct_name();
                                txtTitle.setText(productName);
                                description = productBean.getDescription();
                                // The description is rendered as HTML, so its tags become
                                // formatting rather than visible text.
                                txtDescription.setText(Html.fromHtml(description));
                                txtCutPrice.setText(context.getString(R.string.rs)+" "+productBean.getMarket_price());
                                itemMPrice = productBean.getPrice();
                                // selPrice and actPrice are what showLineTotals multiplies; once
                                // set, quantity changes rescale the shown prices.
                                selPrice = productBean.getPrice();
                                actPrice = productBean.getMarket_price();
                                image = productBean.getProduct_image();
                                Log.e("Then is" , SplashActivity.catImg+productBean.getProduct_image());
                                String Img = SplashActivity.catImg + productBean.getProduct_image();
                                price = productBean.getPrice();
                                txtPrice.setText(context.getString(R.string.rs)+" "+productBean.getPrice());
                                // The "image" field holds a JSON array encoded as a string, so it
                                // is parsed a second time here.
                                JSONArray jar = new JSONArray(jsonArray.getJSONObject(i).getString("image"));
                                logE("1");
                                // With gallery images, each entry's product_image, prefixed with
                                // SplashActivity.catImg, becomes one pager page; otherwise the
                                // single main product image is used.
                                if (jar.length()>0){
                                    logE("1.1");
                                    String[] urls;
                                    urls = new String[jar.length()];
                                    for (int j = 0 ; j<jar.length() ; j++){
                                        logE("1.2");
                                        String im = SplashActivity.catImg+jar.getJSONObject(j).getString("product_image");
                                        // bannerList is appended to on every response and never
                                        // cleared.
                                        bannerList.add(im);
                                        urls[j] = im;
                                    }
                                    logE("1.3");
                                    epa = new EventPagerAdapter(context, urls);
                                    eventPager.setAdapter(epa);

                                }else{
                                    logE("2.1");
                                    String[] urls;
                                    urls = new String[1];
                                    logE("ImageNOw is:"+Img);
                                    urls[0] = Img;
                                    logE("ImageNOw is:"+urls[0]);
                                    logE("2.2");
                                    epa = new EventPagerAdapter(context, urls);
                                    logE("2.3");
                                    eventPager.setAdapter(epa);
                                    logE("2.4");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (!success.equalsIgnoreCase("-1")) {
                        Toast.makeText(ViewProductDetailActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            /** No extra request headers */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // Waits up to 180 seconds with zero retries, so a slow server is not hit twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        // The request is tagged with this class's name.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_cart);
        // The cart icon is drawn as an image carrying the current cart_count.
        item.setIcon(Converter.convertLayoutToImage(ViewProductDetailActivity.this, cart_count, R.drawable.ic_shopping_basket));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_cart:
                // An empty cart shows a toast instead of opening the cart screen.
                if (cart_count > 0) {
                    startActivity(new Intent(ViewProductDetailActivity.this, CartDetailActivity.class));
                    return true;
                }
                Toast.makeText(getApplicationContext(), "Please Add Some Item in a Cart", Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the count before invalidateOptionsMenu so the redrawn badge uses the current
        // map size.
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Turns on the up arrow, which onOptionsItemSelected handles as android.R.id.home.
     */
    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        String titleText = "View Product Detail";
        actionBar.setTitle(titleText);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    private void logE(String msg) {
        Log.e(getClass().getName(), "" + msg);
    }

    /**
     * Adds the current product at the chosen quantity and closes the screen.
     */
    public void addCartProduct(View view) {
        CartItem cartItem = new CartItem(productId, pn, quantity, price, image);
        logE(productId + "," + pn + "," + quantity + "," + price + "," + image);
        // The map is keyed by product id, so adding a product already in the cart replaces its
        // earlier entry instead of adding to its quantity.
        MainActivity.cartItemMap.put(productId, cartItem);
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        Toast.makeText(getApplicationContext(), "AA Item Added Successfully", Toast.LENGTH_SHORT).show();
        finish();
    }
    /**
     * Adds the product like addCartProduct, but stays open and goes straight to the cart screen.
     */
    public void addCartProductOrder(View view) {
        CartItem cartItem = new CartItem(productId, pn, quantity, price, image);
        logE(productId + "," + pn + "," + quantity + "," + price + "," + image);
        MainActivity.cartItemMap.put(productId, cartItem);
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        startActivity(new Intent(ViewProductDetailActivity.this, CartDetailActivity.class));
    }

    public void clkPlus(View view) {
        // Reads the quantity back from the view; text that is not a whole number throws
        // NumberFormatException.
        int qty = Integer.valueOf(txtQuantity.getText().toString());
        qty = qty + 1;
        quantity = ""+qty;
        txtQuantity.setText("" + qty);
        Log.e("QTT"+qty+"q::a", actPrice);
        showLineTotals(qty);
    }
    /**
     * Both stay empty until a detail response sets them, which is what showLineTotals checks.
     */
    String selPrice = "" , actPrice = "";
    public void clkMinus(View view) {
        int qty = Integer.valueOf(txtQuantity.getText().toString());
        qty = qty - 1;
        // Going below 1 is refused: the toast shows and the quantity stays unchanged.
        if(qty<1){
            Toast.makeText(getApplicationContext(),"Quantity Must Be 1",Toast.LENGTH_LONG).show();
        }else {
            quantity = ""+qty;
            txtQuantity.setText("" + qty);
            Log.e("QTT"+qty+"q::a", actPrice);
            showLineTotals(qty);
        }
    }

    /**
     * The prices may carry paise, and stay empty until the detail response sets them; until then
     * only the quantity changes.
     */
    private void showLineTotals(int qty) {
        // Totals use BigDecimal, so a selPrice of "249.50" at qty 3 shows 748.50 with the paise
        // kept; a non-numeric price throws NumberFormatException.
        if (!selPrice.isEmpty() && !actPrice.isEmpty()) {
            BigDecimal selP = new BigDecimal(selPrice).multiply(BigDecimal.valueOf(qty));
            BigDecimal actP = BigDecimal.valueOf(qty).multiply(new BigDecimal(actPrice));
            txtPrice.setText(context.getString(R.string.rs) + selP.toPlainString());
            txtCutPrice.setText(context.getString(R.string.rs) + actP.toPlainString());
        }
    }

    /**
     * Only the connectivity check runs in the background; onPreExecute and onPostExecute run on
     * the main thread, where the dialog and the request are handled.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On a connection the dialog stays up, and the detail request's listeners dismiss it.
            if (result == true) {
                getProductDetail(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
