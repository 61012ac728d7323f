/*
 * Static helpers shared by the business layer: converting Eastern Arabic digits, comparing dotted
 * version strings, mapping numeric country ids and two-letter codes, and putting the current
 * currency on product lists taken from several response types. The preference-backed checks read
 * through the static context in sqMobileContext, so setSqMobileApplicationContext must run before
 * isAppCutOverON or isCbtCountryAvailable is called.
 */
package com.belvovex.businesslayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.HomePersonalizedOffersResponseObject;
import com.belvovex.apimanager.response.HomePersonalizedProductsResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.wfresponse.RecentlyViewedResponseNewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Util holds utility functions.
 */
public class Util {

    /**
     * Shared by every caller; it stays null until setSqMobileApplicationContext assigns it.
     */
    public static Context sqMobileContext;

    /**
     * Each character in the Unicode Arabic-Indic range U+0660–U+0669 or the extended range
     * U+06F0–U+06F9 is shifted to its ASCII digit, and all other characters are copied unchanged.
     * For example, U+0663 minus (0x0660 - '0') gives '3'. A null argument throws.
     */
    public static String arabicToDecimalNumbers(String arabic) {
        char[] chars = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); i++) {
            char ch = arabic.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Returns -1, 0 or 1. For "1.2.10" against "1.2.9", the first differing part is compared as
     * integers, 10 against 9, giving 1. For "1.2" against "1.2.0", one list runs out first, so the
     * part counts decide, giving -1. A part that is not a number compares as 0.
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {
        String[] oldNumbers = oldVersionName.trim().split("\\.");
        String[] newNumbers = newVersionName.trim().split("\\.");
        int i = 0;
        // skip the leading parts that are textually equal
        while (i < oldNumbers.length && i < newNumbers.length && oldNumbers[i].equals(newNumbers[i])) {
            i++;
        }
        if (i < oldNumbers.length && i < newNumbers.length) {
            return Integer.signum(Util.tryParseInteger(oldNumbers[i]).compareTo(Util.tryParseInteger
                    (newNumbers[i])));
        }
        return Integer.signum(oldNumbers.length - newNumbers.length);
    }

    /**
     * Returns null when the matched response type holds a null product list. Any other type,
     * including a null argument, gives a new empty list. In every other case, the response's own
     * list is returned, with the currency set on each product.
     */
    public static ArrayList<Product> convertIntoProduct(Context context, BaseResponseObject baseResponseObject) {
        if (baseResponseObject instanceof ProductRecommendationResponseObject) {
            ArrayList<Product> products = ((ProductRecommendationResponseObject) baseResponseObject).getProducts();
            if (products == null) {
                return null;
            }
            return getProductValueasCommonValue(context, products);
        } else if (baseResponseObject instanceof ListResponseObject) {
            ArrayList<Product> products = ((ListResponseObject) baseResponseObject).getProducts();
            if (products == null) {
                return null;
            }
            return getProductValueasCommonValue(context, products);
        } else if (baseResponseObject instanceof CurationOffersResponseObject) {
            ArrayList<Product> products = ((CurationOffersResponseObject) baseResponseObject).getProducts();
            if (products == null) {
                return null;
            }
            return getProductValueasCommonValue(context, products);
        } else if (baseResponseObject instanceof HomePersonalizedProductsResponseObject) {
            ArrayList<Product> products = ((HomePersonalizedProductsResponseObject) baseResponseObject).getProducts();
            if (products == null) {
                return null;
            }
            return getProductValueasCommonValue(context, products);
        } else if (baseResponseObject instanceof HomePersonalizedOffersResponseObject) {
            ArrayList<Product> products = ((HomePersonalizedOffersResponseObject) baseResponseObject).getProducts();
            if (products == null) {
                return null;
            }
            return getProductValueasCommonValue(context, products);
        } else if (baseResponseObject instanceof RecentlyViewedResponseNewObject) {
            ArrayList<Product> products = ((RecentlyViewedResponseNewObject) baseResponseObject).getProducts();
            if (products == null) {
                return null;
            }
            return getProductValueasCommonValue(context, products);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Integer.parseInt throws on a non-numeric code. Ids 3, 5 and 4 are named, and every other id
     * falls back to the default.
     */
    public static String getCountry(String countryCode) {
        switch (Integer.parseInt(countryCode)) {
            case 3:
                return "Saudi Arabia";
            case 5:
                return "Kuwait";
            case 4:
                return "Egypt";
        }
        return "United Arab Emirates";
    }

    /**
     * A non-empty country is returned as given. Otherwise the id is mapped through getCountryCode,
     * where an empty id becomes -1 and so gives "ae".
     */
    public static String getCountryForCBT(String countryId, String country) {
        if (TextUtils.isEmpty(country)) {
            return getCountryCode(TextUtils.isEmpty(countryId) ? -1 : Utility.tryParseInt(countryId));
        }
        return country;
    }

    /**
     * The match is case-sensitive. An unknown code gives 0, the same index as "ae", and a null
     * code throws in the switch.
     */
    public static int getCountryInSignUp(String countryCode) {
        int index = 0;
        switch (countryCode) {
            case "ae":
                index = 0;
                break;
            case "eg":
                index = 1;
                break;
            case "sa":
                index = 2;
                break;
            case "kw":
                index = 3;
                break;
            case "bh":
                index = 4;
                break;
            case "om":
                index = 5;
                break;
            case "qa":
                index = 6;
                break;
        }
        return index;
    }

    public static String getFBUrl(String userID) {
        return "https://graph.facebook.com/v2.8/" + userID + "/picture?type=square&width=64&height=64";
    }

    /**
     * Builds new Product objects that carry only the label, the prices and formatted prices, the
     * item id and the link. Other fields keep their defaults, and the input products are left
     * untouched.
     */
    public static ArrayList<Product> getProductRecommendationAsCommonValue(ArrayList<Product> recommendation) {
        ArrayList<Product> products = new ArrayList<>();
        for (Product product : recommendation) {
            Product commonProductData = new Product();
            commonProductData.setLabel(product.getLabel());
            commonProductData.setOffer_price(product.getOffer_price());
            commonProductData.setMsrp(product.getMsrp());
            commonProductData.setOffer_price_formatted(product.getOffer_price_formatted());
            commonProductData.setMsrp_formatted(product.getMsrp_formatted());
            commonProductData.setIdItem(product.getIdItem());
            commonProductData.setLink(product.getLink());
            products.add(commonProductData);
        }
        return products;
    }

    /**
     * The list is changed in place and returned as the same object. Utility.getCurrency is called
     * once for each product.
     */
    public static ArrayList<Product> getProductValueasCommonValue(Context context, ArrayList<Product> searchRecommendation) {
        for (Product product : searchRecommendation) {
            product.setCurrency(Utility.getCurrency(context));
        }
        return searchRecommendation;
    }

    public static ArrayList<Product> getDealResponseasCommonValue(Context context, ArrayList<Product> dealProducts) {
        for (Product product : dealProducts) {
            product.setCurrency(Utility.getCurrency(context));
        }
        return dealProducts;
    }

    /**
     * Returns "" when country is empty. Otherwise the text of country is not used, and the id
     * alone is mapped. An empty id becomes -1, giving "ae", and a non-numeric id makes
     * Integer.parseInt throw.
     */
    public static String getShippingCountryForCBT(String countryId, String country) {
        if (TextUtils.isEmpty(country)) {
            return "";
        }

        return getCountryCode(TextUtils.isEmpty(countryId) ? -1 : Integer.parseInt(countryId));

    }

    /**
     * Uses the same ids as getCountry: 5, 3 and 4 map to their codes, and any other id gives "ae".
     */
    public static String getCountryCode(int countryId) {
        switch (countryId) {
            case 5:
                return "kw";
            case 3:
                return "sa";
            case 4:
                return "eg";
            default:
                return "ae";
        }
    }

    public static Context getSqMobileApplicationContext() {
        return sqMobileContext;
    }

    /**
     * Sets the sq mobile application context.
     *
     * @param context the new sq mobile application context
     */
    public static void setSqMobileApplicationContext(Context context) {
        sqMobileContext = context;
    }

    /**
     * True only when the stored cut-over HTML is non-empty and at least one of the two stored
     * flags is true. For example, with HTML present, the first flag false and the Firebase flag
     * true, the result is true.
     */
    public static boolean isAppCutOverON() {
        String appCmsCutOver = PreferenceHandler.getString(Util.getSqMobileApplicationContext(), "app_cutover_html", null);
        boolean appCutOverON = PreferenceHandler.getBoolean(Util.getSqMobileApplicationContext(), "firebase_flag_app_cutover", false);
        return !TextUtils.isEmpty(appCmsCutOver) && (PreferenceHandler.getBoolean(Util.getSqMobileApplicationContext(), "is_app_cut_over_on", false) || appCutOverON);
    }

    /**
     * The stored value is a comma-separated list. Each entry is compared as is, ignoring case but
     * without trimming, so an entry " sa" does not match "sa".
     */
    public static boolean isCbtCountryAvailable() {
        boolean found = false;
        String currentCountryCode = Utility.getDefaultCountry(Util.getSqMobileApplicationContext());
        String countryCode = PreferenceHandler.getString(Util.getSqMobileApplicationContext(), "cbt_country_code", "");
        final String[] cbtCOuntryCode = countryCode.split(",");
        if (cbtCOuntryCode != null) {
            for (int i = 0; i < cbtCOuntryCode.length; i++) {
                if (cbtCOuntryCode[i].equalsIgnoreCase(currentCountryCode)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Any value that fails to parse, including null, for which Integer.parseInt throws
     * NumberFormatException, gives 0 instead of an exception.
     */
    public static Integer tryParseInteger(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
