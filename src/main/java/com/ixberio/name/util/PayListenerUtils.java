/*
 * Payment code calls addSuccess, addError or addCancel from any thread; post moves the call onto
 * the main looper, where every listener registered when the posted task runs is told. Screens
 * register with addListener and must call removeListener, since the instance keeps a strong
 * reference to each listener until then.
 */
package com.ixberio.name.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixberio.name.listener.PayResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each payment result to every registered screen, on the main thread. One per running app.
 */
public class PayListenerUtils {
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;
    private static final int CANCEL = 2;
    private static PayListenerUtils sInstance;
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<PayResultListener> mListeners = new ArrayList<>();

    private PayListenerUtils(Context appContext) {
        mAppContext = appContext;
    }

    public static synchronized PayListenerUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and listeners added to the old
        // one are not carried over.
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new PayListenerUtils(appContext);
        }
        return sInstance;
    }

    public void addListener(PayResultListener listener) {
        // Duplicate adds are ignored, judged by equals, so a listener is told once per result.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(PayResultListener listener) {
        mListeners.remove(listener);
    }

    public void addSuccess() {
        post(SUCCESS);
    }

    public void addError() {
        post(ERROR);
    }

    public void addCancel() {
        post(CANCEL);
    }

    private void post(final int result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so a listener may remove itself in its callback without
                // breaking the loop.
                for (PayResultListener listener : new ArrayList<>(mListeners)) {
                    if (result == SUCCESS) {
                        listener.onPaySuccess();
                    } else if (result == ERROR) {
                        listener.onPayError();
                    } else {
                        listener.onPayCancel();
                    }
                }
            }
        });
    }
}
