/*
 * Classifies the connection as WIFI, MOBILE or NONE from ConnectivityManager's per-type
 * NetworkInfo. getInstance keeps one instance bound to the first Context it receives.
 * getConnectState also leaves the last-read states in the public fields.
 */
package com.evnenor.phone.designer.notification.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类名: NetWorkUtils.java
 * 说明: 判断网络是否连接
 */
public class NetWorkUtils {

    public static NetWorkUtils mNetWorkUtils = null;

    private Context mContext;

    /**
     * Both hold the states from the most recent getConnectState call, and stay null before the
     * first call.
     */
    public NetworkInfo.State wifiState = null;
    public NetworkInfo.State mobileState = null;

    public NetWorkUtils(Context context) {
        this.mContext = context;
    }

    public NetWorkUtils() {

    }

    /**
     * A later Context is ignored. An instance made with the no-argument constructor has no
     * Context, so only context-built instances can call getConnectState.
     */
    public static NetWorkUtils getInstance(Context context) {
        if (mNetWorkUtils == null) {
            mNetWorkUtils = new NetWorkUtils(context);
        }
        return mNetWorkUtils;
    }

    public enum NetWorkState {
        WIFI, MOBILE, NONE
    }

    public NetWorkState getConnectState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getActiveNetworkInfo();
        // A device without wifi or without a mobile radio has no info for it, and its state stays null.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiState = wifiInfo == null ? null : wifiInfo.getState();
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mobileState = mobileInfo == null ? null : mobileInfo.getState();
        // Checks in order: wifi not connected with mobile connected gives MOBILE; both present
        // with neither connected gives NONE; wifi connected gives WIFI even when mobile is also
        // connected. Anything else gives NONE. Example: a device with no wifi info (null) and
        // mobile CONNECTED falls through to NONE.
        if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            return NetWorkState.MOBILE;
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            return NetWorkState.NONE;
        } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
            return NetWorkState.WIFI;
        }
        return NetWorkState.NONE;
    }

}
