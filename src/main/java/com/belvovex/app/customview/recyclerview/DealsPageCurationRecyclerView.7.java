package com.belvovex.app.customview.recyclerview;


import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.customview.numberpickerview.QuantityChangeListener;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;

//Recycler view for deals and curation screens, shows products as list or grid units.
public class DealsPageCurationRecyclerView extends RecyclerView {
    /**
     * This subclass adds nothing, but its type is what marks a card as "Grid" in click tracking.
     */
    public static class UnitGridViewHolder extends UnitViewHolder {
        public UnitGridViewHolder(View itemView, int position) {
            super(itemView, position);
        }
    }

    public interface OnProductListener {

        void onProductClick(Product product, int position, CurationCampaignData curationCampaignData, String sectionType, String pageName);

        void onBuyClick(Product product, int position, CurationCampaignData curationCampaignData);

        void onBundleOfferClick(Product product, int position, CurationCampaignData curationCampaignData);

        /**
         * The new and previous quantities are both null when the call comes from the add to cart
         * button rather than the number picker.
         */
        void onCartClick(Product product, int position, Integer productNewQuantity, Integer previousQuantity);

        void onWishListClick(Product product, int position);
    }

    public boolean isSrpAgsBadgeOnApptimize;
    public boolean isSrpFbsBadgeOnApptimize;
    public Context context;
    public boolean isBundleShowOffersActiveOnApptimize;
    public OnProductListener onProductListener;
    public String pageName;
    public String typeOfPage;
    public CurationCampaignData curationCampaignData;
    public String title;
    public String screenName;
    public String pageType;
    public String subType;

    public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        //Index of first grid product
        public Integer firstGridProductIndex;
        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;
        /**
         * These field initializers run when the adapter is constructed, so the outer context must
         * already be set by then.
         */
        public int eightDpInPixels = Utility.convertDpToPixels(context, 8);
        public int fourDpInPixels = Utility.convertDpToPixels(context, 4);

        /**
         * Binds a product row for either the list or grid unit section. It does nothing when there
         * are no rows.
         */
        private void viewUnitSection(RecyclerView.ViewHolder viewHolder,
                                     final int position, final DealCurationSectionType sectionType) {
            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) return;
            // Rows bound here must carry a Product as their data object, or this cast fails.
            final Product curationProduct = (Product) dealCurationBaseRows.get(position).getDataObject();
            final CurationCampaignData curationCampaignData = dealCurationBaseRows.get(position).getCurationCampaignData();
            final UnitViewHolder holder = (UnitViewHolder) viewHolder;
            // Holders are recycled, so the bound position is stored again on every bind.
            holder.position = position;

            if (sectionType == DealCurationSectionType.UNIT_GRID_SECTION) {
                // The first grid index is only computed while it is null and is then reused for
                // every later bind of this adapter.
                if (firstGridProductIndex == null) {
                    firstGridProductIndex = getFirstGridProductIndex(dealCurationBaseRows);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Grid cards alternate between left and right columns, counted from the first grid
                // row so that list rows above the grid do not shift the parity. For example, with
                // the first grid product at index 3, positions 3 and 5 get an 8dp left margin and
                // positions 4 and 6 get an 8dp right margin. Two 4dp inner margins add up to the
                // same 8dp as the outer edges.
                if ((position - firstGridProductIndex) % 2 == 0) {
                    layoutParams.setMargins(eightDpInPixels, fourDpInPixels, fourDpInPixels, fourDpInPixels);
                    holder.cvCard.setLayoutParams(layoutParams);
                } else {
                    layoutParams.setMargins(fourDpInPixels, fourDpInPixels, eightDpInPixels, fourDpInPixels);
                    holder.cvCard.setLayoutParams(layoutParams);
                }
            }
            // The large coupon style is used only for grid cards.
            final boolean displayLargeCardThemeCoupon = sectionType == DealCurationSectionType.UNIT_GRID_SECTION;
            AppUtil.getInstance().setCouponView(context, curationProduct.getCoupon(), holder.couponCodeLL, holder.couponTextLL, holder.coupon_code_tv, holder.coupon_discount_tv, displayLargeCardThemeCoupon);
            // Only the visibility depends on the campaign flag. The progress value and sold text
            // are still filled in while hidden.
            if (curationCampaignData != null && curationCampaignData.isShowSoldProgressbar()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.soldOutTextView.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.soldOutTextView.setVisibility(View.GONE);
            }
            int soldPercentage = curationProduct.getSoldPercentage();
            holder.progressBar.setProgress(soldPercentage);
            holder.soldOutTextView.setText(
                    soldPercentage + "% " + context.getString(com.belvovex.app.R.string.sold_text)
            );
            holder.itemHeader.setText(curationProduct.getLabel());
            ImageUtil imageUtil = ImageUtil.getInstance();
            // The product must have at least one large image, because the first one is always
            // loaded.
            imageUtil.loadImage(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationProduct.getLargeImages().get(0),
                    holder.itemImage);
            if (TextUtils.isEmpty(curationProduct.getBadge())) {
                holder.badgeImage.setVisibility(GONE);
            } else {
                imageUtil.loadImage(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationProduct.getBadge(),
                        holder.badgeImage);
                holder.badgeImage.setVisibility(VISIBLE);
            }
            QuantityChangeListener quantityListener = new QuantityChangeListener() {

                @Override
                public void onIncreaseQuantityClick(Integer quantity, View caller) {
                    String maxQuantityErrorMsg = context.getString(com.belvovex.app.R.string.max_quantity_message);
                    if (quantity > curationProduct.getAvailableQuantity()) {
                        // If the quantity goes past the available stock, the picker is stepped
                        // back by one and no cart callback fires. For example, with 5 available, a
                        // tap to 6 resets the picker to 5 and shows the error.
                        holder.numberPickerView.setQuantity(quantity - 1);
                        showErrorDialog(context, ApiManagerUtils.removeHtmlChars(maxQuantityErrorMsg));
                    } else {
                        // The old quantity is read before it is overwritten, so the listener gets
                        // both the previous and the new value.
                        Integer currentQuantity = curationProduct.getQuantity();
                        curationProduct.setQuantity(quantity);
                        if (onProductListener != null) {
                            onProductListener.onCartClick(curationProduct, position, quantity, currentQuantity);
                        }
                    }
                }

                @Override
                public void onDecreaseQuantityClick(Integer quantity, View caller) {
                    Integer currentQuantity = curationProduct.getQuantity();
                    curationProduct.setQuantity(quantity);
                    if (onProductListener != null) {
                        onProductListener.onCartClick(curationProduct, position, quantity, currentQuantity);
                    }
                }

            };
            holder.numberPickerView.setQuantityChangeListener(quantityListener);
            switch (curationProduct.getWishListState()) {
                case 1:
                    holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.ic_wishlist);
                    break;
                case 2:
                    holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.red_heart);
                    break;
                case 3:
                    holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.ic_wishlist_outline);
                    break;
                default:
                    // An unknown wishlist state falls back to the cached wishlist. The item id
                    // must be a decimal number after trimming, or parseLong throws
                    // NumberFormatException.
                    if (WishListManager.getInstance().getCachedItem(Long.parseLong(curationProduct.getIdItem().trim())) != null) {
                        holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.red_heart);
                    } else {
                        holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.ic_wishlist_outline);
                    }
            }
            BundleUnits bundleUnits = curationProduct.getBundleUnits();
            // This bundle cart icon is used only when the product has a bundle, its id is not "0"
            // and bundle offers are switched on. State 1 shows the in-cart icon, 2 the empty-cart
            // icon, and 3 dims the icon to alpha 100 and disables it. Any other state asks
            // CartManager whether the bundle is already in the cart.
            if (isBundleAvailableInProduct(curationProduct) && !"0".equalsIgnoreCase(bundleUnits.getIdBundle())
                    && isBundleShowOffersActiveOnApptimize) {
                switch (bundleUnits.getBundleState()) {
                    case 1:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    case 3:
                        setImageAlpha(100, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(false);
                        break;
                    case 2:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    default:
                        setImageAlpha(255, holder.actionImageAddToCart);
                        if (CartManager.getInstance().getBundle(bundleUnits.getIdBundle())) {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        } else {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        }
                }
            } else if (isBogo(curationCampaignData) || isVirtualBundle(curationCampaignData)) {
                byte cartState = curationProduct.getCartState();
                switch (cartState) {
                    case 1:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    case 3:
                        setImageAlpha(100, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(false);
                        break;
                    case 2:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    default:
                        setImageAlpha(255, holder.actionImageAddToCart);
                        if (CartManager.getInstance().getCart(curationProduct.getOffer_id())) {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        } else {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        }
                }
            } else {
                // Plain products use the number picker. Cart state 3 shows its progress indicator
                // instead of a quantity.
                if (curationProduct.getCartState() != 3) {
                    holder.numberPickerView.setQuantity(curationProduct.getQuantity());
                    holder.numberPickerView.hideQuantityProgress();
                } else {
                    holder.numberPickerView.showQuantityProgress();
                }
            }
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductListener != null) {
                        // Grid and list are told apart only by the holder's class.
                        String gridListViewType = (viewHolder instanceof UnitGridViewHolder) ? "Grid" : "List";

                        String campaignTitle = curationCampaignData != null ? curationCampaignData.getTitle() : "";
                        GtmTrack gtmTrack;
                        // The tracking label includes the title only when one is set, for example
                        // "Android | Deals | Daily | Curation | Grid" without a title.
                        if (TextUtils.isEmpty(title)) {
                            gtmTrack = new GtmTrack(
                                    "Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + gridListViewType,
                                    campaignTitle, "Curation", position, pageType, subType, "", gridListViewType, "", curationProduct, screenName);
                        } else {
                            gtmTrack = new GtmTrack(
                                    "Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + title + " | " + gridListViewType,
                                    campaignTitle, "Curation", position, pageType, subType, title, gridListViewType, "", curationProduct, screenName);
                        }
                        GTMUtils.getInstance().trackProductClick(context, gtmTrack, pageName);
                        // The reported position is looked up from the item id, not taken from the
                        // bound adapter position.
                        onProductListener.onProductClick(curationProduct, getPositionOfProduct(curationProduct.getIdItem()),
                                curationCampaignData, typeOfPage,pageName);
                    }
                }
            };
            holder.itemParent.setOnClickListener(onClickListener);
            // A product counts as purchasable only with a non-zero offer price and a non-empty
            // offer id. Otherwise the sold-out view replaces the prices and cart controls.
            if ((curationProduct.getOffer_price() != 0.0f) && (!TextUtils.isEmpty(curationProduct.getOffer_id()))) {
                holder.txtSoldOutView.setVisibility(GONE);
                holder.itemPrice.setVisibility(VISIBLE);
                holder.itemCutoffPrice.setVisibility(VISIBLE);
                holder.cartLayout.setVisibility(VISIBLE);
            } else {
                holder.txtSoldOutView.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the price rows' height, so cards stay the same
                // size.
                holder.itemPrice.setVisibility(INVISIBLE);
                holder.itemCutoffPrice.setVisibility(INVISIBLE);
                holder.cartLayout.setVisibility(GONE);
            }
            // The discount must be an integer string, and an empty value counts as 0. Only values
            // from 1 to 99 are shown, so "25" shows 25 while "0" and "100" are hidden.
            long discountValue = TextUtils.isEmpty(curationProduct.getDiscount()) ? 0 : Long.parseLong(curationProduct.getDiscount());
            boolean showDiscount = (discountValue > 0 && discountValue < 100);
            holder.itemPrice.setText(curationProduct.getOffer_price_formatted());
            holder.itemPrice.setTextColor(context.getResources().getColor(com.belvovex.app.R.color.color_souq_theme_blue));
            holder.itemCutoffPrice.setText(curationProduct.getMsrp_formatted());
            holder.itemCutoffPrice.setPaintFlags(holder.itemCutoffPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            boolean bundleDiscountAvailable = curationProduct.getBundleUnits() != null && (curationProduct.getBundleUnits().isBuyOneGetOne(true) || curationProduct.getBundleUnits().isBuyTwoGetOne(true) || curationProduct.getBundleUnits().isNonIdenticalBundle());
            // Virtual-bundle campaigns and BOGO, buy-two-get-one or non-identical bundles never
            // show the percentage. The strike-through price is hidden along with it, which
            // overrides the visibility set above.
            if (showDiscount && (!(isVirtualBundle(curationCampaignData) || bundleDiscountAvailable))) {
                holder.itemDiscount.setVisibility(View.VISIBLE);
                holder.itemDiscount.setText(context.getString(com.belvovex.app.R.string.price_discount_off, String.valueOf(discountValue)));
                holder.itemCutoffPrice.setVisibility(View.VISIBLE);
            } else {
                holder.itemDiscount.setVisibility(INVISIBLE);
                holder.itemCutoffPrice.setVisibility(INVISIBLE);
            }
            showCBTPrice(holder.shippingCountryPrice, curationProduct.getOffer_price(), holder.itemPrice);

            //Over write click listener for wishlist.
            holder.addToWishListRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductListener != null)
                        onProductListener.onWishListClick(curationProduct, position);
                }
            });
            //Over write click listener for add to cart.
            holder.addToCartRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductListener != null)
                        onProductListener.onCartClick(curationProduct, position, null, null);
                }
            });

            //Over write click listener for buy now.
            if ((isBundleAvailableInProduct(curationProduct) && isBundleShowOffersActiveOnApptimize && curationProduct.getBundleUnits() != null && !curationProduct.getBundleUnits().isBuyOneGetOne(true)) ||
                    (curationProduct.getBundleUnits() != null && curationProduct.getBundleUnits().isBuyOneGetOne(true) && curationProduct.getBundleUnits().getBundlesCount() > 1)) {
                holder.addToCartRelativeLayout.setVisibility(INVISIBLE);
                holder.actionBuyNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onProductListener != null)
                            onProductListener.onBundleOfferClick(curationProduct, getPositionOfProduct(curationProduct.getIdItem()), curationCampaignData);
                    }
                });
            } else {
                holder.addToCartRelativeLayout.setVisibility(VISIBLE);
                holder.actionBuyNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onProductListener != null)
                            onProductListener.onBuyClick(curationProduct, getPositionOfProduct(curationProduct.getIdItem()), curationCampaignData);
                    }
                });
            }

            //setup selling point with bullet for UnitList
            if (sectionType == DealCurationSectionType.UNIT_LIST_SECTION
                    && curationCampaignData != null && curationCampaignData.isShowSellingPoints()) {
                ArrayList<String> sellingPoints = curationProduct.getSellingPoints();
                if (sellingPoints != null && !sellingPoints.isEmpty()) {
                    StringBuilder outputBuilder = new StringBuilder("");
                    for (String point : sellingPoints) {
                        // Each point gets a bullet and is followed by five spaces, trailing spaces
                        // included, so the points read as one line.
                        outputBuilder.append("\u2022" + " " + point + "     ");
                    }
                    holder.sellingPoints.setText(outputBuilder);
                    holder.sellingPoints.setVisibility(VISIBLE);
                } else {
                    holder.sellingPoints.setVisibility(GONE);
                }

                //No selling point is supported for grid section
            } else if (sectionType == DealCurationSectionType.UNIT_GRID_SECTION) {
                holder.sellingPoints.setVisibility(View.GONE);
            }
            //setup Buy now button
            viewBuyButton(curationProduct, curationCampaignData, holder.actionBuyNow, holder.addToCartRelativeLayout,
                    holder.numberPickerView, holder.itemPrice, holder.itemCutoffPrice, showDiscount);
            //setup rating bar
            viewRatingBar(holder.productRatingView, holder.ratingRelativeLayout, holder.ratingCountTextView, curationProduct, sectionType);
            //setup bundle text
            if (isBundleAvailableInProduct(curationProduct)) {
                holder.bundleText.setVisibility(View.VISIBLE);
                // The HTML bundle title is preferred, with the plain label used when it is empty.
                String bundleText = bundleUnits.getTitleHtml();
                if (TextUtils.isEmpty(bundleText)) {
                    bundleText = bundleUnits.getLabel();
                }
                holder.bundleText.setText(Html.fromHtml(bundleText));
            } else {
                // Dont increase the height of list item but increase the height of grid item
                int visibility = sectionType == DealCurationSectionType.UNIT_GRID_SECTION ? View.INVISIBLE : View.GONE;
                holder.bundleText.setVisibility(visibility);
            }
            // handle free shipping message
            handleFreeShipping(holder, curationProduct, sectionType);
            //Update waffar message
            AppUtil.getInstance().populateWaffarInlineGlobalListItem(holder.tvWaffarPromoInlineCuration, curationProduct.getWaffar(),
                    sectionType == DealCurationSectionType.UNIT_LIST_SECTION);
            // The AGS badge takes priority over the FBS badge. AGS is a remote image that is shown
            // only after it loads and is hidden if the load fails. FBS is a bundled drawable.
            if (isSrpAgsBadgeOnApptimize || isSrpFbsBadgeOnApptimize) {
                if (isSrpAgsBadgeOnApptimize && curationProduct.isAgs()) {
                    // The badge is aligned to the start side of the text: left in English, right
                    // otherwise.
                    ImageView.ScaleType scaleType = AppUtil.isAppLangEnglish() ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
                    holder.agsBadeImageView.setScaleType(scaleType);
                    imageUtil.loadImageWithCallBack(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            curationProduct.getSellerBadge(), holder.agsBadeImageView, new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    hideProductElementView(holder.agsBadeImageView, sectionType);
                                    // Returning false leaves the failure to Glide's normal
                                    // handling of the target after the view has been hidden.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    holder.agsBadeImageView.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                } else if (isSrpFbsBadgeOnApptimize && curationProduct.isFbs()) {
                    ImageView.ScaleType scaleType = AppUtil.isAppLangEnglish() ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
                    holder.agsBadeImageView.setScaleType(scaleType);
                    holder.agsBadeImageView.setVisibility(View.VISIBLE);
                    // Any pending Glide request on this recycled view is cleared before the local
                    // drawable is set. Otherwise an AGS badge load started for an earlier product
                    // could finish later and replace the FBS icon.
                    Glide.with(DealsPageCurationRecyclerView.this).clear(holder.agsBadeImageView);
                    holder.agsBadeImageView.setImageResource(com.belvovex.app.R.drawable.ic_fulfilled_souq);
                } else {
                    hideProductElementView(holder.agsBadeImageView, getUnitViewMode());
                }
            } else {
                holder.agsBadeImageView.setVisibility(View.GONE);
            }
            int availableQuantity = curationProduct.getAvailableQuantity();
            // The stock count is shown only for 1 to 9 units. INVISIBLE keeps its space when
            // hidden.
            if (availableQuantity > 0 && availableQuantity < 10) {
                String quantity = String.valueOf(curationProduct.getAvailableQuantity());
                holder.inStockTextView.setText(quantity + " " + context.getString(com.belvovex.app.R.string.deal_in_stock));
                holder.inStockTextView.setVisibility(View.VISIBLE);
            } else {
                holder.inStockTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
