/*
 * Holds display settings for a home widget as public fields with getters and setters, and applies
 * no checks or conversions to any value. It is Serializable, so serializing an instance with a
 * non-null loginBannerAppearance needs that object to be serializable as well.
 */
package com.belvovex.apimanager.response.homewidget;

import java.io.Serializable;

public class Appearance implements Serializable{
    public String bgColor;
    public String textColor;
    public String viewAllColor;
    /**
     * Both counts default to 0 when never set.
     */
    public int widgetsCount;
    public int itemCount;
    /**
     * Read through isExpandable() and written through setIsExpandable; it is independent of
     * expanded, since nothing here keeps the two flags consistent.
     */
    public boolean isExpandable;
    public boolean expanded;
    public LoginBannerAppearance loginBannerAppearance;

    public String getBgColor() {
        return bgColor;
    }

    public int getItemCount() {
        return itemCount;
    }

    public LoginBannerAppearance getLoginBannerAppearance() {
        return loginBannerAppearance;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getViewAllColor() {
        return viewAllColor;
    }

    public int getWidgetsCount() {
        return widgetsCount;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setIsExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

    public void setLoginBannerAppearance(LoginBannerAppearance loginBannerAppearance) {
        this.loginBannerAppearance = loginBannerAppearance;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setViewAllColor(String viewAllColor) {
        this.viewAllColor = viewAllColor;
    }

    public void setWidgetsCount(int widgetsCount) {
        this.widgetsCount = widgetsCount;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
