/*
 * Shows a horizontal, single-selection strip of installment plans and passes taps on to a
 * listener. A caller supplies the plans through setData. On the first call it runs init to create
 * the adapter and a horizontal LinearLayoutManager; on later calls it only refreshes the existing
 * adapter. The adapter reads the outer plansList and details fields directly, so it always draws
 * the latest list. The first row is drawn as a full-payment option using details, and the others
 * as monthly plans with an interest label. A tap marks only that plan as selected, redraws the
 * list, then hands the view, position and plan to the listener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.installment.Details;
import com.belvovex.apimanager.response.installment.Plans;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Used to display list of installments
 */
public class InstallmentsSectionRecyclerView extends GenericRecyclerView {

    /**
     * Created by init and null until setData or init has run; setData checks it to choose between
     * first-time setup and a plain refresh.
     */
    public InstallmentAdapter adapter;

    public Context mContext;

    /**
     * Shared by the adapter and setSelection. The selected flags on the Plans objects hold the
     * current choice, so the selection lives in the data rather than in the rows.
     */
    public List<Plans> plansList;

    /**
     * Supplies the full-payment label for row 0. setDetails triggers no redraw, so set it before
     * setData or call setData again afterwards.
     */
    public Details details;

    /**
     * Called after the selection flags have been updated, so the listener sees the new state.
     */
    public InstallmentClickListener clickListener;

    public InstallmentsSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public InstallmentsSectionRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public InstallmentsSectionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.belvovex.app.customview.recyclerview.GenericRecyclerView#getData()
     */
    @Override
    public List getData() {
        // Returns the list exactly as last passed to setData, or null before that.
        return plansList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.belvovex.app.customview.recyclerview.GenericRecyclerView#init()
     */
    @Override
    public void init() {
        adapter = new InstallmentAdapter();
        setAdapter(adapter);
        setLayoutManager();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.belvovex.app.customview.recyclerview.GenericRecyclerView#setData(java.util.List)
     */
    @Override
    public void setData(List data) {
        // The list is kept by reference, so the caller's later changes appear on the next refresh.
        this.plansList = data;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            init();
        }
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * Sets a horizontal layout manager on this list.
     */
    public void setLayoutManager() {
        // Items run left to right; false keeps the normal, non-reversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        super.setLayoutManager(linearLayoutManager);
    }

    /**
     * ViewHolder for Recycler.
     */
    public class InstallmentViewHolder extends RecyclerView.ViewHolder {

        public TextView txtvDuration, txtvTotal, txtvCurrencyMonth, txtvInterest;

        public RelativeLayout installmentUnit;

        /**
         * A view which include all the items of ViewHolder.
         * 
         * @param view type View
         */
        public InstallmentViewHolder(View view) {
            super(view);
            initialize(view);
        }

        private void initialize(View view) {
            txtvDuration = (TextView) view.findViewById(R.id.txtv_duration);
            txtvTotal = (TextView) view.findViewById(R.id.txtv_total);
            txtvCurrencyMonth = (TextView) view.findViewById(R.id.txtv_currency_month);
            txtvInterest = (TextView) view.findViewById(R.id.txtv_interest);
            installmentUnit = (RelativeLayout) view.findViewById(R.id.rlv_installment_unit);
        }
    }

    /**
     * Adapter for RecyclerView.
     */
    public class InstallmentAdapter extends RecyclerView.Adapter {

        private InstallmentAdapter() {
        }

        @Override
        public int getItemCount() {
            // Yields 0 for both null and empty lists, so the adapter can be attached before data
            // arrives.
            return plansList != null && plansList.size() > 0 ? plansList.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof InstallmentViewHolder) {
                InstallmentViewHolder viewHolder = (InstallmentViewHolder) holder;
                if (plansList != null && plansList.size() > 0) {
                    final Plans plan = plansList.get(position);
                    // If it is already selected.
                    if (plan.isSelected()) {
                        viewHolder.installmentUnit.setBackgroundResource(R.drawable.installment_selector);
                    } else {
                        viewHolder.installmentUnit.setBackgroundResource(R.drawable.installment_default);
                    }
                    // Row 0 is the full-payment choice. It hides the interest label, uses bold
                    // black duration text, and swaps in grey backgrounds that replace the ones set
                    // just above. Its currency label has no per-month suffix.
                    if (position == 0) {
                        viewHolder.txtvInterest.setText("");
                        viewHolder.txtvInterest.setVisibility(View.GONE);
                        viewHolder.txtvDuration.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                        viewHolder.txtvDuration.setTypeface(null, Typeface.BOLD);
                        if (plan.isSelected()) {
                            viewHolder.installmentUnit.setBackgroundResource(R.drawable.bundle_selector_grey);
                        } else {
                            viewHolder.installmentUnit.setBackgroundResource(R.drawable.installment_default_grey);
                        }
                        if (null != details) {
                            viewHolder.txtvDuration.setText(details.getFullPaymentText());
                        }
                        viewHolder.txtvTotal.setTypeface(null, Typeface.NORMAL);
                        viewHolder.txtvCurrencyMonth.setText(ApiManagerUtils.getCurrency(AppUtil.getCBTCountryCode()).toUpperCase());
                    } else {
                        // Monthly rows reset the colour, typeface and interest visibility, because
                        // a reused holder may still carry row 0's styling.
                        viewHolder.txtvDuration.setTextColor(ContextCompat.getColor(mContext, R.color.greyLine));
                        viewHolder.txtvDuration.setTypeface(null, Typeface.NORMAL);
                        viewHolder.txtvDuration.setText(plan.getInstallmentNumberFormatted());
                        viewHolder.txtvCurrencyMonth.setText(ApiManagerUtils.getCurrency(AppUtil.getCBTCountryCode()).toUpperCase() + "/" + mContext.getString(R.string.month));
                        // The interest value is divided by 100 and printed with at most two
                        // decimals. For example, 250 becomes 2.5 and shows "2.5", while 0.3
                        // becomes 0.003 and shows "0".
                        double rate = Double.valueOf(plan.getInterestRate()) / 100;
                        DecimalFormat df = new DecimalFormat("#.##");
                        String final_rate = df.format(rate);
                        // The formatted text is compared, not the number, so any rate that rounds
                        // to "0" is coloured as zero interest.
                        if (final_rate.equalsIgnoreCase("0")) {
                            viewHolder.txtvInterest.setTextColor(ContextCompat.getColor(mContext, R.color.green_confirm_button));
                        } else {
                            viewHolder.txtvInterest.setTextColor(ContextCompat.getColor(mContext, R.color.login_amazon_btn_text));
                        }
                        viewHolder.txtvInterest.setVisibility(View.VISIBLE);
                        viewHolder.txtvInterest.setText(final_rate + "% " + mContext.getString(R.string.interest));
                        viewHolder.txtvTotal.setTypeface(null, Typeface.BOLD);
                    }
                    // Both kinds of row show the installment amount using the app's decimal
                    // pattern.
                    viewHolder.txtvTotal.setText(Utility.getDecimalFormat(mContext).format(plan.getInstallmentAmount()));
                    // position and plan are captured at bind time. The handler updates the
                    // selection first, then notifies the listener with the same values.
                    viewHolder.installmentUnit.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // If selected change the color of the background of that particular item.
                            setSelection(position);
                            getClickListener().onInstallmentClick(InstallmentsSectionRecyclerView.this, position, plan);

                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the view itself.
            View parentView = LayoutInflater.from(mContext).inflate(R.layout.installment_unit, view, false);
            return new InstallmentViewHolder(parentView);
        }
    }

    /**
     * Used to set selection based on user clicks.
     * 
     * @param positon type int position of selected item
     */
    private void setSelection(int positon) {
        // An exception while updating the flags is only printed, so the click handler still goes
        // on to call the listener.
        try {
            if (plansList != null && plansList.size() > 0) {
                // Exactly one plan ends up selected when positon is in range; an out-of-range
                // value clears every flag.
                for (int i = 0; i < plansList.size(); i++) {
                    if (i == positon) {
                        plansList.get(i).setSelected(true);
                    } else {
                        plansList.get(i).setSelected(false);
                    }
                }
                if (getAdapter() != null) {
                    // A full refresh is needed because the previously selected row, wherever it
                    // sits, must lose its highlight too.
                    getAdapter().notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InstallmentClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(InstallmentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * InstallmentClickListener for handling click on installments.
     */
    public interface InstallmentClickListener {

        /**
         * Used to callback click events of installments.
         * 
         * @param installmentsSectionRecyclerView Instance of InstallmentSectionRecyclerView
         * @param position type int position
         * @param plans plan information
         */
        void onInstallmentClick(InstallmentsSectionRecyclerView installmentsSectionRecyclerView, int position, Plans plans);
    }

}
