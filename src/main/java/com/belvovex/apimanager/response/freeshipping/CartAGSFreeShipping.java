/*
 * Adds a flag for showing an info icon and a tooltip string to the inherited free-shipping fields;
 * unlike the parent's string setters, setToolTipContent stores its value as given.
 */
package com.belvovex.apimanager.response.freeshipping;

public class CartAGSFreeShipping extends FreeShipping {

    public boolean showInfoIcon;
    public String toolTipContent;

    public String getToolTipContent() {
        return toolTipContent;
    }

    public boolean isShowInfoIcon() {
        return showInfoIcon;
    }

    public void setShowInfoIcon(boolean showInfoIcon) {
        this.showInfoIcon = showInfoIcon;
    }

    public void setToolTipContent(String toolTipContent) {
        this.toolTipContent = toolTipContent;
    }
}
