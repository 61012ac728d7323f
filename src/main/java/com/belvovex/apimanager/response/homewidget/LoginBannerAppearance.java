/*
 * Holds the two texts of the login banner as public strings with plain getters and setters;
 * neither is checked, so either may be null or empty.
 */
package com.belvovex.apimanager.response.homewidget;

import java.io.Serializable;

/**
 * Texts of the login banner widget.
 */
public class LoginBannerAppearance implements Serializable {
    public String messageText;
    public String loginText;

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getLoginText() {
        return loginText;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }
}
