/*
 * Cash-on-delivery payment option; adds nothing to PaymentMethod's shared fields.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

public class CashOnDelivery extends PaymentMethod
{
    public CashOnDelivery()
    {
        super();
    }
}
