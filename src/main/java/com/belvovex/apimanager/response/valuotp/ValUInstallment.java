package com.belvovex.apimanager.response.valuotp;

import com.belvovex.apimanager.response.installment.Plans;
import java.io.Serializable;

/**
 * An installment plan offered by valU: a plan with its currency.
 */
public class ValUInstallment extends Plans implements Serializable {
    public String currency;

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
