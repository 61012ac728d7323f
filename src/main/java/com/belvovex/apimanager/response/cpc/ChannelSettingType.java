/*
 * Serializable description of a channel setting's type: an id, a name and a description in two
 * forms each, a slug and two raw timestamp strings. ChannelSettingsResponseObject fills it from a
 * nested type object, and its typeId is the key used to drop duplicate settings.
 */
package com.belvovex.apimanager.response.cpc;

import java.io.Serializable;

public class ChannelSettingType implements Serializable {

    public String typeCreatedAt;
    public String typeDescription;
    /**
     * Filled from description_ar. Each ...Ar field pairs with the field read from the same key
     * without the _ar suffix.
     */
    public String typeDescriptionAr;
    /**
     * Stays 0 when the type object has no id key, so all such types share key 0 when duplicates
     * are removed.
     */
    public int typeId;
    public String typeName;
    public String typeNameAr;
    public String typeSlug;
    public String typeUpdatedAt;

    public String getTypeCreatedAt() {
        return typeCreatedAt;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getTypeDescriptionAr() {
        return typeDescriptionAr;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeNameAr() {
        return typeNameAr;
    }

    public String getTypeSlug() {
        return typeSlug;
    }

    public String getTypeUpdatedAt() {
        return typeUpdatedAt;
    }

    public void setTypeCreatedAt(String typeCreatedAt) {
        this.typeCreatedAt = typeCreatedAt;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public void setTypeDescriptionAr(String typeDescriptionAr) {
        this.typeDescriptionAr = typeDescriptionAr;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeNameAr(String typeNameAr) {
        this.typeNameAr = typeNameAr;
    }

    public void setTypeSlug(String typeSlug) {
        this.typeSlug = typeSlug;
    }

    public void setTypeUpdatedAt(String typeUpdatedAt) {
        this.typeUpdatedAt = typeUpdatedAt;
    }
}
