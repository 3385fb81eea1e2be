/*
 * Robolectric tests that start the app's launcher screen through Start.launch and check what
 * reached the stubbed SDKs by reading back their Android log lines: Unity messages, billing log
 * lines and the ad SDK's resume. The billing stub's static paid flag is switched by reflection and
 * is reset in a finally block, so an assertion failure cannot leave later tests with a store that
 * sells. Purchases recorded by the billing stub are kept in its static maps, so a second launch
 * within one test sees the first launch's unconsumed orders.
 */
package com.lanvaria.project.makeover.fashiondesign.merge;

import static com.lanvaria.project.makeover.fashiondesign.merge.MainActivity.*;
import static com.lanvaria.project.makeover.fashiondesign.merge.Start.launch;
import static org.junit.Assert.*;

import android.os.Build;

import com.lanvaria.project.makeover.fashiondesign.merge.resources.R;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** What a tag logged after the prefix. */
    private static List<String> logs(String tag, String prefix) {
        // Keeps only the entries that start with the prefix and returns the text after it. For
        // example, the Unity stub logs "AdSDKListener OnPayOver " followed by the SKU under the
        // tag Unity, so unity("OnPayOver") yields just that SKU.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg.substring(prefix.length()));
        }
        return messages;
    }

    private static List<String> unity(String method) {
        return logs("Unity", "AdSDKListener " + method + " ");
    }

    private static void setPaid(boolean paid) {
        // paid is private in the billing stub and has no setter, so it is written by reflection.
        ReflectionHelpers.setStaticField(GoogleBillingUtil.class, "paid", paid);
    }

    @Test
    public void appStartsThroughMultiDexAndSafeDk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MultiDexApplication);
        // Both multidex libraries install; whether they find the VM multidex-capable varies by JDK.
        assertEquals(2, logs("MultiDex", "Installing application").size());
        assertEquals(List.of(MultiDexApplication.class.getName()), logs("SafeDK", "appClassOnCreateBefore "));
    }

    @Test
    public void screenStartsFromManifestWithThemeAndBilling() throws Exception {
        MainActivity activity = launch(null);
        assertEquals(R.style.UnityThemeSelector_Transparent,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
        assertSame(activity, LongSdk._activity);
        assertNotNull(activity.verifyPurchaseUtil);
        assertNotNull(activity.googleBillingUtil);
    }

    @Test
    public void commandLineUnchangedAbove22() throws Exception {
        // The stub activity replaces the intent's "unity" extra with the result of
        // updateUnityCommandLineArguments, so the extra shows what the engine would receive. On
        // the test's default SDK level, which is above 22, it must come back unchanged.
        assertEquals("-screen-fullscreen 0", launch("-screen-fullscreen 0").getIntent().getStringExtra("unity"));
    }

    @Test
    public void commandLineForcesGles20At22() throws Exception {
        MainActivity activity = launch(null);
        // SDK_INT is lowered only after launch, and the method is then called directly, so the
        // launch itself is unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        assertEquals("-a -force-gles20", activity.updateUnityCommandLineArguments("-a"));
        assertEquals("-force-gles20", activity.updateUnityCommandLineArguments(null));
    }

    @Test
    public void resumeReachesAdSdk() throws Exception {
        launch(null);
        assertEquals(List.of("MainActivity"), logs("BaseAgent", "onResume "));
    }

    @Test
    public void priceListReachesGameInArrayOrder() throws Exception {
        MainActivity activity = launch(null);
        // inAppSKUS is a private field of the activity and is read by reflection.
        String[] skus = ReflectionHelpers.getField(activity, "inAppSKUS");
        assertEquals(List.of(activity.getIapJson()), unity("OnGetIapJson"));
        // Splitting on "},{" leaves the leading '[' on the first piece, which is why only the
        // first expected string begins with a bracket. The count of 21 pieces means 21 products.
        String[] objects = activity.getIapJson().split("\\},\\{");
        assertEquals(21, objects.length);
        // The stub prices a SKU from the digits after its last dot, so "$4.99" means that part of
        // SKU_COIN1 parses to 499 cents.
        assertEquals("[{\"productId\":\"" + SKU_COIN1 + "\",\"price_currency_code\":\"$4.99\",\"price\":0.00", objects[0]);
        // Index 0 is checked in full above. Each later object must start with the SKU at the same
        // index of inAppSKUS.
        for (int i = 1; i < skus.length; i++) {
            assertTrue(objects[i].startsWith("\"productId\":\"" + skus[i] + "\","));
        }
    }

    @Test
    public void unpaidPurchaseGetsStoreMessage() throws Exception {
        // The store answers unpaid by default, so the game must get OnPayError naming the SKU and
        // no OnPayOver.
        launch(null).onBuyCoin(SKU_COIN3);
        assertTrue(unity("OnPayError").get(0).contains(SKU_COIN3));
        assertEquals(List.of(), unity("OnPayOver"));
    }

    @Test
    public void paidPurchaseIsVerifiedAndPaysOver() throws Exception {
        setPaid(true);
        try {
            launch(null).onBuyCoin(SKU_PACK5);
        } finally {
            setPaid(false);
        }
        assertEquals(List.of(SKU_PACK5), unity("OnPayOver"));
    }

    @Test
    public void emptySkuStartsNoPurchase() throws Exception {
        launch(null).onBuyCoin("");
        assertEquals(List.of(), logs("GoogleBillingUtil", "purchaseInApp "));
    }

    @Test
    public void verifyWithoutPurchaseFallsBackToPendingSku() throws Exception {
        MainActivity activity = launch(null);
        activity.onBuyCoin(SKU_COIN2);
        // The callback is given no purchase, so the test expects the activity to fall back to the
        // SKU remembered from onBuyCoin.
        activity.onVerifyFinish(null);
        assertEquals(List.of(SKU_COIN2), unity("OnPayOver"));
    }

    @Test
    public void restoreConsumesOnlyCoin4AndPack2() throws Exception {
        setPaid(true);
        try {
            MainActivity first = launch(null);
            // With auto-consume off, all three purchases stay unconsumed for the second launch to
            // find.
            first.googleBillingUtil.setAutoConsumeAsync(false);
            first.onBuyCoin(SKU_COIN4);
            first.onBuyCoin(SKU_COIN1);
            first.onBuyCoin(SKU_PACK2);
        } finally {
            setPaid(false);
        }
        launch(null);
        // The second launch's billing setup reports the unconsumed orders in purchase order.
        // SKU_COIN1 must be left unconsumed.
        assertEquals(List.of(SKU_COIN4, SKU_PACK2), logs("GoogleBillingUtil", "consumed "));
    }
}
