/*
 * Keeps the base behaviour of not parsing, but stores the raw response under the key "gson"
 * instead of "response", so callers must look up that key.
 */
package com.belvovex.apimanager.parser;

import java.util.HashMap;

public class GsonParser extends BaseParser {

    @Override
    public HashMap<String, Object> getDictfromResponse(String response) {
        HashMap<String, Object> parsedObject = new HashMap<>();
        parsedObject.put("gson", response);
        return parsedObject;
    }
}
