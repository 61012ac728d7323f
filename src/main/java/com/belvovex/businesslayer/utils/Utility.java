package com.belvovex.businesslayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.KycNeededHome;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.Governorate;
import com.belvovex.apimanager.response.curation.Facet;
import com.belvovex.apimanager.response.getcountrycitiesandparam.City;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Regions;
import com.belvovex.apimanager.response.listsubresponse.Facets;
import com.belvovex.apimanager.response.listsubresponse.General_Facets;
import com.belvovex.apimanager.response.listsubresponse.PriceFacetValue;
import com.belvovex.apimanager.response.listsubresponse.Product_Specific_Facets;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.BuildConfig;
import com.belvovex.businesslayer.R;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.dbmanager.model.Cart;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * App-wide helpers: the selected country, language and customer from the stored preferences,
 * prices and currencies of the selected country, cart totals, stored addresses and KYC details,
 * search filters from search responses, and small view helpers.
 */
public class Utility {

    /**
     * Told when the terms checkbox that inflateTermAndConditionUI set up changes.
     */
    public interface CheckBoxChangeListner {
        void onCheckChange(boolean isChecked);
    }

    private static final String TAG = "Utility";
    private static final String KYC_NEEDED_HOME_FILE = "KycNeededHome";
    private static final String KYC_DETAILS_FILE = "KycDetails";

    /************************************ logging ************************************/

    /**
     * Logs only in debug builds of the business layer.
     */
    public static void printLog(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void showLog(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(message));
        }
    }

    /************************************ locale and customer ************************************/

    public static String getLanguage(Context context) {
        return PreferenceHandler.getString(context, Constants.APP_LANGUAGE, "en");
    }

    public static String getCountry(Context context) {
        return PreferenceHandler.getString(context, Constants.APP_COUNTRY, "ae");
    }

    /**
     * The cross-border country the customer ships to, "" when none is chosen.
     */
    public static String getShippingCountry(Context context) {
        return PreferenceHandler.getString(context, Constants.APP_SHIPPING_COUNTRY, "");
    }

    /**
     * The country orders go to: the shipping country when one is chosen, else the app country.
     */
    public static String getDefaultCountry(Context context) {
        String shippingCountry = getShippingCountry(context);
        return TextUtils.isEmpty(shippingCountry) ? getCountry(context) : shippingCountry;
    }

    /**
     * The stored app language, or the device language when none is stored yet.
     */
    public static String getDefaultLocale(Context context) {
        String language = PreferenceHandler.getString(context, Constants.APP_LANGUAGE, "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static Locale getCurrentLocale(Context context) {
        return new Locale(getLanguage(context));
    }

    /**
     * "ae-en" style key of the selected country and language.
     */
    public String getCountryHiphenLanguage() {
        Context context = Util.getSqMobileApplicationContext();
        return getCountry(context) + "-" + getLanguage(context);
    }

    /**
     * Switches the app's resources to the given language.
     */
    public static void updateLocale(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isUserLoggedIn(Context context) {
        return PreferenceHandler.getLoginStatus(context);
    }

    /**
     * The logged-in customer's id, 0 when nobody is logged in.
     */
    public static int getCustomerId(Context context) {
        return tryParseInt(PreferenceHandler.getCustomerId(context));
    }

    /**
     * True when the logged-in customer's country differs from the selected app country.
     */
    public static boolean isCountryChanged(Context context) {
        String idCountry = PreferenceHandler.getString(context, Constants.PREF_ID_COUNTRY, "");
        if (TextUtils.isEmpty(idCountry)) {
            return false;
        }
        return !Util.getCountryCode(tryParseInt(idCountry)).equalsIgnoreCase(getCountry(context));
    }

    public static String getDeviceIdentifier(Context context) {
        return ApiManagerUtils.getDeviceId(context);
    }

    /**
     * The id sent as the advertising id: made once per install and kept in the preferences and
     * the API constants.
     */
    public static String getAndroidAdvertismentId(Context context) {
        String advertisingId = PreferenceHandler.getString(context, Constants.ANDROID_ADVERTISMENT_ID, "");
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = UUID.randomUUID().toString();
            PreferenceHandler.putString(context, Constants.ANDROID_ADVERTISMENT_ID, advertisingId);
        }
        HashMap<String, String> constants = new HashMap<>();
        constants.put(Constants.ANDROID_ADVERTISMENT_ID, advertisingId);
        SqApiManager.getSharedInstance(context.getApplicationContext()).setConstantDict(constants);
        return advertisingId;
    }

    /**
     * Fills the API client's constants: the base URLs from the API settings, the selected
     * country, language and shipping country, the build's keys, and the session of the stored
     * login.
     */
    public static void initApiManagerConstants(Context context, String language, String country, String shippingCountry) {
        SqApiManager.getSharedInstance(context.getApplicationContext());
        HashMap<String, String> constants = new HashMap<>();
        constants.put("v1baseURL", context.getString(R.string.api_v1_base_url));
        constants.put("v1baseURL2", context.getString(R.string.api_v1_base_url2));
        constants.put("legacyBaseUrl", context.getString(R.string.api_legacy_base_url));
        constants.put("legacysslBaseUrl", context.getString(R.string.api_legacy_ssl_base_url));
        constants.put("securelegacysslBaseUrl", context.getString(R.string.api_secure_legacy_ssl_base_url));
        constants.put("language", language);
        constants.put("country", country);
        constants.put("shipping_country", shippingCountry == null ? "" : shippingCountry);
        constants.put("legacyController", "api?");
        constants.put("paymentController", "payment_callback_api.php?");
        constants.put("format", "json");
        constants.put("result", "json");
        constants.put("ident", BuildConfig.IDENT);
        constants.put("hashkey", BuildConfig.HASH_KEY);
        constants.put("hashkeyV1", BuildConfig.HASH_KEY_V1);
        constants.put("hashkeyV2", BuildConfig.HASH_KEY_V2);
        constants.put("app_id", BuildConfig.IS_PRODUCTION ? BuildConfig.SOUQ_PROD_APP_ID : BuildConfig.SOUQ_APP_ID);
        constants.put("app_secret", BuildConfig.IS_PRODUCTION ? BuildConfig.SOUQ_PROD_APP_SECRET_KEY : BuildConfig.SOUQ_APP_SECRET_KEY);
        String[] storedKeys = {Constants.PREF_ID_SESSION, Constants.PREF_ID_CUSTOMER, Constants.PREF_ACCESS_TOKEN,
                Constants.PREF_ACCESS_TOKEN_TYPE, Constants.PREF_REFRESH_TOKEN, Constants.PREF_CIDENT};
        for (String key : storedKeys) {
            String value = PreferenceHandler.getString(context, key, "");
            if (!TextUtils.isEmpty(value)) {
                constants.put(key, value);
            }
        }
        SqApiManager.getSharedInstance().setConstantDict(constants);
    }

    /**
     * Host of the shop's web pages, for the session cookie handed to web views: the host of the
     * legacy SSL base URL, ending in "; " so stored cookies can follow it.
     */
    public static String getCookieDomain() {
        String baseUrl = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        String host = TextUtils.isEmpty(baseUrl) ? null : Uri.parse(baseUrl).getHost();
        return (host == null ? "" : host) + "; ";
    }

    /************************************ currency and prices ************************************/

    /**
     * Currency of a country in a language: the code in English, the name in Arabic.
     */
    private static String getCurrencyOf(String country, String language) {
        boolean arabic = "ar".equalsIgnoreCase(language);
        if ("eg".equalsIgnoreCase(country)) {
            return arabic ? "جنيه" : "EGP";
        } else if ("sa".equalsIgnoreCase(country)) {
            return arabic ? "ريال" : "SAR";
        } else if ("kw".equalsIgnoreCase(country)) {
            return arabic ? "دينار" : "KWD";
        } else if ("jo".equalsIgnoreCase(country)) {
            return "JOD";
        }
        return arabic ? "درهم" : "AED";
    }

    /**
     * Currency of the country orders go to, in the app language.
     */
    public static String getCurrency(Context context) {
        return getCurrencyOf(getDefaultCountry(context), getLanguage(context));
    }

    /**
     * Currency code of the country orders go to, for tracking.
     */
    public static String getCurrencyInEnglish(Context context) {
        return getCurrencyOf(getDefaultCountry(context), "en");
    }

    /**
     * Currency of the app country (the base prices' country), in the app language.
     */
    public static String getBaseCountry(Context context) {
        return getBaseCountry(context, getLanguage(context));
    }

    public static String getBaseCountry(Context context, String language) {
        return getCurrencyOf(getCountry(context), language);
    }

    /**
     * Currency of the country with the given numeric id, in the app language.
     */
    public static String getCountryCurrency(Context context, int idCountry) {
        return getCurrencyOf(Util.getCountryCode(idCountry), getLanguage(context));
    }

    private static boolean isThreeDecimalCurrency(String currency) {
        return "KWD".equalsIgnoreCase(currency) || "دينار".equals(currency);
    }

    private static DecimalFormat decimalFormat(String pattern, boolean grouping) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(grouping);
        return format;
    }

    /**
     * Two decimals with grouping, three for the Kuwaiti dinar, for the country orders go to.
     */
    public static DecimalFormat getDecimalFormat(Context context) {
        return ApiManagerUtils.getDecimalFormatForUserCase();
    }

    /**
     * As getDecimalFormat, for the app country's currency.
     */
    public static DecimalFormat getDecimalFormatUserCountry(Context context) {
        return decimalFormat(isThreeDecimalCurrency(getBaseCountry(context, "en")) ? "#,##0.000" : "#,##0.00", true);
    }

    /**
     * As getDecimalFormat without grouping, so the text parses back as a number.
     */
    public static DecimalFormat getDecimalFormatWithoutComma(Context context) {
        return decimalFormat(isThreeDecimalCurrency(getCurrencyInEnglish(context)) ? "0.000" : "0.00", false);
    }

    /**
     * The price with the currency of the country orders go to, e.g. "1,234.50 AED".
     */
    public static String getFormattedPrice(Context context, double price) {
        return getDecimalFormat(context).format(price) + " " + getCurrency(context);
    }

    public static String getFormattedPrice(Context context, Double price) {
        return getFormattedPrice(context, price == null ? 0 : price.doubleValue());
    }

    /**
     * The price with the currency; whole prices show no decimals, e.g. "1,234 AED".
     */
    public static String getFormattedPriceString(Context context, double price) {
        if (price == Math.rint(price)) {
            return decimalFormat("#,##0", true).format(price) + " " + getCurrency(context);
        }
        return getFormattedPrice(context, price);
    }

    public static String getFormattedPriceString(Context context, Double price) {
        return getFormattedPriceString(context, price == null ? 0 : price.doubleValue());
    }

    public static String getFormattedPriceString(Context context, int price) {
        return getFormattedPriceString(context, (double) price);
    }

    /**
     * The price with all its decimals and the currency, e.g. "1,234.00 AED".
     */
    public static String getFormattedPriceStringAfterDecimal(Context context, double price) {
        return getFormattedPrice(context, price);
    }

    /**
     * A price the API sends in minor units (fils, piastres) in the currency's main unit: divided
     * by 100, and by 1000 for the Kuwaiti dinar.
     */
    public static double getPriceWithoutMultiplier(Context context, double price) {
        return ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(price);
    }

    /**
     * The number in a formatted price such as "1,234.50 AED" or "١٬٢٣٤٫٥٠ درهم"; 0 when there is
     * none.
     */
    public static double getUnFormattedPrice(String formattedPrice) {
        return tryParseDouble(getUnFormattedPriceString(formattedPrice));
    }

    public static double getUnformattedPrice(String formattedPrice) {
        return getUnFormattedPrice(formattedPrice);
    }

    /**
     * The number in a formatted price as plain text, e.g. "1234.50"; "0" when there is none.
     */
    public static String getUnFormattedPriceString(String formattedPrice) {
        String number = getUnFormattedPriceStringWithoutCurrency(formattedPrice).replace(",", "");
        return TextUtils.isEmpty(number) ? "0" : number;
    }

    /**
     * A formatted price without its currency, keeping the grouping, e.g. "1,234.50".
     */
    public static String getUnFormattedPriceStringWithoutCurrency(String formattedPrice) {
        if (formattedPrice == null) {
            return "";
        }
        String text = Util.arabicToDecimalNumbers(formattedPrice).replace('٫', '.').replace('٬', ',');
        StringBuilder number = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (Character.isDigit(ch) || ch == '.' || ch == ',' || (ch == '-' && number.length() == 0)) {
                number.append(ch);
            }
        }
        String result = number.toString();
        while (result.endsWith(".") || result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        while (result.startsWith(".") || result.startsWith(",")) {
            result = result.substring(1);
        }
        return result;
    }

    public static long getDiscount(double finalPrice, double mrp) {
        return ApiManagerUtils.getDiscount(finalPrice, mrp);
    }

    public static int tryParseInt(String value) {
        return ApiManagerUtils.tryParseInt(value);
    }

    public static long tryParseLong(String value) {
        return ApiManagerUtils.tryParseLong(value);
    }

    public static float tryParseFloat(String value) {
        return ApiManagerUtils.tryParseFloat(value);
    }

    public static double tryParseDouble(String value) {
        return ApiManagerUtils.tryParseDouble(value);
    }

    /************************************ country data ************************************/

    /**
     * Telephone prefix of a country, e.g. "+971" for "ae"; "" for an unknown country.
     */
    public static String getCountryISDCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode.toUpperCase(Locale.US));
        return code == 0 ? "" : "+" + code;
    }

    /**
     * Name of a country: from the country list the address screens loaded, else the locale's name
     * in the app language.
     */
    public static String getFullCountryName(Context context, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        for (Country country : Config.countryListCache) {
            if (country != null && countryCode.equalsIgnoreCase(country.getCountryCode())
                    && !TextUtils.isEmpty(country.countryName)) {
                return country.countryName;
            }
        }
        return new Locale("", countryCode.toUpperCase(Locale.US)).getDisplayCountry(getCurrentLocale(context));
    }

    /************************************ cart ************************************/

    /**
     * Items total of the cart rows: unit price times quantity, where the unit price is the IFD
     * price for rows that carry one when ifdInclusive is set. With actualPrice, what the rows
     * cost: each row's item promotions are taken off (the order summary shows them in its
     * discount row, the cart as "You save"); without, each bundle row's discount is.
     */
    public static double getCartTotalPrice(List<Cart> cartList, boolean actualPrice, boolean ifdInclusive) {
        double total = 0;
        if (cartList == null) {
            return total;
        }
        for (Cart cart : cartList) {
            double unitPrice = cart.getStartingPrice();
            if (ifdInclusive && cart.getImportFeedDeposit() != null && cart.getPrice_ifd() > 0) {
                unitPrice = ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(cart.getPrice_ifd());
            }
            double rowTotal = unitPrice * cart.getItemQuantity();
            if (!actualPrice) {
                rowTotal -= Math.abs(cart.getOfferDiscountBundle());
            } else {
                rowTotal -= getPromoDiscount(Collections.singletonList(cart));
            }
            total += rowTotal;
        }
        return total;
    }

    public static double getCartTotalPrice(List<Cart> cartList, boolean actualPrice) {
        return getCartTotalPrice(cartList, actualPrice, false);
    }

    /**
     * Sum of the selected warranty fees of the rows, times their quantities.
     */
    public static double getCartTotalWarrantyPrice(Context context, List<Cart> cartList) {
        double total = 0;
        if (cartList == null) {
            return total;
        }
        for (Cart cart : cartList) {
            if (cart.cartItemHasWarranty()) {
                total += getPriceWithoutMultiplier(context, cart.getSelectedWarrantyFee()) * cart.getItemQuantity();
            }
        }
        return total;
    }

    public static boolean cartContainsAnItemWithWarranty(List<Cart> cartList) {
        if (cartList != null) {
            for (Cart cart : cartList) {
                if (cart.cartItemHasWarranty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sum of the item-level promotion discounts of the rows.
     */
    public static double getPromoDiscount(List<Cart> cartList) {
        double discount = 0;
        if (cartList == null) {
            return discount;
        }
        for (Cart cart : cartList) {
            if (cart.getItemLevelPromotion() != null) {
                for (Promotions promotion : cart.getItemLevelPromotion()) {
                    discount += promotion.getTotal_discount_value();
                }
            }
        }
        return discount;
    }

    /**
     * Import fee deposit of the rows, in the API's minor units, times their quantities; with
     * agsOnly only the global-store rows count.
     */
    public static double getIfdValue(List<Cart> cartList, boolean agsOnly) {
        double ifd = 0;
        if (cartList == null) {
            return ifd;
        }
        for (Cart cart : cartList) {
            if (cart.getImportFeedDeposit() != null && (!agsOnly || cart.getIsAgs() == 1)) {
                ifd += cart.getImportFeedDeposit().getValue() * cart.getItemQuantity();
            }
        }
        return ifd;
    }

    /**
     * Title of the row with the given unit id, "" when the cart has none.
     */
    public static String getItemTitleFromCartList(Long idUnit, List<Cart> cartList) {
        if (idUnit != null && cartList != null) {
            for (Cart cart : cartList) {
                if (cart.getIdUnit() == idUnit) {
                    return cart.getTittleItem();
                }
            }
        }
        return "";
    }

    /**
     * A cart row as a product, for tracking.
     */
    public static Product getProductFromCart(Cart cart) {
        Product product = new Product();
        product.setIdItem(String.valueOf(cart.getIdItem()));
        product.setOffer_id(String.valueOf(cart.getIdUnit()));
        product.setLabel(cart.getTittleItem());
        product.setOffer_price(cart.getStartingPrice());
        product.setMsrp(cart.getMarkettingPrice());
        product.setQuantity(cart.getItemQuantity());
        product.setSellerId(cart.getSellerId());
        product.setSellerName(cart.getSeller());
        product.setBrand_en(cart.getBrandEn());
        product.setProduct_type_id(String.valueOf(cart.getIdTypeItem()));
        product.setIdBundle(cart.getId_bundle());
        if (!TextUtils.isEmpty(cart.getEan())) {
            ArrayList<String> ean = new ArrayList<>();
            ean.add(cart.getEan());
            product.setEan(ean);
        }
        Context context = Util.getSqMobileApplicationContext();
        if (context != null) {
            product.setCurrency(getCurrencyInEnglish(context));
        }
        return product;
    }

    /**
     * The products in the stored cart, for tracking.
     */
    public static List<Product> getCartItems() {
        List<Product> products = new ArrayList<>();
        for (Cart cart : CartDbModule.newInstance().getCartItemList()) {
            products.add(getProductFromCart(cart));
        }
        return products;
    }

    /************************************ stored objects ************************************/

    /**
     * Writes an object to a file of the app named after the key.
     */
    public static void serializeObject(Context context, Object object, String key) {
        File file = new File(context.getFilesDir(), key);
        if (object == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            showLog(TAG, "serializeObject " + key + ": " + e);
        }
    }

    /**
     * The object serializeObject wrote under the key, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserializeObject(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            showLog(TAG, "deserializeObject " + key + ": " + e);
            return null;
        }
    }

    /**
     * Keeps the KYC state the home screen reported for this customer.
     */
    public static void saveKycDetail(Context context, KycNeededHome kycNeededHome) {
        serializeObject(context, kycNeededHome, KYC_NEEDED_HOME_FILE);
    }

    public static KycNeededHome deserializeKycObject(Context context) {
        return deserializeObject(context, KYC_NEEDED_HOME_FILE);
    }

    /**
     * Keeps the KYC details of the order being placed, for the thank-you screen.
     */
    public static void serializeKycObject(Context context, KycDetails kycDetails) {
        serializeObject(context, kycDetails, KYC_DETAILS_FILE);
    }

    public static KycDetails deserializeKycThankYouObject(Context context) {
        return deserializeObject(context, KYC_DETAILS_FILE);
    }

    /************************************ addresses ************************************/

    /**
     * The primary address of the list, else its first one; null for an empty list.
     */
    public static Address getDefaultAddressFromList(Context context, ArrayList<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        for (Address address : addresses) {
            if (address != null && address.is_primary == 1) {
                return address;
            }
        }
        return addresses.get(0);
    }

    /**
     * Stores the list's default address as the one the next order ships to ("OrderObj").
     */
    public static void saveDefaulAddresstFromList(Context context, ArrayList<Address> addresses) {
        Address address = getDefaultAddressFromList(context, addresses);
        if (address != null) {
            serializeObject(context, address, "OrderObj");
        }
    }

    /**
     * Makes the address with the given id the primary one of the list, when the list holds it.
     */
    public static void markDefaultFromPreference(ArrayList<Address> addresses, int addressId) {
        if (addresses == null) {
            return;
        }
        boolean found = false;
        for (Address address : addresses) {
            if (address != null && address.id_customer_address == addressId) {
                found = true;
                break;
            }
        }
        if (found) {
            for (Address address : addresses) {
                if (address != null) {
                    address.is_primary = address.id_customer_address == addressId ? 1 : 0;
                }
            }
        }
    }

    private static int compareNames(String first, String second) {
        if (first == null) {
            return second == null ? 0 : 1;
        }
        return second == null ? -1 : first.compareToIgnoreCase(second);
    }

    public static void sortGovernorateList(ArrayList<Governorate> governorates) {
        if (governorates != null) {
            Collections.sort(governorates, new Comparator<Governorate>() {
                @Override
                public int compare(Governorate first, Governorate second) {
                    return compareNames(first.getName(), second.getName());
                }
            });
        }
    }

    public static void sortCitiesList(ArrayList<City> cities) {
        if (cities != null) {
            Collections.sort(cities, new Comparator<City>() {
                @Override
                public int compare(City first, City second) {
                    return compareNames(first.getCity_name(), second.getCity_name());
                }
            });
        }
    }

    public static void sortRegionList(ArrayList<Regions> regions) {
        if (regions != null) {
            Collections.sort(regions, new Comparator<Regions>() {
                @Override
                public int compare(Regions first, Regions second) {
                    return compareNames(first.region_name, second.region_name);
                }
            });
        }
    }

    /************************************ search results ************************************/

    private static FilterValue toFilterValue(Values values) {
        FilterValue filterValue = new FilterValue();
        filterValue.setValue(values.getValue());
        filterValue.setLabel(values.getLabel());
        filterValue.setCount(values.getCount());
        filterValue.setType_id(values.getType_id());
        filterValue.setIconUrl(values.getIconUrl());
        filterValue.setIsSelected(values.getIsSelected());
        filterValue.setFeaturedValue(values.getIsFeaturedValue());
        filterValue.setGoldFilter(values.isGoldFilter());
        return filterValue;
    }

    /**
     * The values as filter values, and the filter's count set to how many are selected.
     */
    private static void setFilterValues(ListFilter listFilter, ArrayList<Values> valuesList) {
        ArrayList<FilterValue> filterValues = new ArrayList<>();
        int selected = 0;
        if (valuesList != null) {
            for (Values values : valuesList) {
                if (values == null) {
                    continue;
                }
                FilterValue filterValue = toFilterValue(values);
                if (values instanceof PriceFacetValue) {
                    filterValue.setScalingFactor(((PriceFacetValue) values).getScalingFactor());
                }
                if (filterValue.getIsSelected()) {
                    selected++;
                }
                filterValues.add(filterValue);
            }
        }
        listFilter.setValues(filterValues);
        listFilter.setCount(selected);
    }

    /**
     * The products of a search ("Product") and its general and product-specific facets as
     * filters ("Filter").
     */
    public static HashMap<String, Object> processSearchResponse(ListResponseObject response) {
        if (response == null) {
            return null;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("Product", response.getProducts());
        ArrayList<ListFilter> filters = new ArrayList<>();
        Facets facets = response.getFacets();
        if (facets != null) {
            if (facets.getGeneral_facets() != null) {
                for (General_Facets facet : facets.getGeneral_facets()) {
                    ListFilter listFilter = new ListFilter();
                    listFilter.setKey(facet.getKey());
                    listFilter.setValue(facet.getValue());
                    listFilter.setLabel(facet.getLabel());
                    listFilter.setMin(facet.getMin());
                    listFilter.setMax(facet.getMax());
                    listFilter.setImageUrl(facet.getImageUrl());
                    listFilter.setAutoSelected(facet.isAutoSelected());
                    listFilter.setUserSelected(facet.isUserSelected());
                    listFilter.setExpanded(facet.isExpanded());
                    listFilter.setShowIcon(facet.isShowIcon());
                    listFilter.setFeaturedFilter(facet.isFeatureFilter());
                    setFilterValues(listFilter, facet.getValues());
                    filters.add(listFilter);
                }
            }
            if (facets.getProduct_specific_facets() != null) {
                for (Product_Specific_Facets facet : facets.getProduct_specific_facets()) {
                    ListFilter listFilter = new ListFilter();
                    listFilter.setAttribute_id(facet.getAttribute_id());
                    listFilter.setLabel(facet.getLabel());
                    listFilter.setImageUrl(facet.getImageUrl());
                    listFilter.setAutoSelected(facet.isAutoSelected());
                    listFilter.setUserSelected(facet.isUserSelected());
                    listFilter.setExpanded(facet.isExpanded());
                    listFilter.setShowIcon(facet.isShowIcon());
                    listFilter.setFeaturedFilter(facet.isFeatureFilter());
                    setFilterValues(listFilter, facet.getValues());
                    filters.add(listFilter);
                }
            }
        }
        result.put("Filter", filters);
        return result;
    }

    /**
     * The products of a curation listing ("Product") and its facets as filters ("Filter"); the
     * price facet's range becomes the filter's min and max.
     */
    public static HashMap<String, Object> processCurationSearchResponse(CurationOffersResponseObject response) {
        if (response == null) {
            return null;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("Product", response.getProducts());
        ArrayList<ListFilter> filters = new ArrayList<>();
        if (response.getFacets() != null) {
            for (Facet facet : response.getFacets()) {
                ListFilter listFilter = new ListFilter();
                listFilter.setKey(facet.getKey());
                listFilter.setLabel(facet.getLabel());
                listFilter.setImageUrl(facet.getImageUrl());
                listFilter.setExpanded(facet.isExpanded());
                listFilter.setShowIcon(facet.isShowIcon());
                setFilterValues(listFilter, facet.getValues());
                if (facet.getValues() != null && !facet.getValues().isEmpty()
                        && facet.getValues().get(0) instanceof PriceFacetValue) {
                    PriceFacetValue price = (PriceFacetValue) facet.getValues().get(0);
                    listFilter.setMin(tryParseFloat(price.getMin()));
                    listFilter.setMax(tryParseFloat(price.getMax()));
                }
                filters.add(listFilter);
            }
        }
        result.put("Filter", filters);
        return result;
    }

    /**
     * An image URL at another size: the size part ("_S_", "_L_", "_XL_", …) is replaced.
     */
    public static String getImageRevisedPath(String imageUrl, String size) {
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(size)) {
            return imageUrl;
        }
        return imageUrl.replaceFirst("_(XXS|XS|S|M|L|XL|XXL)_", "_" + size + "_");
    }

    /************************************ views ************************************/

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Columns of the wish list grid: three on tablets, two on phones.
     */
    public static int getWishlistColumnCount() {
        return SqApiManager.isTablet() ? 3 : 2;
    }

    /**
     * Columns of the wish list groups grid: three on tablets, two on phones.
     */
    public static int getColumnCountAccordingToView(Context context) {
        return isTablet(context) ? 3 : 2;
    }

    public static int convertDpToPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * On tablets, makes a view the given percentage larger: its fixed width and height, and a
     * text view's text size.
     */
    public static void adjustViewSizeForTablet(Context context, View view, float percentage) {
        if (view == null || !isTablet(context)) {
            return;
        }
        float factor = 1 + percentage / 100f;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = Math.round(params.width * factor);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * factor);
            }
            view.setLayoutParams(params);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * factor);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void hideSystemKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The text with the characters from start to end in the given colour.
     */
    public static CharSequence changeTextColor(String text, int color, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), Math.max(0, start), Math.min(end, text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The text with the characters from start to end in bold.
     */
    public static CharSequence makeTextBold(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), Math.max(0, start), Math.min(end, text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Shows the stored terms message ("term_cond_mesg") beside an unticked checkbox, and tells the
     * listener each time the checkbox changes.
     */
    public static void inflateTermAndConditionUI(Activity activity, View layout, TextView message, CompoundButton checkBox,
                                                 final CheckBoxChangeListner listener) {
        String terms = PreferenceHandler.getString(activity, Constants.TERM_AND_CONDITION_MESSAGE, null);
        if (TextUtils.isEmpty(terms)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        message.setText(Html.fromHtml(terms));
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckChange(isChecked);
                }
            }
        });
    }

    /**
     * Shows the stored required-documents message ("req_doc_mesg"), or hides the view when there
     * is none.
     */
    public static void inflateReciepentIDUI(Activity activity, TextView message) {
        String documents = PreferenceHandler.getString(activity, Constants.REQUIRED_DOCUMENTS_MESSAGE, null);
        if (TextUtils.isEmpty(documents)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(Html.fromHtml(documents));
            message.setVisibility(View.VISIBLE);
        }
    }
}
