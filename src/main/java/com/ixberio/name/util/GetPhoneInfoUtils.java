package com.ixberio.name.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixberio.name.BuildConfig;

/**
 * The app's channel and version code, sent to the backend with the start-up requests.
 */
public class GetPhoneInfoUtils {

    /** The channel is the build's flavor. */
    public static String getChannelName(Context context) {
        return BuildConfig.FLAVOR;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_CODE;
        }
    }
}
