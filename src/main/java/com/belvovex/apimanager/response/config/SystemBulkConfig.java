/*
 * Holds the app's bulk system configuration, which Gson fills by matching each @SerializedName
 * field to the JSON key named by its constant. createParser supplies the GsonBuilder, adding
 * custom deserializers for ArrayList<CountryLanguageCommon> fields and the tab config, and lenient
 * parsing. getWelcomeConfig merges the three welcome lists into one CountryLanguageCommon on first
 * use. It first marks "en" as the selected language and "ae" as the selected country when nothing
 * is selected, then caches the result. Boxed fields stay null when their key is missing, and some
 * getters turn that null into 0 or false.
 */
package com.belvovex.apimanager.response.config;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.belvovex.apimanager.deserializer.CountryLanguageCommonDeserializer;
import com.belvovex.apimanager.deserializer.TabSectionDeserializer;
import com.belvovex.apimanager.response.CurationConfigResponseObject;
import com.belvovex.apimanager.response.ForceUpgradeResponseObject;
import com.belvovex.apimanager.response.WFResponseObject;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SystemBulkConfig {
    /**
     * These constants serve both as the JSON keys in the annotations below and as names callers
     * can use for the same settings.
     */
    public static final String APP_CUTOVER_HTML = "APP_CUTOVER_HTML";
    public static final String APP_CUTOVER_MSHOP_URL = "APP_CUTOVER_MSHOP_URL";
    public static final String APP_CUTOVER_VERSION_ANDROID = "APP_CUTOVER_VERSION_ANDROID";
    public static final String APP_CUTOVER_VERSION_ANDROID_TAB = "APP_CUTOVER_VERSION_ANDROID_TAB";
    public static final String IS_WALLET_ACTIVE = "IS_WALLET_ACTIVE";
    public static final String MOBILE_CURATION_CONFIG = "MOBILE_CURATION_CONFIG";
    public static final String MOBILE_TAB_CONFIG = "MOBILE_TAB_CONFIG";
    public static final String MOBILE_VERSION_CONFIG = "MOBILE_VERSION_CONFIG";
    public static final String MOBILE_WELCOME_CONFIG_CBTCOUNTRY = "MOBILE_WELCOME_CONFIG_CBTCOUNTRY";
    public static final String MOBILE_WELCOME_CONFIG_COUNTRY = "MOBILE_WELCOME_CONFIG_COUNTRY";
    public static final String MOBILE_WELCOME_CONFIG_LANGUAGE = "MOBILE_WELCOME_CONFIG_LANGUAGE";
    public static final String MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES = "MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES";
    public static final String AMAZON_AUTH_PORTAL_ACTIVE = "AMAZON_AUTH_PORTAL_ACTIVE";
    public static final String CUT_OVER_COUNTRIES = "CUT_OVER_COUNTRIES";
    public static final String IS_MWEB_INGRESS_ON = "IS_MWEB_INGRESS_ON";
    public static final String IS_APP_CUTOVER_ON = "IS_APP_CUTOVER_ON";
    public static final String AUTH_REGISTER = "AUTH_REGISTER";
    public static final String BACKEND_TRACKING_ON = "BACKEND_TRACKING_ON";
    public static final String APP_CUTOVER_SSO_ON_ANDROID = "APP_CUTOVER_SSO_ON_ANDROID";
    public static final String AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE = "AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE";
    public static final String NETWORKTYPE_TIMEOUT = "NETWORKTYPE_TIMEOUT";
    public static final String IS_PUSH_REDIRECTION_ON = "IS_PUSH_REDIRECTION_ON";
    public static final String PUSH_REDIRECTION_DELAY = "PUSH_REDIRECTION_DELAY";
    public static final String IS_HODOR_ENABLED = "IS_HODOR_ENABLED";
    public static final String FACEBOOK_PASS_REPETITIVE = "FACEBOOK_PASS_REPETITIVE";
    public static final String IS_STORE_BOTTOM_SHEET_ON = "IS_STORE_BOTTOM_SHEET_ON";
    public static final String STORE_BOTTOM_SHEET_DELAY = "STORE_BOTTOM_SHEET_DELAY";
    public static final String ENABLE_VALU_PAYMENT = "ENABLE_VALU_PAYMENT";
    public static final String IS_MAUI_ENABLED = "IS_MAUI_ENABLED";

    @SerializedName(CUT_OVER_COUNTRIES)
    public String cbtCountriesList;

    @SerializedName(APP_CUTOVER_HTML)
    public String appCutOverHtml;

    @SerializedName(APP_CUTOVER_MSHOP_URL)
    public String appCutOverMshopUrl;

    @SerializedName(APP_CUTOVER_VERSION_ANDROID)
    public String appCutOverVersionAndroid;

    @SerializedName(APP_CUTOVER_VERSION_ANDROID_TAB)
    public String appCutOverVersionAndroidTab;

    @SerializedName(MOBILE_CURATION_CONFIG)
    public CurationConfigResponseObject curationConfig;

    @SerializedName(MOBILE_TAB_CONFIG)
    public WFResponseObject tabConfig;

    @SerializedName(MOBILE_VERSION_CONFIG)
    public ForceUpgradeResponseObject forceUpgradeConfig;

    @SerializedName(MOBILE_WELCOME_CONFIG_LANGUAGE)
    public ArrayList<CountryLanguageCommon> welcomeLanguageConfig;

    @SerializedName(MOBILE_WELCOME_CONFIG_COUNTRY)
    public ArrayList<CountryLanguageCommon> welcomeCountryConfig;

    @SerializedName(MOBILE_WELCOME_CONFIG_CBTCOUNTRY)
    public ArrayList<CountryLanguageCommon> welcomeCountryCBTConfig;

    @SerializedName(MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES)
    public String rateYEConfig;

    /**
     * Flags declared as int hold whatever number the server sends; callers compare the raw value.
     */
    @SerializedName(AMAZON_AUTH_PORTAL_ACTIVE)
    public int isAmazonAuthPortalActive;

    @SerializedName(IS_MWEB_INGRESS_ON)
    public boolean isMWebIngressOn;

    /**
     * Boxed so a missing key stays null; getIsWalletActive returns it unchanged, so callers must
     * handle null.
     */
    @SerializedName(IS_WALLET_ACTIVE)
    public Boolean isWalletActive;

    @SerializedName(IS_APP_CUTOVER_ON)
    public int isAppCutOverOn;

    @SerializedName(AUTH_REGISTER)
    public int isAuthRegister;

    @SerializedName(BACKEND_TRACKING_ON)
    public boolean hasBackendTracking;

    /**
     * Cache built by getWelcomeConfig from the three welcome lists; no server key is mapped to it
     * through SerializedName.
     */
    @Expose(serialize = false, deserialize = false)
    public CountryLanguageCommon welcomeConfig;

    @SerializedName(APP_CUTOVER_SSO_ON_ANDROID)
    public int isAppCutoverSSOOn;

    @SerializedName(AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE)
    public int isAuthPortalMobileSignInActive;

    /**
     * Keys and values are taken as sent; the map is null when the key is absent.
     */
    @SerializedName(NETWORKTYPE_TIMEOUT)
    public HashMap<String, Integer> networkTypeTimeoutConfig;

    @SerializedName(IS_PUSH_REDIRECTION_ON)
    public boolean isPushRedirectionOn;

    @SerializedName(PUSH_REDIRECTION_DELAY)
    public int isPushRedirectionDelay;

    @SerializedName(IS_HODOR_ENABLED)
    public int isHodorEnabled;

    /**
     * Boxed so absence is distinguishable; getIsMauiEnabled reads null as false.
     */
    @SerializedName(IS_MAUI_ENABLED)
    public Boolean isMauiEnabled;

    /**
     * Boxed: getFbConfig returns the raw value, possibly null, while getIsFacePassRepetitive maps
     * null to 0.
     */
    @SerializedName(FACEBOOK_PASS_REPETITIVE)
    public Integer fbConfig;

    @SerializedName(IS_STORE_BOTTOM_SHEET_ON)
    public boolean isStoreBottomSheetOn;

    @SerializedName(STORE_BOTTOM_SHEET_DELAY)
    public int storeBottomSheetDelay;

    @SerializedName(ENABLE_VALU_PAYMENT)
    public boolean isValuPaymentOn;

    /**
     * Returns the builder rather than a Gson so callers can add settings before create(). The
     * TypeToken subclass captures the full generic type, so the country/language deserializer
     * applies only to fields declared exactly as ArrayList<CountryLanguageCommon>, which are the
     * three welcome lists. setLenient lets Gson accept JSON that strict parsing would reject.
     */
    public static GsonBuilder createParser(Context context) {
        Type collectionType = new TypeToken<ArrayList<CountryLanguageCommon>>() {
        }.getType();
        return new GsonBuilder()
                .registerTypeAdapter(collectionType, new CountryLanguageCommonDeserializer(context))
                .registerTypeAdapter(WFResponseObject.class, new TabSectionDeserializer())
                .setLenient();
    }

    /**
     * Case-insensitive membership test of selectedType in type; selectedType must be non-null
     * because equalsIgnoreCase is called on it.
     */
    private boolean isSimilarType(String[] type, String selectedType) {

        for (String type1 : type) {
            if (selectedType.equalsIgnoreCase(type1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a default selection in place and returns the same list. The first loop looks for any
     * item whose type is in type and is already selected, and if one exists nothing changes.
     * Otherwise every country or cbt_country item whose country equals defaultValue, and every
     * language item whose language equals defaultValue, is selected, whatever type holds. Example:
     * languages "en" and "ar", neither selected, with default "en", end with "en" selected. A null
     * or empty list is returned as is.
     */
    private ArrayList<CountryLanguageCommon> setDefaultIfNotFound(String[] type, String defaultValue, ArrayList<CountryLanguageCommon> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            boolean assignDefault = false;
            for (CountryLanguageCommon item : arrayList) {
                if (isSimilarType(type, item.getType()) && item.isSelected()) {
                    // At this point isSelected() is true, so this just records that a selection
                    // already exists.
                    assignDefault = item.isSelected();
                    break;
                }
            }
            if (!assignDefault) {
                for (CountryLanguageCommon item : arrayList) {
                    if ("country".equalsIgnoreCase(item.getType()) || "cbt_country".equalsIgnoreCase(item.getType())) {
                        if (defaultValue.equalsIgnoreCase(item.getCountry())) {
                            item.setIsSelected(true);
                        }
                    } else if ("language".equalsIgnoreCase(item.getType())) {
                        if (defaultValue.equalsIgnoreCase(item.getLanguage())) {
                            item.setIsSelected(true);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public String getAppCutOverHtml() {
        return appCutOverHtml;
    }

    public String getAppCutOverMshopUrl() {
        return appCutOverMshopUrl;
    }

    public String getAppCutOverVersionAndroid() {
        return appCutOverVersionAndroid;
    }

    public String getAppCutOverVersionAndroidTab() {
        return appCutOverVersionAndroidTab;
    }

    public String getCbtCountriesList() {
        return cbtCountriesList;
    }

    public CurationConfigResponseObject getCurationConfig() {
        return curationConfig;
    }

    public Integer getFbConfig() {
        return fbConfig;
    }

    public ForceUpgradeResponseObject getForceUpgradeConfig() {
        return forceUpgradeConfig;
    }

    public int getIsAmazonAuthPortalActive() {
        return isAmazonAuthPortalActive;
    }

    public int getIsAppCutOverOn() {
        return isAppCutOverOn;
    }

    public int getIsAppCutoverSSOOn() {
        return isAppCutoverSSOOn;
    }

    public int getIsAuthPortalMobileSignInActive() {
        return isAuthPortalMobileSignInActive;
    }

    public int getIsAuthRegister() {
        return isAuthRegister;
    }

    public int getIsFacePassRepetitive() {
        // Example: a missing FACEBOOK_PASS_REPETITIVE key leaves fbConfig null, so this returns 0.
        return fbConfig != null ? fbConfig : 0;
    }

    public int getIsHodorEnabled() {
        return isHodorEnabled;
    }

    public boolean getIsMauiEnabled() {
        // Unboxing a null Boolean would throw, hence the explicit false.
        return isMauiEnabled != null ? isMauiEnabled : false;
    }

    public int getIsPushRedirectionDelay() {
        return isPushRedirectionDelay;
    }

    public Boolean getIsWalletActive() {
        return isWalletActive;
    }

    public HashMap<String, Integer> getNetworkTypeTimeoutConfig() {
        return networkTypeTimeoutConfig;
    }

    public String getRateYEConfig() {
        return rateYEConfig;
    }

    public int getStoreBottomSheetDelay() {
        return storeBottomSheetDelay;
    }

    public WFResponseObject getTabConfig() {
        return tabConfig;
    }

    /**
     * Builds only once, and only when all three welcome lists are non-null; until then it returns
     * null, and afterwards the cached object, even if the lists change.
     */
    public CountryLanguageCommon getWelcomeConfig() {
        if (welcomeConfig == null && welcomeLanguageConfig != null &&
                welcomeCountryConfig != null && welcomeCountryCBTConfig != null) {
            final ArrayList<CountryLanguageCommon> countryLanguageCommonArrayList = new ArrayList<>();
            // The language default runs on the language list alone, so its first loop only
            // considers language selections.
            ArrayList<CountryLanguageCommon> arrayList = setDefaultIfNotFound(new String[]{"language"}, "en", welcomeLanguageConfig);
            countryLanguageCommonArrayList.addAll(arrayList);
            // The merged list holds the same item objects as the source lists, so selections set
            // below also appear in welcomeCountryConfig and welcomeCountryCBTConfig.
            countryLanguageCommonArrayList.addAll(welcomeCountryConfig);
            countryLanguageCommonArrayList.addAll(welcomeCountryCBTConfig);
            // A selected item in either the country or the CBT country list counts as a selection.
            // For example, a selected cbt_country item means no "ae" country is marked.
            setDefaultIfNotFound(new String[]{"country", "cbt_country"}, "ae", countryLanguageCommonArrayList);
            welcomeConfig = new CountryLanguageCommon();
            welcomeConfig.setCountryLanguageCommonArrayList(countryLanguageCommonArrayList);
        }
        return welcomeConfig;
    }

    public boolean hasBackendTracking() {
        return hasBackendTracking;
    }

    public boolean isMWebIngressOn() {
        return isMWebIngressOn;
    }

    public boolean isPushRedirectionOn() {
        return isPushRedirectionOn;
    }

    public boolean isStoreBottomSheetOn() {
        return isStoreBottomSheetOn;
    }

    public boolean isValuPaymentOn() {
        return isValuPaymentOn;
    }

    public void setAppCutOverHtml(String appCutOverHtml) {
        this.appCutOverHtml = appCutOverHtml;
    }

    public void setAppCutOverMshopUrl(String appCutOverMshopUrl) {
        this.appCutOverMshopUrl = appCutOverMshopUrl;
    }

    public void setAppCutOverVersionAndroid(String appCutOverVersionAndroid) {
        this.appCutOverVersionAndroid = appCutOverVersionAndroid;
    }

    public void setAppCutOverVersionAndroidTab(String appCutOverVersionAndroidTab) {
        this.appCutOverVersionAndroidTab = appCutOverVersionAndroidTab;
    }

    public void setBackendTracking(boolean hasBackendTracking) {
        this.hasBackendTracking = hasBackendTracking;
    }

    public void setCbtCountriesList(String cbtCountriesList) {
        this.cbtCountriesList = cbtCountriesList;
    }

    public void setIsAppCutOverOn(int isAppCutOverOn) {
        this.isAppCutOverOn = isAppCutOverOn;
    }

    public void setIsAuthRegister(int isAuthRegister) {
        this.isAuthRegister = isAuthRegister;
    }

    /**
     * Boxes into the Boolean field, so after this call getIsMauiEnabled never sees null.
     */
    public void setIsMauiEnabled(boolean isMauiEnabled) {
        this.isMauiEnabled = isMauiEnabled;
    }
}
