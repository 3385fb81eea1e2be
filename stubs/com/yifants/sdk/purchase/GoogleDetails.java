// Stand-in for the billing SDK's product details: a product id and its formatted price.
package com.yifants.sdk.purchase;

public class GoogleDetails {

    private final String productId;
    private final String formattedPrice;

    GoogleDetails(String productId, String formattedPrice) {
        this.productId = productId;
        this.formattedPrice = formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
