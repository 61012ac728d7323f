/*
 * Turns an embedded table of coded entries into a key string, signs request data with HMAC-SHA512
 * or SHA-256, builds the device and app headers sent with API calls, converts prices by currency
 * and country, and maps JSON from cart, product and promotion responses into model objects. Most
 * helpers are static and read shared settings from the SqApiManager constant dictionary, so that
 * manager must already hold its context and values before headers, prices or currency names are
 * asked for. Instance methods are reached through the lazily created singleton from getInstance. A
 * fallback device id is stored in SecuredSharedPreferences, so it stays the same across calls.
 */
package com.belvovex.apimanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.Product.Coupon;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.Attributes;
import com.belvovex.apimanager.response.getcart.LabelAndValue;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarPromotion;
import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers can be called without an instance. Key decoding, hashing, coupon parsing and
 * Waffar parsing are instance methods and go through getInstance.
 */
public class ApiManagerUtils {
    /**
     * Each entry is ten base-36 characters. illuminate turns an entry into one number, xOr changes
     * it, and it becomes one character. In order, those characters form Base64 text that
     * decodeBase64 turns into the final string. Entry order matters: swapping two entries swaps
     * two characters of the encoded text.
     */
    public String[] secretParts = {"004IV0004J", "004L10004P", "004KB0004N", "004EJ00047", "004P000050", "0047B0003N", "004RJ00057", "004E600046", "004Q300053", "004R600056", "004LR0004R", "0052Q00062", "004HS0004G", "004L10004P", "004RW00058", "0046Y0003M", "004I50004H", "004LE0004Q", "004RJ00057", "0053G00064", "004IV0004J", "004LE0004Q", "004SZ0005B", "0053G00064", "004Q300053", "004R600056", "004Q300053", "0053G00064", "004Q300053", "004R600056", "004N70004V", "004E600046", "004I50004H", "004QT00055", "004J80004K", "0046Y0003M", "004I50004H", "004R600056", "004P000050", "0047B0003N", "004HS0004G", "004LE0004Q", "004810003P", "005070005V", "0056C0006C",};
    public String[] secretPartsProd = {"004HS0004G", "004LE0004Q", "004J80004K", "0047O0003O", "004I50004H", "004L10004P", "004P000050", "004810003P", "004IV0004J", "004L10004P", "004P000050", "0047B0003N", "004IV0004J", "0053G00064", "004KB0004N", "0053T00065", "004HS0004G", "004QT00055", "004LR0004R", "004E600046", "004IV0004J", "0053G00064", "004P000050", "0046Y0003M", "004I50004H", "004L10004P", "004RW00058", "0048R0003R", "004P000050", "0047O0003O", "004IV0004J", "0053T00065", "004I50004H", "004R600056", "004SZ0005B", "004DG00044", "004HS0004G", "004QT00055", "004QG00054", "004810003P", "004Q300053", "0047O0003O", "004IV0004J", "005070005V", "0056C0006C",};

    /**
     * Preference key under which getDeviceId stores the random id it creates when ANDROID_ID
     * cannot be used.
     */
    public static final String UDID_KEY = "SOUQ_UNIQUE_IDENTIFIER";
    /**
     * ANDROID_ID value that is treated as unusable. getDeviceId compares against the same literal
     * rather than this constant, so changing one does not change the other.
     */
    public static final String BAD_DEVICE_ID = "9774d56d682e549c";

    /**
     * mod and seed are used only by mixIndex and illuminate. Since illuminate returns a*mod+b with
     * a and b both in [0, mod), each decoded value lies below mod*mod = 97,535,376.
     */
    public final int mod = 9876;
    public final int seed = 4321;

    /**
     * Scrambles index2 into the range [0, mod) for a non-negative input. The largest intermediate
     * value is under 9876*13 + 1361423303, which still fits in an int. Example: index 2 gives
     * (4323*13 + 1361423303) % 9876 = 1361479502 % 9876 = 3770.
     */
    private int mixIndex(int index) {
        return (((index + seed) % mod * 13 + 1361423303) % mod);
    }

    /**
     * Splits an entry into two five-digit base-36 numbers. The high part is index1 minus the
     * scrambled index2, brought into [0, mod). The low part is index2 mod mod. Example
     * "0000100002": index1 = 1, index2 = 2, mixIndex(2) = 3770, (1 - 3770) % 9876 = -3769, plus
     * 9876 gives 6107, so the result is 6107*9876 + 2 = 60,312,734. Five base-36 digits never go
     * above 36^5 - 1 = 60,466,175, so the parse cannot overflow an int.
     */
    private int illuminate(String index) {
        //get string[0-5] substring
        int index1 = Integer.valueOf(index.substring(0, 5), 36);
        // An entry needs at least ten characters, or substring throws
        // StringIndexOutOfBoundsException. Characters past the tenth are ignored. A character that
        // is not a base-36 digit throws NumberFormatException.
        int index2 = Integer.valueOf(index.substring(5, 10), 36);
        //we have to mod at every step, otherwise we can overflow
        return (((index1 - mixIndex(index2)) % mod + mod) % mod) * mod + (index2 + mod) % mod;
    }

    /**
     * Changes the caller's array in place and returns that same array, so decryptString can ignore
     * the return value. XOR with the same constant is its own inverse: running it twice gives back
     * the original values. It flips only bits in the low byte, so larger values keep their high
     * bits.
     */
    private int[] xOr(int[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = (array[i] ^ 238);
        }
        return array;
    }

    /**
     * Decodes the Base64 text and reads the bytes as UTF-8. It returns null only if the UTF-8
     * charset were unavailable. Input that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    private String decodeBase64(String encodedString) {
        String result = null;
        try {
            result = new String(Base64.decode(encodedString, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * Runs illuminate then xOr over every entry, turns each value into a character and
     * Base64-decodes the joined text. The output length follows from the entry count: every four
     * Base64 characters become up to three bytes.
     */
    private String decryptString(String[] secrets) {
        int[] output = new int[secrets.length];
        for (int i = 0; i < secrets.length; i++) {
            output[i] = illuminate(secrets[i]);
        }
        //apply the xOr
        xOr(output);

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < output.length; i++) {
            // Character.toChars accepts code points up to 0x10FFFF and throws
            // IllegalArgumentException above that. For code points above 0xFFFF it returns two
            // chars, and only the first is kept. Each decoded value must therefore be a plain
            // Base64 character for decodeBase64 to succeed.
            stringBuilder.append(Character.toChars(output[i])[0]);
        }
        //return base64 decoded string
        return decodeBase64(stringBuilder.toString());
    }

    /**
     * volatile makes a fully built instance visible to every thread once it is assigned, which the
     * double-checked getInstance needs. The field is public, so other code can also replace it.
     */
    public static volatile ApiManagerUtils instance;

    /**
     * Double-checked locking: the first null check avoids locking once the instance exists, and
     * the second check inside the lock stops two threads racing on the first call from creating
     * two instances.
     */
    public static ApiManagerUtils getInstance() {
        if (instance == null) {
            synchronized (ApiManagerUtils.class) {
                if (instance == null) {
                    instance = new ApiManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes secretPartsProd again on every call. Nothing is cached, so each call repeats the
     * full decode of all 45 entries.
     */
    public String getHash() {
        return decryptString(secretPartsProd);
    }

    /**
     * Only the values are joined, in the map's insertion order. Keys are dropped and no separator
     * is added. Example: a map built as a->"1", b->"xy" gives "1xy". Inserting the same entries in
     * another order gives a different string, so callers must insert parameters in the order the
     * server expects.
     */
    public static String getConcatenatedParams(LinkedHashMap<String, String> params) {
        StringBuilder finalString = new StringBuilder();
        Collection<String> values = params.values();
        for (String appendV : values) {
            finalString.append(appendV);
        }
        return finalString.toString();
    }

    /**
     * Returns the HMAC-SHA512 of the message as 128 lowercase hex characters. If the algorithm is
     * missing or the key is rejected during init, it returns the empty string instead of throwing.
     */
    public String getHmacSha512Signature(String key, String message) {
        // Generate the signature in this method
        final String HMAC_SHA512 = "HmacSHA512";
        String signature = "";
        // getBytes() with no argument uses the platform default charset, for both the key and the
        // message. An empty key makes SecretKeySpec throw IllegalArgumentException, which is
        // outside the try block.
        Key sk = new SecretKeySpec(key.getBytes(), HMAC_SHA512);
        try {
            Mac mac = Mac.getInstance(HMAC_SHA512);
            mac.init(sk);
            final byte[] hmac = mac.doFinal(message.getBytes());
            // bytesToHex produces upper case from hexArray, so the result is lower-cased here.
            // getSha256Of produces lower case directly, so both signature forms share the same
            // letter case.
            signature = bytesToHex(hmac).toLowerCase();
        } catch (NoSuchAlgorithmException e1) {
        } catch (InvalidKeyException e) {
        }
        return signature;
    }

    /**
     * Joins the parameter values with getConcatenatedParams and passes the result to the string
     * overload.
     */
    public String getSha256Signature(LinkedHashMap<String, String> params, boolean v2) {
        String finalString = getConcatenatedParams(params);
        return getSha256Signature(finalString);
    }

    public String getSha256Signature(String finalString) {
        // Adds the dictionary value stored under "hashkeyV2" after the data before hashing, so the
        // digest depends on both the payload and that stored key.
        return getSha256Of(finalString + SqApiManager.getSharedInstance().getValueFromConstantDict("hashkeyV2"));
    }

    /**
     * Produces the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters, two per byte
     * from %02x. On either caught exception it prints the stack trace and returns whatever has
     * been built so far, which is the empty string.
     */
    private String getSha256Of(String data) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            digest.update(data.getBytes("UTF-8"));
            byte[] signature = digest.digest();
            for (byte b : signature) {
                sb.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Upper-case hex digit table. It is indexed by a four-bit value 0 to 15, so every lookup from
     * bytesToHex stays in bounds.
     */
    public final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two characters per byte, so the output is always twice the input length.
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF undoes sign extension. Example: byte -1 becomes 255, giving
            // hexArray[15] and hexArray[15], so "FF". Without the mask, v >>> 4 on -1 would be far
            // beyond the table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Uses the country stored under ref, or the "country" value if that is empty, together with
     * the stored language. For ae, eg, sa and kw it returns the Arabic currency word when the
     * language is "ar" (any case) and the ISO code otherwise. Comparisons ignore case. The result
     * is never empty, which price helpers rely on.
     */
    public static String getCurrency(String ref) {
        String userSelectedCountry = SqApiManager.getSharedInstance().getValueFromConstantDict(ref);
        if (TextUtils.isEmpty(userSelectedCountry)) {
            userSelectedCountry = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        }
        String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        String curr = "AED";
        // jo always gives "JOD" whatever the language. A null or unlisted country falls through to
        // "AED".
        if (userSelectedCountry != null && userSelectedCountry.equalsIgnoreCase("ae")) {
            if (language != null && language.equalsIgnoreCase("ar")) {
                return "درهم";// dirham
            }
            return "AED";
        } else if (userSelectedCountry != null && userSelectedCountry.equalsIgnoreCase("eg")) {
            if (language != null && language.equalsIgnoreCase("ar")) {
                return "جنيه";// Jinieh
            } else {
                return "EGP";
            }
        } else if (userSelectedCountry != null && userSelectedCountry.equalsIgnoreCase("sa")) {
            if (language != null && language.equalsIgnoreCase("ar")) {
                return "ريال";// rial
            } else {
                return "SAR";
            }
        } else if (userSelectedCountry != null && userSelectedCountry.equalsIgnoreCase("kw")) {
            if (language != null && language.equalsIgnoreCase("ar")) {
                return "دينار";// Dinar
            } else {
                return "KWD";
            }
        } else if (userSelectedCountry != null && userSelectedCountry.equalsIgnoreCase("jo")) {
            return "JOD";
        }
        return curr;
    }

    /**
     * Html.fromHtml drops tags and resolves entities, leaving plain text. Null or empty input is
     * returned unchanged, so null stays null.
     */
    public static String removeHtmlChars(String html) {
        if (!TextUtils.isEmpty(html)) {
            return Html.fromHtml(html).toString();
        }

        return html;
    }

    /**
     * Counts elements by advancing the iterator, so the caller's iterator is used up afterwards
     * and cannot be read again. A null iterator counts as 0.
     */
    public static int getIteratorSize(Iterator<?> iterator) {
        int size = 0;
        if (iterator != null) {
            while (iterator.hasNext()) {
                iterator.next();
                ++size;
            }
        }

        return size;
    }

    /**
     * Rejects null, empty and the literal text "null" in any case. No trimming is done, so " null
     * " passes here but fails isValidStringValue.
     */
    public static boolean validateString(String input) {
        return !TextUtils.isEmpty(input) && !input.equalsIgnoreCase("null");
    }

    /**
     * Builds a formatter with the en-US locale, so grouping uses commas and the decimal mark is a
     * dot whatever the device locale. The currency comes from the shipping country, with the
     * country as fallback. Example: 1234.5 formats as "1,234.50", or "1,234.500" for Kuwaiti
     * dinar.
     */
    public static DecimalFormat getDecimalFormatForUserCase() {
        String currency = getCurrency("shipping_country");
        Locale locale = new Locale("en", "US");
        String pattern = "#,##0.00";
        // Kuwaiti dinar prices get three decimals, matching the extra divide by ten in the price
        // converters. Both the ISO code and the Arabic word are checked because getCurrency
        // returns either one, depending on language.
        if (currency.equalsIgnoreCase("KWD") || currency.equalsIgnoreCase("دينار")) {
            pattern = "#,##0.000";
        }
        NumberFormat currencyFormatter = NumberFormat.getNumberInstance(locale);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern(pattern);
        return decimalFormat;
    }

    /**
     * Returns the stored shipping country, or the empty string when none is set. It does not fall
     * back to the general country.
     */
    public static String getShipToCountryArgs() {
        String shipToCountry = "";


        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        String shippingCountry = SqApiManager.getSharedInstance().getValueFromConstantDict("shipping_country");
        if (!TextUtils.isEmpty(shippingCountry)) {
            shipToCountry = shippingCountry;
        } else {
            shipToCountry = "";
        }

        return shipToCountry;
    }

    /**
     * Prefers the shipping country and falls back to the general country when the shipping value
     * is empty. It may return null if neither is stored.
     */
    public static String getUserSelectedCountry() {
        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        String shippingCountry = SqApiManager.getSharedInstance().getValueFromConstantDict("shipping_country");
        if (!TextUtils.isEmpty(shippingCountry)) {
            return shippingCountry;
        } else {
            return country;
        }
    }

    /**
     * Prices arrive in minor units. Dividing by 100 gives the main unit, and the extra divide by
     * 10 makes a divide by 1000 for Kuwaiti dinar. Example: 12345 gives 123.45, or 12.345 in KWD.
     * The currency comes from the "country" key, not the shipping country.
     */
    public static double getUnFormattedPriceAccToCountry(double unFormattedPrice) {
        unFormattedPrice = unFormattedPrice / 100;
        if (getCurrency("country").equalsIgnoreCase("KWD") || getCurrency("country").equalsIgnoreCase("دينار"))
            unFormattedPrice = unFormattedPrice / 10;
        return unFormattedPrice;
    }

    /**
     * Same conversion as getUnFormattedPriceAccToCountry, but the currency comes from the shipping
     * country, with the country as fallback inside getCurrency. For a user whose shipping and home
     * countries differ, the two methods can divide by different amounts.
     */
    public static double getUnFormattedPriceAccToCBTCountry(double unFormattedPrice) {
        String currency = getCurrency("shipping_country");
        if (!TextUtils.isEmpty(currency)) {
            unFormattedPrice = unFormattedPrice / 100;
            if (currency.equalsIgnoreCase("KWD") || currency.equalsIgnoreCase("دينار"))
                unFormattedPrice = unFormattedPrice / 10;
            return unFormattedPrice;
        } else {
            return getUnFormattedPriceAccToCountry(unFormattedPrice);
        }
    }

    /**
     * Percentage off the list price, rounded to the nearest whole number. Example: finalPrice 75
     * and mrp 100 gives (25*100)/100 = 25. An mrp of 0 gives 0 instead of dividing by zero. A
     * final price above mrp gives a negative result.
     */
    public static long getDiscount(double finalPrice, double mrp) {
        double discount = 0;
        if (mrp != 0) {
            discount = ((mrp - (finalPrice)) * 100) / mrp;
        }
        return Math.round(discount);
    }

    /**
     * Returns the versionName from the package manager, or the empty string on any failure.
     * getCommonApiHeaders treats an empty string as "no header".
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    /**
     * Returns versionCode, or 0 on any failure. getCommonApiHeaders skips the build header when
     * the value is 0.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.toString();
            return 0;
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Avoids repeating the maker's name. With manufacturer "Acme", model "Acme X1" stays "Acme X1"
     * and model "X2" becomes "Acme X2". startsWith is case-sensitive, so "acme X1" would still get
     * the prefix.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Returns the system ANDROID_ID when it is usable. Otherwise it returns a random UUID, created
     * once and kept in SecuredSharedPreferences, so the same value comes back on later calls until
     * that storage is cleared.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id and the listed unusable value both take the stored-id path.
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            //try and read previously generated id that should reside in our keystore
            SecuredSharedPreferences prefs = SecuredSharedPreferences.getSharedPrefs(ctx, "souq_prefs");
            //check if we have id available
            String generatedId = prefs.getString(UDID_KEY, null);
            if (generatedId == null) {
                // A new id is created only when none was stored. commit writes it right away, so a
                // second call in the same session reads the same value.
                generatedId = UUID.randomUUID().toString();
                SecuredSharedPreferences.Editor editor = prefs.edit();
                editor.putString(UDID_KEY, generatedId);
                editor.commit();
            }
            return generatedId;
        }
        return androidId;
    }

    /**
     * Returns null when the context is null, when the "backend_tracking" preference is false or
     * missing, or when reading preferences throws. Otherwise the map always holds backend_tracking
     * = "1" and adds x-cid only when a non-empty "pref_cid" is stored.
     */
    public static Map<String, String> getMapForBackendTracking(Context mappContext) {
        Map<String, String> headers = null;
        if (mappContext != null) {
            try {
                SecuredSharedPreferences prefs = SecuredSharedPreferences.getSharedPrefs(mappContext, "souq_prefs");
                boolean isBackendTrackingEnabled = prefs.getBoolean("backend_tracking", false);
                // The early return means a disabled flag gives null, not an empty map. Callers
                // must check for null.
                if (!isBackendTrackingEnabled) return null;
                headers = new HashMap<>();
                String prefArgumentsUrlForTracking = prefs.getString("pref_cid", "");
                if (!TextUtils.isEmpty(prefArgumentsUrlForTracking)) {
                    headers.put("x-cid", prefArgumentsUrlForTracking);
                }
                headers.put("backend_tracking", "1");

            } catch (Exception ignored) {
            }
        }
        return headers;

    }

    /**
     * parseBoolean never throws. Only "true" in any case gives true, and every other text, null
     * and empty give false.
     */
    public static boolean tryParseBoolean(String value) {
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(value))
                ret = Boolean.parseBoolean(value);
        } catch (Exception ignored) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range text, so a real 0 cannot be told
     * apart from a failed parse. Example: "12" gives 12 and "12.5" gives 0.
     */
    public static int tryParseInt(String value) {
        int ret = 0;
        try {
            if (!TextUtils.isEmpty(value))
                ret = Integer.parseInt(value);
        } catch (Exception ignored) {

        }
        return ret;
    }

    /**
     * Same rules as tryParseInt over the long range. Anything that does not parse gives 0.
     */
    public static long tryParseLong(String value) {
        long ret = 0;
        try {
            if (!TextUtils.isEmpty(value))
                ret = Long.parseLong(value);
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * Returns 0 for null, empty or unparsable text. Float.parseFloat accepts forms such as "1e3"
     * and "NaN", which pass through as parsed.
     */
    public static float tryParseFloat(String value) {
        float ret = 0;
        try {
            if (!TextUtils.isEmpty(value))
                ret = Float.parseFloat(value);
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * Same rules as tryParseFloat at double precision. Failure gives 0.
     */
    public static double tryParseDouble(String text) {
        double ret = 0;
        try {
            if (!TextUtils.isEmpty(text))
                ret = Double.parseDouble(text);
        } catch (Exception ignored) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns the text after the last dot. Example: "a.b.Cls" gives "Cls". Text with no dot, or
     * with its only dot at index 0 such as ".Cls", is returned unchanged. A null argument throws
     * NullPointerException.
     */
    public static String getSimpleName(final String incomingClassName) {

        return (incomingClassName.lastIndexOf(".") > 0) ? incomingClassName.substring(incomingClassName.lastIndexOf(".") + 1) : incomingClassName;
    }

    /**
     * Calls the public no-argument constructor through Class.newInstance. If instantiation or
     * access fails, it returns null. Exceptions thrown inside the constructor itself are passed on
     * by newInstance and are not caught here.
     */
    public static <T> T createClassAtRuntime(Class<? extends T> requiredClass) {
        if (requiredClass == null) {
            throw new NullPointerException("cannot initialize a null class");
        }
        T className = null;
        try {
            className = requiredClass.newInstance();
        } catch (InstantiationException | IllegalAccessException ignored) {

        }
        return className;
    }

    /**
     * Like validateString, but trims first, so blank text such as "   " and " null " are both
     * rejected.
     */
    public static boolean isValidStringValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return !"null".equalsIgnoreCase(value.trim());
        }
    }

    /**
     * Percent-encodes the text for use in a URL with UTF-8. URLEncoder turns spaces into '+'
     * rather than "%20". A null argument makes URLEncoder throw NullPointerException.
     */
    public static String encode(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // We have KitKat (4.4) or higher
            try {
                // String.valueOf on the UTF-8 charset gives its name, "UTF-8". That is the
                // charset-name form this encode overload takes.
                text = URLEncoder.encode(text, String.valueOf(StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e1) {
                try {
                    text = URLEncoder.encode(text);
                } catch (Exception e) {
                }
            }
        } else {
            text = URLEncoder.encode(text);
        }
        return text;
    }

    /**
     * Reads the whole stream with the default charset. The caller's stream is closed only when
     * reading finishes without an exception.
     */
    public static String convertStreamToString(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips "\n" and "\r\n", and a "\n" is added after every line. Line endings
            // become "\n", and the result always ends with one when any line was read, even if the
            // input did not. Example: "a\r\nb" gives "a\nb\n".
            stringBuilder.append(line).append("\n");
        }
        reader.close();
        return stringBuilder.toString();
    }

    /**
     * True for the same reference, including two nulls. Two Strings are compared ignoring case.
     * Any other pair, even two objects whose equals method would say they match, gives false.
     */
    public static boolean equals(@Nullable Object object1, @Nullable Object object2) {
        if (object1 == object2) {
            return true;
        }

        if (object2 instanceof String && object1 instanceof String) {
            return ((String) object2).equalsIgnoreCase(((String) object1));
        }

        return false;
    }

    /**
     * Builds one BundleUnits per array element and copies each field only when its key is present.
     * isCart chooses how price, discount and quantity are read. Nested "offers" are parsed by
     * getcartUnits and free shipping by the object form of getFreeShipping. An empty or null array
     * gives an empty list.
     */
    public static ArrayList<BundleUnits> getBundleUnits(JSONArray offersArray, boolean isCart) throws Exception {
        ArrayList<BundleUnits> unitsArrayList = new ArrayList<>();
        if (offersArray != null && offersArray.length() > 0) {
            JSONObject unitJsonObject = null;
            for (int i = 0; i < offersArray.length(); i++) {
                unitJsonObject = offersArray.optJSONObject(i);
                BundleUnits unit = new BundleUnits();
                if (unitJsonObject.has("id_bundle"))
                    unit.setIdBundle(unitJsonObject.optString("id_bundle"));

                if (unitJsonObject.has("label"))
                    unit.setTitle(unitJsonObject.optString("label"));

                if (unitJsonObject.has("bundle_type"))
                    unit.setType(unitJsonObject.optString("bundle_type"));

                // Cart prices arrive in minor units and are converted with the country currency.
                // Other prices are stored as received.
                if (unitJsonObject.has("price"))
                    if (isCart) {
                        unit.setPrice(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("price")));
                    } else {
                        unit.setPrice(unitJsonObject.optDouble("price"));
                    }

                if (unitJsonObject.has("formatted_price"))
                    unit.setPriceFormatted(unitJsonObject.optString("formatted_price"));

                // When both spellings are present, "price_formatted" overwrites "formatted_price"
                // because it is read second.
                if (unitJsonObject.has("price_formatted"))
                    unit.setPriceFormatted(unitJsonObject.optString("price_formatted"));

                // A cart discount is converted like a price when it parses as a number, so "500"
                // becomes "5.0". Text that does not parse, such as "10%", is kept as it is.
                if (unitJsonObject.has("discount")) {
                    if (isCart) {//this method call is from cart
                        String discStr = unitJsonObject.optString("discount");
                        try {
                            unit.setDiscount(String.valueOf(getUnFormattedPriceAccToCountry(Double.parseDouble(discStr))));
                        } catch (Exception e) {
                            unit.setDiscount(discStr);
                        }
                    } else {
                        unit.setDiscount(unitJsonObject.optString("discount"));
                    }
                }


                if (unitJsonObject.has("image"))
                    unit.setImage(unitJsonObject.optString("image"));

                // Any non-zero integer counts as true.
                if (unitJsonObject.has("fulfilled_by_souq"))
                    unit.setFbs(unitJsonObject.optInt("fulfilled_by_souq") != 0);

                if (unitJsonObject.has("has_cod_option"))
                    unit.setHasCod(unitJsonObject.optInt("has_cod_option") != 0);

                if (unitJsonObject.has("offers")) {
                    JSONArray offers = unitJsonObject.optJSONArray("offers");
                    if (offers != null && offers.length() > 0) {
                        unit.setUnits(getcartUnits(offers));
                    }
                }

                // The same "qty" value goes to different fields: setQty for cart data,
                // setQtyForCart otherwise.
                if (unitJsonObject.has("qty")) {
                    if (isCart) {
                        unit.setQty(unitJsonObject.optInt("qty"));
                    } else {
                        unit.setQtyForCart(unitJsonObject.optInt("qty"));
                    }
                }

                // "quantity" is read only for cart data and, when present, overwrites the value
                // set from "qty".
                if (unitJsonObject.has("quantity")) {
                    if (isCart) {
                        unit.setQty(unitJsonObject.optInt("quantity"));
                    }
                }

                if (unitJsonObject.has("discount_percent"))
                    unit.setDiscountPercent(unitJsonObject.optString("discount_percent"));


                if (unitJsonObject.has("discount_formatted")) {
                    unit.setDiscountFormatted(unitJsonObject.optString("discount_formatted"));
                }
                if (unitJsonObject.has("titleHTML"))
                    unit.setTitleHtml(unitJsonObject.optString("titleHTML"));

                // Marks cart-built units with 1. Units built from other data keep whatever default
                // BundleUnits has.
                if (isCart)
                    unit.setIsFinallySync(1);
                // Free shipping is set only when the object form is present. Otherwise the unit
                // keeps its default value.
                FreeShipping freeShipping = getFreeShipping(unitJsonObject);
                if (freeShipping != null) {
                    unit.setFreeShipping(freeShipping);
                }
                unitsArrayList.add(unit);
            }
        }

        return unitsArrayList;
    }

    /**
     * Reads free shipping in the plain object form. It returns null when the key is missing or its
     * value is not a JSON object. Fields missing inside the object are left unset.
     */
    @Nullable
    public static FreeShipping getFreeShipping(JSONObject unitJsonObject) {
        if (unitJsonObject.has("free_shipping")) {
            JSONObject freeShipJson = unitJsonObject.optJSONObject("free_shipping");
            if (freeShipJson != null) {
                FreeShipping freeShipping = new FreeShipping();
                if (freeShipJson.has("text")) {
                    freeShipping.setText(freeShipJson.optString("text"));
                }
                if (freeShipJson.has("html")) {
                    freeShipping.setHtml(freeShipJson.optString("html"));
                }
                if (freeShipJson.has("tnc_link")) {
                    freeShipping.setTncLink(freeShipJson.optString("tnc_link"));
                }
                if (freeShipJson.has("show_green_tick")) {
                    freeShipping.setShowGreenTick(freeShipJson.optBoolean("show_green_tick"));
                }
                return freeShipping;
            }
        }
        return null;
    }

    @NonNull
    public static FreeShipping getFreeShipping(JSONArray freeShipArray) {
        FreeShipping freeShipping = new FreeShipping();
        try {
            JSONObject freeShipJson = freeShipArray.optJSONObject(0);
            // Only the first array element is read. Any later elements are ignored.
            if (freeShipJson != null && freeShipJson.has("@nodes")) {
                JSONObject freeShipNodes = freeShipJson.optJSONObject("@nodes");
                if (freeShipNodes.has("text")) {
                    freeShipping.setText(freeShipNodes.optJSONArray("text").optJSONObject(0).optString("@value"));
                }
                if (freeShipNodes.has("html")) {
                    freeShipping.setHtml(freeShipNodes.optJSONArray("html").optJSONObject(0).optString("@value"));
                }
                if (freeShipNodes.has("tnc_link")) {
                    freeShipping.setTncLink(freeShipNodes.optJSONArray("tnc_link").optJSONObject(0).optString("@value"));
                }
            }
        } catch (Exception ignored) {
        }
        return freeShipping;
    }

    /**
     * Formats with the shipping-country pattern and adds one trailing space. Example: 5 gives
     * "5.00 ". Callers that need it must add the currency name themselves.
     */
    public static String getPriceWithUserCountry(double inputValue) {
        DecimalFormat decimalFormat = getDecimalFormatForUserCase();
        String formattedPrice = decimalFormat.format(inputValue);
        return formattedPrice + " ";
    }

    public static Attributes getAttributes(JSONObject attributeJson) throws Exception {

        Attributes attributes = new Attributes();
        JSONObject itemNodes = null;

        if (attributeJson.has("title_item")) {
            itemNodes = attributeJson.optJSONArray("title_item").optJSONObject(0).optJSONObject("@nodes");
            attributes.setTitle_item(getTitleAndValue(itemNodes));
        }


        if (attributeJson.has("manufacturer")) {
            itemNodes = attributeJson.optJSONArray("manufacturer").optJSONObject(0).optJSONObject("@nodes");
            attributes.setManufacturer(getTitleAndValue(itemNodes));
        }

        if (attributeJson.has("colors")) {
            itemNodes = attributeJson.optJSONArray("colors").optJSONObject(0).optJSONObject("@nodes");
            attributes.setColors(getTitleAndValue(itemNodes));
        }

        if (attributeJson.has("main_picture")) {
            itemNodes = attributeJson.optJSONArray("main_picture").optJSONObject(0).optJSONObject("@nodes");
            attributes.setMain_picture(getTitleAndValue(itemNodes));
        }

        if (attributeJson.has("hard_disk_drive_capacity")) {
            itemNodes = attributeJson.optJSONArray("hard_disk_drive_capacity").optJSONObject(0).optJSONObject("@nodes");
            attributes.setHard_disk_drive_capacity(getTitleAndValue(itemNodes));
        }

        // Only the market price value is converted from minor units. Example: "@value" 19900 with
        // country ae becomes String.valueOf(199.0), which is "199.0".
        if (attributeJson.has("market_price")) {
            itemNodes = attributeJson.optJSONArray("market_price").optJSONObject(0).optJSONObject("@nodes");
            LabelAndValue titleAndVal = new LabelAndValue();
            String label = itemNodes.optJSONArray("label").optJSONObject(0).optString("@value");
            titleAndVal.setLabel(label);
            titleAndVal.setValue(String.valueOf(ApiManagerUtils.getUnFormattedPriceAccToCountry((itemNodes.optJSONArray("value").optJSONObject(0).optDouble("@value")))));
            attributes.setMarket_price(titleAndVal);
        } else {
            LabelAndValue titleAndVal = new LabelAndValue();
            titleAndVal.setLabel("Market Price");
            titleAndVal.setValue("0");
            attributes.setMarket_price(titleAndVal);

        }

        if (attributeJson.has("item_link")) {
            itemNodes = attributeJson.optJSONArray("item_link").optJSONObject(0).optJSONObject("@nodes");
            attributes.setItem_link(itemNodes.optJSONArray("value").optJSONObject(0).optString("@value"));
        }

        if (attributeJson.has("market_price_formatted")) {
            itemNodes = attributeJson.optJSONArray("market_price_formatted").optJSONObject(0).optJSONObject("@nodes");
            attributes.setMarket_price_formatted(itemNodes.optJSONArray("value").optJSONObject(0).optString("@value"));
        }

        if (attributeJson.has("brand_en")) {
            itemNodes = attributeJson.optJSONArray("brand_en").optJSONObject(0).optJSONObject("@nodes");
            attributes.setBrandEn(itemNodes.optJSONArray("value").optJSONObject(0).optString("@value"));
        }

        // ean and id_type_item skip the "@nodes" level and read "@value" straight from the first
        // array element. id_type_item becomes 0 when that value is not numeric.
        if (attributeJson.has("ean")) {
            itemNodes = attributeJson.optJSONArray("ean").optJSONObject(0);
            attributes.setEan(itemNodes.optString("@value"));
        }
        if (attributeJson.has("id_type_item")) {
            itemNodes = attributeJson.optJSONArray("id_type_item").optJSONObject(0);
            attributes.setId_type_item(itemNodes.optInt("@value"));
        }


        return attributes;
    }

    /**
     * Reads the first "label" and first "value" entries from a node. A null node, a missing array
     * or an empty array gives "" for that part, so neither field is ever left unset.
     */
    public static LabelAndValue getTitleAndValue(JSONObject jsonNode) throws Exception {
        LabelAndValue titleAndValue = new LabelAndValue();
        if (jsonNode == null) {
            titleAndValue.setLabel("");
            titleAndValue.setValue("");
        } else {
            JSONArray labelJsonArray = jsonNode.optJSONArray("label");
            if (labelJsonArray != null && labelJsonArray.length() > 0) {
                titleAndValue.setLabel(labelJsonArray.optJSONObject(0).optString("@value"));
            } else {
                titleAndValue.setLabel("");
            }
            JSONArray valArray = jsonNode.optJSONArray("value");
            if (valArray != null && valArray.length() > 0) {
                titleAndValue.setValue(valArray.optJSONObject(0).optString("@value"));
            } else {
                titleAndValue.setValue("");
            }
        }
        return titleAndValue;
    }

    /**
     * Collects the request headers. Each one is added only when its source value is non-empty, or
     * non-zero for the build number. The package and OS type are always added. Device id, versions
     * and tracking flags need SqApiManager's context.
     */
    public static Map<String, String> getCommonApiHeaders() {

        Map<String, String> headers = new HashMap<>();
        String deviceToken = SqApiManager.getSharedInstance().getValueFromConstantDict("deviceToken");
        if (!TextUtils.isEmpty(deviceToken)) {
            headers.put("X-DEVICE-TOKEN", deviceToken);
        }
        String deviceUUID = getDeviceId(SqApiManager.getSharedInstance().getContext());
        if (!TextUtils.isEmpty(deviceUUID)) {
            headers.put("X-DEVICE-UID", deviceUUID);
        }
        String userIdent = SqApiManager.getSharedInstance().getValueFromConstantDict("c_ident");
        if (!TextUtils.isEmpty(userIdent)) {
            headers.put("X-USER-IDENT", userIdent);
        }
        String customerId = SqApiManager.getSharedInstance().getValueFromConstantDict("id_customer");
        if (!TextUtils.isEmpty(customerId)) {
            headers.put("X-CUSTOMER-ID", customerId);
        }
        String affiliatesId = SqApiManager.getSharedInstance().getValueFromConstantDict("affiliates_id");
        if (!TextUtils.isEmpty(affiliatesId)) {
            headers.put("aff-ident", affiliatesId);
        }
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("X-AUTH-TOKEN", accessToken);
        }

        String versionName = getAppVersion(SqApiManager.getSharedInstance().getContext());
        if (!TextUtils.isEmpty(versionName)) {
            headers.put("X-APP-VERSION", versionName);
        }

        int versionCode = getAppVersionCode(SqApiManager.getSharedInstance().getContext());
        if (versionCode != 0) {
            headers.put("X-APP-BUILD", String.valueOf(versionCode));
        }

        String osVersion = getOSVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            headers.put("X-OS-VERSION", osVersion);
        }

        String deviceModel = getDeviceName();
        if (!TextUtils.isEmpty(deviceModel)) {
            headers.put("X-DEVICE-MODEL", deviceModel);
        }
        String advertisingId = SqApiManager.getSharedInstance().getValueFromConstantDict("android_advrst_id");
        if (!TextUtils.isEmpty(advertisingId)) {
            headers.put("X-DEVICE-IDFA", advertisingId);
        }

        // These two headers are constants and are set on every call.
        headers.put("X-APP-PKG", "com.belvovex.app");

        headers.put("X-OS-TYPE", "Android");


        // Tracking entries are merged last, so any shared key would take their value.
        // getMapForBackendTracking returns null when tracking is disabled, which the null check
        // covers.
        Map<String, String> headerFor$ = getMapForBackendTracking(SqApiManager.getSharedInstance().getContext());
        if (headerFor$ != null && headerFor$.size() > 0) {
            headers.putAll(headerFor$);
        }

        return headers;
    }

    /**
     * Builds one CartUnits per object element. Null elements are skipped. When both spellings are
     * present, the later key wins: "id_unit" over "id", "quantity" over "qty", "id_warranty" over
     * "selected_warranty_id". The same object is also parsed in full by getUnitMeta.
     */
    public static ArrayList<CartUnits> getcartUnits(JSONArray offersArray) throws Exception {
        ArrayList<CartUnits> unitsArrayList = new ArrayList<>();
        if (offersArray != null && offersArray.length() > 0) {
            JSONObject unitJsonObject = null;
            for (int i = 0; i < offersArray.length(); i++) {
                unitJsonObject = offersArray.optJSONObject(i);
                if (unitJsonObject != null) {
                    CartUnits unit = new CartUnits();
                    if (unitJsonObject.has("id"))
                        unit.setIdUnit(unitJsonObject.optString("id"));

                    if (unitJsonObject.has("qty"))
                        unit.setQty(unitJsonObject.optInt("qty"));

                    if (unitJsonObject.has("selected_warranty_id"))
                        unit.setSelectedWarrantyId(unitJsonObject.optString("selected_warranty_id"));
                    if (unitJsonObject.has("id_unit")) {
                        unit.setIdUnit(unitJsonObject.optString("id_unit"));
                    }

                    if (unitJsonObject.has("quantity")) {
                        unit.setQty(unitJsonObject.optInt("quantity"));
                    }
                    if (unitJsonObject.has("id_warranty")) {
                        unit.setSelectedWarrantyId(unitJsonObject.optString("id_warranty"));
                    }
                    // The meta is parsed from the same JSON object as the unit, so shared keys
                    // such as id and qty land in both.
                    UnitsMeta unitsMeta = getUnitMeta(unitJsonObject);
                    unit.setUnitsMeta(unitsMeta);
                    unitsArrayList.add(unit);
                }
            }
        }
        return unitsArrayList;
    }

    /**
     * Returns null unless "coupon" holds a JSON object. Missing inner fields become empty strings
     * through optString.
     */
    public Coupon geCoupon(JSONObject jsonRequest) {
        Coupon coupon = null;
        if (jsonRequest.has("coupon")) {
            Object couponObj = jsonRequest.opt("coupon");
            if (couponObj instanceof JSONObject) {
                JSONObject couponJsonObject = (JSONObject) couponObj;
                coupon = new Coupon();
                coupon.setCouponCode(couponJsonObject.optString("coupon_code"));
                coupon.setDiscountValue(couponJsonObject.optString("discount_value"));
                coupon.setTheme(couponJsonObject.optString("theme"));
                coupon.setDiscountType(couponJsonObject.optString("discount_type"));
            }
        }
        return coupon;
    }

    /**
     * Maps each element's "id_unit" to its parsed meta. A repeated id keeps the last element, and
     * a missing id becomes the key "".
     */
    public static HashMap<String, UnitsMeta> getUnitMetaMap(JSONArray warinfosJsonArray) throws Exception {
        HashMap<String, UnitsMeta> metaHashMap = new HashMap<>();
        if (warinfosJsonArray != null && warinfosJsonArray.length() > 0) {
            JSONObject unitJsonObject = null;
            for (int i = 0; i < warinfosJsonArray.length(); i++) {
                unitJsonObject = warinfosJsonArray.optJSONObject(i);
                UnitsMeta unitsMeta = getUnitMeta(unitJsonObject);
                metaHashMap.put(unitJsonObject.optString("id_unit"), unitsMeta);
            }
        }
        return metaHashMap;
    }

    /**
     * Copies every known key that is present into a UnitsMeta. The order of reads matters because
     * several keys write the same field and the later one wins: "id_unit" over "id", "title_item"
     * over "label", "market_price" over "msrp", "price" over "offer_price", "offer_discount_price"
     * over "offer_price_discounted", "quantity" over "qty", "main_picture" over "image".
     */
    public static UnitsMeta getUnitMeta(JSONObject unitJsonObject) throws Exception {
        UnitsMeta meta = new UnitsMeta();
        if (unitJsonObject.has("id"))
            meta.setIdUnit(unitJsonObject.optString("id"));
        if (unitJsonObject.has("id_product"))
            meta.setIdProduct(unitJsonObject.optString("id_product"));

        if (unitJsonObject.has("label"))
            meta.setTitle(unitJsonObject.optString("label"));

        // Money fields are converted from minor units with the country currency. rating and
        // price_ifd are stored as received.
        if (unitJsonObject.has("msrp"))
            meta.setMarketingPrice(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("msrp")));

        if (unitJsonObject.has("msrp_formatted"))
            meta.setMarketingPriceFormatted(unitJsonObject.optString("msrp_formatted"));

        if (unitJsonObject.has("offer_price"))
            meta.setOfferPrice(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("offer_price")));

        if (unitJsonObject.has("offer_price_formatted"))
            meta.setOfferPriceFormatted(unitJsonObject.optString("offer_price_formatted"));

        if (unitJsonObject.has("offer_price_discounted"))
            meta.setOffer_price_discounted(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("offer_price_discounted")));

        if (unitJsonObject.has("offer_price_discounted_formatted"))
            meta.setOffer_price_discounted_formatted(unitJsonObject.optString("offer_price_discounted_formatted"));

        if (unitJsonObject.has("offer_discount"))
            meta.setOffer_discount(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("offer_discount")));

        if (unitJsonObject.has("offer_discount_formatted"))
            meta.setOffer_discount_formatted(unitJsonObject.optString("offer_discount_formatted"));

        if (unitJsonObject.has("offer_discount_price"))
            meta.setOffer_price_discounted(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("offer_discount_price")));

        if (unitJsonObject.has("offer_discount_price_formated"))
            meta.setOffer_price_discounted_formatted(unitJsonObject.optString("offer_discount_price_formated"));

        if (unitJsonObject.has("image"))
            meta.setImage(unitJsonObject.optString("image"));

        if (unitJsonObject.has("qty"))
            meta.setQty(unitJsonObject.optInt("qty"));

        if (unitJsonObject.has("rating"))
            meta.setRating(unitJsonObject.optDouble("rating"));

        if (unitJsonObject.has("ratings_count"))
            meta.setRating_count(unitJsonObject.optInt("ratings_count"));

        if (unitJsonObject.has("rating_percentage"))
            meta.setRating_percentage(unitJsonObject.optInt("rating_percentage"));

        if (unitJsonObject.has("seller"))
            meta.setSeller(unitJsonObject.optString("seller"));

        if (unitJsonObject.has("seller_display_name"))
            meta.setSellerDisplayName(unitJsonObject.optString("seller_display_name"));

        if (unitJsonObject.has("brand_en"))
            meta.setBrandEn(unitJsonObject.optString("brand_en"));

        if (unitJsonObject.has("ean"))
            meta.setEan(unitJsonObject.optString("ean"));
        if (unitJsonObject.has("warranties")) {
        }

        if (unitJsonObject.has("is_fbs")) {
            meta.setFbs(unitJsonObject.optBoolean("is_fbs"));
        }
        if (unitJsonObject.has("seller_note")) {
            meta.setSellerNote(unitJsonObject.optString("seller_note"));
        }
        if (unitJsonObject.has("amount")) {
            meta.setAmount(unitJsonObject.optInt("amount"));
        }
        if (unitJsonObject.has("amount_reserved")) {
            meta.setAmountReserved(unitJsonObject.optInt("amount_reserved"));
        }
        if (unitJsonObject.has("amount_sold")) {
            meta.setAmountSold(unitJsonObject.optInt("amount_sold"));
        }
        if (unitJsonObject.has("id_unit")) {
            meta.setIdUnit(unitJsonObject.optString("id_unit"));
        }
        if (unitJsonObject.has("id_item")) {
            meta.setIdItem(unitJsonObject.optString("id_item"));
        }
        if (unitJsonObject.has("quantity")) {
            meta.setQty(unitJsonObject.optInt("quantity"));
        }
        if (unitJsonObject.has("delivery_time")) {
            meta.setDeliveryTime(unitJsonObject.optString("delivery_time"));
        }
        if (unitJsonObject.has("has_international_shipping")) {
            meta.setHasInternationalShipping(unitJsonObject.optInt("has_international_shipping"));
        }
        if (unitJsonObject.has("id_cart_unit")) {
            meta.setIdCartUnit(unitJsonObject.optString("id_cart_unit"));
        }
        if (unitJsonObject.has("id_seller")) {
            meta.setIdSeller(unitJsonObject.optString("id_seller"));
        }
        if (unitJsonObject.has("location")) {
            meta.setLocation(unitJsonObject.optString("location"));
        }

        if (unitJsonObject.has("offer_note")) {
            meta.setOfferNote(unitJsonObject.optString("offer_note"));
        }
        if (unitJsonObject.has("price")) {
            meta.setOfferPrice(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("price")));
        }
        if (unitJsonObject.has("price_formatted")) {
            meta.setOfferPriceFormatted(unitJsonObject.optString("price_formatted"));
        }
        if (unitJsonObject.has("unit_status")) {
            meta.setUnitStatus(unitJsonObject.optString("unit_status"));
        }
        if (unitJsonObject.has("unit_condition")) {
            meta.setUnitCondition(unitJsonObject.optString("unit_condition"));
        }
        if (unitJsonObject.has("seller_rating")) {
            meta.setSellerRating(unitJsonObject.optString("seller_rating"));
        }
        if (unitJsonObject.has("id_warranty")) {
            meta.setIdWarranty(unitJsonObject.optString("id_warranty"));
        }
        if (unitJsonObject.has("souq_gold_item")) {
            meta.setGoldItem(unitJsonObject.optBoolean("souq_gold_item"));
        }
        // This path expects the array form of free shipping with "@nodes", unlike getBundleUnits,
        // which reads the object form.
        if (unitJsonObject.has("free_shipping")) {
            FreeShipping freeShipping = getFreeShipping(unitJsonObject.optJSONArray("free_shipping"));
            meta.setFreeShipping(freeShipping);
        }
        // Warranties are always set. The list is empty when "unit_offer_warranty_list" is absent,
        // so callers never get null here.
        ArrayList<ProductOfferWarranty> warranties = new ArrayList<>();
        JSONArray warrantiesArray = unitJsonObject.optJSONArray("unit_offer_warranty_list");
        if (warrantiesArray != null) {
            for (int index = 0; index < warrantiesArray.length(); index++) {
                JSONObject warrantyJsonObject = warrantiesArray.optJSONObject(index);
                String id_wharanty = warrantyJsonObject.optString("id_warranty");
                String feeJson = warrantyJsonObject.optString("fee");
                double fee_wharanty = 0;
                // A fee that is missing, empty or the text "null" stays 0. Otherwise the text is
                // parsed as a decimal number and stored without conversion from minor units.
                if (ApiManagerUtils.isValidStringValue(feeJson)) {
                    fee_wharanty = Double.parseDouble(feeJson);
                }
                String description_wharanty = warrantyJsonObject.optString("description");
                String label_wharanty = warrantyJsonObject.optString("title");
                String link_wharanty = warrantyJsonObject.optString("url");
                String fee_formatted_wharanty = warrantyJsonObject.optString("fee_formatted");
                boolean is_default_offer_warranty = warrantyJsonObject.optBoolean("is_default");
                ArrayList<String> sellingPointsList = new ArrayList<>();
                JSONArray sellingPointJsonArray = warrantyJsonObject.optJSONArray("selling_points");
                if (sellingPointJsonArray != null) {
                    for (int pointsIndex = 0; pointsIndex < sellingPointJsonArray.length(); pointsIndex++) {
                        sellingPointsList.add(sellingPointJsonArray.optString(pointsIndex));
                    }
                }

                ProductOfferWarranty warranty = new ProductOfferWarranty();
                warranty.setIdWarranty(id_wharanty);
                warranty.setFee(fee_wharanty);
                warranty.setDescription(description_wharanty);
                warranty.setLabel(label_wharanty);
                warranty.setUrl(link_wharanty);
                warranty.setFeeFormatted(fee_formatted_wharanty);
                warranty.setIs_default(is_default_offer_warranty);
                warranty.setSellingPoints(sellingPointsList);
                warranties.add(warranty);
            }
        }
        meta.setWarranties(warranties);

        if (unitJsonObject.has("manufacturer")) {
            meta.setManufacturer(getTitleAndValue(unitJsonObject.optJSONObject("manufacturer")));
        }
        if (unitJsonObject.has("colors")) {
            meta.setColors(getTitleAndValue(unitJsonObject.optJSONObject("colors")));
        }
        if (unitJsonObject.has("hard_disk_drive_capacity")) {
            meta.setHard_disk_drive_capacity(getTitleAndValue(unitJsonObject.optJSONObject("hard_disk_drive_capacity")));
        }

        // title_item is read as a plain string here, not the "@nodes" layout used by
        // getAttributes. It overwrites any label set earlier.
        if (unitJsonObject.has("title_item"))
            meta.setTitle(unitJsonObject.optString("title_item"));

        if (unitJsonObject.has("market_price"))
            meta.setMarketingPrice(getUnFormattedPriceAccToCountry(unitJsonObject.optDouble("market_price")));

        if (unitJsonObject.has("market_price_formatted"))
            meta.setMarketingPriceFormatted(unitJsonObject.optString("market_price_formatted"));


        if (unitJsonObject.has("id_type_item"))
            meta.setIdTypeItem(unitJsonObject.optString("id_type_item"));

        if (unitJsonObject.has("main_picture"))
            meta.setImage(unitJsonObject.optString("main_picture"));

        if (unitJsonObject.has("item_link"))
            meta.setItemLink(unitJsonObject.optString("item_link"));

        if (unitJsonObject.has("is_ags")) {
            meta.setAgs(unitJsonObject.optBoolean("is_ags"));
        }

        if (unitJsonObject.has("ifd")) {
            meta.setImportFeedDeposit(getIfdDetail(unitJsonObject.optJSONObject("ifd")));
        }

        if (unitJsonObject.has("price_ifd")) {
            meta.setPrice_ifd(unitJsonObject.optDouble("price_ifd"));
        }

        // special_message is used only when it is a JSON object. Its text and html go into the two
        // fields named after the kindle text.
        if (unitJsonObject.has("special_message") && unitJsonObject.optJSONObject("special_message") != null) {
            JSONObject special_messageNode = unitJsonObject.optJSONObject("special_message");
            if (special_messageNode.has("text")) {
                meta.setKindleText(special_messageNode.optString("text"));
            }
            if (special_messageNode.has("html")) {
                meta.setKindleTextHtml(special_messageNode.optString("html"));
            }
        }
        // JSON integers and numeric strings are both accepted. A string that does not parse
        // becomes 0 through tryParseInt. Other types, such as a decimal number, leave the minimum
        // quantity unset.
        if (unitJsonObject.has("min_quantity")) {
            Object objectMinQuantity = unitJsonObject.opt("min_quantity");
            if (objectMinQuantity instanceof Integer) {
                meta.setMinOrderQuantity((Integer) objectMinQuantity);
            } else if (objectMinQuantity instanceof String) {
                meta.setMinOrderQuantity(ApiManagerUtils.tryParseInt(String.valueOf(objectMinQuantity)));
            }
        }
        return meta;
    }

    /**
     * message and read_more_title are always set, as "" when missing. The other fields are set
     * only when present.
     */
    public static ImportFeedDeposit getIfdDetail(JSONObject jsonObject) throws Exception {
        ImportFeedDeposit ifdDetail = new ImportFeedDeposit();
        ifdDetail.setMessage(jsonObject.optString("message"));
        ifdDetail.setReadMorePageTitle(jsonObject.optString("read_more_title"));

        if (jsonObject.has("read_more_link")) {
            ifdDetail.setReadMoreLink(jsonObject.optString("read_more_link"));
        }
        if (jsonObject.has("read_more_message")) {
            ifdDetail.setReadMoreMessage(jsonObject.optString("read_more_message"));
        }
        // optDouble with a fallback gives 0 when the value cannot be read as a number.
        if (jsonObject.has("value")) {
            try {
                ifdDetail.setValue(jsonObject.optDouble("value", 0));
            } catch (Exception e) {
            }
        }
        if (jsonObject.has("value_formatted")) {
            ifdDetail.setFormattedValue(jsonObject.optString("value_formatted"));
        }

        return ifdDetail;
    }

    /**
     * A null object gives an empty bundle. When both spellings are present, the later key wins:
     * "bundle_type" over "type", "id_bundle" over "bundle_id", "qty_for_cart" over "qty".
     */
    public static BundleUnits getBundle(JSONObject bundleJson) throws Exception {
        BundleUnits bundle = new BundleUnits();
        if (bundleJson != null) {
            if (bundleJson.has("text")) {
                bundle.setTitle(bundleJson.optString("text"));
            }
            if (bundleJson.has("discount")) {
                String discountStr = bundleJson.optString("discount");
                // Removes every '%' so that "15%" becomes "15". An empty discount becomes "0".
                bundle.setDiscount(!TextUtils.isEmpty(discountStr) ? discountStr.replace("%", "") : "0");
            }
            if (bundleJson.has("type")) {
                bundle.setType(bundleJson.optString("type"));
            }
            if (bundleJson.has("bundle_type")) {
                bundle.setType(bundleJson.optString("bundle_type"));
            }
            if (bundleJson.has("bundle_id")) {
                bundle.setIdBundle(bundleJson.optString("bundle_id"));
            }
            if (bundleJson.has("label")) {
                bundle.setLabel(bundleJson.optString("label"));
            }
            if (bundleJson.has("discount_percent")) {
                bundle.setDiscountPercent(bundleJson.optString("discount_percent"));
            }
            // Unlike getBundleUnits, "qty" here always goes to the cart quantity field.
            if (bundleJson.has("qty")) {
                bundle.setQtyForCart(bundleJson.optInt("qty"));
            }
            if (bundleJson.has("qty_for_cart")) {
                bundle.setQtyForCart(bundleJson.optInt("qty_for_cart"));
            }
            if (bundleJson.has("id_bundle")) {
                bundle.setIdBundle(bundleJson.optString("id_bundle"));
            }
            if (bundleJson.has("titleHTML")) {
                bundle.setTitleHtml(bundleJson.optString("titleHTML"));
            }
            if (bundleJson.has("bundles_count")) {
                bundle.setBundlesCount(bundleJson.optInt("bundles_count"));
            }
        }
        return bundle;
    }

    /**
     * Returns null when "waffar" or its "offers" key is missing, and a list with one Waffar per
     * array element otherwise. A non-object element still becomes an empty Waffar.
     */
    public ArrayList<Waffar> parseWaffarNodeForCart(@NonNull JSONObject responseObject) {
        ArrayList<Waffar> waffarArrayList = new ArrayList<>();
        JSONObject jsonNodeWaffar = responseObject.optJSONObject("waffar");
        if (jsonNodeWaffar != null && jsonNodeWaffar.has("offers")) {// check if you have nested Object then return it
            JSONArray jsonArrayOffers = jsonNodeWaffar.optJSONArray("offers");
            final int nParseWaffar = jsonArrayOffers.length();
            for (int it = 0; it < nParseWaffar; it++) {
                Waffar waffar = parseWaffarNodeParameter(jsonArrayOffers.optJSONObject(it));
                waffarArrayList.add(waffar);
            }
            return waffarArrayList;
        }
        return null;
    }

    /**
     * Reads a single "waffar" object. When it is missing, parseWaffarNodeParameter gets null and
     * returns an empty Waffar, so the result is never null.
     */
    @NonNull
    public Waffar parseWaffarNode(@NonNull JSONObject responseObject) {
        JSONObject jsonNodeWaffar = responseObject.optJSONObject("waffar");

        return parseWaffarNodeParameter(jsonNodeWaffar);
    }


    /**
     * A null argument returns a Waffar with no fields set. Otherwise every field is set, and
     * missing keys give 0, "" or false.
     */
    @NonNull
    public Waffar parseWaffarNodeParameter(@NonNull JSONObject jsonWaffar) {

        Waffar waffar = new Waffar();

        if (null != jsonWaffar) {

            // optLong gives 0 when "id" is missing. The value is boxed, so the id is never null.
            Long waffarId = jsonWaffar.optLong("id");
            String text = jsonWaffar.optString("text");
            String html = jsonWaffar.optString("html");
            String detailLink = jsonWaffar.optString("detail_link");
            String detailmsg = jsonWaffar.optString("cart_detail_message");
            boolean isGreenTick = jsonWaffar.optBoolean("show_green_tick");

            waffar.setId(waffarId);
            waffar.setText(text);
            waffar.setHtml(html);
            waffar.setLink(detailLink);
            waffar.setDetailMessage(detailmsg);
            waffar.setIfGreenTick(isGreenTick);
        }
        return waffar;
    }

    /**
     * Returns null when "waffar_promotion" is missing or not an object. Otherwise all seven
     * messages are set, and missing ones become "".
     */
    public WaffarPromotion parseWaffarPromotionNode(@NonNull JSONObject responseObject) {
        WaffarPromotion waffarPromotion = null;
        JSONObject jsonObjWaffarPromotion = responseObject.optJSONObject("waffar_promotion");
        if (jsonObjWaffarPromotion != null) {

            String cartPromotionMessage = jsonObjWaffarPromotion.optString("cart_promotion_message");
            String cartPromotionMessageInHtml = jsonObjWaffarPromotion.optString("cart_promotion_message_html");
            String cartAppliedPromotionMessage = jsonObjWaffarPromotion.optString("cart_applied_promotion_message");
            String cartAppliedPromotionMessageInHtml = jsonObjWaffarPromotion.optString("cart_applied_promotion_message_html");
            String saveMessage = jsonObjWaffarPromotion.optString("save_message");
            String saveMessageInHtml = jsonObjWaffarPromotion.optString("save_message_html");
            String cartDetailWaffarMessage = jsonObjWaffarPromotion.optString("cart_detail_message");

            waffarPromotion = new WaffarPromotion();
            waffarPromotion.setCartPromotionMessage(cartPromotionMessage);
            waffarPromotion.setCartPromotionMessageInHtml(cartPromotionMessageInHtml);
            waffarPromotion.setCartAppliedPromotionMessage(cartAppliedPromotionMessage);
            waffarPromotion.setCartAppliedPromotionMessageInHtml(cartAppliedPromotionMessageInHtml);
            waffarPromotion.setSaveMessage(saveMessage);
            waffarPromotion.setSaveMessageInHtml(saveMessageInHtml);
            waffarPromotion.setCartWaffarDetailMessage(cartDetailWaffarMessage);

        }
        return waffarPromotion;
    }


}
