// Stand-in for the maker's modified Volley (not served anywhere): timeout per attempt and how many timed-out attempts are repeated.
package com.android.volley;

import com.belvovex.apimanager.exception.SQException;

public class DefaultRetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    /** The default policy does not retry (ServiceBase gives it to its no-retry services). */
    public static final int DEFAULT_MAX_RETRIES = 0;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    public int mCurrentTimeoutMs;
    public int mCurrentRetryCount;
    public final int mMaxNumRetries;
    public final float mBackoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * Prepares the next attempt: the timeout grows by timeout * multiplier (a multiplier of 0 keeps
     * it). Throws the error back when no attempt is left.
     */
    public void retry(SQException error) throws SQException {
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
