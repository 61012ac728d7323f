/*
 * Lists payment methods vertically, each row showing a name, an optional message line and an icon
 * picked by payment key. setData stores the list and calls init, which installs a new adapter and
 * layout manager. The message line follows a priority: disabled text for disabled methods, then
 * the method's own message, then the installment short message for the "fort" key when
 * installments are on, otherwise it is hidden. Tapping an enabled row, when a listener is set,
 * records the previous and new selection in static fields shared by all instances, rebinds every
 * row and then reports the tapped PaymentMethod to the ClickListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.paymentoption.PaymentMethod;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.FirebaseUtil;

import java.util.List;

public class PaymentOptionRecyclerView extends GenericRecyclerView
{
    public Context mContext;
    /**
     * getItemCount calls size() on this without a null check, so it must be non-null whenever the
     * adapter counts rows.
     */
    public List<PaymentMethod> list_object;
    public LayoutInflater mLayoutInflater;
    public ClickListener clickListener;
    /**
     * Static, so shared by every instance of this view; Integer.MIN_VALUE marks that nothing has
     * been selected yet.
     */
    public static int previousSelected = Integer.MIN_VALUE;
    public static int selected = Integer.MIN_VALUE;

    public PaymentOptionRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public PaymentOptionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PaymentOptionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new PaymentOptionAdapter());
        setLayoutManager();
    }

    @Override
    public List getData() {
        return list_object;
    }

    @Override
    public void setData(List object) {
        list_object = object;
        // Re-running init builds a new adapter so the new list is shown.
        init();
    }

    /**
     * MARK: Custom Methods
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLayoutManager()
    {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
    }

    public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionViewHolder>
    {
        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(@NonNull PaymentOptionViewHolder holder, int position) {

            final PaymentMethod mCart = list_object.get(position);

            holder.paymentMethodName.setText(mCart.getPaymentName());
            // Restored to the layout's default colour first, because a recycled holder may still
            // carry a disabled row's custom colour.
            holder.paymentMessage.setTextColor(holder.defaultMessageColors);
            if (mCart.isDisabled()) {
                holder.paymentMessage.setVisibility(View.VISIBLE);
                // Additional info is read here without a null check, so a disabled method must
                // carry it.
                String disabledText = mCart.getAdditionalInfo().getDisabledText();
                holder.paymentMessage.setText(disabledText);
                if (!TextUtils.isEmpty(mCart.getAdditionalInfo().getDisabledTextColor())) {
                    String disabledTextColorStr = mCart.getAdditionalInfo().getDisabledTextColor();
                    // The stored colour lacks the leading '#', so it is added; "FF0000" becomes
                    // "#FF0000", and a malformed value makes Color.parseColor throw
                    // IllegalArgumentException.
                    disabledTextColorStr = "#" + disabledTextColorStr;
                    int disabledTextColor = Color.parseColor(disabledTextColorStr);
                    holder.paymentMessage.setTextColor(disabledTextColor);
                }
            } else if ( mCart.getAdditionalInfo()!=null &&
                    mCart.getAdditionalInfo().getPaymentMethodMsg() != null) {
                // Reached only for enabled methods; a non-null method message takes precedence
                // over the installment message.
                holder.paymentMessage.setVisibility(View.VISIBLE);
                holder.paymentMessage.setText(mCart.getAdditionalInfo().getPaymentMethodMsg());
            } else if( FirebaseUtil.isInstallmentOn() && "fort".equalsIgnoreCase(mCart.getPaymentKey()) &&
                    mCart.getAdditionalInfo()!=null &&
                    !TextUtils.isEmpty(mCart.getAdditionalInfo().getInstallmentShortMessage()) ) {

                    // Shown only for the "fort" key in any letter case, when
                    // FirebaseUtil.isInstallmentOn() is true and the short message is non-empty.
                    holder.paymentMessage.setVisibility(View.VISIBLE);
                    holder.paymentMessage.setText(mCart.getAdditionalInfo().getInstallmentShortMessage());

            }else {
                // Hidden explicitly so a recycled row does not keep an earlier row's message
                // visible.
                holder.paymentMessage.setVisibility(View.GONE);
            }

            // Each bind sets a new listener, replacing the one from the holder's previous row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        if (!mCart.isDisabled()) {
                            // The old selection is saved before being overwritten, then
                            // notifyDataSetChanged rebinds every row before the listener hears
                            // about the tap; disabled rows and a missing listener skip all of
                            // this.
                            previousSelected = selected;
                            selected = position;
                            notifyDataSetChanged();
                            clickListener.onItemClick(mCart);
                        }
                    }
                }
            });

            // A switch on a String throws NullPointerException if the key is null. Keys not listed
            // show the placeholder. "creditcard", "fort" and "migs" share the card icon.
            switch (mCart.getPaymentKey()) {

                case "vodafone":
                    holder.paymentIcon.setImageResource(R.drawable.vodafone_red_point);
                    break;
                case "creditcard":
                case "fort":
                    holder.paymentIcon.setImageResource(R.drawable.ic_credit_card);
                    break;
                case "paypal":
                    holder.paymentIcon.setImageResource(R.drawable.ic_payment_paypal);
                    break;
                case "payeasy":
                    holder.paymentIcon.setImageResource(R.drawable.ic_payment_payeasy);
                    break;
                case "cashu_registeredusers":
                    holder.paymentIcon.setImageResource(R.drawable.ic_payment_icon_cashu);
                    break;
                case "cash_on_delivery":
                    holder.paymentIcon.setImageResource(R.drawable.ic_payment_cod);
                    break;
                case "migs":
                    holder.paymentIcon.setImageResource(R.drawable.ic_credit_card);
                    break;
                case "qitaf":
                    holder.paymentIcon.setImageResource(R.drawable.ic_qitaf);
                    break;
                case "knet":
                    holder.paymentIcon.setImageResource(R.drawable.ic_payment_icon_knet);
                    break;
                case "hitmeister":
                    holder.paymentIcon.setImageResource(R.drawable.ic_wallet);
                    break;
                case "valu":
                    holder.paymentIcon.setImageResource(R.drawable.valu_icon);
                    break;
                default:
                    holder.paymentIcon.setImageResource(R.drawable.ic_placeholder_24dp);
                    break;
            }

        }

        @NonNull
        @Override
        public PaymentOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = mLayoutInflater.inflate(R.layout.payment_option_select, parent, false);
            return new PaymentOptionViewHolder(view);
        }
    }

    public static class PaymentOptionViewHolder extends RecyclerView.ViewHolder
    {
        public TextView paymentMethodName, paymentMessage;
        public ImageView paymentIcon;
        /**
         * Captured from the inflated layout before any bind changes the colour, so binding can
         * restore it.
         */
        public ColorStateList defaultMessageColors;

        public PaymentOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemview)
        {
            paymentMethodName = itemView.findViewById(R.id.paymentMethodName);
            paymentMessage = itemView.findViewById(R.id.paymentMessage);
            defaultMessageColors = paymentMessage.getTextColors();
            paymentIcon = itemView.findViewById(R.id.paymentIcon);
            // The placeholder is also set when the holder is created.
            paymentIcon.setImageResource(R.drawable.ic_placeholder_24dp);
        }
     }

    /**
     * Implementers receive the tapped PaymentMethod; onItemClick fires only for enabled rows.
     */
    public interface ClickListener {
        public void onItemClick(PaymentMethod paymentMethod);
        public void onKnowMoreClick(PaymentMethod paymentMethod);
    }

}
