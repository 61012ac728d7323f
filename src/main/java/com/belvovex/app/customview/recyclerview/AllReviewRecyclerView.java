/*
 * Shows a product's reviews as one vertical list: adapter position 0 is a summary header with
 * average rating, counts and a sort control, and every later position n shows the review at index
 * n - 1 of the data list. Callers hand in the review response, host activity, bottom sheet
 * listener, sort key and tab through setters, then call setData, which stores the list and builds
 * a fresh adapter through init. The header reads reviewsResponse and its sort list on each bind,
 * and tapping the sort control opens a bottom sheet wired to the listener held here. tabType picks
 * which section of each review row is shown, and a highlight index dims every other row.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.products.BottomSheetFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Custom made genericRecycler view
 */
public class AllReviewRecyclerView extends GenericRecyclerView {
    /**
     * View type returned for adapter position 0; onCreateViewHolder inflates the header layout for
     * it.
     */
    public static final int TYPE_HEADER = 1001;
    /**
     * View type for every position after 0; each maps to one review in the data list.
     */
    public static final int TYPE_ITEM = 1002;
    public static final int ROTATE_UP = 180;
    public static final int ROTATE_DOWN = 0;
    /**
     * Compared against tabType in onBindViewHolder; this value shows the pros/cons section and the
     * total review count in the header.
     */
    public static final int TAB_SOUQ=0;
    /**
     * Any tabType other than TAB_SOUQ takes the header branch that reads the "amazon" label, and
     * this exact value selects the helpful-count row section.
     */
    public static final int TAB_AMAZON=1;

    public BaseContentActivity activity;
    /**
     * Data-list index of the review to emphasise, or -1 for none; it is not an adapter position,
     * so the header offset of 1 is added when scrolling and subtracted when comparing in bind.
     */
    public int positionHighlight = -1;
    public BottomSheetFragment bottomSheetFragment;
    /**
     * Must be set before the header is bound, because header binding dereferences it and its
     * summary without a null check.
     */
    public ProductGetReviewResponseObject reviewsResponse;
    public Context mContext;
    /**
     * Raw list whose entries are cast to Review when rows are bound, so it should hold only Review
     * objects.
     */
    public List<Object> listObj;
    public LayoutInflater mLayoutInflater;
    public String source = "souq";
    public BottomSheetFragment.OnBottomSheetActionListener bottomSheetActionListener;
    /**
     * Fallback sort value, matched case-insensitively in getSelectedSort when no entry in the
     * response's sort list is already flagged selected.
     */
    public String currentSortKey = "most_helpful";
    /**
     * Defaults to 0, which equals TAB_SOUQ.
     */
    public int tabType;

    public AllReviewRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AllReviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AllReviewRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Uses the theme-aware getDrawable overload on API 21 and above, and the older one without a
     * theme below that.
     */
    private Drawable getDrawable(Context context, int id) {
        int version = Build.VERSION.SDK_INT;
        if (version >= 21) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    /**
     * setBackground exists only from API 16, so older devices go through setBackgroundDrawable
     * instead.
     */
    private void setDrawable(View view, Drawable drawable) {
        final int version = Build.VERSION.SDK_INT;
        if (version < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Parses the text with the pattern "yyyy-MM-dd hh:mm:ss" and reformats it as day, full month
     * name and year, prefixed by the on_time string. Any parse failure, including null input, is
     * caught and the raw text is shown after the same prefix, so the caller always gets a string.
     */
    public String convertDate(String dateInMilliseconds) {
        Date date = null;

        try {
            date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(dateInMilliseconds);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
            return getResources().getString(R.string.on_time) + " " + sdf.format(date);
        } catch (Exception e) {
            return getResources().getString(R.string.on_time) + " " + dateInMilliseconds;
        }
    }

    public BottomSheetFragment.OnBottomSheetActionListener getBottomSheetActionListener() {
        return bottomSheetActionListener;
    }

    public String getCurrentSortKey() {
        return currentSortKey;
    }

    @Override
    public List<Object> getData() {
        // Never returns null: an unset list reads as an empty one, so getItemCount can always add
        // the header row to its size.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    public int getHighlightPosition() {
        return positionHighlight;
    }

    public ProductGetReviewResponseObject getReviewsResponse() {
        return reviewsResponse;
    }

    public String getSource() {
        return source;
    }

    public int getTabType() {
        return tabType;
    }

    @Override
    public void init() {
        // The inflater is created here because onCreateViewHolder uses it; each call replaces the
        // adapter with a new one, so items are created again from scratch.
        mLayoutInflater = LayoutInflater.from(mContext);
        AllReviewAdapter vpsAdapter = new AllReviewAdapter();
        setAdapter(vpsAdapter);
        setLayoutManagerType(LIST);
    }

    public void setActivity(BaseContentActivity activity) {
        this.activity = activity;
    }

    public void setBottomSheetActionListener(BottomSheetFragment.OnBottomSheetActionListener bottomSheetActionListener) {
        this.bottomSheetActionListener = bottomSheetActionListener;
    }

    public void setCurrentSortKey(String currentSortKey) {
        this.currentSortKey = currentSortKey;
    }

    @Override
    public void setData(List objectList) {
        // The list is kept by reference and a new adapter is built each time, instead of notifying
        // the existing one.
        this.listObj = objectList;
        init();
    }

    /**
     * Takes a data-list index, or -1 to clear the emphasis.
     */
    public void setHighlightPosition(int i) {
        this.positionHighlight = i;

        if (positionHighlight != -1 && getLayoutManager() != null) {
            // Adds 1 for the header row: highlighting review index 2 scrolls to adapter position
            // 3.
            getLayoutManager().scrollToPosition(positionHighlight + 1);
        }

        if (getAdapter() != null) {
            // A full refresh is needed because the alpha of every visible row depends on the
            // highlight, not only the chosen row.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The method that is used to set the layout manager and use a vertical LinearLayoutManager
     */
    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    public void setReviewsResponse(ProductGetReviewResponseObject reviewsResponse) {
        this.reviewsResponse = reviewsResponse;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * The Adapter class for setting with the recycler view
     */
    public class AllReviewAdapter extends RecyclerView.Adapter {

        /**
         * Private constructor, so instances come only from init.
         */
        private AllReviewAdapter() {}

        /**
         * Context.getColor exists from API 23 (M); older versions read the color through
         * Resources.
         */
        private int getColorWrapper(Context context, int id) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getColor(id);
            } else {
                //noinspection deprecation
                return context.getResources().getColor(id);
            }
        }

        private void getItem(int position) {
            if (getData() != null) {
                getData().get(position - 1);
            }
        }

        /**
         * Chooses the sort entry to show. The first entry already flagged selected wins. If none
         * is flagged, the first entry whose value matches currentSortKey ignoring case is used;
         * otherwise it falls back to the first entry. Example: entries with values "newest" and
         * "most_helpful", none flagged, key "MOST_HELPFUL" gives the second entry. The chosen
         * entry is then flagged selected in the list itself, so later calls reuse it. A null or
         * empty list yields null.
         */
        private Sort getSelectedSort(ArrayList<Sort> sortList, String currentSortKey) {
            if (sortList != null && sortList.size() > 0) {
                boolean found = false;
                Sort currentSort = sortList.get(0);
                for (int i = 0; i < sortList.size(); i++) {
                    if (sortList.get(i).isSelected()) {
                        currentSort = sortList.get(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    for (int i = 0; i < sortList.size(); i++) {
                        if (sortList.get(i).getValue().equalsIgnoreCase(currentSortKey)) {
                            currentSort = sortList.get(i);
                            break;
                        }
                    }
                }
                currentSort.setSelected(true);
                return currentSort;
            }
            return null;
        }

        /**
         * Always shows a 5-star scale when visible; the rating text is parsed again after the
         * check, so a valid number such as "3.5" reaches the bar as 3.5 stars.
         */
        private void populateRatingDisplay(RatingBar ratingBarProductInfo, String rating) {
            try {
                // Empty text, the literal "null" and a zero rating all hide the bar. A value that
                // fails to parse is logged and the bar is still made visible with no stars.
                if (!TextUtils.isEmpty(rating) && !"null".equals(rating) && Float.parseFloat(rating) != 0.0) {
                    ratingBarProductInfo.setNumStars(5);
                    ratingBarProductInfo.setRating(rating != null ? Float.parseFloat(rating) : 0);
                    ratingBarProductInfo.setVisibility(View.VISIBLE);
                } else {
                    ratingBarProductInfo.setVisibility(View.GONE);
                }
            } catch (NumberFormatException nfe) {
                SouqLog.e("Exception during parsing product rating in Reviews recycler view -> found: " + rating, nfe);
                ratingBarProductInfo.setRating(0);
                ratingBarProductInfo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header: an empty list still yields 1, so the header is shown
            // with no review rows.
            return getData().size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header branch: every value here comes from reviewsResponse, so it must have been set
            // before the first layout.
            if (holder instanceof AllReviewViewHeaderHolder) {
                AllReviewViewHeaderHolder headerViewHolder = (AllReviewViewHeaderHolder) holder;
                // The expandable area and its arrow are always kept hidden in this list; the arrow
                // stays INVISIBLE, so it still takes up its space.
                headerViewHolder.llExtend.setVisibility(View.GONE);
                headerViewHolder.ivArrow.setVisibility(View.INVISIBLE);
                headerViewHolder.ratingBarHeader.setNumStars(5);
                headerViewHolder.ratingBarHeader.setRating(reviewsResponse.getSummary().getRatingAvg());

                int reviewCount = reviewsResponse.getSummary().getRatingCount();
                // Picks the plural form from the count and also passes the count as the format
                // argument.
                String ratingCount = getResources().getQuantityString(R.plurals.vip_rating_counts, reviewCount, reviewCount);
                headerViewHolder.tvRateCount.setText("(" + ratingCount + ")");

                headerViewHolder.tvRateRatio.setText(reviewsResponse.getSummary().getRatingAvg() + " " + getContext().getString(R.string.out_of_five_stars));

                // The returned entry is dereferenced right away, so the response is expected to
                // carry a non-empty sort list.
                Sort currentSort = getSelectedSort(reviewsResponse.getSortByList(), getCurrentSortKey());
                headerViewHolder.tvSortLabel.setText(currentSort.getLabel());
                // Labels longer than 13 characters drop to 12sp so they fit the control; a
                // 15-character label gets 12sp, one of 12 characters keeps 14sp.
                if (currentSort.getLabel().length() > 13) {
                    headerViewHolder.tvSortLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    headerViewHolder.tvSortLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }

                // The Souq tab shows the summary's total review count. Other tabs show the server
                // label stored under "amazon", and leave the view's current text unchanged when
                // the map or the key is missing.
                if (tabType == TAB_SOUQ) {
                    int reviewsCount = reviewsResponse.getSummary().getTotalReviews();
                    String finalReviewsCount = getResources().getQuantityString(R.plurals.vip_review_counts, reviewsCount, reviewsCount);
                    headerViewHolder.tvReviewsCount.setText(finalReviewsCount);
                } else {
                    if (reviewsResponse.getSummary().getLabelList() != null && reviewsResponse.getSummary().getLabelList().containsKey("amazon")) {
                        headerViewHolder.tvReviewsCount.setText(reviewsResponse.getSummary().getLabelList().get("amazon"));
                    }
                }


                // Default backgrounds for the sort icon and label, set before the source-based
                // branch below picks the final pair.
                setDrawable(headerViewHolder.ivSortWhite, getDrawable(mContext, R.drawable.radius_border_custom_left));
                setDrawable(headerViewHolder.tvSortLabel, getDrawable(mContext, R.drawable.radius_border_white_right));

                // Sorting is offered only when the summary's source is exactly "souq"; any other
                // source greys the control and disables it.
                if (reviewsResponse.getSummary().getSource().equals("souq"))// enable sort view
                {
                    headerViewHolder.llFilter.setEnabled(true);
                    // For Arabic the icon and label rounded borders swap sides, so the sort
                    // control mirrors for right-to-left text.
                    if (Utility.getLanguage(activity).equals("ar")) {
                        setDrawable(headerViewHolder.tvSortLabel, getDrawable(mContext, R.drawable.radius_border_white_right));
                        setDrawable(headerViewHolder.ivSortWhite, getDrawable(mContext, R.drawable.radius_border_custom_left));
                    } else {
                        setDrawable(headerViewHolder.tvSortLabel, getDrawable(mContext, R.drawable.radius_border_white_left));
                        setDrawable(headerViewHolder.ivSortWhite, getDrawable(mContext, R.drawable.radius_border_custom_right));

                    }
                    setDrawable(headerViewHolder.llFilter, getDrawable(mContext, R.drawable.radius_border_transparent));
                } else // disable sort view
                {
                    // A disabled view does not fire its click listener on taps, so the listener
                    // attached below does not open the sheet for this source.
                    headerViewHolder.llFilter.setEnabled(false);
                    if (Utility.getLanguage(activity).equals("ar")) {
                        setDrawable(headerViewHolder.tvSortLabel, getDrawable(mContext, R.drawable.radius_border_gray_right));
                        setDrawable(headerViewHolder.ivSortWhite, getDrawable(mContext, R.drawable.radius_border_light_gray_left));
                    } else {
                        setDrawable(headerViewHolder.tvSortLabel, getDrawable(mContext, R.drawable.radius_border_gray_left));
                        setDrawable(headerViewHolder.ivSortWhite, getDrawable(mContext, R.drawable.radius_border_light_gray_right));

                    }
                    setDrawable(headerViewHolder.llFilter, getDrawable(mContext, R.drawable.radius_border_light_gray));
                    headerViewHolder.tvSortLabel.setTextColor(getColorWrapper(mContext, R.color.color_disable));
                }

                // The listener is attached on every header bind, replacing the previous one, so it
                // always uses the current sort key and response.
                headerViewHolder.llFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The sheet reports the user's choice through the listener held by this
                        // view, not through this adapter.
                        BottomSheetFragment sortFragment = new BottomSheetFragment();
                        sortFragment.setBottomSheetActionListener(bottomSheetActionListener);

                        Bundle sortArguments = new Bundle();
                        sortArguments.putString("searchKeyword", "");
                        sortArguments.putString("BS_TITLE", getResources().getString(R.string.sort_page_sort_text));
                        sortArguments.putString("CURRENT_SORT_TO_SELECT", getCurrentSortKey());
                        // Passes the same sort list that getSelectedSort may have just changed, so
                        // the entry flagged selected travels with the arguments.
                        sortArguments.putSerializable("SORT_LIST", reviewsResponse.getSortByList());
                        sortArguments.putInt("BS_VIEW_TYPE", BottomSheetFragment.BS_SORT);
                        sortFragment.setArguments(sortArguments);

                        // Pushes the sheet onto the host activity's back stack with fade
                        // animations; this needs setActivity to have been called.
                        BaseSouqFragment.addToBackStack(activity, sortFragment, R.anim.fade_in_anim, R.anim.fade_out_anim, true);
                    }
                });

            } else {
                AllReviewViewItemHolder itemHolder = (AllReviewViewItemHolder) holder;
                // Adapter position minus 1 gives the data index; position 1 is the first review.
                Review review = (Review) getData().get(position - 1);
                String username = "";

                // The "by author" prefix is added only when an author name is present; otherwise
                // the line shows just the date text.
                if (!TextUtils.isEmpty(review.getAuthorName()))
                    username = getContext().getString(R.string.by) + " " + review.getAuthorName() + " ";
                itemHolder.usernameAndDate.setText(username + convertDate(review.getReviewDate()));

                itemHolder.ratingBar.setNumStars(5);
                // The rating is turned into a string so populateRatingDisplay can handle empty,
                // "null", zero and unparseable values in one place.
                populateRatingDisplay(itemHolder.ratingBar, review.getProductRating() + "");
                // Review text is read as HTML, and a null body becomes an empty string first.
                itemHolder.reviewText.setText(Html.fromHtml(review.getReviewText() == null ? "" : review.getReviewText()));

                itemHolder.title.setText(review.getReviewTitle());


                // Arabic aligns title, body and author line to the right. Each branch sets gravity
                // explicitly, so a recycled row never keeps the previous alignment.
                if (Utility.getLanguage(getContext()).equalsIgnoreCase("ar")) {

                    itemHolder.title.setGravity(Gravity.RIGHT | Gravity.TOP);
                    itemHolder.reviewText.setGravity(Gravity.RIGHT);
                    itemHolder.usernameAndDate.setGravity(Gravity.RIGHT);

                } else {
                    itemHolder.title.setGravity(Gravity.LEFT | Gravity.TOP);
                    itemHolder.reviewText.setGravity(Gravity.LEFT);
                    itemHolder.usernameAndDate.setGravity(Gravity.LEFT);

                }

                // Each tab branch sets the visibility of both review sections, the title and the
                // helpful count. That way a row recycled from the other tab is fully reset.
                switch (tabType) {
                    case TAB_SOUQ:



                        // The Souq layout shows pros and cons and hides the title and helpful
                        // count.
                        itemHolder.llSouqReviewSection.setVisibility(View.VISIBLE);
                        itemHolder.llAmazonReviewSection.setVisibility(View.GONE);
                        itemHolder.title.setVisibility(View.GONE);
                        itemHolder.tvHelpfulCount.setVisibility(View.GONE);


                        String advantages = review.getAdvantages();


                        // Each pros and cons answer is shown together with its heading, and both
                        // are hidden when the text is empty or null.
                        if(!TextUtils.isEmpty(advantages))
                        {
                            itemHolder.advantage.setVisibility(View.VISIBLE);
                            itemHolder.tv_whgood.setVisibility(View.VISIBLE);
                            itemHolder.advantage.setText(advantages);

                        }
                        else
                        {
                            itemHolder.advantage.setVisibility(View.GONE);
                            itemHolder.tv_whgood.setVisibility(View.GONE);

                        }



                        String disadvantage = review.getDisadvantages();


                        if(!TextUtils.isEmpty(disadvantage))
                        {

                            itemHolder.tv_whnotgood.setVisibility(View.VISIBLE);
                            itemHolder.disadvantage.setVisibility(View.VISIBLE);
                            itemHolder.disadvantage.setText(disadvantage);

                        }
                        else
                        {

                            itemHolder.tv_whnotgood.setVisibility(View.GONE);
                            itemHolder.disadvantage.setVisibility(View.GONE);

                        }


                        itemHolder.tvPurchasedOn.setText(review.getReviewSourceLabel());


                        if (Utility.getLanguage(getContext()).equalsIgnoreCase("ar")) {

                            itemHolder.advantage.setGravity(Gravity.RIGHT);
                            itemHolder.disadvantage.setGravity(Gravity.RIGHT);

                        } else {
                            itemHolder.advantage.setGravity(Gravity.LEFT);
                            itemHolder.disadvantage.setGravity(Gravity.LEFT);

                        }


                        // When a highlight is set, every row except the highlighted one drops to
                        // 30% opacity; with index 2, the row at adapter position 3 stays opaque.
                        // With -1, all rows are opaque.
                        if (positionHighlight != -1 && positionHighlight != position - 1) {
                            itemHolder.linearLayout.setAlpha(0.3f);
                        } else {
                            itemHolder.linearLayout.setAlpha(1.0f);
                        }



                        break;

                    case TAB_AMAZON:
                        itemHolder.llSouqReviewSection.setVisibility(View.GONE);
                        itemHolder.llAmazonReviewSection.setVisibility(View.VISIBLE);
                        itemHolder.title.setVisibility(View.VISIBLE);
                        itemHolder.tvHelpfulCount.setVisibility(View.VISIBLE);
                        // Forces black body text in this tab.
                        itemHolder.reviewText.setTextColor(Color.BLACK);

                        // The helpful count is shown only when at least one person found the
                        // review helpful; zero hides the line even though it was made visible just
                        // above.
                        if (((Review) getData().get(position - 1)).getPeopleFoundItHelpful() > 0) {
                            itemHolder.tvHelpfulCount.setVisibility(View.VISIBLE);
                            itemHolder.tvHelpfulCount.setText(((Review) getData().get(position - 1)).getPeopleFoundItHelpful() + " " + getResources().getString(R.string.people_found_it_helpful));
                        } else {
                            itemHolder.tvHelpfulCount.setVisibility(View.GONE);
                        }



                        if (Utility.getLanguage(getContext()).equalsIgnoreCase("ar")) {
                            itemHolder.tvHelpfulCount.setGravity(Gravity.RIGHT);
                        } else {
                            itemHolder.tvHelpfulCount.setGravity(Gravity.LEFT);
                        }
                        itemHolder.tvPurchasedOn.setText(review.getReviewSourceLabel());

                        // Same dimming rule as the Souq branch, comparing the highlight index with
                        // the data index position - 1.
                        if (positionHighlight != -1 && positionHighlight != position - 1) {
                            itemHolder.linearLayout.setAlpha(0.3f);
                        } else {
                            itemHolder.linearLayout.setAlpha(1.0f);
                        }



                        break;
                }

            }

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Only the two view types from getItemViewType are mapped; any other value would leave
            // the holder null.
            switch (viewType) {
                case TYPE_HEADER:
                    View headerView = mLayoutInflater.inflate(R.layout.all_review_vip_header_layout, parent, false);
                    viewHolder = new AllReviewViewHeaderHolder(headerView);
                    break;
                case TYPE_ITEM:
                    View rowView = mLayoutInflater.inflate(R.layout.all_review_vip_row_layout, parent, false);
                    viewHolder = new AllReviewViewItemHolder(rowView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every later position is a review row.
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

    }

    /**
     * The Header view holder.
     */
    public class AllReviewViewHeaderHolder extends RecyclerView.ViewHolder {

        public RatingBar ratingBarHeader;
        public RelativeLayout rlRateBar;
        public LinearLayout llFilter;
        public LinearLayout llExtend;
        public ImageView ivArrow, ivSortWhite;
        public TextView tvRateCount, tvRateRatio, tvSortLabel, tvReviewsCount;


        /**
         * Looks up every header child once, when the holder is created, so binding does not search
         * the layout again.
         */
        public AllReviewViewHeaderHolder(View itemView) {
            super(itemView);
            rlRateBar = (RelativeLayout) itemView.findViewById(R.id.rl_rate_bar);
            llExtend = (LinearLayout) itemView.findViewById(R.id.ll_extend);
            ratingBarHeader = (RatingBar) itemView.findViewById(R.id.rating_product_header);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            tvRateRatio = (TextView) itemView.findViewById(R.id.tv_rate_ratio);
            tvRateCount = (TextView) itemView.findViewById(R.id.tv_rate_count);
            tvReviewsCount = (TextView) itemView.findViewById(R.id.tv_reviews_count);
            llFilter = (LinearLayout) itemView.findViewById(R.id.rl_filter);
            tvSortLabel = (TextView) itemView.findViewById(R.id.tv_sort_label);
            ivSortWhite = (ImageView) itemView.findViewById(R.id.iv_sort_white);

            // Casting assumes the reviews count sits inside a RelativeLayout. For Arabic it is
            // placed to the right of the filter control, otherwise to its left. This reads the
            // language from activity, so setActivity must come before the header is created.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvReviewsCount.getLayoutParams();
            if (Utility.getLanguage(activity).equals("ar")) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_filter);
                setDrawable(ivSortWhite, getDrawable(mContext, R.drawable.radius_border_custom_left));
                setDrawable(tvSortLabel, getDrawable(mContext, R.drawable.radius_border_white_right));
            } else {
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_filter);

            }
        }
    }

    /**
     * The item view holder.
     */
    public class AllReviewViewItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public RatingBar ratingBar;
        public TextView usernameAndDate,disadvantage,tv_whgood,tv_whnotgood, advantage, reviewText,tvHelpfulCount,tvPurchasedOn,title;
        public LinearLayout llSouqReviewSection,llAmazonReviewSection;



        /**
         * Caches every row child once; onBindViewHolder then only toggles visibility, text,
         * gravity and alpha on these references.
         */
        public AllReviewViewItemHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            usernameAndDate = (TextView) itemView.findViewById(R.id.usernameAndDate);
            advantage = (TextView) itemView.findViewById(R.id.advantage_ans);
            disadvantage=(TextView) itemView.findViewById(R.id.disadvantage_ans);
            title=(TextView) itemView.findViewById(R.id.tv_title);
            reviewText = (TextView) itemView.findViewById(R.id.tv_review_text);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_product_info);
            tvPurchasedOn = (TextView) itemView.findViewById(R.id.tv_purchased_on);
            tvHelpfulCount = (TextView) itemView.findViewById(R.id.tv_helpful_count);
            llSouqReviewSection = (LinearLayout) itemView.findViewById(R.id.ll_souq_review_section);
            llAmazonReviewSection = (LinearLayout) itemView.findViewById(R.id.ll_amazon_review_section);
            tv_whgood = (TextView) itemView.findViewById(R.id.tv_whgood);
            tv_whnotgood = (TextView) itemView.findViewById(R.id.tv_whnotgood);

        }
    }
}
