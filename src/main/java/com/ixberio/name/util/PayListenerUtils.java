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
    private static PayListenerUtils sInstance;
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<PayResultListener> mListeners = new ArrayList<>();

    private PayListenerUtils(Context appContext) {
        mAppContext = appContext;
    }

    public static synchronized PayListenerUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new PayListenerUtils(appContext);
        }
        return sInstance;
    }

    public void addListener(PayResultListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(PayResultListener listener) {
        mListeners.remove(listener);
    }

    public void addSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PayResultListener listener : new ArrayList<>(mListeners)) {
                    listener.onPaySuccess();
                }
            }
        });
    }

    public void addError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PayResultListener listener : new ArrayList<>(mListeners)) {
                    listener.onPayError();
                }
            }
        });
    }

    public void addCancel() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PayResultListener listener : new ArrayList<>(mListeners)) {
                    listener.onPayCancel();
                }
            }
        });
    }
}
