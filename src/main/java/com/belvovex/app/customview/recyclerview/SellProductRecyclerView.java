/*
 * Shows a horizontally scrolling row of product cards, each with an image, a title, prices, a
 * discount badge, a sold-out state, wish-list and cart icons, and optional free-shipping, promo,
 * bundle and converted-price labels. Callers pass a list of Product objects through setData or
 * fillData, along with optional tracking names and a Widget. On its first call, setData runs init,
 * which reads the shipping and currency settings once and then attaches the adapter and a
 * horizontal LinearLayoutManager. The adapter binds each card from the shared list and the view's
 * flags, posts a delayed image load per card, and forwards card and button taps to whichever of
 * the two listener types is registered. Card taps also send a GTM product-click event, and the
 * first scroll removes the image delay for later binds.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurrenciesResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.currencies.CurrencyProperties;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.app.R;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SellProductRecyclerView extends GenericRecyclerView {

    /**
     * Compared to pageName without regard to case. On this page a card tap sends no GTM event, and
     * when no widget is set the tap is labelled as coming from "Search Page" in the
     * Recommendations section.
     */
    public static final String ZERO_RESULT = "Zero Result Page";
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public SellProductAdapter sellProductAdapter;
    /**
     * Backing list for the adapter, held by reference, so the caller's later changes show up on
     * the next notify.
     */
    public List<Object> listObj;
    public OnSellProductListener onSellProductListener;
    public OnSellProductListenerModified onSellProductListenerModified;
    public String pageName;
    public String campaignName;
    public String screenName;
    /**
     * Optional widget handed to the modified listener and used to pick the GTM section name; null
     * means no widget-based section.
     */
    public Widget widget;
    /**
     * When false, every card removes its free-shipping label from the layout (GONE), whatever the
     * product carries.
     */
    public boolean isFreeShipping = false;
    /**
     * Filled by setAppParams; an empty shippingCountry hides the converted price line and keeps
     * the main price in the default colour.
     */
    public String shippingCountry, shipToCountry, parentCurrencyCode, shipToCurrencyCode;
    public boolean isWaffarPromoInline = false;
    /**
     * Bundle labels and bundle cart icons are used only while this is true; otherwise the cart
     * icon follows the product's own cart state.
     */
    public boolean isBundleActiveOnApptimize;
    /**
     * Multiplier for the per-position image delay: 1 until the first scroll, then 0, because
     * onScrolled sets it and no shown code sets it back.
     */
    public byte delay = 1;

    /**
     * Baseresponse object of currency.
     */
    public BaseResponseObject baseCurrencyRespObj;

    public SellProductRecyclerView(final Context context) {
        super(context);
        mContext = context;
    }

    public SellProductRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SellProductRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The widget is stored before the refresh, so rebound cards already see it in their click
     * handlers.
     */
    public void fillData(List<Object> listobj, Widget widget) {
        this.widget=widget;
        fillData(listobj);
    }

    public void setData(List listobj, Widget widget) {
        this.widget=widget;
        setData(listobj);
    }

    /**
     * Swaps the list and rebinds without rebuilding anything; init must already have attached the
     * adapter, because this calls notify on getAdapter().
     */
    public void fillData(List<Object> listObj) {
        this.listObj = listObj;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public List getData() {
        // A null list yields a new empty list that is not stored, so the adapter reports zero
        // items until data arrives.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    public ArrayList<Product> getListProduct() {
        // Every element must be a Product, or the cast throws. The list is rebuilt on each call,
        // and each card tap calls this once per registered listener.
        ArrayList<Product> products = new ArrayList<>();
        for (Object object : getData()) {
            Product product = (Product) object;
            products.add(product);
        }
        return products;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public void init() {
        // Set on every call; onCreateViewHolder inflates cards with it.
        mLayoutInflater = LayoutInflater.from(mContext);

        // Only the first call sets up caching, settings, adapter and layout manager. Later calls
        // just rebind every card against the current list and keep the shipping and currency
        // values read the first time.
        if (sellProductAdapter == null) {
            // Keeps up to five off-screen cards bound, so short scrolls back reuse them without
            // rebinding.
            setItemViewCacheSize(5);
            setDrawingCacheEnabled(true);
            setPersistentDrawingCache(GenericRecyclerView.PERSISTENT_ANIMATION_CACHE | GenericRecyclerView.PERSISTENT_SCROLLING_CACHE);
            setDrawingCacheQuality(SellProductRecyclerView.DRAWING_CACHE_QUALITY_HIGH);
            // Runs before the adapter is attached, so the first bind already has the country,
            // currency codes and rate table.
            setAppParams();
            sellProductAdapter = new SellProductAdapter();
            setAdapter(sellProductAdapter);
            setLayoutManager();
        } else {
            sellProductAdapter.notifyDataSetChanged();
        }

    }

    public void isFreeShipping(boolean isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public void isWaffarPromoInline(boolean isWaffarPromoInline) {
        this.isWaffarPromoInline = isWaffarPromoInline;
    }

    public void notifyDataSet() {
        if (sellProductAdapter != null) {
            sellProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Zeroed before the parent handles the scroll, so every card bound from now on posts its
        // image load with no delay.
        delay = 0;
        super.onScrolled(dx, dy);
    }

    public void setAppParams() {
        // Defaults to empty when the preference is missing, which turns off the converted price
        // line.
        shippingCountry = PreferenceHandler.getString(mContext, "appShippingCountry", "");
        parentCurrencyCode = AppUtil.getParentCurrencyCode();
        shipToCurrencyCode = AppUtil.getShipToCurrencyCode();
        // Rate table from the persisted cache; conversion uses it only when it is a
        // CurrenciesResponseObject, otherwise no converted price is shown.
        baseCurrencyRespObj = PersistedCacheManager.getInstance().getExchangeRateResponse();
        shipToCountry = Utility.getCountry(mContext);
    }

    public void setBundleActiveOnApptimize(boolean bundleActiveOnApptimize) {
        isBundleActiveOnApptimize = bundleActiveOnApptimize;
    }

    /**
     * Sets the campaign name used for click tracking.
     *
     * @param campaignName campaign name
     */
    public void setCampaignName(final String campaignName) {
        this.campaignName = campaignName;
    }

    @Override
    public void setData(List objcItem) {
        this.listObj = objcItem;
        // Goes through init rather than a plain notify, so the first setData also builds the
        // adapter.
        init();
    }

    /**
     * set layout manager for recycler view with horizontal orientaion
     */
    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Sets the page name used for click tracking.
     *
     * @param pageName page name
     */
    public void setPageName(final String pageName) {
        this.pageName = pageName;
    }

    /**
     * Sets the screen name used for click tracking.
     *
     * @param screenName screen name
     */
    public void setScreenName(final String screenName) {
        this.screenName = screenName;
    }

    /**
     * One listener of each kind is kept; both may be set at once, and each tap then calls the
     * plain listener first and the modified one second.
     */
    public void setonSellProductClickListener(final OnSellProductListener onSellProductListener) {
        this.onSellProductListener = onSellProductListener;
    }

    public void setonSellProductClickListener(final OnSellProductListenerModified onSellProductListener) {
        this.onSellProductListenerModified = onSellProductListener;
    }

    /**
     * Every callback receives the card's image view as its View argument, not the tapped button,
     * together with the position captured at bind time.
     */
    public interface OnSellProductListener {

        void onAddCartClick(View v, final GenericRecyclerView genericRecyclerView, Product product, int position);

        void onSellProductClick(View v, ArrayList<Product> arrayProduct, Product product, int position);

        void onShareCardClick(View v, Product product, int position);

        void onWishListClick(SellProductRecyclerView sellProductRecyclerView, View v, Product product, int position);
    }

    /**
     * Same callbacks with the current widget appended, which is null when none was given.
     */
    public interface OnSellProductListenerModified {

        void onAddCartClick(View v, final GenericRecyclerView genericRecyclerView, Product product, int position, Object widget);

        void onSellProductClick(View v, ArrayList<Product> arrayProduct, Product product, int position, Object widget);

        void onShareCardClick(View v, Product product, int position, Object widget);

        void onWishListClick(SellProductRecyclerView sellProductRecyclerView, View v, Product product, int position, Object widget);
    }

    public class SellProductItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linearLayout;
        public RelativeLayout relativeLayout;
        public ImageView itemImageView;
        public AppCompatTextView textViewItemName;
        public TextView textViewItemValue, getTextViewItemValuePrevious, textViewPercentage;
        public ImageButton imageButtonWishList, imageButtonAddCart, imageButtonShareCard;
        public TextView txtSoldOut;
        public TextView shippingCountryPrice;
        public AppCompatTextView txtFreeShippingSell, txtwaffarInlineSell;
        public TextView bundleText;
        public LinearLayout couponCodeLL, couponTextLL;
        public AppCompatTextView coupon_code_tv, coupon_discount_tv;
        /**
         * Image load still waiting on this holder's image view; kept so that a rebind can cancel
         * it before posting a new one.
         */
        public ProductRunnable pendingImageRunnable;


        public SellProductItemViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View convertView) {
            linearLayout = (LinearLayout) convertView.findViewById(R.id.llParentView);
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.item_parent);
            itemImageView = (ImageView) convertView.findViewById(R.id.niv_list_image);
            textViewPercentage = (TextView) convertView.findViewById(R.id.discount_text);
            textViewItemName = (AppCompatTextView) convertView.findViewById(R.id.tv_item_tittle);
            textViewItemValue = (TextView) convertView.findViewById(R.id.tv_starting_price);
            getTextViewItemValuePrevious = (TextView) convertView.findViewById(R.id.tv_lined_price);
            // Strike-through is set once per holder, since the paint flag survives rebinding.
            getTextViewItemValuePrevious.setPaintFlags(getTextViewItemValuePrevious.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            imageButtonWishList = (ImageButton) convertView.findViewById(R.id.ib_add_to_wishlist);
            imageButtonAddCart = (ImageButton) convertView.findViewById(R.id.ib_add_to_cart);
            imageButtonShareCard = (ImageButton) convertView.findViewById(R.id.ib_share_card);
            txtSoldOut = (TextView) convertView.findViewById(R.id.txtSoldOut);
            shippingCountryPrice = (TextView) convertView.findViewById(R.id.shippingCountryPrice);
            txtFreeShippingSell = convertView.findViewById(R.id.txtFreeShippingSell);
            txtwaffarInlineSell = convertView.findViewById(R.id.txtwaffarInlineSell);
            bundleText = convertView.findViewById(R.id.bundle_text);

            //COUPON
            couponCodeLL = convertView.findViewById(R.id.couponCodeLL);
            couponTextLL = convertView.findViewById(R.id.couponTextLL);
            coupon_code_tv = convertView.findViewById(R.id.coupon_code_tv);
            coupon_discount_tv = convertView.findViewById(R.id.coupon_discount_tv);

        }
    }

    /**
     * custom adapter for this layouts
     */
    public class SellProductAdapter extends RecyclerView.Adapter<SellProductItemViewHolder> {

        @Override
        public SellProductItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView adds the card itself, while parent still
            // supplies the layout params.
            View v = mLayoutInflater.inflate(R.layout.layout_sellproduct_unitcell, parent, false);
            return new SellProductItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SellProductItemViewHolder itemViewHolder, final int position) {
            // Captured by the click handlers below and passed to listeners and tracking as the
            // item's position.
            final int absolutePosition = position;
            // Any exception in the body is logged and swallowed, and views not yet reached keep
            // what they showed for the previous product bound to this holder.
            try {
                final Product product = (Product) listObj.get(position);

                setShippingCountry(itemViewHolder, product);
                setItemImageWithGtmTrack(position, itemViewHolder, absolutePosition, product);
                itemViewHolder.textViewItemName.setText(product.getLabel());

                // A positive offer price shows the formatted price; otherwise the price is cleared
                // and made INVISIBLE, so it keeps its space.
                if (product.getOffer_price() > 0.0) {
                    setViewItemValue(itemViewHolder, product);
                } else {
                    itemViewHolder.textViewItemValue.setText("");
                    itemViewHolder.textViewItemValue.setVisibility(View.INVISIBLE);
                }

                String productDiscount = product.getDiscount();
                // The discount must be empty or an integer string. Anything else, such as a
                // decimal, reads as 0.
                int discount = 0;
                try {
                    discount = TextUtils.isEmpty(productDiscount) ? 0 : Integer.parseInt(productDiscount);
                } catch (NumberFormatException e) {
                    discount = 0;
                }

                if (discount > 0 && discount < 100) {
                    itemViewHolder.textViewPercentage.setText(mContext.getString(R.string.price_discount_off, product.getDiscount()));
                    itemViewHolder.textViewPercentage.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.textViewPercentage.setVisibility(View.INVISIBLE);
                }

                // A card is sold out when the offer price is exactly 0 or the offer id is empty.
                // The cart-state switch further down runs later, and its states 1 and 2 enable the
                // button again and reset the image alpha.
                if (product.getOffer_price() == 0.0 || TextUtils.isEmpty(product.getOffer_id())) {
                    itemViewHolder.txtSoldOut.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        itemViewHolder.imageButtonAddCart.setAlpha(0.2f);
                    }
                    itemViewHolder.imageButtonAddCart.setEnabled(false);
                    itemViewHolder.textViewItemValue.setVisibility(View.INVISIBLE);
                    itemViewHolder.getTextViewItemValuePrevious.setVisibility(View.GONE);
                } else {
                    itemViewHolder.txtSoldOut.setVisibility(View.INVISIBLE);
                    itemViewHolder.imageButtonAddCart.setEnabled(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        itemViewHolder.imageButtonAddCart.setAlpha(1f);
                    }
                    itemViewHolder.textViewItemValue.setVisibility(View.VISIBLE);
                    itemViewHolder.getTextViewItemValuePrevious.setVisibility(View.VISIBLE);
                }

                // Runs after the sold-out block and overrides its old-price visibility. The old
                // price shows only when MSRP is positive and above the offer price, for example
                // MSRP 120 with offer 99; otherwise it is INVISIBLE.
                if (product.getMsrp() > 0.0 && product.getMsrp() > product.getOffer_price()) {
                    itemViewHolder.getTextViewItemValuePrevious.setText(product.getMsrp_formatted());
                    itemViewHolder.getTextViewItemValuePrevious.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.getTextViewItemValuePrevious.setText("");
                    itemViewHolder.getTextViewItemValuePrevious.setVisibility(View.INVISIBLE);
                }

                byte wishListState = product.getWishListState();
                // States 1 to 3 come from the product itself. Any other value falls back to the
                // wish-list cache, which requires a numeric item id; a non-numeric id reads as
                // not cached.
                switch (wishListState) {
                    case 1:
                        itemViewHolder.imageButtonWishList.setImageResource(R.drawable.ic_wishlist);
                        break;

                    case 2:
                        itemViewHolder.imageButtonWishList.setImageResource(R.drawable.red_heart);
                        break;

                    case 3:
                        itemViewHolder.imageButtonWishList.setImageResource(R.drawable.ic_wishlist_outline);
                        break;

                    default:
                        if (isCachedInWishList(product.getIdItem())) {
                            itemViewHolder.imageButtonWishList.setImageResource(R.drawable.red_heart);
                        } else {
                            itemViewHolder.imageButtonWishList.setImageResource(R.drawable.ic_wishlist_outline);
                        }
                        break;
                }
                // Listeners are replaced on every bind so that they capture this binding's product
                // and position rather than those of a recycled card.
                itemViewHolder.imageButtonAddCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onSellProductListener) {
                            onSellProductListener.onAddCartClick(itemViewHolder.itemImageView, SellProductRecyclerView.this, product, absolutePosition);
                        }
                        if(null!=onSellProductListenerModified){
                            onSellProductListenerModified.onAddCartClick(itemViewHolder.itemImageView, SellProductRecyclerView.this, product, absolutePosition, widget);
                        }
                    }
                });
                itemViewHolder.imageButtonWishList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onSellProductListener) {
                            onSellProductListener.onWishListClick(SellProductRecyclerView.this, itemViewHolder.itemImageView, product, absolutePosition);
                        }
                        if(null!=onSellProductListenerModified){
                            onSellProductListenerModified.onWishListClick(SellProductRecyclerView.this, itemViewHolder.itemImageView, product, absolutePosition,widget);
                        }
                    }
                });
                itemViewHolder.imageButtonShareCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onSellProductListener) {
                            onSellProductListener.onShareCardClick(itemViewHolder.itemImageView, product, absolutePosition);
                        }
                        if(null!=onSellProductListenerModified){
                            onSellProductListenerModified.onShareCardClick(itemViewHolder.itemImageView, product, absolutePosition, widget);
                        }
                    }
                });

                // With free shipping on, the label shows only when the product carries non-empty
                // HTML; otherwise it stays INVISIBLE, which keeps the card height steady.
                if (isFreeShipping) {
                    String shippingText = product.getFreeShipping() != null ? product.getFreeShipping().getHtml() : null;

                    if (!TextUtils.isEmpty(shippingText)) {
                        itemViewHolder.txtFreeShippingSell.setVisibility(View.VISIBLE);
                        // The flag is true in English or when the HTML holds font tags, and its
                        // negation is passed to setSpannedOnView.
                        boolean isTypeFaceArabic = AppUtil.isAppLangEnglish() ? true : false;
                        if (shippingText.contains("<font") || shippingText.contains("</font>")) {
                            isTypeFaceArabic = true;
                        }
                        setSpannedOnView(itemViewHolder.txtFreeShippingSell, SellProductRecyclerView.class.getSimpleName(), shippingText, !isTypeFaceArabic);
                    } else {
                        itemViewHolder.txtFreeShippingSell.setVisibility(View.INVISIBLE);
                    }

                } else {
                    itemViewHolder.txtFreeShippingSell.setVisibility(View.GONE);
                }


                AppUtil.getInstance().populateWaffarInlineGlobalListItem(itemViewHolder.txtwaffarInlineSell, product.getWaffar(), isWaffarPromoInline);

                //Promo
                BundleUnits unit = product.getBundleUnits();
                // The label needs a bundle type and the flag; the title HTML is preferred, with
                // the plain label as fallback, and either is rendered through Html.fromHtml.
                if (unit != null && !TextUtils.isEmpty(unit.getType()) && isBundleActiveOnApptimize) {
                    itemViewHolder.bundleText.setVisibility(View.VISIBLE);
                    String bundleText = unit.getTitleHtml();
                    if (TextUtils.isEmpty(bundleText)) {
                        bundleText = unit.getLabel();
                    }
                    itemViewHolder.bundleText.setText(Html.fromHtml(bundleText));

                } else {
                    itemViewHolder.bundleText.setVisibility(View.INVISIBLE);
                }

                // The bundle branch is taken when a bundle unit exists, the flag is on and the
                // product's bundle id is anything but "0" in any case; a null id also counts.
                // Otherwise the product's cart state decides the icon.
                if (unit != null && !"0".equalsIgnoreCase(product.getIdBundle()) && isBundleActiveOnApptimize) {

                    switch (unit.getBundleState()) {
                        case 1:
                            itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                            setImageAlpha(255, itemViewHolder.imageButtonAddCart);
                            itemViewHolder.imageButtonAddCart.setEnabled(true);
                            break;

                        case 2:
                            itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                            setImageAlpha(255, itemViewHolder.imageButtonAddCart);
                            itemViewHolder.imageButtonAddCart.setEnabled(true);
                            break;

                        // State 3 fades the icon to 100 of 255 and disables it, but keeps whatever
                        // drawable the holder already shows.
                        case 3:
                            setImageAlpha(100, itemViewHolder.imageButtonAddCart);
                            itemViewHolder.imageButtonAddCart.setEnabled(false);
                            break;

                        default:
                            setImageAlpha(255, itemViewHolder.imageButtonAddCart);
                            // For unknown states, CartManager decides by the unit's bundle id.
                            // Enabled state is left untouched, so it stays as the sold-out block
                            // set it.
                            boolean isAlreadyInCart = CartManager.getInstance().getBundle(unit.getIdBundle());

                            if (isAlreadyInCart) {
                                itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                            } else {
                                itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                            }

                            break;
                    }

                } else {

                    byte cartState = product.getCartState();
                    switch (cartState) {
                        case 1:
                            itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                            setImageAlpha(255, itemViewHolder.imageButtonAddCart);
                            itemViewHolder.imageButtonAddCart.setEnabled(true);
                            break;

                        case 2:
                            itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                            setImageAlpha(255, itemViewHolder.imageButtonAddCart);
                            itemViewHolder.imageButtonAddCart.setEnabled(true);
                            break;

                        // Same fading as the bundle case: the drawable is unchanged and the button
                        // is disabled.
                        case 3:
                            setImageAlpha(100, itemViewHolder.imageButtonAddCart);
                            itemViewHolder.imageButtonAddCart.setEnabled(false);
                            break;

                        default:
                            setImageAlpha(255, itemViewHolder.imageButtonAddCart);
                            // For unknown states, the offer counts as in the cart if either the
                            // cart or the warranty cache holds its offer id.
                            boolean isAlreadyInCart = CartManager.getInstance().getCart(product.getOffer_id())
                                    || CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id());

                            if (isAlreadyInCart) {
                                itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                            } else {
                                itemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                            }

                            break;
                    }
                }
            } catch (Exception e) {
                SouqLog.e("Error in bindViewHolder except network image on horizontal section on home");
            }

        }

        /**
         * Builds a pipe-joined action label: previous "Home", page "Home", section "Curation" and
         * campaign "Deals" give "Android | Home | Home | Curation | Deals | Grid". A null name
         * appears as the text null.
         */
        private void setGtmTrackMethod(String sectionName, String previousPageName, String screenName, int position, Product product) {
            String actionName = "Android | " + previousPageName + " | " + pageName + " | " + sectionName + " | " + campaignName + " | " + "Grid";

            GtmTrack productClick = new GtmTrack(actionName, campaignName, sectionName, position, previousPageName,
                    pageName, campaignName, sectionName, "", product, screenName);

            GTMUtils.getInstance().trackProductClick(mContext, productClick, pageName);
        }

        private boolean isCachedInWishList(String idItem) {
            try {
                // A null id also makes Long.parseLong throw NumberFormatException, so it likewise
                // reads as not cached.
                return WishListManager.getInstance().getCachedItem(Long.parseLong(idItem)) != null;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * Alpha is on a 0 to 255 scale, so 255 is opaque and 100 is about 39 percent. Both
         * branches change only the drawable, unlike the setAlpha(0.2f) in the sold-out block,
         * which fades the whole view.
         */
        private void setImageAlpha(int alphaNumber, ImageView imageView ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setAlpha(alphaNumber);
            } else {
                imageView.setImageAlpha(alphaNumber);
            }
        }

        /**
         * set item images from network on itemimage view then set onClickListener
         * track gtm onutem click
         *
         * @param itemViewHolder    view
         * @param absolutePosition  absolute position
         * @param product           product
         * @param imageDelayPostion imagedelay
         */
        private void setItemImageWithGtmTrack(final int imageDelayPostion, final SellProductItemViewHolder itemViewHolder, final int absolutePosition, final Product product) {
            try {
                final int MILLIS_250 = 250;
                // Cancels the load posted by this holder's previous binding, so a late image
                // cannot overwrite the current product's picture.
                if (itemViewHolder.pendingImageRunnable != null) {
                    itemViewHolder.itemImageView.removeCallbacks(itemViewHolder.pendingImageRunnable);
                }
                itemViewHolder.pendingImageRunnable = new ProductRunnable(itemViewHolder, product);
                // The wait is 250 ms times position times delay: before any scroll, position 4
                // waits 1000 ms and position 0 loads at once; after a scroll every load posts with
                // 0 ms.
                itemViewHolder.itemImageView.postDelayed(itemViewHolder.pendingImageRunnable, (MILLIS_250 * imageDelayPostion) * delay);

                itemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The origin defaults to the page name, and the screen name falls back to
                        // the page name when the view's own screenName is empty.
                        String productOpenedFrom = pageName;
                        String screenName = null;

                        if (TextUtils.isEmpty(SellProductRecyclerView.this.screenName)) {
                            screenName = pageName;
                        } else {
                            screenName = SellProductRecyclerView.this.screenName;
                        }
                        String sectionName = "Curation";

                        // With a widget, type "personalized" in any case or exactly "recents"
                        // gives Recommendations. Other types use the subtype, with "deals" mapped
                        // to Curation, so the section may be null. Without a widget the section
                        // stays Curation except on the zero-result page.
                        if (null!=widget) {
                            String type=widget.getType();

                            if ("personalized".equalsIgnoreCase(type) || "recents".equals(type)) {
                                sectionName = "Recommendations";
                            } else {
                                //handle subType
                                if("deals".equalsIgnoreCase(widget.getSubType())){
                                    sectionName = "Curation";
                                }else {
                                    sectionName=widget.getSubType();
                                }
                            }
                        } else if (ZERO_RESULT.equalsIgnoreCase(pageName)) {
                            productOpenedFrom = "Search Page";
                            sectionName = "Recommendations";
                        }

                        // Tracking follows each listener call, so with both listeners set one tap
                        // sends two events. On the zero-result page the method returns after the
                        // first registered listener, so no event is sent, and when the plain
                        // listener is set the modified one is not called.
                        if (null != onSellProductListener) {
                            onSellProductListener.onSellProductClick(itemViewHolder.itemImageView, getListProduct(), product, absolutePosition);

                            if (ZERO_RESULT.equalsIgnoreCase(pageName)) {
                                return;
                            }
                            setGtmTrackMethod(sectionName, productOpenedFrom, screenName, absolutePosition, product);
                        }
                        if (null != onSellProductListenerModified) {
                            onSellProductListenerModified.onSellProductClick(itemViewHolder.itemImageView, getListProduct(), product, absolutePosition,widget);

                            if (ZERO_RESULT.equalsIgnoreCase(pageName)) {
                                return;
                            }
                            setGtmTrackMethod(sectionName, productOpenedFrom, screenName, absolutePosition, product);
                        }

                    }
                });
            } catch (Exception e) {
                SouqLog.e("Error in setting network image for horizontal section on home");
            }
        }


        /**
         * The converted price line appears only when a shipping country is set and the conversion
         * returns non-empty text.
         */
        private void setShippingCountry(SellProductItemViewHolder itemViewHolder, Product product) {
            String price = convertIntoCBTCurrency(product.getOffer_price());

            if (TextUtils.isEmpty(shippingCountry) || TextUtils.isEmpty(price)) {
                itemViewHolder.shippingCountryPrice.setVisibility(View.GONE);
            } else {
                itemViewHolder.shippingCountryPrice.setVisibility(View.VISIBLE);
                itemViewHolder.shippingCountryPrice.setText(price);
            }

        }

        private void setViewItemValue(SellProductItemViewHolder itemViewHolder, Product product) {
            itemViewHolder.textViewItemValue.setText(product.getOffer_price_formatted());
            itemViewHolder.textViewItemValue.setVisibility(View.VISIBLE);

            // The main price turns blue whenever a shipping country is set, and otherwise uses the
            // sort_text colour.
            int color = TextUtils.isEmpty(shippingCountry) ? R.color.sort_text : R.color.blue_color;

            // The colour is resolved through the application context, not the card's own context.
            itemViewHolder.textViewItemValue.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), color));
        }

        /**
         * Finds the parent currency's entry in the cached table, takes its rate for the ship-to
         * currency and rounds the converted price to two decimals. The result is an empty string
         * when the table, entry or rate is missing or the result is not above 0, for example when
         * the price is 0.
         */
        public String convertIntoCBTCurrency(final double price) {
            double result = 0.0;
            final Context context = SQApplication.getSqApplicationContext();
            DecimalFormat decimalFormat = null;

            if (null != baseCurrencyRespObj && baseCurrencyRespObj instanceof CurrenciesResponseObject) {
                CurrenciesResponseObject currenciesResponseObject = (CurrenciesResponseObject) baseCurrencyRespObj;
                Map currencyMap = currenciesResponseObject.getCurrencies();
                CurrencyProperties currencyProperties = (CurrencyProperties) currencyMap.get(parentCurrencyCode);

                if (null != currencyProperties) {
                    final String currencyExchangeRate = currencyProperties.getExchangeRate().get(shipToCurrencyCode);
                    if (!TextUtils.isEmpty(currencyExchangeRate)) {
                        // A malformed rate throws here, and the exception reaches
                        // onBindViewHolder's catch, which stops the rest of that card's bind.
                        final double exchangeRate = Double.parseDouble(currencyExchangeRate);
                        // Multiplied by 100, rounded, then divided back: price 100 with rate
                        // 0.1023 gives 1023, then 10.23.
                        result = Math.round(price * exchangeRate * 100.0);
                        result = result / 100.0;
                        decimalFormat = currencyProperties.getCurrencyFormat();
                    }

                }
            }

            // Only bh, om and qa get a currency code suffix; other countries produce text such as
            // "~10.23 " with a trailing space.
            String currencyCode = "";
            switch (shipToCountry) {
                case "bh":
                    currencyCode = context.getString(R.string.txt_bhd_code);
                    break;

                case "om":
                    currencyCode = context.getString(R.string.txt_omr_code);
                    break;

                case "qa":
                    currencyCode = context.getString(R.string.txt_qar_code);
                    break;

                default:
                    break;
            }

            String formattedPrice = "";
            if (result > 0) {
                formattedPrice = "~" + AppUtil.getFormattedNumber(result, decimalFormat) + " " + currencyCode;
            }

            return formattedPrice;
        }


        @Override
        public int getItemCount() {
            // Uses getData, so the count is 0 while no list has been given.
            return getData().size();
        }

    }

    /**
     * Loads the first large image of the product into the holder's image view
     * using {@link ImageUtil}.
     */
    public class ProductRunnable implements Runnable {
        public SellProductItemViewHolder sellProductItemViewHolder;

        public Product product;

        private ProductRunnable(final SellProductItemViewHolder sellProductItemViewHolder,
                                final Product product) {
            this.product = product;
            this.sellProductItemViewHolder = sellProductItemViewHolder;
        }

        @Override
        public void run() {
            // Stays null when the product is null or has no large images, and the null URL is
            // still handed to the loader.
            String imageUrl = null;

            if (null != product && !product.getLargeImages().isEmpty()) {
                imageUrl = product.getLargeImages().get(0);
            }

            ImageUtil imageUtil = ImageUtil.getInstance();
            // When AppUtil reports the context as unusable for Glide, nothing is loaded and the
            // image view keeps its previous picture.
            if (AppUtil.isValidContextForGlide(getContext())) {
                // The request manager is obtained for this RecyclerView, and only the first large
                // image is loaded.
                imageUtil.loadImage(imageUtil.getRequestManager(SellProductRecyclerView.this), imageUrl, sellProductItemViewHolder.itemImageView);
            }
        }
    }
}
