/*
 * Result of CacheManager.getFromCache: whether to call the API, which cached response to use, and
 * the etag read from the cached file; the fields are public as well as reachable through
 * accessors.
 */
package com.belvovex.businesslayer.cache;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

public class CacheResponse {

    public String etag;

    public boolean shouldCallApi;

    public BaseResponseObject responseObject;

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public boolean isShouldCallApi() {
        return shouldCallApi;
    }

    public void setShouldCallApi(boolean shouldCallApi) {
        this.shouldCallApi = shouldCallApi;
    }

    public BaseResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(BaseResponseObject responseObject) {
        this.responseObject = responseObject;
    }
}
