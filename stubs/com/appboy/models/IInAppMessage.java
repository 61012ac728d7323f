// Stand-in for Appboy's IInAppMessage interface.
package com.appboy.models;

import com.appboy.enums.inappmessage.ClickAction;

import org.json.JSONObject;

public interface IInAppMessage {
    JSONObject forJsonPut();

    ClickAction getClickAction();
}
