/*
 * Pairs a brand page section type with an untyped payload, so one list can hold rows of differing
 * content, and a reader checks the type before casting the object it carries.
 */
package com.belvovex.app.module;

public class BrandPageBaseRow {

    public BrandPageSectionType brandPageSectionType;

    public Object object;

    public BrandPageSectionType getBrandPageSectionType() {
        return brandPageSectionType;
    }

    public Object getObject() {
        return object;
    }

    public void setBrandPageSectionType(BrandPageSectionType brandPageSectionType) {
        this.brandPageSectionType = brandPageSectionType;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
