/*
 * Shows review cards in a horizontally scrolling list. setData stores the list and calls init,
 * which creates the inflater, installs a horizontal LinearLayoutManager and attaches a new
 * ReviewAdapter. The adapter reads items through getData and getItem, casting each entry to
 * Review, and copies author, date, rating, title and text into the row's text views.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;

import java.util.List;

public class ReviewRecyclerView extends GenericRecyclerView {
    public Context mContext;
    /**
     * Raw list; every element must be a Review, or getItem throws ClassCastException when that row
     * is bound.
     */
    public List list_object;
    public LayoutInflater mLayoutInflater;

    public ReviewRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public ReviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ReviewRecyclerView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        this.mContext = context;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        // Each call installs a new adapter, so every setData rebuilds the list instead of
        // notifying an existing adapter.
        setAdapter(new ReviewAdapter());
    }

    public void setLayoutManager() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
    }

    @Override
    public List<Object> getData() {
        return list_object;
    }

    @Override
    public void setData(List<Object> list) {
        this.list_object = list;
        // init depends on list_object already being set, since the adapter created there counts
        // and reads this list.
        init();
    }

    public Review getItem(int position) {
        return (Review) getData().get(position);
    }

    public class ReviewAdapter extends RecyclerView.Adapter<ReviewViewHolder> {

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row's layout params come from
            // the RecyclerView.
            View view = mLayoutInflater.inflate(R.layout.row_review_vip, parent, false);
            return new ReviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int position) {
            Review review = getItem(position);
            holder.tvUserName.setText(review.getAuthorName());
            holder.tvDate.setText(review.getReviewDate());
            // The rating is turned into a string first, because TextView.setText with an int would
            // treat it as a resource id.
            holder.tvRatedValue.setText(String.valueOf(review.getProductRating()));
            holder.tvReviewTitle.setText(review.getReviewTitle());
            holder.tvReviewMsg.setText(review.getReviewText());
        }

        @Override
        public int getItemCount() {
            return getData().size();
        }
    }

    /**
     * Looks up the five text views once per inflated row, so binding only sets text.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName, tvDate, tvRatedValue, tvReviewTitle, tvReviewMsg;

        public ReviewViewHolder(View rootView) {
            super(rootView);
            initialize(rootView);
        }

        private void initialize(View rootView) {
            tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
            tvDate = (TextView) rootView.findViewById(R.id.tvDateOfPost);
            tvRatedValue = (TextView) rootView.findViewById(R.id.tvRatedValue);
            tvReviewTitle = (TextView) rootView.findViewById(R.id.titleReviewVip);
            tvReviewMsg = (TextView) rootView.findViewById(R.id.titleReviewMsg);
        }
    }


}
