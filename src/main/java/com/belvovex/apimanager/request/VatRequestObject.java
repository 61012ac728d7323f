/*
 * Builds a VAT request on the V1 base request, holding a VAT number, customer id, user country and
 * date. The date is normalised as soon as it is set: a dd/MM/yyyy string is rewritten as a UTC
 * timestamp, so getDate returns the converted text rather than what was passed in. When the
 * request is turned into a map, every entry from the base class is kept, and a country entry is
 * added only when a user country is present.
 */
package com.belvovex.apimanager.request;

import android.text.TextUtils;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * VAT object
 */

public class VatRequestObject extends BaseRequestV1Object {


    public String vat_number;
    public String customerId;
    public String userCountry;
    public String date;


    /**
     * Returns empty text for null or empty input. Both formats use UTC, so the calendar day cannot
     * shift between parsing and formatting. Parsing is lenient, so an out-of-range day such as
     * 32/01/2021 rolls over to 1 February instead of failing.
     */
    private String parseDeliveryDateIntoLongFormat(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        try {
            SimpleDateFormat shortFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            shortFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date newDate = shortFormat.parse(date);

            // Parsed dates fall at midnight UTC, so "05/03/2021" becomes
            // "2021-03-05T00:00:00+00:00".
            SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'", Locale.ENGLISH);
            longFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = longFormat.format(newDate);
        } catch (Exception e) {
            // unparsable input is returned unchanged
        }

        return date;
    }

    /**
     * Serializing the Request Object to HasMap
     *
     * @param request Object
     * @return HasMap
     */
    @Override
    public HashMap<String, String> getDictFromRequest(BaseRequestObject request) {
        // Starts from the base class's map so all of its entries are kept. The country key is put
        // last, so it overwrites any country entry the base may already have added.
        HashMap<String, String> map = super.getDictFromRequest(request);
        if (!TextUtils.isEmpty(getUserCountry())) {

            map.put("country", getUserCountry());
        }
        return map;
    }



    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // Stores the converted value. A null argument is stored as empty text, and a date that
        // fails to parse is stored as given.
        this.date = parseDeliveryDateIntoLongFormat(date);
    }

    public String getVat_number() {
        return vat_number;
    }

    public void setVat_number(String vat_number) {
        this.vat_number = vat_number;
    }
}
