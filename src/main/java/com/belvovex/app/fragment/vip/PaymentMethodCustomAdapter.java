/*
 * Turns a list of payment methods into rows, each with a text label and an optional card-brand
 * icon. getView inflates a new row for every position and picks the label and icon from the
 * method's type string. Saved and new cards show their last four digits, while cash on delivery
 * and the placeholder show fixed strings. getDropDownView builds on getView's row through
 * BaseAdapter and hides the placeholder "choose_payment_method" entry in the open list. Each row
 * is tagged with its type string.
 */
package com.belvovex.app.fragment.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovex.apimanager.response.oneclickcheckout.CreditCard;
import com.belvovex.apimanager.response.oneclickcheckout.PaymentMethod;
import com.belvovex.app.R;

import java.util.ArrayList;

public class PaymentMethodCustomAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<PaymentMethod> paymentMethods;

    /**
     * The list is kept by reference, and getCount reads its size on each call.
     */
    public PaymentMethodCustomAdapter(Context context, ArrayList<PaymentMethod> paymentMethods) {
        this.context = context;
        this.paymentMethods = paymentMethods;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paymentMethods.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // BaseAdapter builds the drop-down row by calling getView, so the drop-down row has the
        // same layout and label as the closed view.
        View row = super.getDropDownView(position, convertView, parent);
        // The placeholder keeps its place in the adapter for the closed state but is collapsed in
        // the open list.
        if (paymentMethods.get(position).getPaymentMethod().equals("choose_payment_method")) {
            LinearLayout llParent = (LinearLayout) row.findViewById(R.id.llParent);
            llParent.setVisibility(View.GONE);
        }
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.row_occ_payment_methods, null);
        ImageView paMethod = (ImageView) row.findViewById(R.id.image_payment_method);
        TextView paText = (TextView) row.findViewById(R.id.text_payment_method);
        String paymentType = paymentMethods.get(position).getPaymentMethod();
        String tag;
        // Saved-card types match in any case, and such an entry must be a CreditCard with a
        // non-null brand.
        if ("creditcard".equalsIgnoreCase(paymentType) || "fort".equalsIgnoreCase(paymentType)) {
            CreditCard creditCard = (CreditCard) paymentMethods.get(position);
            tag = creditCard.getCardNumber();
            // Keeps the last four characters, so "4111111111111111" gives "1111"; the number needs
            // at least four characters, or substring throws.
            tag = String.format(context.getString(R.string.ending_in), tag.substring(tag.length() - 4, tag.length()));
            // Brands other than VISA and MASTERCARD keep the layout's image but are still made
            // visible.
            if (creditCard.getBrand().equalsIgnoreCase("VISA")) {
                paMethod.setImageResource(R.drawable.visa);
            } else if (creditCard.getBrand().equalsIgnoreCase("MASTERCARD")) {
                paMethod.setImageResource(R.drawable.master_card);
            }
            paMethod.setVisibility(View.VISIBLE);
        } else if ("cash_on_delivery".equalsIgnoreCase(paymentType)) {
            tag = context.getString(R.string.cod);
            paMethod.setVisibility(View.GONE);
        } else if ("new_credit_card".equals(paymentType) || "new_fort_credit_card".equals(paymentType)) {
            CreditCard creditCard = (CreditCard) paymentMethods.get(position);
            if (TextUtils.isEmpty(creditCard.getCardNumber())) {
                tag = context.getString(R.string.occ_add_new_credit_card);
            } else {
                tag = creditCard.getCardNumber();
                tag = String.format(context.getString(R.string.ending_in), tag.substring(tag.length() - 4, tag.length()));
            }
            if (creditCard.getBrand() != null) {
                paMethod.setVisibility(View.VISIBLE);
                if (creditCard.getBrand().equalsIgnoreCase("VISA")) {
                    paMethod.setImageResource(R.drawable.visa);
                } else if (creditCard.getBrand().equalsIgnoreCase("MASTERCARD")) {
                    paMethod.setImageResource(R.drawable.master_card);
                }
            } else {
                paMethod.setVisibility(View.GONE);
            }
        } else if ("choose_payment_method".equals(paymentType)) {
            tag = context.getString(R.string.occ_choose_payment_method);
            paMethod.setVisibility(View.GONE);
        } else {
            // Unknown types get an empty label and leave the icon as it was inflated.
            tag = "";
        }
        paText.setText(tag);
        // The tag lets callers read the method type back from the row view.
        row.setTag(paymentMethods.get(position).getPaymentMethod());
        return row;
    }
}
