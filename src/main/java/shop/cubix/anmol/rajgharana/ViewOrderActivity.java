/*
 * Shows the signed-in user's orders and lets one of them be cancelled. onCreate reads the user row
 * from the local SQLite helper and sets up the dialog and action bar, then GetConnectionTask
 * checks the network off the UI thread and calls getOrder. getOrder POSTs to GET_ORDER, turns each
 * returned order into an OrderBean with its items, taxes and summary rows, and hands the list to
 * ViewOrderAdapter. cancelOrder stores an id and reveals the reason field and button, and
 * cancelFinalOrder POSTs to REMOVE_ORDER and relaunches the activity on success so the list is
 * fetched again. progressDialog is shared: the task shows it, and whichever network listener
 * finishes dismisses it.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.EditText;
import android.widget.LinearLayout;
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

import shop.cubix.anmol.rajgharana.adapter.ViewOrderAdapter;
import shop.cubix.anmol.rajgharana.bean.CartItem;
import shop.cubix.anmol.rajgharana.bean.HeadAmountBean;
import shop.cubix.anmol.rajgharana.bean.OrderBean;
import shop.cubix.anmol.rajgharana.bean.TaxBean;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shop.cubix.anmol.rajgharana.others.WebServices;

public class ViewOrderActivity extends AppCompatActivity  {

    /**
     * orderId is set by cancelOrder; reason receives the text typed into edtReason, with spaces
     * replaced by %20, in cancelFinalOrder.
     */
    String orderId,reason;
    String orderIdView;
    ProgressDialog progressDialog;
    RecyclerView recOrder;
    /**
     * Created once in onCreate and only ever appended to by getOrder; a fresh list after
     * cancelling comes from relaunching the activity, not from clearing this one.
     */
    ArrayList<OrderBean> orderBeanList;
    ViewOrderAdapter voa;
    Context context = this;
    EditText edtReason;
    OnlineShopingOpenHelper ooh;
    SQLiteDatabase db;
    /**
     * Stays empty unless the user cursor has at least one row, and getOrder uses that emptiness to
     * choose which user_id to send.
     */
    String regId = "";
    Button btnCanc;
    LinearLayout ll_empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order);
        /**
         * Changing Status bar Color
         * */
        Window window = getWindow();
        // Without this flag, setStatusBarColor on the next line has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        //Initialising User id to string
        regId = "";
        context = this;
        //Initialising Database instance
        ooh = new OnlineShopingOpenHelper(context);
        // A readable database is opened only to read the user row and is closed again once the
        // cursor has been drained.
        db = ooh.getReadableDatabase();
        //Getting User Id from Database
        Cursor cursor = ooh.getUser(db);
        //init
        edtReason = findViewById(R.id.edtReason);
        btnCanc = findViewById(R.id.btnCancel);
        ll_empty  = findViewById(R.id.no_data_ll);
        Log.e("Cursor count is", "" + cursor.getCount());
        // Every row overwrites regId, so the value kept is column 5 of the last row; with zero
        // rows regId keeps its empty string.
        while (cursor.moveToNext()) {
            regId = cursor.getString(5);
        }
        cursor.close();
        db.close();
        Log.e("In Cursor count is", "" + regId);
        //Initialising progressDialog
        progressDialog = new ProgressDialog(ViewOrderActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        recOrder = findViewById(R.id.recyOrder);
        orderBeanList = new ArrayList<>();
        //init toolbar
        custActionBar();
        //Check connectivity, then load the orders
        new GetConnectionTask().execute();

    }

    /**
     * Builds the request body, queues a POST and returns at once; the listeners below run later on
     * the main thread and are the only place the dialog is dismissed on this path.
     */
    private void getOrder(final ProgressDialog progressDialog) {

        //JSON Object to request the user's orders
        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("Chala to sahi",regId);

            // A non-empty regId sends MainActivity.user_id, not regId itself; an empty regId sends
            // the literal "1".
            if (!"".equals(regId)) {
                jsonObject.put("user_id", MainActivity.user_id);
            } else {
                jsonObject.put("user_id", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE("Requested JSON : "+jsonObject.toString());

        // The JSONObject body is serialised as the POST payload; the reply must itself be a JSON
        // object or the error listener runs instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.GET_ORDER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    String success = response.getString("success");
                    Log.e(success,"Success");
                    // Three outcomes: "true" fills the list, "-1" shows the empty-state layout,
                    // anything else shows a toast. A reply lacking "success" throws JSONException,
                    // caught below, and nothing is shown beyond the closed dialog.
                    if (success.equalsIgnoreCase("true")) {
                        // Any failure inside this block stops the loop early, but orders already
                        // appended are still shown, because the adapter is set up after the catch.
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            Gson gson = new GsonBuilder().create();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Gson maps the order's flat fields; the nested "item" and "tax"
                                // arrays are read by hand below and attached with setters.
                                OrderBean orderBean = gson.fromJson(jsonObject.toString(), OrderBean.class);
                                Gson itemGson = new GsonBuilder().create();
                                Gson taxGson = new GsonBuilder().create();
                                ArrayList<CartItem> cartItemArrayList = new ArrayList<>();
                                ArrayList<TaxBean> taxBeanArrayList = new ArrayList<>();
                                ArrayList<HeadAmountBean> headAmountBeanArrayList = new ArrayList<>();
                                //First to get Items
                                JSONArray jsonArrayItem = jsonObject.getJSONArray("item");
                                for (int j=0;j<jsonArrayItem.length();j++){
                                    JSONObject jsonObjectItem = jsonArrayItem.getJSONObject(j);
                                    CartItem cartItem = itemGson.fromJson(jsonObjectItem.toString(),CartItem.class);
                                    logE(cartItem.getProductName()+"nme now"+ orderBean.getOrder_id());
                                    cartItemArrayList.add(cartItem);
                                }
                                logE("-----------------------------------");
                                //Next to get Tax Details
                                Double taxAmmn = 0D;
                                JSONArray jsonArrayTax = jsonObject.getJSONArray("tax");
                                for (int j=0;j<jsonArrayTax.length();j++){
                                    JSONObject jsonObjectTax = jsonArrayTax.getJSONObject(j);
                                    TaxBean taxBean = taxGson.fromJson(jsonObjectTax.toString(),TaxBean.class);
                                    taxAmmn = taxAmmn + Double.valueOf(taxBean.getTax_amount());
                                }


                                //Next to get Head Amount Details
                                Double subTotal = Double.valueOf(orderBean.getPayment_amount()) - taxAmmn;
                                headAmountBeanArrayList.add(new HeadAmountBean("Subtotal","",getString(R.string.rs)+" "+subTotal, "none"));
                                //Tax
                                for (int j=0;j<jsonArrayTax.length();j++){
                                    JSONObject jsonObjectTax = jsonArrayTax.getJSONObject(j);
                                    TaxBean taxBean = taxGson.fromJson(jsonObjectTax.toString(),TaxBean.class);
                                    taxBeanArrayList.add(taxBean);
                                    headAmountBeanArrayList.add(new HeadAmountBean(taxBean.getTax_name(), taxBean.getTax_value(), getString(R.string.rs)+" "+taxBean.getTax_amount(), "add"));
                                }
                                //Shipping
                                headAmountBeanArrayList.add(new HeadAmountBean("Shipping","",getString(R.string.rs)+" "+orderBean.getShipping(), "add"));
                                //Discount
                                headAmountBeanArrayList.add(new HeadAmountBean("Discount","",getString(R.string.rs)+" "+0, "dis"));
                                //Amount Total
                                headAmountBeanArrayList.add(new HeadAmountBean("Amount","",getString(R.string.rs)+" "+orderBean.getPayment_amount(), "none"));


                                //Setting list to Order bean
                                orderBean.setHeadAmountBeans(headAmountBeanArrayList);
                                orderBean.setCartItemArrayList(cartItemArrayList);
                                orderBean.setTaxArrayList(taxBeanArrayList);
                                orderBeanList.add(orderBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing stopped partway, so a partial or empty list can
                        // be displayed.
                        recOrder.setVisibility(View.VISIBLE);

                        // A new adapter and layout manager are attached on every successful
                        // response.
                        voa = new ViewOrderAdapter(orderBeanList, ViewOrderActivity.this);
                        recOrder.setAdapter(voa);
                        recOrder.setLayoutManager(new LinearLayoutManager(ViewOrderActivity.this));
                        recOrder.setItemAnimator(new DefaultItemAnimator());

                    } else  if (success.equalsIgnoreCase("-1")) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ViewOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
                // getMessage() can be null for some Volley errors; logE turns that into the text
                // "null" instead of failing.
                logE(error.getMessage());
                // Any failure, including a timeout or a server error status, is reported with this
                // same toast.
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added; the request goes out with Volley's defaults.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };


        // Set the retry policy on the request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        // Queued on the application-wide request queue, tagged with this class's name.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonObjectRequest, this.getClass().getName());
    }
    /**
     * Sends nothing itself: it only remembers the id and reveals the reason box and cancel button
     * for a later cancelFinalOrder call.
     */
    public void cancelOrder(String id,String value){
        orderId = id;
        edtReason.setVisibility(View.VISIBLE);
        btnCanc.setVisibility(View.VISIBLE);
    }

    /**
     * The body carries id and cancelReason; an empty id falls back to order_id "1" with reason
     * "none". This path never shows the dialog, yet its listeners still dismiss it.
     */
    public void cancelFinalOrder(String id,String cancelReason){
        reason = edtReason.getText().toString();
        // The %20 encoding is applied to the reason field only, which is logged below.
        reason = reason.replace(" ","%20");
        //JSON Object to request the order cancellation
        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("Chala to sahi",id + " and "+reason);

            if (!"".equals(id)) {
                jsonObject.put("order_id", id);
                jsonObject.put("reason", cancelReason);
            } else {
                jsonObject.put("order_id", "1");
                jsonObject.put("reason", "none");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE(WebServices.REMOVE_ORDER+" Requested JSON : "+jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebServices.REMOVE_ORDER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logE(response.toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // This endpoint reports its result under "status", not "success" as GET_ORDER
                    // does; "-1" falls into an empty branch and shows nothing.
                    String success = response.getString("status");
                    Log.e(success,"Success");
                    if (success.equalsIgnoreCase("true")) {
                        Toast.makeText(getApplicationContext(), "Order Canceled Successfully", Toast.LENGTH_LONG).show();
                        // Reusing the launching intent and finishing before starting it replaces
                        // this screen with a new instance, which runs onCreate again and refetches
                        // the orders.
                        Intent intent = ViewOrderActivity.this.getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ViewOrderActivity.this.finish();

                        ViewOrderActivity.this.startActivity(intent);

                    } else if (success.equalsIgnoreCase("-1")) {

                    } else {
                        Toast.makeText(ViewOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };


        // Set the retry policy on the request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonObjectRequest, this.getClass().getName());
    }



    /**
     * The runtime class name is the tag, and the "" prefix lets a null msg be logged as "null".
     */
    private void logE(String msg) {
        Log.e(getClass().getName(), "" + msg);
    }




    /**
     * No menu is inflated; only the home/up item produced by the action bar is handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /**
         * toolbar Action click listeners
         */
        if (item.getItemId() == android.R.id.home) {

            // Handles the up arrow enabled in custActionBar.
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * getSupportActionBar() returns null when the theme supplies no action bar, so this requires
     * an action-bar theme or it throws on the next line.
     */
    public void custActionBar() {
        /* Custom ActionBar */
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Order Detail");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }
    /**
     * Runs the connectivity check off the UI thread. The dialog shown in onPreExecute is closed by
     * getOrder's listeners; when there is no connection, it is closed here and a toast is shown.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the check so the user sees progress during both the connectivity test
            // and the request that follows.
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The connectivity check runs here, off the UI thread, and its result is passed to
            // onPostExecute.
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean networkConnectivity) {
            super.onPostExecute(networkConnectivity);
            // Only on success does getOrder take ownership of the dialog; otherwise it is closed
            // here, because nothing else will close it.
            if (networkConnectivity) {
                getOrder(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
