/*
 * Shows installment plans as a horizontal row of selectable cards, with at most one plan marked
 * selected after a tap. Each setData call stores the list, installs a new horizontal layout
 * manager and attaches a fresh adapter. Tapping a card marks that plan selected, clears the flag
 * on every other plan and rebinds all cards. Binding a selected plan highlights its card and
 * reports it to the OnItemSelected listener. getSelectedValU returns the selected plan, or the
 * first plan when none is selected.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.installment.Plans;
import com.belvovex.apimanager.response.valuotp.ValUInstallment;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class InstallmentValURecyclerView extends GenericRecyclerView {

    public Context context;
    public List<ValUInstallment> valUList;
    public OnItemSelected onItemSelected;

    public InstallmentValURecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public InstallmentValURecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InstallmentValURecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public List getData() {
        // Returns an empty list when nothing is set, but the adapter and the click handling read
        // valUList directly.
        return valUList == null ? new ArrayList() : valUList;
    }

    @Override
    public void setData(List valUList) {
        this.valUList = valUList;
        init();
        // Every setData call replaces both the layout manager and the adapter, so scroll position
        // and old holders are dropped.
        setAdapter(new InstallmentValUAdapter());
    }

    @Override
    public void init() {
        initRecyclerManager();
    }

    public void initRecyclerManager() {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public static class ValUDataHolder extends RecyclerView.ViewHolder {
        public TextView installmentPrice, installmentPeriod, installmentInterest, tvValUCurrency;
        public LinearLayout llRowInstallmentValU;

        public ValUDataHolder(@NonNull View itemView) {
            super(itemView);

            llRowInstallmentValU = itemView.findViewById(R.id.llRowInstallmentValU);
            installmentPeriod = itemView.findViewById(R.id.tv_valU_installment_period);
            installmentPrice = itemView.findViewById(R.id.tv_valu_installment_price);
            installmentInterest = itemView.findViewById(R.id.tv_valu_installment_interest);
            tvValUCurrency = itemView.findViewById(R.id.tv_valu_currency);
        }
    }

    public class InstallmentValUAdapter extends RecyclerView.Adapter<ValUDataHolder> {

        @Override
        public int getItemCount() {
            return valUList != null ? valUList.size() : 0;
        }

        @NonNull
        @Override
        public ValUDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_installment_valu, parent, false);
            return new ValUDataHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ValUDataHolder holder, final int position) {
            final ValUInstallment valUPlan = valUList.get(position);
            final String month = context.getString(R.string.month);
            final String interestString = context.getString(R.string.interest);
            // The currency is looked up with the literal key "country".
            final String currency = ApiManagerUtils.getCurrency("country");

            String installmentPeriod = valUPlan.getInstallmentNumberFormatted();
            // For example, currency "EGP" and month "Month" give " EGP/Month". The leading space
            // separates it from the amount shown beside it.
            String priceString = String.format(" %s%s%s", currency, "/", month);
            // A rate of 5 with interest text "Interest" gives "5% Interest".
            String interestRate = String.format("%s%s %s", valUPlan.getInterestRate(), "%", interestString);

            holder.installmentPeriod.setText(installmentPeriod);
            holder.installmentPrice.setText(String.valueOf(valUPlan.getInstallmentAmount()));
            holder.tvValUCurrency.setText(priceString);
            holder.installmentInterest.setText(interestRate);

            // The listener fires on every bind of the selected plan, so it can run again after
            // each refresh or whenever the card scrolls back into view.
            if (valUPlan.isSelected()) {
                holder.llRowInstallmentValU.setBackgroundResource(R.drawable.valu_selector);
                if (onItemSelected != null) {
                    onItemSelected.onItemSelected(valUPlan, position, valUPlan.isSelected());
                }
            } else {
                holder.llRowInstallmentValU.setBackgroundResource(R.drawable.valu_selector_default);
            }

            // The position captured here is the one from this bind, and it indexes valUList when
            // the card is tapped.
            holder.llRowInstallmentValU.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleValuItemClick(position);
                }
            });
        }
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public interface OnItemSelected {
        void onItemSelected(ValUInstallment valUInstallment, int pos, boolean selected);
    }


    private void handleValuItemClick(int pos) {
        // The tapped plan is marked first, then the others are cleared, which leaves exactly one
        // plan selected before the refresh.
        valUList.get(pos).setSelected(true);
        deselectOthers(pos);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }


    private void deselectOthers(int pos) {
        for (int i = 0; i < valUList.size(); i++) {
            // Each ValUInstallment is used through the Plans type, which provides setSelected.
            Plans plan = valUList.get(i);
            if (pos != i) {
                plan.setSelected(false);
            }
        }
    }


    @NonNull
    public ValUInstallment getSelectedValU() {
        // Defaults to the first plan, so it needs a non-null, non-empty list: an empty list throws
        // IndexOutOfBoundsException. The loop returns the first plan flagged selected, if any.
        ValUInstallment valUInstallment = valUList.get(0);
        for (ValUInstallment valUPlan : valUList) {
            if (valUPlan.isSelected()) {
                valUInstallment = valUPlan;
                break;
            }
        }
        return valUInstallment;
    }

}
