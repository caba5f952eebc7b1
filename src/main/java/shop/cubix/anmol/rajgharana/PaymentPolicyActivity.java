/*
 * Shows the payment policy page from WebServices.GetPaymentPolicy in a WebView, under an action
 * bar with an up arrow. onCreate sets up the window, then restores the page kept by
 * onSaveInstanceState or loads the URL. onSaveInstanceState writes the WebView's state into the
 * Bundle that onCreate reads on the next creation.
 */
package shop.cubix.anmol.rajgharana;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import shop.cubix.anmol.rajgharana.others.WebServices;

public class PaymentPolicyActivity extends AppCompatActivity {
    WebView webViewTerms;
    WebViewClient mWebViewClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_policy);
        Window window = getWindow();
        // The status bar color set below takes effect only while the window draws the system bar
        // backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle(
                "Payment Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webViewTerms = findViewById(R.id.webViewPaymentPolicy);

        mWebViewClient = new WebViewClient();
        webViewTerms.setWebViewClient(mWebViewClient);
        webViewTerms.getSettings().setJavaScriptEnabled(true);
        Log.e("Payment Policy: is", WebServices.GetPaymentPolicy);
        // The URL is requested on first creation. A recreated activity restores the page that
        // onSaveInstanceState kept, and loads the URL again when there is none.
        if (savedInstanceState == null || webViewTerms.restoreState(savedInstanceState) == null) {
            webViewTerms.loadUrl(WebServices.GetPaymentPolicy);
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen; any other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history and current page so that a recreated activity can restore
        // them.
        webViewTerms.saveState(outState);
    }
}
