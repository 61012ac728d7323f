/*
 * Maps an upgrade config JSON object through Gson: snake-case keys reach camel-case fields by
 * @SerializedName, title and message nest per-language texts, and the whole tree implements
 * Serializable so it can be stored or passed as one object.
 */
package com.belvovex.apimanager.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An app upgrade config: the version to offer, its priority, texts and check and remind periods (days).
 */
public class MasterUpgradeConfig implements Serializable {
    /**
     * Gson reads the config_id key into this field; the field can be renamed freely, but changing
     * the annotation value changes which key is read.
     */
    @SerializedName("config_id")
    public String configId;
    public String version;
    @SerializedName("update_priority")
    public int updatePriority;
    /**
     * The periods are doubles, so a JSON value such as 1.5 keeps its fraction.
     */
    @SerializedName("check_period")
    public double checkPeriod;
    @SerializedName("remind_period")
    public double remindPeriod;
    public TitleModel title;
    public ReleaseNotes message;

    /**
     * configId has a getter but no setter; it is written only through the public field or
     * deserialization.
     */
    public String getConfigId() {
        return configId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpdatePriority() {
        return updatePriority;
    }

    public void setUpdatePriority(int updatePriority) {
        this.updatePriority = updatePriority;
    }

    public double getCheckPeriod() {
        return checkPeriod;
    }

    public void setCheckPeriod(double checkPeriod) {
        this.checkPeriod = checkPeriod;
    }

    public double getRemindPeriod() {
        return remindPeriod;
    }

    public void setRemindPeriod(double remindPeriod) {
        this.remindPeriod = remindPeriod;
    }

    public TitleModel getTitle() {
        return title;
    }

    public void setTitle(TitleModel title) {
        this.title = title;
    }

    public ReleaseNotes getMessage() {
        return message;
    }

    public void setMessage(ReleaseNotes message) {
        this.message = message;
    }

    /**
     * Each nested type holds one text per language key, en and ar; a missing key leaves its field
     * null.
     */
    public static class TitleModel implements Serializable {
        public String en;
        public String ar;

        public String getEn() {
            return en;
        }

        public String getAr() {
            return ar;
        }
    }

    public static class ReleaseNotes implements Serializable {
        public String en;
        public String ar;

        public String getEn() {
            return en;
        }

        public String getAr() {
            return ar;
        }
    }
}
