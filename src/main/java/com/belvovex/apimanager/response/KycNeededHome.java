/*
 * Holds the KYC-needed summary that KycNeededResponseNewObject fills from a reply's "data" object:
 * two counts, a deeplink URL and its title, a message and a title. It is Serializable with a fixed
 * serialVersionUID, which keeps serialized forms matched across builds of this class; change the
 * ID only when old serialized data must be rejected.
 */
package com.belvovex.apimanager.response;

import java.io.Serializable;

public class KycNeededHome implements Serializable {

    public static final long serialVersionUID = 7863921585123309603L;
    /**
     * Filled from "documents_needed"; optInt gives 0 when the key is missing or not numeric.
     */
    public int documentsNeeded;
    public String deeplink_url;
    public String deeplinkTitle;
    public String kycMessage;
    /**
     * Filled from the JSON key "kyc_title", not "title".
     */
    public String title;
    public int kycNeededCount;

    public String getDeeplinkTitle() {
        return deeplinkTitle;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public int getDocumentsNeeded() {
        return documentsNeeded;
    }

    public String getKycMessage() {
        return kycMessage;
    }

    public int getKycNeededCount() {
        return kycNeededCount;
    }

    public String getTitle() {
        return title;
    }

    public void setDeeplinkTitle(String deeplinkTitle) {
        this.deeplinkTitle = deeplinkTitle;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    public void setDocumentsNeeded(int documentsNeeded) {
        this.documentsNeeded = documentsNeeded;
    }

    public void setKycMessage(String kycMessage) {
        this.kycMessage = kycMessage;
    }

    public void setKycNeededCount(int kycNeededCount) {
        this.kycNeededCount = kycNeededCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
