package com.belvovex.apimanager.utils;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.OkHttp3Stack;
import com.belvovex.apimanager.R;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app's request queues: one that trusts only the pinned certificates (res/raw) and one with the
 * platform's trust, each sending through OkHttp3Stack on DEFAULT_THREAD_POOL_SIZE threads.
 */
public class VolleyRequestQueue {

    public static VolleyRequestQueue instance;

    public RequestQueue pinnedQueue;
    public OkHttp3Stack pinnedStack;
    public RequestQueue defaultQueue;
    public OkHttp3Stack defaultStack;

    public static synchronized VolleyRequestQueue getInstance() {
        if (instance == null) {
            instance = new VolleyRequestQueue();
        }
        return instance;
    }

    /** The queue is made on first use of each pinning choice and kept. */
    public synchronized RequestQueue getRequestQueue(Context context, boolean sslPinningRequired) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Cache cache = new Cache(new File(appContext.getCacheDir(), "volley"));
        if (sslPinningRequired) {
            if (pinnedQueue == null) {
                pinnedStack = new OkHttp3Stack(appContext, getPinnedSocketFactory(appContext));
                pinnedQueue = new RequestQueue(cache, pinnedStack, Constants.DEFAULT_THREAD_POOL_SIZE);
            }
            return pinnedQueue;
        }
        if (defaultQueue == null) {
            defaultStack = new OkHttp3Stack(appContext, null);
            defaultQueue = new RequestQueue(cache, defaultStack, Constants.DEFAULT_THREAD_POOL_SIZE);
        }
        return defaultQueue;
    }

    /** Cancels the requests with this tag in both queues, and their HTTP calls. */
    public synchronized void cancelAll(Object tag) {
        if (pinnedQueue != null) {
            pinnedQueue.cancelAll(tag);
            pinnedStack.cancelAll(tag);
        }
        if (defaultQueue != null) {
            defaultQueue.cancelAll(tag);
            defaultStack.cancelAll(tag);
        }
    }

    /**
     * A socket factory that trusts only the certificates in res/raw. Null (the platform's trust)
     * when they can't be read.
     */
    public static SSLSocketFactory getPinnedSocketFactory(Context context) {
        int[] certificates = {R.raw.amazon_root_ca1, R.raw.shield_intermediate_amazon, R.raw.souq_com};
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            Resources resources = context.getResources();
            for (int i = 0; i < certificates.length; i++) {
                try (InputStream in = resources.openRawResource(certificates[i])) {
                    Certificate certificate = certificateFactory.generateCertificate(in);
                    keyStore.setCertificateEntry("pinned" + i, certificate);
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
