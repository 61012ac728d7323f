/*
 * Shows products in a RecyclerView with one header row at adapter position 0 and one row per
 * product after it, laid out either as a two-column grid or as full-width list rows. setData
 * stores the list and builds a fresh ListingAdapter. setLayoutManager sets the span for each
 * position. The adapter inflates a grid or list cell based on the inherited type, then binds
 * price, discount, rating, wishlist, bundle, variant chips and cart controls from each Product.
 * Taps are passed to an OnProductListItemClickListener, and each item bind also sends an
 * impression through GTMUtils. The header flags and filterData are read at bind time, so set them
 * before binding or call notifyDataSet afterwards.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends GenericRecyclerView, which supplies the type field, getType() and the GRID and LIST
 * constants used below; per-screen settings are public fields that are read while rows bind.
 */
public class BrowseHistoryRecyclerView extends GenericRecyclerView {

    /**
     * View-type codes returned by getItemViewType: only adapter position 0 gets HEADER, and every
     * other position gets ITEM.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    /**
     * Static, so one value applies to every instance. Each bind reads it to choose between the buy
     * button with cart icon and the quantity picker, so a change only reaches rows bound after it.
     */
    public static boolean isLagacyCartFeatureON = false;
    /**
     * Replaced by a new adapter on every init call, which setData makes; it is null until then,
     * which is why notifyDataSet checks it.
     */
    public ListingAdapter adapter;
    /**
     * Raw list of row items; getListProduct and isRemoveEmptySpace cast entries to Product, so
     * while hasHeader is false every entry must be a Product.
     */
    public List dataList;
    /**
     * Kept so that inflation, strings and dialogs use the context the view was created with;
     * binding also checks whether it is a FashionActivity to pick the buy-button colour.
     */
    public Context context;
    /**
     * Defaults to false and nothing in this class sets it. getListProduct uses it to skip
     * non-Product entries, and isRemoveEmptySpace shifts its neighbour indices by one when it is
     * true.
     */
    public boolean hasHeader = false;
    public OnProductListItemClickListener onItemClickListener;
    /**
     * Null or empty keeps the default browse-history header. Any other text replaces the title and
     * subtitle with a selected-filter label, but only when neither hasBuyItAgain nor hasPriceDrop
     * is set.
     */
    public String filterData = null;
    /**
     * When the header binds, hasBuyItAgain takes priority over hasPriceDrop; hasPriceDrop also
     * adds the price-drop arrow, blue price and old price on each item.
     */
    public boolean hasBuyItAgain;
    public boolean hasPriceDrop;
    /**
     * screenName, pageName and pageTitle are copied into the tracking object on every item bind;
     * pageTitle appears twice in the list type string.
     */
    public String screenName;
    public String pageName;
    public String pageTitle;

    public BrowseHistoryRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public BrowseHistoryRecyclerView(Context context, AttributeSet attrs) {
        // The two-argument form passes defStyleAttr 0 straight to the superclass; each constructor
        // stores the context for later inflation and resource lookups.
        super(context, attrs, 0);
        this.context = context;
    }

    public BrowseHistoryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public List getData() {
        // Returns the stored list itself, not a copy; getItemCount and getListProduct read the
        // rows through here.
        return dataList;
    }

    @Override
    public void init() {
        // A new adapter is built on each call instead of the old one being updated, so every row
        // is created and bound again. The adapter holds the same list reference as dataList.
        adapter = new ListingAdapter(dataList);
        setAdapter(adapter);
    }

    @Override
    public void setData(List data) {
        // Takes the caller's list by reference, so later changes to that list appear after
        // notifyDataSet. The assignment must come before init because init reads dataList.
        dataList = data;
        init();
    }

    /**
     * Like the other setters below, this only stores a value that is read at bind time, so
     * changing it on a list already shown needs notifyDataSet.
     */
    public void setHasBuyItAgain(boolean hasBuyItAgain) {
        this.hasBuyItAgain = hasBuyItAgain;
    }

    public void setHasPriceDrop(boolean hasPriceDrop) {
        this.hasPriceDrop = hasPriceDrop;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder picks the grid or list
     * cell from the stored type. This overloads RecyclerView.setLayoutManager with a String and
     * always installs a two-column GridLayoutManager.
     */
    public void setLayoutManager(final String type) {
        this.type = type;
        GridLayoutManager mGridLayoutManager;
        mGridLayoutManager = new GridLayoutManager(context, 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header, and LIST rows fill both columns; only GRID items take
                // one column. Example with GRID and three products: position 0 spans 2, positions
                // 1 and 2 share a row, and position 3 sits alone in the next row. Any other type
                // string gets the full-width span.
                if (position == 0 || type.equals(LIST)) {
                    return 2;
                } else if (type.equals(GRID)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        setLayoutManager(mGridLayoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // relaying itself out when items change.
        setHasFixedSize(true);
    }

    public void notifyDataSet() {
        // Does nothing before setData has created an adapter. Otherwise it rebinds every row,
        // which also reruns the impression tracking in onBindViewHolder.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public OnProductListItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Can be set before or after setData, since every row listener reads this field when it is
     * tapped rather than when it is bound.
     */
    public void setOnItemClickListener(OnProductListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect on the next header bind; on a list already shown, follow it with notifyDataSet.
     */
    public void setFilterDataOnHeader(String filterData) {
        this.filterData = filterData;
    }

    /**
     * Builds a new list on each call that holds the same Product objects as the data list, so
     * callers that set fields on its items change the bound products themselves; the variant chips
     * rely on this. With hasHeader false every entry is cast, so a non-Product entry throws
     * ClassCastException. With it true such entries are skipped and the later indices move down.
     */
    public ArrayList<Product> getListProduct() {
        ArrayList<Product> data = new ArrayList<>();
        for (Object object : getData()) {
            if (hasHeader) {
                if (object instanceof Product) {
                    data.add((Product) object);
                }
            } else {
                data.add((Product) object);
            }
        }
        return data;
    }

    /**
     * Receives every user action from the rows. Row taps check it for null first and do nothing
     * while it is unset, but the header's selected-filter label calls it directly, so it must be
     * set whenever filterData is used.
     */
    public interface OnProductListItemClickListener {
        /**
         * productPosition is the adapter position for a card tap, but the data-list index for a
         * variant chip or the more chip; listProducts is a fresh list from getListProduct.
         */
        void onProductClick(View view, ArrayList<Product> listProducts, Product clickedProduct, int productPosition);

        /**
         * Called by the quantity picker with the adapter position, the new quantity (already
         * stored on the product) and the quantity it replaced.
         */
        void onCartClick(Product clickedProduct, int productPosition, Integer newQuantity, Integer oldQuantity);

        /**
         * Used only by the cart icon in the isLagacyCartFeatureON mode.
         */
        void onCartClick(Product clickedProduct);

        /**
         * Fired by the buy button, which is visible only in the isLagacyCartFeatureON mode.
         */
        void onBuyClick(Product clickedProduct);

        void onWishListClick(Product productItem);

        /**
         * Fired when the selected-filter label in the header is tapped.
         */
        void onFilterRemoved();
    }

    /**
     * Holds the header views; onCreateViewHolder fills them once from pc_header_layout and they
     * stay fixed for the holder's life.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView headerTitle;
        public AppCompatTextView subTitle;
        public AppCompatTextView selectedFilter;
        public AppCompatTextView totalCount;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        public AppCompatTextView getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(AppCompatTextView headerTitle) {
            this.headerTitle = headerTitle;
        }

        public AppCompatTextView getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(AppCompatTextView subTitle) {
            this.subTitle = subTitle;
        }

        public AppCompatTextView getSelectedFilter() {
            return selectedFilter;
        }

        public void setSelectedFilter(AppCompatTextView selectedFilter) {
            this.selectedFilter = selectedFilter;
        }

        public AppCompatTextView getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(AppCompatTextView totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Shared by grid and list cells; only the views the chosen layout provides are assigned, and
     * the rest stay null. Grid cells leave ratingBar, tv_old_price, llVariants and all variant and
     * more chips null; list cells leave variances null. Binding code null-checks those fields or
     * uses them only in the matching layout mode.
     */
    public class ListingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Comes from the item_parent id in grid cells and from ll_parent in list cells; a tap on
         * it opens the product.
         */
        public RelativeLayout ll_parent;
        public ImageView item_image;
        public AppCompatTextView item_header;
        public TextView item_rate;
        public TextView item_cutoff_rate;
        public Button btn_buy_now;
        public RatingBar ratingBar;
        public LinearLayout ll_buy_now;
        public ImageView iv_add_to_wishlist;
        public ImageView iv_add_to_cart;
        public TextView item_text_buynow;
        public TextView txt_sold_out;
        public LinearLayout llVariants;
        public TextView variances;
        public TextView firstVariances;
        public TextView secondVariances;
        public TextView thirdVariances;
        public TextView fourthVariances;
        public TextView moreVariances;
        public TextView item_discount;
        public TextView shippingCountryPrice;
        public TextView tvSponsored;
        public TextView tv_old_price;
        public Button btn_wishlist;
        /**
         * Its quantity listener is replaced on every bind, so the callbacks always refer to the
         * product currently bound to this holder.
         */
        public NumberPickerView numberPickerView;
        public AppCompatTextView tvFreeShippingSRP;
        public TextView bundleTitle;

        public ListingViewHolder(View itemView) {
            super(itemView);
        }

        public LinearLayout getLlVariants() {
            return llVariants;
        }

        public void setLlVariants(LinearLayout llVariants) {
            this.llVariants = llVariants;
        }

        public TextView getVariances() {
            return variances;
        }

        public void setVariances(TextView variances) {
            this.variances = variances;
        }

        public TextView getFirstVariances() {
            return firstVariances;
        }

        public void setFirstVariances(TextView firstVariances) {
            this.firstVariances = firstVariances;
        }

        public TextView getSecondVariances() {
            return secondVariances;
        }

        public void setSecondVariances(TextView secondVariances) {
            this.secondVariances = secondVariances;
        }

        public TextView getThirdVariances() {
            return thirdVariances;
        }

        public void setThirdVariances(TextView thirdVariances) {
            this.thirdVariances = thirdVariances;
        }

        public TextView getFourthVariances() {
            return fourthVariances;
        }

        public void setFourthVariances(TextView fourthVariances) {
            this.fourthVariances = fourthVariances;
        }

        public TextView getMoreVariances() {
            return moreVariances;
        }

        public void setMoreVariances(TextView moreVariances) {
            this.moreVariances = moreVariances;
        }

        public RelativeLayout getLl_parent() {
            return ll_parent;
        }

        public void setLl_parent(RelativeLayout ll_parent) {
            this.ll_parent = ll_parent;
        }

        public ImageView getItem_image() {
            return item_image;
        }

        public void setItem_image(ImageView item_image) {
            this.item_image = item_image;
        }

        public AppCompatTextView getItem_header() {
            return item_header;
        }

        public void setItem_header(AppCompatTextView item_header) {
            this.item_header = item_header;
        }

        public TextView getItem_rate() {
            return item_rate;
        }

        public void setItem_rate(TextView item_rate) {
            this.item_rate = item_rate;
        }

        public TextView getItem_cutoff_rate() {
            return item_cutoff_rate;
        }

        public void setItem_cutoff_rate(TextView item_cutoff_rate) {
            this.item_cutoff_rate = item_cutoff_rate;
        }

        public Button getBtn_buy_now() {
            return btn_buy_now;
        }

        public void setBtn_buy_now(Button btn_buy_now) {
            this.btn_buy_now = btn_buy_now;
        }

        public TextView getShippingCountryPrice() {
            return shippingCountryPrice;
        }

        public void setShippingCountryPrice(TextView shippingCountryPrice) {
            this.shippingCountryPrice = shippingCountryPrice;
        }

        public RatingBar getRatingBar() {
            return ratingBar;
        }

        public void setRatingBar(RatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }

        public TextView getTxt_sold_out() {
            return txt_sold_out;
        }

        public void setTxt_sold_out(TextView txt_sold_out) {
            this.txt_sold_out = txt_sold_out;
        }

        public LinearLayout getLl_buy_now() {
            return ll_buy_now;
        }

        public void setLl_buy_now(LinearLayout ll_buy_now) {
            this.ll_buy_now = ll_buy_now;
        }

        public ImageView getIv_add_to_wishlist() {
            return iv_add_to_wishlist;
        }

        public void setIv_add_to_wishlist(ImageView iv_add_to_wishlist) {
            this.iv_add_to_wishlist = iv_add_to_wishlist;
        }

        public ImageView getIv_add_to_cart() {
            return iv_add_to_cart;
        }

        public void setIv_add_to_cart(ImageView iv_add_to_cart) {
            this.iv_add_to_cart = iv_add_to_cart;
        }

        public TextView getItem_text_buynow() {
            return item_text_buynow;
        }

        public void setItem_text_buynow(TextView item_text_buynow) {
            this.item_text_buynow = item_text_buynow;
        }

        public TextView getTvSponsored() {
            return tvSponsored;
        }

        public void setTvSponsored(TextView tvSponsored) {
            this.tvSponsored = tvSponsored;
        }

        public TextView getItem_discount() {
            return item_discount;
        }

        public void setItem_discount(TextView item_discount) {
            this.item_discount = item_discount;
        }

        public Button getBtn_wishlist() {
            return btn_wishlist;
        }

        public void setBtn_wishlist(Button btn_wish) {
            this.btn_wishlist = btn_wish;
        }

        public TextView getTv_old_price() {
            return tv_old_price;
        }

        public void setTv_old_price(TextView tv_old_price) {
            this.tv_old_price = tv_old_price;
        }

        public NumberPickerView getNumberPickerView() {
            return numberPickerView;
        }

        public void setNumberPickerView(NumberPickerView numberPickerView) {
            this.numberPickerView = numberPickerView;
        }

        public AppCompatTextView getTvFreeShippingSRP() {
            return tvFreeShippingSRP;
        }

        public void setTvFreeShippingSRP(AppCompatTextView tvFreeShippingSRP) {
            this.tvFreeShippingSRP = tvFreeShippingSRP;
        }

        public TextView getBundleTitle() {
            return bundleTitle;
        }

        public void setBundleTitle(TextView bundleTitle) {
            this.bundleTitle = bundleTitle;
        }
    }

    /**
     * Binds rows from datalist but takes its count from the outer getData(); both point to the
     * same list as long as dataList is only changed through setData. hasMore and moreProductId are
     * single values per adapter and are rewritten on each list-mode bind of an item with variants.
     */
    public class ListingAdapter extends RecyclerView.Adapter {
        public List<Object> datalist;
        /**
         * Set during one prepareVariations call and read later in that same call to decide whether
         * the fourth chip shows, so its value only holds within a single bind.
         */
        public boolean hasMore = false;
        public String moreProductId;

        public ListingAdapter(List<Object> mDataList) {
            this.datalist = mDataList;
        }

        /**
         * setting visibility of view gone when we have to remove view from parent
         */

        private boolean isRemoveEmptySpace(int position, List<Object> dataList, boolean header) {
            // Decides, for a grid cell whose variant text is empty, whether that text can be GONE
            // (true) or must stay INVISIBLE (false). It returns true only when the other cells in
            // the same row also lack variation products, so the whole row loses the space evenly.
            // If any neighbour shows variant text, INVISIBLE keeps this cell as tall as that
            // neighbour. The column comes from position, while neighbours are read at indices
            // built from mPosition.
            int mPosition = position;
            if (header) {
                // With a header entry in the list, each data index is one past the item index, so
                // neighbour lookups start one further along.
                mPosition++;
            }
            // Phones are checked as two-column rows and tablets as three-column rows.
            if (!(Utility.isTablet(context))) {
                // An even position is the left cell, so it is compared with the next item. Example
                // with no header and a list of 3: position 2 gives nextIndex 3, which is past the
                // end, so the lone last cell returns true. If item 3 existed and had variation
                // products, the result would be false.
                if (position % 2 == 0) {
                    int nextIndex = mPosition + 1;
                    if (nextIndex >= dataList.size()) {
                        return true;
                    }
                    Product mNextProduct = ((Product) dataList.get(nextIndex));
                    // Every neighbour gets the same four-part test: null variations, an empty
                    // variation list, or a first variation whose product list is null or empty all
                    // count as having no variant text.
                    if (mNextProduct.getVariations() == null || mNextProduct.getVariations().size() == 0 ||
                            mNextProduct.getVariations().get(0).getProducts() == null ||
                            mNextProduct.getVariations().get(0).getProducts().size() == 0) {
                        return true;
                    }
                } else {
                    // An odd position is the right cell, so only the left neighbour at mPosition -
                    // 1 matters; because an odd position is at least 1, that index is never
                    // negative.
                    Product mPreviousProduct = ((Product) dataList.get(mPosition - 1));
                    if (mPreviousProduct.getVariations() == null || mPreviousProduct.getVariations().size() == 0 ||
                            mPreviousProduct.getVariations().get(0).getProducts() == null ||
                            mPreviousProduct.getVariations().get(0).getProducts().size() == 0) {
                        return true;
                    }
                }
            } else {
                // In three-column rows, the first cell needs both following cells to lack
                // variants, and it returns true early if the row runs out before them.
                if (position % 3 == 0) {
                    int nextIndex = mPosition + 1;
                    if (nextIndex >= dataList.size()) {
                        return true;
                    }
                    Product mNextProduct = ((Product) dataList.get(nextIndex));
                    if (mNextProduct.getVariations() == null || mNextProduct.getVariations().size() == 0 ||
                            mNextProduct.getVariations().get(0).getProducts() == null ||
                            mNextProduct.getVariations().get(0).getProducts().size() == 0) {
                        // Reached only when the next cell has no variants; a next cell with
                        // variants drops through to return false.
                        int secondNextIndex = mPosition + 2;
                        if (secondNextIndex >= dataList.size()) {
                            return true;
                        }
                        Product mNextTwoProduct = ((Product) dataList.get(secondNextIndex));
                        if (mNextTwoProduct.getVariations() == null || mNextTwoProduct.getVariations().size() == 0 ||
                                mNextTwoProduct.getVariations().get(0).getProducts() == null ||
                                mNextTwoProduct.getVariations().get(0).getProducts().size() == 0) {
                            return true;
                        }
                    }
                } else if (position % 3 == 1) {
                    // Middle cell: the previous cell is checked first, then the next one, and a
                    // row that ends after this cell counts as empty.
                    Product mPreviousProduct = ((Product) dataList.get(mPosition - 1));
                    if (mPreviousProduct.getVariations() == null || mPreviousProduct.getVariations().size() == 0 ||
                            mPreviousProduct.getVariations().get(0).getProducts() == null ||
                            mPreviousProduct.getVariations().get(0).getProducts().size() == 0) {
                        int nextIndex = mPosition + 1;
                        if (nextIndex >= dataList.size()) {
                            return true;
                        }
                        Product mNextProduct = ((Product) dataList.get(nextIndex));
                        if (mNextProduct.getVariations() == null || mNextProduct.getVariations().size() == 0 ||
                                mNextProduct.getVariations().get(0).getProducts() == null ||
                                mNextProduct.getVariations().get(0).getProducts().size() == 0) {
                            return true;
                        }
                    }
                } else if (position % 3 == 2) {
                    // Last cell in the row: both earlier cells must lack variants for the result
                    // to be true.
                    Product mPreviousTwoProduct = ((Product) dataList.get(mPosition - 2));
                    if (mPreviousTwoProduct.getVariations() == null || mPreviousTwoProduct.getVariations().size() == 0 ||
                            mPreviousTwoProduct.getVariations().get(0).getProducts() == null ||
                            mPreviousTwoProduct.getVariations().get(0).getProducts().size() == 0) {
                        Product mPreviousOneProduct = ((Product) dataList.get(mPosition - 1));
                        if (mPreviousOneProduct.getVariations() == null || mPreviousOneProduct.getVariations().size() == 0 ||
                                mPreviousOneProduct.getVariations().get(0).getProducts() == null ||
                                mPreviousOneProduct.getVariations().get(0).getProducts().size() == 0) {
                            return true;
                        }
                    }
                }
            }
            // Any neighbour with variation products keeps the space, so the caller makes the text
            // INVISIBLE rather than GONE.
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Assumes a header is always present, matching the extra slot that getItemCount adds.
            return (position == 0) ? HEADER : ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any exception during inflation or view lookup is printed, and null is returned as
            // the holder.
            try {
                if (viewType == HEADER) {
                    // Inflated with attachToRoot false, because RecyclerView attaches the item
                    // view itself.
                    View view = LayoutInflater.from(context).inflate(R.layout.pc_header_layout, parent, false);
                    HeaderViewHolder viewHolder = new HeaderViewHolder(view);
                    viewHolder.setHeaderTitle((AppCompatTextView) view.findViewById(R.id.headerTitle));
                    viewHolder.setSubTitle((AppCompatTextView) view.findViewById(R.id.subTitle));
                    viewHolder.setSelectedFilter((AppCompatTextView) view.findViewById(R.id.selectedFilter));
                    viewHolder.setTotalCount((AppCompatTextView) view.findViewById(R.id.totalCount));

                    return viewHolder;
                } else {
                    ListingViewHolder listingViewHolder;
                    // The cell layout is fixed when the holder is created, based on the type at
                    // that moment.
                    if (getType().equals(GenericRecyclerView.GRID)) {
                        View view = LayoutInflater.from(context).inflate(R.layout.browse_product_grid_layout, parent, false);
                        listingViewHolder = new ListingViewHolder(view);

                        // Grid cells bind a single variant count text from tv_variances and have
                        // no rating bar, old price or variant chips.
                        listingViewHolder.setItem_image((ImageView) view.findViewById(R.id.niv_list_image));
                        listingViewHolder.setItem_header((AppCompatTextView) view.findViewById(R.id.tv_item_tittle));
                        listingViewHolder.setItem_rate((TextView) view.findViewById(R.id.tv_starting_price));
                        listingViewHolder.setItem_cutoff_rate((TextView) view.findViewById(R.id.tv_lined_price));
                        listingViewHolder.setBtn_buy_now((AppCompatButton) view.findViewById(R.id.bt_buy_now));
                        listingViewHolder.setItem_discount((TextView) view.findViewById(R.id.discount_text));
                        listingViewHolder.setLl_parent((RelativeLayout) view.findViewById(R.id.item_parent));
                        listingViewHolder.setIv_add_to_wishlist((ImageView) view.findViewById(R.id.iv_add_to_wishlist));
                        listingViewHolder.setIv_add_to_cart((ImageView) view.findViewById(R.id.iv_add_to_cart));
                        listingViewHolder.setLl_buy_now((LinearLayout) view.findViewById(R.id.ll_buy_now));
                        listingViewHolder.setTxt_sold_out((TextView) view.findViewById(R.id.txt_sold_out));
                        listingViewHolder.setShippingCountryPrice((TextView) view.findViewById(R.id.shippingCountryPrice));
                        listingViewHolder.setVariances((TextView) view.findViewById(R.id.tv_variances));
                        listingViewHolder.setTvSponsored((TextView) view.findViewById(R.id.tv_sponsored));
                        listingViewHolder.setBundleTitle((TextView) view.findViewById(R.id.bundle_text));
                        listingViewHolder.setTvFreeShippingSRP((AppCompatTextView) view.findViewById(R.id.tvFreeShippingSRP));
                        listingViewHolder.setNumberPickerView((NumberPickerView) view.findViewById(R.id.NumberPickerView));
                    } else {
                        // List cells also get the four variant chips, the more chip, the rating
                        // bar and the old-price text.
                        View view = LayoutInflater.from(context).inflate(R.layout.browse_product_list_layout, parent, false);
                        listingViewHolder = new ListingViewHolder(view);

                        listingViewHolder.setItem_image((ImageView) view.findViewById(R.id.niv_list_image));
                        listingViewHolder.setItem_header((AppCompatTextView) view.findViewById(R.id.tv_item_tittle));
                        listingViewHolder.setItem_rate((TextView) view.findViewById(R.id.tv_starting_price));
                        listingViewHolder.setItem_cutoff_rate((TextView) view.findViewById(R.id.tv_lined_price));
                        listingViewHolder.setBtn_buy_now((AppCompatButton) view.findViewById(R.id.bt_buy_now));
                        listingViewHolder.setItem_discount((TextView) view.findViewById(R.id.discount_text));
                        listingViewHolder.setLl_parent((RelativeLayout) view.findViewById(R.id.ll_parent));
                        listingViewHolder.setIv_add_to_wishlist((ImageView) view.findViewById(R.id.iv_add_to_wishlist));
                        listingViewHolder.setIv_add_to_cart((ImageView) view.findViewById(R.id.iv_add_to_cart));
                        listingViewHolder.setLl_buy_now((LinearLayout) view.findViewById(R.id.ll_buy_now));
                        listingViewHolder.setTxt_sold_out((TextView) view.findViewById(R.id.txt_sold_out));
                        listingViewHolder.setShippingCountryPrice((TextView) view.findViewById(R.id.shippingCountryPrice));
                        listingViewHolder.setLlVariants((LinearLayout) view.findViewById(R.id.llVariants));
                        listingViewHolder.setFirstVariances((TextView) view.findViewById(R.id.tvVariant1));
                        listingViewHolder.setSecondVariances((TextView) view.findViewById(R.id.tvVariant2));
                        listingViewHolder.setThirdVariances((TextView) view.findViewById(R.id.tvVariant3));
                        listingViewHolder.setFourthVariances((TextView) view.findViewById(R.id.tvVariant4));
                        listingViewHolder.setMoreVariances((TextView) view.findViewById(R.id.tvMore));
                        listingViewHolder.setTvSponsored((TextView) view.findViewById(R.id.tv_sponsored));
                        listingViewHolder.setBundleTitle((TextView) view.findViewById(R.id.bundle_text));
                        listingViewHolder.setTvFreeShippingSRP((AppCompatTextView) view.findViewById(R.id.tvFreeShippingSRP));
                        listingViewHolder.setRatingBar((RatingBar) view.findViewById(R.id.ratingBar));
                        listingViewHolder.setTv_old_price((TextView) view.findViewById(R.id.tv_old_price));
                        listingViewHolder.setNumberPickerView((NumberPickerView) view.findViewById(R.id.NumberPickerView));
                    }
                    // A new holder starts with the quantity picker shown and the buy button and
                    // cart icon hidden; onBindViewHolder then adjusts these for the
                    // isLagacyCartFeatureON mode.
                    listingViewHolder.getNumberPickerView().setVisibility(View.VISIBLE);
                    listingViewHolder.getBtn_buy_now().setVisibility(View.GONE);
                    listingViewHolder.getIv_add_to_cart().setVisibility(View.GONE);
                    return listingViewHolder;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The header is rebound from the view's flags every time: buy-it-again wins over
            // price-drop, and only the plain browse case looks at filterData.
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                if (hasBuyItAgain) {
                    setHeaderTitleMethod(headerViewHolder, context.getString(R.string.buy_it_again),
                            context.getString(R.string.buy_it_again_subtitle));
                } else if (hasPriceDrop) {
                    setHeaderTitleMethod(headerViewHolder, context.getString(R.string.price_drop),
                            context.getString(R.string.price_drop_subtitle));
                } else {
                    // Empty filterData shows the default title pair; otherwise the title pair is
                    // hidden and the filter text is shown in its place.
                    if (TextUtils.isEmpty(filterData)) {
                        setHeaderTitleMethod(headerViewHolder, context.getString(R.string.browse_history),
                                context.getString(R.string.browse_subtitle));
                    } else {
                        headerViewHolder.getSelectedFilter().setVisibility(View.VISIBLE);
                        headerViewHolder.getTotalCount().setVisibility(View.VISIBLE);
                        headerViewHolder.getHeaderTitle().setVisibility(View.GONE);
                        headerViewHolder.getSubTitle().setVisibility(View.GONE);
                        headerViewHolder.getSelectedFilter().setText(filterData);
                    }

                    // This listener is set only in the browse branch, and it calls
                    // onItemClickListener with no null check.
                    headerViewHolder.getSelectedFilter().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.onFilterRemoved();
                        }
                    });
                }
            }
            if (holder instanceof ListingViewHolder) {
                // data list has no header entry, so the item index is one less than the adapter position
                int itemPosition = position - 1;
                // The cast requires every data entry to be a Product; the last adapter position
                // maps to datalist.size() - 1.
                final Product product = (Product) datalist.get(itemPosition);
                final ListingViewHolder listingViewHolder = (ListingViewHolder) holder;

                // Runs before the rest of the binding and receives the data-list index, so its
                // chip taps report that index rather than the adapter position.
                prepareVariations(listingViewHolder, datalist, product, itemPosition);
                listingViewHolder.getItem_header().setText(product.getLabel());

                // The first large image is loaded when there is one; otherwise the drawable is
                // cleared so a recycled cell does not keep the previous product's picture.
                if (product != null && product.getLargeImages() != null
                        && !product.getLargeImages().isEmpty()) {
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(BrowseHistoryRecyclerView.this),
                            product.getLargeImages().get(0), listingViewHolder.getItem_image());
                } else {
                    listingViewHolder.getItem_image().setImageDrawable(null);
                }

                // Only list cells have a rating bar, so grid cells skip this step.
                if (listingViewHolder.getRatingBar() != null) {
                    populateRatingDisplay(listingViewHolder.getRatingBar(), product.getRating());
                }

                // mSar_price is the MSRP converted to a double; it is used only for the
                // struck-through price.
                double mSar_price = Double.parseDouble(String.valueOf((product.getMsrp())));
                boolean showDiscountLabel = false;
                double sar_price_has3digit = product.getOffer_price();
                String discounts = product.getDiscount();

                // The discount label needs a discount string that parses to an integer strictly
                // between 0 and 100. Example: "25" shows the formatted off label with 25, while
                // "0" or "100" hides it.
                if (TextUtils.isEmpty(discounts) == false && Integer.parseInt(discounts) > 0 &&
                        Integer.parseInt(discounts) < 100) {
                    showDiscountLabel = true;
                } else {
                    showDiscountLabel = false;
                }
                if (showDiscountLabel) {
                    listingViewHolder.getItem_discount().setText(context.getString(R.string.price_discount_off, discounts));
                    listingViewHolder.getItem_discount().setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space in the layout even when there is no
                    // discount.
                    listingViewHolder.getItem_discount().setVisibility(View.INVISIBLE);
                }
                // Java binds && more tightly than ||, so this test reads: (a nonzero offer price
                // with an offer id, or a sponsored product) and a non-empty formatted price.
                // Example: a sponsored product with offer price 0 but with formatted price text
                // counts as buyable; a product with no formatted price text always takes the
                // sold-out branch.
                if ((sar_price_has3digit != 0d && !TextUtils.isEmpty(product.getOffer_id()) ||
                        product.isSponsoredProduct())
                        && !TextUtils.isEmpty(product.getOffer_price_formatted())) {
                    if (isLagacyCartFeatureON) {
                        listingViewHolder.getLl_buy_now().setVisibility(View.VISIBLE);
                    } else {
                        listingViewHolder.getNumberPickerView().setVisibility(View.VISIBLE);
                    }
                    listingViewHolder.getTxt_sold_out().setVisibility(View.GONE);
                    listingViewHolder.getItem_rate().setVisibility(View.VISIBLE);
                } else {
                    if (isLagacyCartFeatureON) {
                        listingViewHolder.getLl_buy_now().setVisibility(View.GONE);
                    } else {
                        listingViewHolder.getNumberPickerView().setVisibility(View.GONE);
                    }
                    listingViewHolder.getTxt_sold_out().setVisibility(View.VISIBLE);
                    listingViewHolder.getItem_rate().setVisibility(View.GONE);
                }
                // The price text is set even in the sold-out branch, where the view has just been
                // hidden.
                listingViewHolder.getItem_rate().setText(product.getOffer_price_formatted());
                String formattedStartingPrice = product.getStartingShipPriceFormatted();
                // Products with a starting shipping price get the price in blue_color and the
                // shipping price next to it with a leading tilde; others use sort_text and hide
                // the shipping price.
                int color = TextUtils.isEmpty(formattedStartingPrice) ? R.color.sort_text : R.color.blue_color;
                listingViewHolder.getItem_rate().setTextColor(getResources().getColor(color));
                if (!TextUtils.isEmpty(formattedStartingPrice)) {
                    listingViewHolder.getShippingCountryPrice().setText("~" + formattedStartingPrice);
                    listingViewHolder.getShippingCountryPrice().setVisibility(View.VISIBLE);
                } else {
                    listingViewHolder.getShippingCountryPrice().setVisibility(View.GONE);
                }
                // The struck-through original price appears only when the MSRP is positive and
                // above the offer price and the discount label is shown. Example: MSRP 200, offer
                // 150 and discount "25" show 200 formatted and struck through; the same prices
                // with discount "0" hide it.
                if (product.getMsrp() > 0 && product.getOffer_price() < product.getMsrp() &&
                        showDiscountLabel) {
                    listingViewHolder.getItem_cutoff_rate().setVisibility(View.VISIBLE);
                    listingViewHolder.getItem_cutoff_rate().setText(Utility.getFormattedPrice(context,
                            mSar_price));
                } else {
                    listingViewHolder.getItem_cutoff_rate().setVisibility(View.GONE);
                }
                // Price-drop rows set the price colour to blue_color, replacing the colour chosen
                // above, and add an arrow; list cells also show the previous offer price when
                // there is one.
                if (hasPriceDrop) {
                    // In English the arrow goes after the price text; in every other language it
                    // goes before it.
                    if (Utility.getLanguage(SQApplication.getSqApplicationContext()).equalsIgnoreCase("en")) {
                        listingViewHolder.getItem_rate().setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.price_drop_arrow, 0);
                    } else {
                        listingViewHolder.getItem_rate().setCompoundDrawablesWithIntrinsicBounds(R.drawable.price_drop_arrow
                                , 0, 0, 0);
                    }

                    // Sets a padding of 2 pixels between the arrow and the price text.
                    listingViewHolder.getItem_rate().setCompoundDrawablePadding(2);
                    listingViewHolder.getItem_rate().setTextColor(ContextCompat.getColor
                            (SQApplication.getSqApplicationContext(), R.color.blue_color));
                    if (listingViewHolder.getTv_old_price() == null) {
                        // Grid cells have no old-price view.
                    } else if (TextUtils.isEmpty(product.getOld_offer_price_formatted())) {
                        listingViewHolder.getTv_old_price().setVisibility(View.GONE);
                    } else {
                        listingViewHolder.getTv_old_price().setVisibility(View.VISIBLE);
                        listingViewHolder.getTv_old_price().setText(SQApplication.getSqApplicationContext()
                                .getString(R.string.old_price_txt) + " " + product.getOld_offer_price_formatted());
                    }
                }
                // The free-shipping label needs both the FirebaseUtil flag and HTML text on the
                // product; otherwise it is hidden.
                if (FirebaseUtil.isFreeShippingOn()) {
                    String freeShipping = null;
                    // freeShipping stays null when the product has no free-shipping object, and
                    // TextUtils.isEmpty treats null as empty.
                    if (product.getFreeShipping() != null) {
                        freeShipping = product.getFreeShipping().getHtml();
                    }
                    if (!TextUtils.isEmpty(freeShipping)) {
                        listingViewHolder.getTvFreeShippingSRP().setVisibility(View.VISIBLE);
                        boolean shouldEncodeSpan = true;
                        // shouldEncodeSpan is passed to setSpannedOnView: false for English or for
                        // text that already carries font tags, true otherwise.
                        if (AppUtil.isAppLangEnglish() || freeShipping.contains("<font") || freeShipping.contains("</font>")) {
                            shouldEncodeSpan = false;
                        }
                        setSpannedOnView(listingViewHolder.getTvFreeShippingSRP(), BrowseHistoryRecyclerView.class.getSimpleName(), freeShipping, shouldEncodeSpan);
                    } else {
                        listingViewHolder.getTvFreeShippingSRP().setVisibility(View.GONE);
                    }

                } else {
                    listingViewHolder.getTvFreeShippingSRP().setVisibility(View.GONE);
                }

                // States 1, 2 and 3 each map directly to a drawable. Any other value falls back to
                // the wishlist cache and shows the red heart when the item id, parsed to a long,
                // is cached.
                switch (product.getWishListState()) {
                    case 1:
                        listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist);
                        break;
                    case 2:
                        listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.red_heart);
                        break;
                    case 3:
                        listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        break;
                    default:
                        if (WishListManager.getInstance().getCachedItem(ApiManagerUtils.tryParseLong(product.getIdItem())) != null) {
                            listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.red_heart);
                        } else {
                            listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        }
                        break;
                }

                // OR-ing the flag keeps the view's existing paint flags and adds strike-through;
                // it is applied on every bind, whether the view is visible or not.
                listingViewHolder.getItem_cutoff_rate().setPaintFlags(listingViewHolder.getItem_cutoff_rate().
                        getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                if (listingViewHolder.getTv_old_price() != null) {
                    // The old price takes the cut-off view's flags plus strike-through, so both
                    // texts end up with the same paint flags.
                    listingViewHolder.getTv_old_price().setPaintFlags(listingViewHolder.getItem_cutoff_rate().
                            getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                // Each bind replaces the listeners, so each one refers to the product and position
                // of the current bind. The card reports the adapter position, which counts the
                // header.
                listingViewHolder.getLl_parent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            int productPosition = position;
                            getOnItemClickListener().onProductClick(listingViewHolder.getLl_parent(), getListProduct(), product, productPosition);
                        }
                    }
                });

                // Only passes the tap on; the heart icon is redrawn from the product's wishlist
                // state on a later bind.
                listingViewHolder.getIv_add_to_wishlist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onWishListClick(product);
                        }
                    }
                });
                // The bundle title needs bundle units with a type, an identical bundle and the
                // FirebaseUtil bundle flag; when the HTML title is empty, the plain label is used
                // instead.
                BundleUnits mBundleUnits = product.getBundleUnits();
                if (mBundleUnits != null && !TextUtils.isEmpty(mBundleUnits.getType()) &&
                        mBundleUnits.isIdenticalBundle() && FirebaseUtil.isBundleActive()) {
                    listingViewHolder.getBundleTitle().setVisibility(View.VISIBLE);
                    String bundleTitle = mBundleUnits.getTitleHtml();
                    if (TextUtils.isEmpty(bundleTitle)) {
                        bundleTitle = mBundleUnits.getLabel();
                    }
                    // Html.fromHtml turns the title's markup into styled text before it is shown.
                    listingViewHolder.getBundleTitle().setText(Html.fromHtml(bundleTitle));
                } else {
                    // INVISIBLE keeps the title's space for products without a bundle, so the
                    // lines below stay in place.
                    listingViewHolder.getBundleTitle().setVisibility(View.INVISIBLE);
                }
                // In isLagacyCartFeatureON mode the buy button and cart icon are shown and the
                // picker is hidden, overriding the defaults set in onCreateViewHolder.
                if (isLagacyCartFeatureON) {
                    listingViewHolder.getBtn_buy_now().setVisibility(View.VISIBLE);
                    listingViewHolder.getIv_add_to_cart().setVisibility(View.VISIBLE);
                    listingViewHolder.getNumberPickerView().setVisibility(View.GONE);
                    listingViewHolder.getIv_add_to_cart().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onCartClick(product);
                            }
                        }
                    });
                    listingViewHolder.getBtn_buy_now().setText(R.string.add_to_cart);
                    // Screens hosted in a FashionActivity get the fashion buy-button background;
                    // every other context gets the standard one.
                    if (BrowseHistoryRecyclerView.this.context != null && BrowseHistoryRecyclerView.this.context instanceof FashionActivity) {
                        listingViewHolder.getBtn_buy_now().setBackgroundColor(getResources().getColor(R.color.buy_button_fashion_backgroud));
                    } else {
                        listingViewHolder.getBtn_buy_now().setBackgroundColor(getResources().getColor(R.color.buy_button_backgroud));
                    }
                    listingViewHolder.getBtn_buy_now().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onBuyClick(product);
                            }
                        }
                    });
                    // The product's own cart state is used when there are no bundle units, the
                    // bundle id is "0", or bundles are switched off; otherwise the bundle state
                    // picks the icon.
                    if (mBundleUnits == null || "0".equalsIgnoreCase(product.getIdBundle()) ||
                            FirebaseUtil.isBundleActive() == false) {
                        // States 1 and 2 set a fixed icon at full opacity; state 3 dims the icon
                        // to alpha 100 out of 255 and disables it; any other value asks
                        // CartManager whether the offer is in the cart or in the warranty cache.
                        switch (product.getCartState()) {
                            case 1:
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                                // Alpha and enabled are reset here because a recycled icon may
                                // still be dimmed and disabled from an earlier state-3 row.
                                setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                                listingViewHolder.iv_add_to_cart.setEnabled(true);
                                break;
                            case 2:
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                                setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                                listingViewHolder.iv_add_to_cart.setEnabled(true);
                                break;
                            case 3:
                                // State 3 keeps whatever image the icon already had, since only
                                // its alpha and enabled state change.
                                setImageAlpha(100, listingViewHolder.iv_add_to_cart);
                                listingViewHolder.iv_add_to_cart.setEnabled(false);
                                break;
                            default:
                                setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                                if (CartManager.getInstance().getCart(product.getOffer_id()) ||
                                        CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
                                    listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                                } else {
                                    listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                                }
                                break;
                        }
                    } else {
                        // Bundle states have no disabled case: 1 and 2 each pick an icon, and
                        // anything else asks CartManager about the bundle id.
                        switch (mBundleUnits.getBundleState()) {
                            case 1:
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                                setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                                listingViewHolder.iv_add_to_cart.setEnabled(true);
                                break;
                            case 2:
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                                setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                                listingViewHolder.iv_add_to_cart.setEnabled(true);
                                break;
                            default:
                                setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                                if (CartManager.getInstance().getBundle(mBundleUnits.getIdBundle())) {
                                    listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                                } else {
                                    listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                                }
                                break;
                        }
                    }
                } else {
                    // Built on each bind so it refers to this row's product and adapter position.
                    QuantityChangeListener quantityChangeListener = new QuantityChangeListener() {
                        @Override
                        public void onIncreaseQuantityClick(Integer updatedQuantity, View view) {
                            String errorMsg = context.getString(R.string.max_quantity_message);
                            // Going above the product's available quantity rolls the picker back
                            // by one and shows the max-quantity message with HTML removed.
                            // Example: with 3 available, stepping up to 4 resets the picker to 3,
                            // and the listener is not told.
                            if (updatedQuantity > product.getAvailableQuantity()) {
                                listingViewHolder.numberPickerView.setQuantity(updatedQuantity - 1);
                                showErrorDialog(context, ApiManagerUtils.removeHtmlChars(errorMsg));
                            } else {
                                // The old value is read before setQuantity so the listener gets
                                // both values; the product itself now holds the new quantity.
                                Integer oldQuantityValue = product.getQuantity();
                                product.setQuantity(updatedQuantity);
                                if (onItemClickListener != null) {
                                    // position here is the adapter position, which is one more
                                    // than the product's data index.
                                    onItemClickListener.onCartClick(product, position,
                                            updatedQuantity, oldQuantityValue);
                                }
                            }
                        }

                        @Override
                        public void onDecreaseQuantityClick(Integer updatedQuantity, View view) {
                            // Decreases are stored and forwarded as the picker reports them,
                            // without being checked against availability.
                            Integer oldQuantityValue = product.getQuantity();
                            product.setQuantity(updatedQuantity);
                            if (onItemClickListener != null) {
                                onItemClickListener.onCartClick(product, position,
                                        updatedQuantity, oldQuantityValue);
                            }
                        }
                    };
                    // The listener is set before the picker's state is applied, and the picker is
                    // labelled add_to_cart.
                    listingViewHolder.numberPickerView.setQuantityChangeListener(quantityChangeListener);
                    listingViewHolder.getBtn_buy_now().setVisibility(View.GONE);
                    listingViewHolder.getIv_add_to_cart().setVisibility(View.GONE);
                    listingViewHolder.getNumberPickerView().setVisibility(View.VISIBLE);
                    listingViewHolder.getNumberPickerView().setCartTextView(context.getString(R.string.add_to_cart));
                    // Same cart-versus-bundle choice as in the other mode; state 3 shows the
                    // picker's progress, and any other state shows the product's stored quantity.
                    if (mBundleUnits == null || "0".equalsIgnoreCase(product.getIdBundle()) ||
                            FirebaseUtil.isBundleActive() == false) {
                        showStepparAction(product, listingViewHolder, product.getCartState(), (byte) 3);
                    } else {
                        showStepparAction(product, listingViewHolder, mBundleUnits.getBundleState(), (byte) 3);
                    }
                }

                // The sponsored tag follows the product flag on every bind, so a recycled cell
                // does not keep a stale tag.
                if (product.isSponsoredProduct()) {
                    listingViewHolder.getTvSponsored().setVisibility(View.VISIBLE);
                } else {
                    listingViewHolder.getTvSponsored().setVisibility(View.GONE);
                }

                // An impression is sent on every bind, so scrolling a row back into view or
                // calling notifyDataSet sends it again. The position is the zero-based data index.
                // Example list type with pageTitle Deals: "Android | Yours | Deals |
                // Recommendation | Deals | List".
                GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
                gtmTrackerObject.setProductList((List) datalist);
                gtmTrackerObject.setListType("Android | Yours | " + pageTitle + " | Recommendation | " + pageTitle + " | List");
                gtmTrackerObject.setListTypeName("Recommendation");
                gtmTrackerObject.setLabelName(pageTitle);
                gtmTrackerObject.setPageName(pageName);
                gtmTrackerObject.setPosition(itemPosition);
                gtmTrackerObject.setPageType("Yours");
                gtmTrackerObject.setSubType(pageTitle);
                gtmTrackerObject.setScreenName(screenName);
                GTMUtils.getInstance().trackYoursProductsImpression(context, gtmTrackerObject);
            }
        }

        @Override
        public int getItemCount() {
            // Null or empty data gives zero rows, so the header disappears too; otherwise there is
            // one row per item plus the header. Example: 3 products give 4 rows.
            return (getData() == null || getData().size() <= 0) ? 0 : getData().size() + 1;
        }

        private void setImageAlpha(int value, ImageView imageView) {
            // ImageView.setImageAlpha exists from API 16 onward; older devices use setAlpha(int)
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setAlpha(value);
            } else {
                imageView.setImageAlpha(value);
            }
        }

        /**
         * Compares the state with checkFor, which is 3 at both call sites. A match shows the
         * picker's progress; otherwise the picker shows commonvalue's quantity and the progress is
         * hidden.
         */
        private void showStepparAction(Product commonvalue, ListingViewHolder viewHolder, byte cartState, byte checkFor) {
            if (cartState == checkFor) {
                viewHolder.numberPickerView.showQuantityProgress();
            } else {
                viewHolder.numberPickerView.setQuantity(commonvalue.getQuantity());
                viewHolder.numberPickerView.hideQuantityProgress();
            }
        }

        /**
         * Returns the variant entries in the order the first variation lists their ids. The map
         * starts with an entry built from the product itself (its id, offer id and the first
         * variation's value) and then adds every variation product. Ids in the order that have no
         * entry come back as null. Example: order [A, B, C], product B and products [A, C] give
         * [A, self B, C].
         */
        private ArrayList<VariationProducts> prepareOrderedVariations(Product product) {
            ArrayList<VariationProducts> orderedProduct = new ArrayList<>();
            Map<String, VariationProducts> mapProducts = new HashMap<>();

            ArrayList<String> order = product.getVariations().get(0).getOrder();
            ArrayList<VariationProducts> products = product.getVariations().get(0).getProducts();

            VariationProducts itemProduct = new VariationProducts();
            itemProduct.setProduct_id(product.getIdItem());
            itemProduct.setOffer_id(product.getOffer_id());
            itemProduct.setVariant_attribute_value(product.getVariations().get(0).getValue());

            // Registering the product itself first lets its own id appear in the order even when
            // the products list leaves it out.
            mapProducts.put(product.getIdItem(), itemProduct);

            // A variation product with the same id as an earlier entry, including the product's
            // self entry, replaces that entry.
            for (int index = 0; index < products.size(); index++) {
                mapProducts.put(products.get(index).getProduct_id(), products.get(index));
            }

            for (int i = 0; i < order.size(); i++) {
                orderedProduct.add(mapProducts.get(order.get(i)));
            }

            return orderedProduct;
        }

        /**
         * Returns the index of the first non-null entry whose id matches, or 0 when none matches,
         * so the first chip is highlighted by default. Example: [A, B, C] with id B gives 1.
         */
        private int getSelectedPosition(String productId, ArrayList<VariationProducts> products) {
            for (int index = 0; index < products.size(); index++) {
                if (products.get(index) != null && products.get(index).getProduct_id().equals(productId)) {
                    return index;
                }
            }
            return 0;
        }

        /**
         * Highlights exactly one of the four chips and resets the other three; an index outside 0
         * to 3 leaves every chip as it was. Only list cells have these chips.
         */
        private void updateSelectedVariant(ListingViewHolder viewHolder, int selectedIndex) {
            switch (selectedIndex) {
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

        /**
         * Fills the variant area of one cell: in grid mode a count of available variant products,
         * and in list mode up to four clickable chips plus a more chip. position is the data-list
         * index, and the chip taps reuse it to pick this product from getListProduct.
         */
        private void prepareVariations(final ListingViewHolder holder, List<Object> datalist, final Product product,
                                       final int position) {
            // Only the first variation is used anywhere in this method.
            final ArrayList<Values> values = product.getVariations();

            // Needs a first variation with a non-empty order; anything else goes to the final else
            // branch, which hides or collapses the variant views.
            if (values != null && values.size() > 0 && values.get(0).getOrder().size() > 0) {
                if (getType().equals(GenericRecyclerView.GRID)) {
                    if (values.get(0).getProducts().size() > 0) {
                        holder.getVariances().setVisibility(View.VISIBLE);
                        // Example: three variant products show "3" followed by the items_available
                        // text.
                        holder.getVariances().setText(values.get(0).getProducts().size() +
                                " " + context.getString(R.string.items_available));
                    } else {
                        /**
                         * variances size is equal to zero
                         */
                        if (isRemoveEmptySpace(position, datalist, hasHeader)) {
                            // GONE collapses the space when the rest of the row has no variant
                            // text; INVISIBLE keeps it so this cell stays as tall as a neighbour
                            // that has some.
                            holder.getVariances().setVisibility(View.GONE);
                        } else {
                            holder.getVariances().setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (values != null && values.get(0).getOrder() != null && values.get(0).getOrder().size() > 0) {
                        // orderedProdcuts may contain nulls for ids that have no matching entry,
                        // so every chip below checks its slot for null.
                        final ArrayList<VariationProducts> orderedProdcuts = prepareOrderedVariations(product);
                        final int selectedPosition = getSelectedPosition(product.getIdItem(), orderedProdcuts);
                        holder.getLlVariants().setVisibility(View.VISIBLE);
                        // More than four ids in the order show the more chip, which opens the
                        // product like a card tap, and hasMore then hides the fourth chip.
                        // Example: six ids show three chips plus more; four ids show four chips
                        // and no more chip.
                        if (values.get(0).getOrder().size() > 4) {
                            hasMore = true;
                            moreProductId = product.getIdItem();
                            holder.getMoreVariances().setVisibility(View.VISIBLE);
                            holder.getMoreVariances().setBackgroundResource(R.drawable.variant_normal);
                            holder.getMoreVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            holder.getMoreVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        ArrayList<Product> listProduct = getListProduct();
                                        onItemClickListener.onProductClick(holder.getLl_parent(), listProduct, product, position);
                                    }
                                }
                            });
                        } else {
                            hasMore = false;
                            holder.getMoreVariances().setVisibility(View.GONE);
                        }
                        if (orderedProdcuts.size() > 0 && orderedProdcuts.get(0) != null) {
                            String variances = orderedProdcuts.get(0).getVariant_attribute_value();
                            holder.getFirstVariances().setVisibility(View.VISIBLE);
                            holder.getFirstVariances().setText(variances);
                            // A chip tap acts only when a listener is set. It highlights the chip,
                            // attaches the chosen variant's product and offer ids to this item in
                            // a fresh getListProduct list, whose items are the bound products,
                            // records whether the choice is the product already shown, and then
                            // opens the product.
                            holder.getFirstVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(holder, 0);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedProdcuts.get(0).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedProdcuts.get(0).getOffer_id());
                                        // listProduct shares its Product objects with the data
                                        // list, so the chosen variation stays on the bound product
                                        // after the tap.
                                        listProduct.get(position).setVariationProduct(variationProducts);
                                        // True only when the tapped variant is the product this
                                        // row already shows.
                                        listProduct.get(position).setUseVipCachedData(productId.equals(product.getIdItem()));
                                        onItemClickListener.onProductClick(holder.getLl_parent(), listProduct, product, position);
                                    }
                                }
                            });

                            // The starting highlight follows getSelectedPosition, so the chip for
                            // the current product is selected first.
                            if (selectedPosition == 0) {
                                holder.getFirstVariances().setBackgroundResource(R.drawable.variant_selected);
                                holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                holder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                                holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            holder.getFirstVariances().setVisibility(View.GONE);
                        }
                        // The second to fourth chips repeat the first chip's steps with their own
                        // index; a missing or null slot hides the chip.
                        if (orderedProdcuts.size() > 1 && orderedProdcuts.get(1) != null) {
                            String variances = orderedProdcuts.get(1).getVariant_attribute_value();
                            holder.getSecondVariances().setVisibility(View.VISIBLE);
                            holder.getSecondVariances().setText(variances);
                            holder.getSecondVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(holder, 1);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedProdcuts.get(1).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedProdcuts.get(1).getOffer_id());
                                        listProduct.get(position).setVariationProduct(variationProducts);
                                        listProduct.get(position).setUseVipCachedData(productId.equals(product.getIdItem()));
                                        onItemClickListener.onProductClick(holder.getLl_parent(), listProduct, product, position);
                                    }
                                }
                            });

                            if (selectedPosition == 1) {
                                holder.getSecondVariances().setBackgroundResource(R.drawable.variant_selected);
                                holder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                holder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                                holder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            holder.getSecondVariances().setVisibility(View.GONE);
                        }
                        if (orderedProdcuts.size() > 2 && orderedProdcuts.get(2) != null) {
                            String variances = orderedProdcuts.get(2).getVariant_attribute_value();
                            holder.getThirdVariances().setVisibility(View.VISIBLE);
                            holder.getThirdVariances().setText(variances);
                            holder.getThirdVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(holder, 2);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedProdcuts.get(2).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedProdcuts.get(2).getOffer_id());
                                        listProduct.get(position).setVariationProduct(variationProducts);
                                        listProduct.get(position).setUseVipCachedData(productId.equals(product.getIdItem()));
                                        onItemClickListener.onProductClick(holder.getLl_parent(), listProduct, product, position);
                                    }
                                }
                            });
                            if (selectedPosition == 2) {
                                holder.getThirdVariances().setBackgroundResource(R.drawable.variant_selected);
                                holder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                holder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                                holder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            holder.getThirdVariances().setVisibility(View.GONE);
                        }
                        // The fourth chip appears only while hasMore is false, so for longer lists
                        // the more chip takes its place.
                        if (orderedProdcuts.size() > 3 && orderedProdcuts.get(3) != null && hasMore == false) {
                            hasMore = false;
                            String variances = orderedProdcuts.get(3).getVariant_attribute_value();
                            holder.getFourthVariances().setVisibility(View.VISIBLE);
                            holder.getFourthVariances().setText(variances);
                            holder.getFourthVariances().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        updateSelectedVariant(holder, 3);
                                        ArrayList<Product> listProduct = getListProduct();
                                        String productId = orderedProdcuts.get(3).getProduct_id();
                                        VariationProducts variationProducts = new VariationProducts();
                                        variationProducts.setProduct_id(productId);
                                        variationProducts.setOffer_id(orderedProdcuts.get(3).getOffer_id());
                                        listProduct.get(position).setVariationProduct(variationProducts);
                                        listProduct.get(position).setUseVipCachedData(productId.equals(product.getIdItem()));
                                        onItemClickListener.onProductClick(holder.getLl_parent(), listProduct, product, position);
                                    }
                                }
                            });
                            if (selectedPosition == 3) {
                                holder.getFourthVariances().setBackgroundResource(R.drawable.variant_selected);
                                holder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                            } else {
                                holder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                                holder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                            }
                        } else {
                            holder.getFourthVariances().setVisibility(View.GONE);
                        }
                    } else {
                        // The null checks cover both cell layouts, since each one lacks one of
                        // these two views.
                        if (holder.getVariances() != null) {
                            holder.getVariances().setVisibility(View.INVISIBLE);
                        }
                        if (holder.getLlVariants() != null) {
                            holder.getLlVariants().setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // No usable variations: grid cells hide the count text and collapse it only when
                // isRemoveEmptySpace says the row needs no space; list cells have no count text
                // and hide the chip row.
                if (holder.getVariances() != null) {
                    if (isRemoveEmptySpace(position, datalist, hasHeader)) {
                        holder.getVariances().setVisibility(View.GONE);
                    } else {
                        holder.getVariances().setVisibility(View.INVISIBLE);
                    }
                }
                if (holder.getLlVariants() != null) {
                    holder.getLlVariants().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the title and subtitle with the given text and hides the filter label and count,
     * undoing any filter layout a recycled header may still have.
     */
    private void setHeaderTitleMethod(HeaderViewHolder headerViewHolder, String titleText, String subTitleText) {
        headerViewHolder.getHeaderTitle().setText(titleText);
        headerViewHolder.getSubTitle().setText(subTitleText);
        headerViewHolder.getSelectedFilter().setVisibility(View.GONE);
        headerViewHolder.getTotalCount().setVisibility(View.GONE);
        headerViewHolder.getHeaderTitle().setVisibility(View.VISIBLE);
        headerViewHolder.getSubTitle().setVisibility(View.VISIBLE);
    }

    /**
     * A null rating or a rating of zero clears the stars and hides the bar. A non-numeric rating
     * is logged, and the bar is shown with no stars. Example: "4.5" shows four and a half stars
     * with the star layers recolored.
     */
    private void populateRatingDisplay(RatingBar ratingBar, String rating) {
        // The bar is cleared and hidden first so a recycled bar does not keep the previous
        // product's stars.
        ratingBar.setRating(0);
        ratingBar.setVisibility(View.GONE);
        if (null != rating) {
            float startValue = 0;
            try {
                startValue = Float.parseFloat(rating);
                // A rating that parses to zero leaves the bar hidden.
                if (startValue != 0) {
                    ratingBar.setRating(null != rating ? Float.parseFloat(rating) : 0);
                    // The cast requires the progress drawable to be a LayerDrawable. Layer 0 is
                    // tinted greyLine and layers 1 and 2 the selected star colour, using SRC_ATOP
                    // so only the star shapes change colour.
                    LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                    stars.getDrawable(0).setColorFilter(SQApplication.getSqApplicationContext().getResources().
                            getColor(R.color.greyLine), PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(1).setColorFilter(SQApplication.getSqApplicationContext().getResources().
                            getColor(R.color.color_rating_star_selected), PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(2).setColorFilter(SQApplication.getSqApplicationContext().getResources().
                            getColor(R.color.color_rating_star_selected), PorterDuff.Mode.SRC_ATOP);
                    ratingBar.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException nfe) {
                SouqLog.e("Exception during parsing product rating in VIP -> found: " + rating, nfe);
                ratingBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Built on the given context, which the quantity listener passes as this view's context;
     * AlertDialog needs a context that can show a window, such as an activity, and the OK button
     * just dismisses the dialog.
     */
    private void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
