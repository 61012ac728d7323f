// Stand-in for Appboy's MessageButton: a button of an in-app message, read from its JSON.
package com.appboy.models;

import com.appboy.enums.inappmessage.ClickAction;

import org.json.JSONObject;

public class MessageButton {

    private final JSONObject json;

    public MessageButton(JSONObject json) {
        this.json = json;
    }

    public JSONObject forJsonPut() {
        return json;
    }

    public ClickAction getClickAction() {
        String action = json.optString("click_action", "NONE");
        try {
            return ClickAction.valueOf(action);
        } catch (IllegalArgumentException e) {
            return ClickAction.NONE;
        }
    }
}
