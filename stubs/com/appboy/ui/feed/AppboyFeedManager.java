// Stand-in for Appboy's AppboyFeedManager: holds the app's listener for news feed card clicks.
package com.appboy.ui.feed;

import com.appboy.ui.feed.listeners.IFeedClickActionListener;

public class AppboyFeedManager {

    private static AppboyFeedManager instance;

    private IFeedClickActionListener feedCardClickActionListener;

    public static synchronized AppboyFeedManager getInstance() {
        if (instance == null) {
            instance = new AppboyFeedManager();
        }
        return instance;
    }

    public void setFeedCardClickActionListener(IFeedClickActionListener listener) {
        feedCardClickActionListener = listener;
    }
}
