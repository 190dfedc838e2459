package com.android.dongqiudi.library.callback;

/**
 * Hears a logout from the user center.
 */
public interface DqdLogoutCallBack {
    void onLogout();
}
