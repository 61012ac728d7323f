/*
 * Shows the cart as one scrolling list: a run of order-level payment promotion cards, then
 * bundle-level promotion cards, then one row per cart entry. The adapter works out each position's
 * row type on the fly from promotion counts that are recomputed on every call from the
 * CartPromotions singleton and the price totals stored on this view. Callers set the totals,
 * flags, bundle map and listener, then call setData, which builds a new adapter. Quantity and
 * checkbox taps change the shared data list through CartManager, then report the unit price or the
 * new selection to the CartItemListener, which must be set before the user taps.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.freeshipping.FreeShippingOnPromotion;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.customview.SimpleSpanBuilder;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * {@link GenericRecyclerView} implementation for showing cart
 */

public class CartRecyclerView extends GenericRecyclerView {
    /**
     * Static, so one value covers every instance. When true, rows show a selection checkbox and
     * the row tap handler is removed.
     */
    public static boolean showCheckbox;
    public Context context;
    /**
     * Cart rows in adapter order. The adapter casts every entry to Cart, so only Cart objects
     * belong here. Row positions in the list are offset by the number of promotion cards above
     * them.
     */
    public List dataList;
    /**
     * Replaced with a new instance each time init runs.
     */
    public CartAdapter adapter;
    public CartItemListener onCartItemClick;
    /**
     * Compared with each bundle-level promotion's discount total when binding, using >=, to decide
     * whether its card gets filled.
     */
    public double grandTotal;
    public CartDbModule cartDbModule;
    public HashMap<String, Bundles> mapBundle;
    /**
     * Threshold for order-level promotions: a promotion counts and is shown only when this value
     * is strictly greater than its discount total.
     */
    public double totalPriceWithItemPromo = 0;
    /**
     * Passed as the subtotal when an order-level bank promotion card is filled.
     */
    public double actualGrandTotal;
    /**
     * Created in init, so the promotion counters and the adapter need setData to have run first.
     */
    public AppUtil appUtil;
    /**
     * When true, the seller note link is hidden even if the product has a note.
     */
    public boolean isMixedOrAgsCart = false;
    /**
     * Read on every bind and quantity tap. When true, products with a positive getPrice_ifd show
     * that converted price in place of the starting price.
     */
    public boolean isIfdInclusiveOnApptimize;
    /**
     * When false, free shipping text is hidden on every row, whatever the product data says.
     */
    public boolean isFreeShippingOnApptimize;
    /**
     * Used for rows with getIsAgs() == 1 when isLoggedIn is false, in place of the product's own
     * deposit.
     */
    public ImportFeedDeposit importFeedDeposit;
    public boolean isLoggedIn;

    /**
     * Every constructor keeps the context, because inflation, dialogs and price formatting all use
     * this field, not getContext().
     */
    public CartRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public CartRecyclerView(Context context) {
        super(context);
        this.context = context;

    }

    public double getActualGrandTotal() {
        return actualGrandTotal;
    }

    public void setActualGrandTotal(double actualGrandTotal) {
        this.actualGrandTotal = actualGrandTotal;
    }

    public double getTotalPriceWithItemPromo() {
        return totalPriceWithItemPromo;
    }

    public void setTotalPriceWithItemPromo(double totalPriceWithItemPromo) {
        this.totalPriceWithItemPromo = totalPriceWithItemPromo;
    }

    /**
     * Only stores the two flags. Rows already on screen keep their old look until they are bound
     * again, for example after notifyDataSet.
     */
    public void setApptimizeDataOnCart(boolean isIfdInclusiveOnApptimize, boolean isFreeShippingOnApptimize) {
        this.isIfdInclusiveOnApptimize = isIfdInclusiveOnApptimize;
        this.isFreeShippingOnApptimize = isFreeShippingOnApptimize;
    }

    /**
     * Both values are read together when a row decides which ImportFeedDeposit to show.
     */
    public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit, boolean isLoggedIn) {
        this.importFeedDeposit = importFeedDeposit;
        this.isLoggedIn = isLoggedIn;
    }

    private boolean isLoggedIn() {
        return isLoggedIn;
    }

    private ImportFeedDeposit getImportFeedDepositByPromotion() {
        return importFeedDeposit;
    }

    /**
     * The ordinals serve as the adapter's view-type integers. getItemViewType and
     * onCreateViewHolder both go through ordinal(), so the two stay consistent if the constants
     * are reordered.
     */
    public enum ViewType {
        PROMOTION_BANK_ORDERLEVEL(), PROMOTION_BUNDLE_LEVEL(), CART_ITEM(), CART_ITEM_NONIDENT()
    }

    /**
     * Set by the caller. Only bundle-level promotion binding reads it.
     */
    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public CartItemListener getOnCartItemClick() {
        return onCartItemClick;
    }

    public void setOnCartItemClick(CartItemListener onCartItemClick) {
        this.onCartItemClick = onCartItemClick;
    }

    public void setIsMixedOrAgsCart(boolean isMixedOrAgsCart) {
        this.isMixedOrAgsCart = isMixedOrAgsCart;
    }

    @Override
    public List getData() {
        return dataList;
    }

    /**
     * A new list always gets a new adapter through init, not just a notify, so holders and
     * listeners are rebuilt against the new list.
     */
    @Override
    public void setData(List dataList) {
        this.dataList = dataList;
        init();
    }

    public void setBundleMap(HashMap<String, Bundles> mapBundle) {
        this.mapBundle = mapBundle;
    }

    /**
     * The adapter gets the same list reference, so changes CartManager makes to dataList are what
     * the adapter binds next. Calling this again attaches a fresh adapter.
     */
    @Override
    public void init() {
        cartDbModule = CartDbModule.newInstance();
        adapter = new CartAdapter(dataList);
        appUtil = new AppUtil();
        setAdapter(adapter);
    }

    /**
     * Does nothing before setData has created an adapter. Use it to refresh after totals or flags
     * change without rebuilding the adapter.
     */
    public void notifyDataSet() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the order-level slots at the top of the list. For example, three valid promotions
     * with discount totals of 50, 200 and 500 against a totalPriceWithItemPromo of 300 give 2. A
     * non-empty meta user message adds one more slot, giving 3.
     */
    public int getOrderLevelPromoCount() {
        ArrayList<Promotions> promos = null;
        if (CartPromotions.getInstance().getOrder_level() != null) {
            promos = appUtil.getValidOrderLevelPromo(CartPromotions.getInstance().getOrder_level());
        }
        int promotionCount = 0;
        if (promos != null) {
            for (Promotions promotion : promos) {
                // Strict comparison: a promotion whose discount total equals the price does not
                // count. The bind code uses the same test, so counts and indexes line up.
                if (getTotalPriceWithItemPromo() > appUtil.getDiscountTotal(context,promotion)) {
                    promotionCount++;
                }
            }
        }
        // The extra slot for the meta message is always the last order-level position.
        // onBindViewHolder puts the message there.
        if (CartPromotions.getInstance().getOrderLevelMeta() != null && !TextUtils.isEmpty(CartPromotions.getInstance().getOrderLevelMeta().getUserMessage())) {
            promotionCount++;
        }

        return promotionCount;
    }

    /**
     * Counts every valid bundle-level promotion with no price check. Binding still skips filling a
     * card whose discount total is above grandTotal.
     */
    public int getBundleLevelPromoCount() {
        ArrayList<Promotions> promos = null;
        if (CartPromotions.getInstance().getBundle_level() != null) {
            promos = appUtil.getValidBundleLevelPromo(CartPromotions.getInstance().getBundle_level());
            return promos.size();
        }
        return 0;
    }

    /**
     * Picks the template message, or the cart message when showCustomMessageCart allows it. It
     * fills placeholders with highlighted values, then sets the icon and text. multiplier goes
     * only into the %SUBTOTAL% value.
     */
    public void fillBankPromotionCard(final BankPromotionViewHolder holder, Promotions promo, double grandTotal, double multiplier) {

        String template_msg = promo.getTemplate_msg();
        if (appUtil.showCustomMessageCart(promo)) {
            template_msg = promo.getPromotion_cart_msg();
        }
        SpannableString decoratedString;
        // The placeholder check reads the same text that is decorated, which is the cart message
        // when showCustomMessageCart swaps it in.
        if (template_msg.contains("%SUBTOTAL%") || template_msg.contains("%PAYTYPE%")) {
            // When either %SUBTOTAL% or %PAYTYPE% appears, both replacements are supplied. The
            // subtotal is built from the grandTotal and multiplier passed in, not from the view's
            // fields.
            decoratedString = appUtil.getDecoratedString(template_msg,
                    new String[]{"%SUBTOTAL%", "%PAYTYPE%"},
                    new String[]{appUtil.getSubTotal(context, promo, grandTotal, multiplier, false), appUtil.getPayType(context, promo)},
                    new String[]{"#151515", "#151515"});
        } else if (template_msg.contains("%DISCOUNT_TOTAL%")) {
            // Checked only when neither of the first two placeholders is present, so a template
            // with %SUBTOTAL% and %DISCOUNT_TOTAL% takes the branch above.
            decoratedString = appUtil.getDecoratedString(template_msg,
                    new String[]{"%DISCOUNT_TOTAL%"},
                    new String[]{Utility.getFormattedPriceStringAfterDecimal(context,
                            appUtil.getDiscountTotal(context, promo))},
                    new String[]{"#151515"});
        } else {
            // A template with no known placeholder is shown unchanged.
            decoratedString = new SpannableString(template_msg);
        }

        // The request manager is tied to this view, so image loads follow its lifecycle.
        ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(this), promo.getIcon_url(), holder.bankIcon);
        holder.templateMessage.setText(decoratedString);
    }

    /**
     * Works like fillBankPromotionCard but always uses the template message and replaces the
     * bundle tag and the formatted total discount value, each with its own color.
     */
    public void fillBundlePromotionCard(final BundlePromotionViewHolder holder, Promotions promo) {

        String template_msg = promo.getTemplate_msg();
        SpannableString decoratedString;
        if (promo.getTemplate_msg().contains("%BUNDLE_NAME%") || promo.getTemplate_msg().contains("%DISCOUNT%")) {
            decoratedString = appUtil.getDecoratedString(template_msg,
                    new String[]{"%BUNDLE_NAME%", "%DISCOUNT%"},
                    new String[]{promo.getBundle_tag(), Utility.getFormattedPriceStringAfterDecimal(context,
                            promo.getTotal_discount_value())},
                    new String[]{"#00c973", "#151515"});
        } else {
            decoratedString = new SpannableString(template_msg);
        }
        // The icon is loaded even when the message has no placeholders.
        ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(this), promo.getIcon_url(), holder.bundlePromotionIcon);
        holder.templateMessage.setText(decoratedString);
    }

    /**
     * Callbacks to the screen that hosts the cart. Position arguments are indexes into the data
     * list, already adjusted for the promotion cards above.
     */
    public interface CartItemListener {
        /**
         * Only sent when checkbox mode is off.
         */
        void onProductClick(int position);

        /**
         * Receives -1 for bundle rows and the data index for plain products.
         */
        void onWarrantyDetailsClick(int position);

        /**
         * Receives the checkbox state after the tap, already stored on the Cart.
         */
        void onCheckListener(Boolean checkListener);

        /**
         * Receives the unit price of the item whose quantity went up. For an AGS item with a
         * positive IFD price and the IFD flag on, this is the converted IFD price.
         */
        void addQtyListener(Double startingPrice);

        void subQtyListener(Double startingPrice);

        /**
         * Used in place of addQtyListener when the item has a warranty, so the warranty fee can be
         * added per unit.
         */
        void addQtyWarrantyListener(Double startingPrice, Double selectedWarrantyFee);

        void subQtyWarrantyListener(Double startingPrice, Double selectedWarrantyFee);

        /**
         * Forwarded from a tap inside the inner list of a non-identical bundle.
         */
        void onBundleProductClick(Cart product, int index);

    }

    /**
     * Inserts a bank promotion card at the given child index, full width. Callers pass a running
     * count from 0 into a container they cleared first, so cards keep the order of the promotion
     * list. The index must not exceed the container's current child count.
     */
    public void inflateBankPromoViewForItemPromo(LinearLayout parent, View bankPromotion, int visibleItemCount) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(bankPromotion, visibleItemCount, param);
    }

    /**
     * Maps adapter positions to three row kinds: order-level promotions first, then bundle-level
     * promotions, then cart rows.
     */
    public class CartAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the outer dataList, set through init.
         */
        public List<Object> datalist;

        public CartAdapter(List<Object> datalist) {
            this.datalist = datalist;
        }

        /**
         * Only the three types returned by getItemViewType get a holder. Any other type, or an
         * inflation error, is logged and leaves the holder null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            try {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view = null;
                if (viewType == ViewType.PROMOTION_BANK_ORDERLEVEL.ordinal()) {
                    view = layoutInflater.inflate(R.layout.bank_promo_layout, parent, false);
                    viewHolder = new BankPromotionViewHolder(view);
                } else if (viewType == ViewType.PROMOTION_BUNDLE_LEVEL.ordinal()) {
                    view = layoutInflater.inflate(R.layout.bundle_promo_layout, parent, false);
                    viewHolder = new BundlePromotionViewHolder(view);
                } else if (viewType == ViewType.CART_ITEM.ordinal()) {
                    view = layoutInflater.inflate(R.layout.cart_row_layout, parent, false);
                    viewHolder = new CartViewHolder(view);
                }
            } catch (Exception e) {
                SouqLog.e("Error in Cart recycler -> onCreateViewHolder", e);
            }
            return viewHolder;
        }

        /**
         * For example, with 2 order-level and 1 bundle-level slot, positions 0 and 1 are bank
         * cards, 2 is a bundle card, and 3 onward are cart rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < getOrderLevelPromoCount()) {
                return ViewType.PROMOTION_BANK_ORDERLEVEL.ordinal();
            } else if (position >= getOrderLevelPromoCount() && position < (getOrderLevelPromoCount() + getBundleLevelPromoCount())) {
                return ViewType.PROMOTION_BUNDLE_LEVEL.ordinal();
            } else {
                return ViewType.CART_ITEM.ordinal();
            }
        }

        /**
         * Each count is recomputed on every call, so a change in prices or CartPromotions changes
         * the row count without a new adapter.
         */
        @Override
        public int getItemCount() {
            return datalist.size() + getOrderLevelPromoCount() + getBundleLevelPromoCount();
        }

        /**
         * Each branch turns the adapter position into an index within its own section. Every view
         * state is set on both sides of each condition where it can be, because holders are
         * recycled between positions.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int itemPosition) {
            if (holder instanceof BankPromotionViewHolder) {

                BankPromotionViewHolder bankItemPromoHolder = (BankPromotionViewHolder) holder;
                // Rebuilt with the same filter as getOrderLevelPromoCount, so itemPosition indexes
                // this list directly.
                ArrayList<Promotions> validOrderLevelList = appUtil.getValidOrderLevelPromo(CartPromotions.getInstance().getOrder_level());
                ArrayList<Promotions> orderLevelList = new ArrayList<>();
                if (validOrderLevelList != null) {
                    for (Promotions promotion : validOrderLevelList) {
                        if (getTotalPriceWithItemPromo() > appUtil.getDiscountTotal(context, promotion)) {
                            orderLevelList.add(promotion);
                        }
                    }
                }
                String userMessage = null;
                if (CartPromotions.getInstance().getOrderLevelMeta() != null) {
                    userMessage = CartPromotions.getInstance().getOrderLevelMeta().getUserMessage();
                }
                // The last order-level slot shows the meta user message when one exists. It gets a
                // transparent background, no icon or divider, colored text and a larger text size.
                if (itemPosition == getOrderLevelPromoCount() - 1 && !TextUtils.isEmpty(userMessage)) {
                    bankItemPromoHolder.itemView.setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.sq_transparent));
                    bankItemPromoHolder.divider.setVisibility(View.GONE);
                    bankItemPromoHolder.bankIcon.setVisibility(View.GONE);
                    SimpleSpanBuilder simpleSpanBuilder = new SimpleSpanBuilder();
                    simpleSpanBuilder.append(userMessage, new ForegroundColorSpan(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.ags_promotion)));
                    bankItemPromoHolder.templateMessage.setText(simpleSpanBuilder.build());
                    bankItemPromoHolder.templateMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ags_promotion));
                } else {
                    // Undoes the meta message styling, because this holder may have shown that
                    // message at another position.
                    bankItemPromoHolder.itemView.setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.white));
                    bankItemPromoHolder.bankIcon.setVisibility(View.VISIBLE);
                    bankItemPromoHolder.templateMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, bankItemPromoHolder.defaultTextSize);
                    // The divider is made visible only for positions after the first card in the
                    // list.
                    if (itemPosition > 0) {
                        bankItemPromoHolder.divider.setVisibility(View.VISIBLE);
                    }

                    // itemPosition indexes the valid order-level promotions that pass the price
                    // threshold, as counted in getOrderLevelPromoCount. A BIN-restricted
                    // promotion with an empty bin list leaves the card unfilled.
                    if (orderLevelList.get(itemPosition).is_bin() && (orderLevelList.get(itemPosition).getBank_bins().size() == 0)) {
                        return;
                    } else if (getTotalPriceWithItemPromo() > appUtil.getDiscountTotal(context,orderLevelList.get(itemPosition))) {
                        fillBankPromotionCard(bankItemPromoHolder, orderLevelList.get(itemPosition), getActualGrandTotal(), 1);
                    }
                }


            } else if (holder instanceof BundlePromotionViewHolder) {
                // Index into the bundle-level list. For example, with 2 order-level slots,
                // itemPosition 2 gives bundle index 0.
                final int pos = itemPosition - getOrderLevelPromoCount();
                BundlePromotionViewHolder bundleItemPromoHolder = (BundlePromotionViewHolder) holder;
                ArrayList<Promotions> bundleLevelList = appUtil.getValidBundleLevelPromo(CartPromotions.getInstance().getBundle_level());
                if (itemPosition > 0) {
                    bundleItemPromoHolder.divider.setVisibility(View.VISIBLE);
                }
                // Unlike the count, this check uses grandTotal with >=, so a counted card can be
                // left unfilled.
                if (getGrandTotal() >= appUtil.getDiscountTotal(context,bundleLevelList.get(pos))) {

                    fillBundlePromotionCard(bundleItemPromoHolder, bundleLevelList.get(pos));
                }
            } else if (holder instanceof CartViewHolder) {
                // Index into the data list. For example, with 2 order-level and 1 bundle slot,
                // itemPosition 5 gives pos 2.
                final int pos = itemPosition - getOrderLevelPromoCount() - getBundleLevelPromoCount();
                final CartViewHolder cartHolder = (CartViewHolder) holder;
                final Cart product = (Cart) datalist.get(pos);
                final Resources r = getResources();
                // 8dp converted to pixels for the current screen. It is reused for card padding
                // and for the vertical margins of the bundle badge.
                int ledtingStartingDiscount = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f,
                        r.getDisplayMetrics());

                // Only the last row gets bottom padding, so the final card has space below it. In
                // a one-item list pos 0 matches the first branch, so that single card has none.
                if (pos == 0) {
                    cartHolder.cardView.setPadding(ledtingStartingDiscount, ledtingStartingDiscount, ledtingStartingDiscount, 0);
                } else if (pos == getData().size() - 1) {
                    cartHolder.cardView.setPadding(ledtingStartingDiscount, ledtingStartingDiscount, ledtingStartingDiscount, ledtingStartingDiscount);
                } else {
                    cartHolder.cardView.setPadding(ledtingStartingDiscount, ledtingStartingDiscount, ledtingStartingDiscount, 0);
                }

                // An empty stored shipping country means no secondary converted price is shown,
                // and it changes the starting price color below.
                String shippingCountryApi = PreferenceHandler.getString(context, "appShippingCountry", "");
                String startingPriceCBTCurrency;
                double itemPrice;
                // The IFD-inclusive price is used only when the flag is on, the product has an
                // ImportFeedDeposit and getPrice_ifd is positive. The price is converted for the
                // CBT country before it is formatted.
                if (isIfdInclusiveOnApptimize && (product.getImportFeedDeposit() != null) && (product.getPrice_ifd() > 0)) {
                    double priceIfdCBT = ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(product.getPrice_ifd());
                    String formattedPriceIfd = Utility.getFormattedPriceStringAfterDecimal(context, priceIfdCBT);
                    cartHolder.tvStartingPrice.setText(formattedPriceIfd);
                    startingPriceCBTCurrency = AppUtil.convertIntoCBTCurrency(priceIfdCBT);
                } else {
                    // Shows the item's own formatted starting price. The raw starting price is
                    // what gets converted for the secondary line.
                    cartHolder.tvStartingPrice.setText(String.valueOf(product.getStarting_ItemPrice()));
                    itemPrice = product.getStartingPrice();
                    startingPriceCBTCurrency = AppUtil.convertIntoCBTCurrency(itemPrice);
                }

                // The secondary price line needs both a stored shipping country and a non-empty
                // converted string.
                if (!TextUtils.isEmpty(shippingCountryApi) && !TextUtils.isEmpty(startingPriceCBTCurrency)) {
                    cartHolder.shippingCountryPrice.setVisibility(View.VISIBLE);
                    cartHolder.shippingCountryPrice.setText(startingPriceCBTCurrency);
                } else {
                    cartHolder.shippingCountryPrice.setVisibility(View.GONE);
                }

                // The neutral color is used only for a non-bundle product with no shipping
                // country. Bundles, or any set shipping country, use the accent color.
                if (TextUtils.isEmpty(shippingCountryApi)
                        && product.getId_bundle().equalsIgnoreCase("0")) {
                    cartHolder.tvStartingPrice.setTextColor(getResources().getColor(R.color.sort_text));
                } else {
                    cartHolder.tvStartingPrice.setTextColor(getResources().getColor(R.color.color_bogo_blue_button));
                }

                // The struck-through marketing price shows only when it is set and differs from
                // the starting price.
                if (product.getMarkettingPrice() != 0 && product.getMarkettingPrice() != product.getStartingPrice()) {
                    cartHolder.tvMarketing_price.setVisibility(View.VISIBLE);
                    cartHolder.tvMarketing_price.setText(String.valueOf(product.getMarketingItemPrice()));
                    cartHolder.tvMarketing_price.setPaintFlags(cartHolder.tvMarketing_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    cartHolder.tvMarketing_price.setVisibility(View.GONE);
                }

                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(CartRecyclerView.this), product.getImgUrl(), cartHolder.nivProductImage);

                cartHolder.tvItemTittle.setText(product.getTittleItem());

                // The discount percentage comes from the starting and marketing prices. The badge
                // shows only for values from 1 to 99.
                long discount = cartDbModule.calculateDiscount(product
                        .getStartingPrice(), product.getMarkettingPrice());
                if (discount > 0 && discount < 100) {
                    cartHolder.discountText.setVisibility(View.VISIBLE);
                    cartHolder.discountText.setText(getResources().getString(R.string.price_discount_off, String.valueOf(discount)));
                } else {
                    // Out of range, this also hides the marketing price that may have been made
                    // visible just above.
                    cartHolder.discountText.setVisibility(View.INVISIBLE);
                    cartHolder.tvMarketing_price.setVisibility(View.INVISIBLE);
                }


                // Falls back to the seller field when the display name is empty. If both are
                // empty, the label and its caption are hidden.
                String sellarDisplayName;
                if (!TextUtils.isEmpty(product.getSellerDisplayName())) {
                    sellarDisplayName = product.getSellerDisplayName();
                } else {
                    sellarDisplayName = product.getSeller();
                }
                if (TextUtils.isEmpty(sellarDisplayName)) {
                    cartHolder.sellerName.setVisibility(View.GONE);
                    cartHolder.seller.setVisibility(View.GONE);
                } else {
                    cartHolder.sellerName.setVisibility(View.VISIBLE);
                    cartHolder.sellerName.setText(sellarDisplayName);
                    cartHolder.seller.setVisibility(View.VISIBLE);
                }

                // The note opens in a dialog only when it is non-empty and the cart is not mixed
                // or AGS.
                if (!TextUtils.isEmpty(product.getSellerNote()) && !isMixedOrAgsCart) {
                    cartHolder.sellerNote.setVisibility(View.VISIBLE);
                    cartHolder.sellerNote.setText(R.string.seller_note);
                    cartHolder.sellerNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new untitled dialog is built on every tap. The note is rendered as
                            // HTML, and the OK button only dismisses the dialog.
                            final Dialog sellerNoteDialog = new Dialog(context);
                            sellerNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            sellerNoteDialog.setContentView(R.layout.seller_note_custom_dialog);

                            TextView sellerNoteMsg = (TextView) sellerNoteDialog
                                    .findViewById(R.id.seller_note_msg);
                            String html = product.getSellerNote();
                            if (!TextUtils.isEmpty(html)) {
                                sellerNoteMsg.setText(Html.fromHtml(html));
                            } else {
                                sellerNoteMsg.setText("");
                            }
                            sellerNoteDialog.show();

                            TextView btnOk = (TextView) sellerNoteDialog.findViewById(R.id.btn_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sellerNoteDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    cartHolder.sellerNote.setVisibility(View.GONE);
                }
                // The color value and its separator are shown or hidden together.
                if (TextUtils.isEmpty(product.getItemColor())) {
                    cartHolder.color.setVisibility(View.GONE);
                    cartHolder.hipen.setVisibility(View.GONE);
                } else {
                    cartHolder.color.setVisibility(View.VISIBLE);
                    cartHolder.color.setText(product.getItemColor());
                    cartHolder.hipen.setVisibility(View.VISIBLE);
                }

                // The attributes text is shown as given, in the storage field.
                if (TextUtils.isEmpty(product.getItemAttributes())) {
                    cartHolder.storage.setVisibility(View.GONE);
                } else {
                    cartHolder.storage.setVisibility(View.VISIBLE);
                    cartHolder.storage.setText(product.getItemAttributes());
                }

                // Free shipping errors are caught and logged so the rest of the row still binds.
                try {
                    FreeShipping freeShipping = product.getFreeShipping();
                    String htmlText = null;
                    if (freeShipping != null) {
                        htmlText = freeShipping.getHtml();
                    }
                    if (isFreeShippingOnApptimize && !TextUtils.isEmpty(htmlText)) {
                        cartHolder.tvFreeShippingCartUnit.setVisibility(View.VISIBLE);
                        boolean isLangEn = AppUtil.isAppLangEnglish();
                        // The text counts as English when the app language is English or the HTML
                        // has font tags. The negation is passed as the last argument of
                        // setSpannedOnView.
                        isLangEn = isLangEn || htmlText.contains("<font") || htmlText.contains("</font>");

                        setSpannedOnView(cartHolder.tvFreeShippingCartUnit, CartRecyclerView.class.getSimpleName(), htmlText, !isLangEn);
                        // The green tick is updated only for promotion-based free shipping. Other
                        // free shipping types leave the tick as it was.
                        if (freeShipping instanceof FreeShippingOnPromotion) {
                            int visibility = ((FreeShippingOnPromotion) freeShipping).isShowGreenTick() ? View.VISIBLE : View.GONE;
                            cartHolder.ivFreeShippingCartUnit.setVisibility(visibility);
                        }
                    } else {
                        cartHolder.tvFreeShippingCartUnit.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    SouqLog.e("exception in cart unit", e);
                }

                // Waffar HTML is rendered as-is when present. Any exception here is swallowed and
                // the row keeps binding.
                try {
                    Waffar waffar = product.getWaffar();
                    String htmlText = null;
                    if (waffar != null) {
                        htmlText = waffar.getHtml();
                    }
                    if (!TextUtils.isEmpty(htmlText)) {
                        cartHolder.tvWaffarCart.setVisibility(View.VISIBLE);
                        cartHolder.tvWaffarCart.setText(Html.fromHtml(htmlText));
                    } else {
                        cartHolder.tvWaffarCart.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

                // show warranty details in case of no bundle or identical bundle items
                boolean showWarranty = product.getBundle() == null || product.getBundle().isIdenticalBundle();
                // Finds the warranty offer whose id matches the selected one. It shows that
                // offer's label, and "free" for a zero fee or the formatted fee otherwise. If no
                // offer matches, the title and description keep their earlier text.
                if (product.cartItemHasWarranty() && showWarranty) {
                    List<ProductOfferWarranty> productOfferWarrantyList = product.getUnitOfferWarrantyList();
                    for (ProductOfferWarranty productOfferWarranty : productOfferWarrantyList) {
                        if (productOfferWarranty.getIdWarranty().equals(product.getSelectedIdWarranty())) {
                            cartHolder.tvCartItemWarrantyDetailsTitle.setText(productOfferWarranty.getLabel());
                            if (productOfferWarranty.getFee() == 0) {
                                cartHolder.tvCartItemWarrantyDetailsDescription.setText(CartRecyclerView.this.getResources().getString(R.string.free));
                            } else {
                                cartHolder.tvCartItemWarrantyDetailsDescription.setText(productOfferWarranty.getFeeFormatted());
                            }
                        }
                    }
                    cartHolder.llCartItemWarrantyDetails.setVisibility(View.VISIBLE);
                    cartHolder.cartItemWarrantyRowSeparator.setVisibility(View.VISIBLE);
                } else {
                    cartHolder.llCartItemWarrantyDetails.setVisibility(View.GONE);
                    cartHolder.cartItemWarrantyRowSeparator.setVisibility(View.GONE);
                }
                // The warranty row is clickable even when it is hidden. Bundle rows report -1 in
                // place of a position.
                cartHolder.llCartItemWarrantyDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.getId_bundle().equalsIgnoreCase("0")) {
                            getOnCartItemClick().onWarrantyDetailsClick(pos);
                        } else {
                            getOnCartItemClick().onWarrantyDetailsClick(-1);
                        }
                    }
                });
                // New listeners are attached on every bind so each one captures this row's current
                // data index and holder.
                cartHolder.itemChecked.setOnClickListener(new MyCheckBoxClickListener(pos));
                cartHolder.addQty.setOnClickListener(new MyAddQtyClickListener(product, pos, cartHolder));
                cartHolder.subQty.setOnClickListener(new MySubQtyClickListener(product, pos, cartHolder));
                // In checkbox mode the row background and tap handler are removed so taps go to
                // the checkbox. Otherwise a tap shows the ripple and reports the data index.
                if (showCheckbox) {
                    cartHolder.llCard.setBackgroundResource(0);
                    cartHolder.llCard.setOnClickListener(null);

                    cartHolder.llCardNonIdent.setBackgroundResource(0);
                    cartHolder.llCardNonIdent.setOnClickListener(null);
                } else {

                    cartHolder.llCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cartHolder.llCard.setBackgroundResource(R.drawable.ripple);
                            getOnCartItemClick().onProductClick(pos);
                        }
                    });

                }

                // Cleared first because the holder may carry item-promotion cards from an earlier
                // bind.
                cartHolder.parentOrderLevelPromotion.removeAllViews();
                if (product.getItemLevelPromotion() != null && product.getItemLevelPromotion().size() > 0) {

                    View bankPromotion;
                    int childPromoCount = 0;
                    // A payment promotion that passes the BIN and per-unit price checks becomes an
                    // inline bank card and skips the rest. Every other promotion, including
                    // payment ones that fail the price check, goes on to the item promotion text.
                    // A later promotion overwrites an earlier one's text.
                    for (int i = 0; i < product.getItemLevelPromotion().size(); i++) {
                        final Promotions promos = product.getItemLevelPromotion().get(i);

                        if (promos.getType().equalsIgnoreCase("payment")) {
                            // Promotions not limited by BIN always pass. BIN-limited ones need at
                            // least one bank BIN.
                            if (!promos.is_bin() || promos.getBank_bins().size() != 0) {

                                // The check uses the unit starting price, not the line total.
                                if (product.getStartingPrice() > appUtil.getDiscountTotal(context,promos)) {
                                    bankPromotion = LayoutInflater.from(getContext()).inflate(R.layout.bank_promo_layout,
                                            cartHolder.parentOrderLevelPromotion, false);
                                    final BankPromotionViewHolder bankItemPromoHolder = new BankPromotionViewHolder(bankPromotion);
                                    inflateBankPromoViewForItemPromo(cartHolder.parentOrderLevelPromotion, bankPromotion, childPromoCount);
                                    bankItemPromoHolder.divider.setVisibility(View.VISIBLE);

                                    ArrayList<Cart> shops = new ArrayList<>();
                                    shops.add(product);
                                    double totalCartPromoDisccount = Utility.getPromoDiscount(shops);
                                    // The card's subtotal is unit price times quantity minus this
                                    // cart line's promotion discount. For example, 100 × 3 − 30 =
                                    // 270.
                                    fillBankPromotionCard(bankItemPromoHolder, product.getItemLevelPromotion().get(i), product.getStartingPrice() * product.getItemQuantity() - totalCartPromoDisccount, 1);

                                    childPromoCount++;
                                    continue;
                                }

                            }
                        }
                        // The same BIN rule as above decides whether the item promotion text and
                        // "you save" line are filled.
                        if (!promos.is_bin() || !promos.getBank_bins().isEmpty()) {
                            // Fill item promo template
                            cartHolder.itemPromoText.setVisibility(View.VISIBLE);
                            cartHolder.itemPromoText.setText(appUtil.getMessageTemplate(context,promos, product.getStartingPrice(), product.getItemQuantity(), false));
                            String youSaveString = getResources().getString(R.string.you_save);
                            AppUtil appUtil1 = new AppUtil();
                            SpannableString decoratedYouSaveMsg = appUtil1.getDecoratedString(youSaveString,
                                    new String[]{"TOTAL"},
                                    new String[]{Utility.getFormattedPriceStringAfterDecimal(context, appUtil.getUnitDiscountTotal(context,promos))},
                                    new String[]{"#151515"});
                            cartHolder.tvShowDiscount.setText(decoratedYouSaveMsg);
                            cartHolder.tvShowDiscount.setVisibility(View.VISIBLE);

                            // The shown price is the unit price minus the promotion's unit
                            // discount, for example 100 − 15 = 85. This overrides the starting
                            // price set earlier in this bind.
                            double discountPrice = product.getStartingPrice() - appUtil.getUnitDiscountTotal(context,promos);
                            String cbtCurrencyStartingPrice;
                            // Here the IFD price needs a positive deposit value, while the earlier
                            // price block checked getPrice_ifd instead.
                            if (isIfdInclusiveOnApptimize && (product.getImportFeedDeposit() != null) && (product.getImportFeedDeposit().getValue() > 0)) {
                                double priceIfdCBT = ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(product.getPrice_ifd());
                                String formattedPriceIfd = Utility.getFormattedPriceStringAfterDecimal(context, priceIfdCBT);
                                cartHolder.tvStartingPrice.setText(formattedPriceIfd);
                                cbtCurrencyStartingPrice = AppUtil.convertIntoCBTCurrency(priceIfdCBT);
                            } else {
                                cartHolder.tvStartingPrice.setText(Utility.getFormattedPriceStringAfterDecimal(context, discountPrice));
                                cbtCurrencyStartingPrice = AppUtil.convertIntoCBTCurrency(discountPrice);
                            }
                            if (!TextUtils.isEmpty(shippingCountryApi) && !TextUtils.isEmpty(cbtCurrencyStartingPrice)) {
                                cartHolder.shippingCountryPrice.setVisibility(View.VISIBLE);
                                cartHolder.shippingCountryPrice.setText(cbtCurrencyStartingPrice);
                            } else {
                                cartHolder.shippingCountryPrice.setVisibility(View.GONE);
                            }

                            // Shows the undiscounted starting price next to the promoted price.
                            cartHolder.tvMarketing_price.setVisibility(View.VISIBLE);
                            cartHolder.tvMarketing_price.setText(String.valueOf(product.getStarting_ItemPrice()));
                        }
                    }
                } else {
                    // With no item promotions, the promotion text is hidden and the savings line
                    // is made invisible, so it still takes up space.
                    cartHolder.itemPromoText.setVisibility(View.GONE);
                    cartHolder.tvShowDiscount.setVisibility(View.INVISIBLE);
                }

                // Each bundle promotion in turn sets the badge, so the last one in the list
                // decides whether it shows and what label it has.
                if (product.getBundleLevelPromotion() != null && product.getBundleLevelPromotion().size() > 0) {

                    for (int j = 0; j < product.getBundleLevelPromotion().size(); j++) {
                        final Promotions promotions = product.getBundleLevelPromotion().get(j);
                        if (!TextUtils.isEmpty(promotions.getBundle_tag())) {
                            cartHolder.llBundleLevelPromotionBorder.setVisibility(View.VISIBLE);
                            cartHolder.llBundleLevelPromotionBorder.setBackgroundResource(R.drawable.bundle_offer_badge_border);
                            cartHolder.tvBundleLevelPromotionLabel.setText(promotions.getBundle_tag());
                            cartHolder.tvBundleLevelPromotionLabel.setTextColor(CartRecyclerView.this.getResources().getColor(R.color.bundle_level_promotion_label_color));
                            // 16dp margin on the side where the badge sits.
                            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f,
                                    r.getDisplayMetrics());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cartHolder.llBundleLevelPromotionBorder.getLayoutParams();
                            // English puts the margin on the right and Arabic on the left. Any
                            // other language keeps the layout params unchanged.
                            if (Utility.getLanguage(CartRecyclerView.this.getContext()).equalsIgnoreCase("en") == true) {
                                params.setMargins(0, ledtingStartingDiscount, rightMargin, ledtingStartingDiscount);
                            } else if (Utility.getLanguage(CartRecyclerView.this.getContext()).equalsIgnoreCase("ar") == true) {
                                params.setMargins(rightMargin, ledtingStartingDiscount, 0, ledtingStartingDiscount);
                            }
                            cartHolder.llBundleLevelPromotionBorder.setLayoutParams(params);
                        } else {
                            cartHolder.llBundleLevelPromotionBorder.setVisibility(View.GONE);
                        }
                    }
                } else {
                    cartHolder.llBundleLevelPromotionBorder.setVisibility(View.GONE);
                }

                // Any id_bundle other than "0" is treated as a bundle row, and getBundle() is
                // dereferenced without a null check.
                if (!product.getId_bundle().equalsIgnoreCase("0")) {
                    Bundles item = product.getBundle();
                    // An identical bundle with children reuses the main card. It shows the first
                    // child's title and image plus the bundle title and a count badge.
                    if (item.getCart() != null && item.getCart().size() > 0 && item.isIdenticalBundle()) {
                        cartHolder.llCard.setVisibility(View.VISIBLE);
                        cartHolder.llCardNonIdent.setVisibility(View.GONE);

                        String bundleTitleTitle = (item.getCart().get(0).getTittleItem());
                        String bundleTitle = (item.getTitle());
                        String bundleImage = (item.getCart().get(0).getImgUrl());
                        ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(CartRecyclerView.this), bundleImage, cartHolder.nivProductImage);
                        int childCount;
                        // The badge is quantity divided by the bundle's cart quantity, using
                        // integer division. For example, 6 and 3 give "x2", and 7 and 3 also give
                        // "x2". A zero bundle quantity shows the raw quantity. With a quantity of
                        // 0 or less, the badge text is not updated.
                        if (product.getItemQuantity() > 0) {
                            if (item.getQtyForCart() > 0) {
                                childCount = product.getItemQuantity() / item.getQtyForCart();
                            } else {
                                childCount = product.getItemQuantity();
                            }
                            cartHolder.tvBundleCount.setText("x" + childCount);
                        }

                        cartHolder.tvItemTittle.setText(bundleTitleTitle);
                        // fromHtml followed by toString keeps only the plain text of the bundle
                        // title.
                        cartHolder.tvBundleTitle.setText(Html.fromHtml(bundleTitle).toString());
                        cartHolder.tvBundleTitle.setVisibility(View.VISIBLE);
                        cartHolder.tvBundleCount.setVisibility(View.VISIBLE);
                        // For identical bundles, the quantity field shows the bundle's cart
                        // quantity, not the line's item quantity.
                        cartHolder.tvQuantity.setText(String.valueOf(item.getQtyForCart()));

                        // AGS rows show a deposit note. Logged-in users get the product's own
                        // deposit, and others get the one passed to setImportFeedDeposit. The same
                        // rule is repeated in the two branches below.
                        if (isIfdInclusiveOnApptimize && product.getIsAgs() == 1) {
                            ImportFeedDeposit importFeedDeposit;
                            if (isLoggedIn()) {
                                importFeedDeposit = product.getImportFeedDeposit();
                            } else {
                                importFeedDeposit = getImportFeedDepositByPromotion();
                            }
                            handleIfdTextViewBehaviour(cartHolder.tvIfdCart, importFeedDeposit);
                        } else {
                            cartHolder.tvIfdCart.setVisibility(View.GONE);
                        }
                    } else if (item.getCart() != null && item.getCart().size() > 0 && item.isNonIdenticalBundle()) {
                        cartHolder.llCard.setVisibility(View.GONE);
                        cartHolder.llCardNonIdent.setVisibility(View.VISIBLE);

                        FreeShipping freeShipping = item.getFreeShipping();
                        // A bundle in mapBundle replaces the free shipping data only when its HTML
                        // is non-empty.
                        if (mapBundle != null && mapBundle.containsKey(item.getIdBundle())) {
                            FreeShipping updatedFreeShipping = mapBundle.get(item.getIdBundle()).getFreeShipping();
                            if (updatedFreeShipping != null && !TextUtils.isEmpty(updatedFreeShipping.getHtml())) {
                                freeShipping = updatedFreeShipping;
                            }
                        }
                        boolean bundleFreeShippingHaHtml = freeShipping != null && !TextUtils.isEmpty(freeShipping.getHtml());

                        if (isFreeShippingOnApptimize && bundleFreeShippingHaHtml) {
                            cartHolder.tvFreeShippingNonIdent.setVisibility(View.VISIBLE);
                            cartHolder.tvFreeShippingNonIdent.setText(Html.fromHtml(freeShipping.getHtml()));
                            int visibility = freeShipping.isShowGreenTick() ? View.VISIBLE : View.GONE;
                            cartHolder.ivFreeShippingCartUnitNonIdent.setVisibility(visibility);
                        } else {
                            cartHolder.tvFreeShippingNonIdent.setVisibility(View.GONE);
                        }
                        cartHolder.tvTitleNoIdentBundle.setText(item.getTitle());
                        cartHolder.tvTotalPriceHtmlNonIdent.setText(item.getPriceFormatted());
                        List<Cart> cartList = item.getCart();
                        // The inner list gets the bundle and its cart entries. Taps on its items
                        // are forwarded only when a listener is set.
                        cartHolder.cartInnerNonIdentRecyclerView.setNonIndentData(item, cartList, true);
                        cartHolder.cartInnerNonIdentRecyclerView.setOnCartInnerNonIdentItemListener(new CartInnerNonIdentRecyclerView.OnCartInnerNonIdentItemListener() {
                            @Override
                            public void onNonIdentItemClick(Cart product, int pos) {
                                if (getOnCartItemClick() != null) {
                                    getOnCartItemClick().onBundleProductClick(product, pos);
                                }
                            }
                        });

                        cartHolder.nonIdentItemChecked.setOnClickListener(new MyCheckBoxClickListener(pos));

                        String bundleDiscount = item.getDiscount();

                        // The savings line is skipped for an empty discount string or the literal
                        // values "0" and "null". Any other value is parsed as a number, so "25.5"
                        // shows the "you saved" string followed by the formatted 25.5.
                        if (!TextUtils.isEmpty(bundleDiscount) && !bundleDiscount.equalsIgnoreCase("0") && !bundleDiscount.equalsIgnoreCase("null")) {
                            cartHolder.tvSavedPriceHtmlNonIdent.setVisibility(View.VISIBLE);
                            double perItemDiscount = Double.valueOf(bundleDiscount);
                            cartHolder.tvSavedPriceHtmlNonIdent.setText(SQApplication.getSqApplicationContext().getString(R.string.yousaved) + " " +
                                    Utility.getFormattedPrice(context, perItemDiscount));
                        } else {
                            cartHolder.tvSavedPriceHtmlNonIdent.setVisibility(View.GONE);
                        }
                        cartHolder.tvQuantityNonIdent.setText(String.valueOf(product.getItemQuantity()));

                        // The second card has its own quantity buttons, but they share the same
                        // handlers and data index as the main card's buttons.
                        cartHolder.addQtyNonIdent.setOnClickListener(new MyAddQtyClickListener(product, pos, cartHolder));
                        cartHolder.subQtyNONIDENT.setOnClickListener(new MySubQtyClickListener(product, pos, cartHolder));

                        cartHolder.tvBundleTitle.setVisibility(View.GONE);
                        cartHolder.tvBundleCount.setVisibility(View.GONE);
                    } else {
                        cartHolder.tvBundleCount.setVisibility(View.GONE);
                        cartHolder.tvItemTittle.setText(product.getTittleItem());
                        cartHolder.tvBundleTitle.setVisibility(View.GONE);

                        if (isIfdInclusiveOnApptimize && product.getIsAgs() == 1) {
                            ImportFeedDeposit importFeedDeposit;
                            if (isLoggedIn()) {
                                importFeedDeposit = product.getImportFeedDeposit();
                            } else {
                                importFeedDeposit = getImportFeedDepositByPromotion();
                            }
                            handleIfdTextViewBehaviour(cartHolder.tvIfdCart, importFeedDeposit);
                        } else {
                            cartHolder.tvIfdCart.setVisibility(View.GONE);
                        }
                    }
                    // Every bundle row hides the warranty arrow and the minimum-quantity note.
                    cartHolder.cartWarrantyArrow.setVisibility(View.INVISIBLE);
                    cartHolder.rlMinOrderQty.setVisibility(View.GONE);
                } else {
                    cartHolder.llCard.setVisibility(View.VISIBLE);
                    cartHolder.llCardNonIdent.setVisibility(View.GONE);
                    cartHolder.tvBundleCount.setVisibility(View.GONE);
                    cartHolder.tvItemTittle.setText(product.getTittleItem());
                    cartHolder.tvBundleTitle.setVisibility(View.GONE);
                    cartHolder.cartWarrantyArrow.setVisibility(View.VISIBLE);
                    cartHolder.tvQuantity.setText(String.valueOf(product.getItemQuantity()));

                    if (isIfdInclusiveOnApptimize && product.getIsAgs() == 1) {
                        ImportFeedDeposit importFeedDeposit;
                        if (isLoggedIn()) {
                            importFeedDeposit = product.getImportFeedDeposit();
                        } else {
                            importFeedDeposit = getImportFeedDepositByPromotion();
                        }
                        handleIfdTextViewBehaviour(cartHolder.tvIfdCart, importFeedDeposit);
                    } else {
                        cartHolder.tvIfdCart.setVisibility(View.GONE);
                    }

                    // The minimum order note appears only for a minimum above 1. The same value
                    // sets the floor in MySubQtyClickListener.
                    int orderMinQty = product.getMinOrderQuantity();
                    if (orderMinQty > 1) {
                        cartHolder.rlMinOrderQty.setVisibility(View.VISIBLE);
                        cartHolder.tvMinOrderQty.setText(String.valueOf(orderMinQty));
                    } else {
                        cartHolder.rlMinOrderQty.setVisibility(View.GONE);
                    }
                }
                // The checkbox goes on whichever card is visible. Its state is set from the Cart
                // each time because holders are recycled.
                if (showCheckbox) {
                    if (cartHolder.llCardNonIdent.getVisibility() == View.VISIBLE) {
                        cartHolder.nonIdentItemChecked.setVisibility(View.VISIBLE);
                        if (product.isSelected()) {
                            cartHolder.nonIdentItemChecked.setChecked(true);
                        } else {
                            cartHolder.nonIdentItemChecked.setChecked(false);
                        }
                    } else {
                        cartHolder.itemChecked.setVisibility(View.VISIBLE);
                        if (product.isSelected()) {
                            cartHolder.itemChecked.setChecked(true);
                        } else {
                            cartHolder.itemChecked.setChecked(false);
                        }
                    }
                } else {
                    cartHolder.itemChecked.setVisibility(View.GONE);
                    cartHolder.nonIdentItemChecked.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Increases the quantity by one, up to 99. The current value comes from getQtyForCart for
         * identical bundles and from the item quantity otherwise. 98 becomes 99, and a tap at 99
         * does nothing.
         */
        public class MyAddQtyClickListener implements View.OnClickListener {

            public final Cart cart;
            public final int index;
            public final CartViewHolder holder;

            public MyAddQtyClickListener(Cart cart, int index, final CartViewHolder holder) {
                this.cart = cart;
                this.index = index;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                int maxQuantity;
                if (cart.getBundle() != null) {
                    if (cart.getBundle().isNonIdenticalBundle()) {
                        maxQuantity = cart.getItemQuantity();
                    } else {
                        maxQuantity = cart.getBundle().getQtyForCart();
                    }
                } else {
                    maxQuantity = cart.getItemQuantity();
                }
                if (maxQuantity < 99) {
                    int newQuantity = maxQuantity + 1;
                    // Plain products go through the warranty-aware update when they have a
                    // warranty. Bundles always go through updateBundleQuantity. The index is the
                    // data list position captured at bind.
                    if ("0".equalsIgnoreCase(cart.getId_bundle())) {
                        if (cart.cartItemHasWarranty()) {
                            CartManager.getInstance().updateCartItemWithWarrantyQuantity(dataList, index, newQuantity, true);
                        } else {
                            CartManager.getInstance().updateQuantity(dataList, index, newQuantity, false, true);
                        }
                    } else
                        CartManager.getInstance().updateBundleQuantity(dataList, index, newQuantity);
                    // The quantity is read back from the Cart after the update, so the field shows
                    // whatever value that call left on the object.
                    if (cart.getBundle() != null) {
                        if (cart.getBundle().isNonIdenticalBundle()) {
                            holder.tvQuantityNonIdent.setText(String.valueOf(cart.getItemQuantity()));
                        } else {
                            holder.tvQuantity.setText(String.valueOf(cart.getBundle().getQtyForCart()));
                        }
                    } else {
                        holder.tvQuantity.setText(String.valueOf(cart.getItemQuantity()));
                    }
                    // Reports the unit price that was added. Warranty items also pass the warranty
                    // fee through getPriceWithoutMultiplier.
                    if (cart.cartItemHasWarranty()) {
                        getOnCartItemClick().addQtyWarrantyListener(cart.getStartingPrice(),
                                Utility.getPriceWithoutMultiplier(context, cart.getSelectedWarrantyFee()));
                    } else if (isIfdInclusiveOnApptimize && cart.getIsAgs() == 1 && cart.getPrice_ifd() > 0.0) {
                        double priceIfdCBT = ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(cart.getPrice_ifd());
                        getOnCartItemClick().addQtyListener(priceIfdCBT);
                    } else
                        getOnCartItemClick().addQtyListener(cart.getStartingPrice());
                }
            }
        }

        /**
         * Mirrors MyAddQtyClickListener but lowers the quantity by one, with a floor of the
         * minimum order quantity or 1, whichever is larger. With a minimum of 3, a quantity of 4
         * drops to 3, and a tap at 3 does nothing.
         */
        public class MySubQtyClickListener implements View.OnClickListener {

            public final Cart cart;
            public final int index;
            public final CartViewHolder holder;

            public MySubQtyClickListener(Cart cart, int index, final CartViewHolder holder) {
                this.cart = cart;
                this.index = index;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                int maxVal;
                if (cart.getBundle() != null) {
                    if (cart.getBundle().isNonIdenticalBundle()) {
                        maxVal = cart.getItemQuantity();
                    } else {
                        maxVal = cart.getBundle().getQtyForCart();
                    }
                } else {
                    maxVal = cart.getItemQuantity();
                }

                // A minimum order quantity of 0 or 1 still floors at 1, so the quantity can never
                // reach 0 through this button.
                int minQty = cart.getMinOrderQuantity() > 1 ? cart.getMinOrderQuantity() : 1;
                if (maxVal > minQty) {
                    int newQuantity = maxVal - 1;

                    if ("0".equalsIgnoreCase(cart.getId_bundle())) {
                        if (cart.cartItemHasWarranty()) {
                            CartManager.getInstance().updateCartItemWithWarrantyQuantity(dataList, index, newQuantity, true);
                        } else {
                            CartManager.getInstance().updateQuantity(dataList, index, newQuantity, false, true);
                        }
                    } else
                        CartManager.getInstance().updateBundleQuantity(dataList, index, newQuantity);
                    if (cart.getBundle() != null) {
                        if (cart.getBundle().isNonIdenticalBundle()) {
                            holder.tvQuantityNonIdent.setText(String.valueOf(cart.getItemQuantity()));
                        } else {
                            holder.tvQuantity.setText(String.valueOf(String.valueOf(cart.getBundle().getQtyForCart())));
                        }
                    } else {
                        holder.tvQuantity.setText(String.valueOf(cart.getItemQuantity()));
                    }
                    if (cart.cartItemHasWarranty()) {
                        getOnCartItemClick().subQtyWarrantyListener(cart.getStartingPrice(),
                                Utility.getPriceWithoutMultiplier(context, cart.getSelectedWarrantyFee()));
                    } else if (isIfdInclusiveOnApptimize && cart.getIsAgs() == 1 && cart.getPrice_ifd() > 0) {
                        double priceIfdCBT = ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(cart.getPrice_ifd());
                        getOnCartItemClick().subQtyListener(priceIfdCBT);
                    } else
                        getOnCartItemClick().subQtyListener(cart.getStartingPrice());
                }
            }
        }

        /**
         * The CheckBox has already toggled when onClick runs, so isChecked is the new state. It is
         * stored on the Cart at the bound index and then reported.
         */
        public class MyCheckBoxClickListener implements View.OnClickListener {

            public final int index;

            public MyCheckBoxClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View view) {

                CheckBox checkBox = (CheckBox) view;
                ((Cart) datalist.get(index)).setIsSelected(checkBox.isChecked());
                checkBox.setChecked(checkBox.isChecked());
                getOnCartItemClick().onCheckListener(checkBox.isChecked());
            }
        }
    }

    /**
     * Holds the views of an order-level or inline item bank promotion card.
     */
    public static class BankPromotionViewHolder extends RecyclerView.ViewHolder {
        public ImageView bankIcon;
        public TextView templateMessage;
        public View divider;


        /**
         * Captured once from the layout when the holder is created, so binding can restore it
         * after showing the larger meta message text.
         */
        public float defaultTextSize;

        public BankPromotionViewHolder(View view) {
            super(view);
            initialize(view);
        }

        private void initialize(View view) {
            bankIcon = view.findViewById(R.id.imgv_iconBankPromotion);
            templateMessage = view.findViewById(R.id.txtview_textBankPromotion);
            divider = view.findViewById(R.id.view_promotion);
            defaultTextSize = templateMessage.getTextSize();
        }
    }

    /**
     * Holds the icon, message and divider of a bundle-level promotion card.
     */
    public static class BundlePromotionViewHolder extends RecyclerView.ViewHolder {

        public ImageView bundlePromotionIcon;
        public TextView templateMessage;
        public View divider;

        public BundlePromotionViewHolder(View view) {
            super(view);
            initialize(view);
        }

        private void initialize(View view) {
            bundlePromotionIcon = view.findViewById(R.id.imgv_iconBundlePromotion);
            templateMessage = view.findViewById(R.id.txtview_textBundlePromotion);
            divider = view.findViewById(R.id.view_bundle_promotion);
        }
    }

    /**
     * One layout holds both the regular card and the non-identical bundle card. Binding toggles
     * which one is visible.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llCard;
        public ImageView nivProductImage;
        public TextView tvItemTittle;
        public TextView tvStartingPrice;
        public TextView tvTotalPriceHtmlNonIdent;
        public TextView tvFreeShippingCartUnit;
        public ImageView ivFreeShippingCartUnitNonIdent;
        public TextView tvFreeShippingNonIdent;
        public ImageView ivFreeShippingCartUnit;
        public TextView tvSavedPriceHtmlNonIdent;
        public TextView tvMarketing_price;
        public CheckBox itemChecked;
        public CheckBox nonIdentItemChecked;
        public TextView discountText;
        public TextView sellerName;
        public TextView sellerNote;
        public TextView storage;
        public TextView seller;
        public TextView tvQuantity;
        public ImageButton addQty;
        public ImageButton subQty;
        public TextView hipen;
        public TextView color;
        public TextView tvBundleCount;
        public TextView tvBundleTitle;
        public CardView cardView;
        public TextView tvQuantityNonIdent;
        public ImageButton addQtyNonIdent;
        public ImageButton subQtyNONIDENT;
        public LinearLayout llCardNonIdent;
        public TextView tvTitleNoIdentBundle;
        public CartInnerNonIdentRecyclerView cartInnerNonIdentRecyclerView;
        public TextView tvWaffarCart;
        public TextView itemPromoText;
        public TextView tvShowDiscount;
        public LinearLayout parentOrderLevelPromotion;
        public TextView tvIfdCart;
        public TextView shippingCountryPrice;
        public View cartItemWarrantyRowSeparator;
        public RelativeLayout llCartItemWarrantyDetails;
        public AppCompatTextView tvCartItemWarrantyDetailsTitle;
        public AppCompatTextView tvCartItemWarrantyDetailsDescription;
        public LinearLayout llBundleLevelPromotionBorder;
        public TextView tvBundleLevelPromotionLabel;
        public RelativeLayout rlMinOrderQty;
        public TextView tvMinOrderQty;
        public ImageView cartWarrantyArrow;

        public CartViewHolder(View view) {
            super(view);
            initialize(view);
        }

        private void initialize(View view) {

            cardView = view.findViewById(R.id.cart_card);
            llCard = view.findViewById(R.id.ll_card);
            nivProductImage = view.findViewById(R.id.niv_product_image);

            itemChecked = view.findViewById(R.id.item_checked);
            discountText = view.findViewById(R.id.discount_text);
            tvItemTittle = view.findViewById(R.id.tv_item_tittle);
            tvStartingPrice = view.findViewById(R.id.tv_starting_price);
            tvMarketing_price = view.findViewById(R.id.tv_marketing_price);
            tvFreeShippingCartUnit = view.findViewById(R.id.tvFreeShippingCartUnit);
            ivFreeShippingCartUnit = view.findViewById(R.id.ivFreeShippingCartUnit);
            sellerName = view.findViewById(R.id.seller_name);
            sellerNote = view.findViewById(R.id.seller_note);
            storage = view.findViewById(R.id.storage);
            color = view.findViewById(R.id.color);
            tvQuantity = view.findViewById(R.id.tv_quantity);
            subQty = view.findViewById(R.id.sub_qty);
            addQty = view.findViewById(R.id.add_qty);
            seller = view.findViewById(R.id.seller);
            hipen = view.findViewById(R.id.hipen);
            rlMinOrderQty = view.findViewById(R.id.rl_min_quantity);
            tvMinOrderQty = view.findViewById(R.id.tv_min_quantity);

            cartItemWarrantyRowSeparator = view.findViewById(R.id.cartItemWarrantyRowSeparator);
            llCartItemWarrantyDetails = view.findViewById(R.id.ll_cartItemWarrantyDetails);
            tvCartItemWarrantyDetailsTitle = view.findViewById(R.id.tv_cartItemWarrantyDetailsTitle);
            tvCartItemWarrantyDetailsDescription = view.findViewById(R.id.tv_cartItemWarrantyDetailsDescription);

            parentOrderLevelPromotion = view.findViewById(R.id.parent_orderlevel_promotion);
            llBundleLevelPromotionBorder = view.findViewById(R.id.ll_bundle_level_promotion_border);

            itemPromoText = view.findViewById(R.id.itemPromoText);
            tvShowDiscount = view.findViewById(R.id.tv_showdiscount);
            tvIfdCart = view.findViewById(R.id.tv_ifd_cart);
            tvWaffarCart = view.findViewById(R.id.tv_waffar_cart);
            shippingCountryPrice = view.findViewById(R.id.shippingCountryPrice);

            cartItemWarrantyRowSeparator = view.findViewById(R.id.cartItemWarrantyRowSeparator);
            llCartItemWarrantyDetails = view.findViewById(R.id.ll_cartItemWarrantyDetails);
            tvCartItemWarrantyDetailsTitle = view.findViewById(R.id.tv_cartItemWarrantyDetailsTitle);
            tvCartItemWarrantyDetailsDescription = view.findViewById(R.id.tv_cartItemWarrantyDetailsDescription);

            tvBundleLevelPromotionLabel = view.findViewById(R.id.tv_bundle_level_promotion_label);
            tvBundleCount = view.findViewById(R.id.bundle_count);
            // Looked up inside the card view rather than from the row root.
            tvBundleTitle = cardView.findViewById(R.id.tv_bundle_tittle);

            cartWarrantyArrow = cardView.findViewById(R.id.cartItemWarrantyDetailsArrow);

            cartInnerNonIdentRecyclerView = view.findViewById(R.id.recylcerViewCartNonIdent);
            llCardNonIdent = view.findViewById(R.id.cart_nonident_card);
            tvTitleNoIdentBundle = view.findViewById(R.id.nonident_bundle_count_Title);
            tvFreeShippingNonIdent = view.findViewById(R.id.tvFreeShippingCartUnitNonIdent);
            ivFreeShippingCartUnitNonIdent = view.findViewById(R.id.ivFreeShippingCartUnitNonIdent);
            tvTotalPriceHtmlNonIdent = view.findViewById(R.id.tvTotalPriceNonIdent);
            tvSavedPriceHtmlNonIdent = view.findViewById(R.id.tvSavedPriceNonIdent);
            // These views reuse the same ids as the main card. findViewById returns the first
            // match in the tree, so the lookups are scoped to the non-identical card to get its
            // own copies.
            nonIdentItemChecked = llCardNonIdent.findViewById(R.id.item_checked);
            tvQuantityNonIdent = llCardNonIdent.findViewById(R.id.tv_quantity);
            subQtyNONIDENT = llCardNonIdent.findViewById(R.id.sub_qty);
            addQtyNonIdent = llCardNonIdent.findViewById(R.id.add_qty);
        }
    }

    /**
     * Picks among four outcomes. A null deposit hides the view. A zero value with a message shows
     * blue text with a trailing icon, and the whole view opens the dialog. A non-zero value with a
     * message shows a clickable span with the icon as a compound drawable. Otherwise the view is
     * hidden only when the formatted value is null and is left as it was if not.
     */
    private void handleIfdTextViewBehaviour(final TextView tvImportFeedDeposit, final ImportFeedDeposit importFeedDeposit) {
        if (importFeedDeposit == null) {
            tvImportFeedDeposit.setVisibility(View.GONE);
        } else if (importFeedDeposit.getValue() == 0) {
            if (TextUtils.isEmpty(importFeedDeposit.getMessage())) {
                tvImportFeedDeposit.setVisibility(View.GONE);
            } else {
                tvImportFeedDeposit.setVisibility(View.VISIBLE);
                tvImportFeedDeposit.setTextColor(getResources().getColor(R.color.souq_theme_blue_color));
                addImageToEndOfText(importFeedDeposit.getMessage().trim(), tvImportFeedDeposit, R.drawable.ic_ifd_learn_more_blue);
                tvImportFeedDeposit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing read-more title falls back to the ifd_text string.
                        // showIfdDialog does nothing when the message is empty.
                        String title = importFeedDeposit.getReadMorePageTitle();
                        if (TextUtils.isEmpty(title)) {
                            title = getResources().getString(R.string.ifd_text);
                        }
                        String message = importFeedDeposit.getReadMoreMessage();
                        showIfdDialog(message, title);
                    }
                });
            }
        } else if (importFeedDeposit.getValue() != 0 && !TextUtils.isEmpty(importFeedDeposit.getMessage())) {
            tvImportFeedDeposit.setVisibility(View.VISIBLE);
            Spannable spannable = new SpannableString(importFeedDeposit.getMessage());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String title = importFeedDeposit.getReadMorePageTitle();

                    if (TextUtils.isEmpty(title)) {
                        title = getResources().getString(R.string.ifd_text);
                    }

                    String message = importFeedDeposit.getReadMoreMessage();
                    showIfdDialog(message, title);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.souq_theme_blue_color));
                    ds.setUnderlineText(false);
                    tvImportFeedDeposit.setHighlightColor(Color.TRANSPARENT);
                }
            };
            // The icon side follows the device's default locale, not the view's own layout
            // direction.
            Locale locale = Locale.getDefault();
            int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
            // The span covers the whole message, so any tap on the text opens the dialog.
            spannable.setSpan(clickableSpan, 0, spannable.length(), Spanned.SPAN_COMPOSING);
            // ClickableSpan only receives taps when the TextView uses a link movement method.
            tvImportFeedDeposit.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is replaced by a leading space and the message on every bind, so a
            // recycled view never keeps or repeats an earlier message.
            tvImportFeedDeposit.setText(" ");
            tvImportFeedDeposit.append(spannable);
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                tvImportFeedDeposit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ifd_learn_more_blue, 0, 0, 0);
            } else {
                tvImportFeedDeposit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ifd_learn_more_blue, 0);
            }
            // setCompoundDrawablePadding takes pixels, so this gap does not scale with screen
            // density.
            tvImportFeedDeposit.setCompoundDrawablePadding(8);

        } else if (importFeedDeposit.getFormattedValue() == null) {
            tvImportFeedDeposit.setVisibility(View.GONE);
        }

    }

    /**
     * An empty message shows nothing. Literal backslash-n sequences from the data are turned into
     * real line breaks before the dialog helper shows the text.
     */
    private void showIfdDialog(String message, String title) {
        if (!TextUtils.isEmpty(message)) {
            message = message.replace("\\n", "\n");
            SouqDialog.newInstance().showCartIfdDialog(context, message, title, 10001);
        }
    }

    /**
     * Adds two spaces and puts the image span over the last one, so one space separates the text
     * from the icon. "Learn" becomes seven characters with the image at index 6.
     */
    private void addImageToEndOfText(String imgText, TextView textView, int resource) {
        String completeText = imgText + "  ";
        SpannableStringBuilder builder = new SpannableStringBuilder(completeText);
        ImageSpan imageSpan = new ImageSpan(getContext(), resource);
        builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

}
