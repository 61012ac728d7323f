/*
 * Pairs a home screen section type with an untyped payload, so one list can hold home rows whose
 * object is cast according to the type.
 */
package com.belvovex.app.module;

public class HomeBaseRow {

    public HomeSectionType homeSectionType;

    public Object object;

    public HomeSectionType getHomeSectionType() {
        return homeSectionType;
    }

    public Object getObject() {
        return object;
    }

    public void setHomeSectionType(HomeSectionType homeSectionType) {
        this.homeSectionType = homeSectionType;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
