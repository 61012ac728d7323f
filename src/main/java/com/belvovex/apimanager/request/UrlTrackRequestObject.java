/*
 * Holds two string values, ga_build and url_param, on top of the V1 base request. Each setter
 * stores its argument unchanged, and each getter returns it.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class UrlTrackRequestObject extends BaseRequestV1Object {


    public String ga_build;

    public String url_param;


    public String getGaBuild() {
        return ga_build;
    }

    public String getUrlParam() {
        return url_param;
    }

    public void setGaBuild(String applicationBuiltTag) {
        ga_build = applicationBuiltTag;
    }

    public void setUrlParam(String urlParameter) {
        url_param = urlParameter;
    }



}
