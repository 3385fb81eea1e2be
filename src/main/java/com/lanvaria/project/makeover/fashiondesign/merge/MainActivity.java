/*
 * Hosts the Unity player and connects it to Google Play in-app billing. onBuyCoin stores a product
 * id in the sku field and starts the purchase. A completed purchase whose SKUs include that id is
 * sent for verification. Verification success is reported to the Unity object AdSDKListener as
 * OnPayOver. Product details from a successful query become a JSON array that is cached for
 * getIapJson and sent as OnGetIapJson. It also picks a graphics flag for Unity's command line from
 * the Android version.
 */
package com.lanvaria.project.makeover.fashiondesign.merge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.fineboost.core.plugin.BaseAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleDetails;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;

public class MainActivity extends UnityPlayerActivity implements
        GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnPurchaseFinishedListener,
        GoogleBillingUtil.OnConsumeFinishedListener,
        VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The activity goes into LongSdk's static field before LongSdk is constructed, and InitSDK
        // runs last, after super.onCreate.
        LongSdk._activity = this;
        new LongSdk();
        InitSDK();
    }


    /**
     * Both helpers stay null until InitSDK runs from onCreate, so onBuyCoin must not be called
     * before that.
     */
    GoogleBillingUtil googleBillingUtil = null;
    VerifyPurchaseUtil verifyPurchaseUtil = null;

    /**
     * 初始化购买验证与结算
     */
    private void InitSDK() {
        // Clears any remembered product id, so callbacks arriving before the next onBuyCoin match
        // nothing.
        sku = "";
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(this)
                .build(this);

        // This activity is registered as every billing listener. inAppSKUS and subsSKUS are
        // instance fields already filled at construction, so the builder receives the full product
        // list.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(true)
                .setInAppSKUS(inAppSKUS)
                .setSubsSKUS(subsSKUS)
                .setAutoConsumeAsync(true)
                .setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this)
                .setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(this)
                .setOnConsumeFinishedListener(this)
                .setOnQueryHistoryQurchaseListener(this)
                .build(this);

    }


    @Override
    protected void onResume() {
        super.onResume();

        BaseAgent.onResume(this);

    }


    /**
     * Array order sets the indices that getID returns: the seven SKU_COIN ids take 0–6, and
     * SKU_PACK1 through SKU_PACK14 take 7–20.
     */
    private String[] inAppSKUS = {
            SKU_COIN1, SKU_COIN2, SKU_COIN3, SKU_COIN4, SKU_COIN5, SKU_COIN6, SKU_COIN7,
            SKU_PACK1, SKU_PACK2, SKU_PACK3, SKU_PACK4, SKU_PACK5, SKU_PACK6, SKU_PACK7,
            SKU_PACK8, SKU_PACK9, SKU_PACK10, SKU_PACK11, SKU_PACK12, SKU_PACK13,
            SKU_PACK14
    };

    private String[] subsSKUS = new String[]{
    };
    static final String SKU_COIN1 = "g7_cpbr012209001.removeads.499";
    static final String SKU_COIN2 = "g7_cpbr012209001.diamond80.199";
    static final String SKU_COIN3 = "g7_cpbr012209001.diamond240.499";
    static final String SKU_COIN4 = "g7_cpbr012209001.diamond580.999";
    static final String SKU_COIN5 = "g7_cpbr012209001.diamond1400.1999";
    static final String SKU_COIN6 = "g7_cpbr012209001.diamond3900.4999";
    static final String SKU_COIN7 = "g7_cpbr012209001.diamond8000.9999";
    static final String SKU_PACK1 = "g7_cpbr012209001.beginner.299";
    static final String SKU_PACK2 = "g7_cpbr012209001.mon.1299";
    static final String SKU_PACK3 = "g7_cpbr012209001.tue.999";
    static final String SKU_PACK4 = "g7_cpbr012209001.wed.1299";
    static final String SKU_PACK5 = "g7_cpbr012209001.thu.799";
    static final String SKU_PACK6 = "g7_cpbr012209001.fri.799";
    static final String SKU_PACK7 = "g7_cpbr012209001.sat.999";
    static final String SKU_PACK8 = "g7_cpbr012209001.sun.599";
    static final String SKU_PACK9 = "g7_cpbr012209001.growthpack.499";
    static final String SKU_PACK10 = "g7_cpbr012209001.endless.299";
    static final String SKU_PACK11 = "g7_cpbr012209001.endless.499";
    static final String SKU_PACK12 = "g7_cpbr012209001.endless.999";
    static final String SKU_PACK13 = "g7_cpbr012209001.endless.1299";
    static final String SKU_PACK14 = "g7_cpbr012209001.endless.1999";
    /**
     * Holds the last id passed to onBuyCoin. It is the only link between a purchase request and
     * its later callbacks.
     */
    String sku = "";
    private List<GoogleDetails> list;

    public void onBuyCoin(String thisSku) {
        // An empty id is ignored and leaves the previous sku in place. A null id fails on
        // length().
        if (thisSku.length() > 0) {
            this.sku = thisSku;
            googleBillingUtil.purchaseInApp(this, this.sku);
        }


    }

    //购买结果回调
    @Override
    public void onPurchaseCompleted(int responseCode, Purchase purchase) {
        if (purchase != null) {
            List<String> purchases = purchase.getSkus();
            // Only a SKU equal to the remembered sku is verified. Purchases for any other product
            // are passed over here.
            for (String s : purchases) {
                if (sku.equals(s)) {
                    getID(s);
                    String apiDeveloperKey = LongSdk.GetVerifyPurchaseNotes();
                    verifyPurchaseUtil.verifyPurchase(responseCode, purchase, apiDeveloperKey);
                }
            }
        }
    }

    /**
     * Cancellation and failure are swallowed, so Unity receives no message for them. Only
     * onPurchaseError reports back.
     */
    @Override
    public void onPurchaseCanceled() {

    }

    @Override
    public void onPurchaseFailed(int responseCode) {

    }

    @Override
    public void onPurchaseError(String msg) {
        UnityPlayer.UnitySendMessage("AdSDKListener", "OnPayError", msg);
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {

    }

    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {

    }

    @Override
    public void onVerifyFinish(GooglePurchase googlePurchase) {
        // Falls back to the remembered sku when the verified purchase or its product id is null,
        // so OnPayOver always carries some id.
        String productId = googlePurchase != null && googlePurchase.getProductId() != null
                ? googlePurchase.getProductId() : sku;
        getID(productId);
        UnityPlayer.UnitySendMessage("AdSDKListener", "OnPayOver", productId);
    }

    @Override
    public void onVerifyError(int responseCode, GooglePurchase googlePurchase) {

    }

    @Override
    public void onSetupSuccess() {

    }

    @Override
    public void onSetupError() {

    }

    @Override
    public void onSetupFail(int responseCode) {

    }

    @Override
    public void onQuerySuccess(String skuType, List<GoogleDetails> list) {

        // The raw list is kept even when it is null or empty. In that case no JSON is built and
        // mIapJson keeps its previous value.
        this.list = list;
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder("[");


            for (GoogleDetails details : list) {

                // The builder holds only "[" before the first entry, so length 1 means no leading
                // comma. For one item with id a and formatted price $1, the result is
                // [{"productId":"a","price_currency_code":"$1","price":0.00}].
                if (builder.length() > 1) {
                    builder.append(",{");
                } else {
                    builder.append("{");
                }


                builder.append("\"productId\":\"");
                builder.append(details.getProductId());
                builder.append("\",\"price_currency_code\":\"");
                builder.append(details.getFormattedPrice());
                builder.append("\",\"price\":");
                builder.append("0.00");
                builder.append("}");

            }
            builder.append("]");


            if (builder.length() > 10) {
                mIapJson = builder.toString();
                UnityPlayer.UnitySendMessage("AdSDKListener", "OnGetIapJson",builder.toString());
            }
        }
    }

    private String TAG ="Makeover Story";
    private int mConfigType =0;

    @Override
    public void onQueryFail(int responseCode, String skuType, List<GoogleDetails> list) {

    }

    @Override
    public void onQueryError() {

    }

    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            // Every unconsumed purchase is listed, but only SKU_COIN4 and SKU_PACK2 are handed to
            // consumeAsync. All other products stay unconsumed.
            for (GooglePurchase purchase : purchases) {
                buffer.append(purchase.getProductId() + "\n");

                //消耗掉补单的商品
                if (SKU_COIN4.equals(purchase.getProductId()) || SKU_PACK2.equals(purchase.getProductId())) {
                    googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
                }
            }
        }
    }

    @Override
    public void onQueryUnConsumeFail(int responseCode, String skuType) {

    }

    @Override
    public void onRepeatConsume(String purchaseToken) {

    }

    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> list) {

    }


    /**
     * Returns "" until a query succeeds with a non-empty list, and afterwards the most recent JSON
     * sent to Unity.
     */
    public String getIapJson() {
        return mIapJson;
    }

    private String mIapJson = "";

    /**
     * Performs a linear search of inAppSKUS. For example, SKU_PACK1 yields 7. A null or unknown id
     * also yields 0, the same as SKU_COIN1.
     */
    private int getID(String sku) {
        for (int i = 0; i < inAppSKUS.length; i++) {
            if (sku != null && sku.equals(inAppSKUS[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    char[] m_cNumberArray = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ','
    };

    private boolean preferVulkan() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer.equals("Google")) {
            model.startsWith("Pixel");
        }
        return false;
    }

    /**
     * True on Android 5.1 (API 22) and below.
     */
    private boolean preferES2() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return true;
        return false;
    }

    /**
     * A null or empty argument returns the original line unchanged, even if that line is null. For
     * example, ("-a", "-b") gives "-a -b".
     */
    private String appendCommandLineArgument(String commandLineArguments, String argument) {
        if (argument == null || argument.isEmpty()) {
            return commandLineArguments;
        } else if (commandLineArguments == null || commandLineArguments.isEmpty()) {
            return argument;
        } else {
            return commandLineArguments + " " + argument;
        }
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // The Vulkan flag is checked first, so the GLES 2.0 flag is used only when preferVulkan is
        // false. Otherwise Unity's line passes through untouched.
        if (preferVulkan())
            return appendCommandLineArgument(cmdLine, "-force-vulkan");
        else if (preferES2())
            return appendCommandLineArgument(cmdLine, "-force-gles20");
        else
            return cmdLine;
    }

}
