/*
 * Holds a comma-joined key string and an Integer country_based, on top of BaseRequestV1Object.
 */
package com.belvovex.apimanager.request;

import android.text.TextUtils;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

import java.util.List;

public class SystemBulkConfigRequestObject extends BaseRequestV1Object{

    public String keys;
    public Integer country_based;

    public Integer getCountryBased() {
        return country_based;
    }

    public String getKeys() {
        return keys;
    }

    /**
     * Joins the list with commas, so ["a","b"] becomes "a,b", and sets country_based to 1; before
     * any call country_based is null.
     */
    public void setKeys(List<String> keyList) {
        this.keys = TextUtils.join(",", keyList);
        country_based = 1;
    }
}
