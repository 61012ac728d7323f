/*
 * Turns a country or language JSON response into a flat list of CountryLanguageCommon rows.
 * deserialize takes the first top-level entry, whose key becomes every row's type, and passes its
 * object to parseLanguageDetails, which emits an optional header row and then one row per element
 * of "values". Small helpers read the en/ar text pairs. A row is marked selected when its language
 * or country matches the value stored under that key in the shared SqApiManager constant
 * dictionary, or the device locale when that value is empty. Any failure gives null, not an
 * exception.
 */
package com.belvovex.apimanager.deserializer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.apimanager.response.languageandcountry.Currency;
import com.belvovex.apimanager.response.languageandcountry.Header;
import com.belvovex.apimanager.response.languageandcountry.Title;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CountryLanguageCommonDeserializer implements JsonDeserializer<ArrayList<CountryLanguageCommon>> {
    public final Context mContext;

    public CountryLanguageCommonDeserializer(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the optional "en" and "ar" strings into a Currency. An absent key leaves that side
     * unset, so {"en":"SAR"} fills only en.
     */
    private Currency getCurrencyDetails(JsonObject currencyObject) {
        Currency currency = new Currency();
        if (currencyObject.has("en")) {
            currency.setEn(currencyObject.getAsJsonPrimitive("en").getAsString());
        }
        if (currencyObject.has("ar")) {
            currency.setAr(currencyObject.getAsJsonPrimitive("ar").getAsString());
        }
        return currency;
    }

    /**
     * An empty or null stored "country" falls back to the device default locale's country code,
     * e.g. "SA" for an ar_SA device.
     */
    private String getDefaultCountry(Context context) {
        String sCountryCode = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        if (TextUtils.isEmpty(sCountryCode)) {
            return Locale.getDefault().getCountry();
        }
        return sCountryCode;
    }

    private String getDefaultLanguage(Context context) {
        String sLanguageCode = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        if (TextUtils.isEmpty(sLanguageCode)) {
            return Locale.getDefault().getLanguage();
        }
        return sLanguageCode;
    }

    /**
     * Only "en" or "ar" pass through, compared case-insensitively but returned as given, so "AR"
     * stays "AR". Any other value, e.g. "fr", becomes "en".
     */
    private String getLanguageInApp(Context context) {
        String sLangFromConstantDict = getDefaultLanguage(context);
        if (!Locale.ENGLISH.getLanguage().equalsIgnoreCase(sLangFromConstantDict) && !"ar".equalsIgnoreCase(sLangFromConstantDict)) {
            return Locale.ENGLISH.getLanguage();
        }
        return sLangFromConstantDict;
    }

    /**
     * Case-insensitive, so "sa" matches a stored "SA". country must not be null.
     */
    private boolean isDefaultCountry(Context context, String country) {
        return country.equalsIgnoreCase(getDefaultCountry(context));
    }

    private boolean isDefaultLanguage(Context context, String language) {
        return language.equalsIgnoreCase(getDefaultLanguage(context));
    }

    private Header parseItemHeader(JsonObject headerObject) {
        Header header = new Header();
        if (headerObject.has("en")) {
            header.setEn(headerObject.getAsJsonPrimitive("en").getAsString());
        }
        if (headerObject.has("ar")) {
            header.setAr(headerObject.getAsJsonPrimitive("ar").getAsString());
        }
        return header;
    }

    /**
     * Builds the rows for one section, copying type onto each. Returns null only for a null
     * object. Without "values" the list holds at most the header row.
     */
    private ArrayList<CountryLanguageCommon> parseLanguageDetails(Context context, String type, JsonObject languageObject) {
        if (languageObject == null) {
            return null;
        }
        ArrayList<CountryLanguageCommon> list = new ArrayList<>();
        // When present, the header row comes first, is never selected and has no title.
        if (languageObject.has("header")) {
            Header header = parseItemHeader(languageObject.getAsJsonObject("header"));
            CountryLanguageCommon item = new CountryLanguageCommon();
            item.setType(type);
            item.setIsHeader(true);
            item.setHeader(header);
            item.setIsSelected(false);
            item.setAppLanguage(getLanguageInApp(context));
            list.add(item);
        }
        if (languageObject.has("values")) {
            // Each element must be a JSON object, because getAsJsonObject throws otherwise, and
            // deserialize turns that into a null result.
            for (JsonElement jsonElement : languageObject.getAsJsonArray("values")) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    continue;
                } else {
                    CountryLanguageCommon item2 = new CountryLanguageCommon();
                    item2.setType(type);
                    item2.setIsHeader(false);
                    // "title" takes precedence over "label". A row with neither throws, which
                    // makes the whole response null.
                    if (jsonObject.has("title")) {
                        item2.setTitle(parseTitleDetails(jsonObject.getAsJsonObject("title")));
                    } else if (jsonObject.has("label")) {
                        item2.setTitle(parseTitleDetails(jsonObject.getAsJsonObject("label")));
                    } else {
                        throw new JsonParseException("Title not found");
                    }
                    // Selection is set here from the language and again below from the country, so
                    // a row with both keys ends up selected by its country match alone.
                    if (jsonObject.has("language")) {
                        String language = jsonObject.getAsJsonPrimitive("language").getAsString();
                        item2.setLanguage(language);
                        item2.setIsSelected(isDefaultLanguage(context, language));
                    }
                    if (jsonObject.has("strings_url")) {
                        item2.setUrl(jsonObject.getAsJsonPrimitive("strings_url").getAsString());
                    }
                    if (jsonObject.has("country")) {
                        String country = jsonObject.getAsJsonPrimitive("country").getAsString();
                        item2.setCountry(country);
                        item2.setIsSelected(isDefaultCountry(context, country));
                    }
                    if (jsonObject.has("image")) {
                        item2.setImage(jsonObject.getAsJsonPrimitive("image").getAsString());
                    }
                    // Both "strings_url" and "imageUrl" fill the url field, so imageUrl wins when
                    // both appear.
                    if (jsonObject.has("imageUrl")) {
                        item2.setUrl(jsonObject.getAsJsonPrimitive("imageUrl").getAsString());
                    }
                    if (jsonObject.has("overlay-image")) {
                        item2.setOverlayImage(jsonObject.getAsJsonPrimitive("overlay-image").getAsString());
                    }
                    if (jsonObject.has("currency")) {
                        item2.setCurrency(getCurrencyDetails(jsonObject.getAsJsonObject("currency")));
                    }
                    if (jsonObject.has("denomination")) {
                        item2.setDenomination(jsonObject.getAsJsonPrimitive("denomination").getAsString());
                    }
                    if (jsonObject.has("isd_code")) {
                        item2.setIsdCode(jsonObject.getAsJsonPrimitive("isd_code").getAsString());
                    }
                    if (jsonObject.has("shipping_country")) {
                        item2.setShippingCountry(jsonObject.getAsJsonPrimitive("shipping_country").getAsString());
                    }
                    if (jsonObject.has("vat_applicable")) {
                        item2.setVatApplicable(jsonObject.getAsJsonPrimitive("vat_applicable").getAsBoolean());
                    }
                    if (jsonObject.has("vat_number_regex")) {
                        item2.setVatRegex(jsonObject.getAsJsonPrimitive("vat_number_regex").getAsString());
                    }
                    // Every row, header included, stores the resolved app language, "en" or "ar"
                    // as returned by getLanguageInApp.
                    item2.setAppLanguage(getLanguageInApp(context));
                    list.add(item2);
                }
            }
            return list;
        }
        return list;
    }

    private Title parseTitleDetails(JsonObject titleObject) {
        Title title = new Title();
        if (titleObject.has("en")) {
            title.setEn(titleObject.getAsJsonPrimitive("en").getAsString());
        }
        if (titleObject.has("ar")) {
            title.setAr(titleObject.getAsJsonPrimitive("ar").getAsString());
        }
        return title;
    }

    /**
     * Reads only the first entry of the top-level object, so {"languages":{...}} yields rows of
     * type "languages" and later entries are ignored. An empty object returns null. typeOfT and
     * context are unused.
     */
    @Override // com.google.gson.JsonDeserializer
    public ArrayList<CountryLanguageCommon> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject resposneObject = json.getAsJsonObject();
            Iterator<Map.Entry<String, JsonElement>> iterator = resposneObject.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                return parseLanguageDetails(this.mContext, entry.getKey(), entry.getValue().getAsJsonObject());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
