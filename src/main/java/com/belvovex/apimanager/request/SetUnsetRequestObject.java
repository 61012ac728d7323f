/*
 * Mutable holder extending BaseRequestV1Object for three Strings: issuer_code, plan_code and
 * selection. Each is public, null until set, and passed through its getter and setter unchanged,
 * so this class imposes no allowed set of selection values.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class SetUnsetRequestObject extends BaseRequestV1Object {

    public String issuer_code;
    public String plan_code;
    public String selection;

    public String getIssuer_code() {
        return issuer_code;
    }

    public String getPlan_code() {
        return plan_code;
    }

    public String getSelection() {
        return selection;
    }

    public void setIssuer_code(String issuer_code) {
        this.issuer_code = issuer_code;
    }

    public void setPlan_code(String plan_code) {
        this.plan_code = plan_code;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
