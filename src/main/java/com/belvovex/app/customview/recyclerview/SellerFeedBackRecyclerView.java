/*
 * Shows seller ratings as a plain vertical list with one row per Rating: a thumbs icon, the
 * comment and the insertion date. setData stores the list, and init creates a new layout manager
 * and SellerFeedbackAdapter. The adapter reads listObject directly, so the row count follows the
 * list given last.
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

import com.belvovex.apimanager.response.sellerinfo.Rating;
import com.belvovex.app.R;

import java.util.List;

/**
 * This class is used to display the Seller Feedback information.
 */
public class SellerFeedBackRecyclerView extends GenericRecyclerView {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<Object> listObject;

    public SellerFeedBackRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public SellerFeedBackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SellerFeedBackRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        return listObject;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        setAdapter(new SellerFeedbackAdapter());
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Each call installs a fresh adapter instead of notifying the current one. The list must be
     * non-null, because getItemCount calls size() on it.
     */
    @Override
    public void setData(List<Object> listObject) {
        this.listObject = listObject;
        init();
    }

    public class SellerFeedbackAdapter extends RecyclerView.Adapter<SellerFeedBackViewHolder> {

        private SellerFeedbackAdapter() {
        }

        /**
         * All rows share one layout, so viewType is ignored.
         */
        @Override
        public SellerFeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.row_seller_feedback, parent, false);
            return new SellerFeedBackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SellerFeedBackViewHolder holder, int position) {

            // Entries must be Rating objects, and position maps straight to the list index with no
            // header offset.
            Rating rating = (Rating) listObject.get(position);

            // A case-insensitive match on "Good" or "positive" picks the thumbs-up icon, and any
            // other value gets thumbs-down. getSimple_rating must not return null, since
            // equalsIgnoreCase is called on its result.
            if (rating.getSimple_rating().equalsIgnoreCase("Good") || rating.getSimple_rating().equalsIgnoreCase("positive"))
                holder.ivLike.setImageResource(R.drawable.ic_seller_thumbsup);
            else
                holder.ivLike.setImageResource(R.drawable.ic_seller_thumbsdows);

            holder.tvComment.setText(rating.getComment());

            // The insertion date is passed as the argument of the vipFeedbackDate format string,
            // so the resource supplies the surrounding wording.
            holder.tvDate.setText(mContext.getResources().getString(R.string.vipFeedbackDate, rating.getDate_inserted()));

        }

        @Override
        public int getItemCount() {
            return listObject.size();
        }
    }

    /**
     * Holds the icon, comment and date views of row_seller_feedback, looked up once per inflated
     * row.
     */
    public static class SellerFeedBackViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivLike;
        public TextView tvComment;
        public TextView tvDate;

        public SellerFeedBackViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            tvComment = (TextView) itemView.findViewById(R.id.tvCommentAboutSeller);
            tvDate = (TextView) itemView.findViewById(R.id.tvCommentDate);
        }


    }
}
