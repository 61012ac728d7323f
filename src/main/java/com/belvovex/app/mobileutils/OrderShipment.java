/*
 * Plain holder that pairs a shipment id and the chosen shipping code with that shipment's info and
 * its available shipping services, exposed both as public fields and through getters and setters.
 */
package com.belvovex.app.mobileutils;

/**
 *
 * Wrapper class to hold order shipment services.
 *
 */

public class OrderShipment {

    public String shipmentId;
    /**
     * Stored independently of orderShipmentServices; nothing here checks that it matches a key of
     * that services map.
     */
    public String selectedShippingCode;
    public OrderShipmentInfo orderShipmentInfo;
    public OrderShippingServices orderShipmentServices;

    public OrderShipmentInfo getOrderShipmentInfo() {
        return orderShipmentInfo;
    }

    public OrderShippingServices getOrderShipmentServices() {
        return orderShipmentServices;
    }

    public String getSelectedShippingCode() {
        return selectedShippingCode;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setOrderShipmentInfo(OrderShipmentInfo orderShipmentInfo) {
        this.orderShipmentInfo = orderShipmentInfo;
    }

    public void setOrderShipmentServices(OrderShippingServices orderShipmentServices) {
        this.orderShipmentServices = orderShipmentServices;
    }

    public void setSelectedShippingCode(String selectedShippingCode) {
        this.selectedShippingCode = selectedShippingCode;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }
}
