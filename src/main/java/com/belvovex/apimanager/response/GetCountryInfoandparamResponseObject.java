/*
 * Parses a JSON reply into the phone number formats of a country, meaning mobile and landline
 * formats plus short codes, or into error fields when the reply reports errors. getResponseModel
 * walks the first "result" entry and passes each section's "@nodes" object to a helper. getMobile
 * and getLandline both use getCountryCodeMethod, getOperatorsMethod and getMobNo; they differ only
 * in the number key they read and the setter they call. Each format list holds one Formats entry
 * built from the first element of each section. Any exception from the helpers, including number
 * parsing in getOperatorsMethod, is printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcountryinfoandparam.CountryCode;
import com.belvovex.apimanager.response.getcountryinfoandparam.Formats;
import com.belvovex.apimanager.response.getcountryinfoandparam.Operators;
import com.belvovex.apimanager.response.getcountryinfoandparam.ShortCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCountryInfoandparamResponseObject extends BaseResponseObject {
	/**
	 * Each of these lists is null when the reply reports errors; after a successful result parse
	 * the two format lists hold exactly one element.
	 */
	public ArrayList<Formats> mobile_format;
	public ArrayList<Formats> land_line_format;
	public ArrayList<ShortCodes> shortCodesArrayList;

	public ArrayList<Formats> getMobile_format() {
		return mobile_format;
	}

	public ArrayList<Formats> getLand_line_format() {
		return land_line_format;
	}

	public void setLand_line_format(ArrayList<Formats> land_line_format) {
		this.land_line_format = land_line_format;
	}

	public ArrayList<ShortCodes> getShortCodesArrayList() {
		return shortCodesArrayList;
	}

	public void setShortCodesArrayList(ArrayList<ShortCodes> shortCodesArrayList) {
		this.shortCodesArrayList = shortCodesArrayList;
	}

	public void setMobile_format(ArrayList<Formats> mobile_format) {
		this.mobile_format = mobile_format;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> dataItems, BaseResponseObject response) throws SQException {
		GetCountryInfoandparamResponseObject reps = new GetCountryInfoandparamResponseObject();
		try {
			String responseText = (String) dataItems.get("response");
			JSONObject obj = new JSONObject(responseText);
			// Only the first "request" entry and its first "errors" entry are read; any later
			// entries are ignored.
			JSONObject requestObj = obj.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
			JSONArray errorsArray = requestObj.optJSONObject("@nodes").optJSONArray("errors");
			JSONObject erroobj = errorsArray.optJSONObject(0);
			JSONObject countObj = erroobj.optJSONObject("@attributes");
			// A missing or non-numeric "count" gives 0, which sends the parse to the result
			// branch.
			reps.setError(countObj.optInt("count"));
			if (reps.getError() >= 1) {
				JSONArray errorArray = erroobj.optJSONObject("@nodes").optJSONArray("error");
				JSONObject errorObj = errorArray.optJSONObject(0);
				reps.setErrorType((String) errorObj.opt("@value"));

				JSONArray errorDetailsarray = erroobj.optJSONObject("@nodes").optJSONArray("error_details");
				JSONObject errorDetailsObject = errorDetailsarray.optJSONObject(0);
				reps.setErrorDetails((String) errorDetailsObject.opt("@value"));

			} else {
				JSONArray resultArray = obj.optJSONObject("@nodes").optJSONArray("result");
				JSONObject resultObj = resultArray.optJSONObject(0);
				JSONObject resultObject = resultObj.optJSONObject("@nodes");
				JSONArray mobileFormatArray = resultObject.optJSONArray("mobile_format");
				// Only the first "mobile_format" element is used, and its "@nodes" object is
				// passed to getMobile as a whole.
				JSONObject mobileFormatsObj = mobileFormatArray.optJSONObject(0).optJSONObject("@nodes");
				reps.setMobile_format(getMobile(mobileFormatsObj));

				JSONArray landlineFormatArray = resultObject.optJSONArray("land_line_format");
				JSONObject landlineFormatsObj = landlineFormatArray.optJSONObject(0).optJSONObject("@nodes");
				reps.setLand_line_format(getLandline(landlineFormatsObj));

				JSONArray shortCodesArray = resultObject.optJSONArray("short_codes");
				JSONObject shortCodesObj = shortCodesArray.optJSONObject(0).optJSONObject("@nodes");
				// Unlike the two format sections, short codes keep every element of the
				// "short_code" array, with one ShortCodes built per element.
				JSONArray shortCodeArray = shortCodesObj.optJSONArray("short_code");
				reps.setShortCodesArrayList(getLandlaine(shortCodeArray));

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + GetCountryInfoandparamResponseObject.class.getCanonicalName());

		}

		// Reached only when nothing threw, so the returned object carries either the error fields
		// or all three lists.
		return reps;

	}

	private ArrayList<ShortCodes> getLandlaine(JSONArray jsonArray) throws Exception {
		ArrayList<ShortCodes> landlineChildren = new ArrayList<ShortCodes>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ShortCodes shortCodes = new ShortCodes();
			shortCodes.setCost(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("cost").optJSONObject(0).optString("@value"));
			shortCodes.setMessage(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("message").optJSONObject(0).optString("@value"));
			shortCodes.setValue(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("value").optJSONObject(0).optInt("@value"));
			landlineChildren.add(shortCodes);
		}
		return landlineChildren;
	}

	/**
	 * Takes the same steps as getMobile, except that the number details come from
	 * "land_line_number" and go to setLand_line_number. A missing total_length becomes 0.
	 */
	private ArrayList<Formats> getLandline(JSONObject landline) throws Exception {
		ArrayList<Formats> landlineFormats = new ArrayList<Formats>();
		Formats formats = new Formats();

		JSONArray totalArray = landline.optJSONArray("total_length");
		JSONObject totalObj = totalArray.optJSONObject(0);
		formats.setTotal_length(totalObj.optInt("@value"));

		JSONArray countryArray = landline.optJSONArray("country_code");
		JSONObject countryObj = countryArray.optJSONObject(0).optJSONObject("@nodes");
		CountryCode countryCode = getCountryCodeMethod(countryObj);
		formats.setCountryCode(countryCode);

		JSONArray operatorsArray = landline.optJSONArray("operators");
		JSONObject opeartor = operatorsArray.optJSONObject(0).optJSONObject("@nodes");
		Operators opObjects = getOperatorsMethod(opeartor);
		formats.setOperators(opObjects);

		JSONArray numberArray = landline.optJSONArray("land_line_number");
		JSONObject mobileObj = numberArray.optJSONObject(0).optJSONObject("@nodes");
		com.belvovex.apimanager.response.getcountryinfoandparam.Number mobNo = getMobNo(mobileObj);
		formats.setLand_line_number(mobNo);

		landlineFormats.add(formats);
		return landlineFormats;
	}

	/**
	 * Builds a one-element list from total_length, the country code, the operators and the
	 * "mobilenumber" section, each taken from the first element of its array.
	 */
	private ArrayList<Formats> getMobile(JSONObject mobile_format) throws Exception {
		ArrayList<Formats> mobileformats = new ArrayList<Formats>();
		Formats formats = new Formats();

		JSONArray totalArray = mobile_format.optJSONArray("total_length");
		JSONObject totalObj = totalArray.optJSONObject(0);
		formats.setTotal_length(totalObj.optInt("@value"));

		JSONArray countryArray = mobile_format.optJSONArray("country_code");
		JSONObject countryObj = countryArray.optJSONObject(0).optJSONObject("@nodes");
		CountryCode countryCode = getCountryCodeMethod(countryObj);
		formats.setCountryCode(countryCode);

		JSONArray operatorsArray = mobile_format.optJSONArray("operators");
		JSONObject opeartor = operatorsArray.optJSONObject(0).optJSONObject("@nodes");
		Operators opObjects = getOperatorsMethod(opeartor);
		formats.setOperators(opObjects);

		JSONArray numberArray = mobile_format.optJSONArray("mobilenumber");
		JSONObject mobileObj = numberArray.optJSONObject(0).optJSONObject("@nodes");
		com.belvovex.apimanager.response.getcountryinfoandparam.Number mobNo = getMobNo(mobileObj);
		formats.setMobileNumber(mobNo);

		mobileformats.add(formats);

		return mobileformats;
	}

	/**
	 * Reads max_length as an int (0 when missing) and example as text ("" when missing), each from
	 * the first element of its array.
	 */
	private com.belvovex.apimanager.response.getcountryinfoandparam.Number getMobNo(JSONObject mobileObj) throws Exception {
		com.belvovex.apimanager.response.getcountryinfoandparam.Number mobNo = new com.belvovex.apimanager.response.getcountryinfoandparam.Number();
		JSONArray maxLengthArray = mobileObj.optJSONArray("max_length");
		JSONObject maxLengthObj = maxLengthArray.optJSONObject(0);
		mobNo.setMax_length(maxLengthObj.optInt("@value"));

		JSONArray exampleArray = mobileObj.optJSONArray("example");
		JSONObject exampleObj = exampleArray.optJSONObject(0);
		mobNo.setExample(exampleObj.optString("@value"));
		return mobNo;
	}

	private Operators getOperatorsMethod(JSONObject opeartor) throws Exception {
		ArrayList<Integer> values;
		ArrayList<Integer> length;
		JSONObject jsonObject = opeartor;

		JSONArray valuesArrar = jsonObject.optJSONArray("values");
		JSONObject valuesObj = valuesArrar.optJSONObject(0);
		JSONObject nodeObj = valuesObj.optJSONObject("@nodes");
		Operators opObjects = new Operators();

		if (nodeObj == null) {
			opObjects.setMaxLength(0);
			opObjects.setMinLength(0);
		} else {
			// operator values are keyed by their index: "0", "1", ...
			values = new ArrayList<Integer>();
			// The loop runs nodeObj.length() times and looks up keys "0" up to length minus one.
			// Keys with a gap, such as "0" and "2", make the lookup for "1" return null, and the
			// next call throws.
			for (int i = 0; i < nodeObj.length(); i++) {
				JSONArray valueArray = nodeObj.optJSONArray(String.valueOf(i));
				JSONObject valueEntry = valueArray.optJSONObject(0);
				values.add(valueEntry.optInt("@value"));
				// setValues receives the same list on every pass, so after the loop it holds every
				// value; for example, "0" mapping to 5 and "1" mapping to 7 gives [5, 7].
				opObjects.setValues(values);
			}

			// allowed lengths come as a comma separated list
			JSONArray lengthArray = jsonObject.optJSONArray("length");
			JSONObject lenObj = lengthArray.optJSONObject(0);
			// The pieces are not trimmed, so "8,9" parses to [8, 9] while "8, 9" fails on " 9". A
			// missing or empty "@value" gives an empty piece that also fails, and the
			// NumberFormatException ends in ApiParsingException.
			String[] split = lenObj.optString("@value").split(",");

			length = new ArrayList<Integer>();

			for (int i = 0; i < split.length; i++) {
				length.add(Integer.parseInt(split[i]));
			}
			opObjects.setLength(length);
			// The list is sorted in place after being passed to setLength; for example, "9,7,8"
			// sorts to [7, 8, 9], which gives a min of 7 and a max of 9.
			Collections.sort(length);
			if (length.size() > 1) {
				opObjects.setMinLength(length.get(0));
				opObjects.setMaxLength(length.get(length.size() - 1));
			} else {
				// A single entry such as "8" sets both min and max to 8.
				opObjects.setMaxLength(length.get(0));
				opObjects.setMinLength(length.get(0));
			}

		}
		return opObjects;
	}

	/**
	 * Reads the country code value and its length as ints from the first element of each array;
	 * missing values become 0.
	 */
	private CountryCode getCountryCodeMethod(JSONObject countryObj) throws Exception {
		CountryCode countryCode = new CountryCode();
		JSONArray valueArray = countryObj.optJSONArray("value");
		JSONObject valueJsonObj = valueArray.optJSONObject(0);
		countryCode.setValue(valueJsonObj.optInt("@value"));

		JSONArray valuelengthArray = countryObj.optJSONArray("length");
		JSONObject valuelengthObj = valuelengthArray.optJSONObject(0);
		countryCode.setLength(valuelengthObj.optInt("@value"));

		return countryCode;
	}

}
