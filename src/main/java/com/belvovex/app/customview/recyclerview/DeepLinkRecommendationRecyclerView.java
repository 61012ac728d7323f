/*
 * Shows products as cards in a RecyclerView, with each card laid out either as a grid cell or as a
 * full-width list row. setLayoutManager(String) records the layout type and installs a two-span
 * GridLayoutManager, and setData stores the data list and builds a fresh ListingAdapter over it.
 * The adapter reads getType() when it inflates each card, and onBindViewHolder then fills the
 * price, discount, rating, shipping, wishlist, cart, bundle and variant views from the Product at
 * that position. Taps on a card, its icons, its buy button or its variant chips go to an optional
 * OnProductListItemClickListener, usually with a Product-only copy of the data built by
 * getListProduct. Holders are inflated from getType(), so the type should be set before data is
 * bound.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The overridden setData, getData and init hooks belong to the superclass. The inner adapter reads
 * the outer state (context, dataList, hasHeader and the listener) at bind and click time, so a
 * change to any of them takes effect on the next bind or tap.
 */
public class DeepLinkRecommendationRecyclerView extends GenericRecyclerView {

    public static final int HEADER = 0, ITEM = 1;
    /**
     * Kept from the constructor. It is used to inflate cards, to read strings and colours, for the
     * tablet check, and for the FashionActivity check that picks the buy button colour.
     */
    public Context context;
    /**
     * Replaced by init on each setData call, and notifyDataSet acts on whichever adapter is
     * current.
     */
    public ListingAdapter adapter;
    /**
     * The raw list passed to setData. It may hold non-Product entries when hasHeader is true, and
     * it is the same list object that the adapter indexes into.
     */
    public List dataList;
    /**
     * Optional. Every click handler in the adapter checks it for null first, so with no listener
     * taps do nothing, and chip taps also skip the highlight change.
     */
    public OnProductListItemClickListener onItemClickListener;
    /**
     * When true, getListProduct drops non-Product entries and isRemoveEmptySpace shifts its list
     * lookups one place forward.
     */
    public boolean hasHeader=false;


    /**
     * Each constructor keeps the context for later inflation and resource lookups. The
     * two-argument form passes a default style of 0.
     */
    public DeepLinkRecommendationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public DeepLinkRecommendationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context=context;
    }

    public DeepLinkRecommendationRecyclerView(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Returns the list last given to setData, or null before the first call, which getItemCount
     * treats as an empty list.
     */
    @Override
    public List getData() {
        return dataList;
    }

    /**
     * A null rating or a parsed rating of 0 hides the bar.
     */
    private void populateRatingDisplay(RatingBar ratingDisplay, String strRating) {
        // The bar starts hidden on every call, so a recycled card does not keep showing the rating
        // of the product it held before.
        ratingDisplay.setVisibility(View.GONE);
        if (strRating != null) {
            float rating = 0;
            try {
                // The text is parsed as a float. For example, "4.5" becomes 4.5 and is drawn,
                // while "0" or "0.0" becomes 0 and leaves the bar hidden.
                rating = Float.parseFloat(strRating);
                if (rating != 0) {
                    if (strRating != null) {
                        rating = Float.parseFloat(strRating);
                    } else {
                        rating = 0f;
                    }

                    ratingDisplay.setRating(rating);
                    // The progress drawable is cast to a LayerDrawable with at least three layers.
                    // Layer 0 gets the grey line colour, and layers 1 and 2 get the selected-star
                    // colour. SRC_ATOP draws the colour only where the layer is already opaque, so
                    // the star shapes keep their outline.
                    LayerDrawable stars = (LayerDrawable) ratingDisplay.getProgressDrawable();
                    stars.getDrawable(0)
                            .setColorFilter(SQApplication.getSqApplicationContext().getResources().getColor(R.color.greyLine), PorterDuff.Mode.SRC_ATOP);

                    stars.getDrawable(1)
                            .setColorFilter(SQApplication.getSqApplicationContext().getResources().getColor(R.color.color_rating_star_selected), PorterDuff.Mode.SRC_ATOP);

                    stars.getDrawable(2)
                            .setColorFilter(SQApplication.getSqApplicationContext().getResources().getColor(R.color.color_rating_star_selected), PorterDuff.Mode.SRC_ATOP);
                    ratingDisplay.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                // Text that is not a number is logged together with the raw rating string.
                SouqLog.e("Exception during parsing product rating in VIP -> found: " + strRating, e);
                ratingDisplay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new adapter over the current dataList and installs it. This discards the previous
     * adapter along with its hasMore and moreProductId values.
     */
    @Override
    public void init() {
        adapter = new ListingAdapter(dataList);
        setAdapter(adapter);
    }

    /**
     * Does nothing before the first setData. Use it after changing the existing list in place,
     * because setData builds a whole new adapter instead.
     */
    public void notifyDataSet() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setData(List dataList) {
        // dataList must be assigned before init runs, because init hands it to the new adapter's
        // constructor.
        this.dataList = dataList;
        init();
    }

    /**
     * Builds a new list that holds the same Product objects as the data set, so a change made on
     * an element, as the variant chip taps do, also changes the bound product. With hasHeader
     * false no entry is skipped, so every entry must be a Product or the cast throws
     * ClassCastException. Example with hasHeader true: [header, P1, P2] gives [P1, P2], so index 0
     * of the result is the item at adapter position 1.
     */
    public ArrayList<Product> getListProduct() {
        ArrayList<Product> products = new ArrayList<>();
        for (Object obj : getData()) {
                if (hasHeader==true && !(obj instanceof Product)) {
                    continue;
                }
            products.add(((Product) obj));
        }

        return products;
    }


    /**
     * Also stores the type field, but the span lookup captures the argument itself. A later change
     * to the field therefore leaves span sizes alone until this method is called again.
     */
    public void setLayoutManager(String type) {
        this.type = type;
        // Two spans per row. GRID cells take one span and so sit two to a row. LIST cells and any
        // unknown type take both spans.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first item spans the whole row in every mode. Example in GRID: position 0 is
                // full width, and positions 1 and 2 share the next row.
                if (position == 0 ) {
                    return 2;
                }
                if (type.equals(LIST)) {
                    return 2;
                } else if (type.equals(GRID)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's content do not change the size of this
        // view, so it can skip relaying out itself when items change.
        setHasFixedSize(true);
    }

    public OnProductListItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnProductListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }




    /**
     * Holds the views of one product card. onCreateViewHolder fills these fields through the
     * setters, and which fields it fills depends on the layout. Grid holders get the variances
     * text but no chip row, chips or rating bar. List holders get the chip row, chips and rating
     * bar but no variances text. Fields that are not set stay null, which is why the bind code
     * null-checks the rating bar, the variances text and the chip row.
     */
    public class ListingViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView item_header;
        public ImageView item_image, iv_add_to_wishlist, iv_add_to_cart;
        public TextView item_rate, item_cutoff_rate, item_discount;
        public TextView item_text_buynow, txt_sold_out, shippingCountryPrice;
        public Button btn_buy_now, btn_wishlist;
        public RelativeLayout ll_parent;
        public LinearLayout ll_buy_now;
        public TextView variances;
        public TextView firstVariances;
        public TextView secondVariances;
        public TextView thirdVariances;
        public TextView fourthVariances;
        public TextView moreVariances;
        public LinearLayout llVariants;
        public TextView bundleTitle;
        public TextView tvSponsored;
        public TextView tvFreeShippingSRP;
        public RatingBar ratingBar;

        public ListingViewHolder(View itemView) {
            super(itemView);
        }

        public AppCompatTextView getItem_header() {
            return item_header;
        }

        public void setItem_header(AppCompatTextView item_header) {
            this.item_header = item_header;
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

        public ImageView getItem_image() {
            return item_image;
        }

        public void setItem_image(ImageView item_image) {
            this.item_image = item_image;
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

        public TextView getItem_discount() {
            return item_discount;
        }

        public void setItem_discount(TextView item_discount) {
            this.item_discount = item_discount;
        }

        public TextView getItem_text_buynow() {
            return item_text_buynow;
        }

        public void setItem_text_buynow(TextView item_text_buynow) {
            this.item_text_buynow = item_text_buynow;
        }

        public Button getBtn_buy_now() {
            return btn_buy_now;
        }

        public void setBtn_buy_now(Button btn_buy_now) {
            this.btn_buy_now = btn_buy_now;
        }

        public Button getBtn_wishlist() {
            return btn_wishlist;
        }

        public void setBtn_wishlist(Button btn_wishlist) {
            this.btn_wishlist = btn_wishlist;
        }

        public LinearLayout getLl_buy_now() {
            return ll_buy_now;
        }

        public void setLl_buy_now(LinearLayout ll_buy_now) {
            this.ll_buy_now = ll_buy_now;
        }

        public TextView getTxt_sold_out() {
            return txt_sold_out;
        }

        public void setTxt_sold_out(TextView txt_sold_out) {
            this.txt_sold_out = txt_sold_out;
        }

        public RelativeLayout getLl_parent() {
            return ll_parent;
        }

        public void setLl_parent(RelativeLayout ll_parent) {
            this.ll_parent = ll_parent;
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

        public LinearLayout getLlVariants() {
            return llVariants;
        }

        public void setLlVariants(LinearLayout llVariants) {
            this.llVariants = llVariants;
        }

        public TextView getMoreVariances() {
            return moreVariances;
        }

        public void setMoreVariances(TextView moreVariances) {
            this.moreVariances = moreVariances;
        }


        public TextView getShippingCountryPrice() {
            return shippingCountryPrice;
        }

        public void setShippingCountryPrice(TextView shippingCountryPrice) {
            this.shippingCountryPrice = shippingCountryPrice;
        }

        public TextView getBundleTitle() {
            return bundleTitle;
        }

        public void setBundleTitle(TextView bundleTitle) {
            this.bundleTitle = bundleTitle;
        }

        public TextView getTvSponsored() {
            return tvSponsored;
        }

        public void setTvSponsored(TextView tvSponsored) {
            this.tvSponsored = tvSponsored;
        }

        public TextView getTvFreeShippingSRP() {
            return tvFreeShippingSRP;
        }

        public void setTvFreeShippingSRP(TextView tvFreeShippingSRP) {
            this.tvFreeShippingSRP = tvFreeShippingSRP;
        }

        public RatingBar getRatingBar() {
            return ratingBar;
        }

        public void setRatingBar(RatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }
    }

    /**
     * Callbacks for card taps. onProductClick receives the tapped view, the Product-only list from
     * getListProduct, the bound product and the adapter position captured when the card was bound.
     * The other three receive only the bound product.
     */
    public interface OnProductListItemClickListener {
        void onProductClick(View view, ArrayList<Product> dataList, Product item, int position);
        void onWishListClick(Product item);
        void onBuyClick(Product item);
        void onCartClick(Product item);
    }

    /**
     * Holds four text views that are supplied through its setters; its constructor looks none of
     * them up.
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
     * Adapter for the product cards. datalist is the same list object as the outer dataList, and
     * getItemCount reads the outer list, so the two stay in step as long as the list is only
     * replaced through setData. hasMore and moreProductId are one pair for the whole adapter. Each
     * LIST bind of a product with variants rewrites them, so after binding they describe only the
     * last such product.
     */
    public class ListingAdapter extends RecyclerView.Adapter {
        public List<Object> datalist;
        /**
         * Set by prepareVariations just before it decides whether to show the fourth chip, and
         * read right after in the same bind.
         */
        public boolean hasMore = false;
        /**
         * Holds the item id of the last list-bound product that has more than four variants.
         */
        public String moreProductId;

        public ListingAdapter(List<Object> dataList) {
            datalist = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            try {
                if (getType().equals(GRID)) {
                    // The grid card binds the single variances text view. Its root container has
                    // the id item_parent, and the chip row, the four chips, the more chip and the
                    // rating bar stay unset.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.browse_product_grid_layout, parent, false);
                    viewHolder = new ListingViewHolder(itemView);
                    ((ListingViewHolder) viewHolder).setItem_image((ImageView) itemView.findViewById(R.id.niv_list_image));
                    ((ListingViewHolder) viewHolder).setItem_header((AppCompatTextView) itemView.findViewById(R.id.tv_item_tittle));
                    ((ListingViewHolder) viewHolder).setItem_rate((TextView) itemView.findViewById(R.id.tv_starting_price));
                    ((ListingViewHolder) viewHolder).setItem_cutoff_rate((TextView) itemView.findViewById(R.id.tv_lined_price));
                    ((ListingViewHolder) viewHolder).setBtn_buy_now((AppCompatButton) itemView.findViewById(R.id.bt_buy_now));
                    ((ListingViewHolder) viewHolder).setItem_discount((TextView) itemView.findViewById(R.id.discount_text));
                    ((ListingViewHolder) viewHolder).setLl_parent((RelativeLayout) itemView.findViewById(R.id.item_parent));
                    ((ListingViewHolder) viewHolder).setIv_add_to_wishlist((ImageView) itemView.findViewById(R.id.iv_add_to_wishlist));
                    ((ListingViewHolder) viewHolder).setIv_add_to_cart((ImageView) itemView.findViewById(R.id.iv_add_to_cart));
                    ((ListingViewHolder) viewHolder).setLl_buy_now((LinearLayout) itemView.findViewById(R.id.ll_buy_now));
                    ((ListingViewHolder) viewHolder).setTxt_sold_out((TextView) itemView.findViewById(R.id.txt_sold_out));
                    ((ListingViewHolder) viewHolder).setShippingCountryPrice((TextView) itemView.findViewById(R.id.shippingCountryPrice));
                    ((ListingViewHolder) viewHolder).setVariances((TextView) itemView.findViewById(R.id.tv_variances));
                    ((ListingViewHolder) viewHolder).setTvSponsored((TextView) itemView.findViewById(R.id.tv_sponsored));
                    ((ListingViewHolder) viewHolder).setBundleTitle((TextView) itemView.findViewById(R.id.bundle_text));
                    ((ListingViewHolder) viewHolder).setTvFreeShippingSRP((TextView) itemView.findViewById(R.id.tvFreeShippingSRP));
                } else {
                    // The list card binds the chip row, the four chips, the more chip and the
                    // rating bar, but not the variances text. Its root container has the id
                    // ll_parent.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.browse_product_list_layout, parent, false);
                    viewHolder = new ListingViewHolder(itemView);
                    ((ListingViewHolder) viewHolder).setItem_image((ImageView) itemView.findViewById(R.id.niv_list_image));
                    ((ListingViewHolder) viewHolder).setItem_header((AppCompatTextView) itemView.findViewById(R.id.tv_item_tittle));
                    ((ListingViewHolder) viewHolder).setItem_rate((TextView) itemView.findViewById(R.id.tv_starting_price));
                    ((ListingViewHolder) viewHolder).setItem_cutoff_rate((TextView) itemView.findViewById(R.id.tv_lined_price));
                    ((ListingViewHolder) viewHolder).setBtn_buy_now((AppCompatButton) itemView.findViewById(R.id.bt_buy_now));
                    ((ListingViewHolder) viewHolder).setItem_discount((TextView) itemView.findViewById(R.id.discount_text));
                    ((ListingViewHolder) viewHolder).setLl_parent((RelativeLayout) itemView.findViewById(R.id.ll_parent));
                    ((ListingViewHolder) viewHolder).setIv_add_to_wishlist((ImageView) itemView.findViewById(R.id.iv_add_to_wishlist));
                    ((ListingViewHolder) viewHolder).setIv_add_to_cart((ImageView) itemView.findViewById(R.id.iv_add_to_cart));
                    ((ListingViewHolder) viewHolder).setLl_buy_now((LinearLayout) itemView.findViewById(R.id.ll_buy_now));
                    ((ListingViewHolder) viewHolder).setTxt_sold_out((TextView) itemView.findViewById(R.id.txt_sold_out));
                    ((ListingViewHolder) viewHolder).setShippingCountryPrice((TextView) itemView.findViewById(R.id.shippingCountryPrice));
                    ((ListingViewHolder) viewHolder).setLlVariants((LinearLayout) itemView.findViewById(R.id.llVariants));
                    ((ListingViewHolder) viewHolder).setFirstVariances((TextView) itemView.findViewById(R.id.tvVariant1));
                    ((ListingViewHolder) viewHolder).setSecondVariances((TextView) itemView.findViewById(R.id.tvVariant2));
                    ((ListingViewHolder) viewHolder).setThirdVariances((TextView) itemView.findViewById(R.id.tvVariant3));
                    ((ListingViewHolder) viewHolder).setFourthVariances((TextView) itemView.findViewById(R.id.tvVariant4));
                    ((ListingViewHolder) viewHolder).setMoreVariances((TextView) itemView.findViewById(R.id.tvMore));
                    ((ListingViewHolder) viewHolder).setTvSponsored((TextView) itemView.findViewById(R.id.tv_sponsored));
                    ((ListingViewHolder) viewHolder).setBundleTitle((TextView) itemView.findViewById(R.id.bundle_text));
                    ((ListingViewHolder) viewHolder).setTvFreeShippingSRP((TextView) itemView.findViewById(R.id.tvFreeShippingSRP));
                    ((ListingViewHolder) viewHolder).setRatingBar((RatingBar) (itemView.findViewById(R.id.ratingBar)));

                }
            } catch (Exception ex) {
                // Any failure while inflating or looking up views is printed, and null is returned
                // in place of a holder.
                ex.printStackTrace();
                viewHolder = null;
            }
            return viewHolder;
        }


        /**
         * Counts the outer list from getData(). A null or empty list gives 0, so nothing is bound.
         */
        @Override
        public int getItemCount() {
            if (getData()!=null && getData().size()>0) {
                return getData().size();
            }
            return 0;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Typecast Object to pogo class
            if (holder instanceof ListingViewHolder && datalist.get(position) instanceof Product) {
                // Only ListingViewHolder rows whose entry at that position is a Product are
                // bound.
                final Product product = (Product) datalist.get(position);
                final ListingViewHolder listingViewHolder = (ListingViewHolder) holder;

                // The variant area is set up first. This call also updates the adapter-wide
                // hasMore and moreProductId for this product.
                prepareVariations(listingViewHolder, datalist, product, position);

                listingViewHolder.getItem_header().setText(product.getLabel());
                // Only the first large image is loaded, through the ImageUtil request manager tied
                // to this view. getLargeImages must not return null. When the list is empty, no
                // load starts for this bind.
                if (product.getLargeImages().size() > 0) {
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(DeepLinkRecommendationRecyclerView.this), product.getLargeImages().get(0), listingViewHolder.getItem_image());
                }

                // Only list holders have a rating bar, so grid cards skip the rating.
                if (listingViewHolder.getRatingBar() != null){
                    populateRatingDisplay(listingViewHolder.getRatingBar(), product.getRating());
                }
                // The msrp is turned into a double through its string form. The struck-through
                // original price below uses this value.
                double mrp = Double.parseDouble(String.valueOf(product.getMsrp()));
                // commission holds the offer price and is tested only for zero below.
                double commission = product.getOffer_price();
                String discount = product.getDiscount();
                boolean discountApplied = false;
                // The discount is a whole-number percentage string, and it counts only when it
                // lies strictly between 0 and 100. Example: "25" shows the discount label, while
                // "0", "100" or an empty string hide it. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(discount) && (Integer.parseInt(discount) > 0 && Integer.parseInt(discount) < 100)) {
                    discountApplied = true;
                }
                if (discountApplied) {
                    listingViewHolder.getItem_discount().setText(context.getString(R.string.price_discount_off, discount));
                    listingViewHolder.getItem_discount().setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space in the card layout.
                    listingViewHolder.getItem_discount().setVisibility(View.INVISIBLE);
                }

                // A product is buyable when it has a non-zero offer price with a non-empty offer
                // id, or when it is sponsored. Even then it needs a formatted price, or it is
                // shown as sold out. Example: offer price 150 with an offer id but an empty
                // formatted price shows the sold-out label and hides the price.
                if ((commission != 0 && !TextUtils.isEmpty(product.getOffer_id()))
                        || product.isSponsoredProduct()) {
                    if (!TextUtils.isEmpty(product.getOffer_price_formatted())){
                        listingViewHolder.getLl_buy_now().setVisibility(VISIBLE);
                        listingViewHolder.getTxt_sold_out().setVisibility(View.GONE);
                        listingViewHolder.getItem_rate().setVisibility(View.VISIBLE);
                    }else {
                        listingViewHolder.getLl_buy_now().setVisibility(View.GONE);
                        listingViewHolder.getTxt_sold_out().setVisibility(View.VISIBLE);
                        listingViewHolder.getItem_rate().setVisibility(View.INVISIBLE);
                    }
                } else {
                    listingViewHolder.getLl_buy_now().setVisibility(View.GONE);
                    listingViewHolder.getTxt_sold_out().setVisibility(VISIBLE);
                    listingViewHolder.getItem_rate().setVisibility(View.INVISIBLE);
                }
                // The price text is set in every case, even when the price view has just been made
                // invisible.
                listingViewHolder.getItem_rate().setText(product.getOffer_price_formatted());

                String countryShippingPrice = product.getStartingShipPriceFormatted();
                // The price colour follows the shipping data: blue when a starting ship price is
                // present, otherwise the sort text colour.
                int textColorResId = TextUtils.isEmpty(countryShippingPrice) ? R.color.sort_text : R.color.blue_color;
                listingViewHolder.getItem_rate().setTextColor(getResources().getColor(textColorResId));

                if (!TextUtils.isEmpty(countryShippingPrice)) {
                    // The shipping price is shown with a tilde in front, for example "~" followed
                    // by the formatted amount. When there is no shipping price the view is removed
                    // with GONE.
                    listingViewHolder.getShippingCountryPrice().setText("~" + countryShippingPrice);
                    listingViewHolder.getShippingCountryPrice().setVisibility(VISIBLE);
                } else {
                    listingViewHolder.getShippingCountryPrice().setVisibility(View.GONE);
                }

                // The struck-through original price needs all three conditions. Example: msrp 200,
                // offer price 150 and discount "25" show 200 formatted by
                // Utility.getFormattedPrice. With discount "0" the original price stays hidden,
                // even though 150 is below 200.
                if (product.getMsrp() > 0 && (product.getOffer_price() < product.getMsrp()) && discountApplied) {
                    listingViewHolder.getItem_cutoff_rate().setVisibility(VISIBLE);
                   listingViewHolder.getItem_cutoff_rate().setText(Utility.getFormattedPrice(context, mrp));
                } else {
                    listingViewHolder.getItem_cutoff_rate().setVisibility(View.INVISIBLE);
                }

                // Free-shipping text depends on a remote flag from FirebaseUtil. With the flag off
                // the view is GONE. With the flag on but no HTML the view is INVISIBLE, so its
                // space stays.
                if (FirebaseUtil.isFreeShippingOn()) {
                    String descriptionHTML = null;
                    if (product.getFreeShipping() != null){
                        descriptionHTML = product.getFreeShipping().getHtml();
                    }
                    if (!TextUtils.isEmpty(descriptionHTML)) {
                        listingViewHolder.getTvFreeShippingSRP().setVisibility(VISIBLE);
                        // The last argument to setSpannedOnView is true only when the app language
                        // is not English and the HTML has no font tags of its own. Example:
                        // non-English text without "<font" passes true, and English text passes
                        // false whatever it contains.
                        boolean shouldIgnoreFontTag = AppUtil.isAppLangEnglish() || (descriptionHTML.contains("<font")
                                || descriptionHTML.contains("</font>"));
                        setSpannedOnView(listingViewHolder.getTvFreeShippingSRP(), DeepLinkRecommendationRecyclerView.class.getSimpleName(), descriptionHTML, !shouldIgnoreFontTag);
                    } else {
                        listingViewHolder.getTvFreeShippingSRP().setVisibility(View.INVISIBLE);
                    }
                } else {
                    listingViewHolder.getTvFreeShippingSRP().setVisibility(View.GONE);
                }

                // Wishlist states 1, 2 and 3 each pick an icon directly. Any other value falls
                // back to the WishListManager cache.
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
                        // The item id must parse as a long, or Long.parseLong throws
                        // NumberFormatException. A cached entry shows the red heart, and no entry
                        // shows the outline icon.
                        if (WishListManager.getInstance().getCachedItem(Long.parseLong(product.getIdItem())) != null) {
                            listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.red_heart);
                        } else {
                            listingViewHolder.iv_add_to_wishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        }
                        break;

                }
                // The strike-through flag is OR-ed into the existing paint flags. Applying it
                // again on every bind therefore leaves the flags unchanged after the first time.
                listingViewHolder.getItem_cutoff_rate().setPaintFlags(listingViewHolder.getItem_cutoff_rate().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Listeners are set again on every bind, replacing those from the holder's
                // previous product. Each one captures this bind's product and position.
                listingViewHolder.getLl_parent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            int pos = position;
                            // A tap on the whole card passes the Product-only list from
                            // getListProduct together with the position captured at bind time.
                            getOnItemClickListener().onProductClick(listingViewHolder.getLl_parent(), getListProduct(), product, pos);
                        }
                    }
                });

                listingViewHolder.getIv_add_to_wishlist().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onWishListClick(product);
                        }
                    }
                });

                listingViewHolder.getIv_add_to_cart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCartClick(product);
                        }
                    }
                });

                // The button text is reset to the add-to-cart string on each bind. The background
                // colour depends on whether the context is a FashionActivity.
                listingViewHolder.getBtn_buy_now().setText(R.string.add_to_cart);
                if (DeepLinkRecommendationRecyclerView.this.context != null && DeepLinkRecommendationRecyclerView.this.context instanceof FashionActivity) {
                    listingViewHolder.getBtn_buy_now().setBackgroundColor(getResources().getColor(R.color.buy_button_fashion_backgroud));
                } else {
                    listingViewHolder.getBtn_buy_now().setBackgroundColor(getResources().getColor(R.color.buy_button_backgroud));
                }
                listingViewHolder.getBtn_buy_now().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onBuyClick(product);

                        }
                    }
                });
                // The sponsored label uses GONE when it is hidden, so it takes no space on cards
                // that are not sponsored.
                if (product.isSponsoredProduct()) {
                    listingViewHolder.getTvSponsored().setVisibility(VISIBLE);
                } else {
                    listingViewHolder.getTvSponsored().setVisibility(View.GONE);
                }

                BundleUnits bundleUnits = product.getBundleUnits();
                // The bundle title is shown only for an identical bundle with a non-empty type
                // while the bundle flag is on. Its HTML title is used, or the plain label when the
                // HTML title is empty, and either one is parsed with Html.fromHtml. Otherwise the
                // title is INVISIBLE, so its space stays.
                if (bundleUnits != null && !TextUtils.isEmpty(bundleUnits.getType())
                        && bundleUnits.isIdenticalBundle() && FirebaseUtil.isBundleActive()) {
                    listingViewHolder.getBundleTitle().setVisibility(VISIBLE);
                    String text = bundleUnits.getTitleHtml();
                    if (TextUtils.isEmpty(text)) {
                        text = bundleUnits.getLabel();
                    }
                    listingViewHolder.getBundleTitle().setText(Html.fromHtml(text));
                } else {
                    listingViewHolder.getBundleTitle().setVisibility(View.INVISIBLE);
                }

                // The cart icon follows the bundle state when the product has bundle units, its
                // bundle id is not "0" and the bundle flag is on. A null bundle id also takes this
                // branch, because "0".equalsIgnoreCase(null) is false. Otherwise the product's own
                // cart state decides.
                if (bundleUnits != null && !"0".equalsIgnoreCase(product.getIdBundle()) && FirebaseUtil.isBundleActive()){//Bundle case
                    switch (bundleUnits.getBundleState()){
                        // State 1 shows the green cart and state 2 the outline cart. Both restore
                        // full opacity and enable the icon, which undoes a dimmed look left by an
                        // earlier bind of this holder.
                        case 1:
                            listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                            setImageAlpha(255,listingViewHolder.iv_add_to_cart);
                            listingViewHolder.iv_add_to_cart.setEnabled(true);
                            break;
                        case 2:
                            listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                            setImageAlpha(255,listingViewHolder.iv_add_to_cart);
                            listingViewHolder.iv_add_to_cart.setEnabled(true);
                            break;
                        // Unknown bundle states are resolved by asking the cart whether the bundle
                        // id is in it. Alpha is reset to full and the icon is enabled.
                        default:
                            setImageAlpha(255,listingViewHolder.iv_add_to_cart);
                            listingViewHolder.iv_add_to_cart.setEnabled(true);
                            if (CartManager.getInstance().getBundle(bundleUnits.getIdBundle())) {
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                            } else {
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                            }
                            break;
                    }//switch
                }else {
                    // For a single product, states 1 and 2 pick the green or the outline icon with
                    // full opacity.
                    switch (product.getCartState()) {
                        case 1:
                            listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                            setImageAlpha(255,listingViewHolder.iv_add_to_cart);
                            listingViewHolder.iv_add_to_cart.setEnabled(true);
                            break;
                        case 2:
                            listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                            setImageAlpha(255,listingViewHolder.iv_add_to_cart);
                            listingViewHolder.iv_add_to_cart.setEnabled(true);
                            break;
                        // State 3 dims the icon to alpha 100 out of 255 and disables it, without
                        // changing its image.
                        case 3:
                            setImageAlpha(100,listingViewHolder.iv_add_to_cart);
                            listingViewHolder.iv_add_to_cart.setEnabled(false);
                            break;
                        // Any other state restores full opacity and asks CartManager whether the
                        // offer is in the cart or in the warranty cache. Either one gives the
                        // green icon.
                        default:
                            setImageAlpha(255, listingViewHolder.iv_add_to_cart);
                            if (CartManager.getInstance().getCart(product.getOffer_id()) || CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_shopping_cart_green);
                            } else {
                                listingViewHolder.iv_add_to_cart.setImageResource(R.drawable.ic_cart_outline);
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Sets an ImageView's opacity from 0 (transparent) to 255 (opaque). Below API 16 (Jelly
         * Bean) it uses the older setAlpha(int). From API 16 on it uses setImageAlpha, which
         * changes only the image and not the background.
         */
        private void setImageAlpha(int opacity, ImageView iv_add_to_cart) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                iv_add_to_cart.setAlpha(opacity);
            } else {
                iv_add_to_cart.setImageAlpha(opacity);
            }
        }

        /**
         * Builds the variant list in the order given by the first variation's order list. The
         * product itself is added first under its item id, with its offer id and the first
         * variation's value. Each listed variation product is then put under its product id,
         * replacing that entry if the ids match. Each id in the order list is then looked up, and
         * an id with no entry adds null. Example: order [A, B, C], product B and variation
         * products [A, C] give [A, B built from the product, C].
         */
        private ArrayList<VariationProducts> prepareOrderedVariations(Product product) {
            ArrayList<VariationProducts> data = new ArrayList<>();
            Map<String, VariationProducts> productsMap = new HashMap<>();
            ArrayList<Values> variations = product.getVariations();
            // Only the first Values entry is used. Callers must make sure the variations and that
            // entry's order list are non-empty, or these lookups throw.
            ArrayList<String> orderedArray = variations.get(0).getOrder();
            ArrayList<VariationProducts> variationProducts = product.getVariations().get(0).getProducts();

            VariationProducts itemProduct = new VariationProducts();
            itemProduct.setProduct_id(product.getIdItem());
            itemProduct.setOffer_id(product.getOffer_id());
            itemProduct.setVariant_attribute_value(product.getVariations().get(0).getValue());
            productsMap.put(product.getIdItem(), itemProduct);

            for (int i = 0; i < variationProducts.size(); i++) {
                productsMap.put(variationProducts.get(i).getProduct_id(), variationProducts.get(i));
            }

            // The result has exactly one slot per entry in the order list, null or not, so indexes
            // here match the chip indexes.
            for (int i = 0; i < orderedArray.size(); i++) {
                data.add(productsMap.get(orderedArray.get(i)));
            }
            return data;
        }




        /**
         * Fills the variant area of a card. With no variations or an empty order list the area is
         * hidden. In GRID mode only a count of available items is shown. Otherwise up to four
         * chips are drawn in order, and the fourth is replaced by a "more" chip when there are
         * more than four variants.
         */
        private void prepareVariations(ListingViewHolder holder, List<Object> dataList, Product product, int position) {
            ArrayList<Values> variations = product.getVariations();
            // The null checks on the holder's views below are needed because grid holders have no
            // chip row and list holders have no variances text.
            if (variations == null || variations.size() <= 0 || variations.get(0).getOrder() == null || variations.get(0).getOrder().size() <= 0) {
                if (holder.getVariances() != null) {
                    // isRemoveEmptySpace chooses between GONE and INVISIBLE by looking at the
                    // products that share this card's row.
                    holder.getVariances().setVisibility(isRemoveEmptySpace(position, dataList,hasHeader) ? GONE : View.INVISIBLE);
                }
                if (holder.getLlVariants() != null) {
                    holder.getLlVariants().setVisibility(GONE);
                }
                return;
            }

            // In GRID the count is the number of variation products. Example: three products give
            // "3 " followed by the items_available string. With none, the text is hidden in the
            // same way as above.
            if (getType().equals(GRID)) {
                if (variations.get(0).getProducts().size() > 0) {
                    holder.getVariances().setVisibility(VISIBLE);
                    holder.getVariances().setText(variations.get(0).getProducts().size() + " " + context.getString(R.string.items_available));
                } else {
                    holder.getVariances().setVisibility(isRemoveEmptySpace(position, dataList,hasHeader) ? GONE : View.INVISIBLE);
                }
            } else {
                if (variations.get(0).getOrder() != null && variations.get(0).getOrder().size() > 0) {
                    ArrayList<VariationProducts> orderedVariations = prepareOrderedVariations(product);
                    // When the product is not in the ordered list, selectedPosition falls back to
                    // 0, so the first chip is then highlighted.
                    int selectedPosition = getSelectedPosition(product.getIdItem(), orderedVariations);
                    holder.getLlVariants().setVisibility(VISIBLE);

                    // Example: an order list of 6 entries shows chips 0 to 2 plus the more chip,
                    // while exactly 4 entries show all four chips and no more chip. Tapping the
                    // more chip reports a product click, in the same way as tapping the card.
                    if (variations.get(0).getOrder().size() > 4) {
                        hasMore = true;
                        moreProductId = product.getIdItem();
                        holder.getMoreVariances().setVisibility(VISIBLE);
                        holder.getMoreVariances().setBackgroundResource(R.drawable.variant_normal);
                        holder.getMoreVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                        holder.getMoreVariances().setOnClickListener(v -> {
                            if (onItemClickListener != null) {
                                ArrayList<Product> dataList1 = getListProduct();
                                onItemClickListener.onProductClick(holder.getLl_parent(), dataList1, product, position);

                            }
                        });
                    } else {
                        hasMore = false;
                        holder.getMoreVariances().setVisibility(GONE);
                    }

                    // Each chip is shown only when the ordered list reaches its index and the
                    // entry there is not null. A null entry, from an id with no matching variant,
                    // hides that chip.
                    if (orderedVariations.size() > 0 && orderedVariations.get(0) != null) {
                        String productValue1 = orderedVariations.get(0).getVariant_attribute_value();
                        holder.getFirstVariances().setVisibility(VISIBLE);
                        holder.getFirstVariances().setText(productValue1);
                        // A chip tap first highlights that chip. It then stores the chosen
                        // variant's product id and offer id on the Product at this position in the
                        // getListProduct copy. That copy shares its Product objects with the data
                        // set, so the bound data changes too. setUseVipCachedData is true only
                        // when the chosen variant is this product itself. Finally the tap is
                        // reported as a product click.
                        holder.getFirstVariances().setOnClickListener(v -> {
                            if (onItemClickListener != null) {
                                updateSelectedVariant(holder, 0);
                                ArrayList<Product> dataList1 = getListProduct();
                                String variationProductID = orderedVariations.get(0).getProduct_id();

                                VariationProducts selectedVariationProduct = new VariationProducts();
                                selectedVariationProduct.setProduct_id(variationProductID);
                                selectedVariationProduct.setOffer_id(orderedVariations.get(0).getOffer_id());

                                dataList1.get(position).setVariationProduct(selectedVariationProduct);
                                dataList1.get(position).setUseVipCachedData(variationProductID.equals(product.getIdItem()));
                                onItemClickListener.onProductClick(holder.getLl_parent(), dataList1, product, position);
                            }

                        });
                        // The chip at selectedPosition gets the selected background and text
                        // colour, and the other chips get the normal ones, so a recycled holder
                        // does not keep an old highlight.
                        if (selectedPosition == 0) {
                            holder.getFirstVariances().setBackgroundResource(R.drawable.variant_selected);
                            holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                        } else {
                            holder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                            holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                        }
                    } else {
                        holder.getFirstVariances().setVisibility(GONE);
                    }

                    // The second and third chips follow the same rules as the first, with indexes
                    // 1 and 2.
                    if (orderedVariations.size() > 1 && orderedVariations.get(1) != null) {
                        String productValue1 = orderedVariations.get(1).getVariant_attribute_value();
                        holder.getSecondVariances().setVisibility(VISIBLE);
                        holder.getSecondVariances().setText(productValue1);
                        holder.getSecondVariances().setOnClickListener(v -> {
                            if (onItemClickListener != null) {
                                updateSelectedVariant(holder, 1);
                                ArrayList<Product> dataList1 = getListProduct();
                                String variationProductID = orderedVariations.get(1).getProduct_id();

                                VariationProducts selectedVariationProduct = new VariationProducts();
                                selectedVariationProduct.setProduct_id(variationProductID);
                                selectedVariationProduct.setOffer_id(orderedVariations.get(1).getOffer_id());

                                dataList1.get(position).setVariationProduct(selectedVariationProduct);
                                dataList1.get(position).setUseVipCachedData(variationProductID.equals(product.getIdItem()));
                                onItemClickListener.onProductClick(holder.getLl_parent(), dataList1, product, position);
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
                        holder.getSecondVariances().setVisibility(GONE);
                    }

                    if (orderedVariations.size() > 2 && orderedVariations.get(2) != null) {
                        String productValue1 = orderedVariations.get(2).getVariant_attribute_value();
                        holder.getThirdVariances().setVisibility(VISIBLE);
                        holder.getThirdVariances().setText(productValue1);
                        holder.getThirdVariances().setOnClickListener(v -> {
                            if (onItemClickListener != null) {
                                updateSelectedVariant(holder, 2);
                                ArrayList<Product> dataList1 = getListProduct();
                                String variationProductID = orderedVariations.get(2).getProduct_id();

                                VariationProducts selectedVariationProduct = new VariationProducts();
                                selectedVariationProduct.setProduct_id(variationProductID);
                                selectedVariationProduct.setOffer_id(orderedVariations.get(2).getOffer_id());

                                dataList1.get(position).setVariationProduct(selectedVariationProduct);
                                dataList1.get(position).setUseVipCachedData(variationProductID.equals(product.getIdItem()));
                                onItemClickListener.onProductClick(holder.getLl_parent(), dataList1, product, position);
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
                        holder.getThirdVariances().setVisibility(GONE);
                    }

                    // The fourth chip also needs hasMore to be false, which was set just above for
                    // this product. It therefore appears only when the order list has exactly four
                    // entries.
                    if (orderedVariations.size() > 3 && orderedVariations.get(3) != null && !hasMore) {
                        hasMore = false;
                        String productValue1 = orderedVariations.get(3).getVariant_attribute_value();
                        holder.getFourthVariances().setVisibility(VISIBLE);
                        holder.getFourthVariances().setText(productValue1);
                        holder.getFourthVariances().setOnClickListener(v -> {
                            if (onItemClickListener != null) {
                                updateSelectedVariant(holder, 3);
                                ArrayList<Product> dataList1 = getListProduct();
                                String variationProductID = orderedVariations.get(3).getProduct_id();

                                VariationProducts selectedVariationProduct = new VariationProducts();
                                selectedVariationProduct.setProduct_id(variationProductID);
                                selectedVariationProduct.setOffer_id(orderedVariations.get(3).getOffer_id());

                                dataList1.get(position).setVariationProduct(selectedVariationProduct);
                                dataList1.get(position).setUseVipCachedData(variationProductID.equals(product.getIdItem()));
                                onItemClickListener.onProductClick(holder.getLl_parent(), dataList1, product, position);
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
                        holder.getFourthVariances().setVisibility(GONE);
                    }

                } else {
                    if (holder.getVariances() != null) {
                        holder.getVariances().setVisibility(View.INVISIBLE);
                    }
                    if (holder.getLlVariants() != null) {
                        holder.getLlVariants().setVisibility(GONE);
                    }
                }
            }
        }

        /**
         * Returns the index of the first non-null entry whose product id equals productId, or 0
         * when none matches. Example: ids [A, B, C] with productId "B" return 1, and "D" returns
         * 0.
         */
        private int getSelectedPosition(String productId, ArrayList<VariationProducts> orderedVariations) {
            for (int i = 0; i < orderedVariations.size(); i++) {
                if (orderedVariations.get(i) != null && orderedVariations.get(i).getProduct_id().equals(productId)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Decides whether the empty variation space of a product can be removed in GRID mode.
         *
         * @param position      position of the product being bound
         * @param mDataList     whole recycler view data set
         * @param hasAdBanner   whether the list starts with an extra item
         * @return true when no product in the same row has variations, so the empty space can be removed
         */
        private boolean isRemoveEmptySpace(int position, List<Object> mDataList, boolean hasAdBanner) {
            // Parity and modulo use the raw position, while list lookups use mPosition, which is
            // one higher when hasAdBanner is set. Example on a phone with hasAdBanner true:
            // position 4 is even, mPosition is 5, and the neighbour checked is index 4. A true
            // result makes the caller use GONE. A false result means a row neighbour has
            // variations, so the caller uses INVISIBLE and the cell keeps its height.
            int mPosition = hasAdBanner ? position + 1 : position;
            // The row layout assumed below depends on the device class reported by
            // Utility.isTablet.
            boolean mIsTablet = Utility.isTablet(context);
            boolean isEmptySpaceVisible = true;
            // Phones are treated as a full-width item 0 followed by two products per row. An odd
            // position looks at the next item and an even position after 0 looks at the previous
            // one. Position 0 has no row neighbour.
            if (!mIsTablet) {
                //Normal phone mode
                if (position % 2 != 0) {
                    //Odd position. Need to check the next position product has empty variation or not
                    if (mPosition + 1 < mDataList.size()) {
                        // A neighbour counts as having variants when its first variation has a
                        // non-empty product list. The cast requires every neighbour that is
                        // checked to be a Product.
                        Product product = (Product) mDataList.get(mPosition + 1);
                        if ((product.getVariations() != null && product.getVariations().size() != 0
                                && product.getVariations().get(0).getProducts() != null && product.getVariations().get(0).getProducts().size() != 0)) {
                            isEmptySpaceVisible = false;//If next product has variations visible empty view to balance product UI
                        }
                    }
                } else if (position > 0) {
                    //Even position. Need to check the previous position product has empty variation or not
                    Product previousProduct = (Product) mDataList.get(mPosition - 1);
                    if ((previousProduct.getVariations() != null && previousProduct.getVariations().size() != 0
                            && previousProduct.getVariations().get(0).getProducts() != null && previousProduct.getVariations().get(0).getProducts().size() != 0)) {
                        isEmptySpaceVisible = false;//If previous product has variations visible empty view to balance product UI
                    }
                }
            } else {
                //Tablet mode
                switch ((position % 3)) {
                    // On tablets positions are grouped in threes by position % 3. Remainder 0
                    // checks the next two items, remainder 1 checks the previous and the next
                    // item, and remainder 2 checks the two items before it. Any of them with
                    // variants makes the result false. Example without a banner: position 4 has
                    // remainder 1 and checks indexes 3 and 5.
                    case 0:
                        if (mPosition + 1 < mDataList.size()) {
                            Product product = (Product) mDataList.get(mPosition + 1);
                            if ((product.getVariations() != null && product.getVariations().size() != 0
                                    && product.getVariations().get(0).getProducts() != null && product.getVariations().get(0).getProducts().size() != 0)) {
                                isEmptySpaceVisible = false;//If next product has variations visible empty view to balance product UI
                            } else {
                                if (mPosition + 2 < mDataList.size()) {
                                    Product nextProduct = (Product) mDataList.get(mPosition + 2);
                                    if ((nextProduct.getVariations() != null && nextProduct.getVariations().size() != 0
                                            && nextProduct.getVariations().get(0).getProducts() != null && nextProduct.getVariations().get(0).getProducts().size() != 0)) {
                                        isEmptySpaceVisible = false;//If next to next product has variations visible empty view to balance product UI
                                    }
                                }
                            }
                        }
                        break;

                    case 1:
                        // Remainder 1 means position is at least 1, so mPosition - 1 is a valid
                        // index without a bounds check.
                        Product previousProduct = (Product) mDataList.get(mPosition - 1);
                        if ((previousProduct.getVariations() != null && previousProduct.getVariations().size() != 0
                                && previousProduct.getVariations().get(0).getProducts() != null && previousProduct.getVariations().get(0).getProducts().size() != 0)) {
                            isEmptySpaceVisible = false;//If previous product has variations visible empty view to balance product UI
                        } else {
                            if (mPosition + 1 < mDataList.size()) {
                                Product nextProduct = (Product) mDataList.get(mPosition + 1);
                                if ((nextProduct.getVariations() != null && nextProduct.getVariations().size() != 0
                                        && nextProduct.getVariations().get(0).getProducts() != null && nextProduct.getVariations().get(0).getProducts().size() != 0)) {
                                    isEmptySpaceVisible = false;//If next product has variations visible empty view to balance product UI
                                }
                            }
                        }
                        break;

                    case 2:
                        // Remainder 2 means position is at least 2, so mPosition - 2 and mPosition
                        // - 1 are valid indexes.
                        Product previous = (Product) mDataList.get(mPosition - 2);
                        if ((previous.getVariations() != null && previous.getVariations().size() != 0
                                && previous.getVariations().get(0).getProducts() != null && previous.getVariations().get(0).getProducts().size() != 0)) {
                            isEmptySpaceVisible = false;//If the product two places back has variations visible empty view to balance product UI
                        } else {
                            Product nextProduct = (Product) mDataList.get(mPosition - 1);
                            if ((nextProduct.getVariations() != null && nextProduct.getVariations().size() != 0
                                    && nextProduct.getVariations().get(0).getProducts() != null && nextProduct.getVariations().get(0).getProducts().size() != 0)) {
                                isEmptySpaceVisible = false;//If previous product has variations visible empty view to balance product UI
                            }
                        }
                        break;
                }
            }
            return isEmptySpaceVisible;
        }

        /**
         * Highlights the chip at selectedPosition, from 0 to 3, and resets the other three to the
         * normal background and text colour. Any other value changes nothing. All four chips are
         * styled whether or not they are visible.
         */
        private void updateSelectedVariant(ListingViewHolder holder, int selectedPosition) {
            switch (selectedPosition) {
                case 0:
                    holder.getFirstVariances().setBackgroundResource(R.drawable.variant_selected);
                    holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                    holder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    break;

                case 1:
                    holder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getSecondVariances().setBackgroundResource(R.drawable.variant_selected);
                    holder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                    holder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    break;

                case 2:
                    holder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getThirdVariances().setBackgroundResource(R.drawable.variant_selected);
                    holder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                    holder.getFourthVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    break;

                case 3:
                    holder.getFirstVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getFirstVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getSecondVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getSecondVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getThirdVariances().setBackgroundResource(R.drawable.variant_normal);
                    holder.getThirdVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_normal));
                    holder.getFourthVariances().setBackgroundResource(R.drawable.variant_selected);
                    holder.getFourthVariances().setTextColor(context.getResources().getColor(R.color.variant_text_color_selected));
                    break;
            }
        }

    }
}
