/*
 * Parses the marketing reply, held as a JSON string under "response", into a new
 * MarketingResponseObject. As in the other markup-style parsers, the request/errors count decides
 * the branch: either the error type and details are copied, or the result node is read. From the
 * result, application_version supplies the live Android version and upgrade message.
 * marketing_boxes supplies the update flag, data version and list of boxes. Each box gets its
 * type, image, tracking label and API info, read through parseMarketingBoxApiInfo and parseA, and
 * any exception is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.Tracking;
import com.belvovex.apimanager.response.marketingsubresponse.A;
import com.belvovex.apimanager.response.marketingsubresponse.APIInfo;
import com.belvovex.apimanager.response.marketingsubresponse.MarketingBox;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketingResponseObject extends BaseResponseObject {
    /**
     * Null until a result reply is parsed; error replies leave it and the version fields unset.
     */
    public ArrayList<MarketingBox> marketingBoxes;
    /**
     * The Android version text from application_version, distinct from the numeric version field.
     */
    public String currentLiveVersion;
    /**
     * Read from marketing_boxes, not from application_version.
     */
    public int update;
    public int version;
    public String upgrade_message;

    public MarketingResponseObject() {

    }

    /**
     * Parsing Responce
     * @param mdata
     * @throws SQException
     */


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> mdata, BaseResponseObject mobject) throws SQException {
        MarketingResponseObject marketingResponseObject = new MarketingResponseObject();
        try {
            String response = (String) mdata.get("response");
            JSONObject rootObject = new JSONObject(response);
            JSONObject errorsEntry = (rootObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0)).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            int count = errorsEntry.optJSONObject("@attributes").optInt("count");
            marketingResponseObject.setError(count);
            // Only a count of 1 or more is treated as an error. A count of 0 goes to result
            // parsing.
            if (marketingResponseObject.getError() >= 1) {
                //error parsing
                JSONObject mobjectError = errorsEntry.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0);
                marketingResponseObject.setErrorType((String) mobjectError.opt("@value"));
                JSONObject mobjectErrorDetails = errorsEntry.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0);
                marketingResponseObject.setErrorDetails((String) mobjectErrorDetails.opt("@value"));
            } else {
                //result parsing
                JSONObject resultNode = ((rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0)).optJSONObject("@nodes"));
                JSONObject currentVersionObj = resultNode.optJSONArray("application_version").optJSONObject(0).optJSONObject("@nodes");
                String version = (String) currentVersionObj.optJSONArray("android").optJSONObject(0).optJSONObject("@nodes").optJSONArray("version").optJSONObject(0).opt("@value");
                String upgrade_message = (String) currentVersionObj.optJSONArray("upgrade_message").optJSONObject(0).optJSONObject("@nodes").optJSONArray("message").optJSONObject(0).opt("@value");
                JSONObject MarketingObject = resultNode.optJSONArray("marketing_boxes").optJSONObject(0).optJSONObject("@nodes");
                // Casts to Integer, so the value must be a JSON number held as Integer. A quoted
                // number throws ClassCastException, and a missing @value throws
                // NullPointerException on unboxing; either one fails the parse.
                int update = (Integer) MarketingObject.optJSONArray("update").optJSONObject(0).opt("@value");
                int dataversion =  (Integer) MarketingObject.optJSONArray("version").optJSONObject(0).opt("@value");

                ArrayList<MarketingBox> arrayListMarketingBoX = new ArrayList<>();
                JSONArray MarketingBoxArray = MarketingObject.optJSONArray("marketing_box");
                // A missing marketing_box array throws here, so a reply without boxes fails rather
                // than giving an empty list.
                for (int i = 0; i < MarketingBoxArray.length(); i++) {
                    MarketingBox marketingBox = new MarketingBox();
                    JSONObject currentObj = MarketingBoxArray.optJSONObject(i).optJSONObject("@nodes");
                    marketingBox.setType((String) currentObj.optJSONArray("type").optJSONObject(0).opt("@value"));
                    marketingBox.setImage((String) currentObj.optJSONArray("img").optJSONObject(0).opt("@value"));
                    // A box without api_information throws on this line and fails the whole parse.
                    JSONObject apiInfo = currentObj.optJSONArray("api_information").optJSONObject(0).optJSONObject("@nodes");
                    if (currentObj.has("tracking")) {
                        String trackingName = currentObj.optJSONArray("tracking").optJSONObject(0).optString("@value");
                        if (!TextUtils.isEmpty(trackingName)) {
                            getTrackingName(marketingBox, trackingName);
                        }
                    }
                    // Runs after the tracking check and replaces its Tracking, so when both are
                    // non-empty the title wins. Example: tracking "promo" and title "Summer" leave
                    // the label "Summer".
                    if (currentObj.has("title")) {
                        String trackingName = currentObj.optJSONArray("title").optJSONObject(0).optString("@value");
                        if (!TextUtils.isEmpty(trackingName)) {
                            getTrackingName(marketingBox, trackingName);
                        }
                    }
                    APIInfo info = parseMarketingBoxApiInfo(apiInfo);
                    marketingBox.setApiInfo(info);
                    arrayListMarketingBoX.add(marketingBox);
                }
                // These fields are set only after every box has parsed, together with the list
                // built above.
                marketingResponseObject.setUpdate(update);
                marketingResponseObject.setVersion(dataversion);
                marketingResponseObject.setCurrentLiveVersion(version);
                marketingResponseObject.setUpgrade_message(upgrade_message);
                marketingResponseObject.setMarketingBoxes(arrayListMarketingBoX);
            }
            return marketingResponseObject;

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + MarketingResponseObject.class
                    .getCanonicalName());

        }
    }
    /**
     * Builds a new Tracking on each call, so a later call replaces an earlier label on the same
     * box.
     */
    private void getTrackingName(MarketingBox marketingBox, String trackingName) {
        Tracking tracking = new Tracking();
        tracking.setLabel(trackingName);
        marketingBox.setTracking(tracking);
    }

    public String getCurrentLiveVersion() {
        return currentLiveVersion;
    }

    public ArrayList<MarketingBox> getMarketingBoxes() {
        return marketingBoxes;
    }

    public int getUpdate() {
        return update;
    }

    public String getUpgrade_message() {
        return upgrade_message;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Reads each entry's id (cast to Integer) and "value" text (cast to String) into an A, keeping
     * array order; a value of another type throws ClassCastException.
     */
    public ArrayList<A> parseA(JSONArray objArray) throws Exception {
        ArrayList<A> aArray = new ArrayList<>();
        for (int m = 0; m < objArray.length(); m++) {
            A a = new A();
            a.setId((Integer) ((objArray.optJSONObject(m).optJSONObject("@nodes").optJSONArray("id").optJSONObject(0).opt("@value"))));
            a.setName((String) objArray.optJSONObject(m).optJSONObject("@nodes").optJSONArray("value").optJSONObject(0).opt("@value"));
            aArray.add(a);
        }
        return aArray;
    }

    /**
     * Reads params[0].@nodes. Each optional key among t, q, id_category, id_parent, id_item and
     * id_unit is read at key[0].@nodes."0"[0].@value, and an absent key leaves that field unset.
     * Example: a params node with only q and id_category sets just those two.
     */
    public APIInfo parseMarketingBoxApiInfo(JSONObject pramsObj) throws Exception {
        APIInfo apiInfo = new APIInfo();
        JSONObject pramsParaObj = pramsObj.optJSONArray("params").optJSONObject(0).optJSONObject("@nodes");
        if (pramsParaObj.has("t")) {
            String type = (pramsParaObj.optJSONArray("t").optJSONObject(0).optJSONObject("@nodes").optJSONArray("0").optJSONObject(0).optString("@value"));
            apiInfo.setT(type);
        }
        if (pramsParaObj.has("q")){
            String q = (pramsParaObj.optJSONArray("q").optJSONObject(0).optJSONObject("@nodes").optJSONArray("0").optJSONObject(0).optString("@value"));
            apiInfo.setQ(q);
        }
        if (pramsParaObj.has("id_category")) {
            String id_category = (pramsParaObj.optJSONArray("id_category").optJSONObject(0).optJSONObject("@nodes").optJSONArray("0").optJSONObject(0).optString("@value"));
            apiInfo.setId_category(id_category);
        }
        if (pramsParaObj.has("id_parent")) {
            String id_parent = (pramsParaObj.optJSONArray("id_parent").optJSONObject(0).optJSONObject("@nodes").optJSONArray("0").optJSONObject(0).optString("@value"));
            apiInfo.setId_parent(id_parent);
        }
        if (pramsParaObj.has("id_item")){
            String id_item = (pramsParaObj.optJSONArray("id_item").optJSONObject(0).optJSONObject("@nodes").optJSONArray("0").optJSONObject(0).optString("@value"));
            apiInfo.setId_item(id_item);
        }
        if (pramsParaObj.has("id_unit")) {
            String id_unit = (pramsParaObj.optJSONArray("id_unit").optJSONObject(0).optJSONObject("@nodes").optJSONArray("0").optJSONObject(0).optString("@value"));
            apiInfo.setId_unit(id_unit);
        }
        if (pramsParaObj.has("url")) {
            // The url value sits directly under url[0].@value, one level shallower than the other
            // keys.
            String id_url = (pramsParaObj.optJSONArray("url").optJSONObject(0).optString("@value"));
            apiInfo.setUrl(id_url);
        }
        if (pramsParaObj.has("a")) {
            // optJSONArray gives null when "a" is not an array, and parseA then throws on
            // length().
            JSONArray aParaObj = pramsParaObj.optJSONArray("a");
            ArrayList<A> aArray = parseA(aParaObj);
            apiInfo.setaArrayList(aArray);
        }

        return apiInfo;
    }

    public void setCurrentLiveVersion(String currentLiveVersion) {
        this.currentLiveVersion = currentLiveVersion;
    }

    public void setMarketingBoxes(ArrayList<MarketingBox> marketingBoxes) {
        this.marketingBoxes = marketingBoxes;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUpgrade_message(String upgrade_message) {
        this.upgrade_message = upgrade_message;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
