/*
 * Holds int identifier constants. The ID_ constants are listed alphabetically by name, followed by
 * the unprefixed ones, also alphabetical. Values fall into blocks by thousands, each counting up
 * from x001: 1001–1002, 2001–2004, 3001–3006 (without 3005), 4001, 5001–5003, 6001–6006, 7001,
 * 8001–8003, 9001–9002, 10001–10002 and 11001–11011. Because the list is sorted by name, values
 * from the same block are scattered through it.
 */
package com.belvovex.app.mobileutils;

public class MobileConstants {
    //account page call
    public static final int ID_ACCOUNT_PAGE_CALL = 6004;
    /**
     * Part of the 2000 block, whose other members are ID_COD_INFO (2002), ID_RETURN_INFO (2003)
     * and ID_APP_UPGRADE (2004), all listed in different places.
     */
    public static final int ID_APP_EXIT = 2001;
    public static final int ID_APP_UPGRADE = 2004;
    public static final int ID_CANCEL_CALL = 6006;
    public static final int ID_CANCEL_GOLD_SUCCESS = 8003;
    public static final int ID_CANCEL_MEMBERSHIP = 8001;
    public static final int ID_CANCEL_ORDER = 6001;
    public static final int ID_CANCEL_REASON = 6002;
    public static final int ID_CANCEL_TICKET = 6003;
    public static final int ID_CHANGE_COUNTRY_CONFIRM = 4001;
    public static final int ID_COD_INFO = 2002;
    public static final int ID_CPC_CONFIRM = 9001;
    public static final int ID_CPC_NOTIFICATION = 9002;
    public static final int ID_CUSTOM_DUTY_CONFIRM_CASHU = 5002;
    public static final int ID_CUSTOM_DUTY_CONFIRM_PAYEASY = 5001;
    public static final int ID_CUSTOM_DUTY_CONFIRM_PAYPAL = 5003;
    public static final int ID_FORGOT_PASSWORD = 3006;
    public static final int ID_LEAVE_FEEDBACK = 7001;
    public static final int ID_MISSING_TXN = 1001;
    public static final int ID_ORDER_SUMMARY_EMPTY = 10002;
    //order summary
    public static final int ID_ORDER_SUMMARY_IFD_DISCLAIMER = 10001;
    public static final int ID_PASS_ERROR = 3002;
    public static final int ID_REACTIVATE_MEMBERSHIP = 8002;
    public static final int ID_REGISTER_ERROR = 3003;
    public static final int ID_RETURN_INFO = 2003;
    public static final int ID_RETURN_REASON = 6005;
    public static final int ID_SHIPPING_ERROR = 1002;
    public static final int ID_UNAME_ERROR = 3001;
    public static final int ID_VERIFY_MOB_ERROR = 3004;
    /**
     * The unprefixed constants all use the 11000 block: 11001 to 11005, plus 11011 for
     * CHECK_ADDRESS.
     */
    public static final int ADDRESS_GOVERNORATE_MISSING = 11004;
    public static final int CHECK_ADDRESS = 11011;
    public static final int VAT_DATE = 11002;
    public static final int VAT_REGISTRATION = 11001;
    public static final int VAT_UPDATE = 11003;
    public static final int WALLET_MIGRATE = 11005;
    public static final int WALLET_WITHDRAW = 11004;

}
