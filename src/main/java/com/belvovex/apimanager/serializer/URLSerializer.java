package com.belvovex.apimanager.serializer;

import java.util.Map;

/**
 * Serializes request parameters as a URL query, "key=value&key2=value2", with keys and values
 * joined as given and kept in the map's order: callers URL-encode each value that needs it (a
 * search term, a filter's "Nuvo%2CKestrel"). Entries with a null value are left out.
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
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }
}
