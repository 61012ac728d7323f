// Stand-in for Appboy's NotificationSubscriptionType enum.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN, SUBSCRIBED, UNSUBSCRIBED
}
