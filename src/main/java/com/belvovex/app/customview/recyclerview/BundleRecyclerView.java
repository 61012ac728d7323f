/*
 * Shows a horizontal strip of purchase options: an optional single-item card for the current
 * product, followed by one card per bundle unit. setData stores the list and then either refreshes
 * the existing adapter or builds one through init. Whenever product is non-null it takes adapter
 * position 0, so every bundle index is the adapter position minus one. Each bind fills in the
 * title, a price with a half-size currency suffix, a discount label, an image, and the cart icon
 * that notifyBundle picks. Taps on a card or its cart icon go to handleBundleClick, which leaves
 * only the tapped option selected, redraws all cards and reports to the BundleClickListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.app.R;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.PromotionBundleUtils;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.Utility;

import java.util.List;

public class BundleRecyclerView extends GenericRecyclerView {
    public Context mContext;
    public BundleAdapter adapter;
    /**
     * Shared by the adapter, the click handlers and the image callback, and held by reference, so
     * later edits to the caller's list show on the next refresh; getItemCount needs it non-null.
     */
    public List<BundleUnits> bundleUnits;
    public BundleClickListener bundleClickListener;
    /**
     * When non-null, adds a leading single-item card and shifts every bundle one position to the
     * right.
     */
    public Product product;
    public String imageUrl;


    public BundleRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public BundleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BundleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Returns null until setData has been called.
     */
    @Override
    public List getData() {
        return bundleUnits;
    }

    @Override
    public void init() {
        adapter = new BundleAdapter();
        setAdapter(adapter);
        setLayoutManager();
    }

    /**
     * The first call has no adapter yet and builds one through init, and later calls only refresh
     * it; on the first call this order matters, because getItemCount reads bundleUnits as soon as
     * the adapter is attached.
     */
    @Override
    public void setData(List data) {
        bundleUnits = data;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            init();
        }
    }

    /**
     * The strip scrolls horizontally and is not reversed, so position 0 sits at the start edge.
     */
    public void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
    }

    public Product getProduct() {
        return product;
    }

    /**
     * Does not notify the adapter, so the new product or image shows only after the next setData
     * or rebind; imageUrl is used only for identical bundles when product is null.
     */
    public void setProduct(Product product,String imageUrl) {
        this.product = product;
        this.imageUrl = imageUrl;
    }

    public BundleClickListener getBundleClickListener() {
        return bundleClickListener;
    }

    public void setBundleClickListener(BundleClickListener bundleClickListener) {
        this.bundleClickListener = bundleClickListener;
    }

    public class BundleAdapter extends RecyclerView.Adapter {

        private BundleAdapter() {
        }

        @Override
        public int getItemCount() {
            // With a product and 3 bundles this gives 4 cards (the product card plus 3); without a
            // product it gives 3.
            return product != null ? bundleUnits.size() + 1 : bundleUnits.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.bundle_item, parent, false);
            return new BundleItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            if (viewHolder instanceof BundleItemViewHolder) {
                // Runs on every bind, before notifyBundle queries CartManager about this card's
                // id.
                CartManager.loadBundleList();
                CartManager.loadCartList();
                BundleItemViewHolder itemViewHolder = (BundleItemViewHolder) viewHolder;
                if (product != null && pos == 0) {
                    itemViewHolder.bundleTitle.setText(SQApplication.getSqApplicationContext().getString(R.string.single_item));
                    itemViewHolder.bundlePrice.setText(getPriceString(Utility.getDecimalFormat(mContext).format(product.getOffer_price())));
                    itemViewHolder.bundleCount.setVisibility(View.GONE);
                    // Takes the first large image, so the product needs at least one.
                    String productItemUrl = product.getLargeImages().get(0);
                    double msrp = product.getMsrp();
                     double discount = 0;
                        // A zero msrp gives a discount of 0, which also keeps the division below
                        // from running; for example msrp 200 and offer 150 give a discount of 50,
                        // and 50 * 100 / 200 = 25.
                        discount = msrp != 0 ? msrp - product.getOffer_price() : 0;
                        double percentage = discount!=0 ? (discount * 100 / msrp) : 0;
                        // Rounds to the nearest whole percent, so 33.4 shows as 33; an offer above
                        // msrp gives a negative value, which hides the label.
                        int percentageInt = (int) Math.round(percentage);
                        if (percentageInt > 0){
                            itemViewHolder.bundleDiscount.setVisibility(View.VISIBLE);
                            itemViewHolder.bundleDiscount.setText(mContext.getString(R.string.price_discount_off,String.valueOf(percentageInt)));
                        }else{
                            itemViewHolder.bundleDiscount.setVisibility(View.GONE);
                        }
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(BundleRecyclerView.this), productItemUrl, itemViewHolder.bundleItemIcon);
                    if (product.isSelected()) {
                        itemViewHolder.bundleItem.setBackgroundResource(R.drawable.bundle_selector);
                        notifyBundle(product.getOffer_id(), itemViewHolder, product.getCartState(), true);
                    } else {
                        itemViewHolder.bundleItem.setBackgroundResource(R.drawable.bundle_selector_default);
                        notifyBundle(product.getOffer_id(), itemViewHolder, product.getCartState(), false);
                    }
                } else {
                    // Maps the adapter position back to a list index, for example adapter position
                    // 2 with a product card is bundle 1.
                    int unitPosition = product != null ? pos - 1 : pos;
                    BundleUnits bundleUnit = bundleUnits.get(unitPosition);
                    itemViewHolder.bundleTitle.setText(bundleUnit.getTitle());
                    itemViewHolder.bundlePrice.setText(getPriceString(Utility.getDecimalFormat(mContext).format(bundleUnit.getPrice())));
                    itemViewHolder.bundleDiscount.setVisibility(View.GONE);
                    // Identical bundles show a percentage off, and any other bundle shows a
                    // formatted savings amount; either way the label ends up visible, which
                    // overrides the GONE set just above.
                    if(bundleUnit.isIdenticalBundle()) {
                        itemViewHolder.bundleDiscount.setVisibility(View.VISIBLE);
                        itemViewHolder.bundleDiscount.setText(mContext.getString(R.string.price_discount_off,bundleUnit.getDiscountPercent()));
                    }else{
                        itemViewHolder.bundleDiscount.setVisibility(View.VISIBLE);
                        itemViewHolder.bundleDiscount.setText(mContext.getString(R.string.save_formatter, bundleUnit.getDiscountFormatted()));
                    }
                    if(bundleUnit.isIdenticalBundle()) {
                        // Identical bundles reuse the product's first image, or imageUrl from
                        // setProduct when there is no product.
                        String productItemUrl = product != null ? product.getLargeImages().get(0) : imageUrl;
                        ImageUtil imageUtil = ImageUtil.getInstance();
                        imageUtil.loadImage(imageUtil.getRequestManager(BundleRecyclerView.this), productItemUrl, itemViewHolder.bundleItemIcon);
                    }else{
                        //get bundle image
                       Bitmap bitmap = bundleUnit.getNonIdentBundleImage();
                       if(bitmap!=null)
                           itemViewHolder.bundleItemIcon.setImageBitmap(bitmap);
                        else {
                           PromotionBundleUtils.downloadAndCreateBundleImage(BundleRecyclerView.this, bundleUnit,
                                   new PromotionBundleUtils.BundleImageCreationCallback() {
                                       @Override
                                       public void onImageCreationFinished(BundleUnits bundle) {
                                           // The callback can arrive after the list has been
                                           // replaced, so the bundle is located again with
                                           // indexOf; -1 means it is gone and no card is
                                           // refreshed, although the listener is still told the
                                           // image was built.
                                           if(bundleUnits!=null && getAdapter()!=null){
                                               int bundleIndex = bundleUnits.indexOf(bundle);
                                               if(bundleIndex > -1) {
                                                   // Adds one for the product card, for example bundle
                                                   // index 0 becomes adapter position 1.
                                                   int index = product != null ? (bundleIndex + 1) : bundleIndex;
                                                   getAdapter().notifyItemChanged(index);
                                               }
                                               if(getBundleClickListener()!=null)
                                                   getBundleClickListener().onBundleImageSucceed(bundle);
                                           }
                                       }
                                   });
                       }
                    }
                    if (bundleUnit.isSelected()) {
                        itemViewHolder.bundleItem.setBackgroundResource(R.drawable.bundle_selector);
                        notifyBundle(bundleUnit.getIdBundle(), itemViewHolder, bundleUnit.getBundleState(), true);
                    } else {
                        itemViewHolder.bundleItem.setBackgroundResource(R.drawable.bundle_selector_default);
                        notifyBundle(bundleUnit.getIdBundle(), itemViewHolder, bundleUnit.getBundleState(), false);
                    }
                    // Only identical bundles that have units show a count badge, taken from the
                    // first unit's quantity; a quantity of 3 shows the bundle_circle string
                    // followed by 3.
                    if(bundleUnit.isIdenticalBundle() && bundleUnit.getUnits()!=null) {
                        List<CartUnits> bundleCartUnits = bundleUnit.getUnits();
                        CartUnits cartUnit = bundleCartUnits.get(0);
                        int number = cartUnit.getQty();
                        itemViewHolder.bundleCount.setVisibility(View.VISIBLE);
                        itemViewHolder.bundleCount.setText(SQApplication.getSqApplicationContext().getString(R.string.bundle_circle) + ( number));
                    }else{
                        itemViewHolder.bundleCount.setVisibility(View.GONE);
                    }
                }
                // Both handlers use the position captured at bind time; the card tap reports a
                // selection, while the cart icon reports an add or remove.
                itemViewHolder.bundleItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBundleClick(pos, false);
                    }
                });
                itemViewHolder.addToCart.setOnClickListener(new View.OnClickListener() {
                    public BundleUnits bundle = null;
                    @Override
                    public void onClick(View v) {
                        handleBundleClick(pos, true);
                    }
                });
            }
        }

    }

    /**
     * For the product card bundleUnit stays null, and product is null in the listener calls when
     * no product card exists; pos is always the adapter position, not the list index.
     */
    private void handleBundleClick(int pos, boolean showToast) {
        BundleUnits bundleUnit = null;
        if (product != null) {
            if(pos == 0) {
                product.setSelected(true);
            }else {
                product.setSelected(false);
                bundleUnits.get(pos - 1).setSelected(true);
                bundleUnit = bundleUnits.get(pos - 1);
            }
            // A tap on the product card passes -1, which matches no index, so every bundle is
            // deselected; a tap at adapter position 3 keeps list index 2.
            deSelectOthers(pos - 1);
            // A full refresh is needed because deselection can change the background and cart icon
            // of any card, not only the tapped one.
            getAdapter().notifyDataSetChanged();
            if (getBundleClickListener() != null) {
                if(showToast)
                    getBundleClickListener().onAddRemoveToCart(pos, bundleUnit, product);
                else
                    getBundleClickListener().onBundleClick(pos, bundleUnit, product);
            }
        } else {
            bundleUnits.get(pos).setSelected(true);
            BundleUnits bundle = null;
            bundle = bundleUnits.get(pos);
            deSelectOthers(pos);
            getAdapter().notifyDataSetChanged();
            if (getBundleClickListener() != null) {
                if(showToast)
                    getBundleClickListener().onAddRemoveToCart(pos, bundle, null);
                else
                    getBundleClickListener().onBundleClick(pos, bundle, null);
            }
        }

    }

    /**
     * Clears every bundle except index i, but does not select i; the caller sets that one itself.
     */
    private void deSelectOthers(int i) {
        for (int counter = 0; counter < bundleUnits.size(); counter++) {
            BundleUnits bundleUnit = bundleUnits.get(counter);
            if (i != counter) {
                bundleUnit.setSelected(false);
            }
        }
    }

    /**
     * For example "12.50" becomes "12.50 " followed by the currency symbol, and the span starts at
     * the price length so the space and the symbol render at half size.
     */
    private SpannableStringBuilder getPriceString(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String CURRENCY_CHAR = Utility.getCurrency(mContext);
        builder.append(price)
                .append(" ")
                .append(CURRENCY_CHAR);
        // Flag 0 is passed as the span flags.
        builder.setSpan(new RelativeSizeSpan(0.5f), price.length(), builder.length(), 0);
        return builder;
    }

    public static class BundleItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView bundleItemIcon;
        public TextView bundleTitle, bundlePrice, bundleCount, bundleDiscount;
        public RelativeLayout bundleItem;
        public ImageView addToCart;

        public BundleItemViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            bundleItemIcon = (ImageView) itemView.findViewById(R.id.imgv_bundle_item);
            bundleTitle = (TextView) itemView.findViewById(R.id.txt_bundleTitle);
            bundlePrice = (TextView) itemView.findViewById(R.id.txt_bundlePrice);
            bundleDiscount = (TextView) itemView.findViewById(R.id.txt_bundleDiscount);
            bundleItem = (RelativeLayout) itemView.findViewById(R.id.rlv_bundle_item);
            addToCart = (ImageView) itemView.findViewById(R.id.image_bundle_add_cart);
            bundleCount = (TextView) itemView.findViewById(R.id.bundle_count);
        }
    }

    /**
     * idBundle is read only in the default branch; state 1 always shows the group icon, whether or
     * not the card is selected.
     */
    public void notifyBundle(String idBundle, BundleItemViewHolder viewHolder, byte state, boolean isSelected) {
            switch (state) {
                case 1:
                    viewHolder.addToCart.setImageResource(R.drawable.group);
                    viewHolder.addToCart.setVisibility(View.VISIBLE);
                    break;
                // State 2 shows the blue cart icon only on the selected card and hides it on every
                // other card.
                case 2:
                    if (isSelected) {
                        viewHolder.addToCart.setVisibility(View.VISIBLE);
                        viewHolder.addToCart.setImageResource(R.drawable.ic_bundle_blue_cart);
                    } else {
                        viewHolder.addToCart.setVisibility(View.GONE);
                    }
                    break;
                // For any other state, a bundle or cart entry for this id shows the group icon
                // whether or not the card is selected; without one, only the selected card shows
                // the blue cart icon.
                default:
                    if (isSelected) {
                        viewHolder.addToCart.setVisibility(View.VISIBLE);
                        if (CartManager.getInstance().getBundle(idBundle) || CartManager.getInstance().getCart(idBundle))
                            viewHolder.addToCart.setImageResource(R.drawable.group);
                        else
                            viewHolder.addToCart.setImageResource(R.drawable.ic_bundle_blue_cart);
                    } else {
                        if (CartManager.getInstance().getBundle(idBundle) || CartManager.getInstance().getCart(idBundle)) {
                            viewHolder.addToCart.setImageResource(R.drawable.group);
                            viewHolder.addToCart.setVisibility(View.VISIBLE);
                        } else
                            viewHolder.addToCart.setVisibility(View.GONE);
                    }
                    break;
            }
    }

    /**
     * pos is the adapter position; bundle is null for the product card and product is null when no
     * product card is shown.
     */
    public interface BundleClickListener {
        void onBundleClick(int pos, BundleUnits bundle, Product product);
        void onAddRemoveToCart(int pos, BundleUnits bundle, Product product);
        void onBundleImageSucceed(BundleUnits bundleUnits);
    }
}
