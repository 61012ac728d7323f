/*
 * Reports how returning one order unit went, with its status text, a success flag, serial number,
 * seller details and reEvalReturn; only the unit id, the status and the success flag have getters.
 */
package com.belvovex.apimanager.response.selfreturn;

import java.io.Serializable;

/**
 * The result of returning one order unit.
 */
public class ReturnedUnits implements Serializable {
    public String orderUnitId;
    /**
     * The status text and the success flag are set separately, so nothing here keeps them
     * consistent.
     */
    public String returnStatus;
    public boolean returnSuccess;
    public String serialNumber;
    public String seller;
    public String sellerUrl;
    /**
     * An int that reads 0 when never set.
     */
    public int reEvalReturn;

    public String getOrderUnitId() {
        return orderUnitId;
    }

    public void setOrderUnitId(String orderUnitId) {
        this.orderUnitId = orderUnitId;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public boolean isReturnSuccess() {
        return returnSuccess;
    }

    public void setReturnSuccess(boolean returnSuccess) {
        this.returnSuccess = returnSuccess;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSellerUrl(String sellerUrl) {
        this.sellerUrl = sellerUrl;
    }

    public void setReEvalReturn(int reEvalReturn) {
        this.reEvalReturn = reEvalReturn;
    }
}
