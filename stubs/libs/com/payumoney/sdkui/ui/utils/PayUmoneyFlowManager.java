// Stand-in for the PayUmoney payment SDK (com.payumoney), a billing service that is not rebuilt
// here: only the members that this app calls, and no payment is ever made through it.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

import java.util.Map;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    /**
     * Opens the payment screen for result, with the payment's fields as extras. The stand-in's
     * screen always answers that nothing was paid.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyActivity.class);
        for (Map.Entry<String, String> param : paymentParam.getParams().entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
