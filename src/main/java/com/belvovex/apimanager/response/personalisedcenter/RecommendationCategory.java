/*
 * Holds a category's id, singular and plural labels, link, group data and product ids; it has
 * setters but no getters, so readers use the public fields.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recommendation category of the personalised center.
 */
public class RecommendationCategory implements Serializable {
    /**
     * Every field stays null until its setter runs or it is assigned directly.
     */
    public String id;
    public String labelSingular;
    public String labelPlural;
    public String link;
    public String groupId;
    public String groupType;
    public String groupTitle;
    /**
     * Null until set; the setter keeps the caller's list, so later changes to that list show here.
     */
    public ArrayList<String> productIdList;

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelSingular(String labelSingular) {
        this.labelSingular = labelSingular;
    }

    public void setLabelPlural(String labelPlural) {
        this.labelPlural = labelPlural;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setProductIdList(ArrayList<String> productIdList) {
        this.productIdList = productIdList;
    }
}
