// Stand-in for Google Tag Manager's ContainerHolder: holds the container loaded from the bundled resource; the status tells whether it loaded.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result, Releasable {

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    private Container container;
    private ContainerAvailableListener listener;

    ContainerHolder(Container container) {
        this.container = container;
    }

    @Override
    public Status getStatus() {
        return container != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR);
    }

    public Container getContainer() {
        return container;
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }

    /** No server to fetch a newer container from: the bundled one stays. */
    public void refresh() {
    }

    @Override
    public void release() {
        container = null;
        listener = null;
    }
}
