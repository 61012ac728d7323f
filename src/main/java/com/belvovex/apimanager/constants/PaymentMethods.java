/*
 * Shared string identifiers for payment method choices. Each is a fixed literal, and the wallet
 * constant's value is "hitmeister", not "wallet", so match on the constant rather than on its
 * name.
 */
package com.belvovex.apimanager.constants;

public interface PaymentMethods {
    public static final String PAYMENT_METHOD_CHOOSE = "choose_payment_method";
    public static final String PAYMENT_METHOD_COD = "cash_on_delivery";
    public static final String PAYMENT_METHOD_CREDITCARD = "creditcard";
    public static final String PAYMENT_METHOD_FORT = "fort";
    public static final String PAYMENT_METHOD_NEW_CREDITCARD = "new_credit_card";
    public static final String PAYMENT_METHOD_NEW_FORT_CC = "new_fort_credit_card";
    public static final String PAYMENT_METHOD_WALLET = "hitmeister";
}
