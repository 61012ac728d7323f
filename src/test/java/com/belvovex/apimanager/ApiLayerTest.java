/*
 * Exercises the API layer two ways: some tests send real requests through the shared SqApiManager
 * and wait for its handler, and others feed fixed JSON text to a parser and a response object's
 * getResponseModel directly. Before each test, the shared manager gets its constants dictionary,
 * which the send helper relies on when it fetches the same manager without a context. The send
 * helper builds a service description, lets the manager choose and build the request, then pumps
 * the main looper until one callback has stored a result. Parse-only tests need no network and
 * check single fields or error codes.
 */
package com.belvovex.apimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.SouqRequest;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.exception.SQExceptionCodes;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.BaseParser;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.GetCartRequestObject;
import com.belvovex.apimanager.request.ListRequestObject;
import com.belvovex.apimanager.response.ApplyCouponResponseObject;
import com.belvovex.apimanager.response.GetCartResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.PromotionsResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;
import com.belvovex.apimanager.response.personalisedcenter.BrandRecommendationResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.BrowseHistoryResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.BuyItAgainResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.ItemComplimentaryResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.ItemRecommendationResponseObject;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.walletwithdraw.GetBankDetailsResponseObject;
import com.belvovex.apimanager.response.wfresponse.RecentlyViewedResponseNewObject;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.GetCartLegacyService;
import com.belvovex.apimanager.services.ListService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;

import org.json.JSONArray;
import org.junit.Before;
import com.belvovex.app.AppHarness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** V1 and legacy services sent through SqApiManager to the API stand-in come back parsed; a refused call arrives through onError. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    @BeforeClass
    public static void startStandIn() {
        AppHarness.startStandIn();
    }

    /**
     * The constants the app's start puts into the manager (as Utility.initApiManagerConstants does,
     * through SqApiManager's own API, so that this test needs only the API layer).
     */
    @Before
    public void initConstants() {
        // Each test overwrites the whole dictionary on the one shared manager, so no test sees
        // values left by an earlier one through this map.
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> constants = new HashMap<>();
        constants.put("v1baseURL", context.getString(R.string.api_v1_base_url));
        constants.put("v1baseURL2", context.getString(R.string.api_v1_base_url2));
        constants.put("legacyBaseUrl", context.getString(R.string.api_legacy_base_url));
        constants.put("legacysslBaseUrl", context.getString(R.string.api_legacy_ssl_base_url));
        constants.put("securelegacysslBaseUrl", context.getString(R.string.api_secure_legacy_ssl_base_url));
        constants.put("language", "en");
        constants.put("country", "ae");
        constants.put("shipping_country", "");
        constants.put("legacyController", "api?");
        constants.put("format", "json");
        constants.put("result", "json");
        // This is the only call that passes a context to getSharedInstance; send later asks for
        // the manager with no arguments.
        SqApiManager.getSharedInstance(context).setConstantDict(constants);
    }

    /** Sends one service through SqApiManager and returns what reached the handler: the response or the error. */
    private static Object send(BaseRequestObject request, Class<? extends ServiceBase> service,
                               Class<? extends BaseResponseObject> response,
                               Class<? extends BaseSerializer> serializer, Class<? extends BaseParser> parser)
            throws InterruptedException {
        // One description ties the request to the classes for its service, response, serializer
        // and parser, and the manager and service both work from it.
        SQServiceDescription description = new SQServiceDescription(request, service, response, serializer, parser);
        SqApiManager manager = SqApiManager.getSharedInstance();
        // The manager picks the ServiceBase for the description, and that same object then builds
        // the Volley request and is passed back when sending.
        ServiceBase serviceBase = manager.getServiceBase(description);
        SouqRequest souqRequest = serviceBase.createRequestForServiceDescription(description);
        // The reference starts as null, and the wait loop below treats null as "no callback yet".
        // Success and failure share this slot, so callers tell them apart by the stored type.
        AtomicReference<Object> result = new AtomicReference<>();
        manager.sendAsynchronousRequest(serviceBase, souqRequest, new SqApiManager.OnApiResponseHandler() {
            @Override
            public void onComplete(Context context, Request volleyRequest, Object requestId, BaseResponseObject answer) {
                result.set(answer);
            }

            @Override
            public void onError(Object requestId, Request failed, SQException error) {
                result.set(error);
            }
        });
        // Polls for at most 20000 ms, draining the looper and then sleeping 10 ms on each pass. If
        // time runs out, null is returned, so a caller's cast succeeds and its first getter
        // throws.
        for (long end = System.currentTimeMillis() + 20000; result.get() == null && System.currentTimeMillis() < end; ) {
            // Under Robolectric, work posted to the main looper runs only when the test idles it,
            // so without this the handler callbacks would not run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void v1SearchComesBackAsProducts() throws Exception {
        ListRequestObject request = new ListRequestObject();
        request.setQ("laptop");
        request.setPage(1);
        request.setShow(10);
        // Searches for "laptop", page 1, ten per page, using URL serialization and the V1
        // JsonParser.
        Object answer = send(request, ListService.class, ListResponseObject.class, URLSerializer.class, JsonParser.class);

        ListResponseObject list = (ListResponseObject) answer;
        // The total is compared as the string "4", which is the type the getter returns.
        assertEquals("4", list.getTotal());
        // Every returned label must contain "Laptop"; an empty product list passes this loop
        // without checking anything.
        for (Product product : list.getProducts()) {
            assertTrue(product.getLabel(), product.getLabel().contains("Laptop"));
        }
    }

    /** A wallet bank-details answer lacking its notes object is a parsing error, not a half-filled form. */
    @Test
    public void bankDetailsWithoutTheirNotesAreAParsingError() {
        // Holds meta plus bank_details with nationality, banks and iban_format, but no notes
        // object.
        String answer = "{\"meta\":{\"status\":\"200\",\"response\":\"OK\"},\"data\":{\"bank_details\":{"
                + "\"nationality\":[{\"country_code\":971,\"name\":\"Emirati\"}],\"banks\":[{\"bank_id\":\"1\",\"name\":\"Emirates Union Bank\"}],\"iban_format\":\"AE\"}}}";
        try {
            new GetBankDetailsResponseObject().getResponseModel(new JsonParser().getDictfromResponse(answer), null);
            // fail throws an AssertionError, which the SQException catch below does not catch, so
            // a successful parse fails the test.
            fail("parsed without its info node");
        } catch (SQException expected) {
            assertEquals(SQExceptionCodes.SQ_PARSING_EXCEPTION, expected.getStatusCode());
        }
    }

    /** The personalisation-centre lists (price drops, brands, product types, browse history, buy it again) parse an offer without pictures. */
    @Test
    public void personalisationListsWithAnOfferWithoutPicturesStillParse() throws Exception {
        // The offer has an id and a price but no picture field at all, and video is an empty
        // array.
        String product = "{\"id\":\"11\",\"label\":\"Orbit Lite Phone 32GB\",\"video\":[],\"offers\":[{\"id\":\"9\",\"price\":499}]}";
        // This prefix leaves data open; each call below appends its own data body and then the
        // closing braces.
        String meta = "{\"meta\":{\"status\":200},\"data\":";
        ItemComplimentaryResponseObject drops = (ItemComplimentaryResponseObject) new ItemComplimentaryResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(meta + "{\"products\":[" + product + "]}}"), null);
        BrandRecommendationResponseObject brands = (BrandRecommendationResponseObject) new BrandRecommendationResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(meta + "{\"brands\":[{\"brand\":\"Orbit\",\"products\":[" + product + "]}]}}"), null);
        ItemRecommendationResponseObject types = (ItemRecommendationResponseObject) new ItemRecommendationResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(meta + "{\"product_types\":[{\"product_type_id\":6,\"products\":[" + product + "]}]}}"), null);
        // For browse history, data is a bare array of products rather than an object.
        BrowseHistoryResponseObject history = (BrowseHistoryResponseObject) new BrowseHistoryResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(meta + "[" + product + "]}"), null);
        BuyItAgainResponseObject again = (BuyItAgainResponseObject) new BuyItAgainResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(meta + "{\"recuring_items\":[{\"item_info\":" + product + "}]}}"), null);
        // Takes the first product from each of the five lists. The price-drop object exposes its
        // products through getBrowseHistoryArrayList.
        for (Product parsed : new Product[]{drops.getBrowseHistoryArrayList().get(0), brands.getBrandsArrayList().get(0).getBrandRecommendArrayList().get(0),
                types.getItemsTypeArrayList().get(0).getBrandRecommendArrayList().get(0),
                history.getBrowseHistoryArrayList().get(0), again.getBrowseHistoryArrayList().get(0)}) {
            assertEquals("9", parsed.getOffers().get(0).getId());
            // A missing picture field must give an empty list, not null, or isEmpty would throw.
            assertTrue(parsed.getOffers().get(0).getLargeImages().isEmpty());
        }
    }

    /** A recommended or recently viewed product whose offer price is null parses with the price 0. */
    @Test
    public void recommendedProductWithANullPriceParses() throws Exception {
        // offer_price is an explicit JSON null beside an msrp of 499; the same text is parsed by
        // both response types.
        String answer = "{\"meta\":{\"status\":200},\"data\":[{\"id\":\"11\",\"snippets\":[],\"offer_price\":null,\"msrp\":499}]}";
        ProductRecommendationResponseObject recommended = (ProductRecommendationResponseObject) new ProductRecommendationResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(answer), null);
        // A delta of 0 demands exactly 0, not merely a value close to it.
        assertEquals(0, recommended.getProducts().get(0).getOffer_price(), 0);
        RecentlyViewedResponseNewObject viewed = (RecentlyViewedResponseNewObject) new RecentlyViewedResponseNewObject()
                .getResponseModel(new JsonParser().getDictfromResponse(answer), null);
        assertEquals(0, viewed.getProducts().get(0).getOffer_price(), 0);
    }

    @Test
    public void legacyCartComesBackParsed() throws Exception {
        GetCartRequestObject request = new GetCartRequestObject();
        request.setId_customer("1001");
        // Legacy calls pair LegacyParamSerializer with LegacyJsonParser, unlike the V1 URL and
        // JSON pair above.
        Object answer = send(request, GetCartLegacyService.class, GetCartResponseObject.class,
                LegacyParamSerializer.class, LegacyJsonParser.class);

        GetCartResponseObject cart = (GetCartResponseObject) answer;
        // An error value of 0 is read as success, and Integer.valueOf keeps assertEquals comparing
        // objects.
        assertEquals(Integer.valueOf(0), cart.getError());
        assertTrue(cart.getCart().getId_cart() > 0);
    }

    /** An applied coupon keeps the fractions of the cart's totals before and after it. */
    @Test
    public void appliedCouponKeepsFractionalTotals() throws Exception {
        // The legacy format wraps each field as a node array holding an @value, and it carries an
        // errors node with count 0.
        String answer = "{\"@nodes\":{\"request\":[{\"@nodes\":{\"errors\":[{\"@nodes\":{},\"@attributes\":{\"count\":0}}]}}],"
                + "\"result\":[{\"@nodes\":{\"id_coupon\":[{\"@value\":7}],\"coupon_value\":[{\"@value\":1000}],"
                + "\"total_price_before_coupon\":[{\"@value\":149.75}],\"total_price_after_coupon\":[{\"@value\":139.75}]}}]}}";
        ApplyCouponResponseObject coupon = (ApplyCouponResponseObject)
                new ApplyCouponResponseObject().getResponseModel(new LegacyJsonParser().getDictfromResponse(answer), null);
        // The 0.001 tolerance would catch a cut-down value, since 149 or 150 would miss 149.75 by
        // far more than that.
        assertEquals(149.75, coupon.getTotal_price_before_coupon(), 0.001);
        assertEquals(139.75, coupon.getTotal_price_after_coupon(), 0.001);
    }

    /** A cart promotion keeps its discount type and its quantity apart. */
    @Test
    public void cartPromotionKeepsDiscountTypeAndQuantity() throws Exception {
        // qty is a quoted string, so the test checks it comes back as "2" and is not mixed up with
        // discount_type.
        String answer = "{\"meta\":{\"status\":200},\"data\":{\"item_level\":{\"promotions\":[{\"unit_id\":\"5\",\"discount_type\":\"percentage\",\"qty\":\"2\"}]}}}";
        // Takes the first promotion of the parsed item_level list.
        Promotions promotion = ((PromotionsResponseObject) new PromotionsResponseObject()
                .getResponseModel(new JsonParser().getDictfromResponse(answer), null)).getItem_level().get(0);
        assertEquals("percentage", promotion.getDiscount_type());
        assertEquals("2", promotion.getQty());
    }

    /** A cart unit's colour and disk size are kept in their own fields, beside its manufacturer. */
    @Test
    public void cartUnitKeepsManufacturerColourAndDisk() throws Exception {
        // Each attribute has a label array and a value array, each holding an @value entry; the
        // test reads only the values.
        JSONArray units = new JSONArray("[{\"id_unit\":\"5\","
                + "\"manufacturer\":{\"label\":[{\"@value\":\"Brand\"}],\"value\":[{\"@value\":\"Nuvo\"}]},"
                + "\"colors\":{\"label\":[{\"@value\":\"Colour\"}],\"value\":[{\"@value\":\"Black\"}]},"
                + "\"hard_disk_drive_capacity\":{\"label\":[{\"@value\":\"Storage\"}],\"value\":[{\"@value\":\"128GB\"}]}}]");
        // The map is keyed by the unit's id_unit string, so "5" finds this unit.
        UnitsMeta unit = ApiManagerUtils.getUnitMetaMap(units).get("5");
        assertEquals("Nuvo", unit.getManufacturer().getValue());
        assertEquals("Black", unit.getColors().getValue());
        assertEquals("128GB", unit.getHard_disk_drive_capacity().getValue());
    }

    /** A cart bundle whose collage picture has been drawn can still be serialized. */
    @Test
    public void bundleWithItsPictureSerializes() throws Exception {
        BundleUnits bundle = new BundleUnits();
        // A 4 by 4 ARGB_8888 bitmap is enough to make the bundle hold a drawn picture.
        bundle.setNonIdentBundleImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // There is no assertion: writeObject throws NotSerializableException if any field reached
        // cannot be serialized, and that exception fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bundle);
    }

    @Test
    public void refusedLegacyCallArrivesThroughOnError() throws Exception {
        GetCartRequestObject request = new GetCartRequestObject();
        // The same cart call with customer "0" is expected to come back refused instead of parsed.
        request.setId_customer("0");
        Object answer = send(request, GetCartLegacyService.class, GetCartResponseObject.class,
                LegacyParamSerializer.class, LegacyJsonParser.class);

        // The message argument prints whatever arrived, so a wrong type or a timeout's null shows
        // up in the failure.
        assertTrue(String.valueOf(answer), answer instanceof BusinessError);
        assertEquals("Please sign in to see your cart.", ((BusinessError) answer).getErrorDetails());
        // The refused call must also carry a non-empty error key beside its readable details.
        assertFalse(((BusinessError) answer).getErrorKey().isEmpty());
    }
}
