/*
 * Shows a list of product variations as a picker and reports which one was tapped. onCreate sets a
 * close icon and a toolbar title from the "label" argument. onActivityCreated fills the picker
 * from the "data" argument once per inflate. A tap requests removal of the fragment from the
 * stack, then passes the position and the variation to the listener set through
 * setOnVarietyPickerClickListener.
 */
package com.belvovex.app.fragment.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.VarietyPickerRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.io.Serializable;
import java.util.List;

public class ProductVariationPickerFragment extends BaseSouqFragment implements VarietyPickerRecyclerView.OnVarietySelectedListener {

    /**
     * Set by the host after creation; while it is null, a pick only closes the picker.
     */
    public OnVarietyPickerClickListener onVarietyPickerClickListener;

    @Override
    public String getPageName() {
        return ProductVariationPickerFragment.class.getSimpleName();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "productvariationpickerfragment";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_clear_white);
        String label = "Color";
        if (getArguments() != null)
            label = getArguments().getString("label");
        // A null or empty label falls back to "Color".
        label = !TextUtils.isEmpty(label) ? label : "Color";
        setToolbarTitle(label);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isFreshFragment lets onActivityCreated fill the list only on the first inflate.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_vip_variation_details, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            View v = getView();
            if (v != null) {
                TextView textView = (TextView) v.findViewById(R.id.varietyPickerPageTitle);
                // The heading's text, size and colour are set here in code, over the values from
                // the layout.
                textView.setText("Choose a color for item");
                textView.setTextSize(16);
                textView.setTextColor(ContextCompat.getColor(activity, android.R.color.black));

                VarietyPickerRecyclerView varietyRecyclerView = (VarietyPickerRecyclerView) v.findViewById(R.id.varietyPickerRecycleView);


                List<VariationProducts> list = null;
                if (getArguments() != null)
                    list = (List<VariationProducts>) getArguments().getSerializable("data");
                // With no list or an empty one, the picker gets neither data nor this listener.
                if (list != null && list.size() > 0) {
                    varietyRecyclerView.setOnVarietySelectedListener(this);
                    varietyRecyclerView.setData(list);
                }
            }
        }
    }

    @Override
    public void onVarietyClick(int pos, VariationProducts variationProducts) {
        // Removal is requested before the listener is called, so the host receives the pick as the
        // picker closes.
        removeFragmentFromStack(activity, getPageName());
        if (getOnVarietyPickerClickListener() != null)
            getOnVarietyPickerClickListener().onVarietyPick(pos, variationProducts);
    }

    public static ProductVariationPickerFragment newInstance(Bundle params) {
        ProductVariationPickerFragment f = new ProductVariationPickerFragment();
        f.setArguments(params);
        return f;
    }

    /**
     * The label is stored with putSerializable, and onCreate still reads it with getString, which
     * works because the stored value is a String.
     */
    public static Bundle params(Serializable mList, String title) {
        Bundle args = new Bundle();
        args.putSerializable("data", mList);
        args.putSerializable("label", title);
        return args;
    }

    /**
     * Implemented by the host to receive the picked variation and its position in the list.
     */
    public interface OnVarietyPickerClickListener {
        void onVarietyPick(int position, VariationProducts variationProduct);
    }

    public void setOnVarietyPickerClickListener(OnVarietyPickerClickListener onVarietyPickerClickListener) {
        this.onVarietyPickerClickListener = onVarietyPickerClickListener;
    }

    private OnVarietyPickerClickListener getOnVarietyPickerClickListener() {
        return onVarietyPickerClickListener;
    }
}
