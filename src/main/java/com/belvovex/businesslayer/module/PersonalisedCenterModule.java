/*
 * Issues the personalised-center requests (browse history, buy-it-again, price drops and several
 * recommendation lists), plus a resend of an auto-login request that has already been built. Each
 * list method fills a request object with a customer or guest identifier, a page size or item cap
 * and, in most methods, an offers flag. It wraps that object with URLSerializer and JsonParser via
 * getServiceDescription, gets a ServiceBase from SqApiManager, and sends it through performApiCall
 * with this module as the listener. Five of the six list calls put the "etag" policy in their
 * identifier. Buy-it-again instead uses "noPolicy" and sets an "etag" cache key on the service
 * itself.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.personalisedcenter.BrowseHistoryRequestObject;
import com.belvovex.apimanager.request.personalisedcenter.BuyItAgainRequest;
import com.belvovex.apimanager.request.personalisedcenter.PcRecommendationCategoryRequestObject;
import com.belvovex.apimanager.response.personalisedcenter.BrandRecommendationResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.BrowseHistoryResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.BuyItAgainResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.ItemComplimentaryResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.ItemRecommendationResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.personalisedcenter.BrowseHistoryService;
import com.belvovex.apimanager.services.personalisedcenter.BuyItAgainService;
import com.belvovex.apimanager.services.personalisedcenter.ItemComplimentaryService;
import com.belvovex.apimanager.services.personalisedcenter.PCRecommendationCategoryServices;
import com.belvovex.apimanager.services.personalisedcenter.PriceDropService;
import com.belvovex.apimanager.services.personalisedcenter.RecommendationCategoryItemService;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class PersonalisedCenterModule extends BaseModule{
    /**
     * Returns a new module on every call rather than one shared instance. Callers therefore share
     * no module object through this method.
     */
    public static PersonalisedCenterModule getInstance() {
        return new PersonalisedCenterModule();
    }




    /**
     * Resends an existing request. Its request id must be a RequestIdentifier, or the cast throws
     * ClassCastException. That identifier's description selects the ServiceBase, and the original
     * Request object goes to the five-argument performApiCall together with the identifier.
     */
    public void autoLoginApiRequest(Context context, Request customAutoLoginRequest) {
        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        RequestIdentifier requestIdentifier = (RequestIdentifier) customAutoLoginRequest.getRequestId();
        ServiceBase sqServiceDescription = sharedInstance.getServiceBase(requestIdentifier.getDescription());
        performApiCall(context, requestIdentifier, sqServiceDescription, customAutoLoginRequest, this);
    }


    /**
     * Pages through browse history ten entries at a time. offset becomes start, so offset 20 sends
     * start 20 with limit 10. guestToken is sent as the customer id, and the identifier carries
     * the "etag" policy.
     */
    public void getBrowseHistoryModule(Object caller, Context context, String guestToken, int offset, boolean inOffers, OnBusinessResponseHandler onBusinessResponseHandler) {
        BrowseHistoryRequestObject browseHistoryRequestObject = new BrowseHistoryRequestObject();
        browseHistoryRequestObject.setId_cust(guestToken);
        browseHistoryRequestObject.setLimit(10);
        browseHistoryRequestObject.setStart(offset);
        // inclusive_ifd is set to 1 only when inOffers is true. Otherwise the request object's
        // default value is left in place.
        if (inOffers)
            browseHistoryRequestObject.setInclusive_ifd(1);

        SQServiceDescription sqServiceDescription = getServiceDescription(browseHistoryRequestObject, BrowseHistoryResponseObject.class, BrowseHistoryService.class, URLSerializer.class, JsonParser.class);
        ServiceBase browseHistoryService = SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "etag"), browseHistoryService, this);


    }

    /**
     * Uses the same paging as browse history (limit 10, start taken from offset, guestToken as
     * customer id), with inclusive_ifd set to 1 on every call.
     */
    public void getBuyItAgainModule(Object caller, Context context, String guestToken, int offset, boolean inOffers, OnBusinessResponseHandler onBusinessResponseHandler) {
        BuyItAgainRequest becauseViewdRequest = new BuyItAgainRequest();
        becauseViewdRequest.setCustomer_id(guestToken);
        becauseViewdRequest.setLimit(10);
        becauseViewdRequest.setStart(offset);
        becauseViewdRequest.setInclusive_ifd(1);
        SQServiceDescription sqServiceDescription = getServiceDescription(becauseViewdRequest, BuyItAgainResponseObject.class, BuyItAgainService.class, URLSerializer.class, JsonParser.class);
        ServiceBase buyItAgainService = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // The "etag" cache key goes directly onto the ServiceBase, while the identifier built
        // below carries "noPolicy".
        buyItAgainService.setSouqCacheKey("etag");
        performApiCall(context,getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), buyItAgainService, this);
    }

    /**
     * Fetches up to nine items from ItemComplimentaryService for the customer, tagged with the
     * campaign "test". It shares ItemComplimentaryResponseObject with getPriceDropModule but calls
     * a different service class.
     */
    public void getDeepLinkRecommendationModule(Object caller, Context context, String customerId, boolean isInOffers, OnBusinessResponseHandler responseHandler) {
        PcRecommendationCategoryRequestObject recommendationCategoryRequestObject = new PcRecommendationCategoryRequestObject();
        recommendationCategoryRequestObject.setCustomer_id(customerId);
        recommendationCategoryRequestObject.setMax_items("9");
        recommendationCategoryRequestObject.setUtm_campaign("test");
        if (isInOffers)
            recommendationCategoryRequestObject.setInclusive_ifd(1);

        SQServiceDescription sqServiceDescription = getServiceDescription(recommendationCategoryRequestObject, ItemComplimentaryResponseObject.class, ItemComplimentaryService.class, URLSerializer.class, JsonParser.class);
        ServiceBase itemComplimentaryService = SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, responseHandler, "etag"), itemComplimentaryService, this);
    }

    /**
     * Brand recommendations: maxItems is passed through as a string, unparsed, instead of the
     * fixed "9" used by the deep-link and price-drop calls. The reply is parsed into
     * BrandRecommendationResponseObject.
     */
    public void getPCRecommendationBrandCategory(Object caller, Context context, String customerId, String maxItems, boolean isInOffers, OnBusinessResponseHandler responseHandler) {
        PcRecommendationCategoryRequestObject recommendationCategoryRequestObject = new PcRecommendationCategoryRequestObject();
        recommendationCategoryRequestObject.setCustomer_id(customerId);
        recommendationCategoryRequestObject.setMax_items(maxItems);
        recommendationCategoryRequestObject.setUtm_campaign("test");
        if (isInOffers)
            recommendationCategoryRequestObject.setInclusive_ifd(1);
        SQServiceDescription sqServiceDescription = getServiceDescription(recommendationCategoryRequestObject, BrandRecommendationResponseObject.class, PCRecommendationCategoryServices.class, URLSerializer.class, JsonParser.class);
        ServiceBase pcRecommendationCategoryService = SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, responseHandler, "etag"), pcRecommendationCategoryService, this);
    }

    /**
     * Builds the same request as the brand call but sends it to RecommendationCategoryItemService
     * and parses the reply into ItemRecommendationResponseObject.
     */
    public void getPCRecommendationItemCategory(Object caller, Context context, String customerId, String maxItems, boolean isInOffers, OnBusinessResponseHandler responseHandler) {
        PcRecommendationCategoryRequestObject recommendationCategoryRequestObject = new PcRecommendationCategoryRequestObject();
        recommendationCategoryRequestObject.setCustomer_id(customerId);
        recommendationCategoryRequestObject.setMax_items(maxItems);
        recommendationCategoryRequestObject.setUtm_campaign("test");
        if (isInOffers)
            recommendationCategoryRequestObject.setInclusive_ifd(1);
        SQServiceDescription sqServiceDescription = getServiceDescription(recommendationCategoryRequestObject, ItemRecommendationResponseObject.class, RecommendationCategoryItemService.class, URLSerializer.class, JsonParser.class);
        ServiceBase pcItemRecommendationCategoryService = SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, responseHandler, "etag"), pcItemRecommendationCategoryService, this);
    }

    /**
     * Fetches up to nine price-drop items tagged with the campaign "test". The reply is parsed
     * into the same response class the deep-link call uses, with the "etag" policy in the
     * identifier.
     */
    public void getPriceDropModule(Object caller, Context context, String customerId, boolean isInOffers, OnBusinessResponseHandler responseHandler) {
        PcRecommendationCategoryRequestObject recommendationCategoryRequestObject = new PcRecommendationCategoryRequestObject();
        recommendationCategoryRequestObject.setCustomer_id(customerId);
        recommendationCategoryRequestObject.setMax_items("9");
        recommendationCategoryRequestObject.setUtm_campaign("test");
        if (isInOffers)
            recommendationCategoryRequestObject.setInclusive_ifd(1);

        SQServiceDescription sqServiceDescription = getServiceDescription(recommendationCategoryRequestObject, ItemComplimentaryResponseObject.class, PriceDropService.class, URLSerializer.class, JsonParser.class);
        ServiceBase priceDropService = SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, responseHandler, "etag"), priceDropService, this);
    }
}
