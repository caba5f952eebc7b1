// Stand-in for the PayUmoney payment SDK (com.payumoney), a billing service that is not rebuilt
// here: its payment screen takes no payment and closes at once, answering RESULT_CANCELED.
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.os.Bundle;

public class PayUmoneyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
