/*
 * Builds a list of brand marketing boxes from an already decoded reply. Status, response and
 * message come from the "meta" object, and each element of the "data" array becomes a
 * BrandMarketingBox with label, description, images and link info. getResponseModel calls
 * getMarketingBoxes, which calls getImages and getApiInfo for each element. Those two helpers
 * swallow their own errors and return null, so one bad image or link leaves a box with a null
 * part, while a bad array element fails the whole reply. The list is also stored in the receiver's
 * own field, so the receiver and the returned object share it.
 */
package com.belvovex.apimanager.response.trackorder;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.brandmarketingbox.AmarkAndMerch;
import com.belvovex.apimanager.response.brandmarketingbox.BrandApiInfo;
import com.belvovex.apimanager.response.brandmarketingbox.BrandMarketingBox;
import com.belvovex.apimanager.response.brandmarketingbox.Cp;
import com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk.BrandPageWidgetsResponseObject;
import com.belvovex.apimanager.response.listsubresponse.Images;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingBrandResponseObject extends BaseResponseObject {

    /**
     * update, upgrade_message, version and currentLiveVersion are never set by getResponseModel;
     * they stay null unless a caller uses the setters.
     */
    public Integer update;
    public String upgrade_message;
    public Integer version;
    public String currentLiveVersion;
    public ArrayList<BrandMarketingBox> marketingBoxes;

    public MarketingBrandResponseObject() {

    }

    /**
     * Returns null when the element has no "api_info" key or when the outer handler catches an
     * exception; if the key holds a non-object value, an empty BrandApiInfo is returned.
     */
    private BrandApiInfo getApiInfo(JSONObject iObject) {
        try {
            if (iObject.has("api_info")) {
                JSONObject jsonObject = iObject.optJSONObject("api_info");
                BrandApiInfo brandApiInfo = new BrandApiInfo();
                if (jsonObject != null) {
                    if (jsonObject.has("co")) {
                        brandApiInfo.setCo(jsonObject.optString("co"));
                    }

                    if (jsonObject.has("type")) {
                        String type = jsonObject.optString("type");
                        brandApiInfo.setType(type);
                        // The id source depends on type: for type "unit" in any letter case, e.g.
                        // {"type":"UNIT","product_id":42}, the id is 42 from product_id, and any
                        // other type reads "id". With no "type" key, no id is set at all.
                        if ("unit".equalsIgnoreCase(type)) {
                            if (jsonObject.has("product_id"))
                                brandApiInfo.setId(jsonObject.optLong("product_id"));
                        } else {
                            if (jsonObject.has("id"))
                                brandApiInfo.setId(jsonObject.optLong("id"));
                        }
                    }

                    if (jsonObject.has("ln")) {
                        brandApiInfo.setLn(jsonObject.optString("ln"));
                    }
                    if (jsonObject.has("tags")) {
                        brandApiInfo.setTags(jsonObject.optString("tags"));
                    }

                    if (jsonObject.has("t")) {
                        brandApiInfo.setT(jsonObject.optString("t"));
                    }
                    if (jsonObject.has("q")) {
                        brandApiInfo.setQ(jsonObject.optString("q"));
                    }

                    if (jsonObject.has("s")) {
                        brandApiInfo.setSeller_id(jsonObject.optString("s"));
                    }



                    // Separate try blocks mean a failure in fbs or cp skips only that field, and
                    // the remaining fields are still read.
                    try {
                        if (jsonObject.has("fbs")) {
                            brandApiInfo.setFbs(jsonObject.optBoolean("fbs"));
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                    try {
                        if (jsonObject.has("cp")) {
                            JSONObject aObject = jsonObject.optJSONObject("cp");
                            Cp cp = new Cp();
                            // If "cp" is not an object, aObject is null and both has calls throw;
                            // the inner catches print them, so an empty Cp is still attached.
                            try {
                                if (aObject.has("from")) {
                                    cp.setStart(aObject.optLong("from"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (aObject.has("to")) {
                                    cp.setEnd(aObject.optLong("to"));
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();

                            }
                            brandApiInfo.setCp(cp);
                        }
                    } catch (Exception e) {
                        e.toString();
                    }

                    if (jsonObject.has("a")) {
                        JSONObject amarkObject = jsonObject.optJSONObject("a");
                        List<AmarkAndMerch> amarkAndMerches = new ArrayList<>();
                        if (amarkObject != null) {
                            // Each key of the "a" object becomes one entry, with the key as the id
                            // and its value, read as a string, as the name; an empty object gives
                            // an empty list.
                            for (Iterator<String> iter = amarkObject.keys(); iter.hasNext(); ) {

                                AmarkAndMerch m = new AmarkAndMerch();
                                String currentKey = String.valueOf(iter.next());
                                m.setId(currentKey);
                                if (amarkObject.has(currentKey)) {
                                    m.setName(amarkObject.optString(currentKey));
                                }
                                amarkAndMerches.add(m);

                            }

                            // Only set when "a" is an object, so a non-object value leaves the
                            // list unset rather than empty.
                            brandApiInfo.setMbAndmerchA(amarkAndMerches);
                        }
                    }

                }
                return brandApiInfo;
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Returns null when the element has no "image" key or its value is not an object, the latter
     * through the caught NullPointerException; each of S, M and L that is present yields a
     * one-item list, and absent sizes stay unset.
     */
    private Images getImages(JSONObject iObject) {
        Images images = new Images();
        try {
            if (iObject.has("image")) {
                JSONObject jsonObject = iObject.optJSONObject("image");

                if (jsonObject.has("S")) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(jsonObject.optString("S"));
                    images.setS(arrayList);
                }

                if (jsonObject.has("M")) {

                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(jsonObject.optString("M"));
                    images.setM(arrayList);

                }

                if (jsonObject.has("L")) {

                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(jsonObject.optString("L"));
                    images.setL(arrayList);

                }

                return images;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCurrentLiveVersion() {
        return currentLiveVersion;
    }

    public ArrayList<BrandMarketingBox> getMarketingBoxes() {
        return marketingBoxes;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> serverResponse, BaseResponseObject responseObject) throws SQException {



        MarketingBrandResponseObject widgetsResponseObject = new MarketingBrandResponseObject();

        try {
            // Unlike the other parsers, this one expects the map to hold already decoded JSON
            // under "data" and "meta"; another type there throws ClassCastException, and a missing
            // key gives null and then NullPointerException, both rethrown as ApiParsingException.
            JSONArray dataArray = (JSONArray) serverResponse.get("data");
            JSONObject serverResponseMetaObject = (JSONObject) serverResponse.get("meta");
            widgetsResponseObject.setStatus(serverResponseMetaObject.optString("status"));
            widgetsResponseObject.setResponse(serverResponseMetaObject.optString("response"));
            widgetsResponseObject.setMessage(serverResponseMetaObject.optString("message"));

            widgetsResponseObject.setMarketingBoxes(getMarketingBoxes(dataArray));

            return widgetsResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + BrandPageWidgetsResponseObject.class.getCanonicalName());
        }

    }

    public Integer getUpdate() {
        return update;
    }

    public String getUpgrade_message() {
        return upgrade_message;
    }

    public Integer getVersion() {
        return version;
    }

    public void setCurrentLiveVersion(String currentLiveVersion) {
        this.currentLiveVersion = currentLiveVersion;
    }

    public void setMarketingBoxes(ArrayList<BrandMarketingBox> marketingBoxes) {
        this.marketingBoxes = marketingBoxes;
    }

    public void setUpdate(Integer update) {
        this.update = update;
    }

    public void setUpgrade_message(String upgrade_message) {
        this.upgrade_message = upgrade_message;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * An element that is not an object makes optJSONObject return null and optString throw
     * NullPointerException; it is not caught here, so one bad element fails the whole reply.
     */
    private ArrayList<BrandMarketingBox> getMarketingBoxes(JSONArray jsonMarketArray) throws JSONException {
        // Writes the receiver's field, not the new object's; the same list is then handed to
        // setMarketingBoxes, so both objects refer to it.
        marketingBoxes = new ArrayList<>();

        for (int i = 0; i < jsonMarketArray.length(); i++) {

            JSONObject iObject = jsonMarketArray.optJSONObject(i);
            BrandMarketingBox brandMarketingBox = new BrandMarketingBox();
            brandMarketingBox.setLabel(iObject.optString("label"));
            brandMarketingBox.setDescription(iObject.optString("description"));
            brandMarketingBox.setImages(getImages(iObject));
            brandMarketingBox.setBrandApiInfo(getApiInfo(iObject));
            marketingBoxes.add(brandMarketingBox);
        }
        return marketingBoxes;
    }

}
