/*
 * Callbacks for the three outcomes of a payment: success, error or cancel.
 */
package com.ixberio.name.listener;

public interface PayResultListener {
    void onPaySuccess();

    void onPayError();

    void onPayCancel();
}
