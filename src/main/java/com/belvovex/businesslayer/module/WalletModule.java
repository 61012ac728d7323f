/*
 * Sends the wallet withdrawal and bank account requests: adding or editing a bank account, reading
 * bank details, reading a customer's bank info, and withdrawing an amount. Each method fills its
 * request object from the customer id and its other arguments, then wraps it with its response
 * class, service class, URLSerializer and JsonParser. It then fetches the ServiceBase from the
 * shared SqApiManager and hands a RequestIdentifier built from the tag, handler and "noPolicy" to
 * the inherited performApiCall. Results reach the caller only through the response handler. Unlike
 * VipPageModule, this class has no shared instance, so callers construct it.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.BankAccountInfo;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.walletwithdraw.AddEditBankAccountRequestObject;
import com.belvovex.apimanager.request.walletwithdraw.GetBankDetailRequestObject;
import com.belvovex.apimanager.request.walletwithdraw.GetCustomerBankInfoRequestObject;
import com.belvovex.apimanager.request.walletwithdraw.WithdrawWalletRequestObject;
import com.belvovex.apimanager.response.walletwithdraw.AddEditBankResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.GetBankDetailsResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.GetCustomerBankInfoResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.WithdrawWalletResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.walletwithdraw.AddBankAccountNewService;
import com.belvovex.apimanager.services.walletwithdraw.EditBankAccountNewService;
import com.belvovex.apimanager.services.walletwithdraw.GetBankDetailNewService;
import com.belvovex.apimanager.services.walletwithdraw.GetCustomerBankInfoNewService;
import com.belvovex.apimanager.services.walletwithdraw.WithdrawWalletNewService;
import com.belvovex.businesslayer.cache.RequestIdentifier;

/**
 * Wallet withdrawal and bank account API calls.
 */

public class WalletModule extends BaseModule {

    /**
     * Add and edit share one request type and one response type. isEdit only picks the service
     * class, so isEdit false sends the same fields to AddBankAccountNewService.
     */
    public void addEditBankAccount(Context context, String mCustomerId, boolean isEdit, BankAccountInfo bankAccountInfo, OnBusinessResponseHandler responseHandler, Object mTag) {

        AddEditBankAccountRequestObject addEditBankAccountRequestObject = new AddEditBankAccountRequestObject();
        addEditBankAccountRequestObject.setCustomerId(mCustomerId);
        // The request's bank_name field takes the value returned by getBank_id.
        addEditBankAccountRequestObject.setBank_name(bankAccountInfo.getBank_id());
        addEditBankAccountRequestObject.setBranch_name(bankAccountInfo.getBranchName());
        addEditBankAccountRequestObject.setAccount_holder_name(bankAccountInfo.getAccountHolder());
        addEditBankAccountRequestObject.setAccount_number(bankAccountInfo.getAccountNumber());
        addEditBankAccountRequestObject.setCountry_identifier_value(bankAccountInfo.getCountry_identifier_value());
        addEditBankAccountRequestObject.setNationality(bankAccountInfo.getNationality());

        // The raw Class type lets the two service classes share one variable before it is passed
        // to getServiceDescription.
        Class serviceClass = isEdit ? EditBankAccountNewService.class : AddBankAccountNewService.class;
        SQServiceDescription sqServiceDescription = getServiceDescription(addEditBankAccountRequestObject, AddEditBankResponseObject.class, serviceClass, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier identifier = getIdentifier(mTag, sqServiceDescription, responseHandler, "noPolicy");

        performApiCall(context, identifier, base, this);
    }

    /**
     * Reads bank details, keyed only by the customer id.
     */
    public void getBankDetail(Context context, String mCustomerId, OnBusinessResponseHandler responseHandler, Object mTag) {

        GetBankDetailRequestObject getBankDetailRequestObject = new GetBankDetailRequestObject();
        getBankDetailRequestObject.setCustomer_id(mCustomerId);

        SQServiceDescription sqServiceDescription = getServiceDescription(getBankDetailRequestObject, GetBankDetailsResponseObject.class, GetBankDetailNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier identifier = getIdentifier(mTag, sqServiceDescription, responseHandler, "noPolicy");

        performApiCall(context, identifier, base, this);
    }

    /**
     * Reads the customer's saved bank info, keyed only by the customer id, through a separate
     * service from getBankDetail.
     */
    public void getCustomerBankInfo(Context context, String mCustomerId, OnBusinessResponseHandler responseHandler, Object mTag) {

        GetCustomerBankInfoRequestObject getCustomerBankInfoRequestObject = new GetCustomerBankInfoRequestObject();
        getCustomerBankInfoRequestObject.setCustomer_id(mCustomerId);

        SQServiceDescription sqServiceDescription = getServiceDescription(getCustomerBankInfoRequestObject, GetCustomerBankInfoResponseObject.class, GetCustomerBankInfoNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier identifier = getIdentifier(mTag, sqServiceDescription, responseHandler, "noPolicy");

        performApiCall(context, identifier, base, this);
    }

    /**
     * Sends a withdrawal request for the given customer and bank.
     */
    public void getWithdrawWalletAmount(Context context, String mCustomerId, String mBankId, String mWithdrawAmount, OnBusinessResponseHandler responseHandler, Object mTag) {

        WithdrawWalletRequestObject withdrawWalletRequestObject = new WithdrawWalletRequestObject();
        withdrawWalletRequestObject.setCustomer_id(mCustomerId);
        withdrawWalletRequestObject.setBank_id(mBankId);
        // The amount and bank id are passed on as the strings given. No parsing or range check
        // happens here, so any format rules are left to the caller and the service.
        withdrawWalletRequestObject.setWithdraw_amount(mWithdrawAmount);

        SQServiceDescription sqServiceDescription = getServiceDescription(withdrawWalletRequestObject, WithdrawWalletResponseObject.class, WithdrawWalletNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier identifier = getIdentifier(mTag, sqServiceDescription, responseHandler, "noPolicy");

        performApiCall(context, identifier, base, this);
    }

}
