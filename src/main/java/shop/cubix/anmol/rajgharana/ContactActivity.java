/*
 * Shows a contact page from a web address in a WebView with JavaScript enabled, under an action
 * bar with an up arrow. The page is fetched only when onCreate finds no saved WebView state to
 * restore. onSaveInstanceState stores that state so the page survives recreation.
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

public class ContactActivity extends AppCompatActivity {

    WebViewClient mWebViewClient;
    WebView webViewTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        getSupportActionBar().setTitle("Contact-Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webViewTerms = findViewById(R.id.webViewContact);
        mWebViewClient = new WebViewClient();
        // With a default WebViewClient set, links the page opens load inside this WebView instead
        // of leaving for another app.
        webViewTerms.setWebViewClient(mWebViewClient);

        webViewTerms.getSettings().setJavaScriptEnabled(true);

        Log.e("Privacy: is", WebServices.GetContact);
        // The URL is requested on first creation. A recreated activity restores the page that
        // onSaveInstanceState kept, and loads the URL again when there is none.
        if (savedInstanceState == null || webViewTerms.restoreState(savedInstanceState) == null) {
            webViewTerms.loadUrl(WebServices.GetContact);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow reports android.R.id.home and ends this screen; every other item is handled
        // by the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the WebView's page history in the bundle that onCreate hands to restoreState on
        // recreation.
        webViewTerms.saveState(outState);
    }
}
