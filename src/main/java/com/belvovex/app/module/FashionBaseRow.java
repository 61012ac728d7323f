/*
 * Holds one row of a fashion screen as a section type plus two untyped objects. FashionHeader and
 * FashionComplexCampaign extend it with fields of their own, so a reader can cast by section type.
 */
package com.belvovex.app.module;

public class FashionBaseRow {

    public FashionSectionType fashionSectionType;
    public Object dataObject;
    /**
     * Nothing in this class reads or checks either object; what each holds is up to whoever sets
     * it.
     */
    public Object extraParam;

    public Object getDataObject() {
        return dataObject;
    }

    public Object getExtraParam() {
        return extraParam;
    }

    public FashionSectionType getFashionSectionType() {
        return fashionSectionType;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setExtraParam(Object extraParam) {
        this.extraParam = extraParam;
    }

    public void setFashionSectionType(FashionSectionType fashionSectionType) {
        this.fashionSectionType = fashionSectionType;
    }
}
