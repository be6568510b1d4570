// Stand-in for the Play billing client's purchase: read from the purchase's JSON, with the
// one-letter names of the library build the game calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mParsedJson = new JSONObject(originalJson);
    }

    /** order id */
    public String a() {
        return mParsedJson.optString("orderId");
    }

    /** original JSON */
    public String b() {
        return mOriginalJson;
    }

    /** purchase token */
    public String c() {
        return mParsedJson.optString("purchaseToken");
    }

    /** signature */
    public String d() {
        return mSignature;
    }

    /** product id */
    public String e() {
        return mParsedJson.optString("productId");
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            mResponseCode = responseCode;
            mPurchases = purchases;
        }

        /** the purchases */
        public List<Purchase> a() {
            return mPurchases;
        }

        /** the response code */
        public int b() {
            return mResponseCode;
        }
    }
}
