/*
 * Holds one deal entry as plain public fields with matching getters and setters, so callers may
 * read or write it either way, and nothing validates or derives a value. It implements
 * Serializable, so an instance can pass through Java serialization only if the DealsLinkInfo it
 * links to, when non-null, is serializable too.
 */
package com.belvovex.apimanager.response.homedeals;

import java.io.Serializable;

public class Widget implements Serializable {

    public String deals_display_name;
    public String deals_url;
    public String deals_name;
    public String deals_type_identifier;
    public String deals_image;
    /**
     * Defaults to 0 when never set, since it is a primitive int, while the String fields and
     * dealsLinkInfo default to null.
     */
    public int deals_id;
    public DealsLinkInfo dealsLinkInfo;

    public DealsLinkInfo getDealsLinkInfo() {
        return dealsLinkInfo;
    }

    public String getDeals_display_name() {
        return deals_display_name;
    }

    public int getDeals_id() {
        return deals_id;
    }

    public String getDeals_image() {
        return deals_image;
    }

    public String getDeals_name() {
        return deals_name;
    }

    public String getDeals_type_identifier() {
        return deals_type_identifier;
    }

    public String getDeals_url() {
        return deals_url;
    }

    public void setDealsLinkInfo(DealsLinkInfo dealsLinkInfo) {
        this.dealsLinkInfo = dealsLinkInfo;
    }

    public void setDeals_display_name(String deals_display_name) {
        this.deals_display_name = deals_display_name;
    }

    public void setDeals_id(int deals_id) {
        this.deals_id = deals_id;
    }

    public void setDeals_image(String deals_image) {
        this.deals_image = deals_image;
    }

    public void setDeals_name(String deals_name) {
        this.deals_name = deals_name;
    }

    public void setDeals_type_identifier(String deals_type_identifier) {
        this.deals_type_identifier = deals_type_identifier;
    }

    public void setDeals_url(String deals_url) {
        this.deals_url = deals_url;
    }
}
