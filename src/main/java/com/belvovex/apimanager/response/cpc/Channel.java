/*
 * Serializable holder for one channel nested in a channel setting. ChannelSettingsResponseObject
 * fills the id, both names, the slug and the two timestamps from the matching JSON keys, and any
 * field whose key is absent stays at 0 or null.
 */
package com.belvovex.apimanager.response.cpc;

import java.io.Serializable;

public class Channel implements Serializable {
    /**
     * Timestamps are kept as the raw strings from the response, and nothing here parses them as
     * dates.
     */
    public String channelCreatedAt;
    public int channelId;
    public String channelName;
    public String channelNameAr;
    public String channelSlug;
    public String channelUpdatedAt;
    /**
     * Defaults to false until setEnabled is called. The getter is isEnabled and the setter is
     * setEnabled, so under JavaBeans naming the property is "enabled".
     */
    public boolean isEnabled;
    public int parentChannelSettingId;

    public String getChannelCreatedAt() {
        return channelCreatedAt;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNameAr() {
        return channelNameAr;
    }

    public String getChannelSlug() {
        return channelSlug;
    }

    public String getChannelUpdatedAt() {
        return channelUpdatedAt;
    }

    public int getParentChannelSettingId() {
        return parentChannelSettingId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setChannelCreatedAt(String channelCreatedAt) {
        this.channelCreatedAt = channelCreatedAt;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNameAr(String channelNameAr) {
        this.channelNameAr = channelNameAr;
    }

    public void setChannelSlug(String channelSlug) {
        this.channelSlug = channelSlug;
    }

    public void setChannelUpdatedAt(String channelUpdatedAt) {
        this.channelUpdatedAt = channelUpdatedAt;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setParentChannelSettingId(int parentChannelSettingId) {
        this.parentChannelSettingId = parentChannelSettingId;
    }
}
