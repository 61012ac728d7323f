/*
 * Bundles twelve string parameters for a V1 affiliate data request, each exposed through a getter
 * and setter built from the field name. Every field is public, starts null and is stored exactly
 * as given with no validation, so an unset parameter is null rather than empty.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class AffiliatesDataRequestObject extends BaseRequestV1Object {

    /**
     * Getter and setter names capitalize only the first letter and keep underscores, so u_title
     * maps to getU_title and setU_title.
     */
    public String phgid;
    public String pubref;
    /**
     * Because the fields are public they can also be written directly. The setters do nothing but
     * assign, so direct writes and setter calls have the same effect.
     */
    public String u_a;
    public String u_c;
    public String u_title;
    public String u_as;
    public String u_type;
    public String u_fmt;
    public String utm_campaign;
    public String utm_content;
    public String utm_medium;
    public String utm_source;

    public String getPhgid() {
        return phgid;
    }

    public String getPubref() {
        return pubref;
    }

    public String getU_a() {
        return u_a;
    }

    public String getU_c() {
        return u_c;
    }

    public String getU_title() {
        return u_title;
    }

    public String getU_as() {
        return u_as;
    }

    public String getU_type() {
        return u_type;
    }

    public String getU_fmt() {
        return u_fmt;
    }

    public String getUtm_campaign() {
        return utm_campaign;
    }

    public String getUtm_content() {
        return utm_content;
    }

    public String getUtm_medium() {
        return utm_medium;
    }

    public String getUtm_source() {
        return utm_source;
    }

    public void setPhgid(String phgid) {
        this.phgid = phgid;
    }

    public void setPubref(String pubref) {
        this.pubref = pubref;
    }

    public void setU_a(String u_a) {
        this.u_a = u_a;
    }

    public void setU_c(String u_c) {
        this.u_c = u_c;
    }

    public void setU_title(String u_title) {
        this.u_title = u_title;
    }

    public void setU_as(String u_as) {
        this.u_as = u_as;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    public void setU_fmt(String u_fmt) {
        this.u_fmt = u_fmt;
    }

    public void setUtm_campaign(String utm_campaign) {
        this.utm_campaign = utm_campaign;
    }

    public void setUtm_content(String utm_content) {
        this.utm_content = utm_content;
    }

    public void setUtm_medium(String utm_medium) {
        this.utm_medium = utm_medium;
    }

    public void setUtm_source(String utm_source) {
        this.utm_source = utm_source;
    }
}
