// Stand-in for Google Tag Manager's TagManager (play-services-tagmanager is not served): loads a container from the bundled raw resource and keeps one in-memory DataLayer.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

public class TagManager {

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /** Loads the container from the bundled default resource; the result reaches the callback on the main looper. */
    public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
        return new ContainerPendingResult(load(containerId, defaultContainerResourceId), new Handler(Looper.getMainLooper()));
    }

    /** Loads the container from the bundled default resource (no newer one can be fetched); the result reaches the callback through the given handler. */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId, Handler handler) {
        return new ContainerPendingResult(load(containerId, defaultContainerResourceId), handler);
    }

    private ContainerHolder load(String containerId, int resourceId) {
        return new ContainerHolder(Container.fromResource(context, containerId, resourceId));
    }

    static class ContainerPendingResult extends PendingResult<ContainerHolder> {

        private final ContainerHolder holder;
        private final Handler handler;
        private boolean canceled;

        ContainerPendingResult(ContainerHolder holder, Handler handler) {
            this.holder = holder;
            this.handler = handler;
        }

        @Override
        public ContainerHolder await() {
            return holder;
        }

        @Override
        public ContainerHolder await(long time, TimeUnit unit) {
            return holder;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super ContainerHolder> callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResult(holder);
                    }
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
