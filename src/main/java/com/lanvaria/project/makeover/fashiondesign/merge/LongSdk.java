package com.lanvaria.project.makeover.fashiondesign.merge;

import android.app.Activity;

import com.lanvaria.project.makeover.fashiondesign.merge.resources.R;

public class LongSdk {

    /** Set by MainActivity.onCreate before billing starts. */
    public static Activity _activity;

    /** The store's signing key that purchases are verified with. */
    public static String GetVerifyPurchaseNotes() {
        return _activity.getString(R.string.PRODUCT_64_KEY);
    }
}
