/*
 * Builds a request for campaigns with status "running" and sends it through the shared API
 * manager, with this module as the callback for the response. The request is wrapped in a service
 * description that pairs it with the campaigns response type, the campaigns service, URL
 * serialization and JSON parsing. The shorter overload passes an empty group. FashionApiRequestId
 * is a mutable holder for a request id and one extra int.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.DealCampaignsRequestObject;
import com.belvovex.apimanager.response.DealCampaignsResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.services.DealCampaignsNewService;

public class FashionModule extends BaseModule {
    public static int FASHION_ID;
    public static final String KEY = "key";
    public static final String VALUE = "value";

    public void getDodFashion(Object obj, Context context, int page, int show, OnBusinessResponseHandler handler) {
        // Passes an empty string as the group, so the request carries an empty group value rather
        // than null.
        getDodFashion(obj, context, page, show, "", handler);
    }

    /**
     * Requests only campaigns with status "running". page and show are sent as the request's page
     * and show values, both passed through unchecked.
     */
    public void getDodFashion(Object obj, Context context, int page, int show, String group, OnBusinessResponseHandler handler) {
        DealCampaignsRequestObject dealCampaignsRequestObject = new DealCampaignsRequestObject();
        dealCampaignsRequestObject.setFormat("json");
        dealCampaignsRequestObject.setPage(page);
        dealCampaignsRequestObject.setShow(show);
        dealCampaignsRequestObject.setStatus("running");
        dealCampaignsRequestObject.setGroup(group);
        // The service description ties the request to the response type, service class, serializer
        // and parser that the API manager uses for this call.
        SQServiceDescription serviceDescription = getServiceDescription(dealCampaignsRequestObject, DealCampaignsResponseObject.class, DealCampaignsNewService.class, URLSerializer.class, JsonParser.class);
        // The identifier is built with the "noPolicy" string, unlike the "etag" string used for
        // the force-upgrade call.
        performApiCall(context, getIdentifier(obj, serviceDescription, handler, "noPolicy"), SqApiManager.getSharedInstance().getServiceBase(serviceDescription), this);
    }

    public static class FashionApiRequestId {
        public int extraValue;
        public int requestId;

        /**
         * Only requestId is set here; extraValue stays 0 until setExtraValue is called.
         */
        public FashionApiRequestId(int i) {
            this.requestId = i;
        }

        public int getRequestId() {
            return this.requestId;
        }

        public void setRequestId(int i) {
            this.requestId = i;
        }

        public int getExtraValue() {
            return this.extraValue;
        }

        public void setExtraValue(int i) {
            this.extraValue = i;
        }
    }
}
