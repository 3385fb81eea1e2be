// Stand-in for the billing SDK's purchase verification and its server: a purchase is verified
// when its token is one that the store (GoogleBillingUtil) sold.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase googlePurchase);
        void onVerifyError(int responseCode, GooglePurchase googlePurchase);
    }

    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();
    private OnVerifyPurchaseListener onVerifyPurchaseListener;

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int maxVerifyTime) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.onVerifyPurchaseListener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    /**
     * The key is ignored and no signature is checked; only the token's presence in
     * GoogleBillingUtil.sold decides the result.
     */
    public void verifyPurchase(int responseCode, Purchase purchase, String key) {
        String sku = GoogleBillingUtil.sold.get(purchase.getPurchaseToken());
        if (sku != null) {
            onVerifyPurchaseListener.onVerifyFinish(new GooglePurchase(sku, purchase.getPurchaseToken()));
        } else {
            onVerifyPurchaseListener.onVerifyError(responseCode, null);
        }
    }
}
