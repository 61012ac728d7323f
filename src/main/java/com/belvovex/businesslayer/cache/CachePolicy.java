package com.belvovex.businesslayer.cache;

import java.io.Serializable;

/**
 * Cache rule for one cache key: policy 0 serves the cached response until its write time plus
 * expiry (milliseconds), 1 always calls the API with the cached etag. Serializable because the
 * policy map is written to the cache folder.
 */
public class CachePolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    private int policy;
    private long expiry;

    public int getPolicy() {
        return policy;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
