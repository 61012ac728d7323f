package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Keys of the configured messages to fetch; the key goes in the body as message_keys.
 */
public class MessageAPIRequestObject extends BaseRequestV1Object {

    public String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
