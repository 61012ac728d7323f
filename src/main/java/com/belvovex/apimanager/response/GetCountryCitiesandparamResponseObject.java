/*
 * Turns a JSON reply held as text into a list of regions, or into error fields when the reply
 * reports errors. getResponseModel parses the text under "response" and takes the error count from
 * the first "request" entry's first "errors" node. It then reads either the error type and
 * details, or the region entries in the first "data" item of the first "result" entry. A missing
 * node makes an opt lookup return null, so the following call throws; the exception is printed and
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Regions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCountryCitiesandparamResponseObject extends BaseResponseObject {

	/**
	 * Left null when the reply reports errors; set only on the result branch.
	 */
	public ArrayList<Regions> regions;

	public ArrayList<Regions> getRegions() {
		return regions;
	}

	public void setRegions(ArrayList<Regions> regions) {
		this.regions = regions;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> dataItems, BaseResponseObject response) throws SQException {
		// The parsed values go into this new object, which is what gets returned.
		GetCountryCitiesandparamResponseObject reps = new GetCountryCitiesandparamResponseObject();
		try {
			String responseText = (String) dataItems.get("response");
			JSONObject obj = new JSONObject(responseText);

			JSONArray responseArray = obj.optJSONObject("@nodes").optJSONArray("request");
			JSONObject requestObj = responseArray.optJSONObject(0);
			JSONObject requestNodeObj = requestObj.optJSONObject("@nodes");
			JSONArray errorsArray = requestNodeObj.optJSONArray("errors");
			JSONObject erroobj = errorsArray.optJSONObject(0);
			JSONObject countObj = erroobj.optJSONObject("@attributes");
			// A missing or non-numeric "count" gives 0, so the result branch is taken.
			reps.setError(countObj.optInt("count"));
			// Error details are read only when the count is 1 or more; a count of 0 reads the
			// result.
			if (reps.getError() >= 1) {
				JSONArray errorArray = erroobj.optJSONObject("@nodes").optJSONArray("error");
				JSONObject errorObj = errorArray.optJSONObject(0);
				reps.setErrorType((String) errorObj.opt("@value"));

				JSONArray errorDetailsarray = erroobj.optJSONObject("@nodes").optJSONArray("error_details");
				JSONObject errorDetailsObject = errorDetailsarray.optJSONObject(0);
				reps.setErrorDetails((String) errorDetailsObject.opt("@value"));

			} else {
				// If "@value" is not an array, regioinarray is null and the loop condition throws,
				// which ends in ApiParsingException.
				JSONArray regioinarray = obj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("data").optJSONObject(0)
						.optJSONArray("@value");
				ArrayList<Regions> regioins = new ArrayList<Regions>();
				for (int i = 0; i < regioinarray.length(); i++) {
					Regions region = new Regions();
					// optInt turns a missing or non-numeric id_region into 0; optString turns a
					// missing region_name into "".
					region.setId_region(regioinarray.optJSONObject(i).optInt("id_region"));
					region.setRegion_name(regioinarray.optJSONObject(i).optString("region_name"));
					regioins.add(region);
				}
				reps.setRegions(regioins);
			}
			return reps;

		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + GetCountryCitiesandparamResponseObject.class.getCanonicalName());

		}

	}

}
