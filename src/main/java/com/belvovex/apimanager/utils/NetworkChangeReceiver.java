package com.belvovex.apimanager.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvovex.apimanager.utils.metrics.MetricKeys;

/**
 * Registered for connectivity changes: keeps the network type and operator name of the metrics
 * pivots up to date, the operator name only for a mobile network.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String networkType = NetworkUtils.getNetworkType(context);
        MetricKeys.setNetworkType(networkType);
        if (networkType != null && !networkType.equals("wifi") && !networkType.equals("-")) {
            MetricKeys.setNetworkOperatorName(NetworkUtils.getNetworkOperatorName(context));
        } else {
            MetricKeys.setNetworkOperatorName(null);
        }
    }
}
