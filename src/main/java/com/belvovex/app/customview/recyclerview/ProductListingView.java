/*
 * Displays a mixed list of product cards and header rows in a RecyclerView, either as a grid or as
 * a single-column list. The caller sets feature flags, listeners and the layout type through
 * setLayoutManager or setLayoutSearchManager, then passes the list to setData, which wraps that
 * same list in a new ListingAdapter. The adapter picks a row type from the class of each element:
 * a String at index 0, SellerFilterTags, SearchResultCount, or anything else, which is bound as a
 * Product. Product rows are bound from the flags, the stored type and the shared hasHeader field.
 * User actions leave through three listener interfaces; most report a product index with the
 * header row subtracted, while the in-place cart listener gets the raw adapter position.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.numberpickerview.NumberPickerView;
import com.belvovex.app.customview.numberpickerview.QuantityChangeListener;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.module.vip.SearchResultCount;
import com.belvovex.app.module.vip.SellerFilterTags;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListingView extends GenericRecyclerView {

    /**
     * Passed with Utility.adjustViewSizeForTablet for the badge image, the free-shipping text and
     * the tvWaffarPromoInline text of each product row built in onCreateViewHolder, in both grid
     * and list layouts.
     */
    public static final float PERCENTAGE = 80f;
    /**
     * Receives product, wishlist, cart and bundle-offer taps. Each use checks it for null when the
     * tap happens, not at bind time, so it can be set or replaced after rows are bound.
     */
    public OnProductListItemClickListener onItemClickListener;
    /**
     * Replaced by a new ListingAdapter on each setData or init call. It stays null until then,
     * which is why notifyDataSet checks it.
     */
    public ListingAdapter adapter;
    /**
     * Feature flags set through setApptimizeVariables and setFromSearch, read again on every
     * product bind. hasHeader tells whether the first row is a header: setData resets it, and
     * getItemViewType or onBindViewHolder set it again. While it is true, adapter positions are
     * shifted down by one to get product indexes. toggleButtonSelected picks the icon of the
     * search header's grid/list toggle.
     */
    public boolean isFreeShippingByApptimize, isFromSearch, toggleButtonSelected, hasHeader = false, isBundleActiveByApptimize, isBundleShowOfferActiveByApptimize;
    /**
     * When either flag is on, a product row may show a badge. The seller badge image is used for
     * isAgs() products when isSrpAgsBadgeApptmize is on; otherwise a local drawable is used for
     * isFbs() products when isSrpFbsBadgeApptimize is on.
     */
    public boolean isSrpFbsBadgeApptimize, isSrpAgsBadgeApptmize;
    /**
     * Receives the grid/list toggle, sort and filter taps from the SEARCH_HEADER_FILTER row. It is
     * checked for null at tap time.
     */
    public OnProductListFilterClickListener onProductListFilterClickListener;
    /**
     * Row types returned by ListingAdapter.getItemViewType: HEADER for a String at index 0,
     * HEADER_WITH_FILTER_LIST for SellerFilterTags, SEARCH_HEADER_FILTER for SearchResultCount,
     * and ITEM for everything else, which is bound as a Product.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int HEADER_WITH_FILTER_LIST = 2;
    public static final int SEARCH_HEADER_FILTER = 3;

    /**
     * Kept from the constructor and used to inflate rows and read strings and colours. The
     * buy-button and result-count colours also depend on whether it is a FashionActivity.
     */
    public Context context;

    /**
     * Raw list from setData, shared with the adapter rather than copied. It may hold header
     * objects (String, SellerFilterTags, SearchResultCount) before the Product entries.
     */
    public List dataList;
    /**
     * Receives quantity changes from a row's number picker, together with the row's adapter
     * position and the new and old quantity.
     */
    public InPlaceAddToCartItemClickListener inPlaceAddToCartItemClickListener;

    public ProductListingView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Passes a default style of 0 to the superclass.
     */
    public ProductListingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public ProductListingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setInPlaceAddToCartItemClickListener(InPlaceAddToCartItemClickListener inPlaceAddToCartItemClickListener) {
        this.inPlaceAddToCartItemClickListener = inPlaceAddToCartItemClickListener;
    }

    private OnProductListItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnProductListItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Does nothing before setData has built an adapter. Otherwise it asks the adapter to rebind
     * every row, which is how changes to the flags or to toggleButtonSelected reach rows already
     * on screen.
     */
    public void notifyDataSet() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the list passed to setData itself, header objects included.
     */
    @Override
    public List getData() {
        return dataList;
    }

    /**
     * Builds a new list holding only the Product elements, in their order, so its indexes match
     * the header-shifted positions the click listeners receive when a single header row comes
     * first. It returns null when no data has been set and an empty list when the data holds no
     * products. The Product objects are the same instances as in dataList, so changes made on
     * them, as the variant chips do, also reach the adapter's data.
     */
    public ArrayList<Product> getListProduct() {
        if (getData() != null) {
            ArrayList<Product> productList = new ArrayList<>();
            for (Object object : getData()) {
                if (object instanceof Product) {
                    Product product = (Product) object;
                    productList.add(product);
                }
            }
            return productList;
        }
        return null;
    }

    /**
     * When true, every bound product row fills its coupon views and makes a coupon tracking call.
     */
    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public OnProductListFilterClickListener getOnProductListFilterClickListener() {
        return onProductListFilterClickListener;
    }

    public void setOnProductListFilterClickListener(OnProductListFilterClickListener onProductListFilterClickListener) {
        this.onProductListFilterClickListener = onProductListFilterClickListener;
    }

    /**
     * Resets hasHeader before building the adapter, because getItemViewType and onBindViewHolder
     * only ever set it to true. Without the reset, a header flag left over from the previous list
     * would shift positions in a list that has no header.
     */
    @Override
    public void setData(List items) {
        hasHeader = false;
        dataList = items;
        init();
    }

    /**
     * Creates a fresh adapter over the current dataList and attaches it; setData calls it after
     * storing the list.
     */
    @Override
    public void init() {
        adapter = new ListingAdapter(dataList);
        setAdapter(adapter);
    }

    /**
     * Overrides RecyclerView.getAdapter with the concrete adapter type. It returns null until
     * setData or init has run.
     */
    @Nullable
    public ListingAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stores the five feature flags that product rows read while binding: showMyBundles becomes
     * isBundleActiveByApptimize and showFreeShipping becomes isFreeShippingByApptimize. Rows
     * already bound keep their old look until they are rebound, for example through notifyDataSet.
     */
    public void setApptimizeVariables(boolean showMyBundles, boolean showFreeShipping, boolean isBundleShowOfferActiveByApptimize, boolean isSrpAgsBadgeApptmize, boolean isSrpFbsBadgeApptimize) {
        this.isBundleActiveByApptimize = showMyBundles;
        this.isFreeShippingByApptimize = showFreeShipping;
        this.isBundleShowOfferActiveByApptimize = isBundleShowOfferActiveByApptimize;
        this.isSrpAgsBadgeApptmize = isSrpAgsBadgeApptmize;
        this.isSrpFbsBadgeApptimize = isSrpFbsBadgeApptimize;
    }

    /**
     * Searches the product-only list, so the result is a product index, not an adapter position
     * (compare ListingAdapter.getRealProductPositionByOfferId). The scan never stops early, so
     * with duplicate offer ids the last match wins. No match, or no data, gives -1.
     */
    public int getRealProductPositionByOfferId(String offerId) {
        ArrayList<Product> listProduct;
        listProduct = getListProduct();
        int position = -1;
        if (listProduct != null) {
            for (int i = 0; i < getListProduct().size(); i++) {
                Product product = getListProduct().get(i);
                if (product.getOffer_id() != null && product.getOffer_id().equals(offerId)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Callbacks for taps on a product row. Positions passed here are adapter positions minus one
     * when hasHeader is true, and the product lists are fresh results of getListProduct.
     */
    public interface OnProductListItemClickListener {
        void onProductClick(View view, ArrayList<Product> products, Product product, int position);

        void onBuyClick(Product product);

        void onWishListClick(Product product);

        void onCartClick(Product product);

        void onBundleOfferClick(ArrayList<Product> products, Product product, int position);
    }

    /**
     * Callback for the in-row quantity picker. position is the adapter position as bound, header
     * rows included, and newQuantity has already been stored on the product.
     */
    public interface InPlaceAddToCartItemClickListener {
        void onCartClick(Product product, int position, Integer newQuantity, Integer oldQuantity);
    }

    /**
     * Callbacks from the search header row's three buttons. onGridOrListClick receives the toggle
     * button itself so the caller can change its state.
     */
    public interface OnProductListFilterClickListener {
        void onGridOrListClick(ImageButton toggleButton);

        void onSortClick();

        void onFilterClick();
    }

    /**
     * Same filtering as getListProduct, but it returns an empty list instead of null when there is
     * no data.
     */
    public ArrayList<Product> getProducts() {
        ArrayList<Product> productList = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (Object object : dataList) {
                if (object instanceof Product) {
                    Product product = (Product) object;
                    productList.add(product);
                }
            }
        }

        return productList;
    }

    /**
     * Holds the views of one product row; onCreateViewHolder fills its fields through the setters.
     * Grid rows fill variances (the variant count text) but not the variant chips. List rows fill
     * llVariants, the four chips and moreVariances but not variances. The fields a layout does not
     * fill stay null.
     */
    public static class ListingViewHolder extends RecyclerView.ViewHolder {

        public ImageView item_image, iv_add_to_wishlist, iv_add_to_cart, ivFbsBadge, ivAgsBadge;
        public TextView item_discount, item_rate, item_cutoff_rate, item_text_buynow, shippingCountryPrice, variances, txt_sold_out, bundleTitle, tvFreeShippingSRP, tvWaffarPromoInline;
        public TextView firstVariances, secondVariances, thirdVariances, fourthVariances, moreVariances;
        public Button btn_wishlist, btn_buy_now;
        public NumberPickerView numberPickerView;
        public LinearLayout llVariants, ll_parent, llBadge, couponCodeLL, couponTextLL;
        public AppCompatTextView coupon_code_tv, coupon_discount_tv;
        public RelativeLayout ll_buy_now;
        public FrameLayout fl_add_to_wishlist, fl_add_to_cart;
        public ProgressBar progressBar;
        public AppCompatTextView item_header;
        public TextView tvSponsored;

        public ListingViewHolder(View view) {
            super(view);
        }

        public ImageView getItem_image() {
            return item_image;
        }

        public ImageView getIv_add_to_wishlist() {
            return iv_add_to_wishlist;
        }

        public ImageView getIv_add_to_cart() {
            return iv_add_to_cart;
        }

        public ImageView getIvAgsBadge() {
            return ivAgsBadge;
        }

        public NumberPickerView getNumberPickerView() {
            return numberPickerView;
        }

        public TextView getItem_discount() {
            return item_discount;
        }

        public TextView getItem_rate() {
            return item_rate;
        }

        public TextView getItem_cutoff_rate() {
            return item_cutoff_rate;
        }

        public TextView getItem_text_buynow() {
            return item_text_buynow;
        }

        public TextView getShippingCountryPrice() {
            return shippingCountryPrice;
        }

        public TextView getVariances() {
            return variances;
        }

        public TextView getBundleTitle() {
            return bundleTitle;
        }

        public TextView getTxt_sold_out() {
            return txt_sold_out;
        }

        public LinearLayout getLl_parent() {
            return ll_parent;
        }

        public RelativeLayout getLl_buy_now() {
            return ll_buy_now;
        }

        public Button getBtn_wishlist() {
            return btn_wishlist;
        }

        public Button getBtn_buy_now() {
            return btn_buy_now;
        }

        public FrameLayout getFl_add_to_wishlist() {
            return fl_add_to_wishlist;
        }

        public FrameLayout getFl_add_to_cart() {
            return fl_add_to_cart;
        }

        public TextView getSecondVariances() {
            return secondVariances;
        }

        public TextView getThirdVariances() {
            return thirdVariances;
        }

        public TextView getFourthVariances() {
            return fourthVariances;
        }

        public LinearLayout getLlVariants() {
            return llVariants;
        }

        public TextView getFirstVariances() {
            return firstVariances;
        }

        public TextView getMoreVariances() {
            return moreVariances;
        }

        public TextView getTvFreeShippingSRP() {
            return tvFreeShippingSRP;
        }

        public LinearLayout getCouponCodeLL() {
            return couponCodeLL;
        }

        public LinearLayout getCouponTextLL() {
            return couponTextLL;
        }

        public AppCompatTextView getCoupon_code_tv() {
            return coupon_code_tv;
        }

        public AppCompatTextView getCoupon_discount_tv() {
            return coupon_discount_tv;
        }

        public TextView getTvWaffarPromoInline() {
            return tvWaffarPromoInline;
        }

        public void setItem_image(ImageView item_image) {
            this.item_image = item_image;
        }

        public void setIv_add_to_wishlist(ImageView iv_add_to_wishlist) {
            this.iv_add_to_wishlist = iv_add_to_wishlist;
        }

        public void setIv_add_to_cart(ImageView iv_add_to_cart) {
            this.iv_add_to_cart = iv_add_to_cart;
        }

        public void setIvAgsBadge(ImageView ivAgsBadge) {
            this.ivAgsBadge = ivAgsBadge;
        }

        public void setNumberPickerView(NumberPickerView numberPickerView) {
            this.numberPickerView = numberPickerView;
        }

        public void setItem_discount(TextView item_discount) {
            this.item_discount = item_discount;
        }

        public void setItem_rate(TextView item_rate) {
            this.item_rate = item_rate;
        }

        public void setItem_cutoff_rate(TextView item_cutoff_rate) {
            this.item_cutoff_rate = item_cutoff_rate;
        }

        public void setItem_text_buynow(TextView item_text_buynow) {
            this.item_text_buynow = item_text_buynow;
        }

        public void setShippingCountryPrice(TextView shippingCountryPrice) {
            this.shippingCountryPrice = shippingCountryPrice;
        }

        public void setVariances(TextView variances) {
            this.variances = variances;
        }

        public void setBundleTitle(TextView bundleTitle) {
            this.bundleTitle = bundleTitle;
        }
        public void setTxt_sold_out(TextView txt_sold_out) {
            this.txt_sold_out = txt_sold_out;
        }

        public void setLl_parent(LinearLayout ll_parent) {
            this.ll_parent = ll_parent;
        }

        public void setLl_buy_now(RelativeLayout ll_buy_now) {
            this.ll_buy_now = ll_buy_now;
        }

        public void setBtn_wishlist(Button btn_wishlist) {
            this.btn_wishlist = btn_wishlist;
        }

        public void setBtn_buy_now(Button btn_buy_now) {
            this.btn_buy_now = btn_buy_now;
        }

        public void setFl_add_to_wishlist(FrameLayout fl_add_to_wishlist) {
            this.fl_add_to_wishlist = fl_add_to_wishlist;
        }

        public void setFl_add_to_cart(FrameLayout fl_add_to_cart) {
            this.fl_add_to_cart = fl_add_to_cart;
        }


        public void setSecondVariances(TextView secondVariances) {
            this.secondVariances = secondVariances;
        }

        public void setThirdVariances(TextView thirdVariances) {
            this.thirdVariances = thirdVariances;
        }

        public void setFourthVariances(TextView fourthVariances) {
            this.fourthVariances = fourthVariances;
        }

        public void setLlVariants(LinearLayout llVariants) {
            this.llVariants = llVariants;
        }

        public void setFirstVariances(TextView firstVariances) {
            this.firstVariances = firstVariances;
        }

        public void setMoreVariances(TextView moreVariances) {
            this.moreVariances = moreVariances;
        }

        public void setItem_header(AppCompatTextView item_header) {
            this.item_header = item_header;
        }

        public AppCompatTextView getItem_header() {
            return item_header;
        }

        public void setTvFreeShippingSRP(TextView tvFreeShippingSRP) {
            this.tvFreeShippingSRP = tvFreeShippingSRP;
        }

        public void setTvSponsored(TextView tvSponsored) {
            this.tvSponsored = tvSponsored;
        }

        public void setCouponCodeLL(LinearLayout couponCodeLL) {
            this.couponCodeLL = couponCodeLL;
        }

        public void setCouponTextLL(LinearLayout couponTextLL) {
            this.couponTextLL = couponTextLL;
        }

        public void setCoupon_code_tv(AppCompatTextView coupon_code_tv) {
            this.coupon_code_tv = coupon_code_tv;
        }

        public void setCoupon_discount_tv(AppCompatTextView coupon_discount_tv) {
            this.coupon_discount_tv = coupon_discount_tv;
        }

        public TextView getTvSponsored() {
            return tvSponsored;
        }

        public void setTvWaffarPromoInline(TextView tvWaffarPromoInline) {
            this.tvWaffarPromoInline = tvWaffarPromoInline;
        }
    }


    /**
     * Row for a String header at index 0. onCreateViewHolder assigns tvResultsShowing after
     * construction, and binding sets it to that string.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvResultsShowing;

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row for SellerFilterTags: a result count, a clear-all action and a nested list of active
     * seller filters. Its views are looked up once in the constructor.
     */
    public static class SellerFilterItemsViewHolder extends RecyclerView.ViewHolder {
        public SellerFilterItemsRecyclerView sellerFilterItemsRecyclerView;
        public TextView tvResultsShowing, tvClearAll;
        public int position;
        public SellerFilterItemsViewHolder(View view) {
            super(view);
            sellerFilterItemsRecyclerView = (SellerFilterItemsRecyclerView) view.findViewById(R.id.SellerFilterItems_RecyclerView);
            tvResultsShowing = (TextView) view.findViewById(R.id.tvResultsShowing);
            tvClearAll = (TextView) view.findViewById(R.id.tvClearAll);
        }
    }

    /**
     * Row for SearchResultCount: the result count text plus the grid/list toggle, the sort button
     * and the filter button.
     */
    public static class SearchFilterNumberViewHolder extends RecyclerView.ViewHolder {
        public ImageButton toggleButtonGridOrList, ibSort, ibFilter;
        public TextView searchResultsCountView;

        public SearchFilterNumberViewHolder(View view) {
            super(view);
            searchResultsCountView = (TextView) view.findViewById(R.id.searchResultsCountView);
            toggleButtonGridOrList = (ImageButton) view.findViewById(R.id.toggleButtonGridOrList);
            ibSort = (ImageButton) view.findViewById(R.id.ibSort);
            ibFilter = (ImageButton) view.findViewById(R.id.ibFilter);
        }
    }

    /**
     * Adapter over the list given to setData. It reads and writes the outer view's hasHeader, type
     * and flag fields, so each instance is tied to the ProductListingView that created it.
     */
    public class ListingAdapter extends RecyclerView.Adapter {

        /**
         * Same list object as the outer dataList when init creates the adapter.
         */
        public List<Object> datalist;
        /**
         * Set for each bound list row by prepareVariations: true when the product has more than
         * four ordered variations, in which case the fourth chip is hidden and the More chip is
         * shown. It is read later in the same bind call, so the value left by another row does not
         * affect the current one.
         */
        public boolean hasMore = false;
        /**
         * Product id of the last bound row that needed the More chip.
         */
        public String moreProductId;

        public ListingAdapter(List<Object> list) {
            this.datalist = list;
        }

        /**
         * Also sets hasHeader to true whenever it finds a header type; onBindViewHolder sets it
         * from index 0 as well, so product rows get the flag even if the header row was never
         * typed. For example, ["N results", p1, p2] gives HEADER, ITEM, ITEM. A String at any
         * index other than 0 is typed ITEM.
         */
        @Override
        public int getItemViewType(int position) {
            // The position test comes first, so datalist.get(0) is only read when position is 0.
            if (position == 0 && datalist.get(0) instanceof String) {
                hasHeader = true;
                return HEADER;
            } else if (this.datalist.get(position) instanceof SellerFilterTags) {
                hasHeader = true;
                return HEADER_WITH_FILTER_LIST;
            } else if (this.datalist.get(position) instanceof SearchResultCount) {
                hasHeader = true;
                return SEARCH_HEADER_FILTER;
            } else {
                return ITEM;
            }
        }

        /**
         * A null list yields no rows instead of an exception.
         */
        @Override
        public int getItemCount() {
            return (datalist != null) ? datalist.size() : 0;
        }

        /**
         * Unlike the outer method, this returns an adapter position, header rows included. For
         * example, with a String header at 0 and a matching product at index 3, it returns 3,
         * where the outer method returns 2. The same rules apply: the last match wins, and no
         * match gives -1.
         */
        public int getRealProductPositionByOfferId(String offerId) {
            int position = -1;
            if (datalist != null && !datalist.isEmpty()) {
                for (int i = 0; i < datalist.size(); i++) {
                    Object dataObject = datalist.get(i);
                    if (dataObject instanceof Product) {
                        Product product = (Product) dataObject;
                        if (product.getOffer_id() != null && product.getOffer_id().equals(offerId)) {
                            position = i;
                        }
                    }
                }
            }
            return position;
        }

        /**
         * Inflates the layout for the row type. Grid and list rows share the ITEM view type, and
         * the layout is chosen from getType() at the moment the holder is created. Any exception
         * is printed and null is returned.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                if (viewType == HEADER) {
                    View header_layout_val = LayoutInflater.from(context).inflate(R.layout.product_listing_view_header, parent, false);
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(header_layout_val);
                    headerViewHolder.tvResultsShowing = (TextView) header_layout_val.findViewById(R.id.tvResultsShowing);
                    return headerViewHolder;
                } else if (viewType == HEADER_WITH_FILTER_LIST) {
                    View sellerFilterItemsRecyclerView = LayoutInflater.from(context).inflate(R.layout.row_seller_filter_recyclerview, parent, false);
                    return new SellerFilterItemsViewHolder(sellerFilterItemsRecyclerView);
                } else if (viewType == SEARCH_HEADER_FILTER) {
                    View numberCountFilterLayout = LayoutInflater.from(context).inflate(R.layout.search_count_filter_view, parent, false);
                    return new SearchFilterNumberViewHolder(numberCountFilterLayout);
                } else {
                    ListingViewHolder viewHolder=null;
                    // Grid cells take the variant count text (tv_variances). The list layout below
                    // takes the variant chip views instead.
                    if (getType().equals(GenericRecyclerView.GRID)) {
                        View v = LayoutInflater.from(context).inflate(R.layout.product_grid_item_layout, parent, false);
                        viewHolder = new ListingViewHolder(v);
                        viewHolder.setItem_image((ImageView) v.findViewById(R.id.niv_list_image));
                        viewHolder.setItem_header((AppCompatTextView) v.findViewById(R.id.tv_item_tittle));
                        viewHolder.setItem_rate((TextView) v.findViewById(R.id.tv_starting_price));
                        viewHolder.setItem_cutoff_rate((TextView) v.findViewById(R.id.tv_lined_price));
                        viewHolder.setBtn_buy_now((AppCompatButton) v.findViewById(R.id.bt_buy_now));
                        viewHolder.setItem_discount((TextView) v.findViewById(R.id.discount_text));
                        viewHolder.setLl_parent(((LinearLayout) v.findViewById(R.id.ll_parent)));
                        viewHolder.setIv_add_to_wishlist(((ImageView) v.findViewById(R.id.iv_add_to_wishlist)));
                        viewHolder.setIv_add_to_cart(((ImageView) v.findViewById(R.id.iv_add_to_cart)));
                        viewHolder.setFl_add_to_wishlist(((FrameLayout) v.findViewById(R.id.rl_add_to_wish_list)));
                        viewHolder.setFl_add_to_cart(((FrameLayout) v.findViewById(R.id.rl_add_to_cart)));
                        viewHolder.setNumberPickerView(((NumberPickerView) v.findViewById(R.id.NumberPickerView)));
                        viewHolder.setLl_buy_now((RelativeLayout) v.findViewById(R.id.rl_buy_now));
                        viewHolder.setTxt_sold_out((TextView) v.findViewById(R.id.txt_sold_out));
                        viewHolder.setShippingCountryPrice(((TextView) v.findViewById(R.id.shippingCountryPrice)));
                        viewHolder.setVariances(((TextView) v.findViewById(R.id.tv_variances)));
                        viewHolder.setTvSponsored(((TextView) v.findViewById(R.id.tv_sponsored)));
                        viewHolder.setBundleTitle((TextView) v.findViewById(R.id.bundle_text));
                        viewHolder.setTvFreeShippingSRP(((TextView) v.findViewById(R.id.tvFreeShippingSRP)));
                        viewHolder.setIvAgsBadge(((ImageView) v.findViewById(R.id.ivAgsBadge)));
                        // These three views (badge, free-shipping text and tvWaffarPromoInline)
                        // are each passed to Utility.adjustViewSizeForTablet with PERCENTAGE.
                        Utility.adjustViewSizeForTablet(context, viewHolder.getIvAgsBadge(), PERCENTAGE);
                        Utility.adjustViewSizeForTablet(context, viewHolder.getTvFreeShippingSRP(), PERCENTAGE);
                        viewHolder.setCouponCodeLL(((LinearLayout) v.findViewById(R.id.couponCodeLL)));
                        viewHolder.setCouponTextLL(((LinearLayout) v.findViewById(R.id.couponTextLL)));
                        viewHolder.setCoupon_code_tv(((AppCompatTextView) v.findViewById(R.id.coupon_code_tv)));
                        viewHolder.setCoupon_discount_tv(((AppCompatTextView) v.findViewById(R.id.coupon_discount_tv)));
                        viewHolder.setTvWaffarPromoInline((TextView) v.findViewById(R.id.tvWaffarPromoInline));
                        Utility.adjustViewSizeForTablet(context, viewHolder.getTvWaffarPromoInline(), PERCENTAGE);

                    } else {
                        // List rows bind the same views as the grid cell, except the variant line:
                        // here it is llVariants with four chips and a More chip.
                        View v = LayoutInflater.from(context).inflate(R.layout.product_list_item_layout, parent, false);
                        viewHolder = new ListingViewHolder(v);
                        viewHolder.setItem_image((ImageView) v.findViewById(R.id.niv_list_image));
                        viewHolder.setItem_header((AppCompatTextView) v.findViewById(R.id.tv_item_tittle));
                        viewHolder.setItem_rate((TextView) v.findViewById(R.id.tv_starting_price));
                        viewHolder.setItem_cutoff_rate((TextView) v.findViewById(R.id.tv_lined_price));
                        viewHolder.setBtn_buy_now((AppCompatButton) v.findViewById(R.id.bt_buy_now));
                        viewHolder.setItem_discount((TextView) v.findViewById(R.id.discount_text));
                        viewHolder.setLl_parent(((LinearLayout) v.findViewById(R.id.ll_parent)));
                        viewHolder.setIv_add_to_wishlist(((ImageView) v.findViewById(R.id.iv_add_to_wishlist)));
                        viewHolder.setIv_add_to_cart(((ImageView) v.findViewById(R.id.iv_add_to_cart)));
                        viewHolder.setFl_add_to_wishlist(((FrameLayout) v.findViewById(R.id.rl_add_to_wish_list)));
                        viewHolder.setFl_add_to_cart(((FrameLayout) v.findViewById(R.id.rl_add_to_cart)));
                        viewHolder.setNumberPickerView(((NumberPickerView) v.findViewById(R.id.NumberPickerView)));
                        viewHolder.setLl_buy_now((RelativeLayout) v.findViewById(R.id.rl_buy_now));
                        viewHolder.setTxt_sold_out((TextView) v.findViewById(R.id.txt_sold_out));
                        viewHolder.setShippingCountryPrice(((TextView) v.findViewById(R.id.shippingCountryPrice)));
                        viewHolder.setLlVariants(((LinearLayout) v.findViewById(R.id.llVariants)));
                        viewHolder.setFirstVariances(((TextView) v.findViewById(R.id.tvVariant1)));
                        viewHolder.setSecondVariances(((TextView) v.findViewById(R.id.tvVariant2)));
                        viewHolder.setThirdVariances(((TextView) v.findViewById(R.id.tvVariant3)));
                        viewHolder.setFourthVariances(((TextView) v.findViewById(R.id.tvVariant4)));
                        viewHolder.setMoreVariances(((TextView) v.findViewById(R.id.tvMore)));
                        viewHolder.setTvSponsored(((TextView) v.findViewById(R.id.tv_sponsored)));
                        viewHolder.setBundleTitle((TextView) v.findViewById(R.id.bundle_text));
                        viewHolder.setTvFreeShippingSRP(((TextView) v.findViewById(R.id.tvFreeShippingSRP)));
                        viewHolder.setIvAgsBadge(((ImageView) v.findViewById(R.id.ivAgsBadge)));
                        Utility.adjustViewSizeForTablet(context, viewHolder.getIvAgsBadge(), PERCENTAGE);
                        Utility.adjustViewSizeForTablet(context, viewHolder.getTvFreeShippingSRP(), PERCENTAGE);
                        viewHolder.setCouponCodeLL(((LinearLayout) v.findViewById(R.id.couponCodeLL)));
                        viewHolder.setCouponTextLL(((LinearLayout) v.findViewById(R.id.couponTextLL)));
                        viewHolder.setCoupon_code_tv(((AppCompatTextView) v.findViewById(R.id.coupon_code_tv)));
                        viewHolder.setCoupon_discount_tv(((AppCompatTextView) v.findViewById(R.id.coupon_discount_tv)));
                        viewHolder.setTvWaffarPromoInline((TextView) v.findViewById(R.id.tvWaffarPromoInline));
                        Utility.adjustViewSizeForTablet(context, viewHolder.getTvWaffarPromoInline(), PERCENTAGE);
                    }
                    return viewHolder;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Sets the image alpha (0 to 255) with the call the running API level offers:
         * ImageView.setAlpha(int) below API 16, setImageAlpha from 16 on.
         */
        @SuppressWarnings({"NewApi", "deprecation"})
        private void setImageAlpha(int alpha, ImageView img) {
            if (Build.VERSION.SDK_INT < 16) {
                img.setAlpha(alpha);
            } else {
                img.setImageAlpha(alpha);
            }
        }

        /**
         * Builds the chip data in display order. A map from product id to entry is first given an
         * entry for the shown product itself (its id, offer id and the first variation's value),
         * then each child, so a child with the same id replaces that entry. The order list is then
         * resolved id by id, and an id with no entry yields null. For example, order [B, A, C]
         * with product A and children B and C gives [B, A-entry, C]. It expects
         * getVariations().get(0) to have non-null order and products lists.
         */
        private ArrayList<VariationProducts> prepareOrderedVariations(Product product) {
            ArrayList<VariationProducts> orderedVariationProductsList = new ArrayList<>();
            Map<String, VariationProducts> productsMap = new HashMap<>();

            ArrayList<String> order = product.getVariations().get(0).getOrder();
            ArrayList<VariationProducts> child = product.getVariations().get(0).getProducts();

            VariationProducts variationProducts = new VariationProducts();
            variationProducts.setProduct_id(product.getIdItem());
            variationProducts.setOffer_id(product.getOffer_id());
            variationProducts.setVariant_attribute_value(product.getVariations().get(0).getValue());
            productsMap.put(product.getIdItem(), variationProducts);

            for (int i = 0; i < child.size(); i++) {
                productsMap.put(child.get(i).getProduct_id(), child.get(i));
            }

            for (int i = 0; i < order.size(); i++) {
                orderedVariationProductsList.add(productsMap.get(order.get(i)));
            }

            return orderedVariationProductsList;
        }

        /**
         * Returns the index of the first non-null entry whose product id matches, or 0 when none
         * does, so the first chip is highlighted by default. Null slots from
         * prepareOrderedVariations are skipped.
         */
        private int getSelectedPosition(String product_id, ArrayList<VariationProducts> orderedVariations) {
            for (int i = 0; i < orderedVariations.size(); i++) {
                if (orderedVariations.get(i) != null && orderedVariations.get(i).getProduct_id().equals(product_id)) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Binds one row. Header rows only get their text and button listeners. Product rows get
         * price, badges, wishlist and cart state, variant views and tap handlers. Visibility is
         * set in both branches of each check because a holder may be reused for another product.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A position equal to the list size has no element, so nothing is bound.
            if (position == datalist.size()) {
                return;
            }

            // Filter-tag row: the nested list and the clear-all action are shown only when there
            // are active filter items, and both are hidden otherwise.
            if (holder.getItemViewType() == HEADER_WITH_FILTER_LIST) {
                if (dataList.get(position) instanceof SellerFilterTags) {
                    final SellerFilterTags sellerFilterTags = (SellerFilterTags) dataList.get(position);
                    SellerFilterItemsViewHolder sellerFilterItemsViewHolder = (SellerFilterItemsViewHolder) holder;

                    sellerFilterItemsViewHolder.tvResultsShowing.setText(sellerFilterTags.getNumberOfProducts());
                    sellerFilterItemsViewHolder.tvClearAll.setOnClickListener(sellerFilterTags.getClearAllOnClickListener());

                    if (sellerFilterTags.getSellerFilterItems() != null && !sellerFilterTags.getSellerFilterItems().isEmpty()) {
                        sellerFilterItemsViewHolder.sellerFilterItemsRecyclerView.setOnSellerFilterItemsListener(sellerFilterTags.getOnSellerFilterItemsListener());
                        sellerFilterItemsViewHolder.sellerFilterItemsRecyclerView.setVisibility(VISIBLE);
                        sellerFilterItemsViewHolder.sellerFilterItemsRecyclerView.setData(sellerFilterTags.getSellerFilterItems());
                        sellerFilterItemsViewHolder.tvClearAll.setVisibility(VISIBLE);
                    } else {
                        sellerFilterItemsViewHolder.sellerFilterItemsRecyclerView.setVisibility(GONE);
                        sellerFilterItemsViewHolder.tvClearAll.setVisibility(GONE);
                    }
                }
            } else if (holder.getItemViewType() == SEARCH_HEADER_FILTER) {
                // Search header row: the count text comes from showSearchResultCount, and each of
                // the three buttons forwards to onProductListFilterClickListener.
                if (dataList.get(position) instanceof SearchResultCount) {
                    SearchResultCount searchResultCount = (SearchResultCount) dataList.get(position);
                    final SearchFilterNumberViewHolder searchFilterNumberViewHolder = (SearchFilterNumberViewHolder) holder;
                    showSearchResultCount(searchFilterNumberViewHolder.searchResultsCountView, searchResultCount.getTotalNumberCount());

                    // Selected shows the list icon and unselected shows the grid icon. The icon is
                    // set only here, so after the flag changes this row needs a rebind.
                    if (toggleButtonSelected) {
                        searchFilterNumberViewHolder.toggleButtonGridOrList.setImageResource(R.drawable.ic_listview_black);
                    } else {
                        searchFilterNumberViewHolder.toggleButtonGridOrList.setImageResource(R.drawable.ic_grid_black);
                    }
                    searchFilterNumberViewHolder.toggleButtonGridOrList.setSelected(toggleButtonSelected);
                    searchFilterNumberViewHolder.toggleButtonGridOrList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onProductListFilterClickListener != null) {
                                onProductListFilterClickListener.onGridOrListClick(searchFilterNumberViewHolder.toggleButtonGridOrList);
                            }
                        }
                    });

                    searchFilterNumberViewHolder.ibSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onProductListFilterClickListener != null) {
                                onProductListFilterClickListener.onSortClick();
                            }
                        }
                    });

                    searchFilterNumberViewHolder.ibFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onProductListFilterClickListener != null) {
                                onProductListFilterClickListener.onFilterClick();
                            }
                        }
                    });
                }
            } else {
                // A list that does not start with a product has a header row
                if (!hasHeader && !(dataList.get(0) instanceof Product)) {
                    hasHeader = true;
                }

                // Only a String at position 0 gets header text; any other element at this point
                // falls through to the Product cast below.
                if (position == 0 && hasHeader) {
                    if (datalist.get(position) instanceof String) {
                        String resultsShowingText = (String) datalist.get(position);
                        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                        headerViewHolder.tvResultsShowing.setText(resultsShowingText);
                        return;
                    }
                }

                // Every remaining row is treated as a Product. finalPosition is its product index:
                // with one header row at 0, adapter position 5 becomes 4, and without a header the
                // two values are equal.
                Product product = (Product) datalist.get(position);
                ListingViewHolder viewHolder = (ListingViewHolder) holder;
                int finalPosition;
                finalPosition = hasHeader ? position - 1 : position;
                prepareVariations(viewHolder, datalist, product, finalPosition);
                viewHolder.getItem_header().setText(product.getLabel());
                // Loads the first large image into the row's image view. With no large images the
                // loader is not called.
                if (product.getLargeImages().size() > 0) {
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(ProductListingView.this), product.getLargeImages().get(0), viewHolder.getItem_image());
                }

                // The MSRP is converted through its string form into a double for price formatting
                // below; the numeric comparison further down uses getMsrp() directly.
                double msrp = Double.parseDouble(String.valueOf(product.getMsrp()));
                double offerPrice = product.getOffer_price();
                String discount = product.getDiscount();
                boolean isBundleOrGreater = false;

                // Bundle products (buy one get one, buy two get one, or a non-identical bundle)
                // never show the percentage badge.
                if (product.getBundleUnits() != null &&
                        (product.getBundleUnits().isBuyOneGetOne(true)
                                || product.getBundleUnits().isBuyTwoGetOne(true)
                                || product.getBundleUnits().isNonIdenticalBundle())) {
                    isBundleOrGreater = true;
                }

                // The badge shows only for a whole-number discount strictly between 0 and 100 on a
                // non-bundle product. "25" is passed to price_discount_off and shown, while "0",
                // "100" or an empty value hide the badge. A non-numeric discount makes
                // Integer.parseInt throw.
                final boolean showBadge = !TextUtils.isEmpty(discount) && Integer.parseInt(discount) > 0 && Integer.parseInt(discount) < 100 && !isBundleOrGreater;

                if (showBadge) {
                    viewHolder.getItem_discount().setText(context.getString(R.string.price_discount_off, discount));
                    viewHolder.getItem_discount().setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    viewHolder.getItem_discount().setVisibility(View.INVISIBLE);
                }

                // A product counts as buyable when it has a non-zero offer price and an offer id,
                // or when it is sponsored. Otherwise the buy area is removed, the sold-out label
                // is shown, and the price is hidden but keeps its space.
                if ((offerPrice != 0 && !TextUtils.isEmpty(product.getOffer_id())) || product.isSponsoredProduct()) {
                    viewHolder.getLl_buy_now().setVisibility(View.VISIBLE);
                    viewHolder.getTxt_sold_out().setVisibility(View.GONE);
                    viewHolder.getItem_rate().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getLl_buy_now().setVisibility(View.GONE);
                    viewHolder.getTxt_sold_out().setVisibility(View.VISIBLE);
                    viewHolder.getItem_rate().setVisibility(View.INVISIBLE);
                }

                viewHolder.getItem_rate().setText(Utility.getFormattedPrice(context, offerPrice));
                String starting_price_shipping_formatted = product.getStartingShipPriceFormatted();
                // The price colour depends on whether a formatted starting shipping price exists:
                // blue_color if it does, sort_text otherwise. The same string, prefixed with ~,
                // fills the shipping line.
                int color = TextUtils.isEmpty(starting_price_shipping_formatted) ? R.color.sort_text : R.color.blue_color;
                viewHolder.getItem_rate().setTextColor(getResources().getColor(color));

                if (!TextUtils.isEmpty(starting_price_shipping_formatted)) {
                    viewHolder.getShippingCountryPrice().setText("~" + starting_price_shipping_formatted);
                    viewHolder.getShippingCountryPrice().setVisibility(View.VISIBLE);

                } else {
                    viewHolder.getShippingCountryPrice().setVisibility(View.GONE);
                }
                // The struck-through MSRP appears only together with the discount badge and only
                // when the offer is lower. MSRP 200, offer 150 and discount "25" show it; the same
                // prices with an empty discount, or on a bundle product, do not.
                if (product.getMsrp() > 0 && product.getOffer_price() < product.getMsrp() && showBadge) {
                    viewHolder.getItem_cutoff_rate().setVisibility(View.VISIBLE);
                    viewHolder.getItem_cutoff_rate().setText(Utility.getFormattedPrice(context, msrp));
                } else {
                    viewHolder.getItem_cutoff_rate().setVisibility(View.INVISIBLE);
                }

                // When the flag is on, the free-shipping text comes from the product's HTML. The
                // text counts as English when the app language is English or the HTML contains
                // font tags, and the negation of that is passed to setSpannedOnView. Without text,
                // the view is GONE in list rows and INVISIBLE in grid cells, where it keeps its
                // space.
                if (isFreeShippingByApptimize) {
                    String freeShippingText = null;
                    if (product.getFreeShipping() != null) {
                        freeShippingText = product.getFreeShipping().getHtml();
                    }

                    if (!TextUtils.isEmpty(freeShippingText)) {
                        viewHolder.getTvFreeShippingSRP().setVisibility(View.VISIBLE);
                        boolean isEnglishLang = AppUtil.isAppLangEnglish() || freeShippingText.contains("<font") || freeShippingText.contains("</font>");
                        setSpannedOnView(viewHolder.getTvFreeShippingSRP(), ProductListingView.class.getSimpleName(), freeShippingText, !isEnglishLang);
                    } else {
                        if (type.equals(GenericRecyclerView.LIST)) {
                            viewHolder.getTvFreeShippingSRP().setVisibility(View.GONE);
                        } else {
                            viewHolder.getTvFreeShippingSRP().setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    viewHolder.getTvFreeShippingSRP().setVisibility(View.GONE);
                }

                // The last argument tells the helper whether the row is in list mode.
                AppUtil.getInstance().populateWaffarInlineGlobalListItem(viewHolder.getTvWaffarPromoInline(),
                        product.getWaffar(), type.equals(GenericRecyclerView.LIST));

                // The isAgs() branch runs first, so a product that qualifies for both badges shows
                // the seller badge. The isFbs() branch clears any Glide request on the view before
                // setting a local drawable, so a pending load from the row's previous product
                // cannot replace that drawable later. Without a badge, the view is INVISIBLE in
                // grids and GONE in lists.
                if (isSrpFbsBadgeApptimize || isSrpAgsBadgeApptmize) {
                    if (isSrpAgsBadgeApptmize && product.isAgs()) {
                        viewHolder.getIvAgsBadge().setVisibility(VISIBLE);
                        ImageUtil imageUtil = ImageUtil.getInstance();
                        imageUtil.loadImage(imageUtil.getRequestManager(ProductListingView.this), product.getSellerBadge(),
                                viewHolder.getIvAgsBadge());
                        // FIT_START is used when the app language is English, and FIT_END for
                        // other languages.
                        ImageView.ScaleType scaleType = AppUtil.isAppLangEnglish() ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
                        viewHolder.getIvAgsBadge().setScaleType(scaleType);
                    } else if (isSrpFbsBadgeApptimize && product.isFbs()) {
                        viewHolder.getIvAgsBadge().setVisibility(VISIBLE);
                        Glide.with(ProductListingView.this).clear(viewHolder.getIvAgsBadge());
                        viewHolder.getIvAgsBadge().setImageResource(R.drawable.ic_fulfilled_souq);
                        ImageView.ScaleType scaleType = AppUtil.isAppLangEnglish() ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
                        viewHolder.getIvAgsBadge().setScaleType(scaleType);
                    } else {
                        if (type.equals(GenericRecyclerView.GRID)) {
                            viewHolder.getIvAgsBadge().setVisibility(View.INVISIBLE);
                        } else if (type.equals(GenericRecyclerView.LIST)) {
                            viewHolder.getIvAgsBadge().setVisibility(GONE);
                        }
                    }
                } else {
                    viewHolder.getIvAgsBadge().setVisibility(View.GONE);
                }

                // States 3, 2 and 1 each map to a fixed icon. Any other value falls back to the
                // local wish-list cache, keyed by the item id parsed as a long: a cached item gets
                // the red heart, otherwise the outline icon is shown. A non-numeric item id makes
                // Long.parseLong throw.
                switch (product.getWishListState()) {
                    case 3:
                        viewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        break;

                    case 2:
                        viewHolder.iv_add_to_wishlist.setImageResource(R.drawable.red_heart);
                        break;

                    case 1:
                        viewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist);
                        break;

                    default:
                        if (WishListManager.getInstance().getCachedItem(Long.parseLong(product.getIdItem())) != null) {
                            viewHolder.iv_add_to_wishlist.setImageResource(R.drawable.red_heart);
                        } else {
                            viewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        }
                        break;
                }

                // Coupon views are filled only for search results, and the tracking call runs on
                // every bind of the row, including rebinds while scrolling.
                if (isFromSearch) {
                    boolean isGrid = GenericRecyclerView.GRID.equals(getType());
                    AppUtil.getInstance().setCouponView(context, product.getCoupon(), viewHolder.getCouponCodeLL(), viewHolder.getCouponTextLL(),
                            viewHolder.getCoupon_code_tv(), viewHolder.getCoupon_discount_tv(), isGrid);
                    AppUtil.getInstance().couponSearchTracking(product);
                }

                // OR-ing in the strike-through flag keeps the other paint flags, and it changes
                // nothing when a reused view already has the flag.
                viewHolder.getItem_cutoff_rate().setPaintFlags(viewHolder.getItem_cutoff_rate().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The tap handler uses the adapter position captured at bind time, shifted by
                // hasHeader as it stands when the tap happens, and passes a freshly built product
                // list.
                viewHolder.getLl_parent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            int pos = position;
                            pos = hasHeader ? pos - 1 : pos;
                            getOnItemClickListener().onProductClick(viewHolder.getLl_parent(), getListProduct(), product, pos);
                        }
                    }
                });

                //Wish List Button OnClick
                viewHolder.getIv_add_to_wishlist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onWishListClick(product);
                        }
                    }
                });

                //Add to cart button OnClick
                viewHolder.getIv_add_to_cart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCartClick(product);
                        }
                    }
                });

                // Because && binds tighter than ||, the check-bundle button replaces the picker in
                // two cases. The first is when both bundle flags are on and the product has bundle
                // units that are not buy-one-get-one. The second is when the product is
                // buy-one-get-one with more than one bundle, whatever the flags. For example,
                // buy-one-get-one with getBundlesCount() of 2 shows the button, and with 1 it
                // shows the quantity picker.
                if (isBundleActiveByApptimize && isBundleShowOfferActiveByApptimize && product.getBundleUnits() != null && !product.getBundleUnits().isBuyOneGetOne(true) ||
                        (product.getBundleUnits() != null && product.getBundleUnits().isBuyOneGetOne(true)
                                && product.getBundleUnits().getBundlesCount() > 1)) {
                    viewHolder.getIv_add_to_cart().setVisibility(View.INVISIBLE);
                    viewHolder.getFl_add_to_cart().setVisibility(GONE);
                    viewHolder.getBtn_buy_now().setVisibility(View.VISIBLE);
                    viewHolder.getBtn_buy_now().setText(R.string.check_bundle);
                    viewHolder.getNumberPickerView().setVisibility(View.GONE);
                    // Reports the product index, computed the same way as in the row tap.
                    viewHolder.getBtn_buy_now().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                int pos = position;
                                pos = hasHeader ? pos - 1 : pos;
                                getOnItemClickListener().onBundleOfferClick(getListProduct(), product, pos);
                            }
                        }
                    });
                } else {
                    // Picker callbacks change the product's quantity in place, then notify
                    // inPlaceAddToCartItemClickListener with the raw adapter position.
                    QuantityChangeListener quantityChangeListener = new QuantityChangeListener() {
                        @Override
                        public void onIncreaseQuantityClick(final Integer newquantity, View view) {
                            String error_msg = context.getString(R.string.max_quantity_message);

                            // Going above the available quantity is refused. With 3 available, a
                            // step from 3 to 4 sets the picker back to 3 and shows
                            // max_quantity_message with HTML characters removed, and neither the
                            // product nor the listener sees the change.
                            if (newquantity > product.getAvailableQuantity()) {
                                viewHolder.numberPickerView.setQuantity(newquantity - 1);
                                showErrorDialog(context, ApiManagerUtils.removeHtmlChars(error_msg));
                            } else {
                                // The old quantity is read before it is overwritten, so the
                                // listener gets both values.
                                Integer oldQty = product.getQuantity();
                                product.setQuantity(newquantity);
                                if (inPlaceAddToCartItemClickListener != null) {
                                    inPlaceAddToCartItemClickListener.onCartClick(product, position, newquantity, oldQty);
                                }
                            }
                        }

                        @Override
                        public void onDecreaseQuantityClick(final Integer newquantity, View view) {
                            // Decreases are not range-checked here.
                            Integer oldQty = product.getQuantity();
                            product.setQuantity(newquantity);
                            if (inPlaceAddToCartItemClickListener != null) {
                                inPlaceAddToCartItemClickListener.onCartClick(product, position, newquantity, oldQty);
                            }
                        }
                    };
                    // Setting the listener on every bind replaces the one from the row's previous
                    // product, so callbacks always change the product now shown.
                    viewHolder.numberPickerView.setQuantityChangeListener(quantityChangeListener);
                    viewHolder.getBtn_buy_now().setVisibility(View.GONE);
                    viewHolder.getIv_add_to_cart().setVisibility(View.GONE);
                    viewHolder.getFl_add_to_cart().setVisibility(GONE);
                    viewHolder.getNumberPickerView().setVisibility(View.VISIBLE);
                    viewHolder.getNumberPickerView().setCartTextView(context.getString(R.string.add_to_cart));
                }


                // Fashion screens get their own buy-button colour.
                if (context != null && context instanceof FashionActivity) {
                    viewHolder.getBtn_buy_now().setBackgroundColor(getResources().getColor(R.color.buy_button_fashion_backgroud));
                } else {
                    viewHolder.getBtn_buy_now().setBackgroundColor(getResources().getColor(R.color.buy_button_backgroud));
                }

                // The sponsored label follows the product flag. That flag also makes the buy area
                // visible above, even without an offer.
                if (product.isSponsoredProduct()) {
                    viewHolder.getTvSponsored().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getTvSponsored().setVisibility(View.GONE);
                }

                // The bundle title prefers the HTML title and falls back to the plain label, both
                // rendered through Html.fromHtml. Without bundle units, a bundle type or the
                // bundle flag, the title is GONE in list rows and INVISIBLE in grid cells.
                BundleUnits bundleUnits = product.getBundleUnits();
                if (bundleUnits != null && !TextUtils.isEmpty(bundleUnits.getType()) && isBundleActiveByApptimize) {
                    viewHolder.getBundleTitle().setVisibility(View.VISIBLE);
                    String label = bundleUnits.getTitleHtml();
                    if (TextUtils.isEmpty(label)) {
                        label = bundleUnits.getLabel();
                    }
                    viewHolder.getBundleTitle().setText(Html.fromHtml(label));
                } else {
                    if (type.equals(GenericRecyclerView.LIST)) {
                        viewHolder.getBundleTitle().setVisibility(View.GONE);
                    } else {
                        viewHolder.getBundleTitle().setVisibility(View.INVISIBLE);
                    }
                }

                // The cart icon reflects bundle state only for products with bundle units, a
                // bundle id other than "0", and the bundle flag on. State 2 gives the outline icon
                // and state 1 the green one; any other state asks CartManager whether the bundle
                // is in the cart. Alpha is reset to 255 in every case because the view may come
                // from a reused row.
                if (bundleUnits != null && !"0".equalsIgnoreCase(product.getIdBundle()) && isBundleActiveByApptimize) {
                    switch (bundleUnits.getBundleState()) {
                        case 2: {
                            viewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                            setImageAlpha(255, viewHolder.iv_add_to_cart);
                            viewHolder.iv_add_to_cart.setEnabled(true);
                        }
                        break;
                        case 1: {
                            viewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                            setImageAlpha(255, viewHolder.iv_add_to_cart);
                            viewHolder.iv_add_to_cart.setEnabled(true);
                        }
                        break;
                        default: {
                            setImageAlpha(255, viewHolder.iv_add_to_cart);
                            if (CartManager.getInstance().getBundle(bundleUnits.getIdBundle())) {
                                viewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                            } else {
                                viewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                            }
                        }
                        break;
                    }
                } else if (product.getCartState() == 3) {
                    viewHolder.numberPickerView.showQuantityProgress(); // show progress bar instead of quantity view
                } else {
                    // Otherwise the picker shows the product's stored quantity, which the picker
                    // callbacks above keep current, and its progress indicator is hidden.
                    viewHolder.numberPickerView.setQuantity(product.getQuantity());
                    viewHolder.numberPickerView.hideQuantityProgress();
                }
            }
        }

        /**
         * Writes the result count into the search header; a null or empty count leaves the view
         * unchanged. The text is search_count_text filled with the count. When a shipping country
         * preference is set, " (" + txt_ship_to + " " + the country name for the app_country code
         * + ")" is appended. Only the characters inside the first pair of parentheses get
         * blue_color.
         */
        private void showSearchResultCount(TextView searchResultsCountText, String totalCount) {
            if (totalCount != null) {
                if (totalCount.length() > 0) {

                    // Both preferences default to the empty string. shipToString is only tested
                    // for emptiness, while the country name shown comes from app_country.
                    String countryCode = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
                    String shipToString = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");

                    String searchString = SQApplication.getSqApplicationContext().getString(R.string.search_count_text, totalCount);

                    if (!TextUtils.isEmpty(shipToString)) {
                        searchString = searchString + " (" + SQApplication.getSqApplicationContext().getString(R.string.txt_ship_to) + " " + AppUtil.getCountryNameForCode(countryCode) + ")";
                    }

                    SpannableString spannableString = new SpannableString(searchString);
                    // For text of the form "T (S C)", the span starts one character after "(" and
                    // ends before ")", so only "S C" is coloured and the parentheses keep the base
                    // colour.
                    if (searchString.contains("(") && searchString.contains(")")) {
                        int startPosition = searchString.indexOf("(") + 1;
                        int endPosition = searchString.indexOf(")");
                        spannableString.setSpan(new ForegroundColorSpan(SQApplication.getSqApplicationContext().getResources().getColor(R.color.blue_color)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    setStyleText(searchResultsCountText, spannableString);
                }
            }
        }

        /**
         * The base text colour depends on the screen type. The blue span set by
         * showSearchResultCount keeps its colour, because a ForegroundColorSpan overrides the
         * view's text colour.
         */
        private void setStyleText(TextView resultCountTextView, SpannableString totalItemsCount) {
            resultCountTextView.setText(totalItemsCount);
            if (context != null && context instanceof FashionActivity) {
                resultCountTextView.setTextColor(SQApplication.getSqApplicationContext().getResources().getColor(R.color.color_fashion_main));
            } else {
                resultCountTextView.setTextColor(SQApplication.getSqApplicationContext().getResources().getColor(R.color.sortbtn_pressed));
            }
        }

        /**
         * Message dialog whose only button dismisses it. It is used when the quantity picker goes
         * past the available stock.
         */
        private void showErrorDialog(Context c, String msg) {
            new AlertDialog.Builder(c).setMessage(msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        /**
         * Decides whether an empty variants line in a grid cell may collapse. It returns true only
         * when no other product in the same grid row shows a variants count, so the row has a
         * uniform height either way. Phones use two columns and tablets three. productIndex is a
         * product index, and position converts it back to an adapter index.
         */
        private boolean isRemoveEmptySpace(int productIndex, List<Object> listData, boolean hasHeader) {
            // For example, with a header, product index 4 becomes adapter position 5, and its
            // neighbours are then read from listData at positions around 5.
            int position = hasHeader ? productIndex + 1 : productIndex;
            // Phone grid: even indexes are the left column and look right; odd indexes are the
            // right column and look left. A left cell with no right neighbour, such as the last
            // product, may collapse.
            if (!Utility.isTablet(context)) {
                if (productIndex % 2 == 0) {
                    if ((position + 1) < listData.size()) {
                        // Entries after position are cast to Product without a check, so the list
                        // must hold only products after its header rows.
                        Product product1 = (Product) listData.get(position + 1);
                        if (product1.getVariations() != null && product1.getVariations().size() != 0 && product1.getVariations().get(0).getProducts() != null && product1.getVariations().get(0).getProducts().size() != 0) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else if (listData.get(position - 1) instanceof Product) {
                    // A right-column cell whose left neighbour is not a Product skips this block
                    // and reaches the final return.
                    Product product1 = (Product) listData.get(position - 1);
                    if (product1.getVariations() != null && product1.getVariations().size() != 0 && product1.getVariations().get(0).getProducts() != null && product1.getVariations().get(0).getProducts().size() != 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                // Tablet grid has three columns: column 0 checks the next two cells, column 1
                // checks the previous and next cells, and column 2 checks the previous two. For
                // example, product index 5 is column 2 and checks indexes 3 and 4.
                int column = productIndex % 3;
                if (column == 0) {
                    if ((position + 1) < listData.size()) {
                        Product product1 = (Product) listData.get(position + 1);
                        if (product1.getVariations() != null && product1.getVariations().size() != 0 && product1.getVariations().get(0).getProducts() != null && product1.getVariations().get(0).getProducts().size() != 0) {
                            return false;
                        } else {
                            if ((position + 2) < listData.size()) {
                                Product product2 = (Product) listData.get(position + 2);
                                if (product2.getVariations() != null && product2.getVariations().size() != 0 && product2.getVariations().get(0).getProducts() != null && product2.getVariations().get(0).getProducts().size() != 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }

                } else if (column == 1) {
                    if (listData.get(position - 1) instanceof Product) {
                        Product product1 = (Product) listData.get(position - 1);
                        if (product1.getVariations() != null && product1.getVariations().size() != 0 && product1.getVariations().get(0).getProducts() != null && product1.getVariations().get(0).getProducts().size() != 0) {
                            return false;
                        } else {
                            if ((position + 1) < listData.size()) {
                                Product product2 = (Product) listData.get(position + 1);
                                if (product2.getVariations() != null && product2.getVariations().size() != 0 && product2.getVariations().get(0).getProducts() != null && product2.getVariations().get(0).getProducts().size() != 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        }
                    }
                } else if (column == 2) {
                    if (listData.get(position - 2) instanceof Product) {
                        Product product1 = (Product) listData.get(position - 2);
                        if (product1.getVariations() != null && product1.getVariations().size() != 0 && product1.getVariations().get(0).getProducts() != null && product1.getVariations().get(0).getProducts().size() != 0) {
                            return false;
                        } else {
                            Product product2 = (Product) listData.get(position - 1);
                            if (product2.getVariations() != null && product2.getVariations().size() != 0 && product2.getVariations().get(0).getProducts() != null && product2.getVariations().get(0).getProducts().size() != 0) {
                                return false;
                            } else {
                                return true;
                            }
                        }
                    }
                }
            }


            // Reached only when a required left neighbour is not a Product. False keeps the
            // variant line INVISIBLE, so the cell keeps its height.
            return false;
        }

        /**
         * Fills the variant area of a product row. In grid mode it shows a count of variation
         * products, or uses isRemoveEmptySpace to decide whether the empty line collapses. In list
         * mode it shows up to four chips from prepareOrderedVariations plus a More chip; tapping a
         * chip records the chosen variation on the Product and opens it through onProductClick.
         * finalPosition must be the product index, since the chips use it to index
         * getListProduct().
         */
        private void prepareVariations(final ListingViewHolder viewHolder, final List<Object> listData, final Product product, final int finalPosition) {
            ArrayList<Values> variations = product.getVariations();
            if (variations != null && variations.size() > 0 && variations.get(0).getOrder() != null && variations.get(0).getOrder().size() > 0) {
                if (getType().equals(GenericRecyclerView.GRID)) {
                    // Example: a first variation with three products shows "3 " followed by
                    // items_available.
                    if (variations.get(0).getProducts().size() > 0) {
                        viewHolder.getVariances().setVisibility(View.VISIBLE);
                        String itemsAvailable = context.getString(R.string.items_available);
                        viewHolder.getVariances().setText(variations.get(0).getProducts().size() + " " + itemsAvailable);
                    } else {
                        // A product with an order but no variation products still leaves the count
                        // line empty. The line collapses only when no neighbour in its grid row
                        // shows a count.
                        if (isRemoveEmptySpace(finalPosition, listData, hasHeader)) {
                            viewHolder.getVariances().setVisibility(View.GONE);
                        } else {
                            viewHolder.getVariances().setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (variations.get(0).getOrder() != null && variations.get(0).getOrder().size() > 0) {
                        // The chips follow the order list. The highlighted chip is the entry for
                        // this product, or the first chip when the product is not in the order.
                        final ArrayList<VariationProducts> orderedVariations = prepareOrderedVariations(product);
                        final int selectedPosition = getSelectedPosition(product.getIdItem(), orderedVariations);
                        viewHolder.getLlVariants().setVisibility(View.VISIBLE);

                        // With more than four ordered variations, the More chip takes the fourth
                        // slot, so chips 0 to 2 and More are shown. Six variations give three
                        // chips plus More; four give all four chips and no More.
                        if (variations.get(0).getOrder().size() > 4) {
                            hasMore = true;
                            moreProductId = product.getIdItem();
                            viewHolder.getMoreVariances().setVisibility(View.VISIBLE);
                            viewHolder.getMoreVariances().setBackgroundResource(R.drawable.variant_normal);
                            viewHolder.getMoreVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                            // More opens the product as it is, without setting a variation
                            // product.
                            viewHolder.getMoreVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        ArrayList<Product> listProduct = getListProduct();
                                        onItemClickListener.onProductClick(viewHolder.getLl_parent(), listProduct, product, finalPosition);
                                    }
                                }
                            });
                        } else {
                            hasMore = false;
                            viewHolder.getMoreVariances().setVisibility(View.GONE);
                        }

                        // Each chip shows only when its slot exists and is non-null. A null slot
                        // comes from an order id that had no matching product.
                        if (orderedVariations.size() > 0 && orderedVariations.get(0) != null) {
                            final String variationName = orderedVariations.get(0).getVariant_attribute_value();

                            viewHolder.getFirstVariances().setVisibility(View.VISIBLE);
                            viewHolder.getFirstVariances().setText(variationName);
                            viewHolder.getFirstVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        // Highlights the tapped chip at once, then sets a new
                                        // VariationProducts with the chip's ids on the shared
                                        // Product at finalPosition. useVipCachedData is true only
                                        // when the chip is the product already shown.
                                        updateSelectedVariant(viewHolder, 0);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedVariations.get(0).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedVariations.get(0).getOffer_id());
                                        listProduct.get(finalPosition).setVariationProduct(variationProducts);
                                        boolean useVipCachedData = productId.equals(product.getIdItem());
                                        listProduct.get(finalPosition).setUseVipCachedData(useVipCachedData);
                                        onItemClickListener.onProductClick(viewHolder.getLl_parent(), listProduct, product, finalPosition);
                                    }
                                }
                            });

                            // The styling is set in both branches, since the chip view may have
                            // been selected for a previous product.
                            if (selectedPosition == 0) {
                                viewHolder.getFirstVariances().setBackgroundResource(R.drawable.variant_selected);
                                viewHolder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                viewHolder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                                viewHolder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            viewHolder.getFirstVariances().setVisibility(View.GONE);
                        }

                        if (orderedVariations.size() > 1 && orderedVariations.get(1) != null) {
                            final String variationName = orderedVariations.get(1).getVariant_attribute_value();
                            viewHolder.getSecondVariances().setVisibility(View.VISIBLE);
                            viewHolder.getSecondVariances().setText(variationName);
                            viewHolder.getSecondVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(viewHolder, 1);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedVariations.get(1).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedVariations.get(1).getOffer_id());
                                        listProduct.get(finalPosition).setVariationProduct(variationProducts);
                                        boolean useVipCachedData = productId.equals(product.getIdItem());
                                        listProduct.get(finalPosition).setUseVipCachedData(useVipCachedData);
                                        onItemClickListener.onProductClick(viewHolder.getLl_parent(), listProduct, product, finalPosition);
                                    }
                                }
                            });

                            if (selectedPosition == 1) {
                                viewHolder.getSecondVariances().setBackgroundResource(R.drawable.variant_selected);
                                viewHolder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                viewHolder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                                viewHolder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            viewHolder.getSecondVariances().setVisibility(View.GONE);
                        }

                        if (orderedVariations.size() > 2 && orderedVariations.get(2) != null) {
                            final String variationName = orderedVariations.get(2).getVariant_attribute_value();

                            viewHolder.getThirdVariances().setVisibility(View.VISIBLE);
                            viewHolder.getThirdVariances().setText(variationName);
                            viewHolder.getThirdVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(viewHolder, 2);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedVariations.get(2).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedVariations.get(2).getOffer_id());
                                        listProduct.get(finalPosition).setVariationProduct(variationProducts);
                                        boolean useVipCachedData = productId.equals(product.getIdItem());
                                        listProduct.get(finalPosition).setUseVipCachedData(useVipCachedData);
                                        onItemClickListener.onProductClick(viewHolder.getLl_parent(), listProduct, product, finalPosition);
                                    }
                                }
                            });

                            if (selectedPosition == 2) {
                                viewHolder.getThirdVariances().setBackgroundResource(R.drawable.variant_selected);
                                viewHolder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                viewHolder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                                viewHolder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            viewHolder.getThirdVariances().setVisibility(View.GONE);
                        }

                        // The fourth chip is skipped when hasMore was set above for this row.
                        if (orderedVariations.size() > 3 && orderedVariations.get(3) != null && !hasMore) {
                            hasMore = false;
                            final String variationName = orderedVariations.get(3).getVariant_attribute_value();

                            viewHolder.getFourthVariances().setVisibility(View.VISIBLE);
                            viewHolder.getFourthVariances().setText(variationName);
                            viewHolder.getFourthVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(viewHolder, 3);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedVariations.get(3).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedVariations.get(3).getOffer_id());
                                        listProduct.get(finalPosition).setVariationProduct(variationProducts);
                                        boolean useVipCachedData = productId.equals(product.getIdItem());
                                        listProduct.get(finalPosition).setUseVipCachedData(useVipCachedData);
                                        onItemClickListener.onProductClick(viewHolder.getLl_parent(), listProduct, product, finalPosition);
                                    }
                                }
                            });

                            if (selectedPosition == 3) {
                                viewHolder.getFourthVariances().setBackgroundResource(R.drawable.variant_selected);
                                viewHolder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                viewHolder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                                viewHolder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            viewHolder.getFourthVariances().setVisibility(View.GONE);
                        }
                    } else {
                        if (viewHolder.getVariances() != null) {
                            viewHolder.getVariances().setVisibility(View.INVISIBLE);
                        }

                        if (viewHolder.getLlVariants() != null) {
                            viewHolder.getLlVariants().setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Without variations, grid cells may collapse the count line. List holders have no
                // count view and grid holders have no chip row, hence the null checks.
                if (viewHolder.getVariances() != null) {
                    if (isRemoveEmptySpace(finalPosition, listData, hasHeader)) {
                        viewHolder.getVariances().setVisibility(View.GONE);
                    } else {
                        viewHolder.getVariances().setVisibility(View.INVISIBLE);
                    }
                }

                if (viewHolder.getLlVariants() != null) {
                    viewHolder.getLlVariants().setVisibility(View.GONE);
                }
            }
        }

        /**
         * Gives the selected drawable and text colour to the chip at selectedVariant and the
         * normal ones to the other three. Values outside 0 to 3 change nothing, and the More chip
         * is never touched. The next bind restyles the chips from getSelectedPosition.
         */
        private void updateSelectedVariant(ListingViewHolder viewHolder, int selectedVariant) {
            switch (selectedVariant) {
                case 0:
                    viewHolder.getFirstVariances().setBackgroundResource(R.drawable.variant_selected);
                    viewHolder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));

                    viewHolder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    break;

                case 1:
                    viewHolder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getSecondVariances().setBackgroundResource(R.drawable.variant_selected);
                    viewHolder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));

                    viewHolder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    break;

                case 2:
                    viewHolder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getThirdVariances().setBackgroundResource(R.drawable.variant_selected);
                    viewHolder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));

                    viewHolder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    break;

                case 3:
                    viewHolder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                    viewHolder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));

                    viewHolder.getFourthVariances().setBackgroundResource(R.drawable.variant_selected);
                    viewHolder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                    break;
            }
        }
    }

    /**
     * Read by the search header row when it is bound.
     */
    public boolean isToggleButtonSelected() {
        return toggleButtonSelected;
    }

    /**
     * Only stores the flag; the toggle icon changes on the next bind of the search header row.
     */
    public void setToggleButtonSelected(boolean selected) {
        toggleButtonSelected = selected;
    }

    /**
     * Stores the type the adapter reads and sets up a GridLayoutManager with getSpanCount(type)
     * columns and predictive item animations turned off. The call to
     * setLayoutManager(mLayoutManager) below goes to RecyclerView's overload, because its argument
     * is a LayoutManager rather than a String.
     */
    public void setLayoutManager(String type) {
        this.type = type;

        final int spanCount = getSpanCount(type);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        // Position 0 always takes the full width, as do all rows in list mode and for any other
        // type value; grid mode gives the other rows one span each. For example, with a span count
        // of 2 in grid mode, row 0 spans 2 and rows 1 and 2 share a line.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return spanCount;
                } else if (type.equals(GenericRecyclerView.LIST)) {
                    return spanCount;
                } else if (type.equals(GenericRecyclerView.GRID)) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
        setLayoutManager(mLayoutManager);
        // Tells RecyclerView that changes to the items do not change its own size.
        setHasFixedSize(true);
    }

    /**
     * Search variant: a vertical LinearLayoutManager for LIST (matched case-insensitively),
     * otherwise a GridLayoutManager with the same span rules as setLayoutManager. The result is
     * kept in the inherited gridLayoutManager field before being attached. Unlike
     * setLayoutManager(String), predictive animations stay enabled and setHasFixedSize is not
     * called.
     */
    public void setLayoutSearchManager(String type) {
        this.type = type;
        final int spanCount = getSpanCount(type);

        if (type.equalsIgnoreCase(GenericRecyclerView.LIST)) {
            gridLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return spanCount;
                    } else if (type.equals(GenericRecyclerView.LIST)) {
                        return spanCount;
                    } else if (type.equals(GenericRecyclerView.GRID)) {
                        return 1;
                    } else {
                        return spanCount;
                    }
                }
            });
            gridLayoutManager = mLayoutManager;
        }
        super.setLayoutManager(gridLayoutManager);
    }
}
