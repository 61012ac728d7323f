/*
 * Turns a JSON reply held as text into a list of cities, or into error fields when the reply
 * reports errors. getResponseModel parses the string stored under the "response" key and reads the
 * error count from the first "request" entry's first "errors" node. It then fills either the
 * inherited error type and details, or the city list taken from the first "data" item of the first
 * "result" entry. A node missing anywhere on these paths makes an opt lookup return null, so the
 * next call throws; each such exception is printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcountrycitiesandparam.City;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCitiesAndParamResponseObject extends BaseResponseObject {

	/**
	 * Stays null on the error branch, since only the result branch calls setCities.
	 */
	public ArrayList<City> city;

	public ArrayList<City> getCities() {
		return city;
	}

	public void setCities(ArrayList<City> city) {
		this.city = city;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> dataItems, BaseResponseObject response) throws SQException {

		// A fresh object is filled and returned; the fields of the instance this is called on are
		// not touched.
		GetCitiesAndParamResponseObject reps = new GetCitiesAndParamResponseObject();
		try {
			String responseText = (String) dataItems.get("response");
			JSONObject obj = new JSONObject(responseText);

			JSONArray responseArray = obj.optJSONObject("@nodes").optJSONArray("request");
			JSONObject requestObj = responseArray.optJSONObject(0);
			JSONObject requestNodeObj = requestObj.optJSONObject("@nodes");
			JSONArray errorsArray = requestNodeObj.optJSONArray("errors");
			JSONObject erroobj = errorsArray.optJSONObject(0);
			JSONObject countObj = erroobj.optJSONObject("@attributes");
			// optInt yields 0 when "count" is absent or not numeric, so such a reply is treated as
			// error free and its result is read.
			reps.setError(countObj.optInt("count"));
			// Error type and details are read only when the error count is 1 or more; a count
			// of 0 runs the result branch.
			if (reps.getError() >= 1) {
				JSONArray errorArray = erroobj.optJSONObject("@nodes").optJSONArray("error");
				JSONObject errorObj = errorArray.optJSONObject(0);
				reps.setErrorType((String) errorObj.opt("@value"));

				JSONArray errorDetailsarray = erroobj.optJSONObject("@nodes").optJSONArray("error_details");
				JSONObject errorDetailsObject = errorDetailsarray.optJSONObject(0);
				reps.setErrorDetails((String) errorDetailsObject.opt("@value"));

			} else {

				// The cities sit in the "@value" array of the first "data" item; if that array is
				// absent, citiesarray is null and length() throws.
				JSONArray citiesarray = obj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("data").optJSONObject(0)
						.optJSONArray("@value");
				ArrayList<City> cities = new ArrayList<City>();

				for (int i = 0; i < citiesarray.length(); i++) {
					City city = new City();
					// The id is read as an int and turned back into text, so a numeric string such
					// as "12" stays "12", while a missing or non-numeric id becomes "0".
					city.setId_city(String.valueOf(citiesarray.optJSONObject(i).optInt("id_city")));
					// optString gives "" for a missing city_name or city_iso_code, so absent
					// values never end up as null.
					city.setCity_name(citiesarray.optJSONObject(i).optString("city_name"));
					city.setCity_iso_code(citiesarray.optJSONObject(i).optString("city_iso_code"));
					cities.add(city);
				}
				reps.setCities(cities);

			}
			return reps;

		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + GetCitiesAndParamResponseObject.class.getCanonicalName());
		}

	}

}
