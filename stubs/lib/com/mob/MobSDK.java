/*
 * Stand-in for MobSDK (MobTech's SDK, not served here), written from this app's calls: it keeps
 * the application context that the app's Application initialises it with.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
