/*
 * A horizontally scrolling product strip. setData stores the list and calls init, which on the
 * first call reads shipping and currency settings, creates the adapter and sets a horizontal
 * layout manager; later calls only refresh the adapter. Each bind casts one list entry to Product
 * and fills a card with its converted price, image, price, discount, sold-out, wish-list,
 * free-shipping, bundle and cart state. The static isLagacyCartFeatureON flag picks between buy
 * and add-to-cart buttons and a quantity picker. Card clicks go to whichever of the two listener
 * fields is non-null, or to both.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.widget.AppCompatButton;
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
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.numberpickerview.NumberPickerView;
import com.belvovex.app.customview.numberpickerview.QuantityChangeListener;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecommendationHorizontalRecyclerView extends GenericRecyclerView {

    /**
     * Static, so it is shared by every instance; it is read on each bind, so a change shows only
     * on cards bound after it.
     */
    public static boolean isLagacyCartFeatureON;
    /**
     * Every entry must be a Product. Both onBindViewHolder and getListProduct cast entries, and
     * any other type throws ClassCastException.
     */
    public List<Object> listObj;
    public SellProductAdapter sellProductAdapter;
    public LayoutInflater mLayoutInflater;
    /**
     * Set by every constructor and used for the inflater, preferences, strings, the error dialog
     * and the FashionActivity check.
     */
    public Context mContext;
    public OnSellProductListener onSellProductListener;
    public String pageName;
    /**
     * Only this value, set through setBrandData, is passed as brandName to
     * OnSellProductListener.onSellProductClick.
     */
    public String brand;
    public String campaignName;
    public boolean isFreeShipping = false;
    public String shippingCountry;
    /**
     * May be set together with onSellProductListener. Card, wish-list and add-to-cart clicks then
     * reach both. Buy and quantity changes reach only the other listener.
     */
    public OnSellProductListenerModified onSellProductListenerModified;
    /**
     * Handed unchanged as the Object argument of every OnSellProductListenerModified callback.
     */
    public Widget widget;
    /**
     * These four fields and shippingCountry are filled only by setAppParams on the first init.
     * Later changes to preferences or exchange rates are not picked up by this view.
     */
    public String parentCurrencyCode;
    public String shipToCurrencyCode;
    public BaseResponseObject baseCurrencyRespObj;
    public String shipToCountry;

    /**
     * Constructors only keep the context. No adapter exists until setData or init runs.
     */
    public RecommendationHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecommendationHorizontalRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public RecommendationHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }


    /**
     * Needs an adapter set first, through setData or init, because RecyclerView.getAdapter()
     * returns null before that. The list reference is stored as given, not copied.
     */
    public void fillData(List<Object> listObj) {
        this.listObj = listObj;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The widget is stored before the refresh so that cards bound from then on pass it to the
     * modified listener.
     */
    public void fillData(List<Object> productList, Widget widget) {
        this.widget = widget;
        fillData(productList);
    }

    @Override
    public List getData() {
        // Never returns null, so getItemCount reports 0 before any list is given.
        return listObj == null ? new ArrayList<>() : listObj;
    }

    @Override
    public void setData(List listObj) {
        // Unlike fillData, this works before an adapter exists because init creates one.
        this.listObj = listObj;
        init();
    }

    public void setData(List<Object> listObj, Widget widget) {
        this.widget = widget;
        setData(listObj);
    }

    /*
     * Sets up the adapter on the first call, otherwise refreshes it.
     */
    @Override
    public void init() {
        // Rebuilt on every call; onCreateViewHolder inflates cards with it.
        mLayoutInflater = LayoutInflater.from(mContext);
        // A null adapter marks the first call, and only that call sets the caches, settings and
        // layout manager.
        if (sellProductAdapter == null) {
            setItemViewCacheSize(5);
            setDrawingCacheEnabled(true);
            setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
            setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_HIGH);
            // Runs before the adapter exists so the currency fields are in place before the first
            // bind calls convertIntoCBTCurrency.
            setAppParams();
            sellProductAdapter = new SellProductAdapter();
            setAdapter(sellProductAdapter);
            // Calls the no-argument overload below, which builds the horizontal
            // LinearLayoutManager.
            setLayoutManager();
        } else {
            sellProductAdapter.notifyDataSetChanged();
        }
    }

    public void setAppParams() {
        // An empty default means no shipping country: the converted price is hidden and the price
        // uses the sort_text colour.
        shippingCountry = PreferenceHandler.getString(mContext, "appShippingCountry", "");
        parentCurrencyCode = AppUtil.getParentCurrencyCode();
        shipToCurrencyCode = AppUtil.getShipToCurrencyCode();
        baseCurrencyRespObj = PersistedCacheManager.getInstance().getExchangeRateResponse();
        // convertIntoCBTCurrency switches on this value. A null here makes that switch throw,
        // which the bind catches, and the converted price is then hidden.
        shipToCountry = Utility.getCountry(mContext);

    }

    public void setLayoutManager() {
        // Horizontal and not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
    }

    public void setPageName(String pageNameParam) {
        pageName = pageNameParam;
    }

    public void setBrandData(String brandName) {
        brand = brandName;
    }

    public void setCampaignName(String name) {
        campaignName = name;
    }

    /**
     * A setter despite its name: it only stores the flag.
     */
    public void isFreeShipping(boolean isFreeShippingEnabled) {
        this.isFreeShipping = isFreeShippingEnabled;
    }

    /**
     * Does nothing before init has created the adapter.
     */
    public void notifyDataSet() {
        if(sellProductAdapter != null){
            sellProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only this listener receives onBuyClick and onNumberPickerClick.
     */
    public interface OnSellProductListener {
        /**
         * On Sell product click, pass the entire list with clicked position of the particular product.
         *
         * @param v
         * @param listDetails
         * @param productBaseObject
         * @param clickPosition
         * @param brandName
         */
        void onSellProductClick(View v, ArrayList<Product> listDetails, Product productBaseObject, int clickPosition, String brandName);

        void onWishListClick(RecommendationHorizontalRecyclerView listView, View view, Product product, int position);

        void onAddCartClick(View view, GenericRecyclerView listView, Product product, int position);

        void onShareCardClick(View view, Product product, int position);

        /**
         * The product's quantity is already set to quantity when this is called; OldQuantityValue
         * is what it held before.
         */
        void onNumberPickerClick(GenericRecyclerView listView, Product product, int position, Integer quantity, Integer OldQuantityValue);

        void onBuyClick(Product product);
    }

    /**
     * Same card, wish-list, add-to-cart and share callbacks as OnSellProductListener, each with
     * the widget attached, but no buy or quantity callbacks.
     */
    public interface OnSellProductListenerModified {
        void onSellProductClick(View v, ArrayList<Product> listDetails, Product productBaseObject, int clickPosition, Object widget);

        void onWishListClick(RecommendationHorizontalRecyclerView listView, View view, Product product, int position, Object widget);

        void onAddCartClick(View view, GenericRecyclerView listView, Product product, int position, Object widget);

        void onShareCardClick(View view, Product product, int position, Object widget);
    }

    /**
     * The two overloads share a name. Java picks one by the argument's static type, and each fills
     * its own field, so setting one does not clear the other.
     */
    public void setonSellProductClickListener(OnSellProductListener onSellProductListener) {
        this.onSellProductListener = onSellProductListener;
    }

    public void setonSellProductClickListener(OnSellProductListenerModified onSellProductListener) {
        this.onSellProductListenerModified = onSellProductListener;
    }

    /**
     * Shown from the quantity increase handler with mContext. The OK button only dismisses the
     * dialog.
     */
    private void showErrorDialog(Context context, String error) {
        new AlertDialog.Builder(context)
                .setMessage(error).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Binds one card per list entry. Every view state is set on each bind because recycled holders
     * keep what the last product set.
     */
    public class SellProductAdapter extends RecyclerView.Adapter<SellProductItemViewHolder> {

        @Override
        public SellProductItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the card the parent's layout params and
            // leaves attaching to RecyclerView.
            View view = mLayoutInflater.inflate(R.layout.recommendation_horizontal_layout, parent, false);
            return new SellProductItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SellProductItemViewHolder sellProductItemViewHolder, final int position) {
            try {
                final Product product = (Product) listObj.get(position);
                // This runs before anything else in the bind. If the conversion throws, the error
                // is logged and the shipping-country price is hidden.
                String shippingCountryTotalPrice = "";
                try {
                    shippingCountryTotalPrice = convertIntoCBTCurrency(product.getOffer_price());
                } catch (Exception ex) {
                    SouqLog.e("Error in converting price for horizontal section on home");
                }

                // The converted price also comes back empty when no exchange rate is found or the
                // result is not positive, so the row hides in those cases too.
                if (TextUtils.isEmpty(shippingCountry) || TextUtils.isEmpty(shippingCountryTotalPrice)) {
                    sellProductItemViewHolder.shippingCountryPrice.setVisibility(View.GONE);
                } else {
                    sellProductItemViewHolder.shippingCountryPrice.setVisibility(View.VISIBLE);
                    sellProductItemViewHolder.shippingCountryPrice.setText(shippingCountryTotalPrice);
                }

                // A failure loading the image (for example an empty image list) is logged here,
                // and the rest of the bind continues. The click listener below is set before the
                // image call, so it is set even when that call throws.
                try {
                    sellProductItemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value captured when this card was bound.
                            // getListProduct builds its list at click time, from the current data.
                            if (onSellProductListener != null)
                                onSellProductListener.onSellProductClick
                                        (sellProductItemViewHolder.itemImageView, getListProduct(), product, position, brand);

                            if(onSellProductListenerModified != null)
                               onSellProductListenerModified.onSellProductClick(
                                       sellProductItemViewHolder.itemImageView,getListProduct(),product,position,widget);
                        }
                    });
                    ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager
                            (RecommendationHorizontalRecyclerView.this), product.getLargeImages().get(0),
                            sellProductItemViewHolder.itemImageView);


                } catch (Exception ex) {
                    SouqLog.e("Error in setting network image for horizontal section on home");
                }

                // Legacy mode shows the buy and add-to-cart buttons and hides the quantity picker.
                if (isLagacyCartFeatureON) {
                    sellProductItemViewHolder.bt_buy_now.setText(R.string.add_to_cart);
                    // Activities of type FashionActivity get their own buy-button colour; any
                    // other context gets the default colour.
                    if (mContext != null && mContext instanceof FashionActivity) {
                        sellProductItemViewHolder.bt_buy_now.setBackgroundColor(getResources().getColor(R.color.buy_button_fashion_backgroud));
                    } else {
                        sellProductItemViewHolder.bt_buy_now.setBackgroundColor(getResources().getColor(R.color.buy_button_backgroud));
                    }
                    sellProductItemViewHolder.bt_buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSellProductListener != null) {
                                onSellProductListener.onBuyClick(product);
                            }
                        }
                    });

                    sellProductItemViewHolder.imageButtonAddCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSellProductListener != null)
                                onSellProductListener.onAddCartClick(sellProductItemViewHolder.itemImageView, RecommendationHorizontalRecyclerView.this, product, position);


                            if(onSellProductListenerModified != null)
                                onSellProductListenerModified.onAddCartClick(
                                        sellProductItemViewHolder.itemImageView, RecommendationHorizontalRecyclerView.this,product,position,widget
                                        );
                        }
                    });

                    // The holder hides both buttons when it is created, so this branch must make
                    // them visible again.
                    sellProductItemViewHolder.imageButtonAddCart.setVisibility(View.VISIBLE);
                    sellProductItemViewHolder.bt_buy_now.setVisibility(View.VISIBLE);
                    sellProductItemViewHolder.numberPickerView.setVisibility(View.GONE);
                } else {
                    QuantityChangeListener quantityChangeListener = new QuantityChangeListener() {
                        @Override
                        public void onIncreaseQuantityClick(Integer currentQuantityValue, View view) {
                            String maxQuantityMessage = mContext.getString(R.string.max_quantity_message);

                            // currentQuantityValue is the value after the increase. Above the
                            // available stock, the picker is set back by one and a dialog is
                            // shown, and the product and listener are left alone. Example: with 3
                            // available, reaching 4 resets the picker to 3.
                            if (currentQuantityValue > product.getAvailableQuantity()) {
                                sellProductItemViewHolder.numberPickerView.setQuantity(currentQuantityValue - 1);
                                showErrorDialog(mContext, ApiManagerUtils.removeHtmlChars(maxQuantityMessage));
                            } else {
                                // The old value is read before setQuantity so the listener
                                // receives both old and new quantities.
                                Integer oldQuantity = product.getQuantity();
                                product.setQuantity(currentQuantityValue);

                                if (onSellProductListener != null) {
                                    onSellProductListener.onNumberPickerClick(RecommendationHorizontalRecyclerView.this, product, position, currentQuantityValue, oldQuantity);
                                }
                            }
                        }

                        @Override
                        public void onDecreaseQuantityClick(Integer currentQuantityValue, View view) {
                            // No lower-bound or stock check is made here; the value from the
                            // picker is stored as given.
                            Integer oldQuantity = product.getQuantity();
                            product.setQuantity(currentQuantityValue);

                            if (onSellProductListener != null) {
                                onSellProductListener.onNumberPickerClick(RecommendationHorizontalRecyclerView.this, product, position, currentQuantityValue, oldQuantity);
                            }
                        }
                    };

                    sellProductItemViewHolder.imageButtonAddCart.setVisibility(View.GONE);
                    sellProductItemViewHolder.bt_buy_now.setVisibility(View.GONE);
                    sellProductItemViewHolder.numberPickerView.setVisibility(View.VISIBLE);
                    // Replaced on each bind, so a recycled picker reports changes against the
                    // product now bound to it.
                    sellProductItemViewHolder.numberPickerView.setQuantityChangeListener(quantityChangeListener);
                }

                sellProductItemViewHolder.textViewItemName.setText(product.getLabel());
                // A price is shown only when positive. It is blue when a shipping country is set,
                // since a converted price then sits beside it.
                if (product.getOffer_price() > 0d) {
                    sellProductItemViewHolder.textViewItemValue.setText(product.getOffer_price_formatted());
                    sellProductItemViewHolder.textViewItemValue.setVisibility(View.VISIBLE);
                    int color = TextUtils.isEmpty(shippingCountry) ? R.color.sort_text : R.color.blue_color;
                    sellProductItemViewHolder.textViewItemValue.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(),
                            color));
                } else {
                    sellProductItemViewHolder.textViewItemValue.setText("");
                    sellProductItemViewHolder.textViewItemValue.setVisibility(View.INVISIBLE);
                }

                String discountPercentage = product.getDiscount();
                // An empty or non-numeric discount counts as 0.
                int discount = 0;
                try {
                    discount = TextUtils.isEmpty(discountPercentage) ? 0 : Integer.parseInt(discountPercentage);
                } catch (NumberFormatException ex) {
                    SouqLog.e("Invalid discount for horizontal section on home");
                }
                if ((discount > 0) && (discount < 100)) {
                    // The text uses the raw discount string, not the parsed number.
                    String discountMsg = mContext.getString(R.string.price_discount_off, product.getDiscount());
                    sellProductItemViewHolder.textViewPercentage.setText(discountMsg);
                    sellProductItemViewHolder.textViewPercentage.setVisibility(View.VISIBLE);
                } else {
                    sellProductItemViewHolder.textViewPercentage.setVisibility(View.INVISIBLE);
                }

                // An item is sold out when its price is exactly zero or it has no offer id. Prices
                // can still be shown above for an item with a positive price but no offer id; this
                // hides them again.
                if ((product.getOffer_price() == 0.0d) || TextUtils.isEmpty(product.getOffer_id())) {
                    sellProductItemViewHolder.txtSoldOut.setVisibility(View.VISIBLE);
                    if (isLagacyCartFeatureON) {
                        // The cart-state switch further down runs after this. Its states 1 and 2
                        // enable the button again; state 3 and the default case leave it as set
                        // here.
                        sellProductItemViewHolder.imageButtonAddCart.setAlpha(0.2f);
                        sellProductItemViewHolder.imageButtonAddCart.setEnabled(false);
                    }
                    sellProductItemViewHolder.textViewItemValue.setVisibility(View.INVISIBLE);
                    // The list-price block below always sets this view's visibility again, so the
                    // value set here does not last.
                    sellProductItemViewHolder.getTextViewItemValuePrevious.setVisibility(View.GONE);
                } else {
                    sellProductItemViewHolder.txtSoldOut.setVisibility(View.INVISIBLE);
                    if (isLagacyCartFeatureON) {
                        sellProductItemViewHolder.imageButtonAddCart.setEnabled(true);
                        sellProductItemViewHolder.imageButtonAddCart.setAlpha(1f);
                    }
                    sellProductItemViewHolder.textViewItemValue.setVisibility(View.VISIBLE);
                    sellProductItemViewHolder.getTextViewItemValuePrevious.setVisibility(View.VISIBLE);
                }


                // The struck-through list price appears only when it is positive and above the
                // offer price. Example: list 120 with offer 100 shows 120; list 100 with offer 100
                // hides it.
                if ((product.getMsrp() > 0.0d) && (product.getMsrp() > product.getOffer_price())) {
                    sellProductItemViewHolder.getTextViewItemValuePrevious.setText(product.getMsrp_formatted());
                    sellProductItemViewHolder.getTextViewItemValuePrevious.setVisibility(View.VISIBLE);
                } else {
                    sellProductItemViewHolder.getTextViewItemValuePrevious.setText("");
                    sellProductItemViewHolder.getTextViewItemValuePrevious.setVisibility(View.INVISIBLE);
                }


                // States 1 to 3 fix the icon directly. Any other state falls back to the wish-list
                // cache lookup.
                switch (product.getWishListState()) {
                    case 1:
                        sellProductItemViewHolder.imageButtonWishList.setImageResource(R.drawable.ic_wishlist);
                        break;
                    case 2:
                        sellProductItemViewHolder.imageButtonWishList.setImageResource(R.drawable.red_heart);
                        break;
                    case 3:
                        sellProductItemViewHolder.imageButtonWishList.setImageResource(R.drawable.ic_wishlist_outline);
                        break;
                    default:
                        // An item id that does not parse as a long counts as not cached.
                        Object cachedItem = null;
                        try {
                            // Long.parseLong also throws NumberFormatException for a null id, so a
                            // null id counts as not cached too.
                            cachedItem = WishListManager.getInstance().getCachedItem(Long.parseLong(product.getIdItem()));
                        } catch (NumberFormatException ex) {
                            SouqLog.e("Invalid item id for horizontal section on home");
                        }
                        if (cachedItem != null) {
                            sellProductItemViewHolder.imageButtonWishList.setImageResource(R.drawable.red_heart);
                        } else {
                            sellProductItemViewHolder.imageButtonWishList.setImageResource(R.drawable.ic_wishlist_outline);
                        }
                }

                sellProductItemViewHolder
                        .imageButtonWishList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSellProductListener != null) {
                            onSellProductListener.onWishListClick(RecommendationHorizontalRecyclerView.this,
                                    sellProductItemViewHolder.itemImageView, product, position);
                        }


                        if(onSellProductListenerModified  != null)
                            onSellProductListenerModified.onWishListClick(
                                    RecommendationHorizontalRecyclerView.this, sellProductItemViewHolder.itemImageView, product, position,widget);

                    }
                });


                // With the feature off the row is GONE. With it on but no HTML, the row is
                // INVISIBLE and keeps its space, so cards stay aligned.
                if (FirebaseUtil.isFreeShippingOn()) {
                    String freeShippingUrl = product.getFreeShipping() != null ? product.getFreeShipping().getHtml() : null;
                    if (!TextUtils.isEmpty(freeShippingUrl)) {
                        sellProductItemViewHolder.txtFreeShippingSell.setVisibility(View.VISIBLE);
                        // isArHtml is true only for a non-English app language when the HTML has
                        // no font tags.
                        boolean isArHtml = !AppUtil.isAppLangEnglish()
                                && !freeShippingUrl.contains("<font") && !freeShippingUrl.contains("</font>");
                        setSpannedOnView(sellProductItemViewHolder.txtFreeShippingSell,
                                RecommendationHorizontalRecyclerView.class.getSimpleName(), freeShippingUrl, isArHtml);
                    } else {
                        sellProductItemViewHolder.txtFreeShippingSell.setVisibility(View.INVISIBLE);
                    }
                } else {
                    sellProductItemViewHolder.txtFreeShippingSell.setVisibility(View.GONE);
                }
                AppUtil.getInstance().populateWaffarInlineGlobalListItem(sellProductItemViewHolder.txtwaffarInlineSell, product.getWaffar(), false);
                BundleUnits bundle = product.getBundleUnits();
                // The bundle line needs a bundle with a type, an identical bundle and the bundle
                // feature on. Otherwise the line stays invisible and keeps its space.
                if (bundle != null && !TextUtils.isEmpty(bundle.getType()) && bundle.isIdenticalBundle() && FirebaseUtil.isBundleActive()) {
                    sellProductItemViewHolder.bundleText.setVisibility(View.VISIBLE);
                    String title = bundle.getTitleHtml();
                    // An empty HTML title falls back to the plain bundle label, which is still
                    // passed through Html.fromHtml.
                    if (TextUtils.isEmpty(title)) {
                        title = bundle.getLabel();
                    }
                    CharSequence styledText = Html.fromHtml(title);
                    sellProductItemViewHolder.bundleText.setText(styledText);
                } else {
                    sellProductItemViewHolder.bundleText.setVisibility(View.INVISIBLE);

                }

                if (isLagacyCartFeatureON) {
                    // A product counts as bundled when it has bundle units, its bundle id is not
                    // "0" and the feature is on. A null id also passes, because
                    // "0".equalsIgnoreCase(null) is false.
                    if (bundle != null && !"0".equalsIgnoreCase(product.getIdBundle()) && FirebaseUtil.isBundleActive()) {

                        // State 1 shows the in-cart icon, 2 the outline icon, and 3 dims the
                        // button to alpha 100 of 255 and disables it. Other values decide the icon
                        // from the cart's bundle lookup.
                        switch (bundle.getBundleState()) {
                            case 1:
                                sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                                setImageAlpha(255, sellProductItemViewHolder.imageButtonAddCart);
                                sellProductItemViewHolder.imageButtonAddCart.setEnabled(true);
                                break;
                            case 2:
                                sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                                setImageAlpha(255, sellProductItemViewHolder.imageButtonAddCart);
                                sellProductItemViewHolder.imageButtonAddCart.setEnabled(true);
                                break;
                            case 3:
                                setImageAlpha(100, sellProductItemViewHolder.imageButtonAddCart);
                                sellProductItemViewHolder.imageButtonAddCart.setEnabled(false);
                                break;
                            default:
                                setImageAlpha(255, sellProductItemViewHolder.imageButtonAddCart);
                                // The default case leaves the enabled flag as the sold-out step
                                // set it.
                                if (CartManager.getInstance().getBundle(bundle.getIdBundle())) {
                                    sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                                } else {
                                    sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                                }
                                break;
                        }
                    } else {

                        switch (product.getCartState()) {
                            case 1:
                                sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                                setImageAlpha(255, sellProductItemViewHolder.imageButtonAddCart);
                                sellProductItemViewHolder.imageButtonAddCart.setEnabled(true);
                                break;
                            case 2:
                                sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                                setImageAlpha(255, sellProductItemViewHolder.imageButtonAddCart);
                                sellProductItemViewHolder.imageButtonAddCart.setEnabled(true);
                                break;

                            case 3:
                                setImageAlpha(100, sellProductItemViewHolder.imageButtonAddCart);
                                sellProductItemViewHolder.imageButtonAddCart.setEnabled(false);
                                break;

                            default:
                                setImageAlpha(255, sellProductItemViewHolder.imageButtonAddCart);
                                // An offer found in either the cart or the warranty cache gets the
                                // in-cart icon.
                                if (CartManager.getInstance().getCart(product.getOffer_id())
                                        || CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
                                    sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_shopping_cart_green);
                                } else {
                                    sellProductItemViewHolder.imageButtonAddCart.setImageResource(R.drawable.ic_cart_outline);
                                }
                                break;
                        }
                    }


                } else {
                    if (bundle != null && !"0".equalsIgnoreCase(product.getIdBundle()) && FirebaseUtil.isBundleActive()) {
                        // State 3 shows the picker's progress indicator; any other state shows the
                        // product quantity.
                        showStepparAction(product, sellProductItemViewHolder, bundle.getBundleState(), (byte) 3);
                    } else {
                        showStepparAction(product, sellProductItemViewHolder, product.getCartState(), (byte) 3);
                    }

                }
            } catch (Exception ex) {
                // The holder keeps whatever was set before the throw. On a recycled view that can
                // include another product's values.
                SouqLog.e("Error in bindViewHolder except network image on horizontal section on home");
            }
        }

        /**
         * Sets the image alpha, falling back to the view alpha before API 16.
         */
        private void setImageAlpha(int alpha, ImageView imageView) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setAlpha(alpha);
            } else {
                imageView.setImageAlpha(alpha);
            }
        }

        /**
         * Shows the quantity progress while in the given state, otherwise the product quantity.
         */
        private void showStepparAction(Product product, final SellProductItemViewHolder sellProductItemViewHolder, byte parameterToCheck, byte disabledState) {
            if (parameterToCheck == disabledState) {
                sellProductItemViewHolder.numberPickerView.showQuantityProgress();
            } else {
                sellProductItemViewHolder.numberPickerView.setQuantity(product.getQuantity());
                sellProductItemViewHolder.numberPickerView.hideQuantityProgress();
            }
        }

        @Override
        public int getItemCount() {
            // getData never returns null, so an unset list gives zero cards.
            return getData().size();
        }

        /**
         * Takes the properties of the parent currency, reads the rate keyed by the ship-to
         * currency, multiplies, and rounds to two decimals. Example: price 99.99 at rate "0.105"
         * gives 10.49895; times 100 gives 1049.895, which rounds to 1050, so the price becomes
         * 10.5. The result is "~", the formatted number, a space and a currency code.
         */
        public String convertIntoCBTCurrency(double price) {
            Context context = SQApplication.getSqApplicationContext();
            double newPrice = 0.0;
            DecimalFormat decimalFormat = null;
            // If the cached response is missing or of another type, newPrice stays 0 and an empty
            // string is returned.
            if (baseCurrencyRespObj != null && baseCurrencyRespObj instanceof CurrenciesResponseObject) {
                CurrencyProperties currencyProperties = ((CurrenciesResponseObject) baseCurrencyRespObj).getCurrencies().get(parentCurrencyCode);
                if (currencyProperties != null) {
                    String exchangeRate = currencyProperties.getExchangeRate().get(shipToCurrencyCode);
                    if (!TextUtils.isEmpty(exchangeRate)) {
                        // A rate that is not numeric throws NumberFormatException here, which the
                        // bind catches.
                        double convertedPrice = Double.parseDouble(exchangeRate) * price;
                        newPrice = (Math.round(convertedPrice * 100) / 100.0);
                        decimalFormat = currencyProperties.getCurrencyFormat();
                    }
                }
            }
            String countryCode = "";
            // Codes exist only for "om", "bh" and "qa". Other countries get an empty code after
            // the space.
            switch (shipToCountry) {
                case "om":
                    countryCode = context.getString(R.string.txt_omr_code);
                    break;
                case "bh":
                    countryCode = context.getString(R.string.txt_bhd_code);
                    break;
                case "qa":
                    countryCode = context.getString(R.string.txt_qar_code);
                    break;

            }

            // A zero price, or a missing rate, gives an empty string, and the bind then hides the
            // row.
            if (newPrice > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("~").append(AppUtil.getFormattedNumber(newPrice, decimalFormat)).append(" ").append(countryCode);
                return stringBuilder.toString();
            }
            return "";
        }
    }

    /**
     * Looks up each card view once, so binds do not search the layout again.
     */
    public class SellProductItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout relativeLayout;

        public ImageView itemImageView;

        public TextView textViewPercentage;

        public AppCompatTextView textViewItemName;

        public TextView textViewItemValue;

        public TextView getTextViewItemValuePrevious;

        public ImageButton imageButtonWishList;

        public TextView txtSoldOut;

        public ImageButton imageButtonAddCart;

        public AppCompatTextView txtFreeShippingSell;

        public AppCompatTextView txtwaffarInlineSell;

        public TextView bundleText;

        public AppCompatButton bt_buy_now;

        public LinearLayout linearLayout;

        public TextView shippingCountryPrice;

        public NumberPickerView numberPickerView;

        public SellProductItemViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemView) {
            linearLayout = (LinearLayout) itemView.findViewById(R.id.llParentView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.item_parent);

            itemImageView = (ImageView) itemView.findViewById(R.id.niv_list_image);

            textViewPercentage = (TextView) itemView.findViewById(R.id.discount_text);

            textViewItemName = (AppCompatTextView) itemView.findViewById(R.id.tv_item_tittle);

            textViewItemValue = (TextView) itemView.findViewById(R.id.tv_starting_price);

            getTextViewItemValuePrevious = (TextView) itemView.findViewById(R.id.tv_lined_price);
            // Adds strike-through to the paint flags, keeping the flags already set.
            getTextViewItemValuePrevious
                    .setPaintFlags(getTextViewItemValuePrevious.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            imageButtonWishList = (ImageButton) itemView.findViewById(R.id.ib_add_to_wishlist);

            imageButtonAddCart = (ImageButton) itemView.findViewById(R.id.ib_add_to_cart);

            txtSoldOut = (TextView) itemView.findViewById(R.id.txtSoldOut);

            shippingCountryPrice = (TextView) itemView.findViewById(R.id.shippingCountryPrice);

            txtFreeShippingSell = (AppCompatTextView) itemView.findViewById(R.id.txtFreeShippingSell);

            txtwaffarInlineSell = (AppCompatTextView) itemView.findViewById(R.id.txtwaffarInlineSell);

            bundleText = (TextView) itemView.findViewById(R.id.bundle_text);

            bt_buy_now = (AppCompatButton) itemView.findViewById(R.id.bt_buy_now);

            // Hidden by default; only the legacy branch of the bind makes these buttons visible.
            imageButtonAddCart.setVisibility(View.GONE);

            bt_buy_now.setVisibility(View.GONE);

            numberPickerView = (NumberPickerView) itemView.findViewById(R.id.numberPickerView);
            // Labels the picker with the add-to-cart string.
            numberPickerView.setCartTextView(mContext.getString(R.string.add_to_cart));
        }

    }

    /**
     * Returns a new ArrayList on each call, so listeners can change it without touching listObj.
     * The Product objects are the same instances the cards use.
     */
    public ArrayList<Product> getListProduct() {
        ArrayList<Product> sellProducts = new ArrayList<Product>();
        List<Product> productData = getData();
        // Any entry that is not a Product throws ClassCastException here.
        for (Product obj : productData) {
            sellProducts.add(obj);
        }
        return sellProducts;
    }
}
