package com.belvovex.apimanager.serializer;

import java.util.Map;

/**
 * This is the interface for SQSerializer which can be implemented
 * to make some custom serializers
 *
 * @hide
 */
public interface SQSerializer {
    /**
     * Turns request parameters into a single string for the request.
     */
    public String serializedStringFromRequestParams
            (Map<String, String> requestParams);
}
