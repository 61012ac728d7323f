/*
 * Shows home categories in a horizontally scrolling grid of two rows. The item at position 0 is a
 * header that fills a whole column, and every later item takes one cell. setItems stores the list
 * and calls refresh. On its first call, refresh creates the adapter, the grid layout manager and
 * its span lookup; later calls only notify the adapter. Each bind loads the item's image through
 * the application's image loader and sends image taps to OnHomeCategoryListener. It also sets cell
 * padding so that one small margin separates the two cells of a column.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.belvovex.apimanager.response.home.HomeCategory;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryRecyclerView extends BaseRecyclerView {
    private Context context;
    /**
     * Span count of the grid; with HORIZONTAL orientation the spans are rows. The span lookup
     * returns 2 for the header, which matches this value.
     */
    private int columns = 2;
    private List<Object> items;
    private HomeCategoryAdapter adapter;
    private LayoutInflater inflater;
    private OnHomeCategoryListener listener;

    public HomeCategoryRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public HomeCategoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeCategoryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnHomeCategoryListener(OnHomeCategoryListener listener) {
        this.listener = listener;
    }


    public void setItems(List<Object> items) {
        this.items = items;
        refresh();
    }

    @Override
    public List<Object> getData() {
        // Never returns null, so getItemCount and bind still work before setItems is called.
        return items == null ? new ArrayList<Object>() : items;
    }

    /**
     * The inflater is fetched again on each call. The adapter and layout manager are created only
     * once; later calls just notify the adapter.
     */
    public void refresh() {
        inflater = LayoutInflater.from(context);
        if (adapter == null) {
            adapter = new HomeCategoryAdapter();
            setAdapter(adapter);
            setupLayoutManager();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setupLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columns, GridLayoutManager.HORIZONTAL, false);
        configureSpanSize(gridLayoutManager);
        setLayoutManager(gridLayoutManager);
    }

    private void configureSpanSize(GridLayoutManager gridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the header takes both spans
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Their ordinals serve as the adapter's view types.
     */
    private enum ViewType {
        VIEW_HEADER, VIEW_NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NetworkImageView image;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            title = (TextView) itemView.findViewById(R.id.tv_category_unit);
            image = (NetworkImageView) itemView.findViewById(R.id.iv_category_unit);
            image.setDefaultImageResId(R.drawable.placeholdernew);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NetworkImageView image;
        RelativeLayout itemParent;
        CardView cardView;
        /**
         * Padding of the cell layout as inflated. Later binds use it to restore one side after a
         * recycled holder was given the margin on that side.
         */
        int baseTop;
        int baseBottom;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            title = (TextView) itemView.findViewById(R.id.tv_category_unit);
            image = (NetworkImageView) itemView.findViewById(R.id.iv_category_unit);
            itemParent = (RelativeLayout) itemView.findViewById(R.id.item_parent);
            cardView = (CardView) itemView.findViewById(R.id.card_view_categories);
            baseTop = itemParent.getPaddingTop();
            baseBottom = itemParent.getPaddingBottom();
            image.setDefaultImageResId(R.drawable.placeholdernew);
        }
    }

    class HomeCategoryAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; this pairs with the span lookup, which gives that
            // position both spans.
            return position == 0 ? ViewType.VIEW_HEADER.ordinal() : ViewType.VIEW_NORMAL.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            if (viewType == ViewType.VIEW_HEADER.ordinal()) {
                view = inflater.inflate(R.layout.unit_item_header_category, parent, false);
                holder = new HeaderViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.home_category_section_item, parent, false);
                holder = new CategoryViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Every item in the list must be a HomeCategory, including the header at position 0.
            final HomeCategory mybannerunit = (HomeCategory) getData().get(position);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The dimension is read on every bind and used as the gap between the two cells of a
            // column.
            float fltMargin=getResources().getDimension(R.dimen.two_dp_margin);

            // getDimension already returns pixels for the current density, so the margin is only
            // rounded.
            int pixelsValue = Math.round(fltMargin);
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.title.setText(mybannerunit.getTitle());
                try {
                    // Image loading errors are only printed; the title is already set and the tap
                    // handler is still attached afterwards.
                    viewHolder.image.setImageUrl(mybannerunit.getImageUrl(), ((SQApplication) context.getApplicationContext()).getImageLoader());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHomeDataClick(mybannerunit);
                    }
                });
            } else {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                viewHolder.title.setText(mybannerunit.getTitle());
                try {
                    viewHolder.image.setImageUrl(mybannerunit.getImageUrl(), ((SQApplication) context.getApplicationContext()).getImageLoader());
                } catch (Exception e) {

                }
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHomeDataClick(mybannerunit);
                    }
                });
                if (getData().size() % 2 == 1) {
                    if (position == getData().size() - 1 || position == getData().size() - 2) {
                        try {
                            viewHolder.itemParent.setPadding(viewHolder.itemParent.getPaddingLeft(),
                                    viewHolder.itemParent.getPaddingTop(),
                                    viewHolder.itemParent.getPaddingRight(),
                                    viewHolder.itemParent.getPaddingBottom());
                        } catch (Exception nfe) {

                        }
                    }
                } else {
                    if (position == getData().size() - 1) {
                        try {
                            viewHolder.itemParent.setPadding(viewHolder.itemParent.getPaddingLeft(),
                                    viewHolder.itemParent.getPaddingTop(),
                                    viewHolder.itemParent.getPaddingRight(),
                                    viewHolder.itemParent.getPaddingBottom());
                        } catch (Exception nfe) {

                        }
                    }
                }
                // After the header, cells alternate between rows. An odd position such as 1 is the
                // top cell of its column: it gets baseTop above and the margin below. An even
                // position such as 2 is the bottom cell: it gets the margin above and baseBottom
                // below. The two cells of each column are therefore separated by the margin.
                if (position % 2 == 1) { //2,4,6,8,10,12,14......
                    try {
                        viewHolder.itemParent.setPadding(viewHolder.itemParent.getPaddingLeft(),
                                viewHolder.baseTop,
                                viewHolder.itemParent.getPaddingRight(),
                                pixelsValue);
                    } catch (Exception nfe) {

                    }
                } else { //3,5,7,9,11,13,15....
                    try {
                        viewHolder.itemParent.setPadding(viewHolder.itemParent.getPaddingLeft(),
                                pixelsValue,
                                viewHolder.itemParent.getPaddingRight(),
                                viewHolder.baseBottom);
                    } catch (Exception nfe) {

                    }
                }

            }

        }

        @Override
        public int getItemCount() {
            // Count follows getData, so it is 0 while no list is set.
            return getData().size();
        }
    }

    public interface OnHomeCategoryListener {
        void onHomeDataClick(HomeCategory category);
    }
}
