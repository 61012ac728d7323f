package com.belvovex.businesslayer.module;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.BaseCurationRequestObject;
import com.belvovex.apimanager.request.CurationCampaignOffersRequestNewObject;
import com.belvovex.apimanager.request.CurationCampaignRequestNewObject;
import com.belvovex.apimanager.request.CurationCampaignTagsRequestNewObject;
import com.belvovex.apimanager.request.CurationCampaignsRequestNewObject;
import com.belvovex.apimanager.request.CurationCollectionRequestNewObject;
import com.belvovex.apimanager.request.CurationConfigRequestNewObject;
import com.belvovex.apimanager.request.CurationTagRequestNewObject;
import com.belvovex.apimanager.response.CurationCampaignResponseObject;
import com.belvovex.apimanager.response.CurationCampaignsResponseObject;
import com.belvovex.apimanager.response.CurationCollectionResponseObject;
import com.belvovex.apimanager.response.CurationCollectionsResponseObject;
import com.belvovex.apimanager.response.CurationConfigResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.CurationTagResponseObject;
import com.belvovex.apimanager.response.CurationTagsResponseObject;
import com.belvovex.apimanager.response.CurationTypeLayoutWidgetsResponseObject;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CurationCampaignNewService;
import com.belvovex.apimanager.services.CurationCampaignsNewService;
import com.belvovex.apimanager.services.CurationCollectionNewService;
import com.belvovex.apimanager.services.CurationCollectionsNewService;
import com.belvovex.apimanager.services.CurationConfigNewService;
import com.belvovex.apimanager.services.CurationOffersNewService;
import com.belvovex.apimanager.services.CurationTagNewService;
import com.belvovex.apimanager.services.CurationTagsNewService;
import com.belvovex.apimanager.services.CurationTypeLayoutWidgetsNewService;
import com.belvovex.businesslayer.model.request.ProductSearchParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the list of api calls available for curation api
 */

public class CurationModule extends BaseModule {

    /**
     * KEY and VALUE are the field names of each filter object sent to the offers call. CAMPAIGNS
     * and TAGS are the parent types that tell offers and tags requests what the id refers to.
     */
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String CAMPAIGNS = "campaigns";
    public static final String TAGS = "tags";

    /**
     * Shared, mutable state. Collections, campaigns and widget layout requests read this field
     * when they are built, so the type must be set before those calls. It starts as DEALS.
     */
    public CurationType curationType = CurationType.DEALS;

    /**
     * method for getting the list of collections from the server. It contains the name, description, tags, banners of the given collection
     *
     * @param context         required to determine the type of request
     * @param responseHandler OnBusinessResponseHandler object for callback
     */

    public void getCollections(Object requestIdentifier, Context context, OnBusinessResponseHandler responseHandler) {
        BaseCurationRequestObject requestObject = new BaseCurationRequestObject();
        // Uses the module's current curation type, not a per-call value.
        requestObject.setCurationType(curationType.toString());
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject,
                CurationCollectionsResponseObject.class, CurationCollectionsNewService.class, URLSerializer.class,
                JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the campaign details for the campaign details id. contains the name etc
     *
     * @param requestIdentifier ID for campaign
     *                          which help to filter response
     * @param id                campaign id
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */

    public void getCurationCampaign(Object requestIdentifier, int id, Context context,
                                    OnBusinessResponseHandler responseHandler) {
        CurationCampaignRequestNewObject requestObject = new CurationCampaignRequestNewObject();
        requestObject.setCampaignId(id);
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, CurationCampaignResponseObject.class,
                CurationCampaignNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the offers for the given campaign id.
     *
     * @param requestIdentifier ID for campaign
     *                          which will be used to filter the response
     * @param id                campaign id whose offers and sub curations needs to be requested
     * @param productSearchParam filters
     * @param context            required to determine the type of request
     * @param isAddServices      request parameter
     * @param isFreeShipping     request parameter
     * @param isIncludeIFD       request parameter
     * @param responseHandler    OnBusinessResponseHandler object for callback
     * @throws JSONException to parse the json response
     */
    public void getCurationCampaignOffers(Object requestIdentifier, int id, ProductSearchParam
            productSearchParam, Context context, boolean isAddServices, boolean isFreeShipping, boolean
                                                  isIncludeIFD, OnBusinessResponseHandler responseHandler) throws JSONException {
        // No show limit and the service's default priority. This makes it the same request as
        // getCurationCampaignProductGrid.
        getCurationOffers(requestIdentifier, id, CAMPAIGNS, null, productSearchParam, context, isAddServices,
                isFreeShipping, isIncludeIFD, null, responseHandler);
    }

    /**
     * method for getting the offers for the given campaign id.
     *
     * @param requestIdentifier ID for campaign
     *                          which will be used to filter the response
     * @param id                campaign id whose offers and sub curations needs to be requested
     * @param productSearchParam filters
     * @param show               number of items to be shown
     * @param context            required to determine the type of request
     * @param isAddServices      request parameter
     * @param isFreeShipping     request parameter
     * @param isIncludeIFD       request parameter
     * @param responseHandler    OnBusinessResponseHandler object for callback
     * @throws JSONException to parse the json response
     */
    public void getCurationCampaignOffersForHome(Object requestIdentifier, int id, ProductSearchParam
            productSearchParam, Integer show, Context context, boolean isAddServices, boolean isFreeShipping,
                                                 boolean isIncludeIFD, OnBusinessResponseHandler responseHandler) throws JSONException {
        // Volley dispatches queued requests by priority. Marking the home offers LOW lets
        // higher-priority requests waiting in the same queue go out first.
        getCurationOffers(requestIdentifier, id, CAMPAIGNS, show, productSearchParam, context, isAddServices,
                isFreeShipping, isIncludeIFD, Request.Priority.LOW, responseHandler);
    }

    /**
     * method for getting the offers for the sub curation selected.
     *
     * @param requestIdentifier ID for sub-curation
     *                          which will be used to filter the response
     * @param id                campaign id whose offers and sub curations needs to be requested
     * @param productSearchParam filters
     * @param context            required to determine the type of request
     * @param isAddServices      request parameter
     * @param isFreeShipping     request parameter
     * @param isIncludeIFD       request parameter
     * @param responseHandler    OnBusinessResponseHandler object for callback
     * @throws JSONException to parse the json response
     */
    public void getCurationCampaignProductGrid(Object requestIdentifier, int id, ProductSearchParam productSearchParam,
                                               Context context, boolean isAddServices, boolean isFreeShipping, boolean isIncludeIFD,
                                               OnBusinessResponseHandler responseHandler) throws JSONException {
        getCurationOffers(requestIdentifier, id, CAMPAIGNS, null, productSearchParam, context, isAddServices,
                isFreeShipping, isIncludeIFD, null, responseHandler);
    }

    /**
     * method for getting the list of tags available in a campaign.
     *
     * @param requestIdentifier ID for campaign
     *                          which will be used to filter the response
     * @param id                campaign id whose tags needs to be requested
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationCampaignTags(Object requestIdentifier, int id, Context context, OnBusinessResponseHandler responseHandler) {
        // Passes the CAMPAIGNS parent type so the id is read as a campaign id.
        getCurationTags(requestIdentifier, id, CAMPAIGNS, context, responseHandler);
    }

    /**
     * method for getting all the campaigns from the server
     *
     * @param requestIdentifier ID for campaign
     *                          which will be used to filter the responce
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     * @param page              curation page number
     * @param show              number of items per page
     * @param collectionId      curation collection id
     */
    public void getCurationCampaigns(Object requestIdentifier, Context context, int page,
                                     Integer show, Integer collectionId, OnBusinessResponseHandler responseHandler) {
        CurationCampaignsRequestNewObject requestObject = new CurationCampaignsRequestNewObject();
        // collectionId is passed through even when null, while show is only set when present.
        requestObject.setCollectionId(collectionId);
        requestObject.setPage(page);
        requestObject.setCurationType(curationType.toString());
        // A null show leaves the request's own default page size in place.
        if (show != null) {
            requestObject.setShow(show);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject,
                CurationCampaignsResponseObject.class, CurationCampaignsNewService.class, URLSerializer.class,
                JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * @param requestIdentifier ID for campaign
     *                          which will be used to filter the response
     *                          <p>
     *                          method for getting the details of a particular page from a collection.
     * @param id                collection id whose detils needs to be requested
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationCollection(Object requestIdentifier, int id, Context context, OnBusinessResponseHandler responseHandler) {
        CurationCollectionRequestNewObject requestObject = new CurationCollectionRequestNewObject();
        requestObject.setCollectionId(id);
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject,
                CurationCollectionResponseObject.class, CurationCollectionNewService.class, URLSerializer.class,
                JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the configuration for the customer
     *
     * @param requestIdentifier required for filtering the response
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationConfig(Object requestIdentifier, Context context, OnBusinessResponseHandler responseHandler) {
        CurationConfigRequestNewObject requestObject = new CurationConfigRequestNewObject();
        requestObject.setCountryBased(1);
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, CurationConfigResponseObject.class,
                CurationConfigNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the offers list of offers based on the nature of id passed.
     *
     * @param requestIdentifier ID for campaign
     *                          which will be used to filter the response
     * @param id                it can be campaign id/tag id/sub tag id
     * @param offerParentType   type of parent like campaign/tag
     * @param show              number of offers needs to populate
     * @param productSearchParam search params for the request
     * @param context           required to determine the type of request
     * @param isAddServices      request parameter
     * @param isFreeShipping     request parameter
     * @param isIncludeIFD       request parameter
     * @param priority           request priority, left unchanged when null
     * @param responseHandler    OnBusinessResponseHandler object for callback
     * @throws JSONException to parse the json response
     */
    public void getCurationOffers(Object requestIdentifier, int id, String offerParentType, Integer
            show,
                                  ProductSearchParam productSearchParam, Context context,
                                  boolean isAddServices, boolean isFreeShipping, boolean isIncludeIFD, Request.Priority priority,
                                  OnBusinessResponseHandler responseHandler) throws JSONException {
        CurationCampaignOffersRequestNewObject offersRequestObject = new CurationCampaignOffersRequestNewObject();
        JSONArray jsonFilterArray = new JSONArray();
        // Filters are only sent when a search param with a filter map is given. An empty map still
        // sends "[]" after encoding. Example: {"brand": ["a","b"]} becomes
        // [{"key":"brand","value":["a","b"]}].
        if (productSearchParam != null && productSearchParam.getFilters() != null) {
            for (Map.Entry<String, ArrayList<String>> entry : productSearchParam.getFilters().entrySet()) {
                String key = entry.getKey();
                ArrayList<String> values = entry.getValue();
                JSONObject jsonFilters = new JSONObject();
                jsonFilters.put(KEY, key);
                jsonFilters.put(VALUE, new JSONArray(values));
                jsonFilterArray.put(jsonFilters);
            }
            // Every backslash the JSON writer added is stripped before encoding, so escaped
            // characters inside keys and values reach the server unescaped. For example, a value
            // of a/b written as a\/b is sent as a/b.
            String mCurationFilterString = jsonFilterArray.toString().replace("\\", "");
            try {
                // The filter string is URL-encoded here, before it reaches the URL serializer.
                // UTF-8 is supported on every Java platform, so the catch is not expected to run.
                // If it did, the unencoded string would be sent.
                mCurationFilterString = URLEncoder.encode(mCurationFilterString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            offersRequestObject.setFilters(mCurationFilterString);
        }
        if (productSearchParam != null && productSearchParam.getSort() != null) {
            offersRequestObject.setSortBy(productSearchParam.getSort());
        }
        // Without a search param, no page, sort or filters are set at all. With one, a null page
        // means the first page.
        if (productSearchParam != null) {
            if (productSearchParam.getPage() == null) {
                offersRequestObject.setPage(1);
            } else {
                offersRequestObject.setPage(Integer.valueOf(productSearchParam.getPage()));
            }
        }

        // The same id field serves campaigns, tags and sub tags. The offerParentType sent next
        // tells the server which of these it is.
        offersRequestObject.setId(id);
        offersRequestObject.setOfferParentType(offerParentType);

        if (isAddServices) {
            // The bundle flag is sent as the string "1", while the other flags here are the number
            // 1.
            offersRequestObject.setBundle("1");
        }
        if (isFreeShipping) {
            offersRequestObject.setFree_shipping(1);
        }
        if (show != null) {
            offersRequestObject.setShow(show);
        }
        if (isIncludeIFD) {
            offersRequestObject.setInclusive_ifd(1);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(offersRequestObject, CurationOffersResponseObject.class, CurationOffersNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // A null priority keeps whatever priority the service already has.
        if (priority != null) {
            service.setPriority(priority);
        }
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the list of sub tags from a particular sub tag id.
     *
     * @param requestIdentifier ID which will be used to filter the response
     *                          it can be campaign id/tag id/sub tag id
     * @param id                it can be campaign id/tag id/sub tag id
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationSubTags(Object requestIdentifier, int id, Context context, OnBusinessResponseHandler responseHandler) {
        // Passes the TAGS parent type, so the id is read as a tag and the result is that tag's sub
        // tags.
        getCurationTags(requestIdentifier, id, TAGS, context, responseHandler);
    }

    /**
     * method for getting the details of the given tag id like (name, description, id etc.)
     *
     * @param requestIdentifier ID for tag
     *                          which will be used to filter the response
     * @param id                tag id whose detils needs to be requested
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationTagById(Object requestIdentifier, int id, Context context, OnBusinessResponseHandler responseHandler) {
        CurationTagRequestNewObject requestObject = new CurationTagRequestNewObject();
        requestObject.setId(id);
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, CurationTagResponseObject.class,
                CurationTagNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the offers of a given parent like campaign or tag or sub tag
     *
     * @param requestIdentifier ID for tag
     *                          which will be used to filter response
     * @param id                it can be campaign id/tag id/sub tag id
     * @param productSearchParam search params for the request
     * @param context           required to determine the type of request
     * @param isAddServices      request parameter
     * @param isFreeShipping     request parameter
     * @param isIncludeIFD       request parameter
     * @param responseHandler    OnBusinessResponseHandler object for callback
     * @throws JSONException to parse the json response
     */
    public void getCurationTagOffers(Object requestIdentifier, int id, ProductSearchParam
            productSearchParam, Context context, boolean isAddServices, boolean isFreeShipping, boolean
                                             isIncludeIFD, OnBusinessResponseHandler responseHandler) throws JSONException {
        getCurationOffers(requestIdentifier, id, TAGS, null, productSearchParam, context, isAddServices,
                isFreeShipping, isIncludeIFD, null, responseHandler);
    }

    /**
     * method for getting the sub tags of a given tag id
     *
     * @param requestIdentifier ID for tag
     *                          which will be used to filter response
     * @param id                it can be campaign id/tag id/sub tag id
     * @param parentType        type of parent like campaign/tag
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationTags(Object requestIdentifier, int id, String parentType, Context context, OnBusinessResponseHandler responseHandler) {
        // Shared by the campaign-tags and sub-tags calls. Only the parent type differs between
        // them.
        CurationCampaignTagsRequestNewObject requestObject = new CurationCampaignTagsRequestNewObject();
        requestObject.setId(id);
        requestObject.setTagParentType(parentType);
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, CurationTagsResponseObject.class,
                CurationTagsNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                "noPolicy"), service, this);
    }

    /**
     * method for getting the widgets layouts based on type of curation
     *
     * @param requestIdentifier ID for campaign
     * @param context           required to determine the type of request
     * @param responseHandler   OnBusinessResponseHandler object for callback
     */
    public void getCurationWidgetsLayout(Object requestIdentifier, Context context, OnBusinessResponseHandler responseHandler) {
        BaseCurationRequestObject requestObject = new BaseCurationRequestObject();
        requestObject.setCurationType(curationType.toString());
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, CurationTypeLayoutWidgetsResponseObject.class,
                CurationTypeLayoutWidgetsNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // Unlike every other call in these modules, this one passes null rather than "noPolicy" as
        // the last identifier argument.
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler,
                null), service, this);
    }

    /**
     * set the current curation type. The default is DEALS;
     * a null type is ignored.
     *
     * @param curationType the type of the curation loading.
     */
    public void setCurationType(CurationType curationType) {
        // Ignoring null keeps the toString calls on curationType from receiving a null through
        // this setter.
        if (curationType == null) return;
        this.curationType = curationType;
    }
}
