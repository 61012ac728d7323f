/*
 * Serializable model of one channel setting that combines its own id, flags, slug and timestamps
 * with nested ChannelSettingType, Channel and Frequency objects. All three nested types are
 * Serializable too, so the whole graph can be serialized. ChannelSettingsResponseObject builds
 * these from each element of a response's data array.
 */
package com.belvovex.apimanager.response.cpc;

import java.io.Serializable;

public class ChannelSetting implements Serializable {

    public String channelSettingCreatedAt;
    public int channelSettingId;
    /**
     * The nested objects stay null when the response element lacks the type, channel or frequency
     * key. ChannelSettingsResponseObject's duplicate filter reads this type's id, so it needs this
     * field set.
     */
    public ChannelSettingType channelSettingType;
    public String channelSettingUpdatedAt;
    public Channel channel;
    public Frequency frequency;
    /**
     * appEnabled and defaultValue come from optInt on the app_enabled and default_value keys, so a
     * value that can't be read as a number ends as 0.
     */
    public int appEnabled;
    public int defaultValue;
    public String appBoySlug;

    public String getChannelSettingCreatedAt() {
        return channelSettingCreatedAt;
    }

    public int getChannelSettingId() {
        return channelSettingId;
    }

    public ChannelSettingType getChannelSettingType() {
        return channelSettingType;
    }

    public String getChannelSettingUpdatedAt() {
        return channelSettingUpdatedAt;
    }

    public Channel getChannel() {
        return channel;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public int getAppEnabled() {
        return appEnabled;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public String getAppBoySlug() {
        return appBoySlug;
    }

    public void setChannelSettingCreatedAt(String channelSettingCreatedAt) {
        this.channelSettingCreatedAt = channelSettingCreatedAt;
    }

    public void setChannelSettingId(int channelSettingId) {
        this.channelSettingId = channelSettingId;
    }

    public void setChannelSettingType(ChannelSettingType channelSettingType) {
        this.channelSettingType = channelSettingType;
    }

    public void setChannelSettingUpdatedAt(String channelSettingUpdatedAt) {
        this.channelSettingUpdatedAt = channelSettingUpdatedAt;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public void setAppEnabled(int appEnabled) {
        this.appEnabled = appEnabled;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setAppBoySlug(String appBoySlug) {
        this.appBoySlug = appBoySlug;
    }
}
