// Stand-in for Appboy's FeedUpdatedEvent: the unread card count of a refreshed feed.
package com.appboy.events;

public class FeedUpdatedEvent {

    private final int unreadCardCount;

    public FeedUpdatedEvent(int unreadCardCount) {
        this.unreadCardCount = unreadCardCount;
    }

    public int getUnreadCardCount() {
        return unreadCardCount;
    }
}
