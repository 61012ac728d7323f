package com.belvovex.apimanager.serializer;

import com.belvovex.apimanager.serializer.phpserializer.Pherialize;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Serializer of the legacy services: the parameters become one PHP-serialized array, URL-encoded
 * in UTF-8 so that it can stand as the single "params" value of the legacy query.
 */
public class LegacyParamSerializer extends Pherialize {

    @Override
    public String serializedStringFromRequestParams(Map<String, String> requestParams) {
        try {
            return URLEncoder.encode(super.serializedStringFromRequestParams(requestParams), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
