/*
 * Shows a product listing whose first entry is a header, in a two-column grid that lays each
 * product out either as a full-width row (LIST) or a half-width cell (GRID). setLayoutManager
 * fixes the mode and the span rule; setData stores the list, and init rebuilds a ListingAdapter
 * over that same list. The mode must therefore be set before data arrives, because view creation
 * reads getType(). Position 0 binds as a header with a SpannableString result count plus mode and
 * sort buttons, and later positions bind as Product rows with image, prices, wishlist, cart,
 * bundle, shipping, badge, coupon and size-chip state. Taps go to the OnProductListClickListener
 * with a zero-based product index that leaves out the header.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.app.R;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class FashionProductListingView extends GenericRecyclerView
{
    /**
     * Set by each of the three constructors and used to inflate rows and resolve strings and
     * colors during binding.
     */
    public final Context context;

    /**
     * Row, wishlist, cart and size-chip taps skip the callback while this is null; the header sort
     * button calls it directly.
     */
    public FashionProductListingView.OnProductListClickListener onItemClickListener;

    /**
     * Replaced by a new instance on every init call, so notifyDataSet only ever reaches the most
     * recently built adapter.
     */
    public ListingAdapter adapter;

    /**
     * Backing list for the adapter, held by reference. Index 0 may hold a SpannableString for the
     * header and the later entries are Product objects. Because addData appends to this same
     * object, the current adapter sees new items without being rebuilt.
     */
    public List dataList;

    /**
     * These view type ids also serve as position values: the span lookup in setLayoutManager
     * switches on the position, so case HEADER there means position 0.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;

    /**
     * Tints for the header mode buttons. The button for the mode in use is disabled and tinted
     * DARK_COLOR, and the other one stays enabled in LIGHT_COLOR.
     */
    public static final String DARK_COLOR = "#656565";
    public static final String LIGHT_COLOR = "#d8d6d4";

    /**
     * Told the new mode after a header mode button is tapped. The button handlers call it without
     * a null check, so it has to be set before the header can be tapped.
     */
    public OnLayoutChangeListener onLayoutChangeListener;

    /**
     * Read at every header bind, so a change takes effect the next time position 0 is rebound.
     * When it is true, ibSort is shown and its tap goes to onSortClick.
     */
    public boolean showSort;

    /**
     * Cached from FirebaseUtil on each init, so binding a row reads a field instead of querying
     * again. Together with isSrpFbsBadgeOnApptimize it decides which badge, if any, a row shows.
     */
    public boolean isSrpAgsBadgeOnApptimize;

    public boolean isSrpFbsBadgeOnApptimize;

    public void setOnLayoutChangeListener(@NonNull final OnLayoutChangeListener onLayoutChangeListener)
    {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    public void setOnProductListClickListener(@NonNull final OnProductListClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public FashionProductListingView(Context context)
    {
        super(context);
        this.context = context;
    }

    public FashionProductListingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Passes 0 as defStyleAttr, so no default style attribute is looked up for this view.
     */
    public FashionProductListingView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, 0);
        this.context = context;
    }

    public void setShowSort(boolean showSort)
    {
        this.showSort = showSort;
    }

    /**
     * Sets the listing mode and the number of grid columns each row spans
     */
    public void setLayoutManager(String type)
    {
        // Stored in the inherited type field. The span lookup below reads that field on every call
        // rather than capturing the argument, so the lookup always follows the current mode.
        this.type = type;
        // The grid has two columns in total. A span of 2 fills a whole row, and a span of 1 puts
        // two products side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {   switch (position)
                {
                    // Position 0 spans both columns in every mode. Example in GRID: position 0
                    // takes 2 spans, then positions 1 and 2 take 1 each and share the next row, as
                    // do 3 and 4.
                    case HEADER:
                        return 2;
                    default:
                        // A type that is neither LIST nor GRID falls back to a full-width span of
                        // 2.
                        if (type.equals(LIST))
                            return 2;
                        else if (type.equals(GRID))
                            return 1;
                        else return 2;
                }
            }
        });
        // Installing the new manager applies the new span rule. Holders that already exist keep
        // the row layout they were inflated with, which is why the header buttons call init after
        // this.
        setLayoutManager(layoutManager);

        // Declares that changes to the adapter's content do not change the RecyclerView's own
        // size.
        setHasFixedSize(true);
    }

    // Appends more items to the data list
    public void addData(List list)
    {
        // dataList starts null, so setData must have been called first. The appended rows appear
        // only after notifyDataSet or another adapter notification.
        dataList.addAll(list);
    }

    // Return all the products in the view, without the header
    @Override
    public List getData()
    {
        // Before setData this returns null, not an empty list.
        if (dataList == null) return dataList;
        // Works on a copy, so removing the header never touches the adapter's list. Example:
        // [count, A, B] returns [A, B], while [A, B] with no SpannableString at index 0 is
        // returned whole.
        List data = new ArrayList(dataList);
        if (dataList.size() > 0  && dataList.get(0) instanceof SpannableString) data.remove(0);
        return data;
    }

    // Sets the source of data for the view and rebuilds the adapter
    @Override
    public void setData(List dataList)
    {
        // The list is kept by reference, not copied, and the adapter built by init shares it with
        // addData and drawSizeVariants.
        this.dataList = dataList;
        init();
    }

    // Initialize the adapter and set it on the recyclerview
    @Override
    public void init()
    {
        // Both badge flags are read before the adapter is created, so the rows bound afterwards
        // see values that are current as of this init.
        isSrpAgsBadgeOnApptimize = FirebaseUtil.isSrpAgsBadge();
        isSrpFbsBadgeOnApptimize = FirebaseUtil.isSrpFbsBadge();
        // Setting a new adapter makes the RecyclerView create fresh holders, so onCreateViewHolder
        // picks the row layout for the current mode again.
        adapter = new ListingAdapter(dataList);
        setAdapter(adapter);
    }

    //Call the adapter's notify method
    public void notifyDataSet()
    {
        // Does nothing until init has built an adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Inner class for view holder - holds each item's view
     */
    public static class ListingViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These fields are null until getViewHolder fills them by id from whichever row layout was
         * inflated.
         */
        public ImageView nivItemImage;
        public ImageView ivPlaceHolder;
        public AppCompatTextView tvItemTitle;
        /**
         * tvSizeVariant1 to tvSizeVariant4 are the size chips. GRID binds only the first three,
         * using the third as a "more" chip when there are extra sizes, and LIST binds all four.
         */
        public TextView tvStartingPrice,tvOldPrice,tvDiscount,tvSoldOut,tvSizeVariant1, tvSizeVariant2, tvSizeVariant3, tvSizeVariant4,tvFreeSize,tvBundle,tvShippingCountryPrice;
        public LinearLayout llParent, llAddSection, llPriceSection, llSizeVariants;
        public ImageView ivAddToWishlist, ivAddToCart,ivAgsFashion;
        public AppCompatTextView tvFreeShippingFashion, tvWaffarPromoInlineFashion;
        /**
         * The four coupon views are handed together to AppUtil.setCouponView at the end of each
         * product bind.
         */
        public LinearLayout couponCodeLL;
        public LinearLayout couponTextLL;
        public AppCompatTextView coupon_code_tv;
        public AppCompatTextView coupon_discount_tv;

        public ListingViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Holds the header row views. Its fields are filled in onCreateViewHolder after inflation, not
     * in the constructor.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        // Views
        // Search result text
        public TextView tvSearchResultsCountView;

        // Buttons to update view mode
        public ImageButton ibListView, ibGridView,ibSort;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Adapter over the view's shared list. getItemViewType reports position 0 as the header
     * whatever it holds, and onBindViewHolder then checks the content before treating it as one.
     */
    public class ListingAdapter extends RecyclerView.Adapter
    {
        /**
         * The same object as the outer dataList, so items added through addData are counted by
         * getItemCount.
         */
        public final List<Object> datalist;

        public ListingAdapter(@NonNull List<Object> datalist)
        {
            this.datalist = datalist;
        }

        @Override
        public int getItemCount()
        {
            // A null list gives zero rows, so an adapter built from setData(null) shows nothing.
            if (datalist != null)
                return datalist.size();
            return 0;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Only the index is checked here; onBindViewHolder separately checks that index 0
            // holds a SpannableString.
            if (position == 0)
                return HEADER;
            else return ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // An exception during inflation is printed and the method falls through to return
            // null. Null is also returned when the mode is neither GRID nor LIST.
            try
            {
                if (viewType == HEADER)
                {
                    // The header views are looked up once here and reused on every rebind of
                    // position 0.
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    View view = mInflater.inflate(R.layout.fashion_items_view_header, parent, false);
                    HeaderViewHolder holder = new HeaderViewHolder(view);
                    holder.ibGridView = view.findViewById(R.id.ibGridView);
                    holder.ibListView = view.findViewById(R.id.ibListView);
                    holder.ibSort = view.findViewById(R.id.ibSort);
                    holder.tvSearchResultsCountView = view.findViewById(R.id.tvSearchResultsCountView);
                    return holder;
                }
                else
                {
                    // The mode is read when a holder is created, so holders made before a mode
                    // change keep the old layout until init installs a fresh adapter.
                    if (getType().equals(GenericRecyclerView.GRID))
                    {
                        LayoutInflater mInflater = LayoutInflater.from(context);
                        // The small row layout is used for half-width GRID cells.
                        View view = mInflater.inflate(R.layout.row_fashion_item_view_small, parent, false);
                        return getViewHolder(view);
                    }
                    else if (getType().equals(GenericRecyclerView.LIST))
                    {
                        LayoutInflater mInflater = LayoutInflater.from(context);
                        // The large row layout is used for full-width LIST rows.
                        View view = mInflater.inflate(R.layout.row_fashion_item_view_large, parent, false);
                        return getViewHolder(view);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Resolves every row view by id once, so binding does not repeat the lookups. It is used
         * for both GRID and LIST layouts.
         */
        private ListingViewHolder getViewHolder(View view)
        {

            ListingViewHolder holder = new ListingViewHolder(view);
            holder.nivItemImage = view.findViewById(R.id.nivItemImage);
            holder.ivPlaceHolder = view.findViewById(R.id.ivPlaceHolder);
            holder.tvItemTitle = view.findViewById(R.id.tvItemTitle);
            holder.tvStartingPrice = view.findViewById(R.id.tvStartingPrice);
            holder.tvOldPrice = view.findViewById(R.id.tvOldPrice);
            holder.tvDiscount = view.findViewById(R.id.tvDiscount);
            holder.llParent = view.findViewById(R.id.llParent);
            holder.ivAddToWishlist = view.findViewById(R.id.ivAddToWishlist);
            holder.ivAddToCart = view.findViewById(R.id.ivAddToCart);
            holder.llAddSection = view.findViewById(R.id.llAddSection);
            holder.llPriceSection = view.findViewById(R.id.llPriceSection);
            holder.tvSoldOut = view.findViewById(R.id.tvSoldOut);
            holder.tvShippingCountryPrice = view.findViewById(R.id.tvShippingCountryPrice);
            holder.llSizeVariants = view.findViewById(R.id.llSizeVariants);

            holder.tvSizeVariant1 = view.findViewById(R.id.tvSizeVariant1);
            holder.tvSizeVariant2 = view.findViewById(R.id.tvSizeVariant2);
            holder.tvSizeVariant3 = view.findViewById(R.id.tvSizeVariant3);
            holder.tvSizeVariant4 = view.findViewById(R.id.tvSizeVariant4);
            holder.tvFreeSize = view.findViewById(R.id.tvFreeSize);
            holder.tvBundle= view.findViewById(R.id.tvBundle);
            holder.tvFreeShippingFashion = view.findViewById(R.id.tvFreeShippingFashion);
            holder.tvWaffarPromoInlineFashion = view.findViewById(R.id.tvWaffarPromoInline);
            // The field ivAgsFashion is bound to the view with id ivFashionAgsBadge.
            holder.ivAgsFashion = view.findViewById(R.id.ivFashionAgsBadge);
            holder.couponCodeLL = view.findViewById(R.id.couponCodeLL);
            holder.couponTextLL = view.findViewById(R.id.couponTextLL);
            holder.coupon_code_tv = view.findViewById(R.id.coupon_code_tv);
            holder.coupon_discount_tv = view.findViewById(R.id.coupon_discount_tv);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
        {
            // A position equal to the list size returns without touching the holder.
            if (position == datalist.size())
                return;

            // The header branch runs only when index 0 holds a SpannableString. Otherwise index 0
            // falls through to the product branch with the rest.
            if (position == 0 && datalist.get(position) instanceof SpannableString)
            {
                SpannableString searchResultsCount = (SpannableString) datalist.get(position);
                ( (HeaderViewHolder) holder).tvSearchResultsCountView.setText(searchResultsCount);
                // Sort visibility follows showSort at each header bind. When it is hidden, the old
                // listener is left on the GONE button.
                if (showSort)
                {
                    ((HeaderViewHolder) holder).ibSort.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder) holder).ibSort.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onItemClickListener.onSortClick();
                        }
                    });
                }
                else ((HeaderViewHolder) holder).ibSort.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).ibGridView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The order matters. The grid span rule is installed first, then the
                        // listener is told the mode, and finally init rebuilds the adapter so rows
                        // reinflate with the small layout and the header rebinds with its buttons
                        // retinted.
                        setLayoutManager(GRID);
                        onLayoutChangeListener.onLayoutChange(GRID);
                        init();
                    }
                });
                ((HeaderViewHolder) holder).ibListView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Same sequence as the grid button, switching to full-width LIST rows with
                        // the large layout.
                        setLayoutManager(LIST);
                        onLayoutChangeListener.onLayoutChange(LIST);
                        init();
                    }
                });

                // The current mode's button is disabled and tinted DARK_COLOR, and the other stays
                // tappable in LIGHT_COLOR. Example in GRID: ibGridView is disabled and dark, while
                // ibListView is enabled and light.
                if (getType().equals(GRID))
                {

                    ((HeaderViewHolder) holder).ibListView.setEnabled(true);
                    ((HeaderViewHolder) holder).ibGridView.setEnabled(false);
                    ((HeaderViewHolder) holder).ibListView.setColorFilter(Color.parseColor(LIGHT_COLOR));
                    ((HeaderViewHolder) holder).ibGridView.setColorFilter(Color.parseColor(DARK_COLOR));

                }
                else if (getType().equals(GenericRecyclerView.LIST)) {

                    ((HeaderViewHolder) holder).ibListView.setEnabled(false);
                    ((HeaderViewHolder) holder).ibGridView.setEnabled(true);
                    ((HeaderViewHolder) holder).ibListView.setColorFilter(Color.parseColor(DARK_COLOR));
                    ((HeaderViewHolder) holder).ibGridView.setColorFilter(Color.parseColor(LIGHT_COLOR));
                }
            }
            else
            {
                // Every entry outside the header branch is cast to Product with no fallback, so
                // the list may hold only Product objects after the header.
                final Product product = (Product) datalist.get(position);
                final ListingViewHolder listingViewHolder = (ListingViewHolder) holder;
                listingViewHolder.tvItemTitle.setText(product.getLabel());
                // The placeholder is shown and the real image hidden before each load, so a
                // recycled holder does not keep showing the previous product's picture while Glide
                // works.
                listingViewHolder.ivPlaceHolder.setVisibility(View.VISIBLE);
                listingViewHolder.nivItemImage.setVisibility(View.INVISIBLE);

                ImageUtil imageUtil = ImageUtil.getInstance();
                // Only the first large image is loaded, so getLargeImages must hold at least one
                // entry.
                imageUtil.loadImageWithCallBack(
                        imageUtil.getRequestManager(FashionProductListingView.this),
                        product.getLargeImages().get(0),
                        listingViewHolder.nivItemImage,
                        new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        // Both callbacks only swap which of the two views is visible. Returning
                        // false leaves Glide to update the target itself.
                        listingViewHolder.ivPlaceHolder.setVisibility(View.VISIBLE);
                        listingViewHolder.nivItemImage.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        listingViewHolder.ivPlaceHolder.setVisibility(View.INVISIBLE);
                        listingViewHolder.nivItemImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                });

                // The MSRP is turned into a double through its string form. It is used only for
                // the struck-through old price.
                final double msprice = Double.parseDouble(String.valueOf(product.getMsrp()));
                final double offerPrice = product.getOffer_price();
                String discountPercent = product.getDiscount();

                boolean hasDiscount = false;
                // A discount counts only when it lies strictly between 0 and 100, and empty means
                // none. A non-numeric string makes Integer.parseInt throw. Example: "25" shows the
                // label, while "0" and "100" hide it.
                if (!TextUtils.isEmpty(discountPercent) && Integer.parseInt(discountPercent) > 0 &&
                        Integer.parseInt(discountPercent) < 100)
                {
                    hasDiscount = true;
                }

                if (hasDiscount)
                {
                    listingViewHolder.tvDiscount.setText(context.getString(R.string.price_discount_off, discountPercent));
                    listingViewHolder.tvDiscount.setVisibility(View.VISIBLE);
                }
                else
                {
                    // INVISIBLE keeps the label's space in the layout, unlike GONE.
                    listingViewHolder.tvDiscount.setVisibility(View.INVISIBLE);
                }

                // A zero offer price or an empty offer id marks the product as sold out. The price
                // and add sections are removed, the starting price is hidden and the sold-out
                // label is shown instead.
                if (offerPrice == 0 || TextUtils.isEmpty(product.getOffer_id()))
                {
                    listingViewHolder.llAddSection.setVisibility(View.GONE);
                    listingViewHolder.llPriceSection.setVisibility(View.GONE);
                    listingViewHolder.tvSoldOut.setVisibility(View.VISIBLE);
                    listingViewHolder.tvStartingPrice.setVisibility(View.INVISIBLE);
                }
                else
                {
                    listingViewHolder.llAddSection.setVisibility(View.VISIBLE);
                    listingViewHolder.llPriceSection.setVisibility(View.VISIBLE);
                    listingViewHolder.tvSoldOut.setVisibility(View.GONE);
                    listingViewHolder.tvStartingPrice.setVisibility(View.VISIBLE);
                }

                // The price text is set even when the view is hidden, so a recycled view always
                // holds the current product's value.
                listingViewHolder.tvStartingPrice.setText(Utility.getFormattedPrice(context, offerPrice));

                String shippingCountryPrice = product.getStartingShipPriceFormatted();
                // Picks a color resource id: fashion_accent when there is no shipping-country
                // price, and blue_color when there is one.
                int cartStatus = TextUtils.isEmpty(shippingCountryPrice) ? R.color.fashion_accent : R.color.blue_color;
                listingViewHolder.tvStartingPrice.setTextColor(getResources().getColor(cartStatus));

                if (!TextUtils.isEmpty(shippingCountryPrice))
                {
                    // The shipping-country price is shown with a leading "~" and is removed from
                    // the layout when empty.
                    listingViewHolder.tvShippingCountryPrice.setText("~" + shippingCountryPrice);
                    listingViewHolder.tvShippingCountryPrice.setVisibility(View.VISIBLE);
                }
                else listingViewHolder.tvShippingCountryPrice.setVisibility(View.GONE);

                // The struck-through old price needs all three conditions: a positive MSRP, an
                // offer price below it, and a valid discount. Example: MSRP 200, offer 150 and
                // discount "25" show it, while MSRP 150 with offer 150 hides it even with a
                // discount.
                if ((product.getMsrp() > 0)
                        && (product.getOffer_price() < product.getMsrp()) && hasDiscount)
                {
                    listingViewHolder.tvOldPrice.setVisibility(View.VISIBLE);
                    listingViewHolder.tvOldPrice.setText(Utility.getFormattedPrice(context, msprice));
                }
                else
                {
                    listingViewHolder.tvOldPrice.setVisibility(View.INVISIBLE);
                }

                // size variants
                drawSizeVariants(listingViewHolder, product, position);

                // States 1 to 3 map straight to icons. Any other value falls back to the
                // WishListManager cache keyed by the item id, so getIdItem must parse as a long in
                // that case.
                switch (product.getWishListState())
                {
                    case 1:
                        listingViewHolder.ivAddToWishlist.setImageResource(R.drawable.ic_wishlist);
                        break;
                    case 2:
                        listingViewHolder.ivAddToWishlist.setImageResource(R.drawable.red_heart);
                        break;
                    case 3:
                        listingViewHolder.ivAddToWishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        break;
                    default:
                        if (WishListManager.getInstance().getCachedItem(Long.parseLong(product
                                .getIdItem())) != null)
                        {
                            listingViewHolder.ivAddToWishlist.setImageResource(R.drawable.red_heart);
                        }
                        else
                        {
                            listingViewHolder.ivAddToWishlist.setImageResource(R.drawable.ic_wishlist_outline_disable);
                        }
                        break;
                }

                // The strike-through flag is ORed into the existing paint flags, so applying it
                // again on a recycled view changes nothing.
                listingViewHolder.tvOldPrice.setPaintFlags(listingViewHolder.tvOldPrice.getPaintFlags()|
                        Paint.STRIKE_THRU_TEXT_FLAG);
                // The listener captures this bind's position and product. Example: a tap on
                // adapter position 3 reports index 2 within the header-free list from
                // getListProduct.
                listingViewHolder.llParent.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onItemClickListener != null)
                        {
                            //considering header as zero index
                            onItemClickListener.onProductClick(listingViewHolder.llParent, getListProduct(), product,
                                    position - 1);
                        }
                    }
                });

                // Wishlist and cart taps pass only the product. This view does not change either
                // icon on tap; it shows whatever state the next bind reads.
                listingViewHolder.ivAddToWishlist.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onItemClickListener != null)
                        {
                            onItemClickListener.onWishListClick(product);
                        }
                    }
                });

                listingViewHolder.ivAddToCart.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onItemClickListener != null)
                        {
                            onItemClickListener.onCartClick(product);
                        }
                    }
                });

                //Starts Bundle Feature Functionality
                BundleUnits bundleUnit = product.getBundleUnits();
                // The bundle label needs a bundle with a non-empty type and
                // FirebaseUtil.isBundleActive(). The HTML title is preferred and the plain label
                // is the fallback; both go through Html.fromHtml.
                if (bundleUnit != null && !TextUtils.isEmpty(bundleUnit.getType())  && FirebaseUtil
                        .isBundleActive())
                {
                    listingViewHolder.tvBundle.setVisibility(View.VISIBLE);
                    String text = bundleUnit.getTitleHtml();

                    if (TextUtils.isEmpty(text))
                    {
                        text = bundleUnit.getLabel();
                    }

                    listingViewHolder.tvBundle.setText(Html.fromHtml(text));
                }
                else
                {
                    listingViewHolder.tvBundle.setVisibility(View.INVISIBLE);
                }
                // The cart button state comes from the bundle when one exists, getIdBundle is not
                // "0" and bundles are active; otherwise it comes from the product's cart state.
                // Both paths use the same mapping: 1 gives the filled icon, 2 the outline, 3 dims
                // and disables, and any other value asks CartManager by offer id.
                if (bundleUnit != null && !"0".equalsIgnoreCase(product.getIdBundle()) && FirebaseUtil
                        .isBundleActive())
                {

                    switch (bundleUnit.getBundleState()){
                        case 1:
                            listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_shopping_cart_green_occ);
                            setImageAlpha(255, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(true);
                            break;
                        case 2:
                            listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_cart_outline_occ_fashion);
                            setImageAlpha(255, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(true);
                            break;
                        case 3:
                            // State 3 only dims to alpha 100 and disables the button. The icon
                            // stays whatever the view showed before.
                            setImageAlpha(100, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(false);
                            break;
                        default:
                            setImageAlpha(255, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(true);
                            // In the bundle path, the default case picks the icon from
                            // CartManager.getBundle rather than getCart.
                            if(CartManager.getInstance().getBundle(product.getOffer_id())){
                                listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_shopping_cart_green_occ);
                            }else{
                                listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_cart_outline_occ_fashion);
                            }
                            break;
                    }

                }

                //Ends Bundle Feature Functionality
                else
                {
                    // getCartState returns a byte, and its values 1 to 3 use the same icon, alpha
                    // and enabled rules as the bundle states above.
                    byte buttonStatus = product.getCartState();
                    switch (buttonStatus)
                    {
                        case 1:
                            listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_shopping_cart_green_occ);
                            setImageAlpha(255, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(true);
                            break;
                        case 2:
                            listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_cart_outline_occ_fashion);
                            setImageAlpha(255, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(true);
                            break;
                        case 3:
                            setImageAlpha(100, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(false);
                            break;
                        default:
                            setImageAlpha(255, listingViewHolder.ivAddToCart);
                            listingViewHolder.ivAddToCart.setEnabled(true);
                            if(CartManager.getInstance().getCart(product.getOffer_id())){
                                listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_shopping_cart_green_occ);
                            }else{
                                listingViewHolder.ivAddToCart.setImageResource(R.drawable.ic_cart_outline_occ_fashion);
                            }
                            break;
                    }
                }

                // With free shipping off the label is GONE. With it on but no HTML text, the label
                // is INVISIBLE, so the row keeps its space.
                if (FirebaseUtil.isFreeShippingOn())
                {
                    String text = "";
                    if (product.getFreeShipping() != null)
                    {
                        text =  product.getFreeShipping().getHtml();
                    }

                    if (! TextUtils.isEmpty(text))
                    {
                        listingViewHolder.tvFreeShippingFashion.setVisibility(View.VISIBLE);
                        setSpannedOnView(listingViewHolder.tvFreeShippingFashion, FashionProductListingView.class.getSimpleName(), text);
                    }
                    else
                    {
                        listingViewHolder.tvFreeShippingFashion.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    listingViewHolder.tvFreeShippingFashion.setVisibility(View.GONE);
                }

                AppUtil appUtil = AppUtil.getInstance();
                // The last argument is true only in LIST mode, read from the inherited type field.
                appUtil.populateWaffarInlineGlobalListItem(listingViewHolder.tvWaffarPromoInlineFashion, product
                                .getWaffar(),
                        type.equals(LIST));

                // The badge rules are checked in order. Both flags off hides the badge. The AGS
                // flag with an AGS product loads the seller badge image. The FBS flag with an FBS
                // product shows a local drawable. Otherwise the badge is INVISIBLE in GRID,
                // keeping its space, and GONE in LIST.
                if (!isSrpAgsBadgeOnApptimize && !isSrpFbsBadgeOnApptimize)
                {
                    listingViewHolder.ivAgsFashion.setVisibility(View.GONE);
                }
                else if (isSrpAgsBadgeOnApptimize && product.isAgs())
                {
                    listingViewHolder.ivAgsFashion.setVisibility(View.VISIBLE);
                    ImageUtil imgUtil = ImageUtil.getInstance();
                    imgUtil.loadImage(imgUtil.getRequestManager(FashionProductListingView.this),
                            product.getSellerBadge(), listingViewHolder.ivAgsFashion);
                    // The badge is anchored with FIT_START when the app language is English and
                    // with FIT_END otherwise.
                    listingViewHolder.ivAgsFashion.setScaleType(AppUtil.isAppLangEnglish() ?
                            ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
                }
                else if (isSrpFbsBadgeOnApptimize && product.isFbs())
                {
                    listingViewHolder.ivAgsFashion.setVisibility(View.VISIBLE);
                    // Clears any pending Glide request on this recycled view first, so a
                    // seller-badge image from an earlier bind cannot land over the local drawable.
                    Glide.with(FashionProductListingView.this).clear(listingViewHolder.ivAgsFashion);
                    listingViewHolder.ivAgsFashion.setImageResource(R.drawable.ic_fulfilled_souq);
                    listingViewHolder.ivAgsFashion.setScaleType(AppUtil.isAppLangEnglish() ?
                            ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
                }
                else if (getType().equals(GenericRecyclerView.GRID))
                {
                    listingViewHolder.ivAgsFashion.setVisibility(View.INVISIBLE);
                }
                else if (getType().equals(GenericRecyclerView.LIST))
                {
                    listingViewHolder.ivAgsFashion.setVisibility(View.GONE);
                }

                boolean isGrid = false;
                // Passes the mode to setCouponView as a boolean.
                if (GRID.equals(getType()))
                {
                    isGrid = true;
                }
                appUtil.setCouponView(context,product.getCoupon(), listingViewHolder.couponCodeLL, listingViewHolder
                         .couponTextLL, listingViewHolder.coupon_code_tv, listingViewHolder.coupon_discount_tv, isGrid);
                // Coupon search tracking runs on every bind, so it runs again each time a row is
                // rebound.
                appUtil.couponSearchTracking(product);
            }
        }

        private void setImageAlpha(final int alpha, ImageView view)
        {
            // ImageView.setImageAlpha exists from Jelly Bean onward, and older versions fall back
            // to View.setAlpha on the whole view. Callers pass 255 for opaque and 100 for dimmed,
            // on setImageAlpha's 0 to 255 scale.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                //noinspection deprecation
                view.setAlpha(alpha);
            }
            else
            {
                view.setImageAlpha(alpha);
            }
        }
    }

    /**
     * Called after a header mode button has installed the new span rule, with GRID or LIST as the
     * argument, and before init rebuilds the adapter.
     */
    public interface OnLayoutChangeListener
    {
        void onLayoutChange(String type);
    }

    /**
     * Callbacks for taps inside the listing. Product positions are zero-based and leave out the
     * header.
     */
    public interface OnProductListClickListener
    {
        /**
         * products is a fresh header-free list from getListProduct. Its elements are the same
         * Product objects held in the view's list.
         */
        void onProductClick(@NonNull View view, @NonNull ArrayList<Product> products,
                                   @NonNull Product product, int position);

        void onWishListClick(Product product);
        void onCartClick(Product product);

        void onSortClick();
    }

    /**
     * Builds a new ArrayList from getData, so changing its size does not affect the adapter. The
     * Product elements themselves are shared, and the cast assumes every non-header entry is a
     * Product.
     */
    private ArrayList<Product> getListProduct()
    {
        ArrayList<Product> products = new ArrayList<>();
        for (Product product : (List<Product>) getData())
        {
            products.add(product);
        }
        return products;
    }

    private void drawSizeVariants(ListingViewHolder holder, Product product, int position)
    {
        // When variations is null, all size handling is skipped, including the visibility of the
        // chip strip and the chip listeners below.
        if (product.getVariations() != null)
        {
            ArrayList<Values> variant = product.getVariations();
            // A product with an empty variation list still shows the strip when its GRID row
            // partner has variations; the chips are then hidden below, leaving the strip blank.
            // Adapter positions pair as (1,2), (3,4) and so on. Example: position 3 checks
            // position 4, and if 3 is the last entry there is no partner and the strip is hidden.
            if (variant.isEmpty())
            {
                Product prevOddProduct = null;
                if (getType().equals(GenericRecyclerView.LIST))
                {
                    prevOddProduct = null;
                }
                else if (position % 2 == 1)
                {
                    if (position != dataList.size()-1) {
                        prevOddProduct = (Product) dataList.get(position + 1);
                    }
                }
                else
                {
                    prevOddProduct = (Product) dataList.get(position-1);
                }

                if (prevOddProduct == null || prevOddProduct.getVariations() == null ||
                        (prevOddProduct.getVariations() != null && prevOddProduct.getVariations()
                                .isEmpty()))
                {
                    holder.llSizeVariants.setVisibility(View.GONE);
                    return;
                }
                else
                {
                    holder.llSizeVariants.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.llSizeVariants.setVisibility(View.VISIBLE);
            }

            // Every chip is hidden first on each bind so that state left from a recycled row does
            // not show. tvSizeVariant4 is touched only in LIST.
            holder.tvFreeSize.setVisibility(View.GONE);
            holder.tvSizeVariant1.setVisibility(View.GONE);
            holder.tvSizeVariant2.setVisibility(View.GONE);
            holder.tvSizeVariant3.setVisibility(View.GONE);
            if (getType().equals(GenericRecyclerView.LIST))
            {
                holder.tvSizeVariant4.setVisibility(View.GONE);
            }

            if (!variant.isEmpty())
            {
                Values values = null;
                // Only the first variation named exactly "size" is used. Without one, the strip
                // stays visible with every chip hidden.
                for (Values value : variant)
                {
                    if (value.getName().equals("size"))
                    {
                        values = value;
                        break;
                    }
                }

                if (values != null)
                {
                    String currentSize = values.getValue();
                    // A size equal to the localized free-size string shows only the free-size
                    // label. Returning here also skips setting the chip click listeners below.
                    if (context.getString(R.string.fashion_free_size).equalsIgnoreCase(currentSize))
                    {
                        holder.tvFreeSize.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Three parallel lists are built, where index i of sizes, order and offerIds
                    // describes one product. currentSelectedPosition marks the bound product and
                    // stays -1, highlighting no chip, if that product is never found.
                    int currentSelectedPosition = -1;
                    ArrayList<String> sizes = new ArrayList<>();
                    ArrayList<String> offerIds = new ArrayList<>();
                    ArrayList<String> order = values.getOrder();
                    // Without an order list, the bound product goes first and is selected at 0,
                    // followed by the variation products in their given order. Example: current M
                    // with variations S and L gives sizes [M, S, L] with selection 0.
                    if (order == null || order.isEmpty())
                    {
                        order = new ArrayList<>();
                        sizes.add(currentSize);
                        order.add(product.getIdItem());
                        offerIds.add(product.getOffer_id());
                        currentSelectedPosition = 0;
                        if (values.getProducts() != null)
                        for (VariationProducts variationProduct : values.getProducts())
                        {
                            sizes.add(variationProduct.getVariant_attribute_value());
                            order.add(variationProduct.getProduct_id());
                            offerIds.add(variationProduct.getOffer_id());
                        }
                    }
                    else
                    {
                        // With an order list, sizes follow it. The bound product's id takes the
                        // current size and its index becomes the selection, while other ids are
                        // matched against the variation products. Example: order [p1, p2, p3] with
                        // p2 bound gives selection 1.
                        for (int i = 0; i < order.size(); i++)
                        {
                            String productId = order.get(i);
                            if (productId.equals(product.getIdItem()))
                            {
                                sizes.add(currentSize);
                                offerIds.add(product.getOffer_id());
                                currentSelectedPosition = i;
                                continue;
                            }

                            if (values.getProducts() == null) continue;

                            for (VariationProducts var : values.getProducts())
                            {
                                if (productId.equals(var.getProduct_id()))
                                {
                                    sizes.add(var.getVariant_attribute_value());
                                    offerIds.add(var.getOffer_id());
                                    break;
                                }
                            }
                        }
                    }

                    // Rotate the lists so the selected size stays among the visible slots
                    int maxSizes = getType().equals(GenericRecyclerView.GRID) ? 3 : 4;
                    // Rotation runs when the selection lies past the visible slots, or in the last
                    // slot while more entries exist. That last slot becomes a "more" chip in that
                    // case. Example in GRID, with 3 slots: selection 2 with 5 ids in order
                    // rotates, selection 2 with exactly 3 does not, and selection 1 never does.
                    if (currentSelectedPosition > maxSizes - 1 ||
                            (currentSelectedPosition == maxSizes - 1 && order.size() > maxSizes))
                    {
                        // toIndex is one past the entry that follows the selection, capped at the
                        // list end. GRID example: [XS, S, M, L, XL] with L selected at 3 gives
                        // toIndex 5 and fromIndex 2, so the result is [M, L, XL, XS, S] with the
                        // selection at 1.
                        int toIndex = currentSelectedPosition + 1 > sizes.size()-1 ?
                                sizes.size() : currentSelectedPosition + 2;
                        // Rotation keeps the selected size at index maxSizes - 2 (slot 2 in GRID,
                        // slot 3 in LIST), before the last slot. fromIndex starts that many before
                        // the selection, the slice runs to just past it or to the end,
                        // and the skipped head entries are appended after it. LIST example: sizes
                        // [XS,S,M,L,XL] with XL selected (index 4): toIndex 5, fromIndex 2, slice
                        // [M,L,XL], then XS and S are appended, giving [M,L,XL,XS,S] with the
                        // selection at 2.
                        int fromIndex = currentSelectedPosition - (maxSizes - 2);
                        ArrayList<String> arrangedSizes = new ArrayList<>(sizes.subList(fromIndex, toIndex));
                        int i = 0;
                        // The same slice and head-fill steps, with the same fromIndex and toIndex,
                        // are applied to sizes, order and offerIds in turn.
                        while(arrangedSizes.size() < sizes.size())
                        {
                            arrangedSizes.add(sizes.get(i));
                            ++i;
                        }
                        sizes = new ArrayList<>(arrangedSizes);
                        ArrayList<String> arrangedProducts = new ArrayList<>(order.subList(fromIndex, toIndex));
                        i = 0;
                        while(arrangedProducts.size() < order.size())
                        {
                            arrangedProducts.add(order.get(i));
                            ++i;
                        }
                        order = new ArrayList<>(arrangedProducts);
                        ArrayList<String> arrangedOfferIds = new ArrayList<>(offerIds.subList(fromIndex, toIndex));
                        i = 0;
                        while(arrangedOfferIds.size() < offerIds.size())
                        {
                            arrangedOfferIds.add(offerIds.get(i));
                            ++i;
                        }
                        offerIds = new ArrayList<>(arrangedOfferIds);
                        currentSelectedPosition = maxSizes - 2;
                    }

                    // Each bound chip stores its holder, product id and offer id as view tags. The
                    // click handlers below read these tags back instead of capturing the values.
                    holder.tvSizeVariant1.setVisibility(View.VISIBLE);
                    holder.tvSizeVariant1.setText(sizes.get(0));
                    holder.tvSizeVariant1.setBackgroundResource(currentSelectedPosition == 0 ?
                            R.drawable.fashion_listing_border_selected : R.drawable.border_not_selected);
                    holder.tvSizeVariant1.setTag(R.id.fashionListingSizeVariantHolderTag, holder);
                    holder.tvSizeVariant1.setTag(R.id.fashionListingSizeVariantProductIdTag, order.get(0));
                    holder.tvSizeVariant1.setTag(R.id.fashionListingSizeVariantOfferIdTag, offerIds.get(0));
                    if (sizes.size() > 1)
                    {
                        holder.tvSizeVariant2.setVisibility(View.VISIBLE);
                        holder.tvSizeVariant2.setText(sizes.get(1));
                        holder.tvSizeVariant2.setBackgroundResource(currentSelectedPosition == 1 ?
                                R.drawable.fashion_listing_border_selected : R.drawable.border_not_selected);
                        holder.tvSizeVariant2.setTag(R.id.fashionListingSizeVariantHolderTag, holder);
                        holder.tvSizeVariant2.setTag(R.id.fashionListingSizeVariantProductIdTag, order.get(1));
                        holder.tvSizeVariant2.setTag(R.id.fashionListingSizeVariantOfferIdTag, offerIds.get(1));
                    }
                    // In GRID the third chip shows a real size only when there are exactly three.
                    // With more sizes it reads "more" and its id tags are null. Example: 3 sizes
                    // give [S][M][L], while 5 sizes give [S][M][more].
                    if (getType().equals(GenericRecyclerView.GRID))
                    {
                        if (sizes.size() >= 3)
                        {
                            holder.tvSizeVariant3.setVisibility(View.VISIBLE);
                            holder.tvSizeVariant3.setBackgroundResource(currentSelectedPosition == 2 ?
                                    R.drawable.fashion_listing_border_selected : R.drawable.border_not_selected);
                            holder.tvSizeVariant3.setText(context.getString(R.string.more));
                            holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantHolderTag, holder);
                            holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantProductIdTag, null);
                            holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantOfferIdTag, null);
                            if (sizes.size() == 3)
                            {
                                holder.tvSizeVariant3.setText(sizes.get(2));
                                holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantProductIdTag, order.get(2));
                                holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantOfferIdTag, offerIds.get(2));
                            }
                        }
                    }
                    else if (getType().equals(GenericRecyclerView.LIST))
                    {
                        // LIST shows a real third size whenever there are more than two. Its
                        // fourth chip follows the same more-or-size rule that GRID applies to the
                        // third.
                        if (sizes.size() > 2)
                        {
                            holder.tvSizeVariant3.setVisibility(View.VISIBLE);
                            holder.tvSizeVariant3.setText(sizes.get(2));
                            holder.tvSizeVariant3.setBackgroundResource(currentSelectedPosition == 2 ?
                                    R.drawable.fashion_listing_border_selected : R.drawable.border_not_selected);
                            holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantHolderTag, holder);
                            holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantProductIdTag, order.get(2));
                            holder.tvSizeVariant3.setTag(R.id.fashionListingSizeVariantOfferIdTag, offerIds.get(2));
                        }
                        if (sizes.size() >= 4)
                        {
                            holder.tvSizeVariant4.setVisibility(View.VISIBLE);
                            holder.tvSizeVariant4.setBackgroundResource(currentSelectedPosition == 3 ?
                                    R.drawable.fashion_listing_border_selected : R.drawable.border_not_selected);
                            holder.tvSizeVariant4.setText(context.getString(R.string.more));
                            holder.tvSizeVariant4.setTag(R.id.fashionListingSizeVariantHolderTag, holder);
                            holder.tvSizeVariant4.setTag(R.id.fashionListingSizeVariantProductIdTag, null);
                            holder.tvSizeVariant4.setTag(R.id.fashionListingSizeVariantOfferIdTag, null);
                            if (sizes.size() == 4)
                            {
                                holder.tvSizeVariant4.setText(sizes.get(3));
                                holder.tvSizeVariant4.setTag(R.id.fashionListingSizeVariantProductIdTag, order.get(3));
                                holder.tvSizeVariant4.setTag(R.id.fashionListingSizeVariantOfferIdTag, offerIds.get(3));
                            }
                        }
                    }
                }
            }

            // The chip listeners are set again on every bind because each one captures this bind's
            // position and product.
            final Product finalProduct = product;
            holder.tvSizeVariant1.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        FashionProductListingView.ListingViewHolder taggedHolder = (FashionProductListingView.ListingViewHolder)v.getTag(R.id.fashionListingSizeVariantHolderTag);
                        // The tapped chip is highlighted at once, before the callback runs.
                        setSelectedSizeVariant(taggedHolder, 0);
                        // Subtracting one for the header gives the index in the header-free list.
                        // Example: adapter position 4 becomes product index 3.
                        int productPosition = position - 1;
                        ArrayList<Product> products = getListProduct();

                        if (v.getTag(R.id.fashionListingSizeVariantProductIdTag) != null)
                        {
                            String idProduct = (String)v.getTag(R.id.fashionListingSizeVariantProductIdTag);
                            // The Product at that index is the same object as in the view's list,
                            // so these setters change the listing's own entry. setUseVipCachedData
                            // is true only when the chosen chip is the bound product itself.
                            products.get(productPosition).setUseVipCachedData(idProduct.equals(finalProduct.getIdItem()));
                            VariationProducts variationProduct = new VariationProducts();
                            variationProduct.setProduct_id(idProduct);
                            variationProduct.setOffer_id((String)v
                                    .getTag(R.id.fashionListingSizeVariantOfferIdTag));
                            products.get(productPosition).setVariationProduct(variationProduct);
                        }
                        // When the list starts with a header, products.get(productPosition) is
                        // finalProduct itself, so the product passed here already carries the
                        // chosen variation.
                        onItemClickListener.onProductClick(taggedHolder.llParent, products, finalProduct,
                                productPosition);
                    }
                }
            });

            holder.tvSizeVariant2.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        FashionProductListingView.ListingViewHolder taggedHolder = (FashionProductListingView.ListingViewHolder) v.getTag(R.id.fashionListingSizeVariantHolderTag);
                        // Same steps as the first chip, for slot 1.
                        setSelectedSizeVariant(taggedHolder, 1);
                        int productPosition = position - 1;
                        ArrayList<Product> products = getListProduct();
                        if (v.getTag(R.id.fashionListingSizeVariantProductIdTag) != null)
                        {
                            String idProduct = (String)v.getTag(R.id.fashionListingSizeVariantProductIdTag);
                            products.get(productPosition).setUseVipCachedData(idProduct.equals(finalProduct.getIdItem()));
                            VariationProducts variationProduct = new VariationProducts();
                            variationProduct.setProduct_id(idProduct);
                            variationProduct.setOffer_id((String)v
                                    .getTag(R.id.fashionListingSizeVariantOfferIdTag));
                            products.get(productPosition).setVariationProduct(variationProduct);
                        }
                        onItemClickListener.onProductClick(taggedHolder.llParent, products, finalProduct,
                                productPosition);
                    }
                }
            });

            holder.tvSizeVariant3.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        FashionProductListingView.ListingViewHolder taggedHolder = (FashionProductListingView.ListingViewHolder) v.getTag(R.id.fashionListingSizeVariantHolderTag);
                        // A null product-id tag, as on the GRID "more" chip, skips the variation
                        // setters. The tap then only highlights the chip and opens the product.
                        setSelectedSizeVariant(taggedHolder, 2);
                        int productPosition = position - 1;
                        ArrayList<Product> products = getListProduct();
                        if (v.getTag(R.id.fashionListingSizeVariantProductIdTag) != null)
                        {
                            String idProduct = (String) v.getTag(R.id.fashionListingSizeVariantProductIdTag);
                            products.get(productPosition).setUseVipCachedData(idProduct.equals(finalProduct.getIdItem()));
                            VariationProducts variationProduct = new VariationProducts();
                            variationProduct.setProduct_id(idProduct);
                            variationProduct.setOffer_id((String) v.getTag(R.id.fashionListingSizeVariantOfferIdTag));
                            products.get(productPosition).setVariationProduct(variationProduct);
                        }

                        onItemClickListener.onProductClick(taggedHolder.llParent, products, finalProduct, productPosition);
                    }
                }
            });

            // The fourth chip gets a listener only in LIST, the only mode that binds it.
            if (getType().equals(GenericRecyclerView.LIST))
            {
                holder.tvSizeVariant4.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onItemClickListener != null)
                        {
                            FashionProductListingView.ListingViewHolder taggedHolder = (FashionProductListingView.ListingViewHolder) v.getTag(R.id.fashionListingSizeVariantHolderTag);
                            setSelectedSizeVariant(taggedHolder, 3);
                            int productPosition = position - 1;
                            ArrayList<Product> products = getListProduct();
                            if (v.getTag(R.id.fashionListingSizeVariantProductIdTag) != null)
                            {
                                String idProduct = (String)v.getTag(R.id.fashionListingSizeVariantProductIdTag);
                                products.get(productPosition).setUseVipCachedData(idProduct.equals(finalProduct.getIdItem()));
                                VariationProducts variationProduct = new VariationProducts();
                                variationProduct.setProduct_id(idProduct);
                                variationProduct.setOffer_id((String)v
                                        .getTag(R.id.fashionListingSizeVariantOfferIdTag));
                                products.get(productPosition).setVariationProduct(variationProduct);
                            }
                            onItemClickListener.onProductClick(taggedHolder.llParent, products, finalProduct,
                                    productPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Highlights one chip slot and resets the others. tvSizeVariant4 is touched only in LIST, so
     * in GRID case 3 resets the first three and highlights nothing. Values outside 0 to 3 change
     * nothing.
     */
    private void setSelectedSizeVariant(ListingViewHolder holder, int position)
    {
        switch (position)
        {
            case 0:
                holder.tvSizeVariant1.setBackgroundResource(R.drawable.fashion_listing_border_selected);
                holder.tvSizeVariant2.setBackgroundResource(R.drawable.border_not_selected);
                holder.tvSizeVariant3.setBackgroundResource(R.drawable.border_not_selected);
                if (getType().equals(GenericRecyclerView.LIST))
                {
                    holder.tvSizeVariant4.setBackgroundResource(R.drawable.border_not_selected);
                }
                break;
            case 1:
                holder.tvSizeVariant1.setBackgroundResource(R.drawable.border_not_selected);
                holder.tvSizeVariant2.setBackgroundResource(R.drawable.fashion_listing_border_selected);
                holder.tvSizeVariant3.setBackgroundResource(R.drawable.border_not_selected);
                if (getType().equals(GenericRecyclerView.LIST))
                {
                    holder.tvSizeVariant4.setBackgroundResource(R.drawable.border_not_selected);
                }
                break;
            case 2:
                holder.tvSizeVariant1.setBackgroundResource(R.drawable.border_not_selected);
                holder.tvSizeVariant2.setBackgroundResource(R.drawable.border_not_selected);
                holder.tvSizeVariant3.setBackgroundResource(R.drawable.fashion_listing_border_selected);
                if (getType().equals(GenericRecyclerView.LIST))
                {
                    holder.tvSizeVariant4.setBackgroundResource(R.drawable.border_not_selected);
                }
                break;
            case 3:
                holder.tvSizeVariant1.setBackgroundResource(R.drawable.border_not_selected);
                holder.tvSizeVariant2.setBackgroundResource(R.drawable.border_not_selected);
                holder.tvSizeVariant3.setBackgroundResource(R.drawable.border_not_selected);
                if (getType().equals(GenericRecyclerView.LIST))
                {
                    holder.tvSizeVariant4.setBackgroundResource(R.drawable.fashion_listing_border_selected);
                }
                break;
        }
    }
}
