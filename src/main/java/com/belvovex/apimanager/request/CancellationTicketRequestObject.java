/*
 * Holds the customer, the order unit and the status reason for a cancellation ticket, each as a
 * string that starts null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CancellationTicketRequestObject extends BaseRequestV1Object {

    /**
     * Named customer_id, the reverse of the id_customer form used by other requests here, so its
     * accessors are getCustomer_id and setCustomer_id.
     */
    public String customer_id;
    public String id_order_unit;
    public String id_status_reason;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getId_order_unit() {
        return id_order_unit;
    }

    public String getId_status_reason() {
        return id_status_reason;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setId_order_unit(String id_order_unit) {
        this.id_order_unit = id_order_unit;
    }

    public void setId_status_reason(String id_status_reason) {
        this.id_status_reason = id_status_reason;
    }
}
