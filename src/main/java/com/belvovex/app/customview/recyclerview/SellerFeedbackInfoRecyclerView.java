/*
 * Builds a seller feedback screen as one list. It starts with a header holding the seller's name,
 * legal name, rating count and positive and negative percentage bars. A title row and then one row
 * per Rating follow. setDataWithBundle supplies the SellerInfo that the header reads, and init
 * stores today's date in currDate and installs a new SellerFeedbackAdapter whose view types are
 * ViewPosition ordinals. The header holder fills everything in its constructor and sizes its bars
 * only after layout, through a one-shot global layout listener that scales each bar to the
 * measured width of its background.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.SellerInfo;
import com.belvovex.apimanager.response.sellerinfo.Rating;
import com.belvovex.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is used to display the Seller Feedback information.
 */
public class SellerFeedbackInfoRecyclerView extends GenericRecyclerView {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<Object> listObject;
    /**
     * Static and shared by every instance, so the latest init of any instance decides its value.
     * Each body holder copies it into its date view when created.
     */
    public static String currDate;
    /**
     * Null unless setDataWithBundle supplied it. With null, the header keeps its layout defaults
     * and, because the rating count then reads as 0, shows the no-ratings hint.
     */
    public SellerInfo sellerInfo;

    public SellerFeedbackInfoRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public SellerFeedbackInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SellerFeedbackInfoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Never returns null, so getItemCount works before any list is set.
     */
    @Override
    public List getData() {
        return listObject == null ? new ArrayList<>() : listObject;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManagerType(LIST);
        // Today's date as day, full month name and four-digit year, in the default locale.
        currDate = new SimpleDateFormat("dd MMMM yyyy").format(new Date());
        setAdapter(new SellerFeedbackAdapter());
    }

    @Override
    public void setData(List<Object> listObject) {
        this.listObject = listObject;
        init();
    }

    /**
     * SellerInfo is read from the bundle under "vipClickedOfferSellerKey" before init, because the
     * header holder created by the new adapter reads sellerInfo in its constructor. A missing key
     * leaves sellerInfo null.
     */
    public void setDataWithBundle(List listObject, Bundle arguments) {
        this.listObject = listObject;
        sellerInfo = (SellerInfo) arguments.getSerializable("vipClickedOfferSellerKey");
        init();
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Parses the ratings count text; null info or empty text count as 0, which selects the
     * no-ratings header.
     */
    private int getSellerRatingCount() {
        if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getRatings_count()))
            return Integer.parseInt(sellerInfo.getRatings_count());
        return 0;
    }

    /**
     * Ordinals double as view types: Head is 0, TITLE is 1 and BODY is 2.
     */
    public enum ViewPosition {
        Head, TITLE, BODY
    }

    public class SellerFeedbackAdapter extends RecyclerView.Adapter {

        private SellerFeedbackAdapter() {
        }

        @Override
        public int getItemCount() {
            // If the data is empty add 3 (head, title and one empty body row),
            // otherwise add 2 for the head and title rows.
            final int size = getData().size();
            // For example, 4 ratings give 6 rows: header, title and ratings at positions 2 to 5. 0
            // ratings give 3 rows, so one empty body row still appears under the title.
            return size == 0 ? 3 : size + 2;
        }

        @Override
        public int getItemViewType(int position) {

            if (position == 0)
                return ViewPosition.Head.ordinal();

            if (position == 1)
                return ViewPosition.TITLE.ordinal();

            return ViewPosition.BODY.ordinal();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof SellerFeedBackViewHolder) {
                // The placeholder row of an empty list is left as created, with only currDate in
                // its date view.
                if (listObject.isEmpty()) {
                    return;
                }

                SellerFeedBackViewHolder sellerHolder = (SellerFeedBackViewHolder) holder;

                // An offset of two skips the header and title, so position 2 reads rating 0.
                Rating rating = (Rating) listObject.get(position - 2);

                // The constants come first, so a null simple rating gets the thumbs-down icon
                // instead of throwing.
                if ("Good".equalsIgnoreCase(rating.getSimple_rating()) || "positive".equalsIgnoreCase(rating.getSimple_rating()))
                    sellerHolder.ivLike.setImageResource(R.drawable.ic_seller_thumbsup);
                else
                    sellerHolder.ivLike.setImageResource(R.drawable.ic_seller_thumbsdows);

                // The comment may carry HTML markup, which is rendered as styled text.
                sellerHolder.tvComment.setText(Html.fromHtml(rating.getComment()));

                sellerHolder.tvDate.setText(mContext.getResources().getString(R.string.vipFeedbackDate, rating.getDate_inserted()));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewPosition.Head.ordinal()) {
                View view = mLayoutInflater.inflate(R.layout.layout_seller_feddback_header, parent, false);
                // The flag tag must be set before the holder is constructed, because its
                // constructor reads it to decide whether to draw the bars.
                if (getSellerRatingCount() != 0) {
                    view.setTag(R.id.vipSellerFeedbackHeaderFlag, Boolean.TRUE);
                } else {
                    // Without ratings, both bar sections and the numbers block are hidden and the
                    // hint is shown instead.
                    view.findViewById(R.id.sellerRatingPositiveSection).setVisibility(View.GONE);
                    view.findViewById(R.id.RatingNumbers_RelativeLayout).setVisibility(View.GONE);
                    view.findViewById(R.id.sellerRatingNegativeSection).setVisibility(View.GONE);
                    view.findViewById(R.id.NoRatingsHint_TextView).setVisibility(View.VISIBLE);
                    view.setTag(R.id.vipSellerFeedbackHeaderFlag, Boolean.FALSE);
                }
                return new SellerFeedBackHeaderViewHolder(view);
            } else if (viewType == ViewPosition.TITLE.ordinal()) {
                View view = mLayoutInflater.inflate(R.layout.layout_title_recent_feedback, parent, false);
                return new SellerFeedBackTitleViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.row_seller_feedback, parent, false);
                return new SellerFeedBackViewHolder(view);
            }
        }
    }

    public static class SellerFeedBackViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivLike;
        public TextView tvComment, tvDate;

        public SellerFeedBackViewHolder(View itemView) {
            super(itemView);

            initialize(itemView);
        }

        private void initialize(View itemView) {
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            tvComment = (TextView) itemView.findViewById(R.id.tvCommentAboutSeller);
            tvDate = (TextView) itemView.findViewById(R.id.tvCommentDate);
            // Today's date stays in the view until a bind overwrites it with the rating's date.
            tvDate.setText(currDate);
        }
    }

    public static class SellerFeedBackTitleViewHolder extends RecyclerView.ViewHolder {

        public SellerFeedBackTitleViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
        }
    }

    /**
     * Inner rather than static because it reads the enclosing view's sellerInfo and mContext. The
     * header is filled once in the constructor, and onBindViewHolder does not touch it.
     */
    public class SellerFeedBackHeaderViewHolder extends RecyclerView.ViewHolder {

        public SellerFeedBackHeaderViewHolder(View itemView) {
            super(itemView);

            // onCreateViewHolder sets this tag on every header view before constructing the
            // holder, so unboxing finds a Boolean.
            initRatingBarSection(itemView, (Boolean) itemView.getTag(R.id.vipSellerFeedbackHeaderFlag));
        }

        /**
         * Bar widths depend on the background's measured width, which is known only after a layout
         * pass, so sizing waits for this listener.
         */
        public class OnBarsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
            public TextView source;
            public int percentageValue;
            public View barRootView;

            public OnBarsLayoutListener(TextView source, View barRootView, int percentage) {
                this.source = source;
                this.barRootView = barRootView;
                this.percentageValue = percentage;
            }

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16, and older releases use the
                // deprecated name. Removing the listener first keeps later layouts from resizing
                // the bar again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    source.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    source.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                ViewGroup.LayoutParams params = source.getLayoutParams();
                params.width = getBarWidth(barRootView, percentageValue);
                source.setLayoutParams(params);
            }
        }

        /**
         * Scales the background width by the percentage with integer division. For example, 300 px
         * at 72 gives 216, and 301 px at 33 gives 99, since 99.33 truncates.
         */
        private int getBarWidth(View barRootView, int percentage) {
            final int backgroundWidth = barRootView.findViewById(R.id.sellerRatingGraphBg).getMeasuredWidth();
            return (backgroundWidth * percentage) / 100;
        }

        /**
         * Any parse failure, including null text, yields 0, which draws an empty positive bar and
         * a full negative one.
         */
        private float getRatingPercentage(SellerInfo sellerInfo) {
            float ratingPercentage = 0;
            try {
                ratingPercentage = Float.parseFloat(sellerInfo.getRating_percentage());
            } catch (Exception e) {
            }
            return ratingPercentage;
        }

        /**
         * Name, legal name and count are filled whenever seller info exists, but the bars are
         * drawn only when the rating count is non-zero.
         */
        private void initRatingBarSection(View header, boolean hasRatingInfo) {
            if (header == null || sellerInfo == null) {
                return;
            }

            setRatingGraphInfo(header, sellerInfo);

            if (hasRatingInfo) {
                setRatingGraph(header, R.id.sellerRatingPositiveSection);
                setRatingGraph(header, R.id.sellerRatingNegativeSection);
            }
        }

        private void setRatingGraph(View header, int sectionId) {
            if (sellerInfo != null) {
                int label = sectionId == R.id.sellerRatingPositiveSection ?
                        R.string.seller_rating_positive : R.string.seller_rating_negative;

                int graphColor = sectionId == R.id.sellerRatingPositiveSection ?
                        R.color.seller_positive_graph : R.color.seller_negative_graph;

                // The negative share is the complement of the rounded positive share, so the two
                // always add up to 100; "72.6" gives 73 and 27.
                int percentageInt = Math.round(getRatingPercentage(sellerInfo));
                int oppositePercentage = 100 - percentageInt;
                int percentage = sectionId == R.id.sellerRatingPositiveSection ?
                        percentageInt : oppositePercentage;

                String percentageTxt = sectionId == R.id.sellerRatingPositiveSection ?
                        String.valueOf(percentageInt) : String.valueOf(oppositePercentage);

                View sectionView = header.findViewById(sectionId);
                TextView sectionLabel = (TextView) sectionView.findViewById(R.id.sellerRatingLabel);
                TextView sectionGraphColor = (TextView) sectionView.findViewById(R.id.sellerRatingGraphColor);
                TextView sectionWeight = (TextView) sectionView.findViewById(R.id.sellerRatingWeight);

                sectionLabel.setText(label);
                sectionGraphColor.setBackgroundResource(graphColor);
                sectionWeight.setText(mContext.getString(R.string.seller_rating_percentage, percentageTxt));

                // The width cannot be set yet because the background may not be measured; the
                // listener applies it after layout.
                sectionGraphColor.getViewTreeObserver().addOnGlobalLayoutListener(new OnBarsLayoutListener(sectionGraphColor, sectionView, percentage));
            } else {
                // Without seller info, the whole header is hidden.
                header.setVisibility(View.GONE);
            }
        }

        private void setRatingGraphInfo(View header, SellerInfo sellerInfo) {
            try {
                Float.parseFloat(sellerInfo.getRating_percentage());
            } catch (Exception ignored) {
            }

            TextView sellerNameTxt = (TextView) header.findViewById(R.id.sellerName);
            TextView legalName = (TextView) header.findViewById(R.id.sellerLegalName);
            TextView sellerRatings = (TextView) header.findViewById(R.id.sellerTotalReviewCount);

            sellerNameTxt.setText(sellerInfo.getDisplayName());

            // An empty or null legal name hides its view; otherwise the view is shown, which
            // undoes any earlier hide.
            if (TextUtils.isEmpty(sellerInfo.getLegalName())) {
                legalName.setVisibility(View.GONE);
            } else {
                legalName.setText(sellerInfo.getLegalName());
                legalName.setVisibility(View.VISIBLE);
            }

            // The raw ratings count text is passed as the argument of the seller_total_rating
            // format string.
            sellerRatings.setText(mContext.getString(R.string.seller_total_rating, sellerInfo.getRatings_count()));
        }
    }
}
