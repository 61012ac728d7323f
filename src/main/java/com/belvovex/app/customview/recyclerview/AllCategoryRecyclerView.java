/*
 * Shows a list of Categories as vertical rows, each with an image loaded through ImageUtil and the
 * category name, and passes a tapped row's Categories to the OnAllCategoryListener. setData stores
 * the list and calls init, which builds the inflater, a vertical LinearLayoutManager and a new
 * AllCategoryAdapter. The adapter reads every count and row through getData, so the rows follow
 * list_obj as last given. The inflater exists only after init, so rows can be created only after
 * init has run.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.categories.Categories;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of all categories, each row with the category's image and name. A tap on a row
 * goes to the OnAllCategoryListener with that category.
 */
public class AllCategoryRecyclerView extends GenericRecyclerView {

    /**
     * Kept from the constructor for init, which builds the inflater and the layout manager from
     * it.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public OnAllCategoryListener onAllCategoryListener;
    /**
     * Holds only Categories; each element is cast when its row is bound.
     */
    public List list_obj;

    public AllCategoryRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AllCategoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AllCategoryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public interface OnAllCategoryListener {
        void onAllCategoryClick(Categories categories);
    }

    public void setOnAllCategoryListener(OnAllCategoryListener onAllCategoryListener) {
        this.onAllCategoryListener = onAllCategoryListener;
    }

    @Override
    public List<Object> getData() {
        // A null list reads as empty, so before setData the adapter reports zero rows instead of
        // failing.
        return this.list_obj == null ? new ArrayList<Object>() : this.list_obj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setHasFixedSize(false);
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setAdapter(new AllCategoryAdapter());
    }

    @Override
    public void setData(List list_obj) {
        this.list_obj = list_obj;
        // Each call attaches a fresh adapter, which is how a new list reaches the screen; nothing
        // else tells the adapter that the data changed.
        init();
    }

    public static class AllCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public AllCategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_category_unit);
            textView = itemView.findViewById(R.id.tv_category_unit);
        }
    }

    public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryViewHolder> {
        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public AllCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            View itemView = mLayoutInflater.inflate(R.layout.home_category_section_item, parent, false);
            return new AllCategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AllCategoryViewHolder holder, int position) {
            // Throws ClassCastException if the list holds anything other than Categories.
            final Categories categories = (Categories) getData().get(position);
            holder.textView.setText(categories.getCategory_name());
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(AllCategoryRecyclerView.this),
                    categories.getImg(), holder.imageView, R.drawable.placeholdernew);
            // The listener is read at tap time, so one set after binding still gets the tap, and a
            // null listener makes the tap do nothing. The category is captured at bind time, so a
            // recycled row reports the category it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAllCategoryListener != null) {
                        onAllCategoryListener.onAllCategoryClick(categories);
                    }
                }
            });
        }
    }
}
