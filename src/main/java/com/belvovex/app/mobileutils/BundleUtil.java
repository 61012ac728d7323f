/*
 * Builds the argument Bundles that route the app to its screens. Every public method returns a
 * Bundle with a byte "pageId" that picks the destination, plus the extras that screen reads.
 * Several methods start from a fragment's own params() factory and only add the page id, so those
 * fragment-specific keys come from the factory. The search and seller routes first turn raw, often
 * URL-encoded deep-link strings into a ProductSearchParam through the private getSearchParam,
 * where the JSON decoding and sort-key mapping happen. The class keeps no state, so its methods
 * can be called in any order on any instance.
 */
package com.belvovex.app.mobileutils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.fragment.brandstores.BrandStoreFragmentMain;
import com.belvovex.app.fragment.home.SubAllCategoryFragment;
import com.belvovex.app.fragment.home.SubCategoryFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.SellerDetailsPagerFragment;
import com.belvovex.app.module.enumerations.SellerPageSelectedTab;
import com.belvovex.businesslayer.model.request.ProductSearchParam;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtil {

    /**
     * To get Bundle for BrowserFragment. Only white-listed links are opened,
     * anything else gets the unrecognized page id.
     */
    public Bundle getBrowserBundle(String link) throws UnsupportedEncodingException {
        Bundle bundle = new Bundle();
        // The target address is the "link" query parameter, which Uri.getQueryParameter returns
        // decoded, or null when the parameter is absent.
        Uri uri = Uri.parse(link);
        String url = uri.getQueryParameter("link");

        // Only a URL that passes UriUtil's whitelist check gets the url and external extras;
        // otherwise the bundle holds only page id -2, so the rejected address is not handed on.
        if (new UriUtil(true, true).isWhiteListedUrl(url)) {
            bundle = new Bundle();
            String external = uri.getQueryParameter("external");
            // A missing or empty external parameter becomes "0", so on this branch "external"
            // always holds a non-empty string.
            if (TextUtils.isEmpty(external)) {
                external = "0";
            }
            bundle.putString("url", url);
            bundle.putString("external", external);
            bundle.putByte("pageId", (byte) 11);
        } else {
            bundle.putByte("pageId", (byte) -2);
        }
        return bundle;
    }

    /**
     * To get Bundle for Cart Fragment
     */
    public Bundle getCartBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 4);
        return bundle;
    }

    /**
     * To get Bundle for Brand Page.
     */
    public Bundle getBrandBundle(String term, String ean) {
        // BrandStoreFragmentMain.params supplies the brand keys and only the page id is added
        // here; the overload below differs only by forwarding fromDeepLink.
        Bundle bundle = BrandStoreFragmentMain.params(term, ean);
        bundle.putByte("pageId", (byte) 9);
        return bundle;
    }

    public Bundle getBrandBundle(String term, String ean, boolean fromDeepLink) {
        Bundle bundle = BrandStoreFragmentMain.params(term, ean, fromDeepLink);
        bundle.putByte("pageId", (byte) 9);
        return bundle;
    }

    /**
     * To get Bundle for All SubCategory
     */
    public Bundle getSubAllCategoryBundle(String catName, int catId, String filter, String catUrl) {
        // SubAllCategoryFragment.params packs the name, id, filter and URL; this method and
        // getSubCategoryBundle differ only in the factory used and the page id, 8 versus 7.
        Bundle bundleArgs = SubAllCategoryFragment.params(catName, catId, filter, catUrl);
        bundleArgs.putByte("pageId", (byte) 8);
        return bundleArgs;
    }

    /**
     * To get Bundle for SubCategory
     */
    public Bundle getSubCategoryBundle(String catName, int catId, String filter, String catUrl) {
        Bundle bundle = SubCategoryFragment.params(catName, catId, filter, catUrl);
        bundle.putByte("pageId", (byte) 7);
        return bundle;
    }

    /**
     * To get new Bundle for ProductList Page.
     */
    public Bundle getSearchBundle(String searchTerm, String attribute, String price, String prop65, String sort, String range, String title, String from, String to, String ean, String showOnly, String seller, String winnerSeller, HashMap<String, String> pAttributeMap) {
        // The raw strings are first normalised into a ProductSearchParam, whose toString() also
        // feeds VipHelper.getVipHelperKey, so the key comes from the same search; title bypasses
        // the param and goes straight to ProductListFragment.params.
        ProductSearchParam productSearchParam = getSearchParam(searchTerm, attribute, price, prop65, sort, range, from, to, ean, showOnly, seller, winnerSeller, pAttributeMap);
        Bundle bundleArgs = ProductListFragment.params(productSearchParam, "", VipHelper.getVipHelperKey(productSearchParam.toString()), title, "");

        bundleArgs.putByte("pageId", (byte) 5);
        return bundleArgs;
    }

    public Bundle getSearchBundle(String searchTerm, String attribute, String price, String prop65, String filter, String range, String title, String from, String to, String ean, String winnerSeller, HashMap<String, String> pAttributeMap) {
        // Shorter overload: filter is forwarded into the sort position, and showOnly and seller
        // are passed as null, so getSearchParam skips setShowOnly.
        return getSearchBundle(searchTerm, attribute, price, prop65, filter, range, title, from, to, ean, null, null, winnerSeller, pAttributeMap);
    }


    public Bundle getAddressBundle(String action, String id) {
        Bundle bundle = new Bundle();
        // Without an action only the page id is set.
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("action", action);

            // An id is read only for an "edit" action in any letter case; a non-numeric id such as
            // "12a" makes Integer.valueOf throw, which is caught, so the bundle keeps its action
            // and page id but has no "idaddress".
            if (action.equalsIgnoreCase("edit") && !TextUtils.isEmpty(id)) {
                try {
                    bundle.putInt("idaddress", Integer.valueOf(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        bundle.putByte("pageId", (byte) 16);
        return bundle;
    }


    public Bundle getTrackOrderBundle(String orderId) {
        Bundle bundle = new Bundle();
        // The order id is stored as given, null included, under the upper-case key ORDERID.
        bundle.putString("ORDERID", orderId);
        bundle.putByte("pageId", (byte) 10);
        return bundle;
    }

    /**
     * To get Bundle for Auth Portal
     */
    public Bundle getAuthPortalBundle(String email) {
        Bundle bundleArgs = new Bundle();
        bundleArgs.putByte("pageId", (byte) 19);
        // The email is optional: a null or empty one leaves only page id 19, the same id
        // getLoginBundle uses.
        if (!TextUtils.isEmpty(email)) {
            bundleArgs.putString("email", email);
        }
        return bundleArgs;
    }

    /**
     * To get Bundle for Account Fragment
     */
    public Bundle getAccountBundle() {
        Bundle bundleArgs = new Bundle();
        bundleArgs.putByte("pageId", (byte) 2);
        return bundleArgs;
    }

    public Bundle getAppStoreBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 12);
        return bundle;
    }

    /**
     * To get Bundle for Default State
     */
    public Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        // Unlike getHomeBundle, which uses page id 1, the default bundle uses -1 and also sets
        // isHome to true.
        bundle.putByte("pageId", (byte) -1);
        bundle.putBoolean("isHome", true);
        return bundle;
    }

    /**
     * To get Bundle for Home
     */
    public Bundle getHomeBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 1);
        return bundle;
    }

    public Bundle getTrackOrderList() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 29);
        return bundle;
    }

    public Bundle getRateExperienceBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 30);
        return bundle;
    }

    public Bundle getWishlistBundle(String groupLabelId) {
        Bundle bundle = new Bundle();
        // Long.parseLong is not guarded, so a non-numeric group id throws NumberFormatException to
        // the caller; a null or empty id just leaves out "groupId".
        if (!TextUtils.isEmpty(groupLabelId)) {
            bundle.putLong("groupId", Long.parseLong(groupLabelId));
        }
        bundle.putByte("pageId", (byte) 14);
        return bundle;
    }

    public Bundle getAppboyNewFeedBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 13);
        return bundle;
    }

    public Bundle getDODFashionBundle(String type, String title, String id) {
        Bundle bundle = new Bundle();
        // All three strings are stored as given, null included, under the dodf_ keys.
        bundle.putString("dodf_type", type);
        bundle.putString("dodf_title", title);
        bundle.putString("dodf_id", id);

        bundle.putByte("pageId", (byte) 15);
        return bundle;
    }

    public Bundle getCheckoutBundle(String frcl, String actionFlagg) {
        Bundle bundle = new Bundle();
        // Uses the same page id 4 as getCartBundle; the two bundles differ only in isDeeplink and
        // the optional CHECKOUT and frcl strings.
        bundle.putByte("pageId", (byte) 4);
        if (!TextUtils.isEmpty(actionFlagg)) {
            bundle.putString("CHECKOUT", actionFlagg);
        }
        if (!TextUtils.isEmpty(frcl)) {
            bundle.putString("frcl", frcl);
        }
        bundle.putBoolean("isDeeplink", true);
        return bundle;
    }

    /**
     * To get Bundle for Curation Fragment
     */
    public Bundle getCurationBundle(HashMap<String, String> map) {
        Bundle bundle = new Bundle();
        // A null map is left out, so KEY_CURATION_MAP_DATA may be missing from the bundle; the
        // same rule holds for the fashion and login maps below.
        if (map != null) {
            bundle.putSerializable("KEY_CURATION_MAP_DATA", map);
        }
        bundle.putByte("pageId", (byte) 17);
        return bundle;
    }

    /**
     * To get Bundle for the new Fashion page
     */
    public Bundle getNewFashionBundle(HashMap<String, String> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            bundle.putSerializable("KEY_FASHION_MAP_DATA", map);
        }
        bundle.putByte("pageId", (byte) 18);
        return bundle;
    }

    /**
     * To get Bundle for Login Fragment
     */
    public Bundle getLoginBundle(HashMap<String, String> loginData) {
        Bundle bundle = new Bundle();
        if (loginData != null) {
            bundle.putSerializable("loginData", loginData);
        }
        bundle.putByte("pageId", (byte) 19);
        return bundle;
    }

    public Bundle getRecommendationBundle(String brand, String affectedTypes) {
        Bundle bundle = new Bundle();
        bundle.putString("brand", brand);
        bundle.putString("types", affectedTypes);
        // filterOff is always true for this route, while brand and types are stored even when
        // null.
        bundle.putBoolean("filterOff", true);
        bundle.putByte("pageId", (byte) 34);
        return bundle;
    }

    public Bundle getItemDetailBundle(long itemId) {
        Bundle bundle = new Bundle();
        // The three item-detail builders store the same long "itemId" and differ only in page id:
        // 6 here, 22 for the seller variant and 21 for all offers.
        bundle.putLong("itemId", itemId);
        bundle.putByte("pageId", (byte) 6);
        return bundle;
    }

    public Bundle getItemDetailFromSellerBundle(long itemId) {
        Bundle bundle = new Bundle();
        bundle.putLong("itemId", itemId);
        bundle.putByte("pageId", (byte) 22);
        return bundle;
    }

    public Bundle getItemDetailAllOfferBundle(long itemId) {
        Bundle bundle = new Bundle();
        bundle.putLong("itemId", itemId);
        bundle.putByte("pageId", (byte) 21);
        return bundle;
    }

    public Bundle getItemDetailBundleByOfferId(String offerId) {
        Bundle bundle = new Bundle();
        bundle.putString("offerId", offerId);
        bundle.putByte("pageId", (byte) 26);
        return bundle;
    }

    public Bundle getPriceDropBundle(String eventLabel) {
        Bundle bundle = new Bundle();
        // The event label goes under "itemId" as a String, while the item-detail bundles store a
        // long under that key, so a reader of this page must use getString.
        bundle.putString("itemId", eventLabel);
        bundle.putByte("pageId", (byte) 36);
        return bundle;
    }

    public Bundle getBuyItAgainBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 35);
        return bundle;
    }

    public Bundle getBrowseHistoryBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 33);
        return bundle;
    }

    public Bundle getAllCategoriesBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 31);
        return bundle;
    }

    public Bundle getUnrecognizedWebUrlBundle(String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 32);
        // The unmatched address is passed on unchanged under UnrecognizedWebUrl_key.
        bundle.putString("UnrecognizedWebUrl_key", webUrl);
        return bundle;
    }

    /**
     * To get Bundle for SellerPage
     */
    public Bundle getSellerBundle(String term, String attributes, String filter, String seller,
                                  String sort, String priceRange, String priceRangeMin,
                                  String priceRangeMax, String ean, String winnerSeller,
                                  HashMap<String, String> pAttributeMap) {

        // Arguments line up one to one with getSearchParam's parameters, and the showOnly and
        // isMshopQS slots are null, so seller pages never get a showOnly filter.
        ProductSearchParam productSearchParam = getSearchParam(term, attributes,
                filter, seller, sort, priceRange, priceRangeMin, priceRangeMax,
                ean, null, null, winnerSeller, pAttributeMap);

        // The seller object carries only a name, taken from the same seller string that
        // getSearchParam sets on the search param.
        ProductOfferSeller productOfferSeller = new ProductOfferSeller();
        productOfferSeller.setName(seller);

        // The seller pager opens on the ITEMS_FROM_SELLER tab with the prepared search.
        Bundle bundleArgs = SellerDetailsPagerFragment.params(productOfferSeller,
                SellerPageSelectedTab.ITEMS_FROM_SELLER, productSearchParam);

        bundleArgs.putByte("pageId", (byte) 20);
        return bundleArgs;
    }

    /**
     * Each null or empty input leaves its field unset. JSON or encoding failures in attributes or
     * priceRange are printed and swallowed, and the rest of the param is still filled; a failed
     * price range may leave only its start set.
     */
    private ProductSearchParam getSearchParam(String term, String attributes, String filter, String seller,
                                              String sort, String priceRange, String priceRangeMin,
                                              String priceRangeMax, String ean, String showOnly, String isMshopQS,
                                              String winnerSeller, HashMap<String, String> pAttributeMap) {

        ProductSearchParam productSearchParam = new ProductSearchParam();

        if (!TextUtils.isEmpty(winnerSeller)) {
            productSearchParam.setWinnerSeller(winnerSeller);
        }

        // Decoded attributes take precedence, and pAttributeMap is used only when attributes is
        // empty; if attributes is present but malformed, neither one is applied.
        if (!TextUtils.isEmpty(attributes)) {
            try {
                String strData = URLDecoder.decode(attributes, "UTF-8");
                JSONArray arr = new JSONArray(strData);
                HashMap<String, String> attributesMap = new HashMap<>();

                // Each element needs both "label" and "value", or getString throws. Because
                // setAttribute runs only after the loop, one bad element drops the whole map.
                // Later elements with the same value overwrite earlier ones.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    if (jsonObject != null) {

                        // Worked example: {"label":"Red|Blue","value":"color"} gives the map entry
                        // "attribute_filter_color" -> "Red%2CBlue", because pipes become commas
                        // and URLEncoder then encodes the comma.
                        String key = jsonObject.getString("label");
                        if (!TextUtils.isEmpty(key)) {
                            if (key.contains("|")) {
                                key = key.replaceAll("\\|", ",");
                            }
                            if (key.contains("\\|")) {
                                key = key.replaceAll("\\|", ",");
                            }
                            key = URLEncoder.encode(key, "UTF-8");
                            String value = jsonObject.getString("value");
                            // Values that already carry the prefix are kept as they are, so
                            // "attribute_filter_size" is not prefixed twice.
                            if (!value.startsWith("attribute_filter_")) {
                                value = "attribute_filter_" + value;
                            }
                            attributesMap.put(value, key);
                        }
                    }
                }

                productSearchParam.setAttribute(attributesMap);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (pAttributeMap != null && !pAttributeMap.isEmpty()) {
            productSearchParam.setAttribute(pAttributeMap);
        }

        // priceRange is URL-encoded JSON with optional string fields start and end;
        // {"start":"10","end":"50"} gives 10.0 to 50.0. The catch-all also absorbs a
        // NumberFormatException from a non-numeric bound.
        if (!TextUtils.isEmpty(priceRange)) {
            try {
                String decodedPriceRange = URLDecoder.decode(priceRange, "UTF-8");
                JSONObject priceJson = new JSONObject(decodedPriceRange);
                if (priceJson.has("start"))
                    productSearchParam.setPriceRangeFrom(Float.parseFloat(priceJson.getString("start")));
                if (priceJson.has("end"))
                    productSearchParam.setPriceRangeTo(Float.parseFloat(priceJson.getString("end")));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(term)) {
            productSearchParam.setSearchTerm(term);
        }
        if (!TextUtils.isEmpty(filter)) {
            productSearchParam.setType(filter);
        }
        if (!TextUtils.isEmpty(seller)) {
            productSearchParam.setSeller(seller);
        }

        // Map deep-link sort keys to the API sort values; unknown keys pass through
        if (!TextUtils.isEmpty(sort)) {
            // Matching ignores case, so "CP_ASC" becomes "price_asc", while an unmapped key keeps
            // its original case.
            if (sort.equalsIgnoreCase("cp_asc")) {
                sort = "price_asc";
            } else if (sort.equalsIgnoreCase("cp_desc")) {
                sort = "price_desc";
            } else if (sort.equalsIgnoreCase("bm")) {
                sort = "bestmatch_asc";
            } else if (sort.equalsIgnoreCase("ir_desc")) {
                sort = "rate_desc";
            } else if (sort.equalsIgnoreCase("sr")) {
                sort = "rank_desc";
            }
            productSearchParam.setSort(sort);
        }

        // This runs after the JSON priceRange, so an explicit min or max overrides its start or
        // end. Unlike that block, a non-numeric value here is not caught, and Float.valueOf throws
        // NumberFormatException to the caller.
        if (!TextUtils.isEmpty(priceRangeMin)) {
            productSearchParam.setPriceRangeFrom(Float.valueOf(priceRangeMin));
        }
        if (!TextUtils.isEmpty(priceRangeMax)) {
            productSearchParam.setPriceRangeTo(Float.valueOf(priceRangeMax));
        }
        if (!TextUtils.isEmpty(ean)) {
            productSearchParam.setEan(ean);
        }
        if (!TextUtils.isEmpty(showOnly)) {
            productSearchParam.setShowOnly(showOnly);
        }
        return productSearchParam;
    }

    public Bundle getCPCBundle(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        // typeId is stored even when null or empty, unlike the optional extras elsewhere.
        bundle.putByte("pageId", (byte) 37);
        return bundle;
    }

    public Bundle getMarketPlace() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 39);
        return bundle;
    }

    public Bundle getMshopAppDownload(String qs) {
        Bundle bundle = new Bundle();
        // The qs value goes under "id" only when it is non-empty.
        if (!TextUtils.isEmpty(qs)) {
            bundle.putString("id", qs);
        }
        bundle.putByte("pageId", (byte) 40);
        return bundle;
    }

    /**
     * The three Gold bundles carry only a page id: 24 for the account, 23 for payment and 25 for
     * subscription info.
     */
    public Bundle getSouqGoldAccountBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 24);
        return bundle;
    }

    public Bundle getSouqGoldPaymentBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 23);
        return bundle;
    }

    public Bundle getSouqGoldSubscriptionInfoBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("pageId", (byte) 25);
        return bundle;
    }
}
