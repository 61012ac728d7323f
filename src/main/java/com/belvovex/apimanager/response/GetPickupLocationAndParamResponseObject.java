/*
 * Turns the JSON text of a pickup-location response into a list of cities, each holding its pickup
 * stations. getResponseModel first reads the error count from the request node. A positive count
 * fills the error fields. A count of zero walks each city's first provider and builds one Station
 * per station key. getWorkHour condenses a station's week of hours into one string. Parsing
 * failures surface as ApiParsingException, except failures inside one station or one weekday,
 * which drop only that item.
 */
package com.belvovex.apimanager.response;

import android.text.Html;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ordersummarygetshipping.PickupLocationService;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPickupLocationAndParamResponseObject extends BaseResponseObject {

    /**
     * On the returned object this holds the cities in City array order when the error count is 0,
     * and stays null otherwise.
     */
    public ArrayList<PickupLocationService> pickupLocationServiceList;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> bundle, BaseResponseObject extra) throws SQException {
        GetPickupLocationAndParamResponseObject getPickupLocationParamResponseObject = new GetPickupLocationAndParamResponseObject();
        try {
            String mResponse = (String) bundle.get("response");

            JSONObject jsonResponse = new JSONObject(mResponse);
            // A missing request or errors node makes an opt call return null and the next call
            // throw NullPointerException, which the last catch wraps in ApiParsingException.
            JSONObject objRequest = jsonResponse.optJSONObject("@nodes").optJSONArray("request")
                    .optJSONObject(0);
            JSONObject objErrors = objRequest.optJSONObject("@nodes").optJSONArray("errors")
                    .optJSONObject(0);
            JSONObject objError = objErrors.optJSONObject("@attributes");
            // optInt gives 0 when count is absent or not numeric, so such a response is treated as
            // error-free.
            getPickupLocationParamResponseObject.setError(objError.optInt("count"));
            // The error branch runs only when the error count is 1 or more. A count of 0 goes
            // on to parse the result.
            if(getPickupLocationParamResponseObject.getError() >= 1){
                //There is errors
                getPickupLocationParamResponseObject.setErrorType((String) objErrors
                        .optJSONObject("@nodes").optJSONArray("error").optJSONObject(0)
                        .opt("@value"));
                getPickupLocationParamResponseObject.setErrorDetails(((String) objErrors
                        .optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0)
                        .opt("@value")));
                com.belvovex.apimanager.exception.Error error = new com.belvovex.apimanager.exception.Error();
                getPickupLocationParamResponseObject.setError(objError.optInt("count"));
                if (objErrors.optJSONObject("@nodes").has("error")) {
                    error.setError((objErrors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).optString("@value")));
                }
                if (objErrors.optJSONObject("@nodes").has("error_details")) {
                    error.setError_details((objErrors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value")));
                }
                getPickupLocationParamResponseObject.setErrorobj(error);
            }else{
                // The path is result[0], then Cities[0], then City. Only City may be absent, which
                // leaves an empty list; a missing result or Cities node fails the whole parse.
                JSONArray cityArray = jsonResponse.optJSONObject("@nodes").optJSONArray("result")
                        .optJSONObject(0).optJSONObject("@nodes").optJSONArray("Cities")
                        .optJSONObject(0).optJSONObject("@nodes").optJSONArray("City");

                pickupLocationServiceList = new ArrayList<>();
                if (cityArray != null) {
                    // The loop stops at the first entry that is not a JSON object, normally the
                    // end of the array.
                    for (int index = 0; cityArray.optJSONObject(index) != null; index++) {
                        PickupLocationService pickupLocationService = new PickupLocationService();
                        JSONObject city = cityArray.optJSONObject(index);
                        JSONObject objectCity = city.optJSONObject("@nodes");

                        pickupLocationService.setCityName(objectCity.optJSONArray("city_name") != null ? objectCity.optJSONArray("city_name").optJSONObject(0).optString("@value") : "");

                        ArrayList<Station> stationArrayList = new ArrayList<Station>();
                        // These get calls throw if provider or stations is missing. They are
                        // outside the per-station try, so one such city fails the whole response.
                        JSONObject stations = objectCity.getJSONArray("provider").getJSONObject(0)
                                .optJSONObject("@nodes").getJSONArray("stations").getJSONObject(0)
                                .getJSONObject("@nodes");
                        Iterator<String> keys = stations.keys();
                        while (keys.hasNext()) {
                            // A station that fails to parse is skipped
                            try {
                                Station station = new Station();
                                String key = keys.next();
                                JSONArray stationArray = stations.getJSONArray(key);
                                JSONObject stationNode = stationArray.getJSONObject(0).getJSONObject("@nodes");

                                station.setIdStation(key);
                                station.setIdShippingProvider(stationNode.optJSONArray("id_shipping_provider") != null ? stationNode.getJSONArray("id_shipping_provider").getJSONObject(0).getInt("@value") : 0);
                                // The city id comes from the enclosing city node, so every station
                                // of a city shares it; it is 0 when absent.
                                station.setIdCity(objectCity.optJSONArray("id_city") != null ? objectCity.optJSONArray("id_city").optJSONObject(0).optInt("@value") : 0);

                                String label = stationNode.optJSONArray("label") != null ? stationNode.getJSONArray("label").getJSONObject(0).getString("@value") : null;
                                // A missing label and the literal text "null" in any letter case
                                // both become an empty label.
                                if (label != null && !label.equalsIgnoreCase("null"))
                                    station.setLabel(label);
                                else
                                    station.setLabel("");


                                String telephone = stationNode.optJSONArray("telephone") != null ? stationNode.getJSONArray("telephone").getJSONObject(0).getString("@value") : null;
                                station.setTelephone(telephone);

                                // Html.fromHtml turns the HTML address into plain text, e.g. "A
                                // &amp; B" becomes "A & B"; an absent address stays null.
                                String address = stationNode.opt("address") != null ? stationNode.getJSONArray("address").getJSONObject(0).getString("@value") : null;
                                if (address != null) {
                                    address = "" + Html.fromHtml(address);
                                    station.setAddress(address);
                                }
                                station.setAddress(address);

                                // null when the latitude node is absent; if the node exists but
                                // its @value is missing or not numeric, optDouble yields NaN
                                // instead.
                                Double lat = stationNode.optJSONArray("latitude") != null ? stationNode.getJSONArray("latitude").getJSONObject(0).optDouble("@value") : null;
                                station.setLatitude(lat);

                                Double lng = stationNode.optJSONArray("longitude") != null ? stationNode.getJSONArray("longitude").getJSONObject(0).optDouble("@value") : null;
                                station.setLongitude(lng);

                                String workHour = null;
                                // Hours are read only when working_hours[0] has an @nodes map, and
                                // then from its "0" entry; otherwise they stay null.
                                if (stationNode.opt("working_hours") == null || !(stationNode.getJSONArray("working_hours").getJSONObject(0).optJSONObject("@nodes") != null))
                                    workHour = null;
                                else
                                    workHour = getWorkHour(stationNode.getJSONArray("working_hours").getJSONObject(0).getJSONObject("@nodes").getJSONArray("0"));
                                station.setWorkingHours(workHour);

                                // This is the city's position in the City array, so all stations
                                // of one city share it.
                                station.setApiIndex(index);

                                stationArrayList.add(station);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        pickupLocationService.setStation(stationArrayList);
                        pickupLocationServiceList.add(pickupLocationService);
                    }
                }

                getPickupLocationParamResponseObject.setPickupLocationServiceList(pickupLocationServiceList);
            }
            getPickupLocationParamResponseObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + GetPickupLocationAndParamResponseObject.class.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Other Parsing Error in" + OrderSummaryGetShipingResponseObject.class.getCanonicalName());
        }
        return getPickupLocationParamResponseObject;
    }

    private String getWorkHour(JSONArray jsonArray) throws JSONException {

        StringBuffer stringBuffer = new StringBuffer();
        int initflag = 0;
        String hours;
        String value = "";
        Calendar c = Calendar.getInstance();

        final DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        String[] weekDays = symbols.getWeekdays();
        String date;
        for (int i = 0; i < 7; i++) {
            try {
                JSONObject firstEntry = jsonArray.getJSONObject(0);
                JSONObject dayNodes = firstEntry.getJSONObject("@nodes");
                JSONArray dayArray = dayNodes.getJSONArray(String.valueOf(i));
                // Each pass reads the first entry of that weekday's array.
                hours = dayArray.getJSONObject(0).getString("@value");

                c.add(Calendar.DAY_OF_YEAR, i);

                date = weekDays[i + 1];

                // Empty text and the literal "null" count as a closed day.
                if (hours != null && !hours.isEmpty() && !hours.equals("null")) {
                    if (initflag == 0) {
                        stringBuffer.append(date + " - ");
                        initflag = 1;
                    } else {
                        value = date + " ( " + hours + " )";
                    }
                }
            } catch (Exception e) {
                // A missing day key or malformed entry skips only that day.
                e.printStackTrace();
            }
        }

        return stringBuffer.toString() + value;
    }

    public ArrayList<PickupLocationService> getPickupLocationServiceList() {
        return pickupLocationServiceList;
    }

    public void setPickupLocationServiceList(ArrayList<PickupLocationService> pickupLocationServiceList) {
        this.pickupLocationServiceList = pickupLocationServiceList;
    }
}
