package com.ixberio.name;

import android.app.Application;

import com.ixberio.name.util.SpUtil;
import com.mob.MobSDK;

/**
 * Hands the app's context to what is reached without one: SpUtil and MobSDK.
 */
public class NameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
        MobSDK.init(this);
    }
}
