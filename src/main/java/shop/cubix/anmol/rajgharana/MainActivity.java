/*
 * Runs the start screen, which shows the top categories in a two-column grid and holds the static
 * state the other screens read. onCreate loads the stored user's id from the local database, then
 * starts GetConnectionTask, which shows the wait dialog and checks connectivity on a background
 * thread. If the device is online, getTopCategory posts to the category endpoint. A "true" answer
 * fills the grid and overwrites the shared discount, shipping, minimum amount and tax settings.
 * The menu's cart icon is drawn from cart_count, which onCreate and onResume copy from the shared
 * cart map.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.adapter.TopCategoryViewAdapter;
import shop.cubix.anmol.rajgharana.bean.CartItem;
import shop.cubix.anmol.rajgharana.bean.CategoryBean;
import shop.cubix.anmol.rajgharana.bean.TaxBean;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.Converter;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shop.cubix.anmol.rajgharana.others.WebServices;

/**
 * The main screen: the top categories in a grid. It holds the state that every screen shares: the
 * cart (product id to CartItem), the stored user's id, and the cart settings from the category
 * answer (discount, shipping, minimum amount, taxes).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the cart outlives this activity and is shared by every screen in the process;
     * keyed by product id, so adding the same product again replaces its entry.
     */
    public static HashMap<String, CartItem> cartItemMap = new HashMap<>();
    /**
     * Starts empty and keeps its value across MainActivity instances; the login screen also sets
     * it directly.
     */
    public static String user_id = "";
    /**
     * Kept as the raw strings from the category answer; these defaults stay until the first
     * successful answer, and a later one overwrites them.
     */
    public static String disType = "0", disName = "", disAmount = "0", shipping_amount = "0", minAmount = "0";
    /**
     * Static and rebuilt by each successful category answer, so other screens read the taxes of
     * the latest answer.
     */
    public static ArrayList<TaxBean> taxBeanArrayList = new ArrayList<>();

    RecyclerView recTopCategory;
    List<CategoryBean> categoryBeanList;
    TopCategoryViewAdapter tcva;
    ProgressDialog progressDialog;
    /**
     * A snapshot of cartItemMap.size(), refreshed only in onCreate and onResume; the menu icon and
     * the cart check both read this copy, not the map.
     */
    int cart_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        custActionBar();

        // The stored user's regid (column 5) is the id that the other screens send.
        OnlineShopingOpenHelper ooh = new OnlineShopingOpenHelper(this);
        SQLiteDatabase db = ooh.getReadableDatabase();
        Cursor cursor = ooh.getUser(db);
        // When several rows come back, the last one wins; with no rows the static keeps whatever
        // it already held.
        while (cursor.moveToNext()) {
            user_id = cursor.getString(5);
        }
        cursor.close();
        db.close();

        recTopCategory = findViewById(R.id.recTopCategory);
        categoryBeanList = new ArrayList<>();
        cart_count = cartItemMap.size();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The user can cancel the dialog with back but not by tapping outside it; the request
        // itself is not cancelled either way.
        progressDialog.setCancelable(true);

        // The dialog shown by the task is dismissed by whichever path ends the load: the offline
        // branch, the response or the error listener.
        new GetConnectionTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, so its items come from the two
        // files together.
        getMenuInflater().inflate(R.menu.main, menu);
        getMenuInflater().inflate(R.menu.main_screen, menu);
        // Rebuilt on each invalidateOptionsMenu, so the icon shows the count taken at that moment.
        menu.findItem(R.id.action_cart)
                .setIcon(Converter.convertLayoutToImage(this, cart_count, R.drawable.ic_shopping_basket));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.action_cart:
                // With an empty cart the cart screen is not opened; the toast is shown and the
                // menu item falls through to the default handling.
                if (cart_count > 0) {
                    startActivity(new Intent(this, CartDetailActivity.class));
                    return true;
                }
                Toast.makeText(getApplicationContext(), "Please Add Some Item in a Cart", Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            case R.id.action_login: screen = NewLoginActivity.class; break;
            case R.id.action_profile: screen = ViewProfileActivity.class; break;
            case R.id.action_orders: screen = ViewOrderActivity.class; break;
            case R.id.action_about: screen = AboutUsActivity.class; break;
            case R.id.action_contact: screen = ContactActivity.class; break;
            case R.id.action_policy: screen = PolicyActivity.class; break;
            case R.id.action_refund: screen = RefundActivity.class; break;
            case R.id.action_payment_policy: screen = PaymentPolicyActivity.class; break;
            case R.id.action_change_password: screen = ChangePasswordActivity.class; break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    @Override
    protected void onResume() {
        cart_count = cartItemMap.size();
        // Makes the menu be built again, so onCreateOptionsMenu redraws the cart icon with the
        // count read just above, for example after an item was added on another screen.
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Posts {} to the category endpoint. "true" fills the grid and keeps the cart settings of the
     * same answer; any other value but "-1" shows a toast.
     */
    private void getTopCategory(final ProgressDialog progressDialog) {
        JSONObject jsonObject = new JSONObject();
        logE(WebServices.GetTopCategory + " Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebServices.GetTopCategory, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logE(response.toString());
                if (progressDialog != null) {
                    // Dismissed before parsing, so a missing key that throws below still leaves no
                    // dialog on screen.
                    progressDialog.dismiss();
                }
                try {
                    String success = response.getString("success");
                    if (success.equalsIgnoreCase("true")) {
                        Gson gson = new GsonBuilder().create();
                        JSONArray categoryArray = response.getJSONArray("data");
                        // The list is created in onCreate, and this request runs once per
                        // onCreate, so each answer fills an empty list.
                        for (int i = 0; i < categoryArray.length(); i++) {
                            categoryBeanList.add(gson.fromJson(categoryArray.getJSONObject(i).toString(), CategoryBean.class));
                        }
                        // Each getString throws when its key is missing, which ends the block: if
                        // "min_amount" were absent, disType through shipping_amount would already
                        // be updated, minAmount and the taxes would keep their old values, and the
                        // grid would not be set up.
                        disType = response.getString("dis_type");
                        disName = response.getString("dis_name");
                        disAmount = response.getString("dis_amount");
                        shipping_amount = response.getString("shipping_amount");
                        minAmount = response.getString("min_amount");
                        JSONArray taxArray = response.getJSONArray("tax");
                        // Cleared first because the list is static; without it, each new
                        // MainActivity would add the same taxes again.
                        taxBeanArrayList.clear();
                        for (int i = 0; i < taxArray.length(); i++) {
                            taxBeanArrayList.add(gson.fromJson(taxArray.getJSONObject(i).toString(), TaxBean.class));
                        }

                        tcva = new TopCategoryViewAdapter(categoryBeanList, MainActivity.this);
                        recTopCategory.setAdapter(tcva);
                        recTopCategory.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
                        recTopCategory.setItemAnimator(new DefaultItemAnimator());
                    } else if (!success.equalsIgnoreCase("-1")) {
                        Toast.makeText(MainActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        // A timeout of 180000 ms (three minutes) with zero retries, so Volley sends the request
        // once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with this class's name in the application's request queue.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonObjReq, getClass().getName());
    }

    private void logE(String text) {
        // Concatenating with "" turns a null message, such as a VolleyError without one, into the
        // text "null", so Log.e always gets a string.
        Log.e(getClass().getName(), "" + text);
    }

    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    /**
     * Checks connectivity off the main thread, then loads the categories.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On the main thread again, so starting the request and showing the toast are safe
            // here.
            if (result) {
                getTopCategory(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
