// Stand-in for Appboy's in-app message ClickAction enum.
package com.appboy.enums.inappmessage;

public enum ClickAction {
    NEWS_FEED, URI, NONE
}
