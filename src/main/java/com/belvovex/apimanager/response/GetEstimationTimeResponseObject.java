/*
 * Maps a delivery estimate reply into fields: estimated time texts, a shipping flag, a city list
 * and selected city, shipping options, a service code, import deposit details and program entries.
 * getResponseModel takes already parsed "meta" and "data" JSON objects from dataItems rather than
 * parsing text. The "meta" status picks the branch: any value other than 200 stores only the meta
 * message, while 200 fills the fields through private helpers, some of them required and some
 * optional. Exceptions from the required reads are rethrown as ApiParsingException, but failures
 * inside parseIfd are swallowed.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.getcountrycitiesandparam.City;
import com.belvovex.apimanager.response.oneclickcheckout.Courier;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEstimationTimeResponseObject extends BaseResponseObject {
    public String estimated_time;
    public String estimated_time_en;
    public String estimated_time_text;
    public int is_shipping;
    public List<City> cities_list;
    public City selected_city;
    /**
     * Holds the "status" from meta; a missing status gives 0, which is handled like any other
     * status that is not 200.
     */
    public int responseStatus;
    /**
     * Null when "shipping_options" is absent, and an empty list when it is present but has no
     * object entries.
     */
    public ArrayList<Courier> shippingOptions;
    public String shippingServiceCode;

    public List<City> getCities_list() {
        return cities_list;
    }

    public String getEstimatedTimeText() {
        return estimated_time_text;
    }

    public String getEstimated_time() {
        return estimated_time;
    }

    public String getEstimated_time_en() {
        return estimated_time_en;
    }

    public ImportFeedDeposit getImportFeedDeposit() {
        return importFeedDeposit;
    }

    public int getIs_shipping() {
        return is_shipping;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public City getSelected_city() {
        return selected_city;
    }

    public ArrayList<Courier> getShippingOptions() {
        return shippingOptions;
    }

    public String getShippingServiceCode() {
        return shippingServiceCode;
    }

    public ArrayList<EstimatedDeliverySouqProgram> getSouqPrograms() {
        return souqPrograms;
    }

    public void setCities_list(List<City> cities_list) {
        this.cities_list = cities_list;
    }

    public void setEstimatedTimeText(String estimatedTimeText) {
        estimated_time_text = estimatedTimeText;
    }

    public void setEstimated_time(String estimated_time) {
        this.estimated_time = estimated_time;
    }

    public void setEstimated_time_en(String estimated_time_en) {
        this.estimated_time_en = estimated_time_en;
    }

    public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit) {
        this.importFeedDeposit = importFeedDeposit;
    }

    public void setIs_shipping(int is_shipping) {
        this.is_shipping = is_shipping;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setSelected_city(City selected_city) {
        this.selected_city = selected_city;
    }

    public void setShippingOptions(ArrayList<Courier> shippingOptions) {
        this.shippingOptions = shippingOptions;
    }

    public void setShippingServiceCode(String shippingServiceCode) {
        this.shippingServiceCode = shippingServiceCode;
    }

    public void setSouqPrograms(ArrayList<EstimatedDeliverySouqProgram> souqPrograms) {
        this.souqPrograms = souqPrograms;
    }

    /**
     * Set only when "ifd" is present and parses without error; otherwise it stays null.
     */
    public ImportFeedDeposit importFeedDeposit;

    /**
     * Null when "souq_programs" is absent.
     */
    public ArrayList<EstimatedDeliverySouqProgram> souqPrograms;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> dataItems,
            BaseResponseObject response) throws SQException {
        GetEstimationTimeResponseObject getEstimationTimeResponseObject = new GetEstimationTimeResponseObject();

        try {
            // Both values are cast straight to JSONObject. A wrong type throws ClassCastException,
            // and a missing "meta" throws NullPointerException on the next line; both are wrapped
            // in ApiParsingException.
            JSONObject meta = (JSONObject) dataItems.get("meta");
            JSONObject data = (JSONObject) dataItems.get("data");

            getEstimationTimeResponseObject.setResponseStatus(meta.optInt("status"));

            // For example, status 404 stores only the message, while status 200 with no "data"
            // entry throws once data is read and ends in ApiParsingException.
            if (getEstimationTimeResponseObject.getResponseStatus() != 200) {
                getEstimationTimeResponseObject.setMessage((String) meta.opt("message"));
            } else {
                // The get calls up to selected_city are strict: a missing estimated_time,
                // estimated_time_text, is_shipping, cities_list or selected_city throws
                // JSONException and fails the whole parse.
                getEstimationTimeResponseObject
                        .setEstimated_time(data.getString("estimated_time"));
                getEstimationTimeResponseObject.setEstimatedTimeText(
                        data.getString("estimated_time_text"));
                getEstimationTimeResponseObject
                        .setIs_shipping(data.getInt("is_shipping"));
                getEstimationTimeResponseObject
                        .setCities_list(parseCities(data.getJSONArray("cities_list")));
                getEstimationTimeResponseObject
                        .setSelected_city(parseCityData(data.getJSONObject("selected_city")));
                // The keys from here on are optional: missing shipping options give null, and a
                // missing service code gives "".
                getEstimationTimeResponseObject
                        .setShippingOptions(parseShippingOptions(data.optJSONArray("shipping_options")));
                getEstimationTimeResponseObject
                        .setShippingServiceCode(data.optString("shipping_service_code"));

                // Its own catch keeps an IFD failure from aborting the response, so the souq
                // programs and estimated_time_en are still read afterwards.
                parseIfd(getEstimationTimeResponseObject, data);

                getEstimationTimeResponseObject
                        .setSouqPrograms(parseSouqPrograms(data.optJSONArray("souq_programs")));
                // Left null when the key is absent, rather than set to "".
                if (data.has("estimated_time_en")) {
                    getEstimationTimeResponseObject
                            .setEstimated_time_en(data.optString("estimated_time_en"));
                }

            }

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in"
                    + GetEstimationTimeResponseObject.class.getCanonicalName());
        }

        return getEstimationTimeResponseObject;
    }

    private void parseIfd(final GetEstimationTimeResponseObject getEstimationTimeResponseObject,
            JSONObject data) {
        try {
            // If "ifd" exists but is not an object, optJSONObject gives null and nothing is set.
            JSONObject ifdDetails = data.has("ifd") ? data.optJSONObject("ifd")
                    : null;

            if (ifdDetails != null) {

                getEstimationTimeResponseObject.setImportFeedDeposit(ApiManagerUtils.getIfdDetail(ifdDetails));
            }
        } catch (Exception e) {
            // IFD details are optional; parsing failures are ignored
        }
    }

    /**
     * Returns null only for a null array; each element goes through parseCityData, so an element
     * that is not an object adds a null entry to the list.
     */
    private ArrayList<City> parseCities(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;

        ArrayList<City> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseCityData(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    /**
     * The city id comes from the "id" key as text; city_name_en is set only when the key is
     * present.
     */
    private City parseCityData(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        City city = new City();
        city.setCity_iso_code(jsonObject.optString("city_iso_code"));
        city.setCity_name(jsonObject.optString("city_name"));
        city.setId_city(jsonObject.optString("id"));
        if (jsonObject.has("city_name_en")) {
            city.setCity_name_en(jsonObject.optString("city_name_en"));
        }
        return city;
    }

    /**
     * Entries that are not JSON objects are skipped, and each kept entry is filled by the
     * Courier's deserializeCourierInfo.
     */
    private ArrayList<Courier> parseShippingOptions(JSONArray optJSONArray) {
        if (optJSONArray != null) {
            ArrayList<Courier> shipppingOptionList = new ArrayList<Courier>();
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject shippingCourierObject = optJSONArray.optJSONObject(i);
                if (shippingCourierObject != null) {
                    Courier courierObj = new Courier();
                    courierObj.deserializeCourierInfo(shippingCourierObject);
                    shipppingOptionList.add(courierObj);
                }
            }
            return shipppingOptionList;
        }
        return null;
    }

    /**
     * Keeps only object entries; a missing program_code or prmotion_text_html becomes "".
     */
    private ArrayList<EstimatedDeliverySouqProgram> parseSouqPrograms(JSONArray optJSONArray) {
        if (optJSONArray != null) {
            ArrayList<EstimatedDeliverySouqProgram> programList = new ArrayList<EstimatedDeliverySouqProgram>();

            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject items = optJSONArray.optJSONObject(i);
                if (items != null) {
                    EstimatedDeliverySouqProgram program = new EstimatedDeliverySouqProgram();
                    program.setProgramCode(items.optString("program_code"));
                    program.setPromotionTextHtml(items.optString("prmotion_text_html"));
                    programList.add(program);
                }
            }

            return programList;
        }
        return null;
    }

}
