package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Recommendations for a search keyword on a site (country).
 */
public class PersonalizedRecommenederRequest extends BaseProductRequestV1Object {

    public String site;
    public String keyword;

    public void setSite(String site) {
        this.site = site;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
