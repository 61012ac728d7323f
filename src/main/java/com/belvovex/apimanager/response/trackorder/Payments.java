/*
 * Groups an order's payment figures as strings: coupon fees, codFees, shipping fees, total ship
 * price, subtotal, total discount and total price, together with the payment method and a
 * PaymentInformation reference. Unlike the other models in this package it does not implement
 * Serializable.
 */
package com.belvovex.apimanager.response.trackorder;

/**
 * Each accessor only reads or writes its matching public field. No value is parsed or validated,
 * so amounts stay exactly as the strings supplied, and unset ones remain null.
 */
public class Payments {

    public PaymentInformation paymentInformation;

    public String couponFees;

    public String codFees;

    public String shippingFees;

    public String totalShipPrice;

    public String subTotal;

    public String totalDiscount;

    public String totalPrice;

    public String method;

    public String getCodFees() {
        return codFees;
    }

    public void setCodFees(String codFees) {
        this.codFees = codFees;
    }

    public String getCouponFees() {
        return couponFees;
    }

    public void setCouponFees(String couponFees) {
        this.couponFees = couponFees;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public PaymentInformation getPaymentInformation() {
        return paymentInformation;
    }

    public void setPaymentInformation(PaymentInformation paymentInformation) {
        this.paymentInformation = paymentInformation;
    }

    public String getShippingFees() {
        return shippingFees;
    }

    public void setShippingFees(String shippingFees) {
        this.shippingFees = shippingFees;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalShipPrice() {
        return totalShipPrice;
    }

    public void setTotalShipPrice(String totalShipPrice) {
        this.totalShipPrice = totalShipPrice;
    }
}
