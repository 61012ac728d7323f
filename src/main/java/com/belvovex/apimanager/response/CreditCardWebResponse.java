/*
 * Turns a raw credit-card web response string into a CreditCardWebResponse holding HTML. A string
 * containing {"html_response is parsed as JSON, and its html_response value becomes the HTML. A
 * string containing {"attributes is only parsed, which leaves html null. Any other string is
 * stored as the HTML unchanged. Failures are printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CreditCardWebResponse extends BaseResponseObject {
    public String html;
    /**
     * getResponseModel sets neither idOrder nor message, so a parsed instance holds 0 and null.
     */
    public int idOrder;
    public String message;

    public String getHtml() {
        return html;
    }

    public int getIdOrder() {
        return idOrder;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> parsedHashObject, BaseResponseObject jsonModelObjectClass) throws SQException {
        CreditCardWebResponse creditCardWebResponse = new CreditCardWebResponse();
        try {
            // A null entry makes contains throw, and that is reported as a parsing error.
            String responseString = (String) parsedHashObject.get("response");
            // The attributes test comes first, so a string holding both markers takes the branch
            // that leaves html null.
            if (responseString.contains("{\"attributes")) {
                // Only checks that the response is valid JSON; nothing is read from it
                JSONObject mainJsonObject = new JSONObject(responseString);
            } else if (responseString.contains("{\"html_response")) {

                JSONObject html_response = new JSONObject(responseString);
                // getString throws when html_response is missing, which ends in
                // ApiParsingException.
                creditCardWebResponse.setHtml(html_response.getString("html_response"));
            } else {
                creditCardWebResponse.setHtml(responseString);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + CreditCardWebResponse.class.getCanonicalName());
        }
        return creditCardWebResponse;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIdOrder(int idOrder) {
        this.idOrder = idOrder;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }


}
