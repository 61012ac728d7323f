package com.belvovex.businesslayer.utils;

import com.belvovex.apimanager.response.paymentoption.PaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentOptionFilter {
    /**
     * Public and mutable, so callers can enable or disable keys after construction.
     */
    public HashMap<String, Boolean> enabledMethods;

    /**
     * Enables the known payment methods; Vodafone is enabled only when requested.
     *
     * @param isVodafoneEnabled whether the Vodafone payment method is allowed
     */
    public PaymentOptionFilter(boolean isVodafoneEnabled) {
        // Keys must match getPaymentKey() exactly, including case.
        enabledMethods = new HashMap<>();
        enabledMethods.put("creditcard", true);
        enabledMethods.put("paypal", true);
        enabledMethods.put("cash_on_delivery", true);
        enabledMethods.put("payeasy", true);
        enabledMethods.put("cashu_registeredusers", true);
        enabledMethods.put("hitmeister", true);
        enabledMethods.put("migs", true);
        enabledMethods.put("knet", true);
        enabledMethods.put("qitaf", true);
        enabledMethods.put("fort", true);
        enabledMethods.put("valu", true);
        enabledMethods.put("vodafone", isVodafoneEnabled);
    }

    /**
     * Keeps only the payment methods whose payment key is enabled.
     *
     * @param paymentMethods the array list of payment methods
     * @return the enabled payment methods, empty when the list is null
     */
    public ArrayList<PaymentMethod> filterPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        ArrayList<PaymentMethod> filteredPaymentMethods = new ArrayList<>();
        if (paymentMethods != null) {
            for (PaymentMethod paymentMethod : paymentMethods) {
                // An unknown key returns null and is dropped, as is vodafone when it is disabled.
                // Kept methods stay in their input order.
                Boolean enabled = enabledMethods.get(paymentMethod.getPaymentKey());
                if (enabled != null && enabled) {
                    filteredPaymentMethods.add(paymentMethod);
                }
            }
        }
        return filteredPaymentMethods;
    }

}
