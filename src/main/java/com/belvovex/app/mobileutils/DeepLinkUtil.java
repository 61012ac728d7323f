/*
 * Turns an incoming link into a launch Bundle that names the screen to open and carries its
 * arguments. getLaunchBundle accepts only a VIEW intent with data, passes the data string to
 * getLaunchModule, and adds a referrer flag. getLaunchModule sorts the link into app-link web
 * URLs, deals-host URLs, fashion-host URLs or custom-scheme links. Each kind goes to its own
 * private parser or to a switch on the first path segment, and BundleUtil builds the actual
 * bundle. Most links that reach the end of getLaunchModule get source keys stamped and affiliate
 * handling started. Their page id is then replaced by the cutover page when cutover is on and the
 * page is not in the enabled list.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.utils.AffiliatesUtil;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no parsing state between calls: each parse builds its own BundleUtil and locals, so
 * getLaunchModule can also be called directly with a raw link string.
 */
public class DeepLinkUtil {
    /**
     * Page ids travel in the launch bundle under the pageId key; getLaunchModule reads that byte
     * back to decide whether the cutover page replaces it.
     */
    public static final byte PAGE_TYPE_HOME = 1;
    public static final byte PAGE_TYPE_ITEM_DETAIL = 6;
    public static final byte PAGE_TYPE_SEARCH = 5;
    public static final byte PAGE_TYPE_ACCOUNT = 2;
    public static final byte PAGE_TYPE_CHECKOUT = 4;
    public static final byte PAGE_WEBVIEW = 11;
    /**
     * PAGE_DEFAULT, PAGE_NOPAGE and PAGE_IGNORE are the only negative ids here, which keeps them
     * apart from every real screen id.
     */
    public static final byte PAGE_DEFAULT = -1;
    public static final byte PAGE_APPBOY_NEWS_FEED = 13;
    public static final byte PAGE_TYPE_CATEGORY_MAIN = 7;
    public static final byte PAGE_TYPE_CATEGORY_ALL = 8;
    public static final byte PAGE_TYPE_BRAND = 9;
    public static final byte PAGE_NOPAGE = -2;
    public static final byte PAGE_TYPE_DEALS = 3;
    public static final byte PAGE_TYPE_WISHLIST = 14;
    public static final byte PAGE_TYPE_DODF = 15;
    public static final byte PAGE_TYPE_LIST_ADDRESS = 16;
    public static final byte PAGE_TYPE_CURATION = 17;
    public static final byte PAGE_TYPE_NEW_FASHION = 18;
    public static final byte PAGE_TYPE_LOGIN = 19;
    public static final byte PAGE_TYPE_SELLER = 20;
    public static final byte PAGE_TYPE_ITEM_ALLOFFERS = 21;
    public static final byte PAGE_TYPE_ITEM_MOREFROMSELLERS = 22;
    public static final byte PAGE_TYPE_SOUQ_GOLD_PAYMENT = 23;
    public static final byte PAGE_TYPE_SOUQ_GOLD_ACCOUNT = 24;
    public static final byte PAGE_TYPE_SOUQ_GOLD_INFO = 25;
    public static final byte PAGE_TYPE_VUP = 26;
    public static final byte PAGE_TRACK_ORDER=10;
    public static final byte PAGE_TRACK_ORDER_LIST=29;
    public static final byte PAGE_APPSTORE_PAGE=12;
    public static final byte PAGE_TYPE_RATE_EXPERIENCE=30;
    public static final byte PAGE_TYPE_ALL_CATEGORIES = 31;
    public static final byte PAGE_TYPE_UNRECOGNIZED_WEB_URL = 32;
    public static final byte PAGE_IGNORE = -3;

    public static final byte PAGE_TYPE_BROWSE_HISTORY = 33;
    public static final byte PAGE_TYPE_RECOMMENDATION = 34;
    public static final byte PAGE_TYPE_BUY_IT_AGAIN = 35;
    public static final byte PAGE_TYPE_PRICE_DROP = 36;
    public static final byte PAGE_TYPE_CPC = 37;

    // page type used when deeplinks are stopped during the cutover
    public static final byte PAGE_TYPE_CBT_CUTOVER = 38;
    public static final byte PAGE_TYPE_MARKET_PLACE = 39;
    public static final byte PAGE_TYPE_MSHOP_APP_DOWNLOAD = 40;

    /**
     * Page ids that keep their own screen while cutover is active. Every other id, including a
     * bundle with no pageId at all (getByte then returns 0), is redirected to
     * PAGE_TYPE_CBT_CUTOVER. This array is public static and not final, so it is shared by all
     * instances.
     */
    public static Byte[] Enabled_Deeplink__Cutover = {
            DeepLinkUtil.PAGE_TRACK_ORDER_LIST,
            DeepLinkUtil.PAGE_TYPE_LOGIN,
            DeepLinkUtil.PAGE_WEBVIEW,
            DeepLinkUtil.PAGE_APPSTORE_PAGE,
            DeepLinkUtil.PAGE_TRACK_ORDER,
            DeepLinkUtil.PAGE_TYPE_ACCOUNT,
            DeepLinkUtil.PAGE_TYPE_MARKET_PLACE,
            DeepLinkUtil.PAGE_TYPE_MSHOP_APP_DOWNLOAD };

    /**
     * The bundle key under which every launch bundle stores its page id byte.
     */
    public static final String pageId = "pageId";

    /**
     * Values of the first path segment after the custom-scheme prefix. getLaunchModule switches on
     * them with exact, case-sensitive string matching.
     */
    public static final String ADDRESS = "address";
    public static final String CART = "cart";
    public static final String MARKET_PLACE = "marketplace";
    public static final String CURATION = "curation";
    public static final String SEARCH = "search";
    public static final String SEARCH_ADVANCE = "search_advance";
    public static final String SEARCH_ADV = "searchAdv";
    public static final String BRAND = "brand";
    public static final String SELLER="seller";
    public static final String ORDER="order";
    public static final String HOME="home";
    public static final String ITEM="item";
    public static final String YOURS = "yours";
    public static final String RATE = "rate";

    public static final String UNIT = "unit";
    public static final String LOGIN = "login";
    public static final String CATEGORY="category";
    public static final String ACCOUNT_PAGE = "accountPage";
    public static final String SOUQ_FASHION = "souqfashion";
    public static final String CPC = "cpc";


    // Deep link Constants
    public static final String HTTP_APPLINK_URL="((http://)|(https://))((www.)|(uae.)|(saudi.)|(egypt.)|(kuwait.)|(ssl.)|)souq.com/((ae)|(kw)|(eg)|(sa))-((en)|(ar))/";

    /**
     * Matches the deals-host scheme, host and locale prefix. getLaunchModule removes this prefix
     * with replaceFirst before handing the rest to getLaunchBundleFromHTTPDeal.
     */
    public static final String HTTP_APPLINK_DEAL_URL="((http://)|(https://))deals.souq.com/((ae)|(kw)|(eg)|(sa))-((en)|(ar))/";

    public static final String VIDEO_PLAY="play";
    public static final String PROGRAMS = "programs";
    public static final String APP_STORE = "app-store";
    public static final String NEWS="news";
    public static final String WEB="web";
    public static final String WISHLIST="wishlist";
    public static final String DEEPLINK_ANDROID_URL = "android-app://com.belvovex.app/souq/mobile/";
    public static final String DEEPLINK_SOUQ_URL = "souq://mobile/";
    public static final String MSHOP_APP = "mshop";
    public static final String DEEPLINK_DESTINATION = "deeplink_dest";

    public static final String ALL_CATEGORIES = "all-categories";
    public static final String DEAL_CAMPAIGN = "deal-campaign";

    /**
     * Assigned by getLaunchBundle on each accepted intent.
     */
    public Context mContext;

    /**
     * Callers check getAction for null first, because equals is called on the action directly.
     */
    private boolean verifyIntent(final Intent intent) {
        if (intent != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            return true;
        }
        return false;
    }
    /**
     * Returns null for a null intent, a missing action or data, or any action other than VIEW.
     * Otherwise it returns the bundle from getLaunchModule.
     */
    public Bundle getLaunchBundle(final Intent oIntent, Context context){

        if (oIntent != null && oIntent.getAction() != null && oIntent.getData()!=null && verifyIntent(oIntent)){

            mContext = context;
            HashMap<String, String> queryParams= new HashMap<>();
            Uri oUri= oIntent.getData();
            String uri = oUri.toString();

            // Every query parameter of the data URI is collected, but only the presence of
            // "referrer" is used below.
            for(String query : oUri.getQueryParameterNames()){
                queryParams.put(query,  oUri.getQueryParameter(query));
            }

            // uri comes from Uri.toString, so the deep_uri extra is read only when that string is
            // null.
            String localData = (uri == null ? oIntent.getStringExtra("deep_uri") : uri);

            Bundle oBundle = getLaunchModule(localData);


            // Only the key's presence matters: "?referrer=" with an empty value still sets the
            // flag to true.
            if(queryParams.containsKey("referrer")){
                oBundle.putBoolean("referrer",true);
            }


            return oBundle;

        }else{
            return null;
        }

    }

    /**
     * Parsing errors inside the try leave oBundle as whatever was last assigned, usually the empty
     * Bundle from the start. They also reset strScheme to strFallback, so deep_uri still records
     * the link. Web links on unknown hosts fall through every branch and also end with an empty
     * bundle.
     */
    public Bundle getLaunchModule(String strUrl){

        Bundle oBundle = new Bundle();
        // strUri keeps the trimmed but undecoded link for uri_campaign and the web case.
        // originalUrl and strScheme hold the percent-decoded form.
        String strUri ="";
        String originalUrl="";
        String strScheme = "";
        // value reported as deep_uri when parsing fails
        String strFallback = strUrl;

        try {

            BundleUtil util = new BundleUtil();

            // A null strUrl throws here. The catch then sets strScheme to null, so the deep_* keys
            // below are skipped.
            strUri = strUrl.trim();
            strScheme= Uri.decode(strUrl.trim());
            originalUrl = strScheme;
            strFallback = strScheme;

            if (strScheme.startsWith("http://")
                    || strScheme.startsWith("https://")) {

                // Both patterns are compiled case-insensitively for find. The later replaceFirst
                // calls use the plain string as a case-sensitive regex.
                Pattern appLinkPattern = Pattern.compile(HTTP_APPLINK_URL, Pattern.CASE_INSENSITIVE);
                Pattern dealPattern = Pattern.compile(HTTP_APPLINK_DEAL_URL, Pattern.CASE_INSENSITIVE);

                if (appLinkPattern.matcher(originalUrl).find()) {
                    // The locale prefix is stripped so that getLaunchBundleFromHTTP sees only the
                    // path, e.g. "phone-123/i". originalUrl is passed as well for the
                    // unrecognized-URL fallback.
                    oBundle = getLaunchBundleFromHTTP(originalUrl.replaceFirst(HTTP_APPLINK_URL, ""), originalUrl);
                } else if (originalUrl.startsWith("http://deals.belvovex.com")
                        || originalUrl.startsWith("https://deals.belvovex.com")) {
                    // The query is cut off before matching, so "…/c/9?src=x" is parsed as "…/c/9".
                    strScheme = originalUrl.contains("?") ? originalUrl.substring(0, originalUrl.indexOf("?")) : originalUrl;
                    try {
                        if (dealPattern.matcher(strScheme).find()) {
                            oBundle = getLaunchBundleFromHTTPDeal(strScheme.replaceFirst(HTTP_APPLINK_DEAL_URL, ""));
                        } else {
                            // This returns straight away, so this path gets no deep_source,
                            // deep_uri or uri_campaign keys, no affiliate calls and no cutover
                            // check.
                            return getOldBundle(Uri.parse(strScheme).getPath());
                        }
                    } catch (Exception e) {
                        // Any failure in the deal parsers gives an empty bundle, and processing
                        // continues to the key stamping below.
                        oBundle = new Bundle();
                    }
                } else if (originalUrl.startsWith("http://fashion.belvovex.com")
                        || originalUrl.startsWith("https://fashion.belvovex.com")) {
                    try {
                        oBundle = getLaunchBundleFromHTTPFashion(originalUrl);
                    } catch (Exception e) {
                        oBundle = new Bundle();
                    }
                }

            } else if (strScheme.contains("souq://mobile/")
                    || strScheme.contains(DEEPLINK_ANDROID_URL)) {

                //get destination path
                String strDestination = (strScheme.contains("souq://mobile/") || strScheme
                        .contains(DEEPLINK_ANDROID_URL)) ? (strScheme
                        .contains("souq://mobile/") ? strScheme.replace("souq://mobile/",
                        "") : (strScheme.contains(DEEPLINK_ANDROID_URL) ? strScheme
                        .replace(DEEPLINK_ANDROID_URL, "") : "")) : "";

                //make url for souq site
                String souqUrl = "https://www.belvovex.com/" + strDestination;
                // souqUrl is built only so that Uri can parse the query parameters of the custom
                // link, e.g. "cart?frcl=1" gives the frcl value "1".
                Uri uri = Uri.parse(souqUrl);


                String queryPart = strScheme.contains("?") ? strScheme.subSequence(0,
                        strScheme.indexOf("?")) + "" : strScheme;

                String souqUriScheme = queryPart.contains("souq://mobile/") ? queryPart.replace("souq://mobile/", "") : (queryPart.contains(DEEPLINK_ANDROID_URL) ? queryPart.replace(DEEPLINK_ANDROID_URL, "") : "");

                // From here on, a failure reports only the prefix-free path as deep_uri, not the
                // full link.
                strFallback = souqUriScheme;

                String[] params= souqUriScheme.split("/");
                String pattern = (params[0]!= null ?params[0] : "");

                switch (pattern){
                    case SEARCH :
                        // The second path segment is used as both the query and the display text,
                        // e.g. "search/shoes" searches "shoes".
                        String search=(params.length>1 && params[1]!=null ? params[1] : "");
                        oBundle= util.getSearchBundle(search, "", "", "","","",search, "", "", "", "", null);
                        break;
                    case ITEM :
                        String itemid=  (params.length>1 && params[1]!=null ? params[1] : "");
                        if(!TextUtils.isEmpty(itemid)){
                            // A non-numeric id such as "item/abc" throws NumberFormatException.
                            // The outer catch then leaves the empty bundle with deep_uri
                            // "item/abc".
                            oBundle= util.getItemDetailBundle(Long.parseLong(itemid));
                        }
                        break;
                    case SEARCH_ADVANCE :
                        oBundle= util.getSearchBundle("", "", "", "", "", "", "", "", "", "", "", null);
                        break;
                    case ACCOUNT_PAGE :
                        oBundle=util.getAccountBundle();
                        break;
                    case CART :
                        // frcl and checkout are passed through as raw strings, or null when
                        // absent.
                        String isFrcl=uri.getQueryParameter("frcl");
                        String isCheckout=uri.getQueryParameter("checkout");
                        oBundle=util.getCheckoutBundle(isFrcl, isCheckout);
                        break;

                    case HOME :
                        oBundle=util.getHomeBundle();
                        break;

                    case CATEGORY :
                        String type=uri.getQueryParameter("type");
                        String id=uri.getQueryParameter("categoryId");
                        String name =uri.getQueryParameter("categoryName");
                        String cmsName =uri.getQueryParameter("cmsName");
                        // A cmsName of "SouqFashion", in any case, opens the fashion screen with
                        // no parameters and ignores the category parameters.
                        if(cmsName !=null && cmsName.equalsIgnoreCase("SouqFashion")){
                            oBundle = util.getNewFashionBundle(null);
                        }else{
                            // A missing categoryId falls back to 1. A non-numeric one throws, and
                            // the outer catch handles it.
                            int categoryId = id != null ? Integer.parseInt(id) : 1;
                            String langCountryCode=uri.getQueryParameter("co");
                            String languageCode=uri.getQueryParameter("ln");
                            // type "all" selects the all-subcategories screen, and name and
                            // cmsName are not passed to it.
                            if(type != null && type.equals("all")){
                                oBundle= util.getSubAllCategoryBundle("",categoryId,"","");
                            }else {
                                oBundle= util.getSubCategoryBundle(name,categoryId,cmsName,"");
                            }
                        }

                        break;

                    case BRAND : {
                        String sellerCode = uri.getQueryParameter("seller");
                        String sellerName = uri.getQueryParameter("display_name");
                        int inPlaceCart = 0;
                        try {
                             // A missing or non-numeric in_place_cart makes parseInt throw. The
                             // catch keeps 0, so the flash cart is off unless the value is exactly
                             // 1.
                             inPlaceCart = Integer.parseInt(uri.getQueryParameter("in_place_cart"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        boolean isFlashCart = inPlaceCart == 1;
                        oBundle = util.getBrandBundle(sellerCode,sellerName,isFlashCart);
                        break;
                    }

                    case SEARCH_ADV :

                        //Advance search pattern
                        String itemName=uri.getQueryParameter("q");
                        String type1=uri.getQueryParameter("t");
                        String sellerCode=uri.getQueryParameter("seller");
                        String priceStr=uri.getQueryParameter("sort");
                        // getSearchAttributes returns the "a" query value, or null when it is
                        // absent.
                        String searchAttr=getSearchAttributes(uri);
                        String campaign=uri.getQueryParameter("cp");
                        String ean=uri.getQueryParameter("ean");
                        String flashDeals=uri.getQueryParameter("gef");
                       String flashItem="";
                        try {
                            flashItem = uri.getQueryParameter("ws");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        StringBuilder showOnly = new StringBuilder();
                        try {
                            // gef is expected to be a JSON object. For example
                            // {"show_only":["fbs","bundle"]} builds ",fbs,bundle", and showOnly
                            // then trims that to "fbs,bundle". Invalid JSON leaves the builder
                            // empty.
                            if(!TextUtils.isEmpty(flashDeals)){
                                JSONObject jsonObject = new JSONObject(flashDeals);
                                JSONArray jsonArray = jsonObject.optJSONArray("show_only");
                                if(jsonArray != null)
                                    for(int i=0;i<jsonArray.length();i++) {
                                        showOnly.append(",");
                                        showOnly.append(jsonArray.optString(i));
                                    }
                            }

                        }catch(Exception e) {
                            // a malformed filter is ignored
                        }
                        oBundle=util.getSearchBundle(itemName, searchAttr, type1, sellerCode,priceStr,
                                campaign,"","","",ean, showOnly(showOnly), souqUriScheme, flashItem, null);
                        break;
                    case APP_STORE :
                        oBundle=util.getAppStoreBundle();
                        break;
                    case NEWS :
                        oBundle=util.getAppboyNewFeedBundle();
                        break;
                    case LOGIN:
                        // splitQuery gets the whole decoded link and keeps only the part after
                        // "?", so login parameters arrive undecoded and unescaped.
                        oBundle=util.getLoginBundle(splitQuery(strScheme));
                        break;
                    case  WEB:
                        try {
                            // The link is read from the undecoded uri where it has one, so the
                            // link's own encoded query stays in it.
                            oBundle=util.getBrowserBundle(Uri.parse(strUri).getQueryParameter("link") != null ? strUri : souqUrl);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // An orderId opens that order's tracking. Without one, the order list opens.
                    case ORDER:
                        String param=uri.getQueryParameter("orderId");
                        if(!TextUtils.isEmpty(param)){
                            oBundle=util.getTrackOrderBundle(param);
                        }else{
                            oBundle=util.getTrackOrderList();
                        }
                        break;
                    case WISHLIST:
                        // A non-empty groupId opens that list. Otherwise the wishlist opens
                        // without a list id.
                        String unitId=uri.getQueryParameter("groupId");
                        if(!TextUtils.isEmpty(unitId)){
                            oBundle=util.getWishlistBundle(unitId);
                        }else {
                            oBundle=util.getWishlistBundle(null);
                        }
                        break;
                    case DEAL_CAMPAIGN:
                        String dodType=uri.getQueryParameter("type");
                        String dodId=uri.getQueryParameter("campaignId");
                        String dodName =uri.getQueryParameter("title");
                        oBundle = util.getDODFashionBundle(dodType,dodName,dodId);
                        break;

                    case ADDRESS:
                        oBundle = util.getAddressBundle(uri.getQueryParameter("action"),uri.getQueryParameter("id_customer_address"));
                        break;

                    case CURATION :
                        // Curation and fashion take their raw query pairs from splitQuery instead
                        // of Uri parsing.
                        oBundle = util.getCurationBundle(splitQuery(strScheme));
                        break;

                    case SOUQ_FASHION:
                        oBundle= util.getNewFashionBundle(splitQuery(strScheme));
                        break;

                    case UNIT :
                        oBundle = util.getItemDetailBundleByOfferId(uri.getQueryParameter("offer_id"));
                        break;
                    case RATE :
                        oBundle  =util.getRateExperienceBundle();
                        break;
                    case PROGRAMS:
                        // Only code "GLD" (any case) with page "payment", "account" or "info"
                        // picks a screen. Any other combination leaves the empty bundle.
                        String code = uri.getQueryParameter("code");
                        String page = uri.getQueryParameter("page");
                        if (!TextUtils.isEmpty(page)
                                && !TextUtils.isEmpty(code)
                                && code.equalsIgnoreCase("GLD")) {

                            if (page.equalsIgnoreCase("payment")) {
                                oBundle = util.getSouqGoldPaymentBundle();

                            } else if (page.equalsIgnoreCase("account")) {
                                oBundle = util.getSouqGoldAccountBundle();

                            } else if (page.equalsIgnoreCase("info")) {
                                oBundle = util.getSouqGoldSubscriptionInfoBundle();

                            }
                        }
                        break;
                    case ALL_CATEGORIES :
                        oBundle=util.getAllCategoriesBundle();
                        break;
                    case YOURS:
                        // A missing "m" parameter gives null, and the equalsIgnoreCase call then
                        // throws into the outer catch, which leaves an empty bundle. An unknown
                        // module also leaves it empty.
                        String module = uri.getQueryParameter("m");
                        if (module.equalsIgnoreCase("recommendation")) {
                            oBundle = util.getRecommendationBundle(uri.getQueryParameter("brand"), uri.getQueryParameter("type"));
                        } else if (module.equalsIgnoreCase("browsehistory")) {
                            oBundle = util.getBrowseHistoryBundle();
                        } else if (module.equalsIgnoreCase("buyitagain")) {
                            oBundle = util.getBuyItAgainBundle();
                        } else if (module.equalsIgnoreCase("price")) {
                            oBundle = util.getPriceDropBundle(uri.getQueryParameter("itemId"));
                        }
                        break;
                    case CPC :
                        String typeId=uri.getQueryParameter("typeId");
                        // Without a typeId the bundle stays empty.
                        if(!TextUtils.isEmpty(typeId)){
                            oBundle = util.getCPCBundle(typeId);
                        }
                        break;
                    case SELLER : {
                        String sellerQuery = uri.getQueryParameter("q");
                        String sellerType = uri.getQueryParameter("t");
                        String sellerId = uri.getQueryParameter("seller");
                        String sellerSort = uri.getQueryParameter("sort");
                        // The seller screen reuses the advanced-search parameter names: q, t,
                        // seller, sort, cp, ean, and "a" via getSearchAttributes.
                        oBundle = util.getSellerBundle(sellerQuery, getSearchAttributes(uri), sellerType, sellerId,
                                sellerSort, uri.getQueryParameter("cp"), "", "", uri.getQueryParameter("ean"), "", null);
                        break;
                    }
                    case MARKET_PLACE:
                        oBundle = util.getMarketPlace();
                        break;
                    case MSHOP_APP:
                        // The "p" value is passed through unchanged to the download bundle.
                        String mobileAppInfo = uri.getQueryParameter("p");
                        oBundle = util.getMshopAppDownload(mobileAppInfo);
                        break;
                    default :
                        break;

                }

                // deep_uri keeps only the path after the scheme
                strScheme = souqUriScheme;

            }

        }catch (Exception e) {
            e.printStackTrace();
            strScheme=strFallback;
        }


        // deep_source is the decoded link, deep_uri is the prefix-free path for custom links or
        // the decoded link otherwise, and uri_campaign is the raw trimmed input. Affiliate checks
        // run on the decoded link.
        if(oBundle!=null && strScheme!=null)
        try {
            oBundle.putString("deep_source",  originalUrl);
            oBundle.putString("deep_uri",  strScheme);
            oBundle.putString("uri_campaign",  strUri);
            isAffiliatesEligible(originalUrl);
            isAffIdentAvailable(originalUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        /* pages not enabled during the cutover are redirected to the cutover page */
        final List<Byte> asList = Arrays.asList(Enabled_Deeplink__Cutover);
        // getByte returns 0 when pageId is unset, and 0 is not in the list. So during cutover an
        // empty bundle also becomes the cutover page. Otherwise affiliate tracking runs, and its
        // errors are ignored.
        if( !asList.contains(oBundle.getByte(pageId)) && ( Util.isCbtCountryAvailable()||Util.isAppCutOverON() )) {
            oBundle.putByte(pageId, PAGE_TYPE_CBT_CUTOVER);
        } else {

            try{
                SingularHelper.singularAffiliateTracking(strScheme);
            }catch (Exception ex) {
                // tracking failures do not block the launch
            }
        }

        return oBundle;
    }

    /**
     * Path format : tag/{campaign_id}/{tag_id}
     */
    private Bundle getOldBundle(String path) {
        // Parses legacy deals paths. For example "/tag/12/34" gives campaign_id "12" and tag_id
        // "34", "/tag/12" gives tag_id "". "/fashion/x/99" opens the deal-of-the-day fashion
        // screen with campaign id "99" and an empty type. Any other path opens curation with no
        // parameters.
        Bundle bundle;
        BundleUtil util = new BundleUtil();

        String cId = "";
        String tId = "";

        if (path.contains("tag/")) {
            // The 4 skips "tag/" itself. A trailing "tag/" yields [""] from split, so part[0]
            // always exists.
            String tag_path = path.substring(path.indexOf("tag/") + 4);
            String[] part = tag_path.split("/");

            if (part.length > 1) {
                cId = part[0];
                tId = part[1];
            } else {
                cId = part[0];
            }

            // These guards turn an empty segment into "", so the map never holds null values.
            if (TextUtils.isEmpty(cId)) {
                cId = "";
            }

            if (TextUtils.isEmpty(tId)) {
                tId = "";
            }

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("campaign_id", cId);
            paramsMap.put("tag_id", tId);

            bundle = util.getCurationBundle(paramsMap);

        } else if (path.contains("fashion/")) {

            // The 8 skips "fashion/". Only the second segment after it is used as the campaign id.
            String fashionPath = path.substring(path.indexOf("fashion/") + 8);
            String[] part = fashionPath.split("/");

            String campaignId = "";
            String type = "";

            if (part.length > 1) {
                campaignId = part[1];
            }

            bundle = util.getDODFashionBundle(type, "", campaignId);

        }else {
            bundle = util.getCurationBundle(null);
        }

        return bundle;
    }

    private Bundle getLaunchBundleFromHTTPDeal(String url) {

        // Receives the path left after the deals locale prefix is removed. "…/cc/55/x" gives
        // collection_id "55", and "…/c/7" gives campaign_id "7". "/cc/" is checked first, and a
        // path with neither marker opens curation with an empty map.
        Bundle bundle;
        BundleUtil util = new BundleUtil();

        HashMap<String, String> paramsMap = new HashMap<>();

        if (!TextUtils.isEmpty(url)) {

            if (url.contains("/cc/")) {
                String cId = url.substring(url.indexOf("/cc/") + 4);
                if (cId.contains("/")) {
                    cId = cId.split("/")[0];
                }

                paramsMap.put("collection_id", cId);

            } else if (url.contains("/c/")) {
                String cId = url.substring(url.indexOf("/c/") + 3);
                if (cId.contains("/")) {
                    cId = cId.split("/")[0];
                }

                paramsMap.put("campaign_id", cId);
            }
        }

        bundle = util.getCurationBundle(paramsMap);

        return bundle;
    }

    /**
     * Query removed, then 17 skips "fashion.belvovex.com/". A locale like "ae-en" gives co "ae" and ln
     * "en". With no slash after the locale, substring throws and the caller's catch returns an
     * empty bundle. paramsMap stays null when no locale or id is found.
     */
    private Bundle getLaunchBundleFromHTTPFashion(String url) {

        Bundle bundle;
        BundleUtil util = new BundleUtil();

        if (url.contains("?")){
            url = url.substring(0, url.indexOf("?"));
        }

        HashMap<String, String> paramsMap = null;

        if (!TextUtils.isEmpty(url)) {

            // skip past the fashion host prefix
            String modifiedUrl = url.substring(url.indexOf("fashion.belvovex.com/") + 17);

            String country = modifiedUrl.substring(0, modifiedUrl.indexOf("/"));
            if(!TextUtils.isEmpty(country)){
                String[] countryLang = country.split("-");
                if(countryLang.length > 1){
                    paramsMap = new HashMap<>();
                    paramsMap.put("co", countryLang[0]);
                    paramsMap.put("ln", countryLang[1]);
                }
            }

            // Collections are checked before campaigns. The id runs up to the next slash, e.g.
            // "…/cc/77/abc" gives "77".
            if (modifiedUrl.contains("/cc/")) {
                String cId = modifiedUrl.substring(modifiedUrl.indexOf("/cc/") + 4);
                if (cId.contains("/")) {
                    cId = cId.split("/")[0];
                }

                // The map is created on demand, so a locale with no id still keeps its co/ln
                // entries.
                if(paramsMap == null)
                    paramsMap = new HashMap<>();
                paramsMap.put("collection_id", cId);

            } else if (modifiedUrl.contains("/c/")) {
                String cId = modifiedUrl.substring(modifiedUrl.indexOf("/c/") + 3);
                if (cId.contains("/")) {
                    cId = cId.split("/")[0];
                }

                if(paramsMap == null)
                    paramsMap = new HashMap<>();
                paramsMap.put("campaign_id", cId);
            }
        }

        bundle = util.getNewFashionBundle(paramsMap);

        return bundle;
    }

    /**
     * Dispatches on the last path segment: "i" is an item, "u" an offer, "io" all offers for an
     * item, "s" a search, "p" a brand or seller page. After that it matches page names contained
     * in the path. Any other non-empty path becomes an unrecognized-web-URL bundle built from
     * strSource, and an empty path becomes the default bundle.
     */
    private Bundle getLaunchBundleFromHTTP(String url,String strSource) {
        Bundle oBundle = new Bundle();
        BundleUtil util = new BundleUtil();
        Uri uri = Uri.parse(url);

        List<String> uriPaths = uri.getPathSegments();
        String lastSegment=uri.getLastPathSegment();

        if (!TextUtils.isEmpty(lastSegment) && "i".equalsIgnoreCase(lastSegment)) {
            // The item id is the text after the last "-" of the first path segment. For example
            // "galaxy-phone-12345/i" gives "12345". A non-numeric id makes Long.valueOf throw into
            // the caller's catch.
            String[] productNameIdSplit = url.split("/")[0].split("-");
            String itemId = productNameIdSplit[productNameIdSplit.length - 1];
            if (!TextUtils.isEmpty(itemId)) {
                oBundle = util.getItemDetailBundle(Long.valueOf(itemId));
            }else{
                oBundle = util.getHomeBundle();
            }
        }else if (!TextUtils.isEmpty(lastSegment) && "u".equalsIgnoreCase(lastSegment)) {
            String[] nameOfferIdSplit = url.split("/");
            String offerIdPart= nameOfferIdSplit[0];
            // For "case-blue-987/u", position is the index of the last "-", and offerId is "987".
            int position=offerIdPart.lastIndexOf("-");
            String productNamePart=offerIdPart.substring(0,position-1);
            String offerId=offerIdPart.substring(position+1);
            oBundle = util.getItemDetailBundleByOfferId(offerId);
        }else if (!TextUtils.isEmpty(lastSegment) && "io".equalsIgnoreCase(lastSegment)) {
            String[] productNameIdSplit = url.split("/")[0].split("-");
            String itemId = productNameIdSplit[productNameIdSplit.length - 1];
            if (!TextUtils.isEmpty(itemId)) {
                oBundle = util.getItemDetailAllOfferBundle(Long.valueOf(itemId));
            }else{
                oBundle = util.getHomeBundle();
            }
        }
        else if(!TextUtils.isEmpty(lastSegment) && ("s".equals(lastSegment)||"p".equals(lastSegment))) {

           StringBuilder builder = new StringBuilder();

            String cond = "";
            String searchVar = "";
            String brand = "";
            String sortBy = "";
            String wsFlash= "";
            String priceMin="",priceMax="";
            HashMap<String, String> map = null;
            try{
                // Each filter flag is appended with a leading comma only when its query value is
                // "yes" in any case. The first key's name includes the user's selected country
                // code.
                String keyByName="fbs3_"+ ApiManagerUtils.getInstance().getUserSelectedCountry();
                String filter=uri.getQueryParameter(keyByName);
                if(!TextUtils.isEmpty(filter) && "yes".equalsIgnoreCase(filter)){
                    builder.append(",");
                    builder.append(keyByName);
                }

                filter=uri.getQueryParameter("fbs");
                if(!TextUtils.isEmpty(filter) && "yes".equalsIgnoreCase(filter)){
                    builder.append(",");
                    builder.append("fbs");
                }

                filter=uri.getQueryParameter("bundle");
                if(!TextUtils.isEmpty(filter) && "yes".equalsIgnoreCase(filter)){
                    builder.append(",");
                    builder.append("bundle");
                }
                sortBy=uri.getQueryParameter("sortby");
            }catch(Exception e){
                e.printStackTrace();
            }
            // Path layout is value segments, then a key segment, then the final s/p. In
            // "phones/brand-acme|brand-zed/a-t/s", paths are ["phones","brand-acme|brand-zed"] and
            // the keys are ["a","t"], so each key takes the value segment at the same index.
            if(uriPaths != null && !uriPaths.isEmpty() && uriPaths.size() > 2){


                List<String> paths = uriPaths.subList(0, uriPaths.size() - 2);
                List<String> keyValue = uriPaths.subList(uriPaths.size() - 2, uriPaths.size() - 1);
                String[] key = keyValue.get(0).split("-");
                map = new HashMap<>();
                int index = 0;

                for(String name : key){
                    // Keys without a matching value segment are skipped, but index still advances.
                    if(paths.size() > index) {
                        String value = paths.get(index);
                        switch (name){
                            case "a":
                                if (!TextUtils.isEmpty(value)){
                                    searchVar = value;
                                    // On a "p" page the "a" value also names the brand or seller.
                                    if("p".equalsIgnoreCase(lastSegment)) {
                                        brand = value;
                                    }
                                }
                                break;
                            case "cp":
                                if(!TextUtils.isEmpty(value)){
                                    // "100-500" gives priceMin "100" and priceMax "500". A value
                                    // without a dash leaves both empty.
                                    String[] price= value.split("-");
                                    if(price!=null && price.length>1){
                                        priceMin=price[0];
                                        priceMax=price[1];
                                    }
                                }

                                break;
                            case "ws":
                                if(!TextUtils.isEmpty(value)){
                                    wsFlash=value;
                                }
                                break;
                            case "t":
                                if (!TextUtils.isEmpty(value)){
                                    value = value.replace(" ", "");
                                    // Each seller entry keeps only its part after the last dash.
                                    // "brand-acme|brand-zed" gives cond "acme,zed", and no comma
                                    // is added after the final entry.
                                    String[] sellers = value.split("\\|");
                                    if(sellers != null && sellers.length > 0){

                                        StringBuilder sb = new StringBuilder();

                                        int size = 0;
                                        for(String code : sellers){
                                            if(!TextUtils.isEmpty(code)){
                                                String[] first = code.split("-");
                                                if(first != null && first.length > 0) {
                                                    sb.append(first[first.length - 1]);
                                                    if (size < sellers.length - 1)
                                                        sb.append(",");
                                                }
                                            }
                                            size++;

                                        }

                                        cond = sb.toString();

                                    }
                                }
                                break;
                            case "d":
                                // The "d" key only adds the all_deals flag and ignores its value
                                // segment.
                                builder.append(",");
                                builder.append("all_deals");
                                break;
                            default :
                                try {
                                    if(!TextUtils.isEmpty(value)){
                                        if (value.contains("|") ){
                                            value = value.replaceAll("\\|", ",");
                                        }

                                        if(value.contains("\\|")) {
                                            value = value.replaceAll("\\|", ",");
                                        }
                                        // Unknown keys become attribute filters: key "color" with
                                        // "red|blue" is stored as attribute_filter_color =
                                        // "red%2Cblue" after UTF-8 URL encoding.
                                        map.put("attribute_filter_" + name, URLEncoder.encode(value, "UTF-8"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                        }
                    }
                    index++;
                }
            }else if(uriPaths!=null && !uriPaths.isEmpty()){
                // With one or two segments, e.g. "shoes/s", the first segment is the search term,
                // and on a "p" page it is also the brand.
                String title = uriPaths.get(0);
                searchVar = title;
                if("p".equals(lastSegment)){
                    brand = uriPaths.get(0);
                }

            }
            // "p" with exactly two segments, like "acme/p", is a brand page. Longer "p" paths open
            // the seller page with the parsed filters.
            if("p".equals(lastSegment)&& uriPaths!=null && uriPaths.size()==2) {
                oBundle = util.getBrandBundle(brand, searchVar, false);
            }
            else if("p".equals(lastSegment)) {
                oBundle = util.getSellerBundle(searchVar, "", cond, brand, sortBy, "", priceMin, priceMax, "", wsFlash, map);
            }else{

                // showOnly strips the leading comma from the collected flags, e.g.
                // ",fbs,all_deals" becomes "fbs,all_deals".
                oBundle=util.getSearchBundle(searchVar, "", cond,brand,sortBy,"",searchVar,priceMin, priceMax,
                        "", showOnly(builder), "", wsFlash, map);
            }
        }else if (url.contains("shopping_cart")) {
            // These contains checks run only when the last segment is not a listed marker, and
            // they are tried in order, so the first matching page name wins.
            oBundle = util.getCartBundle();
        }
        else if (url.contains("account.php")) {
            oBundle = util.getTrackOrderList();
        }
        else if (url.contains("account_purchases.php")) {
            HashMap<String, String> params = splitQuery(url);
            // The crypted order id is read from the raw query. An empty or missing one falls back
            // to the order list.
            String purchaseId = params.get("id_order_crypted");

            if(!TextUtils.isEmpty(purchaseId)){
                oBundle = util.getTrackOrderBundle(purchaseId);
            }else{
                oBundle = util.getTrackOrderList();
            }
        }
        else if (url.contains("account_lists.php")) {
            HashMap<String, String> params = splitQuery(url);
            String unitId = params.get("id_customer_items_list");
            if(!TextUtils.isEmpty(unitId)){
                oBundle = util.getWishlistBundle(unitId);
            }else{
                oBundle = util.getWishlistBundle(null);
            }

        }else if (url.contains("checkout.php")) {
            // Checkout links always pass "1" for both flags, unlike the custom-scheme cart case,
            // which reads them from the query.
            oBundle = util.getCheckoutBundle("1","1");
        }
        else if (url.contains("auth_portal.php")) {
            Uri checkPart = Uri.parse(url);
            String email=checkPart.getQueryParameter("email");
            String action=checkPart.getQueryParameter("action");
            // Only action "index" opens the auth portal with the email. Any other action is
            // treated as an unrecognized web URL.
            if("index".equalsIgnoreCase(action)){
                oBundle = util.getAuthPortalBundle(email);
            }else{
                oBundle = util.getUnrecognizedWebUrlBundle(strSource);
            }
        }
        else if (!TextUtils.isEmpty(url)) {
            oBundle = util.getUnrecognizedWebUrlBundle(strSource);
        }
        else {
            // Reached when the prefix removal left nothing, e.g. a link to the bare locale root.
            oBundle = util.getDefaultBundle();
        }


        return oBundle;
    }

    private String getSearchAttributes(Uri uri) {
        // The result is null when the query has no "a" parameter. It is "" only when uri itself is
        // null.
        String attr = "";

        if (uri != null) {
            attr = uri.getQueryParameter("a");
        }

        return attr;
    }
    private String showOnly(StringBuilder builder)
    {
        String showOnly="";
        try
        {
        // Only the first comma is removed, since every flag is appended with a leading comma. ""
        // stays "".
        showOnly=builder.toString();
            if(!TextUtils.isEmpty(showOnly))
            showOnly=showOnly.replaceFirst(",","");
    }catch(Exception e){
        e.printStackTrace();
    }
    return showOnly;
    }

    /**
     * Splits the text after the first "?" into pairs without decoding. For "login?next=cart&x",
     * this gives {next=cart}, because pairs without "=" are dropped. A repeated key keeps its last
     * value, "a=b=c" stores "b", and a trailing "?" leaves the whole string to be split.
     */
    public static HashMap<String, String> splitQuery(String url) {
        HashMap<String, String> query_pairs = new HashMap<>();

        if (url != null) {

            if (url.contains("?")) {

                int position = url.indexOf("?") + 1;
                if (position < url.length()) {
                    url = url.substring(position, url.length());
                }
            }

            String[] pairs = url.split("&");
            if (pairs != null) {
                for (String pair : pairs) {
                    String[] keyValue = pair.split("=");
                    String key = keyValue[0];
                    if (keyValue.length > 1) {
                        query_pairs.put(key, keyValue[1]);
                    }
                }
            }
        }
        return query_pairs;
    }

    private void isAffiliatesEligible(final String strUrl) {

        // Any link containing "phgid" anywhere is sent to AffiliatesUtil on AsyncTask's default
        // background executor, so the launch does not wait for that call.
        if (!TextUtils.isEmpty(strUrl) && strUrl.contains("phgid")) {

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    AffiliatesUtil.getInstance().hitDataToApi(strUrl, SQApplication.getSqApplicationContext());
                }
            });

        }

    }

    private void isAffIdentAvailable(String strUrl) {
        try{
            Uri parsedUri=Uri.parse(strUrl);

            // An "aff-ident" query value is stored as affiliates_id in the API manager's
            // constants. Parse errors are printed and ignored.
            String affIdentiId=parsedUri.getQueryParameter("aff-ident");

            if(!TextUtils.isEmpty(affIdentiId)){
                HashMap<String,String> constantsMap=new HashMap<>();
                constantsMap.put("affiliates_id",affIdentiId);
                SqApiManager.getSharedInstance().setConstantDict(constantsMap);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
