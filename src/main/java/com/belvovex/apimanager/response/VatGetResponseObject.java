/*
 * Fills a new VatGetResponseObject from a map that already holds parsed JSON: "meta" must be a
 * JSONObject, and "data" may or may not be one. Status, response and message from meta are copied
 * every time. A VATGet is attached only when data is an object carrying a usable vat_number, and
 * its registration date is reformatted by the private helper. Exceptions are rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.vat.VATGet;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class VatGetResponseObject extends BaseResponseObject {

    /**
     * Stays null when data is missing or not an object, or when the VAT number is empty or the
     * text "null".
     */
    public VATGet vatGet;

    /**
     * Returns "" for null or empty input. Otherwise it parses with the source pattern and formats
     * as day/month/four-digit year, and it hands back the input unchanged when parsing fails.
     */
    private String parseDeliveryDateIntoShortFormat( String deliveryDate) {
        if(TextUtils.isEmpty(deliveryDate)){
            return "";
        }
        String convertedDate = deliveryDate;
        try {
            // Both formatters are created on each call because SimpleDateFormat is not
            // thread-safe. Locale.ENGLISH keeps parsing the same on every device locale.
            SimpleDateFormat parseDate = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss'+'SS:SS", Locale.ENGLISH);
            SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            convertedDate = targetDateFormat.format(parseDate.parse(deliveryDate));
        } catch (Exception e) {
            // Unparseable dates are returned unchanged
        }
        return convertedDate;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap, BaseResponseObject baseResponseObject) throws SQException {
        VatGetResponseObject responseObject = new VatGetResponseObject();
        try {
            // A missing meta gives a NullPointerException on the next line, which is caught and
            // rethrown.
            JSONObject meta = (JSONObject) jsonHashMap.get("meta");
            responseObject.setStatus(meta.optString("status"));
            responseObject.setResponse(meta.optString("response"));
            // The meta message is stored as errorDetails whatever the status is.
            responseObject.setErrorDetails(meta.optString("message"));
            Object data = jsonHashMap.get("data");
            if (data instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) data;
                String vatNumber = dataObject.optString("vat_number");
                String vatRegisterDate = dataObject.optString("date_registration");
                // optString returns "" for a missing key, and a JSON null can come through as the
                // text "null", so both count as no VAT number. The early return keeps the meta
                // fields but attaches no VATGet.
                if ((TextUtils.isEmpty(vatNumber)) || (vatNumber.equalsIgnoreCase("null"))) {
                    return responseObject;
                }
                VATGet vatGet = new VATGet();
                vatGet.setVat_number(vatNumber);
                vatGet.setVat_reg_date(parseDeliveryDateIntoShortFormat(vatRegisterDate));
                responseObject.setVatGet(vatGet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e,
                    "Parsing Error in" + NewAllCategoryResponseObject.class.getCanonicalName());
        }
        return responseObject;

    }

    public VATGet getVatGet() {
        return vatGet;
    }

    public void setVatGet(VATGet vatGet) {
        this.vatGet = vatGet;
    }


}
