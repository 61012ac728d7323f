// Stand-in for the maker's modified Volley (not served anywhere): sends requests on a small thread pool and delivers on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.NetworkError;
import com.belvovex.apimanager.exception.NoConnectionError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.exception.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    public final Cache mCache;
    public final BaseHttpStack mStack;
    public final ThreadPoolExecutor mExecutor;
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    public final AtomicInteger mSequenceGenerator = new AtomicInteger();

    /**
     * Requests begin running as soon as they are added, and pool threads end after 60 idle
     * seconds, unlike Volley, whose RequestQueue sends nothing until start() is called and whose
     * dispatcher threads run until stop().
     */
    public RequestQueue(Cache cache, BaseHttpStack stack, int threadPoolSize) {
        mCache = cache;
        mStack = stack;
        final AtomicInteger threadCount = new AtomicInteger();
        mExecutor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 60L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Volley-" + threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request; higher priorities are taken first, equal ones in the order added. */
    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        request.mSequence = mSequenceGenerator.incrementAndGet();
        request.addMarker("add-to-queue", false);
        // Every request goes straight to the network, unlike Volley, which first looks in the
        // cache and answers a fresh entry without any network call.
        mExecutor.execute(new NetworkTask(request));
        return request;
    }

    /** Cancels every queued or running request whose tag equals tag; none of them is delivered. */
    public void cancelAll(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    /** Called by Request.finish. */
    public void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    public class NetworkTask implements Runnable, Comparable<NetworkTask> {
        public final Request request;

        public NetworkTask(Request<?> request) {
            this.request = request;
        }

        @Override
        public void run() {
            perform(request);
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(NetworkTask other) {
            return request.compareTo(other.request);
        }
    }

    public <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            request.finish("network-discard-cancelled", false);
            return;
        }
        request.addMarker("network-queue-take", true);
        final long startMs = SystemClock.elapsedRealtime();
        NetworkResponse networkResponse;
        try {
            networkResponse = fetchWithRetries(request, startMs);
        } catch (SQException | RuntimeException failure) {
            SQException error = failure instanceof SQException ? (SQException) failure : new SQException(failure);
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled", false);
                return;
            }
            error.setNetworkTimeMs(SystemClock.elapsedRealtime() - startMs);
            postError(request, request.parseNetworkError(error));
            return;
        }
        request.addMarker("network-http-complete", true);

        Response<T> parsed;
        try {
            parsed = request.parseNetworkResponse(networkResponse);
        } catch (RuntimeException e) {
            parsed = Response.error(new ApiParsingException(e, String.valueOf(e)));
        }
        final Response<T> response = parsed;
        request.addMarker("network-parse-complete", true);
        if (response == null || !response.isSuccess()) {
            SQException error = response == null ? new SQException("No response parsed") : response.error;
            error.setNetworkTimeMs(networkResponse.networkTimeMs);
            postError(request, error);
            return;
        }
        // A reply is cached only when it carries an ETag, unlike Volley, which caches any parsed
        // cache entry of a request that should be cached.
        if (request.shouldCache() && !networkResponse.notModified
                && response.cacheEntry != null && response.cacheEntry.etag != null) {
            mCache.put(request.getCacheKey(), response.cacheEntry);
            request.addMarker("network-cache-written", true);
        }
        request.setCacheEntry(response.cacheEntry);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery", false);
                    return;
                }
                request.markDelivered();
                request.deliverResponse(response.result);
                request.finish("done", true);
            }
        });
    }

    /** Attempts that time out are repeated while the request's retry policy allows. */
    public NetworkResponse fetchWithRetries(Request<?> request, long startMs) throws SQException {
        while (true) {
            try {
                return fetch(request, startMs);
            } catch (SocketTimeoutException e) {
                if (request.isCanceled()) {
                    throw new NetworkError(e);
                }
                request.addMarker("socket-timeout-retry", false);
                request.getRetryPolicy().retry(new TimeoutError(e));
            } catch (ConnectException | UnknownHostException | NoRouteToHostException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            }
        }
    }

    /**
     * One attempt. A 304 is answered from the cache entry of the request's cache key; a status
     * outside 2xx becomes AuthFailureError (401, 403) or ServerError, carrying the reply.
     */
    public NetworkResponse fetch(Request<?> request, long startMs) throws IOException, SQException {
        Map<String, String> additionalHeaders = new HashMap<String, String>();
        Cache.Entry cached = request.shouldCache() ? mCache.get(request.getCacheKey()) : null;
        // Only If-None-Match is added, unlike Volley's BasicNetwork, which also sends
        // If-Modified-Since from the cached Last-Modified value.
        if (cached != null && cached.etag != null && !request.getEtagHeaders().containsKey("If-None-Match")) {
            additionalHeaders.put("If-None-Match", cached.etag);
        }
        HttpResponse httpResponse = mStack.executeRequest(request, additionalHeaders);
        int statusCode = httpResponse.getStatusCode();
        request.setStatusCode(statusCode);

        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : httpResponse.getHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        byte[] data = readBody(httpResponse.getContent());
        long networkTimeMs = SystemClock.elapsedRealtime() - startMs;

        if (statusCode == 304 && cached != null) {
            Map<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            merged.putAll(cached.responseHeaders);
            merged.putAll(headers);
            return new NetworkResponse(statusCode, cached.data, merged, true, networkTimeMs);
        }
        NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers, statusCode == 304, networkTimeMs);
        if (statusCode < 200 || statusCode > 299) {
            // A 401 or 403 fails at once, unlike Volley's BasicNetwork, which passes auth failures
            // to the retry policy before giving up.
            if (statusCode == 401 || statusCode == 403) {
                throw new AuthFailureError(networkResponse);
            }
            throw new ServerError(networkResponse);
        }
        return networkResponse;
    }

    public static byte[] readBody(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void postError(final Request<?> request, final SQException error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery", false);
                    return;
                }
                request.markDelivered();
                request.deliverError(error);
                request.finish("done", true);
            }
        });
    }
}
