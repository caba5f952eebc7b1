/*
 * Registration screen that collects a new user's details, registers them with the server, confirms
 * the account by OTP and stores the user locally. On start it loads the state list into a spinner.
 * Each state chosen loads that state's cities into a second spinner, and the two ids go with the
 * form. A valid form passes an internet check, then is posted to the registration service, which
 * answers with an OTP and a user id. A dialog takes the OTP, counts down before resending is
 * allowed, and on a verified OTP saves the user through OnlineShopingOpenHelper and opens
 * MainActivity. Every request uses the application's shared Volley queue with the same retry
 * policy, all of them share one ProgressDialog, and form values pass between steps through the
 * activity's fields.
 */
package shop.cubix.anmol.rajgharana;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.bean.CityInfo;
import shop.cubix.anmol.rajgharana.bean.StateInfo;
import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shop.cubix.anmol.rajgharana.others.WebServices;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Form inputs, bound in onCreate; registration copies their text into name, address, contact,
     * email and password.
     */
    MaterialEditText edtName, edtContactNumber, edtAddress, edtEmail, edtPassword;
    Context context = RegistrationActivity.this;
    AwesomeValidation awesomeValidation;

    String password;
    String token;
    OnlineShopingOpenHelper ooh;
    SQLiteDatabase db;

    Dialog otpDialog;

    ProgressDialog progressDialog;
    String name;
    String contact;
    String email;
    String address;
    Spinner spnCity, spnState;
    ArrayList<String> clist;
    ArrayList<String> slist;
    /**
     * Swallows the first state selection event, which the spinner delivers for its initial item
     * once an adapter is set, so that event does not start a city request.
     */
    Boolean skipStateSelection = true;
    /**
     * State ids in server order with no placeholder entry, so index i lines up with slist position
     * i + 1.
     */
    ArrayList<String> stateId;
    /**
     * Selected state id sent as state_id. It starts at "0" in onCreate and is first set from the
     * state response.
     */
    String sttid;
    /**
     * Selected city id sent as city_id. It starts at "0" and is preset to the first real city when
     * a city list arrives.
     */
    String cttid;
    String aname, acontact, auserid, aaddress;
    Button btnResendOtp;
    long ms;
    CountDownTimer countDownTimer;
    /**
     * OTP and user id from the registration response, kept for the local user record written after
     * verification.
     */
    String opt, regid;
    String totalTime;



    /**
     * City ids parallel to clist, including an entry for the "Select City" placeholder, so a
     * spinner position indexes it directly.
     */
    ArrayList<String> cityId;
    Boolean skipCitySelection = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Default ids, used if no state or city response ever sets them.
        sttid = "0";
        cttid = "0";
        Window window = getWindow();

// let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));


        // The five text rules use one pattern that passes when the text holds at least one
        // non-whitespace character, so blank or whitespace-only input fails.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(this, R.id.lgnName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_name);
        awesomeValidation.addValidation(this, R.id.lgnPassword, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_password);
        awesomeValidation.addValidation(this, R.id.lgnContact, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_contact);
        awesomeValidation.addValidation(this, R.id.lgnEmail, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_email);
        awesomeValidation.addValidation(this, R.id.lgnAddress, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.error_address);

        spnState = findViewById(R.id.spnStateReg);
        spnCity = findViewById(R.id.spnCityReg);

        // Custom rule for the state spinner. It fails while the list has not loaded or while the
        // "Select State" placeholder is selected.
        awesomeValidation.addValidation(this, R.id.spnStateReg,
                new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner s = (Spinner) validationHolder.getView();
                        // the spinner has no item until its list arrives
                        Object item1 = s.getSelectedItem();
                        if (item1 == null || item1.toString().equals("Select State")) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                },
                new CustomValidationCallback() {
                    @Override
                    public void execute(ValidationHolder validationHolder) {
                        Spinner s = (Spinner) validationHolder.getView();
                        // The spinner shows its selection as a TextView, so the error icon and red
                        // text go on that view. It is null when nothing is selected.
                        TextView tx = (TextView) s.getSelectedView();
                        if (tx != null) {
                            tx.setError(validationHolder.getErrMsg());
                            tx.setTextColor(Color.RED);
                        }
                    }
                }, new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        Spinner s = (Spinner) validationHolder.getView();
                        TextView tx = (TextView) s.getSelectedView();
                        tx.setError(null);
                        tx.setTextColor(Color.BLACK);
                    }
                }, R.string.err_state
        );

        // Same rule for the city spinner, failing on no item or the "Select City" placeholder.
        awesomeValidation.addValidation(this, R.id.spnCityReg,
                new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        Spinner s = (Spinner) validationHolder.getView();
                        // the spinner has no item until its list arrives
                        Object item1 = s.getSelectedItem();
                        if (item1 == null || item1.toString().equals("Select City")) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                },
                new CustomValidationCallback() {
                    @Override
                    public void execute(ValidationHolder validationHolder) {
                        Spinner s = (Spinner) validationHolder.getView();
                        TextView tx = (TextView) s.getSelectedView();
                        if (tx != null) {
                            tx.setError(validationHolder.getErrMsg());
                            tx.setTextColor(Color.RED);
                        }
                    }
                }, new CustomErrorReset() {
                    @Override
                    public void reset(ValidationHolder validationHolder) {
                        Spinner s = (Spinner) validationHolder.getView();
                        TextView tx = (TextView) s.getSelectedView();
                        tx.setError(null);
                        tx.setTextColor(Color.BLACK);
                    }
                }, R.string.err_city
        );


        FirebaseApp.initializeApp(RegistrationActivity.this);
        token = FirebaseInstanceId.getInstance().getToken();
        token = "234567";
        Log.e("Firbase id is:", "" + token);

        // The OTP dialog is built once here and reused by checkOtp. With canceling turned off, it
        // closes only on a verified OTP.
        otpDialog = new Dialog(this);
        otpDialog.setContentView(R.layout.dialog_otp);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setCancelable(false);
        otpDialog.setCanceledOnTouchOutside(false);


        custActionBar();
        edtName = findViewById(R.id.lgnName);
        edtContactNumber = findViewById(R.id.lgnContact);
        edtAddress = findViewById(R.id.lgnAddress);
        edtEmail = findViewById(R.id.lgnEmail);
        edtPassword = findViewById(R.id.lgnPassword);
        // One progress dialog shared by every request below. Each response or error handler
        // dismisses it.
        progressDialog = new ProgressDialog(RegistrationActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        // Starts the chain: the state response fills the state spinner and requests cities for the
        // first state.
        getAllState(progressDialog);


        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first event is dropped. Later, position 0, the placeholder, sends no
                // request.
                if (skipStateSelection) {
                    skipStateSelection = false;
                } else if (position > 0) {
                    // position 0 is the "Select State" placeholder
                    sttid = stateId.get(position - 1);
                    getCity(progressDialog, sttid);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first city event, fired when the first adapter is set, is dropped. cttid was
                // already preset by getCity.
                if (skipCitySelection) {
                    skipCitySelection = false;
                } else {
                    if (cityId.size() > 0) {
                        // No offset is used, because cityId holds a placeholder id at index 0 just
                        // as clist does.
                        cttid = cityId.get(position);
                        Log.e("stateid:" + sttid, "city:" + cttid);
                    } else {
                        Toast.makeText(getApplicationContext(), "No City Available for this", Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Posts an empty JSON body to the state service. On status "true" it builds the spinner list
     * with a leading placeholder and fills stateId alongside it.
     */
    private void getAllState(final ProgressDialog progressDialog) {
        JSONObject jObj = new JSONObject();

        // Fresh lists per call. clist is created here because getCity clears it before each city
        // request.
        slist = new ArrayList<>();
        clist = new ArrayList<>();
        stateId = new ArrayList<>();

        logE("Requested JSON : :" + jObj.toString());

        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, WebServices.GET_STATE, jObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                logE("Response form Srever is" + response.toString());


                try {

                    String str = response.getString("status");
                    logE(str);
                    if (str.equalsIgnoreCase("true")) {
                        JSONArray jarr = response.getJSONArray("data");
                        Gson gson = new GsonBuilder().create();
                        // The placeholder goes first only in the name list, which is why the state
                        // listener subtracts one.
                        slist.add("Select State");
                        for (int i = 0; i < jarr.length(); i++) {
                            StateInfo st = gson.fromJson(jarr.getJSONObject(i).toString(), StateInfo.class);
                            logE("Name " + st.getState_name());
                            slist.add(st.getState_name());
                            stateId.add(st.getState_id());
                        }
                        // Preselects the first state's id and loads its cities at once, even
                        // though the spinner still shows "Select State"; the state rule still
                        // makes the user pick one.
                        sttid = stateId.get(0);
                        getCity(progressDialog, stateId.get(0));

                        spnState.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, R.layout.spndesign, slist));
                    } else if (!str.equalsIgnoreCase("-1")) {
                        Toast.makeText(getApplicationContext(), "Unable to process", Toast.LENGTH_SHORT).show();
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
            // No extra headers are added to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        // Requests are tagged with this class name in the application's queue.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jReq, getClass().getName());
    }

    /**
     * Copies the inputs into fields first, because getRegistration runs later on the AsyncTask
     * callback and reads those fields rather than the views.
     */
    public void registration(View view) {

        name = edtName.getText().toString();
        address = edtAddress.getText().toString();
        contact = edtContactNumber.getText().toString();
        email = edtEmail.getText().toString();
        password = edtPassword.getText().toString();


        // validate() runs every registered rule, the two spinner rules included. Only if all pass
        // does the connection check start; it shows the progress dialog and calls getRegistration
        // when online.
        if (awesomeValidation.validate()) {
            new GetConnectionTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Data Required", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Posts the form fields together with sttid and cttid. On status "true" it reads the OTP and
     * user id and opens the OTP dialog. On "false" it shows the server's msg.
     */
    private void getRegistration(final ProgressDialog progressDialog) {

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("name", name);
            jObj.put("address", address);
            jObj.put("mobile", contact);
            jObj.put("password", password);
            jObj.put("email", email);
            jObj.put("state_id", sttid);
            jObj.put("city_id", cttid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the password is left out of the log
        try {
            JSONObject logObj = new JSONObject(jObj.toString());
            logObj.remove("password");
            logE("Requested JSON : " + logObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Spaces in the service URL are encoded as %20 before the request is made.
        String GetRegistration = WebServices.GetRegistration.replaceAll(" ", "%20");
        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, GetRegistration, jObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                try {
                    String str = response.getString("status");
                    Log.e(str, "Success");
                    if (str.equalsIgnoreCase("true")) {

                        try {
                            JSONObject jobj = response.getJSONObject("data");

                            // getString throws if data, otp or user_id is missing. The broad catch
                            // then leaves the dialog unopened.
                            opt = jobj.getString("otp");
                            regid = jobj.getString("user_id");
                            Log.e("User Id", regid);
                            // The id is passed on and also kept in regid, which getOtp writes to
                            // the local user record.
                            checkOtp(regid, opt);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (str.equalsIgnoreCase("false")) {
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };

        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jReq, getClass().getName());
    }


    /**
     * Shows the OTP dialog, starts the resend countdown and wires the verify and resend buttons to
     * the user id. Each call creates a new timer and new listeners.
     */
    public void checkOtp(String id, String otp) {
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.show();

        Button btnOtp = otpDialog.findViewById(R.id.btnOtp);
        final MaterialEditText edtOtp = otpDialog.findViewById(R.id.txtRegisterOtp);
        btnResendOtp = otpDialog.findViewById(R.id.btnResendOtp);

        totalTime = "30";

        // The timer runs for 30 * 60 * 1000 = 1,800,000 ms with one-second ticks. The counter
        // cancels it after 30 ticks, so onFinish is left empty.
        countDownTimer = new CountDownTimer(Integer.valueOf(totalTime) * 60 * 1000, 1000) {
            int counter = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                // ms is counter * 1000, and subtracting whole minutes leaves counter mod 60. For
                // example, counter 7 gives 7000 ms, 7 - 0 = 7, shown as "07". Since counter is at
                // most 30, the label shows counter itself.
                ms = TimeUnit.SECONDS.toMillis(counter);
                String hms = String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(ms) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));

                btnResendOtp.setText("Resend OTP (" + hms + ")");

                // The label counts from 30 down to 01. On the tick that brings counter to 0, the
                // timer stops and the button is enabled with a plain label.
                counter--;
                if (counter <= 0) {
                    countDownTimer.cancel();
                    btnResendOtp.setEnabled(true);
                    btnResendOtp.setText("Resend OTP");
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the typed OTP with the user id captured from this call's parameter.
                getOtp(progressDialog, edtOtp.getText().toString(), id);

            }
        });


        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp(progressDialog,id);
            }
        });

    }

    /**
     * Posts user_id and otp for checking. On "true" it closes the dialog, replaces the stored user
     * with the new one and moves to MainActivity. On "false" the dialog stays open for another
     * try.
     */
    private void getOtp(final ProgressDialog progressDialog, String otp, String userId) {
        progressDialog.show();
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("user_id", userId);
            jObj.put("otp", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // the otp is left out of the log
        try {
            JSONObject logObj = new JSONObject(jObj.toString());
            logObj.remove("otp");
            logE("REquest is now:" + logObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, WebServices.GET_Check_otp, jObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e("Response is:", response.toString());
                try {
                    String str = response.getString("status");
                    if (str.equalsIgnoreCase("true")) {
                        otpDialog.dismiss();
                        ooh = new OnlineShopingOpenHelper(context);
                        db = ooh.getWritableDatabase();
                        // deleteUser runs before addUser. The record takes the form fields kept
                        // since registration plus opt and regid from its response.
                        ooh.deleteUser(db);
                        ooh.addUser(name, contact, email, address, opt, regid, db);
                        // The database and the helper are closed before leaving the screen.
                        db.close();
                        ooh.close();
                        // finish() only marks the activity to close, so the startActivity call
                        // after it still launches MainActivity.
                        finish();
                        Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);
                        startActivity(intent);

                    } else if (str.equalsIgnoreCase("false")) {
                        Toast.makeText(RegistrationActivity.this, "Invalid OTP! Try Again", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jReq, getClass().getName());
    }


    /**
     * Asks the server to send a new OTP for the user id and reports the status in a toast.
     */
    private void resendOtp(final ProgressDialog progressDialog, String userId) {
        progressDialog.show();
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE("REquest is:" + jObj.toString());

        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, WebServices.SET_ResendOtp, jObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e("Response is:", response.toString());
                try {
                    String str = response.getString("status");
                    if (str.equalsIgnoreCase("true")) {
                        Toast.makeText(RegistrationActivity.this, "Resend OTP! Success", Toast.LENGTH_SHORT).show();
                    } else if (str.equalsIgnoreCase("false")) {
                        Toast.makeText(RegistrationActivity.this, "Invalid Reqest! Try Again", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jReq, getClass().getName());
    }



    /**
     * Concatenation turns a null message, such as a VolleyError without one, into "null", so Log.e
     * is never handed null.
     */
    private void logE(String message) {
        Log.e(getClass().getName(), "" + message);
    }

    /**
     * Styles the support action bar with an up arrow and the primary colour. It assumes the theme
     * provides an action bar.
     */
    public void custActionBar() {
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayShowHomeEnabled(false);
        aBar.setDisplayHomeAsUpEnabled(true);
        aBar.setTitle("Registration");
        aBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(RegistrationActivity.this, R.color.colorPrimary)));
        aBar.setDisplayShowTitleEnabled(true);
        aBar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like Back and finishes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Requests the cities of one state. On "true" it rebuilds clist with a "Select City"
     * placeholder, keeps cityId in step with it and sets a new adapter on the city spinner.
     */
    private void getCity(ProgressDialog progressDialog, String state) {
        // clist is emptied, and cityId is replaced, so results from an earlier state do not mix
        // with this one.
        clist.clear();
        JSONObject jObj = new JSONObject();

        cityId = new ArrayList<>();
        try {
            // A null state id is replaced with a fixed id, so the request always carries a
            // state_id.
            if (state == null) {
                state = "20";
            }
            jObj.put("state_id", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logE("Requested JSON : " + jObj.toString() + "::" + state);

        logE("Requested JSON : " + WebServices.GET_CITY + ":" + jObj.toString());
        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, WebServices.GET_CITY, jObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }


                logE(response.toString());
                try {
                    String str = response.getString("status");
                    logE(str);
                    if (str.equalsIgnoreCase("true")) {
                        JSONArray jarr = response.getJSONArray("data");
                        Gson gson = new GsonBuilder().create();
                        clist.add("Select City");

                        CityInfo st;

                        // Entry for the placeholder at index 0, which keeps cityId.get(position)
                        // aligned with clist.
                        cityId.add("1");

                        for (int i = 0; i < jarr.length(); i++) {
                            st = gson.fromJson(jarr.getJSONObject(i).toString(), CityInfo.class);

                            clist.add(st.getCity_name());
                            cityId.add(st.getCity_id());

                        }
                        // A size above 1 means at least one real city. For example, three cities
                        // give four entries in clist and cityId, and cttid becomes cityId[1], the
                        // first real city.
                        if(cityId.size()>1)
                        {
                            cttid = cityId.get(1);

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"No city Available for this State",Toast.LENGTH_LONG).show();
                        }

                        spnCity.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, R.layout.spndesign, clist));
                    } else if (!str.equalsIgnoreCase("-1")) {
                        Toast.makeText(getApplicationContext(), "Unable to process", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        logE("" + OnlineShopingApplication.getOnlineShopingApplicationInstance());
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jReq, getClass().getName());
    }



    ///////////////////////////////Connection check/////////////////////////////////////////
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs on the UI thread before the check, showing the shared dialog that getRegistration's
         * handlers later dismiss.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The internet check runs on a background thread, off the UI thread.
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean connect) {
            super.onPostExecute(connect);
            // Runs on the UI thread again, so the request can be started and toasts shown here
            // directly.
            if (connect) {
                getRegistration(progressDialog);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }





}
