// Stand-in for the Play billing client (com.android.billingclient.api), keeping the one-letter
// names of the library build the game calls. It plays the store on state that only a test's own
// call sets: the catalogue, the owned purchases and whether the buyer pays. Unpaid by default.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BillingClient {
    private static final int OK = 0, USER_CANCELED = 1, SERVICE_DISCONNECTED = -1,
            ITEM_UNAVAILABLE = 4, ERROR = 6, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    /** The store's products. */
    public static final List<SkuDetails> catalogue = new ArrayList<>();
    /** The purchases the user owns and has not consumed. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** Whether the buyer pays in the purchase flow; otherwise the user cancels it. */
    public static boolean buyerPays;
    private static int sOrders;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored in this stub, while the library's builder needs one to reach the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** isReady */
    public boolean b() {
        return mReady;
    }

    /** endConnection */
    public void a() {
        mReady = false;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Here the connection is ready at once and setup always reports OK; the library binds to
        // the Play Store service asynchronously and can report failure.
        mReady = true;
        mMainHandler.post(() -> listener.onBillingSetupFinished(OK));
    }

    /** queryPurchases */
    public Purchase.PurchasesResult a(String skuType) {
        return new Purchase.PurchasesResult(mReady ? OK : SERVICE_DISCONNECTED, new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = catalogue.stream().filter(d -> params.skus.contains(d.e())).collect(Collectors.toList());
        mMainHandler.post(() -> listener.onSkuDetailsResponse(mReady ? OK : SERVICE_DISCONNECTED, found));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return SERVICE_DISCONNECTED;
        }
        int code = USER_CANCELED;
        List<Purchase> bought = null;
        if (catalogue.stream().noneMatch(d -> d.e().equals(params.sku))) {
            code = ITEM_UNAVAILABLE;
        } else if (owned.stream().anyMatch(p -> p.e().equals(params.sku))) {
            code = ITEM_ALREADY_OWNED;
        } else if (buyerPays) {
            try {
                sOrders++;
                Purchase purchase = new Purchase(new JSONObject().put("orderId", "order." + sOrders)
                        .put("productId", params.sku).put("purchaseToken", "token." + sOrders).toString(), "");
                owned.add(purchase);
                bought = List.of(purchase);
                code = OK;
            } catch (JSONException e) {
                code = ERROR;
            }
        }
        int responseCode = code;
        List<Purchase> purchases = bought;
        mMainHandler.post(() -> mListener.onPurchasesUpdated(responseCode, purchases));
        return OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        int code = owned.removeIf(p -> p.c().equals(purchaseToken)) ? OK : ITEM_NOT_OWNED;
        mMainHandler.post(() -> listener.onConsumeResponse(code, purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /** build */
        public BillingClient a() {
            // This stub builds without a listener, whereas the library's build throws when none
            // was set.
            return new BillingClient(mListener);
        }
    }
}
