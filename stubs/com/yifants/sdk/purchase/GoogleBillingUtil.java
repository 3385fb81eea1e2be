// Stand-in for the billing SDK and the store behind it: no store is reached. It prices the SKUs
// that it is given from the cents that their names end with, and keeps what it sold in memory.
// There are no subscriptions and no purchase history. The store answers unpaid; only test code
// sets the private field paid.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GoogleBillingUtil {

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupError();
        void onSetupFail(int responseCode);
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<GoogleDetails> list);
        void onQueryFail(int responseCode, String skuType, List<GoogleDetails> list);
        void onQueryError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);
        void onPurchaseCanceled();
        void onPurchaseFailed(int responseCode);
        void onPurchaseError(String msg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);
        void onConsumeFail(int responseCode, String purchaseToken);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases);
        void onQueryUnConsumeFail(int responseCode, String skuType);
        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> list);
    }

    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    /** Tokens of the purchases that the store sold, with their SKUs. */
    static final Map<String, String> sold = new LinkedHashMap<>();
    /** Tokens of sold purchases not consumed yet. */
    private static final Set<String> unconsumed = new LinkedHashSet<>();
    private static boolean paid = false;

    private boolean debugAble;
    private String[] inAppSKUS = {};
    private boolean autoConsumeAsync;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
        return this;
    }

    /**
     * Ignores its argument, so build queries no subscription SKUs, while the SDK queries those as
     * well as in-app ones.
     */
    public GoogleBillingUtil setSubsSKUS(String[] subsSKUS) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsumeAsync) {
        this.autoConsumeAsync = autoConsumeAsync;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        this.onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        this.onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        this.onQueryUnConsumeOrderListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        this.onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        this.onConsumeFinishedListener = listener;
        return this;
    }

    /**
     * The listener is dropped and never called, as this stub keeps no purchase history.
     */
    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    /** Connects to the store after it returns, on the main thread, as the store answers later. */
    public GoogleBillingUtil build(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Setup always succeeds here, and onSetupError and onSetupFail are never called,
            // unlike a real store connection, which can fail.
            onStartSetupFinishedListener.onSetupSuccess();
            List<GoogleDetails> details = new ArrayList<>();
            for (String sku : inAppSKUS) {
                // A SKU must end in a dot and whole cents, or parseInt throws inside the posted
                // task: "gems.199" gives 199 cents, formatted as "$1.99".
                int cents = Integer.parseInt(sku.substring(sku.lastIndexOf('.') + 1));
                details.add(new GoogleDetails(sku, String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100)));
            }
            onQueryFinishedListener.onQuerySuccess("inapp", details);
            List<GooglePurchase> purchases = new ArrayList<>();
            for (String token : unconsumed) {
                purchases.add(new GooglePurchase(sold.get(token), token));
            }
            onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess(0, purchases);
        });
        return this;
    }

    public void purchaseInApp(Activity activity, String sku) {
        log("purchaseInApp " + sku);
        if (!paid) {
            onPurchaseFinishedListener.onPurchaseError("unpaid: the store did not sell " + sku);
            return;
        }
        String token = UUID.randomUUID().toString();
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject().put("packageName", activity.getPackageName())
                    .put("productId", sku).put("purchaseToken", token).put("purchaseState", 1).toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sold.put(token, sku);
        unconsumed.add(token);
        onPurchaseFinishedListener.onPurchaseCompleted(0, purchase);
        if (autoConsumeAsync) {
            consumeAsync(token);
        }
    }

    public void consumeAsync(String purchaseToken) {
        if (unconsumed.remove(purchaseToken)) {
            log("consumed " + sold.get(purchaseToken));
            onConsumeFinishedListener.onConsumeSuccess(purchaseToken);
        } else {
            // 8 is ITEM_NOT_OWNED among Play Billing's response codes, given here for a token that
            // was never sold or was already consumed.
            onConsumeFinishedListener.onConsumeFail(8, purchaseToken);
        }
    }

    private void log(String message) {
        if (debugAble) {
            Log.d("GoogleBillingUtil", message);
        }
    }
}
