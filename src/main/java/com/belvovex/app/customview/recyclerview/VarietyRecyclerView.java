/*
 * Shows a product's variation options as a horizontal strip and tracks which one is selected.
 * setData stores the list and runs init, which installs a horizontal LinearLayoutManager and a new
 * adapter. The adapter draws each row as a text chip. A list named colors, in color or thumbnail
 * mode, instead gets a tinted swatch with an optional remote thumbnail and a caption. A selection
 * comes either from a row tap (onClick, via the position tag) or from the picker fragment
 * (onVarietyPick), and both go through handleVariationSelection. That method records the choice in
 * VipHelper under vipDataKey, moves the highlight, scrolls the row into view, redraws the rows and
 * notifies the listener. Styling switches to fashion drawables and colors when the host is a
 * FashionActivity.
 */
package com.belvovex.app.customview.recyclerview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.fragment.vip.ProductVariationPickerFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class VarietyRecyclerView extends GenericRecyclerView implements View.OnClickListener, ProductVariationPickerFragment.OnVarietyPickerClickListener {
    public List<Object> listObj;
    public LayoutInflater mLayoutInflater;
    public Activity mActivity;
    /**
     * Index of the highlighted row. It starts at 0, so the first variation shows as selected until
     * changed. Each bind compares it with the row's position to choose bold text and the selected
     * border.
     */
    public int selectedVariantIndex = 0;
    public OnVarietyItemClickListener onVarietyClickListener;
    public boolean mIsFashionItem;
    /**
     * variationName decides the rendering path and is also passed as the color table name.
     * variationLabel is the key for the stored selection and is copied onto the item sent to the
     * listener.
     */
    public String variationName, variationLabel;
    public String vipDataKey;
    /**
     * Null reads as "default"; only "color" and "thumbnail" switch a colors list to swatches.
     */
    public String mColorVariantDisplayMode;

    public VarietyRecyclerView(Context context) {
        super(context);
        // Requires an Activity context, which the adapter also tests for FashionActivity.
        mActivity = (Activity) context;
    }

    public VarietyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    public VarietyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
    }

    public String getColorVariantDisplayMode() {
        return mColorVariantDisplayMode == null ? "default" : mColorVariantDisplayMode;
    }

    @Override
    public List<Object> getData() {
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    public VariationProducts getItem(int position) {
        VariationProducts item = null;
        try {
            // Gives null rather than throwing when the list is null, the position is out of range
            // or the element is not a VariationProducts.
            item = (VariationProducts) listObj.get(position);
        } catch (Exception e) {
        }
        return item;
    }

    public OnVarietyItemClickListener getOnVarietyClickListener() {
        return onVarietyClickListener;
    }

    public String getVariationLabel() {
        return variationLabel;
    }

    public String getVariationName() {
        return variationName;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mActivity);
        setLayoutManager();
        setAdapter(new VarietyAdapter());
    }

    public boolean isFashionItem() {
        return mIsFashionItem;
    }

    @Override
    public void onClick(View view) {
        final int position = (int) view.getTag();
        // Ignores a tag outside the current list; with 4 items, for example, tags 4 and -1 both
        // return early.
        if (position < 0 || position >= getData().size()) {
            return;
        }
        VariationProducts item = getItem(position);
        handleVariationSelection(position, item);
    }

    @Override
    public void onVarietyPick(int position, VariationProducts variantAttribute) {
        // Picks from the picker fragment take the same path as taps, so both update the stored
        // selection, the highlight and the listener alike.
        handleVariationSelection(position, variantAttribute);
    }

    public void setColorVariantDisplayMode(String colorVariantDisplayMode) {
        this.mColorVariantDisplayMode = colorVariantDisplayMode;
    }

    @Override
    public void setData(List<Object> list) {
        // Builds a new layout manager and adapter each time; selectedVariantIndex is not reset
        // here.
        listObj = list;
        init();
    }

    public void setIsFashionItem(boolean isFashionItem) {
        this.mIsFashionItem = isFashionItem;
    }

    public void setLayoutManager() {
        setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
    }

    public void setOnVarietyClickListener(OnVarietyItemClickListener onVarietyClickListener) {
        this.onVarietyClickListener = onVarietyClickListener;
    }

    public void setSelectedItem(int i) {
        // Only stores the index. Rows change their look on their next bind, for example after
        // setData or after a selection calls notifyDataSetChanged.
        selectedVariantIndex = i;
    }

    public void setVariationLabel(String variationLabel) {
        this.variationLabel = variationLabel;
    }

    public void setVariationName(String variationName) {
        this.variationName = variationName;
    }

    public void setVipDataKey(String vipDataKey) {
        this.vipDataKey = vipDataKey;
    }

    private boolean isColorVariationList() {
        // Case-insensitive, so "Colors" also selects the swatch path.
        return "colors".equalsIgnoreCase(getVariationName());
    }

    private void handleVariationSelection(int position, VariationProducts variantAttribute) {
        // Stores the item's toString under the variation label. variantAttribute is dereferenced
        // here and below, so it must be non-null; onClick's bounds check keeps getItem from
        // returning null for an out-of-range tag.
        VipHelper.getInstance(vipDataKey).setSelectedVariation(getVariationLabel(), variantAttribute.toString());

        selectedVariantIndex = position;

        // The cast needs the LinearLayoutManager installed by init, so this only works after
        // setData. Both lookups count only fully visible rows and return -1 when there are none,
        // in which case any index of 0 or more scrolls. For example, with rows 2 to 5 fully
        // visible, a pick at 7 scrolls and a pick at 4 does not.
        int lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (selectedVariantIndex < firstVisiblePosition || selectedVariantIndex > lastVisiblePosition) {
            scrollToPosition(position);
        }
        // Redraws every row because two rows change: the old selection loses its highlight and the
        // new one gains it.
        getAdapter().notifyDataSetChanged();
        if (getOnVarietyClickListener() != null) {
            // The label is written onto the item itself before it reaches the listener.
            variantAttribute.setVariationLabel(getVariationLabel());
            getOnVarietyClickListener().onVarietyClick(variantAttribute);
        }
    }

    public class VarietyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private VarietyAdapter() {}

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final VariationProducts item = getItem(position);
            if (holder instanceof VarietyViewHolder) {
                final VarietyViewHolder varietyViewHolder = (VarietyViewHolder) holder;

                if (isColorVariationList()) {
                    // Swatch path. Any other mode, including the "default" returned for null,
                    // falls through to the text chip below.
                    if ("color".equals(getColorVariantDisplayMode()) || "thumbnail".equals(getColorVariantDisplayMode())) {
                        varietyViewHolder.tvVarietyVip.setVisibility(View.GONE);
                        varietyViewHolder.rlColorVariant.setVisibility(View.VISIBLE);
                        varietyViewHolder.vColorView.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the thumbnail's space while a load runs and hides a
                        // recycled holder's old image; onResourceReady reveals it.
                        varietyViewHolder.ivColourThumb.setVisibility(View.INVISIBLE);
                        // The result only decides whether the code is usable; the tint below
                        // parses the raw code again with Color.parseColor.
                        int colorValue = AppUtil.checkAndParseColor(mActivity, getVariationName(), item.getVariantAttributeCode());

                        // bg_color_variant must resolve to a GradientDrawable for this cast, so
                        // that its fill color can be set.
                        GradientDrawable colorDrawable = (GradientDrawable) ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.bg_color_variant, null);
                        int colorValueInt;
                        // -2 marks a code without a usable color; fall back to white
                        if (colorValue != -2) {
                            colorValueInt = Color.parseColor(item.getVariantAttributeCode());
                        } else {
                            colorValueInt = ContextCompat.getColor(mActivity, android.R.color.white);
                        }
                        // Keeps the hue at alpha 38 of 255, about 15% opacity. For example,
                        // #FF0000 becomes argb(38, 255, 0, 0), and the white fallback becomes
                        // argb(38, 255, 255, 255).
                        int colorWithAlpha = Color.argb(38, Color.red(colorValueInt), Color.green(colorValueInt), Color.blue(colorValueInt));
                        colorDrawable.setColor(colorWithAlpha);
                        updateViewBackground(varietyViewHolder.vColorView, colorDrawable);

                        // A thumbnail loads only in thumbnail mode and only when the item has a
                        // thumb URL; otherwise only the tinted swatch shows.
                        if (!TextUtils.isEmpty(item.getVariantAttributeThumb()) && "thumbnail".equals(getColorVariantDisplayMode())) {
                            ImageUtil imageUtil = ImageUtil.getInstance();
                            imageUtil.loadImageWithCallBack(imageUtil.getRequestManager(VarietyRecyclerView.this), item.getVariantAttributeThumb(), varietyViewHolder.ivColourThumb, new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    // Returning false lets Glide handle the failure as usual, and
                                    // the swatch stays visible because the image was left
                                    // INVISIBLE.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    // Swaps the swatch for the image once it is ready; returning
                                    // false still lets Glide set the drawable on the target.
                                    varietyViewHolder.vColorView.setVisibility(View.GONE);
                                    varietyViewHolder.ivColourThumb.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                        } else {
                            // Cancels any load still pending on this recycled holder, so an
                            // earlier row's thumbnail cannot appear in a swatch-only row.
                            Glide.with(varietyViewHolder.ivColourThumb).clear(varietyViewHolder.ivColourThumb);
                        }

                        varietyViewHolder.tvColorThumbText.setText(item.getVariant_attribute_value());
                        // A bold caption and the selected border mark the selected row; which
                        // border is used depends on whether the host is a FashionActivity.
                        varietyViewHolder.tvColorThumbText.setTypeface(null, position == selectedVariantIndex ? Typeface.BOLD : Typeface.NORMAL);
                        varietyViewHolder.tvColorThumbText.setTextColor(ContextCompat.getColor(mActivity, android.R.color.black));
                        int backgroundResource = mActivity instanceof FashionActivity ? R.drawable.fashion_border_selected : R.drawable.border_selected;
                        varietyViewHolder.rlColourThumbContainer.setBackgroundResource(position == selectedVariantIndex ? backgroundResource : R.drawable.border_not_selected);

                    } else {
                        varietyViewHolder.rlColorVariant.setVisibility(View.GONE);
                        varietyViewHolder.tvVarietyVip.setVisibility(View.VISIBLE);
                        varietyViewHolder.tvVarietyVip.setText(item.getVariant_attribute_value());

                        final int backgroundResource = (mActivity instanceof FashionActivity) ? R.drawable.fashion_border_selected : R.drawable.border_selected;
                        final int textColorId = (mActivity instanceof FashionActivity) ? R.color.fashion_accent : R.color.souq_theme_blue_color;
                        // Unselected chips use fashion_border_not_selected in both hosts; only the
                        // selected border and the text color differ.
                        varietyViewHolder.tvVarietyVip.setBackgroundResource(position == selectedVariantIndex ? backgroundResource : R.drawable.fashion_border_not_selected);
                        varietyViewHolder.tvVarietyVip.setTextColor(getResources().getColor(position == selectedVariantIndex ? textColorId : R.color.souq_theme_gray_color));
                    }

                } else {
                    // Lists not named colors always use the text chip, whatever the display mode.
                    varietyViewHolder.rlColorVariant.setVisibility(View.GONE);
                    varietyViewHolder.tvVarietyVip.setVisibility(View.VISIBLE);
                    varietyViewHolder.tvVarietyVip.setText(item.getVariant_attribute_value());

                    final int backgroundResource = (mActivity instanceof FashionActivity) ? R.drawable.fashion_border_selected : R.drawable.border_selected;
                    final int textColorId = (mActivity instanceof FashionActivity) ? R.color.fashion_accent : R.color.souq_theme_blue_color;
                    varietyViewHolder.tvVarietyVip.setBackgroundResource(position == selectedVariantIndex ? backgroundResource : R.drawable.fashion_border_not_selected);
                    varietyViewHolder.tvVarietyVip.setTextColor(getResources().getColor(position == selectedVariantIndex ? textColorId : R.color.souq_theme_gray_color));
                }
                // The tag is the bind-time position, which onClick reads and bounds-checks.
                varietyViewHolder.rootView.setTag(position);
                varietyViewHolder.rootView.setOnClickListener(VarietyRecyclerView.this);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single row type: the chip and the swatch views both live in this layout,
            // and binding toggles their visibility.
            int layout = R.layout.rowvarietyvip;

            View view = mLayoutInflater.inflate(layout, parent, false);
            return new VarietyViewHolder(view);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void updateViewBackground(View v, GradientDrawable background) {
            // setBackground exists from API 16; older devices use setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= 16) {
                v.setBackground(background);
            } else {
                v.setBackgroundDrawable(background);
            }

        }
    }

    public static class VarietyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout rootView;

        public TextView tvVarietyVip;

        public LinearLayout rlColorVariant;
        public FrameLayout rlColourThumbContainer;
        public ImageView ivColourThumb;
        public TextView tvColorThumbText;
        public View vColorView;

        public VarietyViewHolder(View view) {
            super(view);
            init(view);
        }

        private void init(View view) {
            // This cast assumes the inflated layout's top view is a FrameLayout; the other views
            // are found by id inside it.
            rootView = (FrameLayout) view;
            tvVarietyVip = (TextView) view.findViewById(R.id.tvVarietyVip);
            ivColourThumb = (ImageView) view.findViewById(R.id.ivColourThumb);
            rlColorVariant = (LinearLayout) view.findViewById(R.id.rlColorVariant);
            rlColourThumbContainer = (FrameLayout) view.findViewById(R.id.rlColourThumbContainer);
            tvColorThumbText = (TextView) view.findViewById(R.id.tvColorThumbText);
            vColorView = view.findViewById(R.id.vColorView);
        }
    }

    public interface OnVarietyItemClickListener {
        /**
         * Receives the selected item with its variation label already set by
         * handleVariationSelection.
         */
        void onVarietyClick(VariationProducts variantAttribute);
    }
}
