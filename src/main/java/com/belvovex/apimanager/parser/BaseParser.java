/*
 * Wraps the raw response string, unparsed, in a new one-entry map under the key "response";
 * subclasses override this to reshape the result.
 */
package com.belvovex.apimanager.parser;

import java.util.HashMap;

public class BaseParser implements SQParser {
    public HashMap<String, Object> getDictfromResponse(String response) {
        HashMap<String, Object> parsedObject = new HashMap<>();
        parsedObject.put("response", response);
        return parsedObject;
    }
}
