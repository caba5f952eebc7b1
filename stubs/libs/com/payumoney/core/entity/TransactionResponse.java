// Stand-in for the PayUmoney payment SDK (com.payumoney), a billing service that is not rebuilt
// here: only the members that this app calls, and no payment is ever made through it.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of one payment: its status and the gateway's JSON answer. */
public class TransactionResponse implements Parcelable {

    public enum TransactionStatus {
        SUCCESSFUL, FAILED, CANCELLED
    }

    private final TransactionStatus transactionStatus;
    private final String payuResponse;

    public TransactionResponse(TransactionStatus transactionStatus, String payuResponse) {
        this.transactionStatus = transactionStatus;
        this.payuResponse = payuResponse;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionStatus.name());
        dest.writeString(payuResponse);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(TransactionStatus.valueOf(in.readString()), in.readString());
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
