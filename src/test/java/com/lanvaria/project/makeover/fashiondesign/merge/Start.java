/*
 * Resolves the app's launcher activity from the manifest and drives it through Robolectric's
 * setup. It then drains the main looper, so the billing stub's posted setup, price query and
 * unconsumed-order report have reached the activity before launch returns. AppTest uses launch as
 * a helper. Run on its own, start prints the application's start-up logs, streams all later logs
 * to standard output, prints the price JSON, and buys each SKU named in the system property buy.
 */
package com.lanvaria.project.makeover.fashiondesign.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start (-Dtest=Start): after the manifest's application, launches the screen as the game. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Launches the activity that the package manager resolves, through onResume and billing set-up. */
    static MainActivity launch(String commandLine) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cast to MainActivity below throws if the manifest's launcher is another class.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity game = (MainActivity) Robolectric.buildActivity(screen, launch.putExtra("unity", commandLine)).setup().get();
        // Without this idle, the callbacks posted by GoogleBillingUtil.build would not have run
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void start() throws Exception {
        // These are the entries logged while the application was created, before the stream was
        // set.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        MainActivity game = launch(null);
        System.out.println("getIapJson(): " + game.getIapJson());
        // A missing buy property gives one empty string, so onBuyCoin("") is called once; AppTest
        // expects that to start no purchase. "a,b" gives two purchases, in that order.
        for (String sku : System.getProperty("buy", "").split(",")) {
            game.onBuyCoin(sku);
        }
    }
}
