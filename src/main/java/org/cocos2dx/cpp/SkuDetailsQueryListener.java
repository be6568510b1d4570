/*
 * Converts a SKU detail response into the game's product list. Each non-null entry becomes a JSON
 * object of string fields, and the collected array is sent as onProductRequestSuccess under
 * "products". If every entry was null, it sends onProductRequestFailure "No Products Found"
 * instead. A nonzero response code is only logged, and a null or empty list with code 0 sends
 * nothing, so in both cases the game receives no event.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SkuDetailsQueryListener implements SkuDetailsResponseListener {

    final QuerySkuDetailsRunnable task;

    SkuDetailsQueryListener(QuerySkuDetailsRunnable task) {
        this.task = task;
    }
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        if (responseCode != 0) {
            Log.w(InAppPurchaseHandler.TAG, "Unsuccessful query for type: " + "inapp"
                    + ". Error code: " + responseCode);
        } else if (skuDetailsList != null
                && skuDetailsList.size() > 0) {

            JSONArray responseData = new JSONArray();
            for (SkuDetails details : skuDetailsList) {
                Log.i(InAppPurchaseHandler.TAG, "Adding sku: " + details);

                if(details != null) {
                    String title = details.f();
                    String description = details.a();
                    String productIdentifier = details.e();
                    String priceStr = details.b();
                    String currencyCode = details.d();
                    // Divides c() by one million as a float, so 990000 gives 0.99; price + "" then
                    // stores it as the text "0.99".
                    float price = details.c() / 1000000F;
                    // Always sent as an empty string.
                    String currencySymbol = "";

                    Map product = new HashMap();
                    product.put("title", title);
                    product.put("description", description);
                    product.put("productIdentifier", productIdentifier);
                    product.put("price", price + "");
                    product.put("currencyCode", currencyCode);
                    product.put("currencySymbol", currencySymbol);
                    product.put("priceStr", priceStr); // important for non "$" currencies

                    JSONObject productObject = new JSONObject(product);

                    responseData.put(productObject);
                }
            }

            // Zero only when every entry in a non-empty list was null.
            if (responseData.length() > 0){

                Map productResponse = new HashMap();
                productResponse.put("products", responseData);
                JSONObject paramsProductResponse = new JSONObject(productResponse);
                task.handler.SendMessageWithParametersInGLThread("onProductRequestSuccess", paramsProductResponse);
            }else{
                task.handler.productRequestResponseFailed("No Products Found");
            }
        }

    }
}
