/*
 * Stores the response string exactly as given under the key "response" in a new map, the same
 * result the base parser gives, with no JSON parsing.
 */
package com.belvovex.apimanager.parser;

import java.util.HashMap;

public class LegacyJsonParser extends BaseParser {
    @Override
    public HashMap<String, Object> getDictfromResponse(String response) {
        HashMap<String, Object> parsedObject = new HashMap<>();
        Object data = response;

        parsedObject.put("response", data);

        return parsedObject;
    }
}
