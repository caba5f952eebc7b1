/*
 * Shows the privacy policy page from WebServices.GetPolicy in a WebView with an up arrow in the
 * action bar. On first creation the URL is loaded. After recreation the page saved by
 * onSaveInstanceState into the same Bundle is restored instead.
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

public class PolicyActivity extends AppCompatActivity {
    WebView webViewTerms;
    WebViewClient mWebViewClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle(
                "Privary Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webViewTerms = findViewById(R.id.webViewPolicy);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        mWebViewClient = new WebViewClient();
        webViewTerms.setWebViewClient(mWebViewClient);
        // Pages that need scripts render only with JavaScript turned on.
        webViewTerms.getSettings().setJavaScriptEnabled(true);
        Log.e("Privacy: is", WebServices.GetPolicy);
        // The URL is requested on first creation. A recreated activity restores the page that
        // onSaveInstanceState kept, and loads the URL again when there is none.
        if (savedInstanceState == null || webViewTerms.restoreState(savedInstanceState) == null) {
            webViewTerms.loadUrl(WebServices.GetPolicy);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen, and other items go to the superclass.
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
        // Puts the WebView's state into the Bundle that onCreate passes to restoreState.
        webViewTerms.saveState(outState);
    }
}
