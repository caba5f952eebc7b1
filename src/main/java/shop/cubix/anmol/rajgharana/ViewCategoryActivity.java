/*
 * Loads the subcategories of one category from the server and lists them in a RecyclerView, with a
 * cart icon that reflects the cart size. onCreate reads the category from the intent and starts
 * GetConnectionTask. That task shows the progress dialog, checks for internet off the main thread
 * and, if it succeeds, calls getSubCategoryByCagtegory. That method posts the category id, turns
 * the reply into SubCategoryBean objects and hands them to a SubCategoryViewAdapter. The cart
 * count is read from MainActivity.cartItemMap in onCreate and onResume, and the menu icon is
 * rebuilt from it.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.adapter.SubCategoryViewAdapter;
import shop.cubix.anmol.rajgharana.bean.SubCategoryBean;
import shop.cubix.anmol.rajgharana.bean.SubCategoryTypeBean;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.Converter;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.WebServices;

public class ViewCategoryActivity extends AppCompatActivity {
    RecyclerView recViewSubCategory;
    /**
     * Filled by a successful server reply and passed to the adapter as its data.
     */
    ArrayList<SubCategoryBean> subCategoryBeanList;
    SubCategoryViewAdapter sva;
    /**
     * Title and id come from the intent extras "catTitle" and "catId", and either is null when its
     * extra is absent.
     */
    String category, category_id;

    int cart_count, limit_count;

    /**
     * Shared by GetConnectionTask and the request listeners, and each outcome path dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_category);
        recViewSubCategory = findViewById(R.id.recViewSubCategory);
        category = getIntent().getStringExtra("catTitle");
        category_id = getIntent().getStringExtra("catId");

        subCategoryBeanList = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but an outside touch cannot; cancelling it does not stop the
        // request.
        progressDialog.setCancelable(true);

        cart_count = 0;
        // Drives the cart badge and decides whether the cart screen may open.
        cart_count = MainActivity.cartItemMap.size();

        // The request is sent from the task's onPostExecute, so it starts only after the check has
        // finished.
        new GetConnectionTask().execute();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle(category);
        custActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_cart);
        // The icon is built from the current cart_count; onResume calls invalidateOptionsMenu so
        // this runs again with a fresh count.
        item.setIcon(Converter.convertLayoutToImage(ViewCategoryActivity.this, cart_count, R.drawable.ic_shopping_basket));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            // With 0 items a toast is shown and the click falls through to the superclass; with,
            // say, 3 items CartDetailActivity opens.
            if (cart_count > 0) {
                startActivity(new Intent(this, CartDetailActivity.class));
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "Please Add Some Item in a Cart", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Re-read on every return to this screen so that cart changes made elsewhere show in the
        // badge.
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Posts {"category_id": id} to WebServices.GetSubCategoryByCategoryId and fills the list from
     * the reply, which Volley delivers to the listeners on the main thread.
     */
    private void getSubCategoryByCagtegory(final ProgressDialog progressDialog) {

        JSONObject jsonObject = new JSONObject();

        try {
            Log.e("Chala to sahi", "" + category_id);
            // A null or empty id falls back to "1", so the request always carries a category.
            if (category_id != null && !category_id.isEmpty()) {
                jsonObject.put("category_id", category_id);
            } else {
                jsonObject.put("category_id", "1");
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        logE(WebServices.GetSubCategoryByCategoryId + "Requested JSON : " + jsonObject.toString());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebServices.GetSubCategoryByCategoryId, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                logE(response.toString());

                // Dismissed before parsing, so the dialog closes even when the reply lacks
                // "success".
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                SubCategoryBean subCategoryBean = null;
                try {
                    String status = response.getString("success");
                    Log.e(status, "Success");
                    // "true" fills and shows the list, "-1" does nothing, and any other value
                    // shows "Unable to process".
                    if (status.equalsIgnoreCase("true")) {
                        try {
                            JSONArray subCatArray = response.getJSONArray("data");

                            Gson gson1 = new GsonBuilder().create();

                            for (int i = 0; i < subCatArray.length(); i++) {
                                subCategoryBean = gson1.fromJson(subCatArray.getJSONObject(i)
                                        .toString(), SubCategoryBean.class);
                                // If an element lacks a "subcategoryType" array, the exception
                                // ends the loop at that element; beans already added stay, and the
                                // list is still shown.
                                JSONArray subCategoryTypeArray = subCatArray.getJSONObject(i)
                                        .getJSONArray("subcategoryType");
                                if (!subCategoryTypeArray.equals(null)) {
                                    Gson gson2 = new GsonBuilder().create();
                                    SubCategoryTypeBean subCategoryTypeBean = null;
                                    ArrayList<SubCategoryTypeBean> subCategoryTypeBeans = new ArrayList<SubCategoryTypeBean>();
                                    String subcategorytypeids = "";
                                    String subcategorytypes = "";
                                    for (int j = 0; j < subCategoryTypeArray
                                            .length(); j++) {
                                        subCategoryTypeBean = gson2.fromJson(
                                                subCategoryTypeArray.getJSONObject(j)
                                                        .toString(),
                                                SubCategoryTypeBean.class);
                                        subCategoryTypeBeans
                                                .add(subCategoryTypeBean);
                                        // Each id and name is appended after a comma, so the
                                        // strings start with one: ids 4 and 7 give ",4,7", and an
                                        // empty type array gives "".
                                        subcategorytypeids = subcategorytypeids
                                                + ","
                                                + subCategoryTypeBean
                                                .getSubcategory_type_id();
                                        subcategorytypes = subcategorytypes
                                                + ","
                                                + subCategoryTypeBean
                                                .getSubcategory_type();
                                    }
                                    subCategoryBean.setSubcategory_type_ids(subcategorytypeids);
                                    subCategoryBean.setSubcategory_types(subcategorytypes);
                                    logE("none1" + subcategorytypeids);
                                    logE("none2" + subcategorytypes);
                                    subCategoryBean.setSubCategoryTypeBeans(subCategoryTypeBeans);
                                    subCategoryBeanList.add(subCategoryBean);
                                }


                            }
                        } catch (Exception je) {
                            je.printStackTrace();
                        }

                        // Also reached after the inner catch, so a partial list is shown when
                        // parsing stopped part way.
                        recViewSubCategory.setVisibility(View.VISIBLE);
                        sva = new SubCategoryViewAdapter(subCategoryBeanList, ViewCategoryActivity.this);
                        recViewSubCategory.setAdapter(sva);
                        recViewSubCategory.setLayoutManager(new LinearLayoutManager(ViewCategoryActivity.this, LinearLayoutManager.VERTICAL, false));
                        recViewSubCategory.setItemAnimator(new DefaultItemAnimator());


                    } else if (status.equalsIgnoreCase("-1")) {

                    } else {
                        Toast.makeText(ViewCategoryActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException je2) {
                    je2.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                // Every Volley failure, including a timeout or an error status from the server,
                // shows this same message.
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                return headers;
            }

        };
        int socketTimeout = 0;
        // An attempt may wait up to 180000 ms (three minutes); the second argument is the retry
        // count, so with 0 the request is sent once.
        RetryPolicy policy = new DefaultRetryPolicy(180000, socketTimeout, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        logE("" + OnlineShopingApplication
                .getOnlineShopingApplicationInstance());
        OnlineShopingApplication.getOnlineShopingApplicationInstance()
                .addToRequestQueue(jsonObjReq, getApplicationContext()
                        .getClass().getName());
    }

    /**
     * Logs at error level under this class's name; the "" prefix turns a null text, such as a null
     * error message, into "null".
     */
    private void logE(String text) {
        Log.e(getClass().getName(), "" + text);
    }

    /**
     * Hides the app icon, shows the up arrow and the title, and paints the bar in colorPrimary,
     * repeating the title set in onCreate.
     */
    public void custActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(category);
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ViewCategoryActivity.this, R.color.colorPrimary)));
        ab.setDisplayShowTitleEnabled(true);
        ab.show();
    }

    /**
     * doInBackground runs the check off the main thread, while onPreExecute and onPostExecute run
     * on the main thread and can use the dialog.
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Only a passed check leads to the request; otherwise the dialog is closed here, since
            // no listener will run to close it.
            if (aBoolean) {
                getSubCategoryByCagtegory(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
