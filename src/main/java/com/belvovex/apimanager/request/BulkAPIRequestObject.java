package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Keys of the system configs that BulkNewService asks for; the key travels in the body only.
 */
public class BulkAPIRequestObject extends BaseRequestV1Object {

    public String key;

    public String getKey() {
        return key;
    }
}
