// Stand-in for the PayUmoney payment SDK (com.payumoney), a billing service that is not rebuilt
// here: only the members that this app calls, and no payment is ever made through it.
package com.payumoney.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers one payment's fields into a map of strings, with one put per builder setter under its
 * own key and isDebug stored as "true" or "false". build() gives PaymentParam a copy of the
 * builder's map, so setter calls made after build() don't change a param that was already built.
 * setMerchantHash adds the hash to the built map under "hash".
 */
public class PayUmoneySdkInitializer {

    /** The fields of one payment, by name, and the merchant's hash over them. */
    public static class PaymentParam {
        private final Map<String, String> params;

        PaymentParam(Map<String, String> params) {
            this.params = params;
        }

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        public Map<String, String> getParams() {
            return params;
        }

        public static class Builder {
            private final Map<String, String> params = new HashMap<>();

            public Builder setAmount(String value) {
                params.put("amount", value);
                return this;
            }

            public Builder setTxnId(String value) {
                params.put("txnId", value);
                return this;
            }

            public Builder setPhone(String value) {
                params.put("phone", value);
                return this;
            }

            public Builder setProductName(String value) {
                params.put("productName", value);
                return this;
            }

            public Builder setFirstName(String value) {
                params.put("firstName", value);
                return this;
            }

            public Builder setEmail(String value) {
                params.put("email", value);
                return this;
            }

            public Builder setsUrl(String value) {
                params.put("sUrl", value);
                return this;
            }

            public Builder setfUrl(String value) {
                params.put("fUrl", value);
                return this;
            }

            public Builder setUdf1(String value) {
                params.put("udf1", value);
                return this;
            }

            public Builder setUdf2(String value) {
                params.put("udf2", value);
                return this;
            }

            public Builder setUdf3(String value) {
                params.put("udf3", value);
                return this;
            }

            public Builder setUdf4(String value) {
                params.put("udf4", value);
                return this;
            }

            public Builder setUdf5(String value) {
                params.put("udf5", value);
                return this;
            }

            public Builder setUdf6(String value) {
                params.put("udf6", value);
                return this;
            }

            public Builder setUdf7(String value) {
                params.put("udf7", value);
                return this;
            }

            public Builder setUdf8(String value) {
                params.put("udf8", value);
                return this;
            }

            public Builder setUdf9(String value) {
                params.put("udf9", value);
                return this;
            }

            public Builder setUdf10(String value) {
                params.put("udf10", value);
                return this;
            }

            public Builder setKey(String value) {
                params.put("key", value);
                return this;
            }

            public Builder setMerchantId(String value) {
                params.put("merchantId", value);
                return this;
            }

            public Builder setIsDebug(boolean isDebug) {
                params.put("isDebug", String.valueOf(isDebug));
                return this;
            }

            public PaymentParam build() {
                return new PaymentParam(new HashMap<>(params));
            }
        }
    }
}
