// Stand-in for the billing SDK's purchase record: a product id and its purchase token.
package com.yifants.sdk.purchase;

public class GooglePurchase {

    private final String productId;
    private final String purchaseToken;

    GooglePurchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
