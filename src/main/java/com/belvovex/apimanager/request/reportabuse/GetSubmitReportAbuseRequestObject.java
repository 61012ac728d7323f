/*
 * Holds a report-abuse submission on the V1 base request: reason id, email, product id, customer
 * id and message text. Several accessor pairs are named differently from the fields they back. The
 * Detail_message accessors use report_message, the Email_id accessors use email, and the
 * CustomerId accessors use customer_id.
 */
package com.belvovex.apimanager.request.reportabuse;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Report abuse
 */


public class GetSubmitReportAbuseRequestObject extends BaseRequestV1Object {

    public String reason_id;
    public String email;
    public String productId;
    public String customer_id;
    public String report_message;

    public String getCustomerId() {
        return customer_id;
    }

    /**
     * Reads report_message, the same field that setDetail_message writes.
     */
    public String getDetail_message() {
        return report_message;
    }

    /**
     * Reads email, the same field that setEmail_id writes.
     */
    public String getEmail_id() {
        return email;
    }

    public String getProductId() {
        return productId;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setCustomerId(String customerId) {
        this.customer_id = customerId;
    }

    public void setDetail_message(String detail_message) {
        this.report_message = detail_message;
    }

    public void setEmail_id(String email_id) {
        this.email = email_id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}
