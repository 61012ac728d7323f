package com.belvovex.apimanager.request.walletwithdraw;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Withdrawal from the wallet to a bank account; the customer id goes in the path.
 */
public class WithdrawWalletRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String bank_id;
    public String amount;

    public String getCustomer_id() {
        return customerId;
    }

    public void setCustomer_id(String customerId) {
        this.customerId = customerId;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getWithdraw_amount() {
        return amount;
    }

    public void setWithdraw_amount(String amount) {
        this.amount = amount;
    }
}
