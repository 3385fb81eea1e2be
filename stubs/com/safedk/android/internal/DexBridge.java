// Stand-in for SafeDK's hook into the application: it logs what it is told.
package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
        Log.i("SafeDK", "appClassOnCreateBefore " + application.getClass().getName());
    }
}
