/*
 * Base for feature modules that turn a service description into a network call with a cache in
 * front. One performApiCall overload builds a fresh request from the identifier's description in
 * SouqRequestDispatcher, and the other reuses a prepared request in SouqCacheDispatcher. Each
 * looks up the cache on a background thread, then on the main thread sends the request with the
 * cached ETag, hands a cached response to the handler, or both. A RequestIdentifier travels as the
 * request id, carrying the caller's id, description, handler, tag and cache state, and network
 * results return through onComplete and onError here.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.toolbox.SouqRequest;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.BaseParser;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.utils.NetworkUtils;
import com.belvovex.businesslayer.cache.CacheManager;
import com.belvovex.businesslayer.cache.CacheResponse;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public abstract class BaseModule implements SqApiManager.OnApiResponseHandler {

    /**
     * Callers receive their own request id, not the RequestIdentifier that wraps it.
     */
    public interface OnBusinessResponseHandler {
        void onComplete(Object requestId, Request request, BaseResponseObject response);

        void onError(Object requestId, Request request, SQException exception);
    }

    @Override
    public void onComplete(Context context, Request request, Object requestId, BaseResponseObject response) {
        // The response is written to the cache before the handler runs; with a null id neither
        // happens.
        if(requestId != null){
            RequestIdentifier identifier = (RequestIdentifier) requestId;
            CacheManager.getInstance().writeIntoCache(context, identifier, response);
            OnBusinessResponseHandler businessLayerResponse = identifier.getHandler();
            if(businessLayerResponse != null)
                businessLayerResponse.onComplete(identifier.getRequestId(), request, response);
        }
    }

    @Override
    public void onError(Object requestId, Request request, SQException e) {
        // Errors reach the handler, but nothing is written to the cache.
        if (requestId != null) {
            OnBusinessResponseHandler businessLayerResponse = ((RequestIdentifier) requestId).getHandler();
            if(businessLayerResponse != null)
                businessLayerResponse.onError(((RequestIdentifier) requestId).getRequestId(), request, e);
        }
    }

    public void performApiCall(Context context, RequestIdentifier requestIdentifier, ServiceBase serviceBase, SqApiManager.OnApiResponseHandler apiResponseHandler ) {
        // The service's allowed network types and the current network are compared as bit masks.
        // With no common bit, for example 0b01 against 0b10, the call is dropped and no handler
        // callback ever runs.
        if( (serviceBase.getCallOnNetworkType() & NetworkUtils.getCurrentNetwork()) == 0 )
            return;
        SouqRequestDispatcher dispatcher = new SouqRequestDispatcher(requestIdentifier, serviceBase, apiResponseHandler);
        dispatcher.execute(context);
    }

    /**
     * Runs the cache lookup off the main thread for a request it builds itself, and passes the
     * lookup result to onPostExecute through the identifier.
     */
    public static class SouqRequestDispatcher extends AsyncTask<Context, Void, SouqRequest> {

        public RequestIdentifier identifier;
        public ServiceBase serviceBase;
        public SqApiManager.OnApiResponseHandler apiResponseHandler;

        public SouqRequestDispatcher(RequestIdentifier requestId, ServiceBase serviceBase, SqApiManager.OnApiResponseHandler apiResponseHandler) {
            this.serviceBase = serviceBase;
            this.apiResponseHandler = apiResponseHandler;
            this.identifier = requestId;
        }

        @Override
        public SouqRequest doInBackground(Context... arg) {
            // A cancelled task returns null, and AsyncTask then calls onCancelled instead of
            // onPostExecute.
            if(isCancelled())
                return null;
            SQServiceDescription description = identifier.getDescription();
            SouqRequest souqRequest = serviceBase.createRequestForServiceDescription(description);
            // Setting the identifier as the request id is how onComplete and onError later recover
            // the handler. The URL is recorded on the identifier before the cache lookup runs.
            souqRequest.setRequestId(identifier);
            identifier.setRequestUri(souqRequest.getUrl());
            CacheResponse cacheResponse = CacheManager.getInstance().getFromCache(arg[0], identifier);
            identifier.setCacheResponse(cacheResponse);
            return souqRequest;
        }

        @Override
        public void onPostExecute(SouqRequest request) {
            if(request != null) {
                RequestIdentifier requestIdentifier = (RequestIdentifier) request.getRequestId();
                CacheResponse response = requestIdentifier.getCacheResponse();
                // The cached result is taken off the identifier once it is read, so the identifier
                // does not hold it after dispatch.
                requestIdentifier.setCacheResponse(null);
                if (response.isShouldCallApi()) {
                    SqApiManager apiManager = SqApiManager.getSharedInstance();
                    request = apiManager.addEtag(request, response.getEtag());

                    OnBusinessResponseHandler onBusinessResponseHandler = requestIdentifier.getHandler();
                    // Tag precedence works as follows: a non-empty identifier tag wins. Otherwise
                    // the tag is the handler's simple class name plus this task's hash code, for
                    // example MyHandler#1234, or TAG when there is no handler.
                    String tagName = "TAG";
                    if (onBusinessResponseHandler != null) {
                        tagName = onBusinessResponseHandler.getClass().getSimpleName() + "#" + this.hashCode();
                    }
                    String tag = requestIdentifier.getTag();
                    if (!TextUtils.isEmpty(tag))
                        tagName = tag;
                    request.setTag(tagName);
                    apiManager.sendAsynchronousRequest(serviceBase, request, apiResponseHandler);

                }
                // This runs whether or not the API was called. With both a cached object and a
                // network call, the handler's onComplete fires twice: first now with the cached
                // object, and later through BaseModule.onComplete.
                if (response.getResponseObject() != null && requestIdentifier.getHandler() != null) {
                    requestIdentifier.getHandler().onComplete(requestIdentifier.getRequestId(), request, response.getResponseObject());
                }
            }
        }
    }

    public void performApiCall(Context context, RequestIdentifier requestIdentifier, ServiceBase serviceBase, Request request, SqApiManager.OnApiResponseHandler apiResponseHandler ) {
        if( (serviceBase.getCallOnNetworkType() & NetworkUtils.getCurrentNetwork() ) == 0 )
            return;
        // Only SouqRequest instances are dispatched; any other request is ignored without a
        // callback.
        if(request instanceof SouqRequest){
            SouqCacheDispatcher dispatcher = new SouqCacheDispatcher(requestIdentifier, serviceBase, (SouqRequest)request, apiResponseHandler);
            dispatcher.execute(context);
        }
    }

    /**
     * Uses the same decision logic as SouqRequestDispatcher but for an already built request, so
     * only the cache lookup runs in the background, and a null lookup result does nothing.
     */
    public static class SouqCacheDispatcher extends AsyncTask<Context, Void, CacheResponse> {

        public SouqRequest souqRequest;
        public RequestIdentifier identifier;
        public ServiceBase serviceBase;
        public SqApiManager.OnApiResponseHandler apiResponseHandler;

        public SouqCacheDispatcher(RequestIdentifier requestIdentifier, ServiceBase serviceBase, SouqRequest souqRequest, SqApiManager.OnApiResponseHandler apiResponseHandler) {
            this.serviceBase = serviceBase;
            this.souqRequest = souqRequest;
            this.apiResponseHandler = apiResponseHandler;
            this.identifier = requestIdentifier;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public CacheResponse doInBackground(Context... arg) {
            if(isCancelled())
                return null;
            return CacheManager.getInstance().getFromCache(arg[0], this.identifier);
        }

        @Override
        public void onPostExecute(CacheResponse response) {
            super.onPostExecute(response);
            if(response != null) {
                if(response.isShouldCallApi()) {
                    SqApiManager apiManager = SqApiManager.getSharedInstance();
                    // addEtag returns the request that is then tagged and sent, so the field is
                    // replaced with it.
                    souqRequest = apiManager.addEtag(souqRequest, response.getEtag());

                    OnBusinessResponseHandler onBusinessResponseHandler = identifier.getHandler();
                    String tagName = "TAG";
                    if (onBusinessResponseHandler != null) {
                        tagName = onBusinessResponseHandler.getClass().getSimpleName() + "#" + this.hashCode();
                    }
                    String tag = identifier.getTag();
                    if (!TextUtils.isEmpty(tag))
                        tagName = tag;
                    souqRequest.setTag(tagName);
                    apiManager.sendAsynchronousRequest(serviceBase, souqRequest, apiResponseHandler);
                }
                if (response.getResponseObject() != null && identifier.getHandler() != null) {
                    identifier.getHandler().onComplete(identifier.getRequestId(), souqRequest, response.getResponseObject());
                }
            }
        }
    }

    /**
     * Closes the cursor if present; any failure while closing is swallowed.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Bundles a request object with the response, service, serializer and parser classes that will
     * handle it.
     */
    public SQServiceDescription getServiceDescription(@NonNull BaseRequestObject requestObject,
                                            @NonNull Class<? extends BaseResponseObject> responseObject,
                                            @NonNull Class<? extends ServiceBase> serviceObject,
                                            @NonNull Class<? extends BaseSerializer> serializerObject,
                                            @NonNull Class<? extends BaseParser> parserObject) {
        return new SQServiceDescription.Builder().setRequestObject(requestObject).setServiceObject(serviceObject).
                setResponseClass(responseObject).setSerializerClass(serializerObject).setParserClass(parserObject).build();
    }

    /**
     * The cachePolicy argument is stored as the identifier's cache key; every module shown passes
     * noPolicy.
     */
    public RequestIdentifier getIdentifier(Object requestId, SQServiceDescription description, BaseModule.OnBusinessResponseHandler handler, String cachePolicy){
        RequestIdentifier identifier = new RequestIdentifier();
        identifier.setRequestId(requestId);
        identifier.setDescription(description);
        identifier.setHandler(handler);
        identifier.setCacheKey(cachePolicy);
        return identifier;
    }
}
