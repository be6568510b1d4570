// Stand-in for the Play billing client's product details: read from the product's JSON, with the
// one-letter names of the library build the game calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject mParsedJson;

    public SkuDetails(String json) throws JSONException {
        mParsedJson = new JSONObject(json);
    }

    /** description */
    public String a() {
        return mParsedJson.optString("description");
    }

    /** price text */
    public String b() {
        return mParsedJson.optString("price");
    }

    /** price in micros */
    public long c() {
        return mParsedJson.optLong("price_amount_micros");
    }

    /** currency code */
    public String d() {
        return mParsedJson.optString("price_currency_code");
    }

    /** product id */
    public String e() {
        return mParsedJson.optString("productId");
    }

    /** title */
    public String f() {
        return mParsedJson.optString("title");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mParsedJson;
    }
}
