// Stand-in for the ad SDK: it logs what it is told.
package com.fineboost.core.plugin;

import android.app.Activity;
import android.util.Log;

public class BaseAgent {

    public static void onResume(Activity activity) {
        Log.i("BaseAgent", "onResume " + activity.getLocalClassName());
    }
}
