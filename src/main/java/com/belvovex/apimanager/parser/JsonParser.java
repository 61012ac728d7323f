/*
 * Parses the response as a JSON object and returns a two-entry map holding its "meta" object and
 * its "data" value. Parse errors are printed and swallowed, so whenever the method returns
 * normally both keys are present, each falling back to an empty JSON object.
 */
package com.belvovex.apimanager.parser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser extends BaseParser {
    @Override
    public HashMap<String, Object> getDictfromResponse(String response) {
        JSONObject meta = new JSONObject();
        Object data = new JSONObject();
        JSONObject jsonObject;
        HashMap<String, Object> parsedObject = new HashMap<>();
        try {
            jsonObject = new JSONObject(response);
            // optJSONObject yields null when "meta" is absent or not an object, so the "meta"
            // entry can be null even after a successful parse.
            meta = jsonObject.optJSONObject("meta");
            // get throws when "data" is missing, but meta is already assigned by then; e.g.
            // {"meta":{"code":1}} gives that meta with data still the empty object. Data is typed
            // Object because it may be an array, string or number.
            data = jsonObject.get("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parsedObject.put("meta", meta);
        parsedObject.put("data", data);
        return parsedObject;
    }
}
