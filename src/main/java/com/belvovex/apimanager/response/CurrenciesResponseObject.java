/*
 * Parses a currencies response into a map from each key of the "data" object to a
 * CurrencyProperties object, with meta status, response and message copied alongside.
 * parseCurrencyProperties fills each entry, calling parseCurrencyExchangeRate for the nested rate
 * object and parseAndPrepareNumberFormatPattern to turn the number_format array into a
 * DecimalFormat. Any exception during the parse becomes ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.currencies.CurrencyProperties;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrenciesResponseObject extends BaseResponseObject {

	/**
	 * Starts as an empty map, but getResponseModel replaces it with a newly built map on the
	 * instance it returns.
	 */
	public HashMap<String, CurrencyProperties> currencies = new HashMap<String, CurrencyProperties>();

	/**
	 * Uses element 2 of the array as the grouping separator and element 3 as the precision, and a
	 * missing element gives "" or 0. A non-empty separator gives the pattern "#,##0" and an empty
	 * one gives "###0". A precision of 1000 adds ".000", while 100 or any other value adds ".00".
	 * For example, separator " " with precision 100 gives "#,##0.00", which formats 1234.5 as "1
	 * 234.50".
	 */
	private DecimalFormat parseAndPrepareNumberFormatPattern(JSONArray jsonArray)
	{
		String decimalSeperatorPattern = jsonArray.optString(2);

		int precisionValue = jsonArray.optInt(3);

		StringBuilder sb = new StringBuilder();

		sb.append("#" + (TextUtils.isEmpty(decimalSeperatorPattern) ? "" : ",") + "##0");

		switch (precisionValue)
		{
			case 100:
				sb.append(".00");
				break;
			case 1000:
				sb.append(".000");
				break;
			default:
				sb.append(".00");
				break;
		}

		if (!TextUtils.isEmpty(sb.toString())) {
			// Starts from the en_US symbols so that the decimal point is '.', and only the
			// grouping character is replaced, using the first character of the separator string.
			DecimalFormat currencyFormat = (DecimalFormat) NumberFormat
					.getNumberInstance(new Locale("en", "US"));
			currencyFormat.applyPattern(sb.toString());
			if (!TextUtils.isEmpty(decimalSeperatorPattern)) {
				DecimalFormatSymbols symbols = currencyFormat.getDecimalFormatSymbols();
				symbols.setGroupingSeparator(decimalSeperatorPattern.charAt(0));
				currencyFormat.setDecimalFormatSymbols(symbols);
			}
			return currencyFormat;
		} else {
			return null;
		}
	}

	/**
	 * A null input gives an empty map. Keys whose value is not a JSON object are skipped, and
	 * every other key maps to its parsed properties.
	 */
	private HashMap<String, CurrencyProperties> parseCurrencyData(
			JSONObject jsonObjectInput) {

		HashMap<String, CurrencyProperties> currencyMap = new HashMap<String, CurrencyProperties>();

		if (jsonObjectInput != null) {

			Iterator<String> keysIterator = jsonObjectInput.keys();

			if (keysIterator != null) {

				while (keysIterator.hasNext()) {
					String countryCode = keysIterator.next();

					JSONObject jsonObjectProperties = jsonObjectInput
							.optJSONObject(countryCode);

					if (jsonObjectProperties != null) {
						currencyMap.put(countryCode,
								parseCurrencyProperties(jsonObjectProperties));
					}
				}
			}

		}

		return currencyMap;
	}

	/**
	 * Rates are kept as strings, and keys with an empty value are dropped. The caller passes only
	 * a non-null object.
	 */
	private HashMap<String, String> parseCurrencyExchangeRate(
			JSONObject jsonObjectInput) {

		HashMap<String, String> exchangeRateMap = new HashMap<String, String>();

		Iterator<String> keysIterator = jsonObjectInput.keys();

		if (keysIterator != null) {

			while (keysIterator.hasNext()) {
				String countryCode = keysIterator.next();

				String exchangeRateValue = jsonObjectInput
						.optString(countryCode);

				if (!TextUtils.isEmpty(exchangeRateValue)) {
					exchangeRateMap.put(countryCode, exchangeRateValue);
				}
			}
		}

		return exchangeRateMap;
	}

	/**
	 * Each string field is copied only when its key is present; missing keys leave
	 * CurrencyProperties' initial values.
	 */
	private CurrencyProperties parseCurrencyProperties(
			JSONObject jsonObjectProperties) {
		CurrencyProperties currencyProperties = new CurrencyProperties();

		if (jsonObjectProperties.has("money_example")) {
			currencyProperties.setMoneyExample(jsonObjectProperties
					.optString("money_example"));
		}
		if (jsonObjectProperties.has("name")) {
			currencyProperties.setName(jsonObjectProperties.optString("name"));
		}
		if (jsonObjectProperties.has("sign")) {
			currencyProperties.setSign(jsonObjectProperties.optString("sign"));
		}
		if (jsonObjectProperties.has("format_long")) {
			currencyProperties.setFormatLong(jsonObjectProperties
					.optString("format_long"));
		}
		if (jsonObjectProperties.has("format_short")) {
			currencyProperties.setFormatShort(jsonObjectProperties
					.optString("format_short"));
		}
		if (jsonObjectProperties.has("format_numonly")) {
			currencyProperties.setFormatNumOnly(jsonObjectProperties
					.optString("format_numonly"));
		}
		if (jsonObjectProperties.has("separator")) {
			currencyProperties.setSeparator(jsonObjectProperties
					.optString("separator"));
		}
		if (jsonObjectProperties.has("exchangerate")) {
			JSONObject exchangerateObject = jsonObjectProperties
					.optJSONObject("exchangerate");

			if (exchangerateObject != null) {
				currencyProperties
						.setExchangeRate(parseCurrencyExchangeRate(exchangerateObject));
			}
		}
		if (jsonObjectProperties.has("number_format")) {
			JSONArray jsonArrayNumberFormat = jsonObjectProperties
					.optJSONArray("number_format");

			// An empty or non-array number_format leaves the currency format unset.
			if (jsonArrayNumberFormat != null
					&& jsonArrayNumberFormat.length() > 0) {
				currencyProperties.setCurrencyFormat(parseAndPrepareNumberFormatPattern(jsonArrayNumberFormat));
			}

		}



		return currencyProperties;
	}

	public HashMap<String, CurrencyProperties> getCurrencies() {
		return currencies;
	}

	/**
	 * Meta is read without a null check, so a response without meta ends in ApiParsingException. A
	 * missing "data" object only yields an empty currency map.
	 */
	@Override
	public BaseResponseObject getResponseModel(
			HashMap<String, Object> params, BaseResponseObject baseResponseObject)
			throws SQException {

		CurrenciesResponseObject CurrenciesResponseObject = new CurrenciesResponseObject();

		try
		{
			JSONObject jsonObjectMeta = (JSONObject) params
					.get("meta");

			JSONObject jsonObjectData = (JSONObject) params
					.get("data");

			if (jsonObjectMeta.has("status")) {
				CurrenciesResponseObject.setStatus(jsonObjectMeta.optString("status"));
			}

			if (jsonObjectMeta.has("response")) {
				CurrenciesResponseObject.setResponse(jsonObjectMeta.optString("response"));
			}

			if (jsonObjectMeta.has("message")) {
				CurrenciesResponseObject.setMessage(jsonObjectMeta.optString("message"));
			}


			// parsing currency data
			CurrenciesResponseObject.setCurrencies(parseCurrencyData(jsonObjectData));
		}
		catch (Exception e)
		{
			// parsing exception
			throw new ApiParsingException(e, "Parsing Error in"
					+ CurrenciesResponseObject.class.getCanonicalName());
		}

		return CurrenciesResponseObject;
	}

	public void setCurrencies(HashMap<String, CurrencyProperties> currencies) {
		this.currencies = currencies;
	}
}
