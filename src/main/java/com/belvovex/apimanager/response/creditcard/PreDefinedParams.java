/*
 * Holds the string parameters for a credit-card payment step as a Serializable bean, with public
 * fields and a getter/setter pair for each. Nothing is computed or checked here. Each value is
 * whatever a caller or deserializer last stored, and null until then. Because the fields are
 * public, code can also read or write them directly without going through the accessors, so the
 * accessors are not the only path to this state.
 */
package com.belvovex.apimanager.response.creditcard;

import java.io.Serializable;

/**
 * Implementing Serializable means every field below is written out with the object, none being
 * transient, so no parameter is left out of a serialized copy.
 */
public class PreDefinedParams implements Serializable {
    /**
     * Each field is a plain String with no initializer, so an unset parameter reads as null rather
     * than an empty string; code that builds a request from these values must handle null itself.
     */
    public String SHASIGN;
    public String PSPID;
    public String ALIAS;
    public String URL;
    public String cmd;
    public String vpc_Version;
    public String vpc_Command;
    public String vpc_AccessCode;
    public String vpc_MerchTxnRef;
    public String vpc_Merchant;
    public String vpc_OrderInfo;
    public String vpc_Amount;
    public String vpc_ReturnURL;
    public String SECURE_SECRET;
    public String vpc_Locale;
    public String vpc_SecureHash;
    public String vpc_TicketNo;
    public String token;


    public String getSHASIGN() {
        return SHASIGN;
    }

    public void setSHASIGN(String SHASIGN) {
        this.SHASIGN = SHASIGN;
    }

    public String getPSPID() {
        return PSPID;
    }

    public void setPSPID(String PSPID) {
        this.PSPID = PSPID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * The vpc_ getters are spelled with a lowercase "getvpc_" while their setters use "setVpc_",
     * so any code that derives accessor names from a field name has to match this exact spelling.
     */
    public String getvpc_Version() {
        return vpc_Version;
    }

    public void setVpc_Version(String vpc_Version) {
        this.vpc_Version = vpc_Version;
    }

    public String getvpc_Command() {
        return vpc_Command;
    }

    public void setVpc_Command(String vpc_Command) {
        this.vpc_Command = vpc_Command;
    }

    public String getvpc_AccessCode() {
        return vpc_AccessCode;
    }

    public void setVpc_AccessCode(String vpc_AccessCode) {
        this.vpc_AccessCode = vpc_AccessCode;
    }

    public String getvpc_MerchTxnRef() {
        return vpc_MerchTxnRef;
    }

    public void setVpc_MerchTxnRef(String vpc_MerchTxnRef) {
        this.vpc_MerchTxnRef = vpc_MerchTxnRef;
    }

    public String getvpc_Merchant() {
        return vpc_Merchant;
    }

    public void setVpc_Merchant(String vpc_Merchant) {
        this.vpc_Merchant = vpc_Merchant;
    }

    public String getvpc_OrderInfo() {
        return vpc_OrderInfo;
    }

    public void setVpc_OrderInfo(String vpc_OrderInfo) {
        this.vpc_OrderInfo = vpc_OrderInfo;
    }

    public String getvpc_Amount() {
        return vpc_Amount;
    }

    public void setVpc_Amount(String vpc_Amount) {
        this.vpc_Amount = vpc_Amount;
    }

    public String getvpc_ReturnURL() {
        return vpc_ReturnURL;
    }

    public void setVpc_ReturnURL(String vpc_ReturnURL) {
        this.vpc_ReturnURL = vpc_ReturnURL;
    }

    public String getSECURE_SECRET() {
        return SECURE_SECRET;
    }

    public void setSECURE_SECRET(String SECURE_SECRET) {
        this.SECURE_SECRET = SECURE_SECRET;
    }

    public String getvpc_Locale() {
        return vpc_Locale;
    }

    public void setVpc_Locale(String vpc_Locale) {
        this.vpc_Locale = vpc_Locale;
    }

    public String getvpc_SecureHash() {
        return vpc_SecureHash;
    }

    public void setVpc_SecureHash(String vpc_SecureHash) {
        this.vpc_SecureHash = vpc_SecureHash;
    }

    public String getvpc_TicketNo() {
        return vpc_TicketNo;
    }

    public void setVpc_TicketNo(String vpc_TicketNo) {
        this.vpc_TicketNo = vpc_TicketNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * DECLINEURL and the three other URL fields it belongs with are declared at the end of the
     * class; Java lets methods use fields declared later, so their position does not change
     * behaviour.
     */
    public String getDECLINEURL() {
        return DECLINEURL;
    }

    public void setDECLINEURL(String DECLINEURL) {
        this.DECLINEURL = DECLINEURL;
    }

    public String getALIAS() {
        return ALIAS;
    }

    public void setALIAS(String ALIAS) {
        this.ALIAS = ALIAS;
    }


    public String getEXCEPTIONURL() {
        return EXCEPTIONURL;
    }

    public void setEXCEPTIONURL(String EXCEPTIONURL) {
        this.EXCEPTIONURL = EXCEPTIONURL;
    }

    public String getCANCELURL() {
        return CANCELURL;
    }

    public void setCANCELURL(String CANCELURL) {
        this.CANCELURL = CANCELURL;
    }

    public String getACCEPTURL() {
        return ACCEPTURL;
    }

    public void setACCEPTURL(String ACCEPTURL) {
        this.ACCEPTURL = ACCEPTURL;
    }

    /**
     * These four URL fields start as null like the rest and change only through their setters or
     * direct field access.
     */
    public String EXCEPTIONURL;
    public String CANCELURL;
    public String DECLINEURL;
    public String ACCEPTURL;

}
