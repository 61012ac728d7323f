/*
 * Holds the details of one request as public mutable fields: a tag, a cache response, a response
 * handler, a request id, a URI, a cache key and a service description. Each setter stores the
 * reference it is given and each getter returns it unchanged. Nothing is checked or copied, so
 * null and shared objects are kept as they are.
 */
package com.belvovex.businesslayer.cache;

import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.businesslayer.module.BaseModule;

public class RequestIdentifier {

    public String tag;

    public CacheResponse cacheResponse;

    /**
     * The handler type is the callback interface nested in BaseModule.
     */
    public BaseModule.OnBusinessResponseHandler handler;

    /**
     * Typed as Object, so any value can serve as the id, and readers must cast it back to the type
     * the writer used.
     */
    public Object requestId;

    public String requestUri;

    public String cacheKey;

    public SQServiceDescription description;

    /********************************************************************************
     *                               Getters and setters
     *******************************************************************************/

    public String getCacheKey() {
        return cacheKey;
    }

    public CacheResponse getCacheResponse() {
        return cacheResponse;
    }

    public SQServiceDescription getDescription() {
        return description;
    }

    public BaseModule.OnBusinessResponseHandler getHandler() {
        return handler;
    }

    public Object getRequestId() {
        return requestId;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public String getTag() {
        return tag;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCacheResponse(CacheResponse cacheResponse) {
        this.cacheResponse = cacheResponse;
    }

    public void setDescription(SQServiceDescription description) {
        this.description = description;
    }

    public void setHandler(BaseModule.OnBusinessResponseHandler handler) {
        this.handler = handler;
    }

    public void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    public void setRequestUri(String requestUri) {
        this.requestUri = requestUri;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
