/*
 * Shows product reviews as horizontal pages, one card per Review, with part of the next card
 * visible at the right edge. setData stores the list and then builds a new adapter, so it must be
 * called before any page is created. The inner adapter reads list_data directly and binds the
 * author, date, title, text, source label and star rating into each card. Taps on the card or on
 * its read-all text go to the registered OnAllReadMoreClickListener, along with the review and its
 * position.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SouqLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllReviewVipViewPager extends ViewPager {

    /**
     * Set by both constructors; init needs it to create the inflater.
     */
    public Context mContext;
    public boolean isSouqIndicator = true;
    public LayoutInflater mLayoutInflater;
    public AllReviewPagerAdapter allReviewPagerAdapter;
    public OnAllReadMoreClickListener onAllReadMoreClickListener;
    /**
     * Shared with the adapter, which reads its size and items on every call. Only setData replaces
     * it.
     */
    public List<Review> list_data;

    public AllReviewVipViewPager(Context context) {
        super(context);
        mContext = context;
    }

    public AllReviewVipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    /**
     * Each call creates a fresh inflater and adapter and installs that adapter, replacing any
     * earlier one. A second setData therefore rebuilds all pages instead of only refreshing them.
     */
    private void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        allReviewPagerAdapter = new AllReviewPagerAdapter();
        setAdapter(allReviewPagerAdapter);
        setViewPagerForVip();
    }

    /**
     * With child and padding clipping off, pages draw into the padding, so the next card shows in
     * the 64 px on the right. Both padding values are raw pixels, not dp.
     */
    private void setViewPagerForVip() {
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(8, 0, 64, 0);
    }

    /**
     * The list is assigned before init so the adapter installed there sees the new data.
     */
    public void setData(List<Review> list) {
        list_data = list;
        init();
        allReviewPagerAdapter.notifyDataSetChanged();
    }

    public void setOnAllReadMoreClickListener(OnAllReadMoreClickListener onAllReadMoreClickListener) {
        this.onAllReadMoreClickListener = onAllReadMoreClickListener;
    }

    public void setSouqIndicator(boolean isSouq) {
        isSouqIndicator = isSouq;
    }

    public class AllReviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The row is inflated with attachToRoot false and added explicitly at the end. The
         * returned view is the key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View v = null;
            try {
                v = mLayoutInflater.inflate(R.layout.vip_review_row, container, false);
                TextView tvUserName = (TextView) v.findViewById(R.id.tvUserName);
                TextView tvDateOfPost = (TextView) v.findViewById(R.id.tvDateOfPost);
                RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                TextView titleReviewVip = (TextView) v.findViewById(R.id.titleReviewVip);
                TextView titleReviewMsg = (TextView) v.findViewById(R.id.titleReviewMsg);
                TextView titleReviewReadAll = (TextView) v.findViewById(R.id.titleReviewReadAll);
                TextView ReviewType_TextView = (TextView) v.findViewById(R.id.ReviewType_TextView);

                final Review review =  getItem(position);
                // Uses the author name if present, otherwise the review title; if both are empty,
                // the name keeps its layout text.
                if (!TextUtils.isEmpty(review.getAuthorName())) {
                    tvUserName.setText(Html.fromHtml(review.getAuthorName()));
                } else if (!TextUtils.isEmpty(review.getReviewTitle())) {
                    tvUserName.setText(Html.fromHtml(review.getReviewTitle()));
                }


                tvDateOfPost.setText(convertDate(review.getReviewDate()));
                // A null title or text becomes an empty string before Html.fromHtml is called.
                titleReviewVip.setText(Html.fromHtml(review.getReviewTitle() == null ? "" : review.getReviewTitle()));
                titleReviewMsg.setText(Html.fromHtml(review.getReviewText() == null ? "" : review.getReviewText()));

                // The source label is set only when non-empty; otherwise the layout's own text
                // stays.
                if(!TextUtils.isEmpty(review.getReviewSourceLabel())) {
                    ReviewType_TextView.setText(review.getReviewSourceLabel());
                }

                // The listener field is read when the tap happens, so it may be registered after
                // pages exist.
                titleReviewReadAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAllReadMoreClickListener != null) {
                            onAllReadMoreClickListener.onReadMoreClick(v, review, position);
                        }

                    }
                });

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAllReadMoreClickListener != null) {
                            onAllReadMoreClickListener.onReadMoreClick(v, review, position);
                        }
                    }
                });


                viewRatingBar(ratingBar, review.getProductRating());

                container.addView(v);

            } catch (Exception e) {
                SouqLog.e("Error while instantiating view for Vip Zoom Pager", e);
            }
            return v;
        }

        /**
         * The bar always has 5 stars. A score of 3 fills 3 stars and shows the bar; 0 or a
         * negative score hides it with GONE.
         */
        private void viewRatingBar(RatingBar ratingBar, int ratingScore) {
            try {
                ratingBar.setNumStars(5);
                if (ratingScore > 0) {
                    ratingBar.setRating(new Float(ratingScore));
                    ratingBar.setVisibility(View.VISIBLE);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            } catch (NumberFormatException exc) {
                SouqLog.e("Exception during parsing product rating in curation list: ", exc);
                ratingBar.setVisibility(View.GONE);
            }
        }


        /**
         * Only root views that are a LinearLayout, RelativeLayout or FrameLayout are removed from
         * the container.
         */
        @Override
        public void destroyItem(ViewGroup collection, int position, Object object) {
            if (object instanceof LinearLayout) {
                collection.removeView((LinearLayout) object);
            } else if (object instanceof RelativeLayout) {
                collection.removeView((RelativeLayout) object);
            } else if (object instanceof FrameLayout) {
                collection.removeView((FrameLayout) object);
            }
        }

        /**
         * Parses the raw value with the yyyy-MM-dd hh:mm:ss pattern and reformats it as day, full
         * month name and year in the default locale. It then prefixes the R.string.on text and a
         * space.
         */
        private String convertDate(String rawDate) {
            String convertedDate = "";
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(rawDate);
                convertedDate = new SimpleDateFormat("dd MMMM yyyy").format(date);
                convertedDate = getResources().getString(R.string.on) +" "+ convertedDate;
            } catch (Exception e) {
                // Unparseable dates are shown as an empty string
                convertedDate = "";
            }
            return convertedDate;
        }

        /**
         * Reads list_data at call time, so it follows whatever list setData last stored.
         */
        public Review getItem(int position) {
            return list_data.get(position);
        }
    }

    public interface OnAllReadMoreClickListener {

        void onReadMoreClick(View v, Review review, int position);
    }


}
