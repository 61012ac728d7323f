/*
 * Carries the data for a customer-facing popup: the customer id, whether to show the popup,
 * whether it persists, two button captions, the message, an image link, a welcome text and a list
 * of address ids. It is a plain mutable holder with public fields and bean-style accessors, and it
 * holds no logic that links one value to another.
 */
package com.belvovex.apimanager.response.addressgetalladdress;

import java.util.ArrayList;

public class CXInterception {
    public String customerId;
    /**
     * The boolean is named isPersistent so the accessors read isPersistent() and
     * setPersistent(boolean). The setter assigns without "this." because its parameter is named
     * persistent.
     */
    public boolean isPersistent;
    public boolean showPopup;
    public String updateButtonCaption;
    public String remindMeLaterBtnCaption;
    public String popupMessage;
    public String imageLink;
    public String popupWelcome;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * later changes to the list made through either side are visible to both. The list is null
     * until set.
     */
    public ArrayList<String> idAddressList;

    public String getCustomerId() {
        return customerId;
    }

    public ArrayList<String> getIdAddressList() {
        return idAddressList;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getPopupWelcome() {
        return popupWelcome;
    }

    public String getRemindMeLaterBtnCaption() {
        return remindMeLaterBtnCaption;
    }

    public String getUpdateButtonCaption() {
        return updateButtonCaption;
    }

    public boolean isPersistent() {
        return isPersistent;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setIdAddressList(ArrayList<String> idAddressList) {
        this.idAddressList = idAddressList;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setPersistent(boolean persistent) {
        isPersistent = persistent;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    public void setPopupWelcome(String popupWelcome) {
        this.popupWelcome = popupWelcome;
    }

    public void setRemindMeLaterBtnCaption(String remindMeLaterBtnCaption) {
        this.remindMeLaterBtnCaption = remindMeLaterBtnCaption;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setUpdateButtonCaption(String updateButtonCaption) {
        this.updateButtonCaption = updateButtonCaption;
    }
}
