/*
 * Parses the JSON text stored under the "response" key into this same object. The error count
 * comes from the first request's errors node. A count of 1 or more fills the error type and
 * details. A count of 0 turns each entry of the first result's data @value array into a Country.
 * Any exception is printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCBTCountriesResponseObject extends BaseResponseObject {
    public ArrayList<Country> countryArrayList;

    public ArrayList<Country> getCountryArrayList() {
        return countryArrayList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject responseObject) throws SQException {
        try {
            String jsonString = (String) data.get("response");
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject requestObject = jsonObject.optJSONObject("@nodes")
                    .optJSONArray("request").optJSONObject(0);
            JSONObject myResultObject = requestObject.optJSONObject("@nodes")
                    .optJSONArray("errors").optJSONObject(0);
            setError(myResultObject.optJSONObject("@attributes").optInt("count"));

            if (getError() >= 1) {
                setErrorType((String) myResultObject.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                String errorDetails = myResultObject.optJSONObject("@nodes")
                        .optJSONArray("error_details").optJSONObject(0).optString("@value");
                // optString turns a JSON null into the text "null", so this check keeps such a
                // value out of the error details.
                if (errorDetails!=null && !errorDetails.equals("null")){
                    setErrorDetails(errorDetails);
                }
            } else {
                JSONObject myresponseObject = jsonObject.optJSONObject("@nodes")
                        .optJSONArray("result").optJSONObject(0)
                        .optJSONObject("@nodes")
                        .optJSONArray("data").optJSONObject(0);

                JSONArray countryJsonArray = myresponseObject.optJSONArray("@value");
                // The list is only created on the success path, so after an error response it
                // keeps whatever it held before (null on a new object).
                countryArrayList = new ArrayList<>();
                // A missing @value array, or an entry that is not an object, makes optJSONObject
                // return null; the next call then throws and is wrapped below.
                for (int i = 0; i < countryJsonArray.length(); i++) {
                    Country country = new Country();
                    // optInt gives 0 when id_country is missing or not numeric, so the id becomes
                    // "0"; an id of 42 becomes "42".
                    country.setIdCountry(String.valueOf( countryJsonArray.optJSONObject(i).optInt("id_country")));
                    country.setCountryName(countryJsonArray.optJSONObject(i).optString("country_name"));
                    country.setCountryCode(countryJsonArray.optJSONObject(i).optString("country_iso_code"));
                    countryArrayList.add(country);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + GetCBTCountriesResponseObject.class.getCanonicalName());
        }
        // Returns this, so callers get back the receiver they called on.
        return this;
    }

    public void setCountryArrayList(ArrayList<Country> countryArrayList) {
        this.countryArrayList = countryArrayList;
    }
}
