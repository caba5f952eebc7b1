/*
 * Collects delivery details and a payment choice for the items in MainActivity.cartItemMap, posts
 * the order to the server and, when the server asks for online payment, hands off to the PayUmoney
 * SDK. onCreate fills the form from the locally stored user row, registers the field validations
 * and loads the state list; choosing a state loads that state's cities. Spinner positions map to
 * ids through the parallel stateId and cityId lists. btnBook gathers the form and cart, validates
 * them and runs GetConnectionTask, which calls bookOrder when a connection is available. A booking
 * reply with an empty checksum goes straight to OrderConfirmationActivity; otherwise the SDK
 * result arrives in onActivityResult, and a successful payment is reported through
 * setPaymentSuccess before the same confirmation screen opens. All requests go through the
 * application's Volley queue and share one progress dialog.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.bean.CartItem;
import shop.cubix.anmol.rajgharana.bean.CityInfo;
import shop.cubix.anmol.rajgharana.bean.StateInfo;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shop.cubix.anmol.rajgharana.others.WebServices;

public class PlaceOrderActivity extends AppCompatActivity {
    EditText sid, cid;
    Context context;
    OnlineShopingOpenHelper ooh;
    SQLiteDatabase db;
    EditText edtnme, edtcont, edtadr, edtemail, edtpin;
    AwesomeValidation awesomeValidation;
    Spinner spnState, spnCity;
    ArrayList<CityInfo> cityInfoList;

    /**
     * These lists run parallel to the spinner lists. Index 0 holds the placeholder id "0", and
     * each later index holds the id of the name shown at the same spinner position, so a selected
     * position is looked up here.
     */
    ArrayList<String> stateId, cityId;

    /**
     * sttid and cttid hold the ids chosen in the spinners and go into the order body; they stay
     * null until a selection is handled. regId and email start from the stored user row, and
     * btnBook overwrites email with the form value.
     */
    String sttid, cttid, regId, email;
    ArrayList<String> slist, clist;
    ProgressDialog progressDialog;
    String name = "";
    String contact = "";
    String address = "";
    /**
     * The g_ values come from the booking reply and feed the payment builder. The p_ values are
     * set in onActivityResult after a successful payment and posted by setPaymentSuccess.
     */
    String p_id,g_orderid,g_pname,p_amount,p_date,p_status,g_amount,g_mkey,g_mid,paymentId;
    String pin;

    JSONArray jsonArray,jArray;
    JSONArray tArray;
    private JSONObject orderObject;
    String PAYTM_ENVIRONMENT;
    String PAYTM_MERCHANT_KEY;
    String PAYTM_MERCHANT_MID;
    String PAYTM_MERCHANT_WEBSITE;
    String PAYTM_CHANNEL_ID;
    String PAYTM_INDUSTRY_TYPE_ID;
    String CALLBACK_URL;

    /**
     * paymentParam stays null until bookOrder builds it from a reply that carries a checksum.
     * bookOrder uses its own local builder, not this field.
     */
    PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
    PayUmoneySdkInitializer.PaymentParam paymentParam = null;

    private List<CartItem> cartItemList = new ArrayList<>();
    String TXNAMOUNT,TXNDATE,TXN_AMOUNT,ORDERID,ORDER_ID,CUST_ID,TXNID,MOBILE_NO,STATUS;
    Bundle paytmResponse;
    String CHECKSUMHASH="";

    /**
     * Holds either "COD" or "Online". onCreate starts it at "Online", so an order is booked as
     * online if the radio group is never touched.
     */
    String paymentMethod;
    String OrderIdis,tdate;
    RadioGroup rdgPayment;
    RadioButton rdoCOD,rdoPaytm;

    /**
     * One flag is shared by both spinner listeners. The first selection event from either spinner
     * is ignored and clears the flag, and every later event from either spinner is handled.
     */
    Boolean skipSelection=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);


        Window window = this.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));


        // The list is created here so the field is never null; getAllState replaces it with a
        // fresh list when it runs.
        stateId = new ArrayList<>();

        edtcont = findViewById(R.id.edtOrderContact);
        edtadr = findViewById(R.id.edtOrderAddress);
        edtnme = findViewById(R.id.edtOrderName);


        PAYTM_MERCHANT_KEY = "YOUR_MERCHANT_KEY";
        // The order date is formatted as zero-padded day/month/four-digit year. It is taken once,
        // when the screen opens, and sent with both the booking request and the payment-status
        // request.
        tdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        paymentMethod ="Online";
        CHECKSUMHASH="";
        TXNID="";


        PAYTM_MERCHANT_MID = "YOUR_MERCHANT_MID";
        PAYTM_MERCHANT_WEBSITE = "WEBSTAGING";
        PAYTM_CHANNEL_ID = "WAP";
        PAYTM_INDUSTRY_TYPE_ID = "Retail";
        CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
        PAYTM_ENVIRONMENT =  "TEST";


        rdgPayment =findViewById(R.id.rdgPayment);
        rdgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked button is read again from the group instead of using the id passed
                // in. The label text decides the method: an exact match on the COD label gives
                // "COD", and any other label gives "Online".
                int selectedId = rdgPayment.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                RadioButton radioButton =findViewById(selectedId);
                String pType =radioButton.getText().toString();
                logE("Payment Tpe is:"+pType);
                if(pType.equals("Cash On Delivery (COD)"))
                    paymentMethod = "COD";
                else
                    paymentMethod ="Online";
                Toast.makeText(getApplicationContext(),pType,Toast.LENGTH_LONG).show();

            }
        });


        edtemail = findViewById(R.id.edtOrderEmail);
        edtpin = findViewById(R.id.edtOrderPin);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    // All five text fields use the same pattern. Because of (?m) and \s*, which can consume line
    // breaks, it matches whenever the text holds at least one non-whitespace character: "" and "
    // " fail, while " a" passes. Validation reads the EditText views themselves, not the cleaned
    // copies that btnBook makes.
    awesomeValidation.addValidation(this,R.id.edtOrderName,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_name);
    awesomeValidation.addValidation(this,R.id.edtOrderPin,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_pin);
    awesomeValidation.addValidation(this,R.id.edtOrderContact,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_contact);
         awesomeValidation.addValidation(this,R.id.edtOrderEmail,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_email);
        awesomeValidation.addValidation(this,R.id.edtOrderAddress,"(?m)^\\s*\\S+[\\s\\S]*$",R.string.error_address);


        spnState = findViewById(R.id.spnState);
        spnCity = findViewById(R.id.spnCity);




        // This custom rule fails while the state spinner has no selection or shows the "Select
        // State" placeholder. On failure, the error text and a red colour are put on the spinner's
        // selected TextView; reset clears the error and sets the text back to black.
        awesomeValidation.addValidation(PlaceOrderActivity.this, R.id.spnState, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // the spinner has no item until its list arrives
                Object item = ((Spinner) validationHolder.getView()).getSelectedItem();
                return item != null && !item.toString().equals("Select State");
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // getSelectedView returns null before the spinner has an adapter, so the error
                // only appears once a row is shown.
                TextView selectedView = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                if (selectedView != null) {
                    selectedView.setError(validationHolder.getErrMsg());
                    selectedView.setTextColor(Color.RED);
                }
            }
        },
                new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        TextView selectedView = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                        selectedView.setError(null);
                        selectedView.setTextColor(Color.BLACK);
                    }
                }


                , R.string.err_state);

        // Same rule as the state spinner, checked against the "Select City" placeholder and using
        // the city error message.
        awesomeValidation.addValidation(PlaceOrderActivity.this, R.id.spnCity, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // the spinner has no item until its list arrives
                Object item = ((Spinner) validationHolder.getView()).getSelectedItem();
                return item != null && !item.toString().equals("Select City");
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView selectedView = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                if (selectedView != null) {
                    selectedView.setError(validationHolder.getErrMsg());
                    selectedView.setTextColor(Color.RED);
                }
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView selectedView = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                selectedView.setError(null);
                selectedView.setTextColor(Color.BLACK);
            }
        }, R.string.err_city);



        context = PlaceOrderActivity.this;
        ooh = new OnlineShopingOpenHelper(context);
        // This readable handle is only used to fetch the stored user, and it is closed before
        // onCreate ends.
        db = ooh.getReadableDatabase();


        // With no stored user, the login screen is started with CallerId "4" and this screen is
        // not finished, so it stays on the back stack. Otherwise each row overwrites the values,
        // so with several rows the last one wins. Column 1 fills the name, 2 the contact, 3 the
        // email, 4 the address and 5 the user id.
        Cursor cur = ooh.getUser(db);
        Log.e("Cursor count is", cur.getCount() + "");
        if (cur.getCount() <= 0) {
            Intent i = new Intent(PlaceOrderActivity.this, NewLoginActivity.class);
            i.putExtra("CallerId", "4");
            startActivity(i);
        }else{
            while(cur.moveToNext()){

                regId = cur.getString(5);
                email = cur.getString(3);
                edtnme.setText(cur.getString(1));
                edtcont.setText(cur.getString(2));
                edtadr.setText(cur.getString(4));
            }
        }
        // Cursor and database are closed right after the loop, because nothing else in this screen
        // reads them.
        cur.close();
        db.close();


        // One dialog is shared by all requests. The back key can cancel it but a touch outside
        // cannot, and every request callback dismisses it.
        progressDialog = new ProgressDialog(PlaceOrderActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);



        custActionBar();
        // Volley delivers the state response on the main thread after onCreate returns, so the
        // spinner listeners below are already attached when the state adapter is set.
        getAllState(progressDialog);


        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first event normally comes from the state adapter being set, with the
                // placeholder at position 0. Skipping it means no city request is sent for the
                // placeholder.
                if(skipSelection==true)
                    skipSelection=false;
                else {
                    Log.e("STE", position + "");

                    // The position maps straight into stateId because getAllState adds the
                    // placeholder at index 0 to both lists. For example, states A and B give ["0",
                    // idA, idB], so position 2 sends idB. Choosing the placeholder again sends
                    // "0".
                    sttid = stateId.get(position);

                    getCity(progressDialog, sttid);
                    Log.e("From state stateid:" + sttid, "CITYID:" + cttid);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This branch only matters if the city spinner reports before the state spinner;
                // normally the state spinner has already cleared the flag.
                if(skipSelection==true)
                    skipSelection=false;
                else {
                    // Same index mapping as for states; the placeholder at position 0 gives "0".
                    cttid = cityId.get(position);
                    Log.e("From city stateid:" + sttid, "CITYID:" + cttid);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts an empty JSON body to WebServices.GET_STATE. On status "true", Gson parses each
     * element of the "data" array into a StateInfo, slist and stateId are filled in step, and a
     * new adapter is set on spnState. Status "-1" does nothing, any other status shows "Unable to
     * process", and a JSON error is only printed.
     */
    private void getAllState(final ProgressDialog progressDialog) {

        JSONObject jsonObject = new JSONObject();
        // Both name lists are renewed here; getCity later clears and refills clist.
        slist = new ArrayList<>();
        clist = new ArrayList<>();

        stateId = new ArrayList<String>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebServices.GET_STATE, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        // The dialog is dismissed before parsing, so the screen is usable even if
                        // the reply cannot be read.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        logE(response.toString());

                        try {

                            String status = response.getString("status");
                            logE(status);
                            if (status.equalsIgnoreCase("true")) {
                                JSONArray mainArray = response.getJSONArray("data");

                                Gson gson = new GsonBuilder().create();
                                List<StateInfo> stateInfos = new ArrayList<>();
                                stateInfos.add(new StateInfo("0","Select State"));
                                slist.add("Select State");
                                stateId.add("0");
                                // Each name and its id are appended together, which keeps a
                                // spinner position equal to its stateId index.
                                for (int i = 0; i < mainArray.length(); i++) {

                                    StateInfo stateInfo =
                                            gson.fromJson(mainArray.getJSONObject(i).toString(), StateInfo.class);

                                    logE("Name " + stateInfo.getState_name());
                                    slist.add(stateInfo.getState_name());
                                    stateInfos.add(stateInfo);
                                    stateId.add(stateInfo.getState_id());

                                }



                                ArrayAdapter<String> custom = new ArrayAdapter<String>(
                                        PlaceOrderActivity.this, R.layout.spndesign, slist
                                );
                                spnState.setAdapter(custom);

                            } else if (status.equalsIgnoreCase("-1")) {
                            } else {
                                Toast.makeText(context, "Unable to process", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Returns an empty map, so only the headers Volley adds on its own are sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // The timeout is 3 * 60 * 1000 = 180000 ms with 0 retries, so a slow server gets three
        // minutes and a failure is reported once. The request is tagged with the class name in the
        // application queue.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE(OnlineShopingApplication.getOnlineShopingApplicationInstance() + "");
        OnlineShopingApplication.getOnlineShopingApplicationInstance()
                .addToRequestQueue(jsonObjReq, this.getClass().getName());
    }

    /**
     * Requests the cities of the given state. The id is sent in the JSON body and also as a
     * state_id query parameter. A null id is replaced by a fixed default before either is built.
     */
    private void getCity(final ProgressDialog progressDialog, String stateId) {

        // clist is cleared and refilled rather than replaced, while cityId is created new; each
        // gets the placeholder first, at index 0.
        clist.clear();

        JSONObject jsonObject = new JSONObject();
        cityId = new ArrayList<>();
        ArrayList<String> slist = new ArrayList<>();
        try {

            if(stateId == null)   stateId ="20";
            jsonObject.put("state_id", stateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE("Requested JSON : " + jsonObject.toString() + "::" + stateId);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebServices.GET_CITY + "?state_id=" + stateId, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        logE(response.toString());

                        try {

                            String status = response.getString("status");
                            logE(status);
                            if (status.equalsIgnoreCase("true")) {
                                JSONArray mainArray = response.getJSONArray("data");

                                Gson gson = new GsonBuilder().create();
                                cityInfoList = new ArrayList<>();
                                cityInfoList.add(new CityInfo("0","Select City"));
                                clist.add("Select City");
                                cityId.add("0");
                                for (int i = 0; i < mainArray.length(); i++) {

                                    CityInfo cityInfo =
                                            gson.fromJson(mainArray.getJSONObject(i).toString(), CityInfo.class);

                                    logE("Name " + cityInfo.getCity_name());
                                    clist.add(cityInfo.getCity_name());
                                    cityInfoList.add(cityInfo);
                                    cityId.add(cityInfo.getCity_id());

                                }

                                // A new adapter is set each time, so the city spinner shows the
                                // freshly built list starting with the placeholder.
                                ArrayAdapter<String> custom = new ArrayAdapter<String>(
                                        PlaceOrderActivity.this, R.layout.spndesign, clist
                                );
                                spnCity.setAdapter(custom);
                            } else if (!status.equalsIgnoreCase("-1")) {
                                // Any status other than "true" or "-1" leaves only the
                                // placeholder, so city validation fails until another state is
                                // chosen. On "-1" nothing is rebuilt.
                                cityInfoList = new ArrayList<>();
                                cityInfoList.add(new CityInfo("0","Select City"));
                                clist.add("Select City");
                                cityId.add("0");

                                ArrayAdapter<String> custom = new ArrayAdapter<String>(
                                        PlaceOrderActivity.this, R.layout.spndesign, clist
                                );
                                spnCity.setAdapter(custom);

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
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE(OnlineShopingApplication.getOnlineShopingApplicationInstance() + "");
        OnlineShopingApplication.getOnlineShopingApplicationInstance()
                .addToRequestQueue(jsonObjReq, this.getClass().getName());
    }

    /**
     * Button handler. It copies the form into fields, turns each cart entry into {qty, product_id,
     * price} in jsonArray and cleans the values. It starts the connectivity check only if every
     * registered validation passes. A cart entry that throws while being read is logged and left
     * out of the order.
     */
    public void btnBook(View v) {

        name = edtnme.getText().toString();
        contact = edtcont.getText().toString();
        address = edtadr.getText().toString();
        pin = edtpin.getText().toString();
        email = edtemail.getText().toString();

        jsonArray = new JSONArray();
        jArray = new JSONArray();
        tArray = new JSONArray();
        orderObject = new JSONObject();

        // Reads the shared cart map from MainActivity. An empty map gives an empty cart array,
        // which is still sent.
        for (String key : MainActivity.cartItemMap.keySet()) {
            try {
                JSONObject obj=new JSONObject();
                obj.put("qty", MainActivity.cartItemMap.get(key).getQuantity());
                obj.put("product_id", MainActivity.cartItemMap.get(key).getProductId());
                obj.put("price",MainActivity.cartItemMap.get(key).getPrice());
                jsonArray.put(obj);
            }catch (Exception e){
                Log.e("Error,",""+e);
            }
        }

        // Spaces are removed from contact and pin, and the address is trimmed; for example "98 76
        // 54" becomes "987654". These cleaned values, not the view text, are what bookOrder sends.
        contact = contact.replace(" ", "");
        address = address.trim();
        pin = pin.replace(" ", "");

        // validate() checks all seven registered rules, five for text fields and two for spinners,
        // and marks each field that fails.
        if(awesomeValidation.validate() ==true){
            new GetConnectionTask().execute();
        }else{
            Toast.makeText(getApplicationContext(),"Data Required",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the order to WebServices.bookOrder. All transaction fields except the date are sent
     * blank, because payment has not happened yet. The body is filled only when regId holds a
     * value; otherwise an empty object is posted.
     */
    private void bookOrder(final ProgressDialog progressDialog) {
        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("Chala to sahi", "" + regId);
            if (regId != null && !regId.isEmpty()) {
                jsonObject.put("txn_id", "");
                jsonObject.put("txn_amount","");
                jsonObject.put("txn_date",tdate);
                jsonObject.put("txn_status", "");
                jsonObject.put("user_id", regId);
                jsonObject.put("contact", contact);
                jsonObject.put("address", address);
                jsonObject.put("name", name);
                jsonObject.put("pincode", pin);
                jsonObject.put("email", email);
                jsonObject.put("payment_method", paymentMethod);
                jsonObject.put("city_id", cttid);
                jsonObject.put("state_id", sttid);
                jsonObject.put("cart", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE("Requested JSON : " + jsonObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebServices.bookOrder, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        try {

                            // This reply is read from the "success" key, while the other endpoints
                            // here use "status".
                            String status = response.getString("success");
                            Log.e("thik hai ab", response.toString());
                            if (status.equalsIgnoreCase("true")) {
                                CHECKSUMHASH = response.getString("checkSum");


                                // an empty checksum means no online payment is needed
                                if(CHECKSUMHASH.equals("")){

                                    // With no checksum, the order is complete at once. The
                                    // server's order_number goes to OrderConfirmationActivity, and
                                    // this screen is finished so back does not return to the form.
                                    OrderIdis = response.getString("order_number");
                                    Intent i = new Intent(PlaceOrderActivity.this, OrderConfirmationActivity.class);
                                    i.putExtra("orderid", OrderIdis);
                                    Toast.makeText(getApplicationContext(),"Ordder Successfully Placed",Toast.LENGTH_SHORT).show();
                                    finish();
                                    startActivity(i);


                                }else{

                                    // The reply supplies the amount, the key, the merchant id and
                                    // the order id. g_orderid becomes both the SDK transaction id
                                    // and udf1, and regId goes into udf2.
                                    CHECKSUMHASH = response.getString("checkSum");
                                    g_amount = response.getString("total_amount");
                                    g_mkey = response.getString("merchant_id");
                                    g_mid = response.getString("salt");
                                    g_orderid = response.getString("order_id");

                                    // This local builder shadows the field of the same name, and
                                    // it is the one used.
                                    PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
                                    builder.setAmount(g_amount)
                                            .setTxnId(g_orderid)
                                            .setPhone(contact)
                                            .setProductName("products")
                                            .setFirstName(name)
                                            .setEmail(email)
                                            .setsUrl("https://www.payumoney.com/mobileapp/payumoney/success.php")
                                            .setfUrl("https://www.payumoney.com/mobileapp/payumoney/failure.php")
                                            .setUdf1(g_orderid)
                                            .setUdf2(regId)
                                            .setUdf3("")
                                            .setUdf4("")
                                            .setUdf5("")
                                            .setUdf6("")
                                            .setUdf7("")
                                            .setUdf8("")
                                            .setUdf9("")
                                            .setUdf10("")
                                            .setIsDebug(false)
                                            .setKey(g_mkey)
                                            .setMerchantId(g_mid);

                                    // The server's checksum is set as the merchant hash after
                                    // build(). The SDK then opens its own screen and returns its
                                    // outcome to onActivityResult under
                                    // PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
                                    paymentParam = builder.build();

                                    paymentParam.setMerchantHash(CHECKSUMHASH);
                                    PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, PlaceOrderActivity.this, R.style.AppTheme_NoActionBar, false);


                                }
                            } else if (status.equalsIgnoreCase("-1")) {
                                Toast.makeText(getApplicationContext(), "Some Problem Occured", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PlaceOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PlaceOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Other runtime exceptions raised while building or starting the
                            // payment are caught as well, so the user sees the same message
                            // instead of the activity stopping.
                            e.printStackTrace();
                            Toast.makeText(PlaceOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection chala", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE(OnlineShopingApplication.getOnlineShopingApplicationInstance() + "");
        OnlineShopingApplication.getOnlineShopingApplicationInstance()
                .addToRequestQueue(jsonObjReq, this.getClass().getName());
    }

    /**
     * Tells the server a payment succeeded by posting p_id, g_orderid, p_amount, tdate and
     * p_status; onActivityResult sets all of these before calling it. It shows the shared dialog
     * itself, because no GetConnectionTask runs first. Status "true" opens
     * OrderConfirmationActivity with g_orderid, "false" reports an invalid transaction, and any
     * other value shows nothing.
     */
    private void setPaymentSuccess(final ProgressDialog progressDialog, String paymentId) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("txn_id", p_id);
            jsonObject.put("order_id", g_orderid);
            jsonObject.put("txn_amount",p_amount);
            jsonObject.put("txn_date",tdate);
            jsonObject.put("txn_status", p_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Requested JSON : ", jsonObject.toString());
        Log.e("Nw", WebServices.SET_Payment_Status);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebServices.SET_Payment_Status, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Log.e("Response is:", response.toString());

                        try {
                            String status = response.getString("status");
                            if (status.equalsIgnoreCase("true")) {
                                String strResp = response.getString("msg");
                                Intent i = new Intent(PlaceOrderActivity.this, OrderConfirmationActivity.class);
                                i.putExtra("orderid", g_orderid);
                                finish();
                                startActivity(i);
                            } else if (status.equalsIgnoreCase("false")) {
                                Toast.makeText(PlaceOrderActivity.this, "Invalid Transaction", Toast.LENGTH_SHORT).show();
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
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        logE(OnlineShopingApplication.getOnlineShopingApplicationInstance() + "");
        OnlineShopingApplication.getOnlineShopingApplicationInstance()
                .addToRequestQueue(jsonObjReq, this.getClass().getName());
    }
    /**
     * Runs ConnectionUtillity.isInternetAvailable in doInBackground, off the main thread, then
     * calls bookOrder back on the main thread. The dialog shown in onPreExecute is dismissed here
     * when there is no connection, or otherwise by bookOrder's callbacks.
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
            if (result == true) {
                bookOrder(progressDialog);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
            }
        }
    }

    /**
     * Logs at error level, tagged with the class name. String concatenation turns a null message,
     * such as a VolleyError without one, into "null".
     */
    private void logE(String message) {
        Log.e("" + this.getClass().getName(), "" + message);
    }
    /**
     * Shows an up arrow without the app icon; pressing it is handled in onOptionsItemSelected.
     */
    public void custActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("Item in your Cart");
        ColorDrawable colorDrawable
                = new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary));
        mActionBar.setBackgroundDrawable(colorDrawable);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like back, followed by finish.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

/**
 * Only the payment SDK's result with RESULT_OK and non-null data is handled. For a SUCCESSFUL
 * transaction, paymentId is read from result.paymentId in the raw response and reported through
 * setPaymentSuccess; any other status is only logged. An error in resultModel, or both objects
 * being null, is only logged, and the user stays on this screen.
 */
@Override
protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);

    if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {

        TransactionResponse transactionResponse =
                data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

        // payuResponse is the raw JSON text. It is parsed only after the null checks below pass.
        String payuResponse = transactionResponse != null ? transactionResponse.getPayuResponse() : null;
        ResultModel resultModel = data.getParcelableExtra("result");

        if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
            if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                try {
                    JSONObject json = new JSONObject(payuResponse);
                    JSONObject jx = json.getJSONObject("result");

                    paymentId = jx.getString("paymentId");
                    logE("PPaymentId"+paymentId);
                } catch (JSONException e) {
                    // without the payment id the server can't be told of the payment
                    e.printStackTrace();
                    Toast.makeText(PlaceOrderActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                    return;
                }
                // p_amount takes the amount the server returned at booking, not a figure from the
                // SDK response.
                p_id=paymentId;
                p_status = "Success";
                p_amount =g_amount;
                setPaymentSuccess(progressDialog, p_id);
            }
            logE("PayU Model"+payuResponse);

        } else if (resultModel != null && resultModel.getError() != null) {
            Log.d("NOw", "Error response : " + resultModel.getError().getTransactionResponse());
        } else {
            Log.d("NOw", "Both objects are null!");
        }
    }
}
}
