/*
 * Reports connectivity changes to a listener as an integer network type. The two-argument
 * constructor registers the receiver on its context for the system connectivity action and one
 * custom action, and unregister removes it from that same context. Each broadcast recomputes
 * currentNetwork in onReceive and passes it to the listener if one is set. The no-argument
 * constructor registers nothing and leaves listener and context null, so unregister does nothing
 * for it.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 网络状态改变广播
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    public NetworkStateListener listener;
    private Context context;
    /**
     * Holds ConnectivityManager.TYPE_MOBILE or TYPE_WIFI while connected and -1 when not. It
     * starts at 0, which is the same value as TYPE_MOBILE.
     */
    public int currentNetwork;

    public NetworkStateReceiver() {
        super();
    }

    public NetworkStateReceiver(Context context, NetworkStateListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Broadcasts carrying this custom action also run onReceive and recompute the state.
        intentFilter.addAction("com.cloudquestionbank_maccounting");
        this.context.registerReceiver(this, intentFilter);
    }

    /**
     * 注销广播
     */
    public void unregister() {
        // Exceptions, such as the one thrown when the receiver is not registered, are caught and
        // printed, so a second call does not crash.
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//通过ConnectivityManager这个类来获取当前网络信息
        if (connectivityManager == null) {
            return;
        }

        NetworkInfo mobNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When the active network is connected but neither the mobile nor the Wi-Fi entry reports
        // connected, currentNetwork keeps its previous value, and that value is still sent to the
        // listener.
        if (networkInfo != null && networkInfo.isConnected()) {
            // Mobile wins when both report connected; a network type unknown to the device counts
            // as not connected.
            if (mobNetworkInfo != null && mobNetworkInfo.isConnected()) {
                currentNetwork = ConnectivityManager.TYPE_MOBILE;
            } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                currentNetwork = ConnectivityManager.TYPE_WIFI;
            }
        } else {
            currentNetwork = -1;
        }
        if (listener != null) {
            listener.onNetworkChanged(currentNetwork);
        }
    }

    /**
     * 网络状态改变回调
     */
    public interface NetworkStateListener {
        /**
         * @param netWorkState 当前连接网络
         */
        void onNetworkChanged(int netWorkState);
    }

}
