package com.belvovex.businesslayer.utils.GTM;

import com.belvovex.apimanager.response.Product.Product;

/**
 * The Class GtmTrack.
 */
public class GtmTrack {
    /**
     * The id.
     */
    public String id;
    /**
     * The name.
     */
    public String name;
    /**
     * The creative.
     */
    public String creative;
    /**
     * The position.
     */
    public int position;
    /**
     * The pagetype.
     */
    public String pageType;
    /**
     * The pagesubtype.
     */
    public String pageSubtype;

    /**
     * labelName
     */
    public String labelName;

    /**
     * listTypeName
     */
    public String listTypeName;


    public String screenName;

    public String searchTerm;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getListTypeName() {
        return listTypeName;
    }

    public void setListTypeName(String listTypeName) {
        this.listTypeName = listTypeName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getPageSubtype() {
        return pageSubtype;
    }

    public void setPageSubtype(String pageSubtype) {
        this.pageSubtype = pageSubtype;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Instantiates a new gtm track.
     *
     * @param id       the id
     * @param name     the name
     * @param creative the creative
     * @param position the position
     */
    public GtmTrack(String id, String name, String creative, int position) {
        // Page, label, list, search, product and screen fields stay null.
        this.id = id;
        this.name = name;
        this.creative = creative;
        this.position = position;
    }

    public GtmTrack(String id, String name, String creative, int position,
                    String pageType, String pageSubtype) {

        this.id = id;
        this.name = name;
        this.creative = creative;
        this.position = position;
        this.pageType = pageType;
        this.pageSubtype = pageSubtype;
    }
    
    public GtmTrack(String id, String name, String creative, int position, String pageType, String pageSubtype, String labelName, String listTypeName, String searchTerm, Product product, String screenName) {
        this.id = id;
        this.name = name;
        this.creative = creative;
        this.position = position;
        this.pageType = pageType;
        this.pageSubtype = pageSubtype;
        this.labelName = labelName;
        this.listTypeName = listTypeName;
        this.searchTerm = searchTerm;
        this.product = product;
        this.screenName = screenName;
    }

    /**
     * Every reference field starts null and position starts at 0.
     */
    public GtmTrack() {

    }

    /**
     * Equals. Tracks with a null id, name or creative only equal themselves.
     *
     * @param o the o
     * @return true, if successful
     */
    @Override
    public boolean equals(Object o) {
        // Tracks are equal only when id, name and creative are all non-null and equal and
        // positions match. Distinct objects with a null among these are never equal.
        if (this == o) {
            return true;
        }

        // The exact class check means a subclass instance never equals a GtmTrack.
        if (o == null || GtmTrack.class != o.getClass()) {
            return false;
        }

        GtmTrack mGtmTrack = (GtmTrack) o;

        // pageType, pageSubtype, labelName, listTypeName, searchTerm, product and screenName are
        // ignored, so tracks that differ only there count as equal.
        return id != null && id.equals(mGtmTrack.id)
                && name != null && name.equals(mGtmTrack.name)
                && creative != null && creative.equals(mGtmTrack.creative)
                && position == mGtmTrack.position;

    }

    /**
     * Gets the creative.
     *
     * @return the creative
     */
    public String getCreative() {
        return creative;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the position.
     *
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Hash code.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, with null as 0, so equal tracks hash alike.
        // Changing these fields while a track sits in a hash set or map makes it unreachable
        // there.
        int result = 3;
        int hashMultiplyer = 53;
        result = hashMultiplyer * result + ((id != null) ? id.hashCode() : 0);
        result = hashMultiplyer * result + ((name != null) ? name.hashCode() : 0);
        result = hashMultiplyer * result + ((creative != null) ? creative.hashCode() : 0);
        result = hashMultiplyer * result + position;
        return result;
    }

    /**
     * Sets the creative.
     *
     * @param creative the new creative
     */
    public void setCreative(String creative) {
        this.creative = creative;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the position.
     *
     * @param position the new position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(String pageType, String pageSubType) {
        // Builds "Android | pageType | pageSubType", and null parts appear as "null". Unlike the
        // longer overloads, this one leaves pageType and pageSubtype unchanged.
        this.id = "Android | " + pageType + " | " + pageSubType;
    }


    public void setId(String pageType, String pageSubType, String typeId) {
        // e.g. ("Home", "Banner", "7") gives "Android | Home | Banner | 7"; this overload also
        // stores pageType and pageSubtype.
        this.id = "Android | " + pageType + " | " + pageSubType + " | " + typeId;
        this.pageType = pageType;
        this.pageSubtype = pageSubType;
    }

    public void setId(String pageType, String pageSubType, String typeId, String typeName) {
        this.id = "Android | " + pageType + " | " + pageSubType + " | " + typeId + " | " + typeName;
        this.pageType = pageType;
        this.pageSubtype = pageSubType;
    }

    public void setId(String pageType, String pageSubType, String typeId, String typeName, String typeCategoryName) {
        this.id = "Android | " + pageType + " | " + pageSubType + " | " + typeId + " | " + typeName + " | " + typeCategoryName;
        this.pageType = pageType;
        this.pageSubtype = pageSubType;
    }
}
