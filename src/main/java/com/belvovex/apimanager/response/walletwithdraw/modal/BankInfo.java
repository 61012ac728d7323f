package com.belvovex.apimanager.response.walletwithdraw.modal;

import java.io.Serializable;

/**
 * A bank that a wallet withdrawal can go to.
 */
public class BankInfo implements Serializable {
    public String bank_id;
    public String bank_name;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    /** The spinners of the bank-account form show this. */
    @Override
    public String toString() {
        return bank_name;
    }
}
