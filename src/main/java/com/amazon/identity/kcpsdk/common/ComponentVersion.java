/*
 * Immutable pair of an optional numeric version and a component identifier, used as a value
 * object. Equality, hashing and text output all accept null in either field, so two instances with
 * the same nulls still compare equal and hash alike.
 */
package com.amazon.identity.kcpsdk.common;

public final class ComponentVersion {
    public final Long version;
    public final String componentId;

    public ComponentVersion(Long version, String componentId) {
        this.version = version;
        this.componentId = componentId;
    }

    /**
     * Fields are compared through the other object's getters, with a null in this object matching
     * only a null in the other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ComponentVersion)) {
            return false;
        }
        final ComponentVersion componentVersion = (ComponentVersion)obj;
        if (this.componentId == null) {
            if (componentVersion.getComponentId() != null) {
                return false;
            }
        }
        else if (!this.componentId.equals(componentVersion.getComponentId())) {
            return false;
        }
        if (this.version == null) {
            return componentVersion.getVersion() == null;
        }
        return this.version.equals(componentVersion.getVersion());
    }

    /**
     * Missing fields count as 0, so the result is 31 * componentId hash + 961 + version hash; with
     * both fields null it is 31 * 31 = 961.
     */
    @Override
    public int hashCode() {
        final int n = 0;
        int hashCode;
        if (this.componentId == null) {
            hashCode = 0;
        }
        else {
            hashCode = this.componentId.hashCode();
        }
        final int n2 = 31 * (hashCode + 31);
        int n3 = n;
        if (this.version != null) {
            n3 = this.version.hashCode();
        }
        return n2 + n3;
    }

    public Long getVersion() {
        return this.version;
    }

    public String getComponentId() {
        return this.componentId;
    }

    /**
     * A null version is shown as "None", while a null componentId is passed straight to
     * String.format and appears as "null".
     */
    @Override
    public String toString() {
        Object versionText;
        if (this.version == null) {
            versionText = "None";
        }
        else {
            versionText = this.version.toString();
        }
        return String.format("Version: %s, ComponentId: %s", versionText, this.componentId);
    }
}
