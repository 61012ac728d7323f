/*
 * Shows a product rating screen as a two-column grid: a full-width header at position 0 with the
 * image, title and rating bar, one half-width row per Reasons item at positions 1 to n, and a
 * full-width footer at n + 1 with a comment box and submit button. setHeaderData should run before
 * setData, since setData uses the stored rating to decide whether reasons are listed. A rating of
 * 4 or 5 shows no reasons; a lower rating shows the list passed to setData. Selected reasons, the
 * rating and the comment collect in fields and go to SubmitCallBackListener.doSubmit when submit
 * is tapped.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.productreviewreasons.Reasons;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RateYourExpRecyclerView extends GenericRecyclerView {


    public LayoutInflater mLayoutInflater;
    public List<Object> objectList;
    /**
     * Each constant is a view type, and HEADER is also the fixed position of the header row;
     * getItemViewType returns only these three values.
     */
    public final int HEADER = 0;
    public final int WENT_WRONG = 1;
    public final int FOOTER = 2;
    /**
     * Whole stars from 0 to 5; it is 0 when the bundle has no rating, and 0 counts as a low
     * rating, so reasons are shown.
     */
    public int ratingValue = 0;
    public String imgPath;
    public String productTitle;
    public SubmitCallBackListener submitCallBackListener;
    public String reviewComment;
    /**
     * Reason rows currently shown, either objectList or an empty list, swapped by setData, the
     * header bind and rating changes. getData returns it, so it drives the item count.
     */
    public List<Object> setObjectList = new ArrayList<>();
    /**
     * Selected reasons keyed by reason id, filled by clicks and by pre-selection, and passed as
     * this same map instance to doSubmit.
     */
    public HashMap<Integer, String> reasonsHashMap = new HashMap<>();
    public Context mContext;
    /**
     * Used to look up the rating title and subtitle strings in the header.
     */
    public Context applicationContext;
    public ArrayList<Integer> reasonList;

    public RateYourExpRecyclerView(Context context) {
        super(context);
        mContext = context;
        applicationContext = SQApplication.getSqApplicationContext();
    }

    public RateYourExpRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        applicationContext = SQApplication.getSqApplicationContext();
    }

    public RateYourExpRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        applicationContext = SQApplication.getSqApplicationContext();
    }

    public void setHeaderData(Bundle bundle) {
        // getInt yields 0 when the rating is missing, while a missing string stays null.
        imgPath = bundle.getString("imPath");
        productTitle = bundle.getString("productTitle");
        ratingValue = bundle.getInt("rating_star");
        reviewComment = bundle.getString("review_comments");
        try {
            // A comment that fails to decode stays as it was read from the bundle, because the
            // exception is only printed.
            if (!TextUtils.isEmpty(reviewComment)) {
                reviewComment = URLDecoder.decode(reviewComment, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reason ids to pre-select when their rows are bound. This is cleared once the user
        // changes the rating. It is a copy, since a reason the user deselects is taken out of it.
        ArrayList<Integer> preselected = bundle.getIntegerArrayList("rating_reasong");
        reasonList = preselected == null ? null : new ArrayList<>(preselected);
    }

    @Override
    public List<Object> getData() {
        // setData and the header bind can copy a null objectList into this field, and this turns
        // that null into an empty list for the count.
        if (setObjectList == null) {
            return new ArrayList<>();
        } else {
            return setObjectList;
        }
    }

    @Override
    public void setData(List<Object> list_object) {
        this.objectList = list_object;
        // With a rating of 4 or 5 the earlier reason list is kept, which starts empty, so reasons
        // stay hidden; a rating of 3 or less lists them.
        if (ratingValue < 4) {
            setObjectList = list_object;
        }
        // Every call builds a new adapter and a new grid layout manager, so the whole list is
        // rebound.
        init();
    }

    private void setLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer take the whole width (2 spans), reasons take one span each
                return isHeader(position) || isFooter(position) ? 2 : 1;
            }
        });
        setLayoutManager(gridLayoutManager);
    }

    public boolean isHeader(int position) {
        return position == HEADER;
    }

    public boolean isFooter(int position) {
        // The footer comes after the header and every reason: with 3 reasons it is position 4, and
        // with none it is position 1.
        return position == getData().size() + 1;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new RateYourExperienceAdapter());
        setLayoutManager();
    }

    public void setSubmitCallBackListener(SubmitCallBackListener submitCallBackListener) {
        this.submitCallBackListener = submitCallBackListener;
    }

    /**
     * Receives the rating, the selected reasons keyed by id, and the comment text as it is in the
     * box when submit is tapped.
     */
    public interface SubmitCallBackListener {
        void doSubmit(int ratingValue, HashMap<Integer, String> reasonsHashMap, String comment);
    }

    /**
     * Binds the three row kinds and also listens to the header's rating bar, so a rating change
     * can swap the reason rows in place.
     */
    public class RateYourExperienceAdapter extends RecyclerView.Adapter implements RatingBar.OnRatingBarChangeListener {

        private RateYourExperienceAdapter() {
        }

        @Override
        public int getItemCount() {
            // One header and one footer surround the reason rows, so an empty reason list still
            // gives 2 rows.
            return getData().size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return HEADER;
            } else if (isFooter(position)) {
                return FOOTER;
            } else {
                return WENT_WRONG;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RateYourExpWentWrongViewHolder) {
                showWhatWentWrongView((RateYourExpWentWrongViewHolder) holder, position);
            } else if (holder instanceof RateYourExpHeaderViewHolder) {
                showHeaderView((RateYourExpHeaderViewHolder) holder);
            } else if (holder instanceof RateYourExpFooterViewHolder) {
                showFooterView((RateYourExpFooterViewHolder) holder);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                View headerView = mLayoutInflater.inflate(R.layout.rate_your_exp_product_review_header_layout, parent, false);
                return new RateYourExpHeaderViewHolder(headerView);
            } else if (viewType == WENT_WRONG) {
                View normalView = mLayoutInflater.inflate(R.layout.rate_your_exp_went_wrong_layout, parent, false);
                return new RateYourExpWentWrongViewHolder(normalView);
            } else if (viewType == FOOTER) {
                View footerView = mLayoutInflater.inflate(R.layout.rate_your_exp_product_review_bottom_layout, parent, false);
                return new RateYourExpFooterViewHolder(footerView);
            }
            // Not reached, since getItemViewType returns only HEADER, WENT_WRONG or FOOTER.
            return null;
        }

        private void showWhatWentWrongView(RateYourExpWentWrongViewHolder holder, int position) {
            // Row positions start at 1 because of the header, so position 1 reads index 0.
            final Reasons reasons = (Reasons) setObjectList.get(position - 1);
            final String reason = reasons.getReason();
            final int reasonId = reasons.getReasonId();
            final RateYourExpWentWrongViewHolder wrongViewHolder = holder;
            wrongViewHolder.txtReasons.setText(reason);
            // Selection is stored on the Reasons item itself, so a recycled row takes its style
            // from the item and not from the holder.
            setReasonViewVisibility(wrongViewHolder, reasons);
            wrongViewHolder.txtReasons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting also takes the id out of reasonList, so a later rebind does not
                    // select it again.
                    if (reasons.isSelectionStatus()) {
                        reasons.setSelectionStatus(false);
                        setDefaultVisibilityOfReason(wrongViewHolder);
                        reasonsHashMap.remove(reasonId);
                        if (reasonList != null) {
                            reasonList.remove(Integer.valueOf(reasonId));
                        }
                    } else {
                        reasons.setSelectionStatus(true);
                        setSelectedReasonVisibility(wrongViewHolder);
                        reasonsHashMap.put(reasonId, reason);
                    }
                }
            });
            // Pre-selection runs on every bind, after the stored style is applied: an id in
            // reasonList forces the row selected and adds it to reasonsHashMap, and putting the
            // same id again only overwrites the entry.
            if (reasonList != null && reasonList.size() > 0) {
                for (int i = 0; i < reasonList.size(); i++) {
                    if (reasonId == reasonList.get(i)) {
                        reasons.setSelectionStatus(true);
                        setSelectedReasonVisibility(wrongViewHolder);
                        reasonsHashMap.put(reasonId, reason);
                    }
                }
            }
        }

        private void setReasonViewVisibility(RateYourExpWentWrongViewHolder holder, Reasons reasons) {
            if (!reasons.isSelectionStatus()) {
                setDefaultVisibilityOfReason(holder);
            } else {
                setSelectedReasonVisibility(holder);
            }
        }

        private void setDefaultVisibilityOfReason(RateYourExpWentWrongViewHolder holder) {
            // Unselected look: bordered background with black regular text.
            holder.txtReasons.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_selected));
            holder.txtReasons.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.txtReasons.setTypeface(Typeface.DEFAULT);
        }

        private void setSelectedReasonVisibility(RateYourExpWentWrongViewHolder holder) {
            // Selected look: filled background with white bold text.
            holder.txtReasons.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.background_buy_button_rectangle));
            holder.txtReasons.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.txtReasons.setTypeface(Typeface.DEFAULT_BOLD);
        }

        private void showFooterView(final RateYourExpFooterViewHolder holder) {
            // An empty comment, or the literal text null in any letter case, leaves the box as it
            // is.
            if (!TextUtils.isEmpty(reviewComment) && !"null".equalsIgnoreCase(reviewComment)) {
                holder.etWriteReview.setText(reviewComment);
            }

            // A new watcher is added on each bind of the footer; each one copies the text into
            // reviewComment, so a rebound footer shows what was typed.
            holder.etWriteReview.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        reviewComment = holder.etWriteReview.getText().toString();
                    }
                }

            });
            holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submit reads the box directly rather than the reviewComment field, so it
                    // sends exactly the text shown.
                    String reviewComment = holder.etWriteReview.getText().toString();
                    submitCallBackListener.doSubmit(ratingValue, reasonsHashMap, reviewComment);
                }
            });
        }

        /**
         * This method is responsible to show header view.
         */
        private void showHeaderView(RateYourExpHeaderViewHolder holder) {
            final ImageUtil imageUtil = ImageUtil.getInstance();
            // The image loads through ImageUtil with a request manager tied to this view.
            imageUtil.loadImage(imageUtil.getRequestManager(RateYourExpRecyclerView.this), imgPath, holder.imgViewToShow);
            holder.txtProductTitle.setText(productTitle);
            holder.ratingBar.setRating(ratingValue);
            holder.ratingBar.setOnRatingBarChangeListener(this);
            String ratingTitle = "";
            // Ratings 4 and 5 get the happy subtitle and no reasons, and ratings 1 to 3 get the
            // sorry subtitle and the full list. A rating of 0 takes the second branch with an
            // empty title.
            if (ratingValue > 3) {
                switch (ratingValue) {
                    case 4:
                        ratingTitle = applicationContext.getString(R.string.i_like_it);
                        break;
                    case 5:
                        ratingTitle = applicationContext.getString(R.string.i_love_it);
                        break;
                }
                setRatingText(ratingTitle, holder.txtRatingTitle, applicationContext.getString(R.string.we_are_happy_to_hear_that), holder.txtRateHeader);
                // Binding the header also resets setObjectList from ratingValue, which keeps the
                // reason rows in step with the rating shown.
                setObjectList = new ArrayList<>();
                holder.txtWentWrongHeader.setVisibility(View.GONE);
            } else {
                switch (ratingValue) {
                    case 1:
                        ratingTitle = applicationContext.getString(R.string.i_hate_it);
                        break;
                    case 2:
                        ratingTitle = applicationContext.getString(R.string.i_dont_like);
                        break;
                    case 3:
                        ratingTitle = applicationContext.getString(R.string.its_okay);
                        break;
                }
                setRatingText(ratingTitle, holder.txtRatingTitle, applicationContext.getString(R.string.we_are_sorry_to_hear_that), holder.txtRateHeader);
                setObjectList = objectList;
                holder.txtWentWrongHeader.setVisibility(View.VISIBLE);
            }
            // This final check overrides the visibility set above and hides the reasons heading
            // whenever nothing is listed, for example a low rating with a null or empty list.
            if (setObjectList == null || setObjectList.size() <= 0) {
                holder.txtWentWrongHeader.setVisibility(View.GONE);
            } else {
                holder.txtWentWrongHeader.setVisibility(View.VISIBLE);
            }
        }

        private void setRatingText(String ratingTitle, AppCompatTextView textView, String youRated, AppCompatTextView txtRate) {
            // Both text views are made visible if they were GONE, and then their text is set.
            if (textView.getVisibility() == View.GONE)
                textView.setVisibility(View.VISIBLE);
            textView.setText(ratingTitle);
            if (txtRate.getVisibility() == View.GONE)
                txtRate.setVisibility(View.VISIBLE);
            txtRate.setText(youRated);
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Only user changes above zero count; setRating calls from the header bind report
            // fromUser false and are ignored.
            if (rating > 0.0F && fromUser) {
                // Partial stars round up: 3.5 becomes 4, which hides the reasons.
                ratingValue = (int) Math.ceil(rating);
                setObjectList = ratingValue > 3 ? new ArrayList<>() : objectList;
                // Pooled holders are discarded before the full refresh.
                getRecycledViewPool().clear();
                // Clearing reasonList stops the pre-selected ids from the bundle from being
                // applied again once the rating changes.
                reasonList = null;
                // RecyclerView rejects notifyDataSetChanged while it computes layout, so the
                // refresh is skipped in that case.
                if (!isComputingLayout()) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Holds the header views, which are looked up once by id when the holder is created.
     */
    public static class RateYourExpHeaderViewHolder extends RecyclerView.ViewHolder {

        public RatingBar ratingBar;
        public ImageView imgViewToShow;
        public AppCompatTextView txtProductTitle;
        public AppCompatTextView txtRatingTitle;
        public AppCompatTextView txtWentWrongHeader;
        public AppCompatTextView txtRateHeader;

        public RateYourExpHeaderViewHolder(View itemView) {
            super(itemView);
            imgViewToShow = (ImageView) itemView.findViewById(R.id.imgViewToShow);
            txtProductTitle = (AppCompatTextView) itemView.findViewById(R.id.txtProductTitle);
            txtRatingTitle = (AppCompatTextView) itemView.findViewById(R.id.txtRatingTitle);
            txtWentWrongHeader = (AppCompatTextView) itemView.findViewById(R.id.txtWentWrongHeader);
            txtRateHeader = (AppCompatTextView) itemView.findViewById(R.id.txtRateHeader);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }
    }

    /**
     * This is the reason view holder class which is used for to show different different reason if product rating is under four.
     */
    public static class RateYourExpWentWrongViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txtReasons;

        public RateYourExpWentWrongViewHolder(View itemView) {
            super(itemView);
            txtReasons = (AppCompatTextView) itemView.findViewById(R.id.txtReasons);
        }
    }

    /**
     * This class is allow to hold footer view
     */
    public static class RateYourExpFooterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText etWriteReview;
        public AppCompatButton btnSubmit;

        public RateYourExpFooterViewHolder(View itemView) {
            super(itemView);
            etWriteReview = (AppCompatEditText) itemView.findViewById(R.id.etWriteReview);
            btnSubmit = (AppCompatButton) itemView.findViewById(R.id.btnSubmit);
        }
    }
}
