/*
 * Shows the products of one subcategory, or of one subcategory type, in a two-column grid, with a
 * cart icon in the action bar that carries the cart's item count. On start, a background
 * connectivity check runs while a progress dialog and shimmer are shown; only a positive check
 * posts the product request. Its response fills productBeansList, which becomes the grid adapter's
 * data. The dialog and shimmer are shared with the network callbacks, which end the loading state.
 * The same dialog is passed to the wish-list request, which posts the user and product ids and
 * toasts the server's message.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.adapter.ProdctViewAdapter;
import shop.cubix.anmol.rajgharana.adapter.SubCategoryViewAdapter;
import shop.cubix.anmol.rajgharana.bean.ProductBean;
import shop.cubix.anmol.rajgharana.bean.SubCategoryBean;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.Converter;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.WebServices;

public class ViewProductActivity extends AppCompatActivity {
    /**
     * Filled only by the product response and never cleared, so each response's items are appended
     * after any already present.
     */
    List<ProductBean> productBeansList;
    ArrayList<SubCategoryBean> subCategoryBeanList;
    ProgressDialog progressDialog;
    RecyclerView recyclerViewProduct, recyclerViewCategory;
    ProdctViewAdapter pva;
    SubCategoryViewAdapter sva;
    /**
     * id is the category id from the launching intent; prodType decides which endpoint and JSON
     * key that id is sent under.
     */
    String title, id, nowSubCategoryId, prodType;
    ImageView iview;
    ShimmerFrameLayout sfl;
    //Counter
    Button notifCount;
    int cart_count;
    private TextView ui_hot = null;
    LinearLayout laout_load_product;
    private int hot_number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product);
        // Starts empty; getProductByCagtegory sets it to id whichever endpoint is chosen.
        nowSubCategoryId = "";

        Window window = this.getWindow();
        // setStatusBarColor only has an effect while the window draws the system bar backgrounds,
        // so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));

        sfl = findViewById(R.id.shm_loadproduct);

        // The launching intent must carry extras, or getExtras() returns null and these reads
        // throw.
        id = getIntent().getExtras().getString("catId");
        title = getIntent().getExtras().getString("catTitle");
        prodType = getIntent().getExtras().getString("prodType");

        productBeansList = new ArrayList<>();
        subCategoryBeanList = new ArrayList<>();

        recyclerViewProduct = findViewById(R.id.recylerViewProduct);
        recyclerViewCategory = findViewById(R.id.recylerViewSubCategory);

        //CART ITEM
        cart_count = MainActivity.cartItemMap.size();
        // Asks for the menu to be rebuilt so onCreateOptionsMenu redraws the cart icon with the
        // count just read.
        invalidateOptionsMenu();
        // Must run after title is read from the intent, since the action bar title is set from it.
        custActionBar();
        cart_count = 0;
        cart_count = MainActivity.cartItemMap.size();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        iview = findViewById(R.id.imgVi);

        // Started last because its callbacks use progressDialog, sfl and iview, which must already
        // be assigned.
        new GetConnectionTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Also runs again after each invalidateOptionsMenu call, which is how a new cart_count
        // reaches the icon.
        getMenuInflater().inflate(R.menu.main, menu);

        // Cart icon with the current item count drawn on it
        menu.findItem(R.id.action_cart)
                .setIcon(Converter.convertLayoutToImage(this, cart_count, R.drawable.ic_shopping_basket));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // With a count of 3 the cart screen opens; with 0 a toast is shown and the call falls
        // through to the superclass, returning its result.
        if (id == R.id.action_cart) {
            if (cart_count > 0) {
                startActivity(new Intent(ViewProductActivity.this, CartDetailActivity.class));
                return true;
            }
            Toast.makeText(getApplicationContext(), "Please Add Some Item in a Cart", Toast.LENGTH_SHORT).show();
        } else if (id == android.R.id.home) {
            // Reached through the up arrow enabled in custActionBar.
            ViewProductActivity.this.onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Re-reads the shared cart map on each return to this screen, so items added elsewhere
        // show on the icon.
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Builds the request body from id and prodType, posts it once with a 180-second timeout, and
     * on a "true" success fills the grid from the response's data array.
     */
    private void getProductByCagtegory(final ProgressDialog progressDialog) {

        String webserviceURL = "";
        JSONObject jObject = new JSONObject();
        try {
            Log.e("Chala to sahi", id);
            // prodType must be non-null; "SubCategory" selects the subcategory endpoint and key,
            // and any other value selects the subcategory-type endpoint and key.
            if (prodType.equals("SubCategory"))

            {
                webserviceURL = WebServices.GetProductBySubCategoryId;
                jObject.put("subcategory_id", id);
                nowSubCategoryId = id;
            } else {
                webserviceURL = WebServices.GetProductBySubCategoryTypeId;
                jObject.put("subcategory_type_id", id);
                nowSubCategoryId = id;

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE(webserviceURL + "Requested JSON : " + jObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                webserviceURL,
                jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logE(response.toString());
                        // The shimmer is stopped and hidden only inside this check, so it depends
                        // on a dialog having been passed in.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            sfl.stopShimmer();
                            sfl.setVisibility(View.GONE);
                        }
                        try {
                            String success = response.getString("success");
                            Log.e(success, "Success");
                            // The match ignores case, so "TRUE" also counts as success.
                            if (success.equalsIgnoreCase("true")) {
                                try {
                                    JSONArray jarray = response.getJSONArray("data");

                                    Gson gson = new GsonBuilder().create();

                                    // Each element is mapped to a ProductBean by Gson; if one
                                    // fails, the exception ends the loop and the items read before
                                    // it stay in the list.
                                    for (int i = 0; i < jarray.length(); i++) {
                                        ProductBean productBean = gson.fromJson(jarray.getJSONObject(i).toString(), ProductBean.class);
                                        productBeansList.add(productBean);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The grid is shown and iview hidden even when the data array was
                                // empty or could not be read.
                                recyclerViewProduct.setVisibility(View.VISIBLE);
                                iview.setVisibility(View.GONE);
                                pva = new ProdctViewAdapter(productBeansList, ViewProductActivity.this);
                                recyclerViewProduct.setAdapter(pva);
                                // Two columns per row; the adapter is set before the layout
                                // manager, and the grid lays out once both are present.
                                recyclerViewProduct.setLayoutManager(new GridLayoutManager(ViewProductActivity.this, 2));

                                sva = new SubCategoryViewAdapter(subCategoryBeanList, ViewProductActivity.this);

                                recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
                            } else if (!success.equalsIgnoreCase("-1")) {
                                iview.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Unlike the success path, the shimmer is stopped here whether or not a
                        // dialog was given.
                        sfl.stopShimmer();
                        sfl.setVisibility(View.GONE);
                        logE(error.getMessage());
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // An empty map means the request sends no extra headers.
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // 180000 ms is 180 seconds; with zero retries the request is tried once, so the backoff
        // multiplier never applies.
        int socketTimeout = 180000;//3 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);

        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());

        // The class name is passed as the request's tag to the application's queue.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonObjectRequest, getClass().getName());

    }

    /**
     * Reuses the activity's progress dialog, so the wish-list callbacks dismiss the same dialog
     * the product load used.
     */
    public void addWishList(String product_id) {
        setWishList(progressDialog, product_id);
    }

    private void logE(String string) {
        // Prefixing "" turns a null tag or message into the text "null", so the log call gets a
        // string even when the error has no message.
        Log.e("" + getClass().getName(), "" + string);
    }

    public void custActionBar() {

        // The activity's theme must supply an action bar, or this is null and the calls below
        // throw.
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        // The up arrow this shows is delivered to onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(title);

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.show();
    }

    private void setWishList(final ProgressDialog progressDialog, String product_id) {

        JSONObject jObject = new JSONObject();
        try {
            // The user id is read from MainActivity's static field at the time of the call.
            jObject.put("user_id", MainActivity.user_id);
            jObject.put("product_id", product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Requested JSON : ", jObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.SET_WISH_LIST, jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (progressDialog != null)
                            progressDialog.dismiss();
                        Log.e("Response is:", response.toString());
                        String success = "";
                        try {
                            success = response.getString("success");
                            // Only "1" counts as success here, unlike the "true" check used for
                            // products; the text shown is read from message.msg.
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject object = response.getJSONObject("message");
                                String message = object.getString("msg");
                                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();

                            } else if (!success.equalsIgnoreCase("-1"))
                                Toast.makeText(ViewProductActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // As with the product request: one attempt, timing out after 180 seconds.
        int socketTimeout = 180000;//3 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);

        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        // The tag passed to the queue here is the class name of the current access-control
        // context, not of this activity.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonObjectRequest, AccessController.getContext().getClass().getName());

    }
    public void makeFlyAnimation(String value_pic, String id, String product_price, String add_on_name, String product_name, String add_on_id, String product_volumn, ImageView imageView) {
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and touch the views; only the
     * connectivity check runs in the background.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog and shimmer started here are ended either by this task's failure branch
            // or by the request callbacks.
            progressDialog.show();
            sfl.startShimmer();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the main thread, where a blocking connectivity check does not stall the UI.
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A null result would throw when unboxed. A false result ends the loading state and
            // shows a toast.
            if (result == true)
                getProductByCagtegory(progressDialog);
            else {
                progressDialog.dismiss();
                sfl.stopShimmer();
                sfl.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
