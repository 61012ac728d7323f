/*
 * Holds the target of a deep link from curated content: strings for its type, ids and URL, the
 * short fields q and t, and a list of filter attributes. All values are plain fields with getters
 * and setters, and nothing is parsed or checked.
 */
package com.belvovex.apimanager.response.curation;

import com.belvovex.apimanager.response.marketingsubresponse.FilterAttribute;

import java.io.Serializable;
import java.util.ArrayList;

public class CurationDeepLinkData implements Serializable{

    public String deepLinkType;
    public String campaign_id;
    public String collection_id;
    public String tag_id;
    public String q;
    /**
     * The list is stored and returned by reference and stays null until set. A caller that adds to
     * the list returned by getFilterAttr changes this object's data.
     */
    public ArrayList<FilterAttribute> filter_attr;
    public String t;

    public String product_id;
    public String url;

    public String getDeepLinkType() {
        return deepLinkType;
    }

    public void setDeepLinkType(String deepLinkType) {
        this.deepLinkType = deepLinkType;
    }

    /**
     * The accessors use camel-case names such as getCampaignId while the fields keep snake case.
     * The collection getter alone is spelled getCollection_id, and its setter is setCollectionId.
     */
    public String getCampaignId() {
        return campaign_id;
    }

    public void setCampaignId(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollectionId(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTagId() {
        return tag_id;
    }

    public void setTagId(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public ArrayList<FilterAttribute> getFilterAttr() {
        return filter_attr;
    }

    public void setFilterAttr(ArrayList<FilterAttribute> filter_attr) {
        this.filter_attr = filter_attr;
    }
}
