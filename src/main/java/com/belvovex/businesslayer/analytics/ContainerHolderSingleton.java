package com.belvovex.businesslayer.analytics;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Holds the GTM container holder that GTMUtils.initializeGTM loaded, for the trackers to refresh.
 */
public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    private ContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
