/*
 * Turns a JSON response with optional language, country and cbt_country sections into one flat
 * list of CountryLanguageCommon entries. Each entry is tagged with the section it came from, and a
 * header entry comes first in its section when a header object is present. getResponseModel reads
 * the raw response string and passes the parsed object to formatData. formatData runs
 * parseLanguageDetails on each section and then setDefaultIfNotFound, so that each group still has
 * a preselected entry when nothing matched the stored or device default. The finished list is
 * stored on the same instance that handled the response.
 */
package com.belvovex.apimanager.response.languageandcountry;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryLanguageCommon extends BaseResponseObject {

    public static final long serialVersionUID = 2785990312408065536L;
    /**
     * Section key this entry was parsed from: language, country or cbt_country, as passed in by
     * formatData.
     */
    public String type;
    /**
     * True only for the entry built from a section's header object; such an entry carries just
     * type, header, appLanguage and isSelected set to false.
     */
    public boolean isHeader;
    public Header header;
    public Title title;
    public String language;
    public String country;
    public String shippingCountry;
    public String url;
    public String image;
    public String overlayImage;
    public Currency currency;
    public String denomination;
    public String isdCode;
    /**
     * Set during parsing when the entry's language or country matches the default from the
     * constant dictionary or the device locale, or set later by setDefaultIfNotFound.
     */
    public boolean isSelected;
    /**
     * Language used for display text; getLanguageInApp limits it to en or ar.
     */
    public String appLanguage;
    public String vatRegex;
    public boolean isVatApplicable;

    /**
     * Filled only on the instance that getResponseModel returns; the entries inside the list leave
     * this null.
     */
    public ArrayList<CountryLanguageCommon> countryLanguageCommonArrayList;

    public CountryLanguageCommon() {
    }

    /**
     * Shallow copy. Header, title and currency are shared with other, not duplicated, and
     * countryLanguageCommonArrayList is not copied at all.
     */
    public CountryLanguageCommon(CountryLanguageCommon other) {
        type = other.type;
        isHeader = other.isHeader;
        header = other.header;
        title = other.title;
        language = other.language;
        country = other.country;
        shippingCountry = other.shippingCountry;
        url = other.url;
        image = other.image;
        overlayImage = other.overlayImage;
        currency = other.currency;
        denomination = other.denomination;
        isdCode = other.isdCode;
        isSelected = other.isSelected;
        appLanguage = other.appLanguage;
        vatRegex = other.vatRegex;
        isVatApplicable = other.isVatApplicable;
    }

    /**
     * Reads only the en and ar keys; a key missing from the object leaves the matching Currency
     * field unset.
     */
    private Currency getCurrencyDetails(JSONObject jsonObject) {
        Currency currency = new Currency();
        if (jsonObject.has("en")) {
            currency.setEn(jsonObject.optString("en"));
        }
        if (jsonObject.has("ar")) {
            currency.setAr(jsonObject.optString("ar"));
        }
        return currency;
    }

    /**
     * Prefers the value stored under country in the shared constant dictionary and falls back to
     * the default locale's country code when that value is null or empty.
     */
    private String getDefaultCountry(Context context) {
        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        if (TextUtils.isEmpty(country)) {
            Locale locale = context.getResources().getConfiguration().locale;
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    /**
     * Prefers the value stored under language in the shared constant dictionary and falls back to
     * the default locale's language code when that value is null or empty.
     */
    private String getDefaultLanguage(Context context) {
        String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        if (TextUtils.isEmpty(language)) {
            Locale locale = context.getResources().getConfiguration().locale;
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * Narrows the default language to en or ar, compared ignoring case; any other value, for
     * example fr, becomes en, while EN keeps its original case.
     */
    private String getLanguageInApp(Context context) {
        String language = getDefaultLanguage(context);
        if (!"en".equalsIgnoreCase(language) && !"ar".equalsIgnoreCase(language)) {
            language = "en";
        }
        return language;
    }

    /**
     * Compares with getDefaultCountry ignoring case; country must not be null.
     */
    private boolean isDefaultCountry(Context context, String country) {
        String productCountry = getDefaultCountry(context);
        return country.equalsIgnoreCase(productCountry);
    }

    /**
     * Compares with getDefaultLanguage ignoring case; language must not be null.
     */
    private boolean isDefaultLanguage(Context context, String language) {
        String productLanguage = getDefaultLanguage(context);
        return language.equalsIgnoreCase(productLanguage);
    }

    /**
     * Returns true when currentType equals any entry of typeArray ignoring case; currentType must
     * not be null, so every entry in a list passed here needs a type.
     */
    private boolean isSimilarType(String[] typeArray, String currentType) {
        boolean isSimilar = false;
        for (String type : typeArray) {
            if (currentType.equalsIgnoreCase(type)) {
                isSimilar = true;
                break;
            }
        }
        return isSimilar;
    }

    /**
     * Same en/ar reading as getCurrencyDetails, but into a Header.
     */
    private Header parseItemHeader(JSONObject jsonObject) {
        Header header = new Header();
        if (jsonObject.has("en")) {
            header.setEn(jsonObject.optString("en"));
        }
        if (jsonObject.has("ar")) {
            header.setAr(jsonObject.optString("ar"));
        }
        return header;
    }

    /**
     * Builds the entries for one section. A null or empty section object yields null, and
     * formatData skips that result. The header entry, when present, comes first; after it comes
     * one entry per element of values, in array order.
     */
    private ArrayList<CountryLanguageCommon> parseLanguageDetails(Context context, String type, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return null;
        }
        ArrayList<CountryLanguageCommon> arrayList = new ArrayList<>();
        if (jsonObject.has("header")) {
            JSONObject headerJsonObj = jsonObject.optJSONObject("header");
            Header header = parseItemHeader(headerJsonObj);
            CountryLanguageCommon common = new CountryLanguageCommon();
            common.setType(type);
            common.setIsHeader(true);
            common.setHeader(header);
            common.setIsSelected(false);
            common.setAppLanguage(getLanguageInApp(context));
            arrayList.add(common);
        }
        if (jsonObject.has("values")) {
            JSONArray valuesArray = jsonObject.optJSONArray("values");
            for (int i = 0; i < valuesArray.length(); i++) {
                JSONObject jsonArrayObject = valuesArray.optJSONObject(i);
                // Array elements that are not JSON objects are skipped and add no entry.
                if (jsonArrayObject != null) {
                    CountryLanguageCommon common = new CountryLanguageCommon();
                    common.setType(type);
                    common.setIsHeader(false);

                    // When the title object is missing, parseTitleDetails still returns an empty
                    // Title, so title is never null on a value entry.
                    JSONObject titleJsonObj = jsonArrayObject.optJSONObject("title");
                    Title title = parseTitleDetails(titleJsonObj);
                    common.setTitle(title);
                    if (jsonArrayObject.has("language")) {
                        String language = jsonArrayObject.optString("language");
                        common.setLanguage(language);
                        common.setIsSelected(isDefaultLanguage(context, language));
                    }
                    if (jsonArrayObject.has("strings_url")) {
                        common.setUrl(jsonArrayObject.optString("strings_url"));
                    }
                    // A country match overwrites the selection made from language, so an item
                    // carrying both keys is selected by its country alone.
                    if (jsonArrayObject.has("country")) {
                        String country = jsonArrayObject.optString("country");
                        common.setCountry(country);
                        common.setIsSelected(isDefaultCountry(context, country));
                    }
                    if (jsonArrayObject.has("image")) {
                        common.setImage(jsonArrayObject.optString("image"));
                    }
                    // Both strings_url and imageUrl write url; when an item has both, imageUrl
                    // wins because it is set later.
                    if (jsonArrayObject.has("imageUrl")) {
                        common.setUrl(jsonArrayObject.optString("imageUrl"));
                    }
                    if (jsonArrayObject.has("overlay-image")) {
                        common.setOverlayImage(jsonArrayObject.optString("overlay-image"));
                    }
                    if (jsonArrayObject.has("currency")) {
                        common.setCurrency(getCurrencyDetails(jsonArrayObject.optJSONObject("currency")));
                    }
                    if (jsonArrayObject.has("denomination")) {
                        common.setDenomination(jsonArrayObject.optString("denomination"));
                    }
                    if (jsonArrayObject.has("isd_code")) {
                        common.setIsdCode(jsonArrayObject.optString("isd_code"));
                    }
                    if (jsonArrayObject.has("shipping_country")) {
                        common.setShippingCountry(jsonArrayObject.optString("shipping_country"));
                    }
                    // optBoolean accepts a boolean or the strings true/false in any case; any
                    // other value gives false.
                    if (jsonArrayObject.has("vat_applicable")) {
                        common.setVatApplicable(jsonArrayObject.optBoolean("vat_applicable"));
                    }
                    if (jsonArrayObject.has("vat_number_regex")) {
                        common.setVatRegex(jsonArrayObject.optString("vat_number_regex"));
                    }
                    // Every entry, header or value, gets the app language, recomputed from the
                    // default language each time.
                    common.setAppLanguage(getLanguageInApp(context));
                    arrayList.add(common);
                }
            }
        }
        return arrayList;
    }

    private Title parseTitleDetails(JSONObject jsonObject) {
        Title title = new Title();
        if (jsonObject == null) {
            return title;
        }
        if (jsonObject.has("en")) {
            title.setEn(jsonObject.optString("en"));
        }
        if (jsonObject.has("ar")) {
            title.setAr(jsonObject.optString("ar"));
        }
        return title;
    }

    /**
     * Makes sure the group has a selection. It first looks for a selected entry whose type is in
     * typeArray; if one exists, the list comes back unchanged. Otherwise it marks, ignoring case,
     * every country or cbt_country entry whose country equals the given value and every language
     * entry whose language equals it. Example: if the default language is de, no language entry is
     * selected, so the language pass with en marks the en entry. Null or empty lists are returned
     * as they are.
     */
    private ArrayList<CountryLanguageCommon> setDefaultIfNotFound(String[] typeArray, String country, ArrayList<CountryLanguageCommon> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            boolean isFound = false;
            for (CountryLanguageCommon common : arrayList) {
                if (isSimilarType(typeArray, common.getType())) {
                    if (common.isSelected()) {
                        isFound = common.isSelected();
                        break;
                    }
                }
            }
            if (!isFound) {
                for (CountryLanguageCommon common : arrayList) {
                    if ("country".equalsIgnoreCase(common.getType())
                            || "cbt_country".equalsIgnoreCase(common.getType())) {
                        if (country.equalsIgnoreCase(common.getCountry())) {
                            common.setIsSelected(true);
                        }
                    } else if ("language".equalsIgnoreCase(common.getType())) {
                        if (country.equalsIgnoreCase(common.getLanguage())) {
                            common.setIsSelected(true);
                        }
                    }
                }
            }
        }
        return arrayList;
    }


    /**
     * Parses the sections in the fixed order language, country, cbt_country, so the flat list
     * keeps that order. A section key whose value is not an object gives null from optJSONObject;
     * parseLanguageDetails then returns null, and the section is skipped.
     */
    public void formatData(JSONObject jsonObject, Context context) {
        ArrayList<CountryLanguageCommon> list = new ArrayList<>();
        if (jsonObject.has("language")) {
            JSONObject languageObject = jsonObject.optJSONObject("language");
            ArrayList<CountryLanguageCommon> languageList = parseLanguageDetails(context, "language", languageObject);
            // The language fallback runs on the language entries alone, before they are merged
            // with the country sections.
            languageList = setDefaultIfNotFound(new String[]{"language"}, "en", languageList);
            if (languageList != null) {
                list.addAll(languageList);
            }
        }
        if (jsonObject.has("country")) {
            JSONObject countryObject = jsonObject.optJSONObject("country");
            ArrayList<CountryLanguageCommon> countryList = parseLanguageDetails(context, "country", countryObject);
            if (countryList != null) {
                list.addAll(countryList);
            }
        }
        if (jsonObject.has("cbt_country")) {
            JSONObject cbtCountryObject = jsonObject.optJSONObject("cbt_country");
            ArrayList<CountryLanguageCommon> cbtCountryList = parseLanguageDetails(context, "cbt_country", cbtCountryObject);
            if (cbtCountryList != null) {
                list.addAll(cbtCountryList);
            }
        }

        // The marking happens in place, so the return value is not needed. Because both country
        // types share one check, a selected country entry stops any cbt_country entry from being
        // marked with ae, and the reverse. Language entries whose language equals ae would also be
        // marked by this pass.
        setDefaultIfNotFound(new String[]{"country", "cbt_country"}, "ae", list);

        // The list is stored only after every section has parsed; if parsing throws,
        // getResponseModel replaces the list with an empty one.
        setCountryLanguageCommonArrayList(list);

    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<CountryLanguageCommon> getCountryLanguageCommonArrayList() {
        return countryLanguageCommonArrayList;
    }

    public void setCountryLanguageCommonArrayList(ArrayList<CountryLanguageCommon> countryLanguageCommonArrayList) {
        this.countryLanguageCommonArrayList = countryLanguageCommonArrayList;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean header) {
        isHeader = header;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOverlayImage() {
        return overlayImage;
    }

    public void setOverlayImage(String overlayImage) {
        this.overlayImage = overlayImage;
    }

    public String getShippingCountry() {
        return shippingCountry;
    }

    public void setShippingCountry(String shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVatRegex() {
        return vatRegex;
    }

    public void setVatRegex(String vatRegex) {
        this.vatRegex = vatRegex;
    }

    public boolean isVatApplicable() {
        return isVatApplicable;
    }

    public void setVatApplicable(boolean vatApplicable) {
        isVatApplicable = vatApplicable;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject requestedObj) throws SQException {
        Context context = SqApiManager.getSharedInstance().getContext();
        CountryLanguageCommon languageAndCountry = this;
        try {
            String resStr = (String) response.get("response");

            JSONObject jsonObject = new JSONObject(resStr);
            languageAndCountry.formatData(jsonObject, context);

        } catch (Exception e) {
            languageAndCountry.setCountryLanguageCommonArrayList(new ArrayList<CountryLanguageCommon>());
        }
        return languageAndCountry;
    }

}
