// Stand-in for the maker's modified Volley (not served anywhere): loads images through a request queue, keeping decoded bitmaps in memory.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class ImageLoader {
    public static final int CACHE_SIZE_BYTES = 8 * 1024 * 1024;

    public final RequestQueue mRequestQueue;
    /**
     * Bitmaps go into this built-in 8 MiB LruCache, unlike Volley's ImageLoader, which takes a
     * caller-supplied ImageCache.
     */
    public final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(CACHE_SIZE_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageLoader(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public Bitmap getCached(String url, int maxWidth, int maxHeight) {
        return mCache.get(cacheKey(url, maxWidth, maxHeight));
    }

    /** Fetches the image and caches it; the returned request can be cancelled. */
    public Request<Bitmap> load(final String url, final int maxWidth, final int maxHeight,
                                final Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        Response.Listener<Bitmap> caching = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Object requestId, Request request, Bitmap response, String etag) {
                mCache.put(cacheKey(url, maxWidth, maxHeight), response);
                listener.onResponse(requestId, request, response, etag);
            }
        };
        // Identical loads already in flight are not merged, as Volley's ImageLoader does.
        return mRequestQueue.add(new ImageRequest(url, caching, maxWidth, maxHeight, null, errorListener));
    }

    public static String cacheKey(String url, int maxWidth, int maxHeight) {
        return maxWidth + "x" + maxHeight + ":" + url;
    }
}
