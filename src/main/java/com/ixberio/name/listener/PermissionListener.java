/*
 * Callbacks reporting whether a permission request succeeded or failed.
 */
package com.ixberio.name.listener;

public interface PermissionListener {

    void onSucceed();

    void onFailed();

}
