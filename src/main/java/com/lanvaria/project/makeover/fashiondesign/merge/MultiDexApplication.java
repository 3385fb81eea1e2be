/*
 * Sets up multidex while the base context is attached, then routes onCreate through a SafeDK
 * DexBridge hook before the framework's own onCreate runs.
 */
package com.lanvaria.project.makeover.fashiondesign.merge;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MultiDexApplication extends Application {

    public static void safedk_MultiDexApplication_onCreate_29dbb3998f0ed5ec9bea04f94644f9af(MultiDexApplication app) {
        app.super$onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both the AndroidX and the legacy support MultiDex installers run, after
        // super.attachBaseContext has set the base context.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/lanvaria/project/makeover/fashiondesign/merge/MultiDexApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        // Runs after appClassOnCreateBefore and reaches Application.onCreate through
        // super$onCreate.
        safedk_MultiDexApplication_onCreate_29dbb3998f0ed5ec9bea04f94644f9af(this);
    }

    private void super$onCreate() {
        super.onCreate();
    }
}
