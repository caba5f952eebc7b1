// Stand-in for the PayUmoney payment SDK (com.payumoney), a billing service that is not rebuilt
// here: only the members that this app calls, and no payment is ever made through it.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** An error result of the payment flow. This stand-in's flow never hands one back. */
public class ResultModel implements Parcelable {
    private PaymentError error;

    public PaymentError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class PaymentError {
        private String transactionResponse;

        public String getTransactionResponse() {
            return transactionResponse;
        }
    }
}
