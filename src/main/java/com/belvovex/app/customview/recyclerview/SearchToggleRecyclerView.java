/*
 * Shows a horizontal strip of filter values, three to a screen width, each with an icon and a
 * switch. A custom LinearLayoutManager sizes every child to a third of the list width, and an item
 * decoration draws short vertical dividers between items and reserves space for them, mirrored for
 * right-to-left layouts. setData stores the FilterValue list and attaches a new adapter, and
 * notifyDataSet refreshes it after the values change. Tapping a row or flipping its switch ends in
 * one call to OnToggleProductListener with that value and its position.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.model.response.FilterValue;

import java.util.ArrayList;
import java.util.List;

public class SearchToggleRecyclerView extends RecyclerView {

    public final Context mContext;
    public LayoutInflater mLayoutInflater;
    public SearchToggleAdapter searchToggleAdapter;
    /**
     * Bound directly by the adapter; getData substitutes an empty list while it is null.
     */
    public ArrayList<FilterValue> filterValues;
    public OnToggleProductListener onToggleProductListener;

    public SearchToggleRecyclerView(Context context) {
        // Both shorter constructors chain into the three-argument one, so the layout manager and
        // divider are set up on every path.
        this(context, null);
    }

    public SearchToggleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToggleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setLayoutManager();
        // The decoration is added once here; setData only swaps adapters and leaves it in place.
        addItemDecoration(new ToggleItemDecoration(mContext));
    }
    public void setLayoutManager() {
        // Fixes the strip at three items per visible width.
        setLayoutManager(new LinearLayoutToggleManager(mContext, LinearLayoutManager.HORIZONTAL, false, 3));
    }
    public static class LinearLayoutToggleManager extends LinearLayoutManager {

        public int mItemsPerPage;

        public LinearLayoutToggleManager(Context context, int orientation, boolean reverseLayout, int itemsPerPage) {
            super(context, orientation, reverseLayout);
            mItemsPerPage = itemsPerPage;
        }

        private int getItemSize() {
            // Divides the list's width, or its height when vertical, by the items per page and
            // rounds; a width of 1000 with 3 per page gives 333.
            return Math.round((float) (getOrientation() == HORIZONTAL ? getWidth() : getHeight()) / mItemsPerPage);
        }

        /**
         * Changes the params it is given in place and returns that same object.
         */
        private RecyclerView.LayoutParams setProperItemSize(RecyclerView.LayoutParams layoutParams) {
            int itemSize = getItemSize();
            if (getOrientation() == HORIZONTAL) {
                layoutParams.width = itemSize;
            } else {
                layoutParams.height = itemSize;
            }
            return layoutParams;
        }

        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
            // RecyclerView regenerates params that fail this check through generateLayoutParams,
            // so children are resized whenever the list width, and with it the item size, changes.
            return super.checkLayoutParams(lp) && lp.width == getItemSize();
        }

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return setProperItemSize(super.generateDefaultLayoutParams());
        }

        @Override
        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return setProperItemSize(super.generateLayoutParams(lp));
        }

        public int getItemsPerPage() {
            return mItemsPerPage;
        }

    }
    public static class ToggleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Reads the theme's list divider drawable.
         */
        public static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };
        /**
         * Read once at construction, so a later change of layout direction does not reach an
         * existing decoration.
         */
        public final boolean isLeftToRight;

        public Drawable mDivider;

        public ToggleItemDecoration(Context context) {
            // Index 0 corresponds to the only attribute in ATTRS; the typed array is recycled
            // right after the drawable is read.
            final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            mDivider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
            isLeftToRight = AppUtil.isLeftToRight();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontal(c, parent);
        }

        private void drawHorizontal(Canvas c, RecyclerView parent) {
            // Trims a fifth of the list height from the top and from the bottom, so a height of
            // 100 with no padding gives a divider from 20 to 80.
            final int top = (parent.getHeight()/5) + parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom() - (parent.getHeight()/5);
            final int childCount = parent.getChildCount();
            // Stops before the last visible child, so lines appear only between items, never after
            // the last one.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (isLeftToRight) {
                    // Starts just past the child's right margin and follows its translation, so
                    // the line moves with animated children; its thickness comes from the
                    // drawable's intrinsic height.
                    final int left = child.getRight() + params.rightMargin +
                            Math.round(child.getTranslationX());
                    final int right = left + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                }else {
                    // Mirror of the branch above: the line ends at the child's left margin and
                    // extends leftward.
                    final int right = child.getLeft() - params.leftMargin -
                            Math.round(child.getTranslationX());
                    final int left = right - mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                }
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets no offset. Every later item reserves the divider's intrinsic
            // width on the side facing the previous item.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }
            if (isLeftToRight) {
                outRect.set(mDivider.getIntrinsicWidth(), 0, 0, 0);
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }
    /**
     * Never returns null, so getItemCount is safe to call before setData.
     */
    public List getData() {
        return (filterValues!=null)?filterValues:new ArrayList<>();
    }

    /**
     * Creates a fresh adapter on each call, discarding any earlier one.
     */
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        searchToggleAdapter =new SearchToggleAdapter();
        setAdapter(searchToggleAdapter);
    }


    public void setData(ArrayList<FilterValue> filterValue) {
        this.filterValues = filterValue;
        init();
    }

    /**
     * Does nothing before the first setData, when no adapter exists yet.
     */
    public void notifyDataSet() {
        if(searchToggleAdapter != null) {
            searchToggleAdapter.notifyDataSetChanged();
        }
    }

    public static class SearchToggleViewHolder extends RecyclerView.ViewHolder {
        public ImageView filterImage;
        public SwitchCompat filterToggle;
        public View parentRl;

        public SearchToggleViewHolder(final View rootView) {
            super(rootView);
            init(rootView);
        }

        private void init(View rootView) {
            // The row root itself takes the clicks that the switch callback forwards.
            parentRl = rootView;
            filterImage = (ImageView) rootView.findViewById(R.id.filterImage);
            filterToggle = (SwitchCompat) rootView.findViewById(R.id.filterToggle);
        }

    }
    public class SearchToggleAdapter extends RecyclerView.Adapter<SearchToggleViewHolder>
    {

        @Override
        public SearchToggleRecyclerView.SearchToggleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.product_list_view_toggle, parent, false);
            return new SearchToggleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SearchToggleRecyclerView.SearchToggleViewHolder holder, final int position) {
            try {
                final FilterValue filterValue = filterValues.get(position);
                holder.parentRl.setVisibility(View.VISIBLE);

                // This value uses a bundled drawable; clearing the Glide target first cancels any
                // load still pending for a recycled ImageView, so a late remote image cannot
                // replace it.
                if("amazonglobalstoreus".equalsIgnoreCase(filterValue.getValue())){
                    Glide.with(SearchToggleRecyclerView.this).clear(holder.filterImage);
                    holder.filterImage.setImageResource(R.drawable.ic_ags_toggle);
                }else {
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(SearchToggleRecyclerView.this),
                            filterValue.getIconUrl(), holder.filterImage);
                }
                // Detached before restoring the switch state so that setChecked during binding
                // does not click the row.
                holder.filterToggle.setOnCheckedChangeListener(null);
                holder.filterToggle.setChecked(filterValue.getIsSelected());
                holder.filterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A flip of the switch is routed through the row click handler, so both
                        // kinds of input share one decision path.
                        holder.parentRl.performClick();
                    }
                });
                holder.parentRl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When switch and model agree, the tap came from the row: flipping the
                        // switch re-enters here through its callback, now disagreeing, and reports
                        // once. A direct flip of the switch arrives already disagreeing and
                        // reports at once. This code never updates getIsSelected; it passes the
                        // value and position to the listener.
                        if (holder.filterToggle.isChecked() == filterValue.getIsSelected()) {
                            // Flipping the switch fires its callback, which clicks the row again
                            // and reports from there.
                            holder.filterToggle.setChecked(!filterValue.getIsSelected());
                            return;
                        }
                        // With no listener set, taps still flip the switch but nothing is
                        // reported.
                        if(onToggleProductListener!=null)
                            onToggleProductListener.onCheckedChangeListener(filterValue, position);
                    }
                });
            } catch (Exception exception) {
                // Any exception while binding is logged with one fixed message and leaves the row
                // as it was before binding.
                SouqLog.e("Error in bindViewHolder except network image on horizontal section on home");
            }
        }

        @Override
        public int getItemCount() {
            return getData().size();
        }
    }
    public void setOnToggleProductListener(OnToggleProductListener onToggleProductListener) {
        this.onToggleProductListener = onToggleProductListener;
    }

    /**
     * Called with the tapped value and its adapter position.
     */
    public interface OnToggleProductListener{
        public void onCheckedChangeListener(FilterValue filterValue, int position);
    }
}
