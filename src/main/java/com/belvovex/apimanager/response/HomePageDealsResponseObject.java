/*
 * Parses a home-page deals reply in which "data" is a JSONObject with a "widget" array and "meta"
 * is a JSONObject with status, response and message. Parsing happens only when both entries are
 * non-null and non-empty as strings; otherwise an empty model with a null widget list is returned.
 * Each widget is built by getWidgetMethod and gets a DealsLinkInfo from getDealsLink. Any error
 * during parsing is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.homedeals.DealsLinkInfo;
import com.belvovex.apimanager.response.homedeals.Widget;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageDealsResponseObject extends BaseResponseObject {


    /**
     * Null when the guard in getResponseModel fails.
     */
    public ArrayList<Widget> widgetArrayList;

    /**
     * Missing keys become "" via optString. A null object, when a widget has no deals_link_info,
     * throws NullPointerException, which fails the whole response, not just that widget.
     */
    private DealsLinkInfo getDealsLink(JSONObject object) throws Exception {

        DealsLinkInfo dealsLinkInfo = new DealsLinkInfo();
        dealsLinkInfo.setCo(object.optString("co"));
        dealsLinkInfo.setLn(object.optString("ln"));
        dealsLinkInfo.setId_category(object.optString("id_category"));
        dealsLinkInfo.setType(object.optString("type"));
        dealsLinkInfo.setId_parent(object.optString("id_parent"));
        return dealsLinkInfo;


    }

    /**
     * Gives one Widget per array element, in order. A null array, when "widget" is absent, throws
     * NullPointerException at length().
     */
    private ArrayList<Widget> getWidgetMethod(JSONArray data) throws Exception {
        ArrayList<Widget> widgetArrayList = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {

            Widget widget = new Widget();
            JSONObject dataJSONObject = data.optJSONObject(i);
            widget.setDeals_url(dataJSONObject.optString("deals_url"));
            widget.setDeals_image(dataJSONObject.optString("deals_image"));
            // optInt gives 0 when deals_id is missing or not numeric.
            widget.setDeals_id(dataJSONObject.optInt("deals_id"));
            widget.setDeals_name(dataJSONObject.optString("deals_name"));
            widget.setDeals_display_name(dataJSONObject.optString("deals_display_name"));
            widget.setDealsLinkInfo(getDealsLink(dataJSONObject.optJSONObject("deals_link_info")));
            // Set only when present, so widgets without the key keep the Widget default.
            if (dataJSONObject.has("deals_type_identifier")) {
                widget.setDeals_type_identifier(dataJSONObject.optString("deals_type_identifier"));
            }

            widgetArrayList.add(widget);
        }
        return widgetArrayList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject responseObject) throws SQException {


        HomePageDealsResponseObject responseModel = new HomePageDealsResponseObject();
        try {

            // Both entries must be present, and their string forms must be non-empty.
            if (response.get("data") != null &&
                    response.get("meta") != null &&
                    response.get("data").toString().length() > 0 &&
                    response.get("meta").toString().length() > 0) {
                // These casts throw ClassCastException if either entry is not a JSONObject, for
                // example a JSONArray, and that ends as ApiParsingException.
                JSONObject dataJSONObject = (JSONObject) response.get("data");
                JSONObject meta = (JSONObject) response.get("meta");


                responseModel.setStatus(meta.optString("status"));
                responseModel.setResponse(meta.optString("response"));
                responseModel.setMessage(meta.optString("message"));
                responseModel.setWidgetArrayList(getWidgetMethod(dataJSONObject.optJSONArray("widget")));

            }



        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + HomePageDealsResponseObject.class.getCanonicalName());
        }

        return responseModel;
    }

    public ArrayList<Widget> getWidgetArrayList() {
        return widgetArrayList;
    }

    public void setWidgetArrayList(ArrayList<Widget> widgetArrayList) {
        this.widgetArrayList = widgetArrayList;
    }
}
