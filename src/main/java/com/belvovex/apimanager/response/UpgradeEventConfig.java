/*
 * Describes one upgrade event: its name, a list of config names, a check period, a remind period
 * and a MasterUpgradeConfig model. The config list has a getter but no setter, so it is filled by
 * assigning the public field.
 */
package com.belvovex.apimanager.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An upgrade event (launch, foreground, ...) with the configs it uses and when to check and remind next.
 */
public class UpgradeEventConfig implements Serializable {
    public String event;
    public ArrayList<String> configs;
    /**
     * A long that is 0 until set; the field name gives the unit as milliseconds.
     */
    public long checkPeriodMs;
    public long remindPeriodMs;
    public MasterUpgradeConfig configModel;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Returns the stored list, not a copy, so a caller's changes show in this object; null if it
     * was never assigned.
     */
    public ArrayList<String> getConfigs() {
        return configs;
    }

    public long getCheckPeriodMs() {
        return checkPeriodMs;
    }

    public void setCheckPeriodMs(long checkPeriodMs) {
        this.checkPeriodMs = checkPeriodMs;
    }

    public long getRemindPeriodMs() {
        return remindPeriodMs;
    }

    public void setRemindPeriodMs(long remindPeriodMs) {
        this.remindPeriodMs = remindPeriodMs;
    }

    public MasterUpgradeConfig getConfigModel() {
        return configModel;
    }

    public void setConfigModel(MasterUpgradeConfig configModel) {
        this.configModel = configModel;
    }
}
