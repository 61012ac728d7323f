/*
 * Turns the brand store response's "data" array into a list of Brand objects and copies status,
 * response and message from "meta" into a new instance. Each Brand takes url, image, name and
 * display_name only when present, plus a LinkInfo built from "link_info". A missing or "null" data
 * value leaves the list unset while meta is still read. Any failure is printed and rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.brandwidget.Brand;
import com.belvovex.apimanager.response.brandwidget.LinkInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class to parse the SqApiManager Brandstore Api response.
 */
public class BrandStoreResponseObject extends BaseResponseObject {

    public ArrayList<Brand> data;
    public static final long serialVersionUID = 8243921585250309605L;

    private ArrayList<Brand> getBrandStoreWidgetMethod(JSONArray brandStoreArray) throws Exception {

        // Also replaces this object's own data field; getResponseModel then gives the same list to
        // the new response.
        data = new ArrayList<>();
        Brand dataArray;

        for (int i = 0; i < brandStoreArray.length(); i++) {
            dataArray = new Brand();
            // A non-object element gives null here and the has call throws, so the whole parse
            // fails.
            JSONObject jsonobject = brandStoreArray.optJSONObject(i);

            // Keys that are absent leave the Brand's defaults untouched instead of storing empty
            // strings.
            if(jsonobject.has("url")){
                dataArray.setUrl(jsonobject.optString("url"));
            }

            if(jsonobject.has("image")){
                dataArray.setImage(jsonobject.optString("image"));
            }

            if(jsonobject.has("name")){
                dataArray.setName(jsonobject.optString("name"));
            }

            if(jsonobject.has("display_name")){
                dataArray.setDisplay_name(jsonobject.optString("display_name"));
            }

            if(jsonobject.has("link_info")){
                // getJSONObject throws when "link_info" exists but is not an object, failing the
                // whole parse.
                JSONObject link_info = jsonobject.getJSONObject("link_info");
                LinkInfo linkInfo = new LinkInfo();

                if(link_info.has("type")){
                    linkInfo.setType(link_info.optString("type"));
                }
                if(link_info.has("co")){
                    linkInfo.setCo(link_info.optString("co"));
                }
                if(link_info.has("ln")){
                    linkInfo.setLn(link_info.optString("ln"));
                }
                if(link_info.has("s")){
                    linkInfo.setS(link_info.optString("s"));
                }

                dataArray.setLink_info(linkInfo);
            }

            data.add(dataArray);
        }
        return data;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject callerClassObject) throws SQException {
        BrandStoreResponseObject response = new BrandStoreResponseObject();
        try {
            Object objectValue = responseMap.get("data");
            // Skips both Java null and any value whose text is "null", such as JSONObject.NULL.
            // Any other non-array value fails at the cast.
            if(objectValue!=null && !"null".equalsIgnoreCase(objectValue.toString())){
                JSONArray data = (JSONArray) objectValue;
                response.setWidgets(getBrandStoreWidgetMethod(data));
            }
            // A missing meta throws NullPointerException here, so a response without meta fails
            // even after its data was parsed.
            JSONObject meta = (JSONObject) responseMap.get("meta");
            response.setStatus(meta.optString("status"));
            response.setResponse(meta.optString("response"));
            response.setMessage(meta.optString("message"));

            return response;

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in " + BrandStoreResponseObject.class.getCanonicalName());
        }
    }

    public ArrayList<Brand> getWidgets() {
        return data;
    }

    public void setWidgets(ArrayList<Brand> widgets) {
        this.data = widgets;
    }
}
