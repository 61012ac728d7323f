// Stand-in for Appboy's AppboyConfig: the SDK settings the app passes at start.
package com.appboy.configuration;

public class AppboyConfig {

    /**
     * The settings are kept with no getters, so they cannot be read back, unlike Appboy, whose SDK
     * applies them when it starts.
     */
    private final Builder builder;

    private AppboyConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        String apiKey;
        boolean firebaseRegistrationEnabled;
        String firebaseSenderId;
        String smallNotificationIcon;
        String largeNotificationIcon;
        String defaultNotificationChannelName;
        boolean handlePushDeepLinksAutomatically;
        boolean pushHtmlRenderingEnabled;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setIsFirebaseCloudMessagingRegistrationEnabled(boolean enabled) {
            this.firebaseRegistrationEnabled = enabled;
            return this;
        }

        public Builder setFirebaseCloudMessagingSenderIdKey(String senderId) {
            this.firebaseSenderId = senderId;
            return this;
        }

        public Builder setSmallNotificationIcon(String iconName) {
            this.smallNotificationIcon = iconName;
            return this;
        }

        public Builder setLargeNotificationIcon(String iconName) {
            this.largeNotificationIcon = iconName;
            return this;
        }

        public Builder setDefaultNotificationChannelName(String name) {
            this.defaultNotificationChannelName = name;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            this.handlePushDeepLinksAutomatically = handle;
            return this;
        }

        public Builder setPushHtmlRenderingEnabled(boolean enabled) {
            this.pushHtmlRenderingEnabled = enabled;
            return this;
        }

        public AppboyConfig build() {
            return new AppboyConfig(this);
        }
    }
}
