/*
 * Fills one product page from the listing's cached product at once, and from the full product
 * response once it arrives. It then starts the side requests: reviews, the seller's other items,
 * and the bought-together and viewed-together lists. Their answers come back to onComplete tagged
 * with a VipApiCallRequestId and are routed by its request id. Clicks open child pages or change
 * cart, wishlist and warranty state. The cart, wishlist and warranty managers call back for as
 * long as the fragment lives, and one-click buying runs eligibility, confirmation, an optional new
 * card and order placement in turn.
 */
package com.belvovex.app.fragment.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.OneClickPlaceOrderResponseObject;
import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.ProductsByOfferIdResponseObject;
import com.belvovex.apimanager.response.ProductsVipResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.response.oneclickcheckout.CreditCard;
import com.belvovex.apimanager.response.oneclickcheckout.OccEligibilityResponseNewObject;
import com.belvovex.apimanager.response.oneclickcheckout.PaymentMethod;
import com.belvovex.apimanager.response.oneclickcheckout.ShippingAddress;
import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.ReviewRecyclerView;
import com.belvovex.app.customview.recyclerview.VarietyRecyclerView;
import com.belvovex.app.customview.recyclerview.VipSectionItemRecyclerView;
import com.belvovex.app.customview.recyclerview.VipSpecRecyclerView;
import com.belvovex.app.customview.recyclerview.WarrantyRecyclerView;
import com.belvovex.app.customview.viewpager.CirclePageIndicator;
import com.belvovex.app.customview.viewpager.VipPageViewPager;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CreditCardWebView;
import com.belvovex.app.manager.WarrantySelectionManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SokratiHelper;
import com.belvovex.app.module.enumerations.SellerPageSelectedTab;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.RecentlyViewedModule;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.businesslayer.warranty.WarrantySelectionObserver;
import com.belvovex.dbmanager.model.Cart;
import com.belvovex.dbmanager.model.RecentlyViewed;

import java.util.ArrayList;
import java.util.List;

/**
 * <h>VIP Page</h>
 * <p>
 * One product of the VIP pager. The product comes from the VipHelper cache of the pager (data key
 * and index in the arguments) or, for a single item, from the product id. Its full data is loaded
 * through VipPageModule and stored in VipHelper under the cached product's toString(), or
 * "singleItemVip", where the product-page children (gallery, description, specification, all
 * offers, reviews, report abuse, warranty plans, bundles) read it back.
 * </p>
 */
public class VipPageFragment extends BaseSouqFragment implements View.OnClickListener,
        VipPageViewPager.OnVipPageBoxListener, VarietyRecyclerView.OnVarietyItemClickListener,
        WarrantyRecyclerView.OnWarrantyItemClickListener, VipSpecRecyclerView.SpecRecyclerViewClick,
        VipSectionItemRecyclerView.OnSellProductVipListener, CartObserver, CartWarrantyObserver, WishListObserver,
        WarrantySelectionObserver, AddCardDialog.OnAddCreditCardDialogEvent {

    /**
     * Argument keys; onClick puts the same keys into the reviews pager's arguments.
     */
    public static final String VIP_PRODUCT_INDEX = "vipProductIndexInCache";
    public static final String VIP_PAGE_DATA_KEY = "vipPageDataCacheKey";
    public static final String VIP_PRODUCT_ID = "vipSingleItemProductId";
    public static final String VIP_SOURCE_KEY = "vipLaunchClickSourceKey";
    /**
     * Product key of a page opened without a listing. getProductKey falls back to it when the
     * cache has no product at vipProductIndex.
     */
    public static final String SINGLE_ITEM_KEY = "singleItemVip";

    /**
     * Request ids carried in VipApiCallRequestId. 2006, the order placement, is the one
     * BaseSouqFragment shows the loader for before an auto login.
     */
    public static final int GET_PRODUCT_VIP_ID = 2001;
    /**
     * Each call's id lets onComplete cast the response to the type that call returns.
     */
    public static final int GET_PRODUCT_ID_BY_OFFER_ID = 2002;
    public static final int GET_REVIEWS_ID = 2003;
    public static final int GET_MORE_FROM_SELLER_ID = 2004;
    public static final int OCC_ELIGIBILITY_ID = 2005;
    public static final int OCC_PLACE_ORDER_ID = 2006;
    public static final int GET_BOUGHT_ITEMS_ID = 2007;
    public static final int GET_VIEWED_ITEMS_ID = 2008;

    /**
     * Identifiers given to the section lists. A tapped item reports its section back through
     * onSellProductClick, and the "more by" page receives SECTION_MORE_FROM_SELLER.
     */
    public static final String SECTION_MORE_FROM_SELLER = "moreFromSeller";
    public static final String SECTION_ALSO_BOUGHT = "alsoBought";
    public static final String SECTION_ALSO_VIEWED = "alsoViewed";

    /**
     * Index of this page's product in the listing cached under vipDataKey. Together with
     * getCacheProduct it decides the product key.
     */
    public int vipProductIndex;
    public String vipDataKey = "";
    public long vipProductId;
    public String pageLaunchClickSource;
    public String offerId;
    /**
     * Switches read from the nested bundle in the arguments, all false when that bundle is absent.
     * They are sent with the product and section requests, and they gate the bundle link and the
     * one-click button.
     */
    public boolean isBundleActive, isFreeShipping, isIfdInclusive, isOccOn, isOfferLimitOn;

    /**
     * The seller's other items with the current product removed, kept for the "more by" page.
     */
    public ArrayList<Product> moreFromSellerList;
    /**
     * Warranty plans of the winning offer as shown in the list; their is_selected flags are this
     * page's plan choice.
     */
    public ArrayList<ProductOfferWarranty> shownWarranties;
    /**
     * One-click state: the eligibility answer, the address chosen from it and the payment method
     * picked in the confirmation dialog. onOccOrderPlaced reads them again when the order answer
     * comes.
     */
    public OccEligibilityResponseNewObject occEligibility;
    public ShippingAddress occAddress;
    public PaymentMethod occPaymentMethod;
    /**
     * Set when one-click is tapped while logged out, so onLoginSuccess can resume the eligibility
     * call.
     */
    public boolean isOccPending;
    // new card details kept for the payment provider's web view
    public String ccNo, ccName, ccCvv, ccMonth, ccYear;
    /**
     * Whether the new card is to be saved; it goes to the payment web view together with the card
     * fields.
     */
    public boolean ccSave;

    // views
    public VipPageViewPager imagePager;
    public CirclePageIndicator imageIndicator;
    public TextView tvTitle, tvPrice, tvMsrp, tvRating, tvSeller, tvAllOffers, tvBundleOffer,
            tvDescription, tvSpecification, tvReviews, tvMoreBySeller, tvReportAbuse, tvWarrantyPlans,
            btnAddToCart, btnWishlist, btnOcc;
    public LinearLayout llVariations, llWarranty, llSpec, llReviews, llMoreBySeller, llAlsoBought, llAlsoViewed;
    public WarrantyRecyclerView warrantyRecyclerView;
    public VipSpecRecyclerView specRecyclerView;
    public ReviewRecyclerView reviewRecyclerView;
    public VipSectionItemRecyclerView moreBySellerRecycler, alsoBoughtRecycler, alsoViewedRecycler;

    public static VipPageFragment newInstance(Bundle params) {
        VipPageFragment fragment = new VipPageFragment();
        fragment.setIsSingleInstance(false);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * The keys are the ones the product-page children read from arguments handed on to them.
     */
    public static Bundle params(int productIndexInCache, String key, long productId, String pageLaunchClickSource) {
        Bundle params = new Bundle();
        params.putInt(VIP_PRODUCT_INDEX, productIndexInCache);
        params.putString(VIP_PAGE_DATA_KEY, key);
        params.putLong(VIP_PRODUCT_ID, productId);
        params.putString(VIP_SOURCE_KEY, pageLaunchClickSource);
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing index reads as 0 and a missing key as "". A missing product id reads as 0,
            // which onActivityCreated treats as no id.
            vipProductIndex = bundle.getInt(VIP_PRODUCT_INDEX, 0);
            vipDataKey = bundle.getString(VIP_PAGE_DATA_KEY, "");
            vipProductId = bundle.getLong(VIP_PRODUCT_ID);
            pageLaunchClickSource = bundle.getString(VIP_SOURCE_KEY);
            // An offer id given here takes precedence over the listing product's offer in the
            // first load.
            offerId = bundle.getString(VipHelper.VIP_OFFER_ID);
            // When the nested bundle is absent, every switch stays false.
            Bundle apptimize = bundle.getBundle("bundleApptimize");
            if (apptimize != null) {
                isBundleActive = apptimize.getBoolean("isBundleActiveOnApptimize");
                isFreeShipping = apptimize.getBoolean("isFreeShippingOnApptimize");
                isIfdInclusive = apptimize.getBoolean("isIfdInclusiveOnApptimize");
                isOccOn = apptimize.getBoolean("isOccOnApptimize");
                isOfferLimitOn = apptimize.getBoolean("isOfferLimitOnApptimize");
            }
        }
        // The observers live as long as the fragment, not its view, and are removed in onDestroy.
        // Their callbacks check getView before touching views.
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        WishListManager.getInstance().registerObserver(this);
        WarrantySelectionManager.getInstance().registerObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound only on the first inflation; later calls hand back the kept view, and
        // isFreshFragment tells onActivityCreated whether to load.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_vip_page, container, false);
            imagePager = fragmentView.findViewById(R.id.vipPageImageSectionPager);
            imageIndicator = fragmentView.findViewById(R.id.vipPageImageIndicator);
            imagePager.setOnMarketingBoxListener(this);
            tvTitle = fragmentView.findViewById(R.id.tvVipTitle);
            tvPrice = fragmentView.findViewById(R.id.tvVipPrice);
            tvMsrp = fragmentView.findViewById(R.id.tvVipMsrp);
            // The MSRP is drawn struck through, as a former price.
            tvMsrp.setPaintFlags(tvMsrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvRating = fragmentView.findViewById(R.id.tvVipRating);
            tvSeller = fragmentView.findViewById(R.id.tvVipSeller);
            tvAllOffers = fragmentView.findViewById(R.id.tvVipAllOffers);
            tvBundleOffer = fragmentView.findViewById(R.id.tvVipBundleOffer);
            tvDescription = fragmentView.findViewById(R.id.tvVipDescription);
            tvSpecification = fragmentView.findViewById(R.id.tvVipSpecification);
            tvReviews = fragmentView.findViewById(R.id.tvVipReviews);
            tvMoreBySeller = fragmentView.findViewById(R.id.tvVipMoreBySeller);
            tvReportAbuse = fragmentView.findViewById(R.id.tvVipReportAbuse);
            tvWarrantyPlans = fragmentView.findViewById(R.id.tvVipWarrantyPlans);
            btnAddToCart = fragmentView.findViewById(R.id.btnVipAddToCart);
            btnWishlist = fragmentView.findViewById(R.id.btnVipWishlist);
            btnOcc = fragmentView.findViewById(R.id.btnVipOcc);
            llVariations = fragmentView.findViewById(R.id.llVipVariations);
            llWarranty = fragmentView.findViewById(R.id.llVipWarranty);
            llSpec = fragmentView.findViewById(R.id.llVipSpec);
            llReviews = fragmentView.findViewById(R.id.llVipReviews);
            llMoreBySeller = fragmentView.findViewById(R.id.llVipMoreBySeller);
            llAlsoBought = fragmentView.findViewById(R.id.llVipAlsoBought);
            llAlsoViewed = fragmentView.findViewById(R.id.llVipAlsoViewed);
            warrantyRecyclerView = fragmentView.findViewById(R.id.vipWarrantyRecycler);
            specRecyclerView = fragmentView.findViewById(R.id.vipSpecRecycler);
            reviewRecyclerView = fragmentView.findViewById(R.id.vipReviewRecycler);
            moreBySellerRecycler = fragmentView.findViewById(R.id.vipMoreBySellerRecycler);
            alsoBoughtRecycler = fragmentView.findViewById(R.id.vipAlsoBoughtRecycler);
            alsoViewedRecycler = fragmentView.findViewById(R.id.vipAlsoViewedRecycler);
            // Every one of these views goes to onClick, which switches on the view id.
            View[] clickable = {tvSeller, tvAllOffers, tvBundleOffer, tvDescription, tvSpecification, tvReviews,
                    tvMoreBySeller, tvReportAbuse, tvWarrantyPlans, btnAddToCart, btnWishlist, btnOcc};
            for (View view : clickable) {
                view.setOnClickListener(this);
            }
        } else {
            isFreshFragment = false;
            // the kept view may still sit in the pager it was shown in before
            if (fragmentView.getParent() != null) {
                ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
            }
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            // Full data already stored under this product key is shown without a new request, e.g.
            // when the page was loaded before.
            Product loaded = VipHelper.getInstance(vipDataKey).getProductVipData(getProductKey());
            // The listing's lighter product, used as a placeholder and as the source of ids.
            Product listed = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
            if (loaded != null) {
                showProduct(loaded);
                loadProductSections(loaded);
            } else {
                if (listed != null) {
                    // the listing's product shows until the full data arrives
                    showProduct(listed);
                }
                // The product id is the listing product's, else the argument id when it is
                // positive, else there is none. The offer id is the argument's, else the listing
                // product's.
                String productId = listed != null ? listed.getIdItem() : (vipProductId > 0 ? String.valueOf(vipProductId) : null);
                String selectedOfferId = !TextUtils.isEmpty(offerId) ? offerId : (listed != null ? listed.getOffer_id() : null);
                if (!TextUtils.isEmpty(productId)) {
                    loadProduct(productId, selectedOfferId);
                } else if (!TextUtils.isEmpty(selectedOfferId)) {
                    // With only an offer id, the product is looked up by offer first, and
                    // onComplete then calls loadProduct. With neither id, nothing loads.
                    showLoader();
                    VipPageModule.getInstance().getProductIdByOfferId(new VipApiCallRequestId(getProductKey(), GET_PRODUCT_ID_BY_OFFER_ID),
                            activity, selectedOfferId, this);
                }
            }
        } else {
            // back from a child page (report abuse marks the product as reported)
            refreshSellerInfoSection();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registrations in onCreate, so destroyed pages stop receiving manager
        // callbacks.
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        WishListManager.getInstance().unRegisterObserver(this);
        WarrantySelectionManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * Key of this page's product data in VipHelper, as the children compute it.
     */
    public String getProductKey() {
        // The key depends on the listing product's toString, so every page without a listing
        // product shares "singleItemVip".
        Product product = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
        return product == null ? SINGLE_ITEM_KEY : product.toString();
    }

    public Product getCurrentProduct() {
        // Null until the full product response has been stored, so the callers that use it do
        // nothing before then.
        return VipHelper.getInstance(vipDataKey).getProductVipData(getProductKey());
    }

    private void loadProduct(String productId, String selectedOfferId) {
        showLoader();
        // Tagged with the product key and GET_PRODUCT_VIP_ID; onComplete stores the answer and
        // fills the page.
        VipPageModule.getInstance().getProductVipPage(new VipApiCallRequestId(getProductKey(), GET_PRODUCT_VIP_ID), activity,
                productId, selectedOfferId, "", isOfferLimitOn, isBundleActive, isFreeShipping, isIfdInclusive, this);
    }

    public void implementAutoLogin(Request request) {
        showLoader();
        VipPageModule.getInstance().autoLoginApiRequest(SQApplication.getSqApplicationContext(), request);
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject response) {
        // The base class sees every response first. Only responses tagged with VipApiCallRequestId
        // go further here, and they are routed by request id alone.
        super.onComplete(tag, response);
        if (!(tag instanceof VipApiCallRequestId)) {
            return;
        }
        switch (((VipApiCallRequestId) tag).getRequestId()) {
            case GET_PRODUCT_VIP_ID:
                Product product = ((ProductsVipResponseObject) response).getProducts();
                if (product != null) {
                    // Stored before showProduct runs, because showProduct's seller row and buttons
                    // read the product back through getCurrentProduct. A null product leaves the
                    // page as it was.
                    VipHelper.getInstance(vipDataKey).setProductVipData(getProductKey(), product);
                    showProduct(product);
                    loadProductSections(product);
                }
                break;
            case GET_PRODUCT_ID_BY_OFFER_ID:
                ProductOffer offer = ((ProductsByOfferIdResponseObject) response).getProductsOffer();
                // The offer's own product id and offer id start the normal product load.
                if (offer != null && !TextUtils.isEmpty(offer.getProduct_id())) {
                    loadProduct(offer.getProduct_id(), offer.getId());
                }
                break;
            case GET_REVIEWS_ID:
                // Kept so that onClick can hand this first page of reviews to the reviews page.
                VipHelper.getInstance(vipDataKey).setProductVipReviewData(getProductKey(), (ProductGetReviewResponseObject) response);
                showReviews((ProductGetReviewResponseObject) response);
                break;
            case GET_MORE_FROM_SELLER_ID:
                showMoreFromSeller(((ListResponseObject) response).getProducts());
                break;
            case GET_BOUGHT_ITEMS_ID:
                ArrayList<Product> bought = ((ProductRecommendationResponseObject) response).getProducts();
                // Bought-together and viewed-together lists are cached under the product key as
                // well as shown.
                VipHelper.getInstance(vipDataKey).setVipBoughtItems(getProductKey(), bought);
                showSection(llAlsoBought, alsoBoughtRecycler, SECTION_ALSO_BOUGHT, bought);
                break;
            case GET_VIEWED_ITEMS_ID:
                ArrayList<Product> viewed = ((ProductRecommendationResponseObject) response).getProducts();
                VipHelper.getInstance(vipDataKey).setVipAlsoViewedItems(getProductKey(), viewed);
                showSection(llAlsoViewed, alsoViewedRecycler, SECTION_ALSO_VIEWED, viewed);
                break;
            case OCC_ELIGIBILITY_ID:
                onOccEligibility((OccEligibilityResponseNewObject) response);
                break;
            case OCC_PLACE_ORDER_ID:
                onOccOrderPlaced((OneClickPlaceOrderResponseObject) response);
                break;
        }
    }

    @Override
    public void onError(Object tag, SQException error) {
        // The loader is hidden on every failed call before the base class handles the error.
        hideLoader();
        super.onError(tag, error);
    }

    /**
     * Reviews, "more by" the seller, bought/viewed together, the recently viewed record and the
     * sponsored-product view event follow the product's own data.
     */
    private void loadProductSections(Product product) {
        String productId = product.getIdItem();
        // Reviews are asked for from page 1, in "most_helpful" order.
        VipPageModule.getInstance().getAllReview(new VipApiCallRequestId(getProductKey(), GET_REVIEWS_ID), activity, productId,
                "most_helpful", null, 1, this);
        // The seller's other items are asked for only when the winning offer has a seller with a
        // name.
        ProductOffer offer = getWinningOffer(product);
        if (offer != null && offer.getSeller() != null && !TextUtils.isEmpty(offer.getSeller().getName())) {
            VipPageModule.getInstance().getMoreFromSeller(new VipApiCallRequestId(getProductKey(), GET_MORE_FROM_SELLER_ID), activity,
                    offer.getSeller().getName(), "1", new ProductSearchParam(), isBundleActive, isFreeShipping, isIfdInclusive, this);
        }
        // Bought-together and viewed-together calls carry the shipping switches but not the bundle
        // switch.
        VipPageModule.getInstance().getBoughtItems(new VipApiCallRequestId(getProductKey(), GET_BOUGHT_ITEMS_ID), activity, productId,
                isFreeShipping, isIfdInclusive, this);
        VipPageModule.getInstance().getViewedItems(new VipApiCallRequestId(getProductKey(), GET_VIEWED_ITEMS_ID), activity, productId,
                isFreeShipping, isIfdInclusive, this);
        // Recorded on every full load, including a newly loaded variant.
        saveRecentlyViewed(product, offer);
        ArrayList<String> images = product.getLargeImages();
        // The view event sends the first EAN or "", the winning offer's seller id or "", the price
        // as text, the first large image or "", and a quantity of 1.
        SokratiHelper.getInstance().logVIP(activity, product.getEan() != null && product.getEan().size() > 0 ? product.getEan().get(0) : "",
                product.getOffer_id(), productId, offer != null && offer.getSeller() != null ? offer.getSeller().getId() : "",
                String.valueOf(product.getOffer_price()), product.getLabel(), product.getLink(),
                images != null && images.size() > 0 ? images.get(0) : "", 1, product.getCategoryName(), this);
    }

    private void saveRecentlyViewed(Product product, ProductOffer offer) {
        // Any failure while building or writing the record is printed and dropped, so the page
        // still fills.
        try {
            RecentlyViewed recentlyViewed = new RecentlyViewed();
            recentlyViewed.setIdItem(product.getIdItem());
            recentlyViewed.setIdUnit(product.getOffer_id());
            ArrayList<String> images = product.getThumbNails();
            recentlyViewed.setImageUrl(images != null && images.size() > 0 ? images.get(0) : "");
            recentlyViewed.setMsrpFormatted(product.getMsrp_formatted());
            recentlyViewed.setMsrp(String.valueOf(product.getMsrp()));
            recentlyViewed.setStartingPriceFormatted(product.getOffer_price_formatted());
            recentlyViewed.setStartingPrice(String.valueOf(product.getOffer_price()));
            recentlyViewed.setSellerName(offer != null && offer.getSeller() != null ? offer.getSeller().getDisplayName() : "");
            recentlyViewed.setQuantity(offer != null ? offer.getAvailable_quantity() : 0);
            recentlyViewed.setItemTitle(product.getLabel());
            recentlyViewed.setDescription(product.getSnippet_of_description());
            recentlyViewed.setItemCountry(product.getOriginCountry());
            recentlyViewed.setTimeVisited(System.currentTimeMillis());
            recentlyViewed.setLanguage(Utility.getLanguage(SQApplication.getSqApplicationContext()));
            // Keeps one row per item: an existing row with this idItem is updated with the new
            // values and visit time; otherwise a new row is saved.
            if (RecentlyViewedModule.isDuplicateExists(product.getIdItem(), RecentlyViewed.RecentlyViewedUniversal.idItem)) {
                recentlyViewed.update(RecentlyViewed.RecentlyViewedUniversal.idItem + "=?", new String[]{product.getIdItem()});
            } else {
                recentlyViewed.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The offer the product page sells: the one with the product's offer id, else the first.
     */
    public ProductOffer getWinningOffer(Product product) {
        // With offers A, B and C and the product's offer id B, B is returned. An id matching none
        // of them gives A, and no offers gives null.
        ArrayList<ProductOffer> offers = product == null ? null : product.getOffers();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        for (ProductOffer offer : offers) {
            if (TextUtils.equals(offer.getId(), product.getOffer_id())) {
                return offer;
            }
        }
        return offers.get(0);
    }

    private void showProduct(Product product) {
        // Answers can arrive after the view is gone; without a view nothing is filled.
        if (getView() == null) {
            return;
        }
        ArrayList<String> images = product.getLargeImages();
        if (images != null) {
            // On later calls the same pager is passed again, and setViewPager returns at once.
            imagePager.setData(images);
            imageIndicator.setViewPager(imagePager);
        }
        tvTitle.setText(product.getLabel());
        tvPrice.setText(product.getOffer_price_formatted());
        // The struck price shows only when it is above the offer price: an MSRP of 120 against 99
        // shows, while 99 against 99 hides.
        boolean hasMsrp = !TextUtils.isEmpty(product.getMsrp_formatted()) && product.getMsrp() > product.getOffer_price();
        tvMsrp.setText(hasMsrp ? product.getMsrp_formatted() : "");
        tvMsrp.setVisibility(hasMsrp ? View.VISIBLE : View.GONE);
        // The rating is hidden for an empty or "0" count; otherwise it reads, for example, "4.5
        // (12)".
        boolean hasRating = !TextUtils.isEmpty(product.getRatings_count()) && !"0".equals(product.getRatings_count());
        tvRating.setText(hasRating ? product.getRating() + " (" + product.getRatings_count() + ")" : "");
        tvRating.setVisibility(hasRating ? View.VISIBLE : View.GONE);
        ProductOffer offer = getWinningOffer(product);
        // This reads the stored product, not the one passed in, so while the listing product
        // stands in, the seller row is left unchanged.
        refreshSellerInfoSection();
        // The server's count wins when it is positive; otherwise the size of the offers list is
        // used. For example, a count of 0 with three offers shows "(3)". The link appears only for
        // more than one offer.
        int offersCount = product.getOffers_count() > 0 ? product.getOffers_count() : (product.getOffers() != null ? product.getOffers().size() : 0);
        tvAllOffers.setText(getString(R.string.all_offers) + " (" + offersCount + ")");
        tvAllOffers.setVisibility(offersCount > 1 ? View.VISIBLE : View.GONE);
        // The bundle link needs both the switch and bundle data on the product.
        tvBundleOffer.setVisibility(isBundleActive && product.getProductBundle() != null ? View.VISIBLE : View.GONE);
        tvDescription.setText(product.getSnippet_of_description());
        tvDescription.setVisibility(TextUtils.isEmpty(product.getSnippet_of_description()) ? View.GONE : View.VISIBLE);
        showVariations(product);
        showWarranties(offer);
        ArrayList<Values> attributes = product.getAttributes();
        if (attributes != null && !attributes.isEmpty()) {
            specRecyclerView.setClickListener(this);
            // Specification rows forward a click to onItemClick.
            specRecyclerView.setData((List) attributes);
            llSpec.setVisibility(View.VISIBLE);
        } else {
            llSpec.setVisibility(View.GONE);
        }
        updateCartButton(product);
        updateWishlistButton(product);
        // One-click needs the switch on and the winning offer in stock.
        btnOcc.setVisibility(isOccOn && offer != null && offer.isIn_stock() ? View.VISIBLE : View.GONE);
        Fragment parent = getParentFragment();
        // Only the visible page of the pager sets the parent's title, so neighbouring pages that
        // load don't overwrite it.
        if (parent instanceof VipPagerFragment && getUserVisibleHint()) {
            ((VipPagerFragment) parent).changeTitle(product.getLabel());
        }
    }

    /**
     * Seller name and the report-abuse row, which ReportAbuseFragment asks to refresh once a
     * report is sent (the product is then marked with report-abuse state 2).
     */
    public void refreshSellerInfoSection() {
        // Does nothing before the full product is stored or while there is no view.
        Product product = getCurrentProduct();
        if (product == null || getView() == null) {
            return;
        }
        ProductOffer offer = getWinningOffer(product);
        // The display name is used first, then the plain name; with neither, the row is hidden.
        String sellerName = offer != null && offer.getSeller() != null ? offer.getSeller().getDisplayName() : null;
        if (TextUtils.isEmpty(sellerName) && offer != null && offer.getSeller() != null) {
            sellerName = offer.getSeller().getName();
        }
        tvSeller.setText(sellerName);
        tvSeller.setVisibility(TextUtils.isEmpty(sellerName) ? View.GONE : View.VISIBLE);
        boolean reported = product.isReportAbuse() == 2;
        tvReportAbuse.setText(reported ? R.string.product_reported : R.string.report_abuse);
        // A product already reported can't be reported again from here.
        tvReportAbuse.setEnabled(!reported);
    }

    /**
     * One row per variation (size, colour ...): its label, which opens the picker, and a strip of
     * choices. The choice of the product shown is highlighted.
     */
    private void showVariations(Product product) {
        // Cleared first, so loading another variant into the page doesn't stack rows.
        llVariations.removeAllViews();
        ArrayList<Values> variations = product.getVariations();
        if (variations == null) {
            return;
        }
        // Null unless the layout settings have a colour variance; its type is handed to each
        // strip.
        String colorMode = product.getLayoutSettings() != null && product.getLayoutSettings().getColorVariance() != null
                ? product.getLayoutSettings().getColorVariance().type : null;
        for (final Values variation : variations) {
            final ArrayList<VariationProducts> choices = variation.getProducts();
            // Variations without choices get no row.
            if (choices == null || choices.isEmpty()) {
                continue;
            }
            int selected = 0;
            // Index of the choice whose product is the one shown: 0 if none matches, and the last
            // match if several do.
            for (int i = 0; i < choices.size(); i++) {
                if (TextUtils.equals(choices.get(i).getProduct_id(), product.getIdItem())) {
                    selected = i;
                }
            }
            // A new strip is built for each variation every time the product is shown.
            final VarietyRecyclerView varietyRecyclerView = new VarietyRecyclerView(activity);
            varietyRecyclerView.setVipDataKey(vipDataKey);
            varietyRecyclerView.setVariationName(variation.getName());
            varietyRecyclerView.setVariationLabel(variation.getLabel());
            varietyRecyclerView.setColorVariantDisplayMode(colorMode);
            varietyRecyclerView.setIsFashionItem(product.getIsFashionItem() == 1);
            varietyRecyclerView.setSelectedItem(selected);
            varietyRecyclerView.setOnVarietyClickListener(this);
            varietyRecyclerView.setData((List) choices);
            TextView label = new TextView(activity);
            // Shows the label with the selected choice, e.g. "Size: M".
            label.setText(variation.getLabel() + ": " + choices.get(selected).getVariant_attribute_value());
            // the picker shows its first choice as the one on the page: the shown one first, the others in order
            final ArrayList<VariationProducts> pickerChoices = new ArrayList<>(choices);
            // With choices S, M and L and L shown, the picker gets L, S, M.
            pickerChoices.add(0, pickerChoices.remove(selected));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductVariationPickerFragment picker = ProductVariationPickerFragment.newInstance(
                            ProductVariationPickerFragment.params(pickerChoices, variation.getLabel()));
                    // the strip takes the pick at its own position
                    picker.setOnVarietyPickerClickListener(new ProductVariationPickerFragment.OnVarietyPickerClickListener() {
                        @Override
                        public void onVarietyPick(int position, VariationProducts variationProduct) {
                            // Picking M from that reordered list maps back to index 1 of the
                            // strip's own list through indexOf.
                            varietyRecyclerView.onVarietyPick(choices.indexOf(variationProduct), variationProduct);
                        }
                    });
                    addToBackStack(activity, picker, true);
                }
            });
            llVariations.addView(label);
            llVariations.addView(varietyRecyclerView);
        }
    }

    /**
     * Picking another size or colour loads that variant into this page.
     */
    @Override
    public void onVarietyClick(VariationProducts variantAttribute) {
        // Only a variant whose product id differs from the shown one reloads; tapping the current
        // choice does nothing.
        Product product = getCurrentProduct();
        if (variantAttribute != null && !TextUtils.isEmpty(variantAttribute.getProduct_id())
                && (product == null || !variantAttribute.getProduct_id().equals(product.getIdItem()))) {
            // The variant's data replaces the entry under the same product key once it arrives.
            loadProduct(variantAttribute.getProduct_id(), variantAttribute.getOffer_id());
        }
    }

    private void showWarranties(ProductOffer offer) {
        // Warranty plans come from the winning offer; an offer without plans hides the whole
        // block.
        shownWarranties = offer != null ? offer.getWarrantyDetails() : null;
        if (shownWarranties == null || shownWarranties.isEmpty()) {
            llWarranty.setVisibility(View.GONE);
            return;
        }
        // VipHelper keeps one chosen plan for the data key, shared by every page of the pager. A
        // plan missing from this offer's list falls back to the offer's default, which is then
        // stored.
        ProductOfferWarranty selected = VipHelper.getInstance(vipDataKey).getSelectedWarranty(vipDataKey);
        if (selected == null || !shownWarranties.contains(selected)) {
            selected = offer.getDefaultWarranty();
            VipHelper.getInstance(vipDataKey).setSelectedWarranty(vipDataKey, selected);
        }
        for (ProductOfferWarranty warranty : shownWarranties) {
            // Flags the chosen plan and clears the others.
            warranty.setIs_selected(warranty == selected);
        }
        warrantyRecyclerView.setVipDataKey(vipDataKey);
        warrantyRecyclerView.setOnWarrantyClickListener(this);
        warrantyRecyclerView.setData((List) shownWarranties);
        llWarranty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWarrantyClick(ProductOfferWarranty productOfferWarranty, boolean showPushNotificationCheckBox) {
        // Here only this page's flags change; the shared VipHelper entry is not written.
        if (shownWarranties != null && productOfferWarranty != null) {
            for (ProductOfferWarranty warranty : shownWarranties) {
                warranty.setIs_selected(warranty == productOfferWarranty);
            }
            // The in-cart label depends on the plan, so the button is checked again.
            warrantyRecyclerView.getAdapter().notifyDataSetChanged();
            updateCartButton(getCurrentProduct());
        }
    }

    /**
     * WarrantyPlansFragment marks the chosen plan on the shown list when it stops, before this
     * page's view is back (its list's scroll restored): the kept list shows the plan after that.
     */
    @Override
    public void onWarrantySelectionUpdate() {
        if (shownWarranties != null) {
            for (ProductOfferWarranty warranty : shownWarranties) {
                // Each flagged plan is stored as the shared choice and scrolled into view.
                if (warranty.getIsSelected()) {
                    VipHelper.getInstance(vipDataKey).setSelectedWarranty(vipDataKey, warranty);
                    int position = shownWarranties.indexOf(warranty);
                    warrantyRecyclerView.post(() -> warrantyRecyclerView.scrollToPosition(position));
                }
            }
            // The list and the cart label are refreshed once, after the loop.
            warrantyRecyclerView.getAdapter().notifyDataSetChanged();
            updateCartButton(getCurrentProduct());
        }
    }

    /**
     * The pager's pages share one VipHelper warranty entry, so the page's own list tells which
     * plan is chosen here.
     */
    private ProductOfferWarranty getSelectedWarranty() {
        // Returns the first flagged plan, or null when the offer has no plans or none is flagged.
        // With null, the cart, eligibility and order calls go out without a plan.
        if (shownWarranties != null) {
            for (ProductOfferWarranty warranty : shownWarranties) {
                if (warranty.getIsSelected()) {
                    return warranty;
                }
            }
        }
        return null;
    }

    private void showReviews(ProductGetReviewResponseObject response) {
        ArrayList<Review> reviews = null;
        if (response != null) {
            // The summary's source decides which of the two review lists is shown.
            boolean souq = response.getSummary() != null && AllReviewFragment.SOUQ_SOURCE_KEY.equals(response.getSummary().getSource());
            reviews = souq ? response.getSouqReviewArrayList() : response.getAmazonReviewArrayList();
        }
        int total = response != null && response.getSummary() != null ? response.getSummary().getTotalReviews() : 0;
        // The count is appended only when positive: 12 gives " (12)", and 0 gives nothing.
        tvReviews.setText(getString(R.string.review_ratings) + (total > 0 ? " (" + total + ")" : ""));
        if (reviews != null && !reviews.isEmpty()) {
            reviewRecyclerView.setData((List) reviews);
            reviewRecyclerView.setVisibility(View.VISIBLE);
        } else {
            reviewRecyclerView.setVisibility(View.GONE);
        }
        // The section shows even without reviews; only the list is hidden then.
        llReviews.setVisibility(View.VISIBLE);
    }

    private void showMoreFromSeller(ArrayList<Product> products) {
        // Rebuilt from scratch on each answer, so the "more by" page always gets the latest list.
        moreFromSellerList = new ArrayList<>();
        Product current = getCurrentProduct();
        if (products != null) {
            for (Product product : products) {
                // The product being viewed is left out of its seller's list.
                if (current == null || !TextUtils.equals(product.getIdItem(), current.getIdItem())) {
                    moreFromSellerList.add(product);
                }
            }
        }
        showSection(llMoreBySeller, moreBySellerRecycler, SECTION_MORE_FROM_SELLER, moreFromSellerList);
    }

    private void showSection(LinearLayout section, VipSectionItemRecyclerView recyclerView, String identifier, ArrayList<Product> products) {
        // An empty or missing list hides the section.
        if (products != null && !products.isEmpty()) {
            recyclerView.setIdentifier(identifier);
            recyclerView.isFreeShipping(isFreeShipping);
            recyclerView.setOnSellProductVipListener(this);
            recyclerView.setData((List) products);
            section.setVisibility(View.VISIBLE);
        } else {
            section.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSellProductClick(String identifier, View v, ArrayList<Product> lstProduct, Product product, int position) {
        // Opens a new pager under a key built from this page's name, with the tapped section's
        // list and position.
        String key = VipHelper.getVipHelperKey(getPageName());
        VipHelper.getInstance(key).launchVipPage(activity, lstProduct, key, position, identifier, null);
    }

    @Override
    public void onVipPageBoxClick(View view, String itemAtindex, int pos) {
        // Opens the full-screen gallery at the tapped image, once the full product is stored.
        Product product = getCurrentProduct();
        if (product != null) {
            VipFullItemImageFragment fragment = VipFullItemImageFragment.newInstance(VipFullItemImageFragment.params(
                    product.getLargeImages(), product.getThumbNails(), pos, vipDataKey, getProductKey()));
            addToBackStack(activity, fragment, true);
        }
    }

    @Override
    public void onItemClick() {
        // Also reached from the specification link in onClick.
        addToBackStack(activity, SpecificationFragment.newInstance(SpecificationFragment.params(vipProductIndex, vipDataKey)), true);
    }

    @Override
    public void onClick(View v) {
        Product product = getCurrentProduct();
        // No click does anything before the full product is stored.
        if (product == null) {
            return;
        }
        ProductOffer offer = getWinningOffer(product);
        switch (v.getId()) {
            case R.id.tvVipSeller:
                // The seller page opens only for a seller that reports itself as valid.
                if (offer != null && offer.getSeller() != null && offer.getSeller().isValidSeller()) {
                    addToBackStack(activity, SellerDetailsPagerFragment.newInstance(SellerDetailsPagerFragment.params(
                            offer.getSeller(), SellerPageSelectedTab.ITEMS_FROM_SELLER)), true);
                }
                break;
            case R.id.tvVipAllOffers:
                addToBackStack(activity, AllOfferFragment.newInstance(AllOfferFragment.params(vipProductIndex, vipDataKey)), true);
                break;
            case R.id.tvVipBundleOffer:
                ArrayList<Product> bundleProducts = new ArrayList<>();
                bundleProducts.add(product);
                String key = VipHelper.getVipHelperKey(getPageName());
                // The bundle page gets a one-product list under a key built from this page's name.
                VipHelper.getInstance(key).launchBundlePromotionPage(activity, bundleProducts, key, 0, Long.MIN_VALUE, getPageName(), null, null);
                break;
            case R.id.tvVipDescription:
                addToBackStack(activity, DescriptionFragment.newInstance(DescriptionFragment.params(vipProductIndex, vipDataKey, "description")), true);
                break;
            case R.id.tvVipSpecification:
                onItemClick();
                break;
            case R.id.tvVipReviews:
                Bundle reviewParams = ReviewsPagerFragment.params(null, -1, product.getIdItem());
                reviewParams.putInt(VIP_PRODUCT_INDEX, vipProductIndex);
                reviewParams.putString(VIP_PAGE_DATA_KEY, vipDataKey);
                reviewParams.putLong(VIP_PRODUCT_ID, Long.parseLong(product.getIdItem()));
                ReviewsPagerFragment reviewsPagerFragment = ReviewsPagerFragment.newInstance(reviewParams);
                // The reviews page receives the response cached when reviews were loaded for this
                // product key.
                reviewsPagerFragment.setReviewsResponse(VipHelper.getInstance(vipDataKey).getProductVipReviewData(getProductKey()));
                addToBackStack(activity, reviewsPagerFragment, true);
                break;
            case R.id.tvVipMoreBySeller:
                if (moreFromSellerList != null) {
                    // Cart status is set on the items before the list page opens.
                    CartManager.getInstance().setProductsCartStatus(moreFromSellerList);
                    addToBackStack(activity, MoreByUserFragment.newInstance(MoreByUserFragment.params(moreFromSellerList,
                            getString(R.string.more_from_seller), SECTION_MORE_FROM_SELLER)), true);
                }
                break;
            case R.id.tvVipReportAbuse:
                addToBackStack(activity, ReportAbuseFragment.newInstance(ReportAbuseFragment.params(vipProductIndex, vipDataKey,
                        Long.parseLong(product.getIdItem()), this)), true);
                break;
            case R.id.tvVipWarrantyPlans:
                if (shownWarranties != null && !shownWarranties.isEmpty()) {
                    WarrantyPlansFragment warrantyPlansFragment = WarrantyPlansFragment.newInstance(WarrantyPlansFragment.params(vipProductIndex, vipDataKey));
                    // The plans page gets this page's own list objects and flags the choice on
                    // them; onWarrantySelectionUpdate then picks it up.
                    warrantyPlansFragment.setCurrentShownOfferWarranties(shownWarranties);
                    addToBackStack(activity, warrantyPlansFragment, true);
                }
                break;
            case R.id.btnVipAddToCart:
                addToCart(product, offer);
                break;
            case R.id.btnVipWishlist:
                if (isInWishlist(product)) {
                    WishListManager.getInstance().removeFromWishList(product, getPageName(), "");
                } else {
                    WishListManager.getInstance().addToWishList(product, getPageName(), "");
                }
                break;
            case R.id.btnVipOcc:
                if (isLoggedIn()) {
                    callOccEligibility();
                } else {
                    // Logged out: the tap is remembered, resumed in onLoginSuccess and dropped in
                    // onLoginError.
                    isOccPending = true;
                    openLoginFragment(3, false, loginCallBackListener);
                }
                break;
        }
    }

    /**
     * The product as the cart takes it: one unit of the winning offer's seller, no bundle.
     */
    private Product getCartProduct(Product product, ProductOffer offer) {
        Product cartProduct = new Product(product);
        // Without a seller on the winning offer, the seller fields keep what the product carries.
        if (offer != null && offer.getSeller() != null) {
            cartProduct.setSellerId(offer.getSeller().getId());
            cartProduct.setSellerName(offer.getSeller().getName());
        }
        // The cart product never carries a bundle: its units are cleared and its bundle id is "0".
        cartProduct.setBundleUnits(null);
        cartProduct.setIdBundle("0");
        // one unit: the cart's warranty rows take their quantity from the product
        cartProduct.setQuantity(1);
        return cartProduct;
    }

    private void addToCart(Product product, ProductOffer offer) {
        Product cartProduct = getCartProduct(product, offer);
        ProductOfferWarranty warranty = getSelectedWarranty();
        // With a plan, the cart call carries the plan id and the whole list of plans; without one,
        // the plain cart call is used.
        if (warranty != null) {
            CartManager.getInstance().cartWarrantyAddRemove(activity, cartProduct, getPageName(), warranty.getIdWarranty(), shownWarranties);
        } else {
            CartManager.getInstance().cartAddRemove(activity, cartProduct, getPageName());
        }
    }

    private void updateCartButton(Product product) {
        if (product == null) {
            return;
        }
        ProductOfferWarranty warranty = getSelectedWarranty();
        // In-cart is looked up by offer id, and by plan id too when a plan is chosen, so switching
        // plans can switch the label.
        boolean inCart = warranty != null
                ? CartManager.getInstance().getCartWarranty(product.getOffer_id(), warranty.getIdWarranty())
                : CartManager.getInstance().getCart(product.getOffer_id());
        btnAddToCart.setText(inCart ? R.string.in_cart : R.string.add_to_cart);
    }

    private boolean isInWishlist(Product product) {
        // Only a non-empty, all-digit id is looked up; for example, "12a" counts as not in the
        // wishlist and is never parsed.
        return !TextUtils.isEmpty(product.getIdItem()) && TextUtils.isDigitsOnly(product.getIdItem())
                && WishListManager.getInstance().getCachedItem(Long.parseLong(product.getIdItem())) != null;
    }

    private void updateWishlistButton(Product product) {
        boolean inWishlist = isInWishlist(product);
        btnWishlist.setSelected(inWishlist);
        btnWishlist.setText(inWishlist ? R.string.my_wishlist : R.string.add_to_wishlist);
    }

    @Override
    public void onCartUpdate(long skuId, byte state, Integer itemQty) {
        // The arguments aren't used: any cart change re-checks the shown product.
        Product product = getCurrentProduct();
        if (product != null && getView() != null) {
            updateCartButton(product);
        }
    }

    /**
     * An offer added or removed with a warranty plan.
     */
    @Override
    public void onCartWarrantyUpdate(long skuId, byte state, String selectedIdWarranty) {
        // A change made with a plan refreshes the button the same way as a plain one.
        onCartUpdate(skuId, state, null);
    }

    @Override
    public void onStateUpdate(long wishID, byte state) {
        // Any wishlist change likewise re-checks the shown product.
        Product product = getCurrentProduct();
        if (product != null && getView() != null) {
            updateWishlistButton(product);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Resumes a one-click buy that started while logged out.
        if (isOccPending) {
            isOccPending = false;
            callOccEligibility();
        }
    }

    @Override
    public void onLoginError() {
        super.onLoginError();
        // A failed login drops the pending one-click buy.
        isOccPending = false;
    }

    /**
     * One-click buy: eligibility first; it answers with the customer's addresses and payment
     * methods.
     */
    private void callOccEligibility() {
        Product product = getCurrentProduct();
        if (product == null) {
            return;
        }
        ProductOfferWarranty warranty = getSelectedWarranty();
        showLoader();
        // The plan id goes as "" when no plan is chosen.
        VipPageModule.getInstance().callIsUserOccEligible(activity, new VipApiCallRequestId(getProductKey(), OCC_ELIGIBILITY_ID),
                product.getOffer_id(), String.valueOf(product.getOffer_price()), "",
                warranty != null ? warranty.getIdWarranty() : "", 0, this);
    }

    private void onOccEligibility(final OccEligibilityResponseNewObject response) {
        occEligibility = response;
        ArrayList<ShippingAddress> addresses = response.getShippingAddresses();
        final ArrayList<PaymentMethod> paymentMethods = response.getPaymentMethods();
        // When the user isn't eligible or has no address or payment method, the server's message
        // is shown, else a generic error, and no dialog opens.
        if (!response.isEligible() || addresses == null || addresses.isEmpty() || paymentMethods == null || paymentMethods.isEmpty()) {
            showDialogForError(!TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getString(R.string.server_error));
            return;
        }
        occAddress = addresses.get(0);
        // A primary address ("1") wins, the last one if several are primary; otherwise the first
        // address is used.
        for (ShippingAddress address : addresses) {
            if ("1".equals(address.getIsPrimary())) {
                occAddress = address;
            }
        }
        int selected = 0;
        // Payment follows the same rule: the last default method, else the first.
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (paymentMethods.get(i).isDefault()) {
                selected = i;
            }
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is twice the eight-dp margin on every side.
        int padding = getResources().getDimensionPixelSize(R.dimen.eight_dp_margin) * 2;
        content.setPadding(padding, padding, padding, padding);
        TextView tvAddress = new TextView(activity);
        tvAddress.setText(occAddress.getFirstname() + " " + occAddress.getLastname() + "\n" + occAddress.getStreet() + ", " + occAddress.getCity());
        content.addView(tvAddress);
        final Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new PaymentMethodCustomAdapter(activity, paymentMethods));
        spinner.setSelection(selected);
        content.addView(spinner);
        final EditText etCvv = new EditText(activity);
        etCvv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etCvv.setHint(R.string.enter_cvv_place_order);
        content.addView(etCvv);
        TextView tvTotal = new TextView(activity);
        tvTotal.setText(response.getTotalPriceFormatted());
        content.addView(tvTotal);
        new AlertDialog.Builder(activity).setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.buy_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The method is read from the spinner only when Buy is tapped.
                        occPaymentMethod = paymentMethods.get(spinner.getSelectedItemPosition());
                        String method = occPaymentMethod.getPaymentMethod();
                        // New-card methods go through the card dialog, which comes back through
                        // onAddCardSucces.
                        if ("new_credit_card".equals(method) || "new_fort_credit_card".equals(method)) {
                            openAddCardDialog(occPaymentMethod);
                        } else if (("creditcard".equals(method) || "fort".equals(method)) && etCvv.getText().toString().trim().length() < 3) {
                            // Saved-card methods need at least three CVV characters: "12" is
                            // refused and no order is placed.
                            showDialogForError(getString(R.string.error_cvv));
                        } else {
                            // Only a CreditCard method carries a token reference; any other method
                            // sends "".
                            String token = occPaymentMethod instanceof CreditCard ? ((CreditCard) occPaymentMethod).getToken_reference() : "";
                            placeOccOrder(method, etCvv.getText().toString().trim(), 0, token);
                        }
                    }
                }).create().show();
    }

    private void openAddCardDialog(PaymentMethod paymentMethod) {
        AddCardDialog addCardDialog = new AddCardDialog();
        // The card's save option is turned off when the method says so.
        boolean disableSave = paymentMethod instanceof CreditCard && ((CreditCard) paymentMethod).isDisable_save_creditcard();
        // the method's total_price is read as a whole number; its formatted text keeps the decimals
        double total = !TextUtils.isEmpty(paymentMethod.getTotalPriceFormatted())
                ? Utility.getUnFormattedPrice(paymentMethod.getTotalPriceFormatted()) : paymentMethod.getTotalPrice();
        addCardDialog.setArguments(addCardDialog.params(total, 0, paymentMethod.getTotalPromotion(),
                getCurrentProduct().getOffer_id(), paymentMethod.getPaymentMethod(), disableSave));
        addCardDialog.setOnAddCreditCardDialogEvent(this);
        addCardDialog.show(activity.getSupportFragmentManager(), AddCardDialog.class.getSimpleName());
    }

    @Override
    public void onAddCardDialogDismiss() {
        // Closing the card dialog takes the loader down.
        hideLoader();
    }

    @Override
    public void onAddCardSucces(String ccNo, String ccName, String ccCvv, String mm, String yy, boolean checked, int paisaAmount,
                                String sarAmount, int paisaPromoApplied, String sarPromoApplied, String payment_method) {
        // Spaces are removed from the number, e.g. "1234 5678" becomes "12345678". The card fields
        // stay here for the payment web view in onOccOrderPlaced.
        this.ccNo = ccNo.replace(" ", "");
        this.ccName = ccName;
        this.ccCvv = ccCvv;
        this.ccMonth = mm;
        this.ccYear = yy;
        this.ccSave = checked;
        String token = occPaymentMethod instanceof CreditCard ? ((CreditCard) occPaymentMethod).getToken_reference() : "";
        // Saving is sent as 1 or 0.
        placeOccOrder(payment_method, ccCvv, checked ? 1 : 0, token);
    }

    private void placeOccOrder(String paymentMethod, String cvc, int saveNewCreditCard, String tokenReference) {
        Product product = getCurrentProduct();
        ProductOfferWarranty warranty = getSelectedWarranty();
        showLoader();
        // Uses the address chosen in onOccEligibility; the plan id goes as "0" when no plan is
        // chosen.
        VipPageModule.getInstance().callOneClickPlaceOrder(activity, new VipApiCallRequestId(getProductKey(), OCC_PLACE_ORDER_ID),
                Utility.getLanguage(activity), String.valueOf(Utility.getCustomerId(activity)), occAddress.getCustomerAddressId(),
                paymentMethod, product.getOffer_id(), warranty != null ? warranty.getIdWarranty() : "0", cvc, saveNewCreditCard,
                tokenReference == null ? "" : tokenReference, this);
    }

    /**
     * The order is placed, or the payment provider takes over: a 3-D Secure form, or the new
     * card's details posted to its submit address.
     */
    private void onOccOrderPlaced(OneClickPlaceOrderResponseObject response) {
        Product product = getCurrentProduct();
        // A cart record for one unit of the bought offer goes with the web view or the thank-you
        // page.
        Cart cart = CartDbModule.newInstance().getDBModel(activity, getCartProduct(product, getWinningOffer(product)), 1);
        String paymentMethod = occPaymentMethod != null ? occPaymentMethod.getPaymentMethod() : "";
        // the eligibility's total_price is read as a whole number; its formatted text keeps the decimals
        double total = occEligibility != null && !TextUtils.isEmpty(occEligibility.getTotalPriceFormatted())
                ? Utility.getUnFormattedPrice(occEligibility.getTotalPriceFormatted()) : product.getOffer_price();
        // The answer is checked in this order: error count, payment form, submit address, order
        // id, then the server's message.
        if (response.getError() >= 1) {
            showDialogForError(response.getErrorDetails());
        } else if (!TextUtils.isEmpty(response.getPaymentGatewayHtmlForm())) {
            addToBackStack(activity, CreditCardWebView.getInstance(CreditCardWebView.getArguments(ccName, ccNo, ccCvv, ccMonth, ccYear,
                    null, null, null, null, total, true, response.getPaymentGatewayHtmlForm(), cart, ccSave, paymentMethod, false)), true);
        } else if (!TextUtils.isEmpty(response.getSubmitUri())) {
            addToBackStack(activity, CreditCardWebView.getInstance(CreditCardWebView.getArguments(ccName, ccNo, ccCvv, ccMonth, ccYear,
                    response.getSubmitUri(), response.getPreDefinedParams(), response.getUserInputSavedCreditCard(),
                    response.getUser_input_params(), total, false, "", cart, ccSave, paymentMethod, false)), true);
        } else if (!TextUtils.isEmpty(response.getIdOrder())) {
            // With an order id and no payment step, the thank-you page gets the total as text and
            // the chosen address.
            addToBackStack(activity, ThankYouFragment.newInstance(ThankYouFragment.params(response.getIdOrder(), String.valueOf(total),
                    paymentMethod, true, cart, occAddress)), true);
        } else {
            showDialogForError(!TextUtils.isEmpty(response.getResultMessage()) ? response.getResultMessage() : getString(R.string.server_error));
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public String getPageName() {
        return "ProductView";
    }

    @Override
    public String getScreenName() {
        return "productview";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 6;
    }

    /**
     * Tag of the product-page requests: the page's product key and which call it is.
     */
    public static class VipApiCallRequestId {
        /**
         * The product key at the time of the request; onComplete switches on requestId alone.
         */
        public final String requestHashKey;
        public final int requestId;

        public VipApiCallRequestId(String requestHashKey, int requestId) {
            this.requestHashKey = requestHashKey;
            this.requestId = requestId;
        }

        public String getRequestHashKey() {
            return requestHashKey;
        }

        public int getRequestId() {
            return requestId;
        }
    }
}
