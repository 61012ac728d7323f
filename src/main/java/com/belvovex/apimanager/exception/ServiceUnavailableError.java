/*
 * Fills the error key and details from a JSON error body and returns itself for chaining. Only a
 * "meta" object is read. On malformed JSON or a missing field the stack trace is printed and any
 * fields already set are kept.
 */
package com.belvovex.apimanager.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUnavailableError extends ServerError {
    public ServiceUnavailableError getResponseModel(String responseString) {
        try {
            JSONObject jObjError = new JSONObject(responseString);
            if (jObjError.has("meta")) {
                JSONObject metaObject = jObjError.optJSONObject("meta");
                setErrorKey(metaObject.getString("response"));
                // Turns the two characters backslash-n into a real line break, so "Try\nlater"
                // shows on two lines.
                setErrorDetails(metaObject.getString("message").replace("\\n", "\n"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
