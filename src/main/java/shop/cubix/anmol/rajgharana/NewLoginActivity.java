/*
 * Logs a user in with mobile number and password, then replaces the locally stored user. login
 * reads the fields and starts GetConnectionTask, which shows the wait dialog, checks connectivity
 * in the background and then calls getLogin. getLogin posts the two values, and on status "true"
 * it writes the returned user to the database and to MainActivity.user_id. It then goes to the
 * order form or the main screen, depending on the CallerId extra.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;
import shop.cubix.anmol.rajgharana.others.OnlineShopingApplication;
import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shop.cubix.anmol.rajgharana.others.WebServices;

/**
 * Logs in with mobile and password. On success the user replaces any stored one, as registration
 * stores it; opened with CallerId "4" (from the order form) it goes back to the order form, else to
 * the main screen. A refusal shows the server's msg.
 */
public class NewLoginActivity extends AppCompatActivity {
    EditText edtMobile, edtPassword;
    /**
     * callerId is null when the screen is opened without the extra; the "4".equals check below
     * handles that and sends the user to the main screen.
     */
    String mobile, password, callerId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        custActionBar();

        callerId = getIntent().getStringExtra("CallerId");
        edtMobile = findViewById(R.id.edtLoginMobile);
        edtPassword = findViewById(R.id.edtLoginPassword);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    public void login(View v) {
        // Only the mobile is trimmed; the password is sent exactly as typed, spaces included.
        mobile = edtMobile.getText().toString().trim();
        password = edtPassword.getText().toString();
        // Both values are read into fields before the task starts, so getLogin sends what was on
        // screen at the tap.
        new GetConnectionTask().execute();
    }

    public void gotoRegistration(View v) {
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    public void gotoForgetPassword(View v) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    private void getLogin(final ProgressDialog progressDialog) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("mobile", mobile);
            jObj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the password is left out of the log
        logE("Requested JSON : " + WebServices.GET_LOGIN + " mobile " + mobile);

        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, WebServices.GET_LOGIN, jObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // This endpoint answers with "status", not the "success" key of the category
                    // answer.
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONObject data = response.getJSONObject("data");
                        OnlineShopingOpenHelper ooh = new OnlineShopingOpenHelper(NewLoginActivity.this);
                        SQLiteDatabase db = ooh.getWritableDatabase();
                        // The old user is deleted before the new values are read, so if any of the
                        // five keys is missing, getString throws after the delete: no user is
                        // stored, and the toast and navigation are skipped.
                        ooh.deleteUser(db);
                        ooh.addUser(data.getString("name"), data.getString("mobile"), data.getString("email"),
                                data.getString("address"), "", data.getString("user_id"), db);
                        db.close();
                        ooh.close();
                        // Set directly as well, so screens that read the static see the new id
                        // without reading the database again.
                        MainActivity.user_id = data.getString("user_id");
                        Toast.makeText(getApplicationContext(), "Login Successful", Toast.LENGTH_SHORT).show();

                        Intent intent;
                        if ("4".equals(callerId)) {
                            // back to the order form below, created anew so that it reads the user
                            intent = new Intent(NewLoginActivity.this, PlaceOrderActivity.class);
                        } else {
                            intent = new Intent(NewLoginActivity.this, MainActivity.class);
                        }
                        // With the default launch mode, an instance of the target already in the
                        // back stack is finished along with everything above it, and a new one is
                        // started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    } else if (status.equalsIgnoreCase("false")) {
                        Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(NewLoginActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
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
        // Three-minute timeout and no retry, so a login is never posted twice by Volley.
        jReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jReq, getClass().getName());
    }

    private void logE(String message) {
        // The "" + turns a null message into "null" so it can still be logged.
        Log.e(getClass().getName(), "" + message);
    }

    public void custActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // Shows the up arrow, whose press arrives as android.R.id.home below.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Login");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back press already ends this activity; finish() makes sure the up arrow closes
            // it either way.
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks connectivity off the main thread, then sends the login.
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
            // A false result dismisses the dialog here, because no request will do it.
            if (result) {
                getLogin(progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
