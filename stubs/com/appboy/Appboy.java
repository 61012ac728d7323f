// Stand-in for the Appboy (Braze) SDK entry point (not served): keeps the configuration, the current user and the logged custom events in memory; there is no server, so feeds are empty.
package com.appboy;

import android.app.Activity;
import android.content.Context;

import com.appboy.configuration.AppboyConfig;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.models.outgoing.AppboyProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Appboy {

    private static Appboy instance;
    private static AppboyConfig config;
    private static boolean enabled;
    private static IAppboyEndpointProvider endpointProvider;

    private AppboyUser currentUser = new AppboyUser(null);
    /**
     * A new random id is made on each process start, whereas the Appboy SDK keeps the install
     * tracking id for the life of the install.
     */
    private final String installTrackingId = UUID.randomUUID().toString();
    private final List<String> loggedEvents = new ArrayList<>();
    private final List<IEventSubscriber<FeedUpdatedEvent>> feedSubscribers = new ArrayList<>();
    private IAppboyImageLoader imageLoader;
    private String pushToken;
    private int openSessions;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public static boolean configure(Context context, AppboyConfig appboyConfig) {
        config = appboyConfig;
        return true;
    }

    public static void enableSdk(Context context) {
        enabled = true;
    }

    public static void setAppboyEndpointProvider(IAppboyEndpointProvider provider) {
        endpointProvider = provider;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) {
            currentUser = new AppboyUser(userId);
        }
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        // Events are recorded only after enableSdk has been called, whereas the Appboy SDK is
        // enabled unless disableSdk was called.
        if (enabled && eventName != null) {
            loggedEvents.add(eventName);
        }
    }

    public boolean openSession(Activity activity) {
        openSessions++;
        return openSessions == 1;
    }

    public boolean closeSession(Activity activity) {
        if (openSessions > 0) {
            openSessions--;
        }
        return openSessions == 0;
    }

    public void registerAppboyPushMessages(String registrationId) {
        pushToken = registrationId;
    }

    public void subscribeToFeedUpdates(IEventSubscriber<FeedUpdatedEvent> subscriber) {
        feedSubscribers.add(subscriber);
    }

    /** No feed server: subscribers are told the feed holds no unread cards. */
    public void requestFeedRefresh() {
        for (IEventSubscriber<FeedUpdatedEvent> subscriber : new ArrayList<>(feedSubscribers)) {
            subscriber.trigger(new FeedUpdatedEvent(0));
        }
    }

    public void requestFeedRefreshFromCache() {
        requestFeedRefresh();
    }

    /** Nothing is queued for a server, so there is nothing to flush. */
    public void requestImmediateDataFlush() {
    }

    public void setAppboyImageLoader(IAppboyImageLoader loader) {
        imageLoader = loader;
    }

    public String getInstallTrackingId() {
        return installTrackingId;
    }
}
