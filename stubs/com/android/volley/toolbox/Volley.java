// Stand-in for the maker's modified Volley (not served anywhere): builds a request queue that sends through OkHttp3Stack.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {
    public static final String DEFAULT_CACHE_DIR = "volley";
    public static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        return new RequestQueue(new Cache(cacheDir), new OkHttp3Stack(context, null), DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }
}
