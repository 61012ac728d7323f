package com.belvovex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Bridges the service's ResultReceiver results to a callback that can be swapped. While no
 * callback is set, results are dropped.
 */
public class CBTDocUploadStatusHelper extends ResultReceiver {
    public CBTDocUploadStatusCallback mUploadStatusCallback;

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     */
    public CBTDocUploadStatusHelper(Handler handler) {
        super(handler);
    }


    public CBTDocUploadStatusCallback getUploadStatusCallback() {
        return mUploadStatusCallback;
    }

    /**
     * Pass null to detach. Results that arrive while detached are not queued.
     */
    public void setUploadStatusCallback(CBTDocUploadStatusCallback uploadStatusCallback) {
        this.mUploadStatusCallback = uploadStatusCallback;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (getUploadStatusCallback() != null) {
            getUploadStatusCallback().onReceiveResult(resultCode, resultData);
        }
    }

    public interface CBTDocUploadStatusCallback {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
