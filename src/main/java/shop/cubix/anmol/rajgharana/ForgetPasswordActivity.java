/*
 * Asks the server to reset the password for a mobile number. generateotp stores the typed number
 * and runs GetConnectionTask, which shows the shared progress dialog and checks internet access on
 * a background thread. If access is available, the task calls getForgetPassword. That method posts
 * the number as JSON with Volley, and its listeners dismiss the dialog. They then open
 * NewLoginActivity on status "true", show a red message on "false" and a toast otherwise.
 */
package shop.cubix.anmol.rajgharana;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class ForgetPasswordActivity extends AppCompatActivity {

EditText edtOtp,edtMobile;
    /**
     * mobile is written by generateotp and read later by getForgetPassword, so the request carries
     * the number typed at the most recent tap.
     */
    String uotp,rotp,mobile,regid;
    TextView txtMessage;
    SQLiteDatabase db;
    OnlineShopingOpenHelper ooh;
    Context context=this;
    /**
     * One dialog is shared by GetConnectionTask and the Volley listeners; whichever path ends the
     * attempt dismisses it.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        custActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        edtMobile = findViewById(R.id.txtMobileNumber);
        txtMessage = findViewById(R.id.txtPasswordMessage);




    }


    /**
     * Check User Mobile Number exist or not
     */


    public void generateotp(View v){

        // No check is made on the text, so an empty field is sent as an empty string.
        mobile = edtMobile.getText().toString();

        // A new task is made on each tap, since an AsyncTask instance can be executed only once.
        new GetConnectionTask().execute();
        }
    private void getForgetPassword(final ProgressDialog progressDialog) {
        JSONObject mainObj = new JSONObject();

        {
            try
            {
                mainObj.put("mobile", mobile);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        logE("Requested JSON : "+WebServices.GetForgetPassword+mainObj.toString());

        // Volley delivers both listeners on the main thread, so they can touch views and start
        // activities directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, WebServices.GetForgetPassword, mainObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logE(response.toString());
                        // The dialog is closed before parsing so it goes away whatever the
                        // response holds.
                        if(progressDialog!=null) {
                            progressDialog.dismiss();
                        }
                        try {

                            // getString throws if status is missing, and that case is only logged,
                            // leaving the screen as it is. The comparisons ignore case, so "TRUE"
                            // also counts.
                            String flag = response.getString("status");
                            Log.e(flag,"Success");
                            if(flag.equalsIgnoreCase("true")) {
                                Intent it=new Intent(ForgetPasswordActivity.this,NewLoginActivity.class);
                                finish();
                                startActivity(it);
                            } else  if(flag.equalsIgnoreCase("false")){
                                txtMessage.setText("No User Found with this Number");
                                // The message turns red, RGB 255, 51, 51.
                                txtMessage.setTextColor(Color.rgb(255,51,51));
                            } else {
                                Toast.makeText(ForgetPasswordActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including timeouts and server error codes, ends here and
                // shows the same no-connection toast.
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            // No headers are added beyond Volley's defaults.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }

        };
        int socketTimeout = 180000; // 180 seconds
        // Zero retries means a single attempt that may wait up to three minutes before the error
        // listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonRequest.setRetryPolicy(policy);
        logE(OnlineShopingApplication.getOnlineShopingApplicationInstance()+"");
        // The request is tagged with this class's name, the tag a cancelAll call would use to drop
        // it.
        OnlineShopingApplication.getOnlineShopingApplicationInstance().addToRequestQueue(jsonRequest, this.getClass().getName());
    }
    /**
     * Appending an empty string turns a null message, such as a VolleyError without one, into the
     * text "null", since Log.e rejects a null message.
     */
    private void logE(String s) {
        Log.e(this.getClass().getName(), s+"");
    }


    /**
     * Set UP Action Bar
     */



    public void custActionBar(){
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Forget Password");

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    /**
     * Back Link to Action Bar
     */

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
     * Checks internet availability. It shows the dialog before
     * the check and starts the request after it.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background check. The dialog stays up until a
            // listener, a failed check or the user dismisses it.
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The check runs off the main thread; its result reaches onPostExecute on the main
            // thread.
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                getForgetPassword(progressDialog);
            } else {
                // On failure the dialog is closed here; on success the request listeners close it.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
