package com.belvovex.apimanager.serializer.phpserializer;

import com.belvovex.apimanager.serializer.BaseSerializer;

import java.util.Map;

/**
 * @see com.belvovex.apimanager.serializer.SQSerializer
 * @hide
 */
public class Pherialize extends BaseSerializer {

    public static String serialize(Object object) {
        // A new Serializer is used for every call.
        return new Serializer().serialize(object);
    }

    public static Mixed unserialize(String string) {
        // The Unserializer is built around the given string, and one is made per call.
        return new Unserializer(string).unserializeObject();
    }

    /**
     * Override to provide custom logic to serialize data.
     * This serialization method can be used for forming HTTP request body.
     *
     * @param requestParams - The params to be used for making the API request
     * @return - The serialized data to be used as HTTP request body.
     */
    @Override
    public String serializedStringFromRequestParams(Map<String, String> requestParams) {
        // The parameter map is serialized directly, giving the string used as the HTTP request
        // body.
        return new Serializer().serialize(requestParams);
    }


}
