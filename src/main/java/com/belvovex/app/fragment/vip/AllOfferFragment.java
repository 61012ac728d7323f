package com.belvovex.app.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.ProductOffersResponseObject;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.AllOfferRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.PopUpWebViewDialog;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.module.enumerations.SellerPageSelectedTab;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.module.VipPageModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment class to list all offers of a product.
 */
public class AllOfferFragment extends BaseSouqFragment implements AllOfferRecyclerView.OnAllOfferCartClickListener,
        CartObserver, CartWarrantyObserver {
    public static final int PRODUCT_OFFER_REQUEST_ID = 601;
    public AllOfferRecyclerView allOfferRecyclerView;
    public int vipProductIndex;
    public String vipDataKey;
    public int searchTheme;
    /**
     * new instance method
     *
     * @param args
     * @return the fragment instance
     */
    public static AllOfferFragment newInstance(Bundle args) {
        AllOfferFragment allOfferFragment = new AllOfferFragment();
        allOfferFragment.setArguments(args);
        return allOfferFragment;
    }

    /**
     * Params collector
     *
     * @param vipProductIndex
     * @param vipKey
     * @return
     */
    public static Bundle params(int vipProductIndex, String vipKey){
        // Packs the cache index and cache key that onCreate reads back to find the product.
        Bundle bundle = new Bundle();
        bundle.putInt("vipProductIndexInCache", vipProductIndex);
        bundle.putString("vipPageDataCacheKey", vipKey);
        return bundle;
    }

    /**
     * get the toolbar menu group
     *
     * @return id of R.menu.xxxx menu resource
     */
    @Override
    public int getToolbarMenu() {
        return R.menu.home_page;
    }

    /**
     * Will give a callback during network connectivity
     */
    @Override
    public void onNetworkConnected() {

    }

    /**
     * Fetch all offers params
     *
     * @param skuId
     */
    private void fetchAllOffers(String skuId) {
        showLoader();
        boolean isFreeShippingOn = FirebaseUtil.isFreeShippingOn();
        boolean includeInsurance= FirebaseUtil.isIfdInclusive();
        // The request id lets onComplete and onError be matched to this call.
        VipPageModule.getInstance().getAllOffers(PRODUCT_OFFER_REQUEST_ID, activity, skuId, isFreeShippingOn,includeInsurance,this);
    }

    /**
     * on Activity created
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only runs when onCreateView inflated a new view, so coming back from the back stack
        // neither refetches nor resets the list.
        if (isFreshFragment) {
            /**
             * Check if feature is on or off...
             */
            if (FirebaseUtil.isOfferLimitOn()) {
                Product product = getCurrentVipData();
                String skUId = "";
                if (product != null) {
                    skUId = product.getIdItem();
                }
                // An empty id means there is nothing to request, so a parsing error is shown and
                // the list stays empty.
                if (!TextUtils.isEmpty(skUId)) {
                    fetchAllOffers(skUId);
                } else {
                    Toast.makeText(SQApplication.getSqApplicationContext(), activity.getResources().getString(R.string.api_response_parsing_error),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                ArrayList<ProductOffer> productOfferArrayList = getProductToInflate();
                HashMap<String,Object> trackingMap = super.getTrackingBaseMap();
                if(productOfferArrayList!=null && productOfferArrayList.size()>0) {
                    for (ProductOffer productOffer : productOfferArrayList) {
                        // "fsppv" is set once, on the first offer with non-empty free shipping
                        // html, and only while free shipping is on; otherwise the key is left out.
                        if (FirebaseUtil.isFreeShippingOn()) {
                            if (productOffer.getFreeShipping() != null &&
                                    !TextUtils.isEmpty(productOffer.getFreeShipping().getHtml())) {
                                trackingMap.put("fsppv", "Yes");
                                break;
                            }
                        }
                    }
                }
                trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
                allOfferRecyclerView.setData(productOfferArrayList);
                // Listener is set again here although onCreateView already set it on a fresh view.
                allOfferRecyclerView.setOnCartClickListener(this);

            }
        }
    }


    /**
     * tracking product offer excluding winning offer.
     *
     * @param productOfferArrayList
     */
    private void trackingOnPage(ArrayList<ProductOffer> productOfferArrayList) {
        HashMap<String, Object> objectHashMap = super.getTrackingBaseMap();
        if (productOfferArrayList != null && productOfferArrayList.size() > 0) {
            for (ProductOffer productOffer : productOfferArrayList) {
                // Same free shipping check as the cached path, so both paths send the same
                // page-load tracking.
                if (FirebaseUtil.isFreeShippingOn()) {
                    if (productOffer.getFreeShipping() != null &&
                            !TextUtils.isEmpty(productOffer.getFreeShipping().getHtml())) {
                        objectHashMap.put("fsppv", "Yes");
                        break;
                    }
                }
            }
        }
        trackPageLoad(activity.getSupportFragmentManager(),this,objectHashMap,false);
    }

    /**
     * get the cached VIP data of the current product, or the cached product itself if there is none.
     *
     * @return
     */
    private Product getCurrentVipData() {
        Product product = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
        // When no product is cached at this index, the fixed key "singleItemVip" is used to look
        // up the VIP data; otherwise the cached product's toString() is the key, so the two must
        // agree with how the data was stored.
        String productId = product == null ? "singleItemVip" : product
                .toString();
        Product vipProduct = VipHelper.getInstance(vipDataKey).getProductVipData(productId);
        // Prefers the VIP data entry and falls back to the plain cached product; null only when
        // neither exists.
        if (vipProduct != null) {
            return vipProduct;
        } else if (product != null) {
            return product;
        }
        return null;
    }

    /**
     * get the product's offers except its winning offer.
     *
     * @return
     */
    private ArrayList<ProductOffer> getOfferExceptWinningOffer(Product product) {
        ArrayList<ProductOffer> productOfferArrayList = null;
        if (product != null) {
            productOfferArrayList = product.getOffers();
        }
        ArrayList<ProductOffer> offerExceptWinningOffer = new ArrayList<>();
        if (productOfferArrayList != null && !productOfferArrayList.isEmpty()) {
            for (ProductOffer productOffer : productOfferArrayList) {
                // If the product has no offer id, every offer passes this test and the result is
                // the full list.
                if (TextUtils.isEmpty(product.getOffer_id()) || !product.getOffer_id().equals(productOffer.getId())) {
                    offerExceptWinningOffer.add(productOffer);
                }
            }
        }
        return offerExceptWinningOffer;
    }

    /**
     * Returns product list to inflate
     *
     * @return
     */
    private ArrayList<ProductOffer> getProductToInflate() {
        // Only the VIP data entry is used here, without the fallback to the cached product, so
        // with no VIP data the list is empty.
        Product product = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
        String productId = product == null ? "singleItemVip" : product.toString();

        /**
         *  get Product object from cache
         */
        Product vipProduct = VipHelper.getInstance(vipDataKey).getProductVipData(productId);
        /**
         * get offers except the winning one
         */
        ArrayList<ProductOffer> productExceptWinningOffer = getOfferExceptWinningOffer(vipProduct);
        if (productExceptWinningOffer == null) {
            productExceptWinningOffer = new ArrayList<>();
        }
        return productExceptWinningOffer;
    }

    /**
     * get the offers except the VIP data object offer
     * @param productOfferList
     * @return
     */
    private ArrayList getOfferListExcluded(ArrayList<ProductOffer> productOfferList){
        Product product = getCurrentVipData();
        ArrayList<ProductOffer> productOffers = new ArrayList<>();
        String vipOfferId = "";
        if(product!=null) {
            vipOfferId = product.getOffer_id();
        }
        // With no offer id to exclude, the incoming list itself is returned rather than a filtered
        // copy.
        if(!TextUtils.isEmpty(vipOfferId)) {
            for (ProductOffer productOffer : productOfferList) {
                if(!productOffer.getId().equals(vipOfferId)) {
                    productOffers.add(productOffer);
                }
            }
        }
        else {
            productOffers = productOfferList;
        }
        return productOffers;
    }
    /**
     * On completion handler to process successful request
     * @param reqId
     * @param response
     */
    @Override
    public void onComplete(Object reqId, BaseResponseObject response) {
        super.onComplete(reqId, response);
        hideLoader();
        // An empty result leaves the list as it was and sends no page-load tracking.
        if (response instanceof ProductOffersResponseObject) {
            ArrayList<ProductOffer> productOfferArrayList = getOfferListExcluded(((ProductOffersResponseObject) response).getListProductOffers());
            if (productOfferArrayList!=null  && productOfferArrayList.size()>0) {
                allOfferRecyclerView.setData(productOfferArrayList);
                trackingOnPage(productOfferArrayList);
            }
        }
    }

    /**
     * Will give a callback in case of any error
     *
     * @param reqId
     * @param error
     */
    @Override
    public void onError(Object reqId, SQException error) {
        super.onError(reqId, error);
        // Only the loader is cleared; the list keeps whatever it held.
        hideLoader();

    }
    /**
     * On create for fragment.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Set the toolbar properties
         */
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getResources().getString(R.string.all_offers));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those written in params(); a missing index defaults to 0.
            vipProductIndex = bundle.getInt("vipProductIndexInCache", 0);
            vipDataKey = bundle.getString("vipPageDataCacheKey");
        }
        /**
         * Register cart observer
         */
        CartManager.getInstance().registerObserver(AllOfferFragment.this);
        CartManager.getInstance().registerCartWarrantyObserver(AllOfferFragment.this);
        // -- query suggestion theme -- //
        searchTheme=5001;
        // The suggestion theme passed to the search dialog differs when hosted in FashionActivity.
        if(activity instanceof FashionActivity){
            searchTheme=5003;
        }

    }

    /**
     * Called when the fragment panel needs to be created
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return fragment view associated with it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * Set view
         */
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_alloffer, container, false);
            allOfferRecyclerView = (AllOfferRecyclerView) fragmentView.findViewById(R.id.recyclerViewAllOffer);
            allOfferRecyclerView.setOnCartClickListener(this);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Switches to the destructor. Marks the beginning of destruction phase of the fragment.
     * Unregister all listeners here so that there is no multi registration  and subsequent copies
     * of these observable classes
     */
    @Override
    public void onDestroy() {
        /**
         * Un register cart observer
         */
        CartManager.getInstance().unregisterObserver(AllOfferFragment.this);
        CartManager.getInstance().unregisterCartWarrantyObserver(AllOfferFragment.this);
        super.onDestroy();
    }



    /**
     * Handler for the menu selection
     *
     * @param item The Menu selection item
     * @return true if handled by the fragment
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                SearchDialog searchDialog = new SearchDialog(activity);
                searchDialog.createDialog(AllOfferFragment.this, "", 6002, searchTheme);
                searchDialog.show();
                break;
            case R.id.action_cart:
                Intent i = new Intent(activity, CheckoutActivity.class);
                i.putExtra("previousPage", getPageName());
                startActivity(i);
                break;
            default:
                super.onMenuItemClick(item);
                break;
        }
        // Returns true for every item, including ones passed to the superclass.
        return true;
    }

    /**
     * Called when the click is performed on cart button
     *
     * @param view
     * @param allOffers
     * @param offer
     * @param offerPosition
     */
    @Override
    public void onCartClick(View view, List allOffers, ProductOffer offer, int offerPosition) {
        Product vipProduct = getCurrentVipData();
        // Does nothing when there is no cached product to build the cart item from.
        if (vipProduct != null) {
            // Works on a copy so the cached VIP product keeps its winning offer while the cart
            // item gets the chosen offer's id, links, seller and price.
            Product product = new Product(vipProduct);
            product.setOffer_id(offer.getId());
            product.setLink(offer.getLink());
            product.setLinks(offer.getLinks());
            ProductOfferSeller offerSeller = offer.getSeller();
            product.setSellerId(offerSeller.getId());
            product.setSellerName(offerSeller.getName());
            product.setRatings_count(offerSeller.getRatings_count());
            product.setRating(offerSeller.getRating_percentage());

            product.setOffer_price_formatted(offer.getPrice_formatted());
            product.setOffer_price(offer.getPrice());
            // An offer already in the warranty cache is removed from there instead of being passed
            // to the normal add/remove toggle.
            if(CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())){
                CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
            }else{
                CartManager.getInstance().cartAddRemove(activity,product,getPageName());
            }
        }

    }

    /**
     *  Returns the deep link page Id
     *
     * @return
     */
    @Override
    public byte getDeepLinkPageId() {
        return 21;
    }
    /**
     * As every page attached with activity incase of tracking , this will be pageName.
     *
     * @return
     */
    @Override
    public String getPageName() {
        return "ProductView:MoreOffers";
    }

    /**
     * As every page attached with activity incase of tracking , this will be screenName.
     *
     * @return
     */
    @Override
    public String getScreenName() {
        return "productview_moreoffers";
    }

    /**
     * Called when the click is performed for seller
     *
     * @param productOfferSeller
     */
    @Override
    public void onSellerClick(ProductOfferSeller productOfferSeller) {
        if (productOfferSeller != null && productOfferSeller.isValidSeller()) {
            SellerDetailsPagerFragment sellerDetailsFragment = SellerDetailsPagerFragment.newInstance(SellerDetailsPagerFragment
                    .params(productOfferSeller, SellerPageSelectedTab.ITEMS_FROM_SELLER));
            BaseSouqFragment.addToBackStack(activity, sellerDetailsFragment, true);
        }

    }

    /**
     * Called when the click is performed for warranty
     * @param warrantyUrl
     */
    @Override
    public void onTNCClick(String warrantyUrl) {
        PopUpWebViewDialog.newInstance(PopUpWebViewDialog.params("", warrantyUrl)).show(
                activity.getSupportFragmentManager(),
                AllOfferFragment.class.getSimpleName());
    }

    /**
     * Cart Update
     *
     * @param skuId
     * @param action
     * @param count
     */
    @Override
    public void onCartUpdate(long skuId, byte action, Integer count) {
        // The whole list is refreshed because any row's cart state can change; the null check
        // covers updates arriving before the view exists.
        if (allOfferRecyclerView != null)
            allOfferRecyclerView.getAdapter().notifyDataSetChanged();
    }
    /**
     * cart warranty item and price updated, need to refresh listview
     *
     * @param skuId
     * @param action
     * @param warranty
     */
    @Override
    public void onCartWarrantyUpdate(long skuId, byte action, String warranty) {
        // Warranty changes can alter row state and price, so the list is refreshed the same way.
        if (allOfferRecyclerView != null)
            allOfferRecyclerView.getAdapter().notifyDataSetChanged();
    }

}
