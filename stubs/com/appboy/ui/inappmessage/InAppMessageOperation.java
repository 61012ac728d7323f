// Stand-in for Appboy's InAppMessageOperation enum.
package com.appboy.ui.inappmessage;

public enum InAppMessageOperation {
    DISPLAY_NOW, DISPLAY_LATER, DISCARD
}
