/*
 * Reads one customer attribute, named by mKeyName, for the current account on a background thread
 * and passes its text to the OnFetch listener on the UI thread. doInBackground queries
 * CustomerAttributeStore and onPostExecute forwards the result, so the caller supplies a key and a
 * listener and then calls execute.
 */
package com.belvovex.app.map.worker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPFuture;

public class NameFetcher extends AsyncTask<Void, Void, String> {

    public final static String TAG = NameFetcher.class.getName();
    public final MAPAccountManager mAccountManager;
    public final Context mContext;
    public final OnFetch mOnFetch;
    public String mKeyName;

    public interface OnFetch {
        public void onFetch(String value);
    }

    /**
     * Leaves mKeyName null, so the attribute requested is whatever the public mKeyName field holds
     * when doInBackground runs.
     */
    public NameFetcher(Context cxt, MAPAccountManager manager, OnFetch onFetch) {
        mContext = cxt;
        mAccountManager = manager;
        mOnFetch = onFetch;
    }

    public NameFetcher(Context cxt, MAPAccountManager manager, OnFetch onFetch, String keyName) {
        mContext = cxt;
        mAccountManager = manager;
        mOnFetch = onFetch;
        mKeyName = keyName;
    }

    @Override
    public String doInBackground(final Void... params) {

        final CustomerAttributeStore customerAttributeStore = CustomerAttributeStore
                .getInstance(mContext);

        try {
            MAPFuture<Bundle> future = customerAttributeStore.getAttribute(
                    mAccountManager.getAccount(), mKeyName, null);
            // Checks the future, then its Bundle, then the "value_key" entry, calling future.get()
            // again at each step; each call blocks until the lookup finishes.
            if (future != null && future.get() != null
                    && future.get().getString("value_key") != null) {
                return future.get().getString(
                        "value_key");
            }

        } catch (Exception e) {
        }
        // Any exception from the lookup is swallowed, so a failure and a missing value both reach
        // the listener as an empty string.
        return "";
    }

    @Override
    public void onPostExecute(String result) {
            mOnFetch.onFetch(result);
        super.onPostExecute(result);
    }

}
