/*
 * Holds the string keys, labels, codes and flags that the rest of the app reads by name, grouped
 * by comments into stored settings, analytics tagging, referral codes, message keys, an upgrade
 * priority scale and a few timing values. The class has only static fields and no methods, so
 * there is no call order to respect and no shared state beyond the fields themselves. Most members
 * are final String or int literals; the compiler copies these into every class that uses them, so
 * a changed value only reaches callers that are recompiled. Several members are non-final statics,
 * such as the debug and production flags, some login-state keys and the mobile verification flag.
 * Any code in the process can reassign these, and every later reader then sees the new value.
 */
package com.belvovex.businesslayer.utils;

/**
 * Used only through its static members; with no constructor declared, Java supplies a public
 * no-argument one, and an instance carries no state of its own.
 */
public class Constants {

    /**
     * INDENT and HASHKEY are plain statics rather than final, so they are not compile-time
     * constants: they cannot serve as case labels, callers read the current value at run time, and
     * an assignment anywhere changes it for every later reader.
     */
    public static String INDENT = "YOUR_INDENT_KEY";
    public static String HASHKEY = "YOUR_HASH_KEY";
	/**
	 * DEBUG and IS_PRODUCTION both start as true and are non-final; because they are not constant
	 * expressions, branches guarded by them stay in the compiled code and follow whatever value
	 * the field holds at run time.
	 */
	public static boolean DEBUG = true;
    public static boolean IS_PRODUCTION = true;
    /**
     * Holds a bare host name with no scheme or path, and like the flags above it is non-final.
     */
    public static String stgDomain = "stg.mobileapi.shop.example";

    /**
     * Prefix that the three PREF_IGNORE_*_UPGRADE_SET keys extend: appending CONST_LOGIN ("login")
     * gives "c_ignore_upgrade_set_login", exactly PREF_IGNORE_LOGIN_UPGRADE_SET, so a key built by
     * concatenation and the named constant address the same entry.
     */
    public static final String CONST_IGNORE_UPGRADE_SET = "c_ignore_upgrade_set_";

    public static final String APP_UPGRADE_ALERT_TIME = "upgradeDialogLastDisplayTime";

    public static final String CONST_SOFTWARE_VERSION = "softwareVersion";
    public static final String VERIES_WITH_DEVICE = "Varies with device";

    public static final String USER_AGENT = "Souq Handheld App";
    /**
     * A fixed literal; nothing in this class derives it from another value, so it changes only
     * when edited here.
     */
    public static final String VERSION_NAME = "4.38.1";
    public static final String SOUQ_ID = "SOUQID";
    public static final String SOUQ_PERSISTED_CACHE = "SouqLocal";

    /**
     * IS_LOGGED_IN and ACCOUNT_ID are non-final, unlike the final keys around them, so readers get
     * whatever key text the field holds when they read it.
     */
    public static String IS_LOGGED_IN = "IS_LOGGED_IN";

    public static String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String IS_MAUI_ENABLED = "IS_MAUI_ENABLED";
    public static final String AUTHPORTAL_TOKEN = "AUTH_PORTAL_TOKEN";
    public static final String AUTH_PORTAL_STATUS = "AUTH_PORTAL_STATUS";
    public static final String IS_COOKIE_SYNCED = "IS_COOKIE_SYNCED";
    public static final String STATUS = "STATUS";
    public static final String VERIFICATION_NEEDED = "VERIFICATION_NEEDED";
    public static final String WHITE_LISTED = "WHITE_LISTED";
    public static final String ANDROID_ADVERTISMENT_ID = "android_advrst_id";
    public static final String AFFILIATES_ID = "affiliates_id";
    public static final String IDENTITY_EMAIL_ID = "IDENTITY_EMAIL_ID";
    public static final String IDENTITY_SOUQ_ID = "PHPSESSID";
    public static final String CUSTOMER_ID_KEY = "uid";
    public static final String TRACK_PAYMENT_METHOD = "payment_method";
    public static final String EXP = "EXPIRY";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    public static final String LINK_CODE = "LINK_CODE";
    public static final String REQUIRED_DOCUMENTS_MESSAGE = "req_doc_mesg";
    public static final String TERM_AND_CONDITION_MESSAGE = "term_cond_mesg";
    public static final String SHIPPING_ERROR_CODE = "ERR";
    public static final String COD_DISABLE = "cod_disable";


    // SHARED PREFS KEYS
    public static final String LANGUAGE_KEY = "language";
    public static final String COUNTRY_KEY = "country";
    /**
     * Holds the same value as COUNTRY_KEY, so both names address one stored entry; editing only
     * one of them would make code using the other read a different entry.
     */
    public static final String COUNTRY = "country";
    public static final String PREF_ID_CUSTOMER = "id_customer";
    public static final String PREF_ID_COUNTRY = "id_country";
    public static final String PREF_ID_SESSION = "id_session";
    public static final String PREF_EVENT_UPGRADE_APP_CONFIG = "c_event_upgrade_app_config";
    public static final String PREF_MASTER_UPGRADE_APP_CONFIG = "c_master_upgrade_app_config";
    public static final String PREF_UPGRADE_APP_CONFIG = "c_upgrade_app_config";
    public static final String PREF_EVENT_TYPE = "c_event_type";
    public static final String PREF_INIT_API_ON_UPGRADE = "should_init_api_on_db_upgrade";

    public static final String PREF_ACCESS_TOKEN = "access_token";
    public static final String PREF_REFRESH_TOKEN = "refresh_token";
    public static final String PREF_ACCESS_TOKEN_TYPE = "token_type";
    public static final String PREF_ACCESS_TOKEN_EXPIRY_REMAINIG_TIME = "expiry_remaining_time";
    public static final String PREF_ACCESS_TOKEN_EXPIRY_DATE = "expiry_date";
    public static final String PREF_CART_COUNT = "cartCount";
    /**
     * Starts with the same text as IS_MAP_LOGGED_IN further down, and both are non-final; they
     * name one key until something assigns to either, and an assignment to one does not change the
     * other.
     */
    public static String IS_AUTH_PORTAL_LOGGED_IN = "IS_MAP_LOGGED_IN";

    public static final String PREF_CIDENT = "c_ident";
    /**
     * Each of these three keys is CONST_IGNORE_UPGRADE_SET followed by CONST_LOGIN, CONST_LAUNCH
     * or CONST_FOREGROUND, so the suffixes must stay in step with those three constants.
     */
    public static final String PREF_IGNORE_LOGIN_UPGRADE_SET = "c_ignore_upgrade_set_login";
    public static final String PREF_IGNORE_LAUNCH_UPGRADE_SET = "c_ignore_upgrade_set_launch";
    public static final String PREF_IGNORE_FOREGROUND_UPGRADE_SET = "c_ignore_upgrade_set_foreground";
    /**
     * Format pattern with a single %s: String.format with the argument "x" yields
     * "networktype_timeout_x", giving one key per argument value; formatting it with no argument
     * throws MissingFormatArgumentException.
     */
    public static final String PREF_NETWORKTYPE_TIMEOUT_FORMAT = "networktype_timeout_%s";

    public static final String CONFIG_VALU_PAYMENT = "config_valu_payment";
    public static final String PREF_CUSTOMER_TYPE = "customer_type";
    public static final String PREF_CART_DELETED_ITEMS_COUNT = "cart_deleted_items_count";
    public static final String PREF_CART_DELETED_ITEMS = "cart_deleted_items";
    public static final String PREF_ORDER = "order";
    public static final String PREF_PSEUDONYM = "pseudonym";
    public static final String PREF_EMAIL = "email";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_FIRSTNAME = "firstname";
    public static final String PREF_LASTNAME = "lastname";
    public static final String PREF_GENDER = "gender";
    public static final String PREF_DATE_OF_BIRTH = "date_of_birth";

    public static final String PUSH_NOTIFICATION_KEY = "push";

    /**
     * This whole block, TAG included, is non-final, so each key can be reassigned at run time and
     * is not usable as a case label.
     */
    public static String IS_REGISTERED = "IS_REGISTERED";
    public static String IS_REGISTERING_SOUQ = "IS_REGISTERING_SOUQ";
    public static String REGISTRATION_ID = "registrationId";
    public static String DEVICE_TOKEN = "deviceToken";
    public static String APP_VERSION_CODE = "appVersionCode";
    public static String TAG = "GCM_SOUQ";

    // SHARED PREF SORTING
    public static final String SORT_DESCENDING = "price_desc";
    public static final String SORT_ASCENDING = "price_asc";
    public static final String SORT_BEST_MATCH = "";

    //CATEGORY NAME FOR TAGGING
    public static final String FASHION_SUPER_CATEGORY_TRACKING_PREFIX = "Fashion-LandingPage|";
    public static String TOOLTIP_ICON_DISPLAYED = "TOOLTIP_ICON_DISPLAYED";

    //SHIPPING SPECIFIC KEYS
    public static final String SHIPMENT_FEE_KEY = "shipmentFee";

    // CNEP
    public static final String CNEP = "action";
    /**
     * CNEP just above holds "action", the same text as the tagging keys further down, while this
     * field carries the distinct action text that tells the event apart.
     */
    public static final String CNEP_Action = "AmazonAuthPortal-loginPage CNEP";
    //  CNEP-Feedback screen
    public static final String CNEP_ACTION_CLICKED = "CNEP";

    //    Feedback
    public static final String SCREEN_FEEDBACK_FB_WO_P = "Feedback_FB WO-P";
    public static final String SCREEN_FEEDBACK_FB_W_P = "Feedback_FB W-P";
    public static final String FB_Without_Password_Feedback_Amazon_Action = "AmazonAuthPortal-Feedback FBWOP";
    public static final String FB_With_Password_Feedback_Amazon_Action = "AmazonAuthPortal-Feedback FBWP";
    public static final String FEEDBACK_ACTION_CONTINUE = "continue";
    public static final String FEEDBACK_ACTION_CHANGE_EMAIL = "Change email";

//    constants for feedback

    public static final int N_C = 0;
    /**
     * Together with N_C above, these codes run 0 to 5 with no gaps or repeats; as int compile-time
     * constants they work as switch labels and as indexes into a six-element array, and appending
     * a new code as 6 keeps that property.
     */
    public static final int U_T_S = 1;
    public static final int U_T_A = 2;
    public static final int F_W_P = 3;
    public static final int F_WO_P = 4;
    public static final int OVERLAPPING = 5;

//    feedback screen names.

    public static final String SCREEN_OVERLAP_EMAIL_VERIFICATION = "Overlap Email Verification";
    /**
     * Has the same text as the interstitial category key further down, so the screen name and that
     * category compare equal.
     */
    public static final String SCREEN_INTERSTITIAL = "Interstitial";

//    feedback

    public static final String SCREEN_FEEDBACK_OVERLAP = "Feedback_Overlap";

    //    Action for interstitial
    public static final String INTERSTITIAL_ACTION_CUSTOMER_CLICKED = "COU";
    public static final String INTERSTITIAL_ACTION_PRIVACY_NOTES = "PN";
    public static final String INTERSTITIAL_ACTION_TOOlTIP = "tooltip";
    public static final String INTERSTITIAL_ACTION_PHONE_NUMBER = "Phone number";
    public static final String INTERSTITIAL_ACTION_HELP = "HELP";
    public static final String INTERSTITIAL_ACTION_U_T_S = "Unique to Souq";
    public static final String INTERSTITIAL_ACTION_U_T_A = "Unique to Amazon";
    public static final String INTERSTITIAL_ACTION_OVERLAP = "Overlap";
    public static final String INTERSTITIAL_ACTION_FB_W_P = "FB W/P";
    public static final String INTERSTITIAL_ACTION_FB_WO_P = "FB WO/P";
    public static final String INTERSTITIAL_ACTION_REGISTRATION = "Registration";
    public static final String INTERSTITIAL_ACTION_INVALID_EMAIL = "Invalid";
    public static final String INTERSTITIAL_ACTION_NOT_EXIST = "Not Exist";
    public static final String INTERSTITIAL_ACTION_USERNAME = "Username";


    // REF CODE

    public static final String REF_MARKER_SOUQ_KEY = "ref_";
    /**
     * REF_MARKER_SOUQ_KEY above ends in an underscore, so concatenating it with REF_U_T_S yields
     * "ref_UTS". Each REF_ code here shares its text with a constant of the other prefix below
     * (both "UTS", both "NC" and so on); equal compile-time strings are the same interned object,
     * but equals is the comparison that also holds for strings built at run time.
     */
    public static final String REF_U_T_S = "UTS";
    public static final String REF_U_T_A = "UTA";
    public static final String REF_OVERLAPPED = "OLC";
    public static final String REF_NC = "NC";
    public static final String SOUQ_NC = "NC";
    public static final String REF_REG = "REG";
    public static final String SOUQ_REG = "REG";
    public static final String REF_CNEP = "CNEP";

    public static final String SOUQ_CNEP = "CNEP";
    public static final String REF_FB_W_P = "FBWP";
    public static final String REF_FB_W_O_P = "FBWOP";
    public static final String SOUQ_FBWP = "FBWP";
    public static final String SOUQ_FBWOP = "FBWOP";
    public static final String SOUQ_UTS = "UTS";
    public static final String SOUQ_UTA = "UTA";
    public static final String SOUQ_OLC = "OLC";
    public static final String SOUQCBT = "SOUQCBT";
    public static final String REF_LC = "LC";
    public static final String REF_LCA = "LCA";
    public static final String REF_NLC = "NLC";
    public static final String REF_NLCA = "NLCA";
    /**
     * Holds the same value as REF_MARKER_PLATFORM below; both names yield "ANDROID", so either can
     * be used wherever one is expected.
     */
    public static final String REF_PLATFOFRM = "ANDROID";

    public static final String REF_MARKER_PLATFORM = "ANDROID";
    public static final String SOUQ_CACHE = "Souq";

    public static final String CONST_LAUNCH = "launch";
    public static final String CONST_FOREGROUND = "foreground";
    public static final String CONST_LOGIN = "login";

    public static String IS_MAP_LOGGED_IN = "IS_MAP_LOGGED_IN";


    public static final String CURATION = "curation";
    public static final String PREF_CURATION_TYPE = "PREF_CURATION_TYPE";
    public static final String PREF_CURATION_DEALS_SCREEN = "PREF_CURATION_DEALS_SCREEN";
    public static final String CONST_ITEM_PROP = "itemprop";
    public static final String CONST_CLASS = "class";
    public static final String CONST_PLAYTSORE_URL = "https://play.google.com/store/apps/details?id=com.belvovex.app";

    public static final String LOGINUSER_CACHE = "loginusercache";

    // ANALYTICS VALUES


    // Login page tagging

    public static final String Overlap_Action = "AmazonAuthPortal-loginPage OL";
    /**
     * Like Overlap_Action above, each login-page action here pairs with a same-named field further
     * down whose value is only the shared key "action"; these distinct strings are what separate
     * one event from another.
     */
    public static final String Invalid_email_Action = "AmazonAuthPortal-loginPage InvalidEmail";
    public static final String Unique_to_Souq_Action = "AmazonAuthPortal-loginPage UTS";
    public static final String Unique_to_Amazon_Action = "AmazonAuthPortal-loginPage UTA";
    public static final String FB_customer_with_password_Action = "AmazonAuthPortal-loginPage FBWP";
    public static final String FB_customer_without_password_Action = "AmazonAuthPortal-loginPage FBWOP";
    public static final String Click_on_change_email_Action = "AmazonAuthPortal-loginPage ChangeEmail";

    // Feedback Screen tagging

    public static final String Overlap_Feedback_Amazon_Action = "AmazonAuthPortal-Feedback OL";


    //    Overlap tagging value

    public static final String Overlap = "action";
    /**
     * Together with Overlap above, all seven fields hold the identical string "action", so equals
     * between any two of them is always true and none of them can tell events apart alone.
     */
    public static final String Invalid_email = "action";
    public static final String Unique_to_Souq = "action";
    public static final String Unique_to_Amazon = "action";
    public static final String FB_customer_with_password = "action";
    public static final String FB_customer_without_password = "action";
    public static final String Click_on_change_email = "action";

    public static final String CBT_MAIN_SUBTITLE1 = "CBT_MAIN_SUBTITLE1";
    public static final String CBT_MAIN_SUBTITLE2 = "CBT_MAIN_SUBTITLE2";
    public static final String CBT_MAIN_TITLE1 = "CBT_MAIN_TITLE1";
    public static final String CBT_MAIN_TITLE2 = "CBT_MAIN_TITLE2";

    public static final String PREF_CONFIG_STALE = "CONFIG_STALE";

    public static final String PREF_AUTH_PORTAL_COUNTRY = "ap_country";

    public static final String AUTH_REGISTER = "AUTH_REGISTER";

    public static final String CBT_APP_OPEN_TEXT1 = "CBT_APP_OPEN_TEXT1";
    public static final String CBT_APP_OPEN_TEXT2 = "CBT_APP_OPEN_TEXT2";
    public static final String CBT_USE_SOUQ_TEXT1 = "CBT_USE_SOUQ_TEXT1";
    public static final String CBT_USE_SOUQ_TEXT2 = "CBT_USE_SOUQ_TEXT2";
    public static final String CBT_ENJOY_SHOPPING_TEXT1 = "CBT_ENJOY_SHOPPING_TEXT1";
    public static final String CBT_ENJOY_SHOPPING_TEXT2 = "CBT_ENJOY_SHOPPING_TEXT2";
    public static final String NEED_HELP_TEXT1 = "NEED_HELP_TEXT1";
    public static final String NEED_HELP_TEXT2 = "NEED_HELP_TEXT2";
    public static final String CONTINUE_SHOPPING_TEXT1 = "CONTINUE_SHOPPING_TEXT1";
    public static final String CONTINUE_SHOPPING_TEXT2 = "CONTINUE_SHOPPING_TEXT2";
    public static final String UAE_LINK1 = "UAE_LINK1";
    public static final String UAE_LINK2 = "UAE_LINK2";
    public static final String MIXED_CART_DISCLAIMER_MSG_KEY = "MixedCartDisclaimerMsgKey";
    public static final String MIXED_CART_DISCLAIMER_URL_KEY = "MixedCartDisclaimerUrlKey";
    public static final String MIXED_CART_DISCLAIMER_URL_TEXT_KEY = "MixedCartDisclaimerUrlTextKey";
    public static final String MIXED_CART_DISCLAIMER_URL_TITLE_KEY = "MixedCartDisclaimerUrlTitleKey";
    public static final String VAT_APPLICABLE = "vat_applicable";
    public static final String VAT_REGEX = "vat_regex";
    public static final String AMAZON_FEEDBACK_CATEGORY = "Feedback";

//    Amazon category for interstital

    public static final String AMAZON_INTERSTITIAL_CATEGORY = "Interstitial";

    public static final String AMAZON_CNEP_CATEGORY = "CNEP";

    public static final String FREQUENTLY_TEXT1 = "FREQUENTLY_TEXT1";
    public static final String FREQUENTLY_TEXT2 = "FREQUENTLY_TEXT2";
    //OVERLAP EMAIL VERIFICATION

    public static final String Overlap_email_verification_Action = "AmazonAuthPortal-loginPage EmailVerification";
    /**
     * Each pairs with one of the four "action" keys below, and these values are the only part that
     * differs between the events.
     */
    public static final String Overlap_resend_email_verification_Action = "AmazonAuthPortal-loginPage ResendCode";
    public static final String Overlap_success_email_verification_Action = "AmazonAuthPortal-loginPage EmailVerified";
    public static final String Overlap_invalid_email_verification_Action = "AmazonAuthPortal-loginPage InvalidCode";

    /**
     * As with the earlier group, all four hold "action" and are interchangeable as values.
     */
    public static final String Overlap_email_verification = "action";
    public static final String Overlap_resend_email_verification = "action";
    public static final String Overlap_success_email_verification = "action";
    public static final String Overlap_invalid_email_verification = "action";

//OLC EMAIL VERIFICATION

    public static final String AMAZON_OVERLAP_EMAIL_CATEGORY = "Overlap Email Verification";
    /**
     * The category just above has the same text as SCREEN_OVERLAP_EMAIL_VERIFICATION, so the
     * screen name and the category compare equal.
     */
    public static final String OVERLAP_EMAIL_VERIFICATION_ACTION_SUCCESS = "Success verification";
    public static final String OVERLAP_EMAIL_VERIFICATIOM_ACTION_RESEND = "Resend";
    public static final String OVERLAP_EMAIL_VERIFICATION_ACTION_INVALID = "Invalid";

    public static final String DIRECTED_ID = "DIRECTED_ID";

    public static final String IS_HODOR_ENABLED = "is_hodor_enabled";

    public static final String FIRST_LOGIN = "FIRST_LOGIN";

    public static final String RATE_FLAG = "rateFlag";

    /**
     * Most message keys here hold their own constant name without the MSG_ prefix, for example
     * MSG_AUTH_VERIFY_HEADER is "AUTH_VERIFY_HEADER"; a few differ, so read the value rather than
     * deriving it from the name.
     */
    public static final String MSG_AUTH_VERIFY_HEADER = "AUTH_VERIFY_HEADER";
    public static final String MSG_AUTH_VERIFY_TEXT = "AUTH_VERIFY_TEXT";
    public static final String MSG_AUTH_VERIFY_BUTTON = "AUTH_VERIFY_BUTTON";
    public static final String MSG_AUTH_VERIFY_RESEND = "AUTH_VERIFY_RESEND";
    public static final String MSG_AUTH_VERIFY_ENTER_CODE = "AUTH_VERIFY_ENTER_CODE";
    public static final String MSG_AUTH_FACEBOOK_LOGIN_TOOLTIP = "AUTH_FACEBOOK_LOGIN_TOOLTIP";
    public static final String MSG_AUTH_FACEBOOK_LOGIN_TOOLTIP2 = "AUTH_FACEBOOK_LOGIN_TOOLTIP2";
    public static final String MSG_AUTH_OVERLAPP_1 = "AUTH_OVERLAPP_1";
    public static final String MSG_AUTH_OVERLAPP_2 = "AUTH_OVERLAPP_2";
    public static final String MSG_AUTH_AMAZON_COPYRIGHT = "AMAZON_COPYRIGHT";
    public static final String MSG_USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_MSG = "USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_MSG";
    public static final String MSG_USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_MSG = "USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_MSG";
    public static final String MSG_USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_TITLE = "USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_TITLE";
    public static final String MSG_USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_TITLE = "USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_TITLE";
    public static final String MSG_USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT = "USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT";
    public static final String MSG_AUTH_HP_TITLE_UNIQUE_SOUQ = "AUTH_HP_TITLE_UNIQUE_SOUQ";
    public static final String MSG_AUTH_HP_BODY_UNIQUE_SOUQ = "AUTH_HP_BODY_UNIQUE_SOUQ";
    public static final String MSG_AUTH_HP_TITLE_OVERLAPPED = "AUTH_HP_TITLE_OVERLAPPED";
    public static final String MSG_AUTH_HP_BODY_OVERLAPPED = "AUTH_HP_BODY_OVERLAPPED";
    public static final String MSG_AUTH_HP_TITLE_FACEBOOK = "AUTH_HP_TITLE_FACEBOOK";
    public static final String MSG_AUTH_HP_BODY_FACEBOOK = "AUTH_HP_BODY_FACEBOOK";
    
    public static final String MSG_AUTH_OVERLAPP_DESCRIPTION_TOOLTIP ="AUTH_OVERLAPP_DESCRIPTION_TOOLTIP";
    public static final String MSG_AUTH_OVERLAPP_EMAIL_LABEL = "AUTH_OVERLAPP_EMAIL_LABEL";
    public static final String MSG_AUTH_OVERLAPP_SIGN_IN_LABEL = "AUTH_OVERLAPP_SIGN_IN_LABEL";
    public static final String MSG_AUTH_OVERLAPP_SIGN_IN_BUTTON = "AUTH_OVERLAPP_SIGN_IN_BUTTON";
    public static final String MSG_AUTH_OVERLAPP_REGISTER_LABEL = "AUTH_OVERLAPP_REGISTER_LABEL";
    public static final String MSG_AUTH_OVERLAPP_CONTINUE_BUTTON = "AUTH_OVERLAPP_CONTINUE_BUTTON";
    public static final String MSG_AUTH_OVERLAPP_REGISTER_BUTTON = "AUTH_OVERLAPP_REGISTER_BUTTON";
    public static final String APP_START_POPUP = "app_start_popup";
    public static final String AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE = "auth_portal_mobile_signin_active";
    public static final String MSG_AUTH_SIGNIN_TOOLTIP = "AUTH_SIGNIN_TOOLTIP";
    public static final String MSG_AUTH_HP_TITLE = "AUTH_HP_TITLE";
    public static final String MSG_AUTH_HP_BODY = "AUTH_HP_BODY";
    public static final String MSG_AUTH_HP_BUTTON = "AUTH_HP_BUTTON";
    public static final String APP_COUNTRY = "app_country";
    public static final String APP_LANGUAGE = "app_language";
    public static final String APP_SHIPPING_COUNTRY = "appShippingCountry";
    public static final String PLAY_STORE_CURRENCY = "play_store_currency";
    /**
     * Holds the same value as the identity session key near the top of the class, so both names
     * address one entry.
     */
    public static final String PHPSESSID = "PHPSESSID";
    public static final String PREF_IS_WALLET_ACTIVE = "is_wallet_active";
    public static final String PREF_IS_WALLET_BANK = "is_wallet_bank_added";
    public static final String PF_SIGNUP = "track_SignUp";
    public static final String PREF_Wallet_Pending_Amount = "pending_amount";
    public static final String PREF_Wallet_Amount = "wallet_withdraw";
    public static final String PREF_Wallet_Amount_formatted = "wallet_withdraw_formatted";
    public static final String PREF_Wallet_Pending_Amount_formatted = "pending_amount_formatted";
    public static final String PREF_Wallet_Pending_msg = "pending_amount_msg";
    public static final String PREF_FB_RESET = "FB_RESET";
    public static final String PREF_RATE_POP_UP = "rate_pop_up";
    public static final String PREF_REMIND_LATER_APP_RATE_POP_UP = "remind_me_later";
    public static final String PREF_FB_CONFIG = "fb_config";
    public static final String PREF_FB_POP_UP_FIRST_LAUNCH = "fb_first_launch";
    public static final String PREF_FB_POP_UP_CONFIG_DATE = "fb_pop_up_date";
    public static final String PREF_RESEDENCE_COUNTRY = "residenceCountryCode";
    public static final String PREF_RATE_TIMESTAMP = "RATE_TIMESTAMP";
    public static final String PREF_APP_CUTOVER_MSHOP_URL = "app_cutover_mshop_url";
    public static final String PREF_APP_CUTOVER_VERSION_ANDROID = "app_cutover_version_android";
    public static final String PREF_APP_CUTOVER_VERSION_ANDROID_TAB = "app_cutover_version_android_tab";
    public static final String PREF_APP_CUTOVER_SSO_ON_ANDROID = "app_cutover_sso_on_android";
    public static final String PREF_APP_CUTOVER_HTML = "app_cutover_html";
    public static final String PREF_IS_APP_CUT_OVER_ON = "is_app_cut_over_on";
    public static final String PREF_APP_CUTOVER_FIREBASE_FLAG = "firebase_flag_app_cutover";
    public static final String PREF_IS_MWEB_INGRESS_ON = "is_mweb_ingress_on";
    public static final String PREF_IS_PUSH_REDIRECTION_ON = "is_push_redirection_on";
    public static final String JAVASCRIPT_LAST_DOWNLOAD_TIME = "javascriptLastDownloadTime";
    public static final String PREF_IS_PUSH_REDIRECTION_DELAY = "is_push_redirection_delay";
    public static final String INTENT_ACTION = "action_cutover_souq_to_mshop";

    public static final String REFRESS_TOKEN_SESSION_KEY = "referesh_token_session";
    public static final String PREF_AMAZON_PACKAGE_INFO = "amazon_package_info";
    /**
     * Base of the upgrade priority scale; the five PRIORITY_ values are offsets 0 to 4 from it, so
     * DEFAULT is 0, NORMAL 1, MEDIUM 2, HIGH 3 and FORCE 4. Changing the base shifts every level
     * while keeping their order and spacing; a base of 10 would make FORCE 14.
     */
    public static final int UPGRADE_PRIORITY = 0;
    /**
     * PRIORITY_DEFAULT is an alias of the base, so it always equals UPGRADE_PRIORITY.
     */
    public static final int PRIORITY_DEFAULT = UPGRADE_PRIORITY;
    public static final int PRIORITY_NORMAL = UPGRADE_PRIORITY + 1;
    public static final int PRIORITY_MEDIUM = UPGRADE_PRIORITY + 2;
    public static final int PRIORITY_HIGH = UPGRADE_PRIORITY + 3;
    public static final int PRIORITY_FORCE = UPGRADE_PRIORITY + 4;
    public static final String INSTALL_AMAZON_APP = "INSTALL_AMAZON_APP";
    public static final String OPEN_AMAZON_APP = "OPEN_AMAZON_APP";

    public static final String PREF_STORE_BOTTOM_SHEET_DELAY = "is_store_bottom_sheet_delay";
    public static final String PREF_IS_STORE_BOTTOM_SHEET_ON = "is_store_bottom_sheet_on";

    /**
     * Non-final, so the key text can be reassigned at run time like the other non-final keys.
     */
    public static String SHOW_SUCCESS_DIALOG = "SHOW_SUCCESS_DIALOG";
    public static final String MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES = "rate_your_popup_pages";
    public static final String LAST_TIMESTAMP_REMINDMELATER = "last_timestamp_remindmelater";
    public static final String PREF_CBT_COUNTRY_STRING = "cbt_country_code";
    public static final String PREF_LATEST_APP_VERSION_PLAY_STORE = "c_latest_app_version_play_store";
    public static final String PREF_LATEST_APP_RELEASE_NOTE_PLAY_STORE = "c_latest_app_release_note_play_store";
    /**
     * Both periods are doubles, so arithmetic with them is floating point; 0.0001 has no exact
     * binary form, and comparisons against sums or products of it need to allow for rounding.
     */
    public static final double CHECK_PERIOD = 0.0001;
    public static final double REMIND_PERIOD = 0.5;

    /**
     * Evaluates to 180000 ms, which is three minutes. The product is computed in int and only then
     * widened to long, so it stays exact only while it fits within 2,147,483,647 (about 24.8 days
     * of milliseconds). The field is also non-final and can be reassigned.
     */
    public static long minMilliSeconds = 1000 * 60 * 3;

    /**
     * Differs from PREF_ID_CUSTOMER only in case ("ID_CUSTOMER" against "id_customer"); string
     * keys are case-sensitive, so the two address separate entries.
     */
    public static final String ID_CUSTOMER = "ID_CUSTOMER";

    //shipping address update
    public static final String ADDRESS_UPDATE_FLASH_MSG = "address_update_flash_msg";
    public static final String ADDRESS_UPDATE_FIRST_NAME = "address_update_fname";
    public static final String SHOULD_ADDRESS_UPDATE_FLASH = "should_address_update_flash";


    /**
     * Mutable flag that starts as true; as a static it is shared by all code in the process, so a
     * change made in one place is seen by every later reader until something sets it back.
     */
    public static boolean isPopHandledMobileVerification = true;

    //AFFILIATES
    public static final String DEEP_SOURCE_KEY = "deep_source";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String DEEPLINK_KEY = "deeplink";
    public static final String INTERNAL = "internal";
    public static final String CONST_TAB_CONFIG = "tab_section_config";
    public static final String CONST_RECENT_CHANGE = "recent-change";

}
