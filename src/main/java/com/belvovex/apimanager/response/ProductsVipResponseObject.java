/*
 * Turns a product-detail API response into a Product model. getResponseModel reads status,
 * response and message from the "meta" entry of the data map and passes the "data" JSON object to
 * getProductsData. getProductsData fills the Product field by field and hands nested arrays and
 * objects to small helpers: images, EANs, variations, videos, attributes, offers with their
 * sellers and warranties, shipping, VAT and installments. An exception thrown along that path is
 * wrapped in ApiParsingException, so a malformed required section fails the whole parse; offer
 * images and "ifd" catch their own errors instead. The result is stored in the products field of a
 * freshly created instance, not the one the method is called on.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.ColorVariance;
import com.belvovex.apimanager.response.Product.InstallmentInfo;
import com.belvovex.apimanager.response.Product.LayoutSettings;
import com.belvovex.apimanager.response.Product.PerfumeGuide;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.SizeChart;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.response.listsubresponse.Video;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.response.vat.VatItem;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response model for one product; the parsing helpers read only their arguments, except
 * getImageList, which also asks SqApiManager for the density key.
 */
public class ProductsVipResponseObject extends BaseResponseObject
{


    /**
     * Holds the parsed product; stays null until getResponseModel calls setProducts on the new
     * instance it builds.
     */
    public Product products;


    /**
     * Maps each object in the array to a Values with name, label and value, for the attributes
     * inside one attribute group. The array must be non-null and each entry an object, otherwise
     * length() or the chained optJSONObject(i) call throws a NullPointerException that
     * getResponseModel wraps as a parsing error. Missing keys give empty strings, since optString
     * falls back to "".
     */
    private ArrayList<Values> getAttrMethod( JSONArray array ) throws Exception
    {
        ArrayList<Values> attributes = new ArrayList<>();
        for( int i = 0; i < array.length(); i++ )
        {
            Values attributesObj = new Values();
            attributesObj.setName( array.optJSONObject( i ).optString( "name" ) );
            attributesObj.setLabel( array.optJSONObject( i ).optString( "label" ) );
            attributesObj.setValue( array.optJSONObject( i ).optString( "value" ) );
            attributes.add( attributesObj );
        }
        return attributes;
    }

    /**
     * Builds one Values per attribute group with its name, label and nested attribute list from
     * getAttrMethod. Every group must carry an "attributes" array, because a missing one reaches
     * getAttrMethod as null and fails the whole parse.
     */
    private ArrayList<Values> getAttributesGroup( JSONArray array ) throws Exception
    {
        ArrayList<Values> attributes_group = new ArrayList<>();
        for( int i = 0; i < array.length(); i++ )
        {
            Values attributesObj = new Values();
            attributesObj.setName( array.optJSONObject( i ).optString( "name" ) );
            attributesObj.setLabel( array.optJSONObject( i ).optString( "label" ) );
            attributesObj.setAttributes( getAttrMethod( array.optJSONObject( i ).optJSONArray( "attributes" ) ) );
            attributes_group.add( attributesObj );
        }

        return attributes_group;
    }

    /**
     * Fills only the sub-settings whose keys are present; absent keys leave that part of
     * LayoutSettings unset. A present key must hold a JSON object, since optJSONObject returns
     * null for other values and the next call would throw.
     */
    private LayoutSettings getLayoutSettings( JSONObject resultJsonObject )
    {
        LayoutSettings layoutSettings = new LayoutSettings();
        if( resultJsonObject.has( "perfume_guide" ) )
        {
            PerfumeGuide perfumeGuide = new PerfumeGuide();
            // optBoolean gives false when "show" is missing or not a boolean, so a guide object
            // without it is kept with show set to false.
            perfumeGuide.setShow( resultJsonObject.optJSONObject( "perfume_guide" ).optBoolean( "show" ) );
            perfumeGuide.setLink( resultJsonObject.optJSONObject( "perfume_guide" ).optString( "link" ) );
            layoutSettings.setPerfumeGuide( perfumeGuide );
        }

        if( resultJsonObject.has( "size_chart" ) )
        {
            SizeChart sizeChart = new SizeChart();
            sizeChart.setShow( resultJsonObject.optJSONObject( "size_chart" ).optBoolean( "show" ) );
            sizeChart.setLink( resultJsonObject.optJSONObject( "size_chart" ).optString( "link" ) );
            layoutSettings.setSizeChart( sizeChart );
        }

        if( resultJsonObject.has( "color_variance" ) )
        {
            ColorVariance colorVariance = new ColorVariance();
            colorVariance.setType( resultJsonObject.optJSONObject( "color_variance" ).optString( "type" ) );
            layoutSettings.setColorVariance( colorVariance );
        }

        return layoutSettings;
    }

    /**
     * Returns null rather than an empty Links when the "links" object is absent, so products and
     * offers without links carry null.
     */
    private Links getLinkMethods( JSONObject linksObject ) throws Exception
    {

        Links linkMethodObj = null;
        if( linksObject != null )
        {

            linkMethodObj = new Links();
            linkMethodObj.setArabic_relative_link( linksObject.optString( "arabic_relative_link" ) );
            linkMethodObj.setEnglish_relative_link( linksObject.optString( "english_relative_link" ) );

        }

        return linkMethodObj;
    }

    /**
     * Returns null when no seller object is present. Otherwise every field is copied as text, so
     * numeric values arrive as strings: a rating_percentage of 97 is stored as "97".
     */
    private ProductOfferSeller getOfferSeller( JSONObject sellerObjJson ) throws Exception
    {
        ProductOfferSeller seller = null;
        if( sellerObjJson != null )
        {
            seller = new ProductOfferSeller();
            seller.setId( sellerObjJson.optString( "id" ) );
            seller.setName( sellerObjJson.optString( "name" ) );
            seller.setRating_percentage( sellerObjJson.optString( "rating_percentage" ) );
            seller.setRatings_count( sellerObjJson.optString( "ratings_count" ) );
            // The JSON key "note" is the one stored as the seller notes.
            seller.setSellerNotes( sellerObjJson.optString( "note" ) );
            seller.setNoteReadMoreURL( sellerObjJson.optString( "note_read_more_url" ) );
            seller.setNoteReadMoreLabel( sellerObjJson.optString( "note_read_more_label" ) );
            seller.setReadMorePageTitle( sellerObjJson.optString( "read_more_page_title" ) );
            seller.setDisplayName( sellerObjJson.optString( "display_name" ) );
            seller.setBadge( sellerObjJson.optString( "badge" ) );

        }
        return seller;
    }

    /**
     * Returns null, not an empty list, when the array is missing or empty, so callers must check
     * for null. Entries that are not objects are skipped without error.
     */
    private ArrayList<ProductOfferWarranty> getProductOfferWarranties( JSONArray array )throws Exception
    {
        ArrayList<ProductOfferWarranty> productOfferWarranties = null;
        if(array != null && array.length() > 0)
        {
            productOfferWarranties = new ArrayList<>();
            for(int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.optJSONObject(i);
                if(obj != null)
                {
                    ProductOfferWarranty offerWarranty = new ProductOfferWarranty();
                    offerWarranty.setIdWarranty(obj.optString("id_warranty"));
                    String fee = obj.optString("fee");
                    // The fee is parsed as a number only when isValidStringValue accepts the text;
                    // otherwise it defaults to 0. For example, an accepted "12.5" gives 12.5.
                    offerWarranty.setFee(isValidStringValue(fee)?Double.parseDouble(fee):0);
                    offerWarranty.setDescription(obj.optString("description"));
                    offerWarranty.setLabel(obj.optString("label"));
                    offerWarranty.setUrl(obj.optString("url"));
                    // Selling points may be absent, in which case the helper returns null and the
                    // warranty carries null.
                    offerWarranty.setSellingPoints( getProductOfferWarrantySellingPoints(obj.optJSONArray("selling_points")) );
                    offerWarranty.setFeeFormatted( obj.optString("fee_formatted") );
                    offerWarranty.setIs_default( obj.optBoolean("is_default") );

                    productOfferWarranties.add(offerWarranty);
                }
            }
        }

        return productOfferWarranties;
    }

    /**
     * Returns null for a missing or empty array. Each entry is cast to String, so a number in the
     * array throws ClassCastException, which propagates through the offer parser and fails the
     * whole parse.
     */
    private ArrayList<String> getProductOfferWarrantySellingPoints( JSONArray array ) throws Exception
    {
        ArrayList<String> sellingPoints = null;

        if(array != null && array.length() > 0)
        {
            sellingPoints = new ArrayList<String>();
            for(int i = 0; i < array.length(); i++)
            {
                String sellingPoint = (String)array.get(i);
                if(sellingPoint != null)
                {
                    sellingPoints.add(sellingPoint);
                }
            }
        }

        return sellingPoints;
    }

    /**
     * Returns null when "offers" is missing or empty; otherwise it makes one ProductOffer per
     * object entry that has an "id". Entries without an id are dropped, so the list can be shorter
     * than the array: three entries with one lacking "id" give two offers.
     */
    private ArrayList<ProductOffer> getProductOffers( JSONArray array ) throws Exception
    {
        ArrayList<ProductOffer> offers = null;

        if( array != null && array.length() > 0 )
        {
            offers = new ArrayList<>();

            for( int i = 0; i < array.length(); i++ )
            {
                JSONObject offerObj = array.optJSONObject( i );
                if( ( offerObj != null ) && offerObj.has( "id" ) )
                {
                    ProductOffer offer = new ProductOffer();
                    offer.setId( offerObj.optString( "id" ) );
                    offer.setProduct_id( offerObj.optString( "product_id" ) );
                    offer.setDate_inserted( offerObj.optString( "date_inserted" ) );
                    // optDouble gives NaN, not 0, when price is missing or not numeric; the same
                    // holds for the product's msrp, offer_price and starting_price.
                    offer.setPrice( offerObj.optDouble( "price" ) );
                    offer.setPrice_formatted( offerObj.optString( "price_formatted" ) );
                    offer.setCurrency( offerObj.optString( "currency" ) );
                    offer.setCondition( offerObj.optString( "condition" ) );
                    offer.setCondition_label( offerObj.optString( "condition_label" ) );
                    offer.setAvailable_quantity( offerObj.optInt( "available_quantity" ) );
                    // Integer flags become booleans by comparing with 0, so 1 or any other
                    // non-zero value is true and a missing or non-numeric key is false. The same
                    // rule applies to featured, has_cod_option, is_recommended, has_warranty and
                    // the other flags below.
                    offer.setIn_stock( offerObj.optInt( "in_stock" ) != 0 );
                    offer.setStatus( offerObj.optString( "status" ) );
                    // Offer images are optional: when "product_images" or a density key is
                    // missing, getImageList throws and the catch leaves the images unset while the
                    // rest of the offer keeps parsing. If the large-image call succeeds and the
                    // thumbnail call throws, only the large images are set.
                    try
                    {
                        offer.setLargeImages( getImageList( false, offerObj.optJSONObject( "product_images" ) ) );
                        offer.setThumbNails( getImageList( true, offerObj.optJSONObject( "product_images" ) ) );
                    }
                    catch ( Exception e )
                    {

                    }
                    offer.setSeller( getOfferSeller( offerObj.optJSONObject( "seller" ) ) );
                    offer.setLocation( offerObj.optString( "location" ) );
                    // Uses the ProductOffer overload of handleFreeShipping; the Product overload
                    // applies the same rules to the product itself.
                    handleFreeShipping( offerObj, offer );
                    handleWaffarPromotion( offerObj, offer );
                    offer.setFeatured( offerObj.optInt( "featured" ) != 0 );
                    offer.setNote( offerObj.optString( "note" ) );
                    offer.setHas_cod_option( offerObj.optInt( "has_cod_option" ) != 0 );
                    offer.setHandling_time( offerObj.optString( "handling_time" ) );
                    offer.setFulfilled_by_souq( offerObj.optInt( "fulfilled_by_souq" ) != 0 );
                    offer.setIs_recommended( offerObj.optInt( "is_recommended" ) != 0);
                    offer.setHas_warranty(offerObj.optInt("has_warranty") != 0);
                    offer.setDefault_warranty_id(offerObj.optInt("default_warranty_id"));
                    offer.setWarrantyDetails(getProductOfferWarranties(offerObj.optJSONArray("warranty_details")));
                    offer.setHas_international_shipping( offerObj.optInt( "has_international_shipping" ) != 0);
                    offer.setLink( offerObj.optString( "link" ) );
                    offer.setLinks( getLinkMethods( offerObj.optJSONObject( "links" ) ) );
                    offer.setSouqGoldItem( offerObj.optBoolean( "souq_gold_item" ) );
                    offer.setEan( offerObj.optString( "ean" ) );

                    // The badge is assigned only when the key exists, so a missing key leaves the
                    // offer's own default instead of an empty string.
                    if( offerObj.has( "badge" ) )
                    {
                        offer.setBadge( offerObj.optString( "badge" ) );
                    }
                    // Coupon parsing is delegated to ApiManagerUtils, which receives the whole
                    // offer object.
                    offer.setCoupon(ApiManagerUtils.getInstance().geCoupon(offerObj));
                    offers.add( offer );
                }
            }
        }

        return offers;
    }

    /**
     * Builds the Product in one pass: scalar fields first, then the nested lists, then optional
     * sections set only when their keys exist, and finally the handle/parse helpers. The images,
     * ean, variations, video, attributes_groups and attributes keys are required, because their
     * helpers dereference the array or object they receive; a response lacking any of them throws,
     * and getResponseModel reports a parsing error.
     */
    private Product getProductsData( JSONObject resultJsonObject ) throws Exception
    {
        Product productObj = new Product();
        productObj.setIdItem( resultJsonObject.optString( "id" ) );
        // Only the integer 1 counts as true; a missing key, 0, 2 or a non-numeric value all give
        // false.
        productObj.setAgs( resultJsonObject.optInt("is_ags")==1 );
        productObj.setIsFashionItem( resultJsonObject.optInt( "is_fashion" ) );
        productObj.setBrand_en( resultJsonObject.optString( "brand_en" ) );
        productObj.setProduct_type_id( resultJsonObject.optString("product_type_id"));
        productObj.setCategoryName( resultJsonObject.optString("product_type_label_plural"));
        productObj.setLink( resultJsonObject.optString( "link" ) );
        productObj.setLinks( getLinkMethods( resultJsonObject.optJSONObject( "links" ) ) );
        productObj.setLabel( resultJsonObject.optString( "label" ) );
        productObj.setSnippet_of_description( resultJsonObject.optString( "snippet_of_description" ) );
        // Snippets are keyed by name, so a later snippet with the same name replaces an earlier
        // one, and unnamed snippets all share the empty-string key. getJSONArray and getJSONObject
        // are strict: a non-array "snippets" or a non-object entry throws. The map is set on the
        // product even when it is empty.
        HashMap<String, Values> snippetsHashMap = new HashMap<String, Values>();
        if (resultJsonObject.has("snippets")) {
            JSONArray jsonArray;
            int noOfSnippets;
            jsonArray = resultJsonObject.getJSONArray("snippets");
            noOfSnippets = jsonArray.length();
            for (int snippetItemCounter = 0; snippetItemCounter < noOfSnippets; snippetItemCounter++)
            {
                Values snippet = new Values();

                String name, label, value;
                JSONObject jsonObj = jsonArray.getJSONObject(snippetItemCounter);
                name = jsonObj.optString("name");
                label = jsonObj.optString("label");
                value = jsonObj.optString("value");
                snippet.setName(name);
                snippet.setLabel(label);
                snippet.setValue(value);
                snippetsHashMap.put(name, snippet);
            }
        }
        productObj.setSnippetsHashMap(snippetsHashMap);
        // The same "images" object feeds both lists: large images come from the device-density key
        // and thumbnails from the "S" key.
        productObj.setLargeImages( getImageList( false, resultJsonObject.optJSONObject( "images" ) ) );
        productObj.setThumbNails( getImageList( true, resultJsonObject.optJSONObject( "images" ) ) );
        productObj.setMsrp( resultJsonObject.optDouble( "msrp" ) );
        productObj.setMsrp_formatted( resultJsonObject.optString( "msrp_formatted" ) );
        productObj.setOffer_id( resultJsonObject.optString( "offer_id" ) );
        productObj.setOffer_price( resultJsonObject.optDouble( "offer_price" ) );
        productObj.setOffer_price_formatted( resultJsonObject.optString( "offer_price_formatted" ) );
        productObj.setEan( getEanList( resultJsonObject.optJSONArray( "ean" ) ) );
        productObj.setRating( resultJsonObject.optString( "rating" ) );
        productObj.setRatings_count( resultJsonObject.optString( "ratings_count" ) );
        productObj.setVariations( getVariations( resultJsonObject.optJSONArray( "variations" ) ) );
        productObj.setVideoArrayList( getVideo( resultJsonObject.optJSONArray( "video" ) ) );
        productObj.setAttributes_groups( getAttributesGroup( resultJsonObject.optJSONArray( "attributes_groups" ) ) );
        productObj.setAttributes( getAttributes( resultJsonObject.optJSONArray( "attributes" ) ) );
        productObj.setOffers( getProductOffers( resultJsonObject.optJSONArray( "offers" ) ) );

        // Empty text and the text "null" in any case both count as no shipping price and are
        // stored as null, so callers can test for absence; the formatted price below follows the
        // same rule.
        String priceShip = resultJsonObject.optString("price_ship");
        productObj.setPriceShip((TextUtils.isEmpty(priceShip) || "null".equalsIgnoreCase(priceShip)) ? null : priceShip);

        String priceShipFormatted = resultJsonObject.optString("price_ship_formatted");
        productObj.setPriceShipFormatted((TextUtils.isEmpty(priceShipFormatted) || "null".equalsIgnoreCase(priceShipFormatted)) ? null : priceShipFormatted);
        productObj.setShipsFrom( resultJsonObject.optString( "ships_from" ) );

        if( resultJsonObject.has( "badge" ) )
        {
            productObj.setBadge( resultJsonObject.optString( "badge" ) );
        }


        productObj.setOriginCountry( resultJsonObject.optString( "origin_country" ) );

        // "bundle" may arrive as a single object or as an array whose first entry is used
        if(resultJsonObject.has("bundle"))
        {
            // A JSON array uses its first entry and an object is used directly; an empty array or
            // any other type leaves the bundle unset.
            Object bundleObj = resultJsonObject.opt("bundle");
            if(bundleObj instanceof JSONArray){
                JSONArray jsonArray = (JSONArray) bundleObj;
                if(jsonArray != null && jsonArray.length() > 0)
                    productObj.setProductBundle(ApiManagerUtils.getBundle(jsonArray.optJSONObject(0)));
            }else if(bundleObj instanceof JSONObject){
                productObj.setProductBundle(ApiManagerUtils.getBundle((JSONObject) bundleObj));
            }

        }

        if(resultJsonObject.has("is_ags"))
        {
            productObj.setAgs(resultJsonObject.optInt("is_ags")==1);
        }

        if(resultJsonObject.has("seller_badge"))
        {
            productObj.setSellerBadge(resultJsonObject.optString("seller_badge"));
        }

        // optJSONObject returns null when "layout_settings" is not an object, and
        // getLayoutSettings then throws on it.
        if(resultJsonObject.has("layout_settings"))
        {
            productObj.setLayoutSettings(getLayoutSettings(resultJsonObject.optJSONObject("layout_settings")));
        }

        if(resultJsonObject.has("product_reported"))
        {
            // Stored through optInt, so a non-numeric value becomes 0.
            productObj.setReportAbuse(resultJsonObject.optInt("product_reported"));
        }

        // The special message is read only when it is a JSON object; text and html are set
        // independently, each only when its key exists.
        if (resultJsonObject.has("special_message") && resultJsonObject.optJSONObject("special_message")!=null) {
            JSONObject messageObj = resultJsonObject.optJSONObject("special_message");
            if (messageObj.has("text"))
                productObj.setKindleText(messageObj.optString("text"));
            if (messageObj.has("html"))
                productObj.setKindleTextHtml(messageObj.optString("html"));
        }
        // Of these helpers only parseIfd catches its own errors; a present but non-object "vat" or
        // "installment_info" value throws here and fails the whole product.
        handleFreeShipping(resultJsonObject, productObj);
        handleAllOfferFreeShipping(resultJsonObject, productObj);
        handleVat(resultJsonObject, productObj);
        parseDeliveryPrice(resultJsonObject, productObj);
        parseIfd(resultJsonObject,productObj);
        handleProductOfferData(resultJsonObject,productObj);
        parseInstallmentInfo(resultJsonObject,productObj);
        return productObj;

    }

    /**
     * Keeps non-empty entries in array order. optString turns non-string entries into their text,
     * so 3 becomes "3", while empty strings and JSON nulls that render as empty are dropped. The
     * array must be non-null.
     */
    private ArrayList<String> getVariationsOrder( JSONArray array ) throws Exception
    {
        ArrayList<String> order = new ArrayList<>();

        for( int i = 0; i < array.length(); i++ )
        {
            String ord = array.optString( i );
            if(!TextUtils.isEmpty(ord)
                    )
            {
                order.add(ord);
            }
        }
        return order;
    }

    /**
     * Makes one Video per entry and sets thumbnail, provider and source only when each key exists.
     * Both the array and every entry must be present, or a NullPointerException ends the parse.
     */
    private ArrayList<Video> getVideo( JSONArray array ) throws Exception
    {
        ArrayList<Video> videos = new ArrayList<>();

        for( int i = 0; i < array.length(); i++ )
        {
            Video video = new Video();
            if( array.optJSONObject( i ).has( "thumbnail" ) )
            {
                video.setThumbnail( array.optJSONObject( i ).optString( "thumbnail" ) );
            }
            if( array.optJSONObject( i ).has( "provider" ) )
            {
                video.setProvider( array.optJSONObject( i ).optString( "provider" ) );
            }
            if( array.optJSONObject( i ).has( "source" ) )
            {
                video.setSource( array.optJSONObject( i ).optString( "source" ) );
            }

            videos.add( video );
        }

        return videos;
    }

    /**
     * Like getAttrMethod, but each of value, label and name is set only when its key exists.
     * Missing fields keep the Values defaults instead of becoming empty strings.
     */
    public ArrayList<Values> getAttributes( JSONArray array ) throws Exception
    {
        ArrayList<Values> attributes = new ArrayList<>();
        for( int i = 0; i < array.length(); i++ )
        {
            Values val = new Values();
            if( array.optJSONObject( i ).has( "value" ) )
            {
                val.setValue( array.optJSONObject( i ).optString( "value" ) );
            }

            if( array.optJSONObject( i ).has( "label" ) )
            {
                val.setLabel( array.optJSONObject( i ).optString( "label" ) );
            }


            if( array.optJSONObject( i ).has( "name" ) )
            {
                val.setName( array.optJSONObject( i ).optString( "name" ) );
            }


            attributes.add( val );
        }
        return attributes;
    }

    /**
     * Requires a present array. Each entry is cast to String, so a numeric EAN throws
     * ClassCastException and fails the parse.
     */
    public ArrayList<String> getEanList( JSONArray array ) throws Exception
    {
        ArrayList<String> eanList = new ArrayList<>();

        for( int i = 0; i < array.length(); i++ )
        {
            eanList.add( (String) array.opt( i ) );
        }

        return eanList;
    }

    /**
     * Picks the key "S" for thumbnails and, for large images, the key returned by
     * getDeviceDensity(true). Throws NullPointerException when imagesObj is null or lacks that
     * key; the offer parser catches this, but the product parser lets it propagate.
     */
    public ArrayList<String> getImageList( boolean isThumbNail, JSONObject imagesObj ) throws Exception
    {
        ArrayList<String> imagesList = new ArrayList<>();

        String densityType;
        if( isThumbNail )
        {
            densityType = "S";
        }
        else
        {
            densityType = SqApiManager.getSharedInstance().getDeviceDensity(true);
        }

        for( int j = 0; j < imagesObj.optJSONArray( densityType ).length(); j++ )
        {
            imagesList.add( (String) imagesObj.optJSONArray( densityType ).opt( j ) );
        }

        return imagesList;
    }

    public Product getProducts()
    {
        return products;
    }



    /**
     * Ignores the responseObject argument and fills a fresh ProductsVipResponseObject. Both "meta"
     * and "data" must map to JSONObjects: a missing entry causes a NullPointerException and a
     * wrong type a ClassCastException, and either is rethrown as ApiParsingException.
     */
    @Override
    public BaseResponseObject getResponseModel( HashMap<String, Object> dataMap, BaseResponseObject responseObject )throws SQException
    {
        ProductsVipResponseObject responseObjectMain = new ProductsVipResponseObject();

        try{
            JSONObject resultsObj = (JSONObject) dataMap.get( "meta" );

            JSONObject productsObj = (JSONObject) dataMap.get( "data" );

            responseObjectMain.setStatus( resultsObj.optString( "status" ) );
            responseObjectMain.setResponse( resultsObj.optString( "response" ) );
            responseObjectMain.setMessage( resultsObj.optString( "message" ) );



            responseObjectMain.setProducts( getProductsData( productsObj ) );
        }catch(Exception e){
            // Every exception from this block, checked or unchecked, is rethrown as
            // ApiParsingException with the original as its cause and the class's canonical name in
            // the message.
            throw new ApiParsingException(e,"Parsing Error in"+ ProductsVipResponseObject.class.getCanonicalName());
        }



        return responseObjectMain;
    }

    /**
     * Makes one Values per variation entry and sets each field only when its key exists. Both the
     * array and every entry must be present.
     */
    public ArrayList<Values> getVariations( JSONArray array ) throws Exception
    {
        ArrayList<Values> variations = new ArrayList<>();


        for( int i = 0; i < array.length(); i++ )
        {
            Values value = new Values();
            JSONObject obj = array.optJSONObject( i );

            if( obj.has( "label" ) )
            {
                value.setLabel( obj.optString( "label" ) );
            }


            if( obj.has( "name" ) )
            {
                value.setName( obj.optString( "name" ) );
            }


            if( obj.has( "value" ) )
            {
                value.setValue( obj.optString( "value" ) );
            }

            if( obj.has( "code" ) )
            {
                // Codes are trimmed, and blank or "null" values in any case become null. For
                // example, " ab " becomes "ab", while "   " and "NULL" both become null; the thumb
                // below follows the same rule.
                String code = obj.optString("code");
                if(code != null && !"null".equalsIgnoreCase(code.trim())&& !"".equals(code.trim()))
                {
                    code = code.trim();
                }
                else
                {
                    code = null;
                }
                value.setCode(code);

            }

            if( obj.has( "is_default" ) )
            {
                // Any non-zero value means default, so 1 gives true, and 0 or a non-numeric value
                // gives false.
                value.setIsDefault(obj.optInt("is_default") != 0);
            }

            if( obj.has( "thumb" ) )
            {
                String thumb = obj.optString("thumb");
                if(thumb != null && !"null".equalsIgnoreCase(thumb.trim())&& !"".equals(thumb.trim()))
                {
                    thumb = thumb.trim();
                }
                else
                {
                    thumb = null;
                }
                value.setThumb(thumb);

            }

            // When present, "products" and "order" must be arrays; otherwise the helper receives
            // null and throws.
            if( obj.has( "products" ) )
            {
                value.setProducts( getVariationsProduct( obj.optJSONArray( "products" ) ) );
            }

            if( obj.has( "order" ) )
            {
                value.setOrder( getVariationsOrder( obj.optJSONArray( "order" ) ) );
            }

            variations.add( value );
        }

        return variations;
    }

    /**
     * Makes one VariationProducts per entry, each field only for a present key. The variant
     * attribute code and thumb are trimmed, and blank or "null" values become null, as in
     * getVariations.
     */
    public ArrayList<VariationProducts> getVariationsProduct( JSONArray array ) throws Exception
    {
        ArrayList<VariationProducts> varProducts = new ArrayList<>();
        for( int i = 0; i < array.length(); i++ )
        {
            VariationProducts vp = new VariationProducts();
            JSONObject obj = array.optJSONObject( i );
            if( obj.has( "variant_attribute_value" ) )
            {
                vp.setVariant_attribute_value( obj.optString( "variant_attribute_value" ) );
            }

            if( obj.has( "product_id" ) )
            {
                vp.setProduct_id( obj.optString( "product_id" ) );
            }

            if( obj.has( "product_link" ) )
            {
                vp.setProduct_link( obj.optString( "product_link" ) );
            }

            if( obj.has( "offer_id" ) )
            {
                vp.setOffer_id( obj.optString( "offer_id" ) );
            }

            if( obj.has( "variant_attribute_code" ) )
            {
                String code = obj.optString("variant_attribute_code");
                if(code != null && !"null".equalsIgnoreCase(code.trim())&& !"".equals(code.trim()))
                {
                    code = code.trim();
                }
                else
                {
                    code = null;
                }
                vp.setVariantAttributeCode(code);

            }

            if( obj.has( "variant_attribute_thumb" ) )
            {
                String thumb = obj.optString("variant_attribute_thumb");
                if(thumb != null && !"null".equalsIgnoreCase(thumb.trim())&& !"".equals(thumb.trim()))
                {
                    thumb = thumb.trim();
                }
                else
                {
                    thumb = null;
                }
                vp.setVariantAttributeThumb(thumb);

            }


            varProducts.add( vp );
        }

        return varProducts;
    }

    public void setProducts( Product products )
    {
        this.products = products;
    }

    // "free_shipping" is either an object with details or a numeric flag
    private void handleFreeShipping( JSONObject offerObj, ProductOffer offer )
    {
        // Worked cases: "free_shipping": 1 gives a null object and a flag of 1, so the offer is
        // marked free with no details. An object value builds the details and sets the flag, while
        // optInt reads 0 from an object and skips the second branch. A value of 0 leaves the offer
        // unchanged.
        if( offerObj.has( "free_shipping" ) )
        {
            JSONObject obj = offerObj.optJSONObject( "free_shipping" );
            int freeShippingFlag =  offerObj.optInt( "free_shipping" );
            if( obj != null )
            {
                offer.setFree_shipping( true );
                offer.setFreeShipping( returnFreeShipping( obj ) );
            }

            if(freeShippingFlag != 0)
            {
                offer.setFree_shipping( true );
            }
        }
    }

    /**
     * Applies the same rules to the product; the object form stores both the flag and the details
     * through the two setFreeShipping overloads.
     */
    private void handleFreeShipping( JSONObject offerObj, Product job )
    {
        if( offerObj.has( "free_shipping" ) )
        {
            JSONObject obj = offerObj.optJSONObject( "free_shipping" );
            int freeShippingFlag =  offerObj.optInt( "free_shipping" );
            if( obj != null )
            {
                job.setFreeShipping( true );
                job.setFreeShipping( returnFreeShipping( obj ) );
            }

            if(freeShippingFlag != 0)
            {
                job.setFreeShipping( true );
            }
        }
    }
    /**
     * Free shipping for all offers is read only in object form; a numeric or boolean value is
     * ignored.
     */
    private void handleAllOfferFreeShipping( JSONObject offerObj, Product job )
    {
        if( offerObj.has( "all_offers_free_shipping" ) )
        {
            JSONObject obj = offerObj.optJSONObject( "all_offers_free_shipping" );
            if( obj != null )
            {
                job.setAllOfferFreeShipping( returnFreeShipping( obj ) );
            }

        }
    }

    /**
     * Each summary field is copied only when its key exists, so absent keys keep the Product
     * defaults.
     */
    private void handleProductOfferData(JSONObject offerObj, Product productObj){
        if(offerObj.has("offers_count")){
            productObj.setOffers_count(offerObj.optInt("offers_count"));
        }
        if(offerObj.has("starting_price_formatted")){
            productObj.setStarting_price_formatted(offerObj.optString("starting_price_formatted"));
        }
        if(offerObj.has("starting_price")){
            productObj.setStarting_price(offerObj.optDouble("starting_price"));
        }
    }

    /**
     * Attaches a VatItem built from the "vat" object to productItem. When the key is present its
     * value must be an object, otherwise vatObj is null and the first optString throws.
     */
    private VatItem handleVat(JSONObject productObj, Product productItem) throws JSONException {
        VatItem vatItem = null;
        if(productObj.has("vat")){
            JSONObject vatObj = productObj.optJSONObject("vat");
            vatItem = new VatItem();
            vatItem.setVatDetailsLink(vatObj.optString("vat_details_link"));
            vatItem.setVatDetailsLabel(vatObj.optString("vat_details_label"));
            vatItem.setVatMessage(vatObj.optString("vat_message"));
            vatItem.setVatDetailsPageTitle(vatObj.optString("vat_details_page_title"));
            productItem.setVatItem(vatItem);
        }
        return null;
    }

    /**
     * Waffar parsing is delegated to ApiManagerUtils with the whole offer object, and only when
     * the "waffar" key exists.
     */
    private void handleWaffarPromotion( JSONObject offerObj, ProductOffer offer )
    {
        if( offerObj.has( "waffar" ) )
        {
            offer.setWaffar( ApiManagerUtils.getInstance().parseWaffarNode(offerObj) );
        }
    }

    /**
     * The delivery charge is stored as text, so a numeric value arrives in string form.
     */
    private void parseDeliveryPrice(JSONObject obj, Product job){
        if(obj.has("delivery_charge")){
            job.setDeliveryPriceText(obj.optString("delivery_charge"));
        }
    }

    /**
     * Any exception from reading the ifd detail is swallowed, so a bad "ifd" never fails the
     * product parse. A non-object value gives null and is skipped.
     */
    private void parseIfd(JSONObject obj,Product job){
        JSONObject ifdObj = null;
        try {
            if(obj.has("ifd")){
                ifdObj = obj.optJSONObject("ifd");
            }
            if(ifdObj != null)
                job.setImportFeedDeposit(ApiManagerUtils.getIfdDetail(ifdObj));
        }catch (Exception e){
            //do nothing
        }
    }
    /**
     * A present "installment_info" must be an object. The keys message, html_message,
     * details_label and detail_link map to the text, html, detail label and detail link.
     */
    private void parseInstallmentInfo(JSONObject obj, Product productItem){
        InstallmentInfo installmentInfo = null;
        if(obj.has("installment_info")){
            JSONObject installInfoObj = obj.optJSONObject("installment_info");
            installmentInfo = new InstallmentInfo();
            String text = installInfoObj.optString("message");
            String html = installInfoObj.optString("html_message");
            String detailsLabel = installInfoObj.optString("details_label");
            String detailsLink = installInfoObj.optString("detail_link");
            installmentInfo.setText(text);
            installmentInfo.setHtml(html);
            installmentInfo.setDetailLabel(detailsLabel);
            installmentInfo.setDetailLink(detailsLink);
            productItem.setInstallmentInfo(installmentInfo);
        }
    }
    /**
     * Each field is set only when its key exists, so a missing key keeps the FreeShipping default
     * instead of an empty string.
     */
    private FreeShipping returnFreeShipping( JSONObject obj )
    {
        FreeShipping fs = new FreeShipping();
        if( obj.has( "text" ) )
        {
            fs.setText( obj.optString( "text" ) );
        }

        if( obj.has( "html" ) )
        {
            fs.setHtml( obj.optString( "html" ) );
        }

        if( obj.has( "tnc_link" ) )
        {
            fs.setTncLink( obj.optString( "tnc_link" ) );
        }

        return fs;
    }

}
