/*
 * Checks the five information screens reached from the main screen's menu: each loads its own
 * server page into its WebView, still shows it after being recreated, and the page, fetched
 * directly, carries the expected heading. A table drives one loop, each row giving the menu item,
 * activity class, WebView id, page URL and heading text.
 */
package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shop.cubix.anmol.rajgharana.others.WebServices;

public class InfoPagesTest extends AppTestBase {

    @Test
    public void eachInfoScreenLoadsItsOwnPageFromTheServer() throws Exception {
        // Columns in order: menu item id, activity class, WebView id, expected URL, and the text
        // that must follow the page's opening h1 tag.
        Object[][] pages = {
                {R.id.action_about, AboutUsActivity.class, R.id.webViewAbout, WebServices.GetAboutUs, "About Us"},
                {R.id.action_contact, ContactActivity.class, R.id.webViewContact, WebServices.GetContact, "Contact Us"},
                {R.id.action_policy, PolicyActivity.class, R.id.webViewPolicy, WebServices.GetPolicy, "Privacy Policy"},
                {R.id.action_refund, RefundActivity.class, R.id.webViewRefund, WebServices.GetRefund, "Return, Refund"},
                {R.id.action_payment_policy, PaymentPolicyActivity.class, R.id.webViewPaymentPolicy, WebServices.GetPaymentPolicy, "Payment Policy"},
        };
        MainActivity main = open(MainActivity.class, new Intent()).get();
        for (Object[] page : pages) {
            shadowOf(main).clickMenuItem((Integer) page[0]);
            @SuppressWarnings("unchecked")
            WebView webView = follow(main, (Class<android.app.Activity>) page[1]).findViewById((Integer) page[2]);
            assertEquals(page[3], shadowOf(webView).getLastLoadedUrl());
            // turned, the screen is made again and still shows the page
            @SuppressWarnings("unchecked")
            ActivityController<android.app.Activity> turned = open((Class<android.app.Activity>) page[1], new Intent()).recreate();
            assertEquals(page[3], ((WebView) turned.get().findViewById((Integer) page[2])).getUrl());
            // The URL is fetched with plain java.net outside the app, so the page content is
            // checked apart from the WebView.
            try (InputStream in = new URL((String) page[3]).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<h1>" + page[4]));
            }
        }
    }
}
