// Stand-in for Appboy's IInAppMessageImmersive interface (an in-app message with buttons).
package com.appboy.models;

import java.util.List;

public interface IInAppMessageImmersive extends IInAppMessage {
    List<MessageButton> getMessageButtons();
}
