/*
 * Shows VariationProducts in a six-column grid where the first item is always drawn as selected,
 * and reports taps on the other items to an OnVarietySelectedListener. setData stores the list and
 * calls init, which builds the inflater from the hosting Activity, a GridLayoutManager and a new
 * adapter. Each item's attribute code is checked against the colors table through AppUtil: a
 * usable color becomes layered swatch backgrounds, and anything else is shown as bordered text.
 * Each row root carries its position as a tag and sends clicks to this view's onClick, which looks
 * the item up again by that tag.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class VarietyPickerRecyclerView extends GenericRecyclerView implements View.OnClickListener {
    public List<Object> listObj;
    public LayoutInflater mLayoutInflater;
    public Activity mActivity;

    public OnVarietySelectedListener onVarietySelectedListener;

    public VarietyPickerRecyclerView(Context context) {
        super(context);
        // The context must be an Activity; any other context fails this cast with
        // ClassCastException, and the same holds in the other two constructors.
        mActivity = (Activity) context;
    }

    public VarietyPickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    public VarietyPickerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
    }

    @Override
    public List<Object> getData() {
        // An unset list reads as empty, so the adapter reports zero rows instead of failing.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    public VariationProducts getItem(int position) {
        VariationProducts item = null;
        // Any failure here is swallowed and gives null: a null list, a position out of range, or
        // an element that is not a VariationProducts.
        try {
            item = (VariationProducts) listObj.get(position);
        } catch (Exception e) {
        }
        return item;
    }

    public OnVarietySelectedListener getOnVarietySelectedListener() {
        return onVarietySelectedListener;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mActivity);
        setLayoutManager();
        setAdapter(new VarietyAdapter());
    }

    @Override
    public void onClick(View view) {
        final int position = (int) view.getTag();
        // Position 0 is the row always drawn as selected, so taps on it are not forwarded. Other
        // taps need a registered listener. For example, tag 3 sends getItem(3) to
        // onVarietyClick(3, item).
        if (getOnVarietySelectedListener() != null && position > 0) {
            VariationProducts item = getItem(position);
            getOnVarietySelectedListener().onVarietyClick(position, item);
        }
    }

    @Override
    public void setData(List list) {
        listObj = list;
        init();
    }

    public void setLayoutManager() {
        setHasFixedSize(true);

        // Six items per grid row; with 8 items the grid shows one row of 6 and one row of 2.
        final int spanCount = 6;
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        setLayoutManager(layoutManager);
    }

    public void setOnVarietySelectedListener(OnVarietySelectedListener onVarietySelectedListener) {
        this.onVarietySelectedListener = onVarietySelectedListener;
    }

    public class VarietyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private VarietyAdapter() {}

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VariationProducts item = getItem(position);
            if (holder instanceof VarietyViewHolder) {
                final VarietyViewHolder varietyViewHolder = (VarietyViewHolder) holder;

                // The table name is fixed to "colors" whatever the list holds, so every item is
                // tried as a color first.
                int colorValue = AppUtil.checkAndParseColor(mActivity, "colors", item.getVariantAttributeCode());
                // -2 marks a code without a usable color; such items are shown as text
                if (colorValue != -2) {

                    LayerDrawable colorLegendDrawable = AppUtil.getColorLegendDrawable(colorValue);
                    // Both drawables come from the same color: the plain one fills the indicator,
                    // and the alpha one backs the overlay that only the first item shows.
                    LayerDrawable alphaColorLegendDrawable = AppUtil.getAlphaColorLegendDrawable(colorValue);

                    AppUtil.updateViewBackground(varietyViewHolder.colorIndicatorView, colorLegendDrawable);
                    AppUtil.updateViewBackground(varietyViewHolder.colorIndicatorAlpha, alphaColorLegendDrawable);
                    varietyViewHolder.colorIndicatorView.setVisibility(View.VISIBLE);

                    // Only position 0 gets the alpha overlay and the select mark. Other rows hide
                    // them explicitly, which also resets holders recycled from position 0.
                    varietyViewHolder.colorIndicatorAlpha.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    varietyViewHolder.selectColor.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    // The text view is hidden here because a recycled holder may have been showing
                    // the text form.
                    varietyViewHolder.tvVarietyVip.setVisibility(View.GONE);

                } else {
                    // Text form: position 0 gets the selected border and blue text, and every
                    // other row gets the plain border and gray text.
                    varietyViewHolder.colorIndicatorView.setVisibility(View.GONE);
                    varietyViewHolder.tvVarietyVip.setVisibility(View.VISIBLE);
                    varietyViewHolder.tvVarietyVip.setBackgroundResource(position == 0 ? R.drawable.border_selected : R.drawable.border_not_selected);
                    varietyViewHolder.tvVarietyVip.setText(item.getVariant_attribute_value());
                    varietyViewHolder.tvVarietyVip.setTextColor(getResources().getColor(position == 0 ? R.color.souq_theme_blue_color : R.color.souq_theme_gray_color));
                }

                // The tag is the position at bind time, and onClick reads it back.
                varietyViewHolder.rootView.setTag(position);
                varietyViewHolder.rootView.setOnClickListener(VarietyPickerRecyclerView.this);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One row layout serves both the swatch and the text form; visibility decides which
            // one shows. Its own row (RelativeLayout root): rowvarietyvip is the strip's, with a
            // FrameLayout root.
            View view = mLayoutInflater.inflate(R.layout.rowvarietypicker, parent, false);
            return new VarietyViewHolder(view);
        }


    }

    public static class VarietyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView tvVarietyVip;
        public View colorIndicatorView, colorIndicatorAlpha;

        public ImageView selectColor;

        public VarietyViewHolder(View view) {
            super(view);
            init(view);
        }

        private void init(View view) {
            // This cast assumes the row layout's root view is a RelativeLayout.
            rootView = (RelativeLayout) view;
            tvVarietyVip = (TextView) view.findViewById(R.id.tvVarietyVip);
            colorIndicatorView = view.findViewById(R.id.color_indicator);
            colorIndicatorAlpha = view.findViewById(R.id.colorIndicatorAlpha);
            selectColor = (ImageView) view.findViewById(R.id.selectColor);
        }

    }

    /**
     * Receives the tapped position and the item from getItem, which is null if that position does
     * not map to a VariationProducts.
     */
    public interface OnVarietySelectedListener {
        void onVarietyClick(int position, VariationProducts variantAttribute);

    }
}
