/*
 * Reports a deep-link URL and its campaign parameters to the URL track service. The campaign
 * values are copied into a GABuild, turned into a JSON string with Gson, and set on the request
 * next to the URL. Country, language and screen name are added as extra headers on the ServiceBase
 * before performApiCall is invoked.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.google.gson.Gson;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.UrlTrackRequestObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.UrlTrackNewService;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;
import java.util.Map;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class UrlTrackModule extends BaseModule {


    /**
     * campaignParamValue must be non-null. The keys "&cs", "&cm" and "&cn" fill source, medium and
     * campaign, and a missing key leaves its field null, which Gson omits by default, so a map
     * holding only "&cs"="mail" yields {"utmSource":"mail"}.
     */
    public void logDeepLinkUrl(Context context, Object sentAs, String urlParam, Map<String, String> campaignParamValue,
                               OnBusinessResponseHandler handler) {
        String country = Utility.getCountry(context);
        String language = Utility.getLanguage(context);
        UrlTrackRequestObject urlTrackRequestObject = new UrlTrackRequestObject();
        urlTrackRequestObject.setUrlParam(urlParam);

        // create a build for logging campaign params
        Gson gson = new Gson();
        GABuild gaBuild = new GABuild();
        gaBuild.setUtmSource(campaignParamValue.get("&cs"));
        gaBuild.setUtmMedium(campaignParamValue.get("&cm"));
        gaBuild.setUtmCampaign(campaignParamValue.get("&cn"));
        urlTrackRequestObject.setGaBuild(gson.toJson(gaBuild));

         /* Build the service description for the URL track service */
        SQServiceDescription serviceDescription = getServiceDescription(urlTrackRequestObject,
                BaseResponseObject.class, UrlTrackNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        // The headers are set on serviceBase before it goes to performApiCall. sentAs becomes the
        // screenname through String.valueOf, so a null tag gives the text "null".
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("country", country);
        headerParams.put("language", language);
        headerParams.put("screenname", String.valueOf(sentAs));
        serviceBase.setAdditionalHeaders(headerParams);
        RequestIdentifier id = getIdentifier(sentAs, serviceDescription, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);

    }

    /**
     * Plain holder whose field names become the JSON keys Gson writes, so renaming a field changes
     * the payload keys.
     */
    public static class GABuild{

        public String utmSource;

        public String utmMedium;

        public String utmCampaign;

        public String getUtmCampaign() {
            return utmCampaign;
        }

        public String getUtmMedium() {
            return utmMedium;
        }

        public String getUtmSource() {
            return utmSource;
        }

        public void setUtmCampaign(String utmCampaign) {
            this.utmCampaign = utmCampaign;
        }

        public void setUtmMedium(String utmMedium) {
            this.utmMedium = utmMedium;
        }

        public void setUtmSource(String utmSource) {
            this.utmSource = utmSource;
        }
    }
}
