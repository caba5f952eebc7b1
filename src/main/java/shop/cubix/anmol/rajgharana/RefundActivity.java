/*
 * Shows the return, refund and cancellation policy page from WebServices.GetRefund in a WebView
 * with an up arrow. onCreate loads the URL, or restores the page saved in the Bundle by
 * onSaveInstanceState when the activity is recreated, for example on rotation.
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

public class RefundActivity extends AppCompatActivity {
    WebView webViewTerms;
    WebViewClient mWebViewClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        Window window = getWindow();
        // setStatusBarColor below has effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle(
                "Return, Refund  & Cancelation Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webViewTerms = findViewById(R.id.webViewRefund);

        // With this client set, links open inside the WebView rather than in a separate browser.
        mWebViewClient = new WebViewClient();
        webViewTerms.setWebViewClient(mWebViewClient);
        webViewTerms.getSettings().setJavaScriptEnabled(true);
        Log.e("Refund: is", WebServices.GetRefund);
        // The URL is requested on first creation. A recreated activity restores the page that
        // onSaveInstanceState kept, and loads the URL again when there is none.
        if (savedInstanceState == null || webViewTerms.restoreState(savedInstanceState) == null) {
            webViewTerms.loadUrl(WebServices.GetRefund);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen; other items reach the superclass.
                onBackPressed();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves history and the current page so that restoreState in onCreate can bring them back.
        webViewTerms.saveState(outState);
    }
}
