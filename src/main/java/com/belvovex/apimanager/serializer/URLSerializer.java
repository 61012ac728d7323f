package com.belvovex.apimanager.serializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Serializes request parameters as a URL query, "key=value&key2=value2", with keys and values
 * URL-encoded in UTF-8 and kept in the map's order. Entries with a null value are left out.
 */
public class URLSerializer extends BaseSerializer {

    @Override
    public String serializedStringFromRequestParams(Map<String, String> requestParams) {
        StringBuilder query = new StringBuilder();
        if (requestParams == null) {
            return query.toString();
        }
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
