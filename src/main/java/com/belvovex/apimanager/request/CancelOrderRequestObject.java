/*
 * Identifies what to cancel: the order, its units, a bundle and a reason, all as strings on a V1
 * base request.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CancelOrderRequestObject extends BaseRequestV1Object {
    public String id_order;
    /**
     * Read and written through getUnitId and setUnitId, whose names differ from this field. The
     * value is one string stored as given, with no splitting or format check.
     */
    public String order_units_ids;
    public String id_bundle;
    public String cancel_reason_id;

    /**
     * Getters
     */

    public String getIdOrder() {
        return id_order;
    }

    /**
     * No id_ prefix here, unlike getId_bundle below, so accessor naming follows no single pattern
     * in this class.
     */
    public String getUnitId() {
        return order_units_ids;
    }

    public String getId_bundle() {
        return id_bundle;
    }

    public String getCancel_reason_id() {
        return cancel_reason_id;
    }

    /**
     * Setters
     */

    public void setIdOrder(String id_order) {
        this.id_order = id_order;
    }

    public void setUnitId(String order_units_ids) {
        this.order_units_ids = order_units_ids;
    }

    public void setId_bundle(String id_bundle) {
        this.id_bundle = id_bundle;
    }

    public void setCancel_reason_id(String cancel_reason_id) {
        this.cancel_reason_id = cancel_reason_id;
    }
}
