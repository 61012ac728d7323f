package com.belvovex.apimanager.serializer;

import java.util.Map;

/**
 * This class is to be extended by API wrappers to make use of inbuilt serializer.
 * Custom made logic of serializing data should be provided by the Implementing classes.
 *
 * @hide
 */
public class BaseSerializer implements SQSerializer {

    public Map<String, String> responseDict;

    @Override
    public String serializedStringFromRequestParams(Map<String, String> requestParams) {
        // Returns null; subclasses supply the real serialization.
        return null;
    }
}
