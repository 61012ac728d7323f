/*
 * Shows product specifications as a vertical list of section titles and label/value rows. setData
 * flattens the API list: every category becomes an optional title entry followed by its
 * attributes, and the flattened list replaces the input unless flattening gave nothing. init then
 * builds a new adapter and vertical linear manager; the adapter maps SpecsValues entries to title
 * rows and all other entries to label/value rows. While binding, a row named "descriptions" is
 * hidden unless its value is a single HTML tag.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.SpecsValues;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 *
 * Spec full view recycler view.
 *
 */

public class SpecFullRecyclerView extends GenericRecyclerView {
    /**
     * Matches a "<", then any mix of double-quoted runs, single-quoted runs and characters other
     * than quotes and ">", then a closing ">"; with matches() the whole string must be one tag, so
     * "<br/>" passes and "<p>text</p>" fails.
     */
    public static final String HTML_TAG_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
    /**
     * Holds the flattened list once setData has run; the adapter reads it through getData.
     */
    public List<Object> list_object;
    public LayoutInflater mLayoutInflater;
    public Context mContext;

    public SpecFullRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public SpecFullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SpecFullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        return list_object;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new ProductSpecsDetailsAdapter());
        setLayoutManager();
    }

    @Override
    public void setData(List<Object> list) {
        this.list_object = list;
        // Returns null for a null or empty input, in which case the original list is kept as is.
        List<Object> newList = refactorProductSpecsList(list);
        list_object = (newList != null) ? newList : list_object;
        init();
    }

    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Decides whether a specs row is hidden.
     *
     * @param value -- specs row
     * @return True for a "descriptions" row whose value isn't a single HTML tag,
     * else return false
     */
    private boolean discardDescriptionForSpecs(Values value) {
        String specsKey = value.getName();
        String specsValue = value.getValue();
        // The key comparison ignores case: a "Descriptions" row with value "Plain text" is hidden,
        // one with value "<br>" is shown.
        if("descriptions".equalsIgnoreCase(specsKey) && !checkValues(specsValue)) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the whole string is a single HTML tag.
     *
     * @param value -- specsValue.
     * @return True if specsValue is one HTML tag else return false.
     */
    private boolean checkValues(String value){
        // The pattern also allows quotes and apostrophes inside the tag.
        Pattern MY_PATTERN = Pattern.compile(HTML_TAG_PATTERN);
        if(MY_PATTERN.matcher(value).matches()){
            return true;
        }
        return  false;
    }

    /**
     * Particular title object will bucket all the keys under that and will be displayed as a title
     *
     * @param productSpecs -- Values list which we get from API
     * @return New list after adding title obj and row obj.
     */
    private  List<Object> refactorProductSpecsList(List<Object> productSpecs){
        if(productSpecs != null && productSpecs.size() > 0){
            List <Object> updatedList = new ArrayList<>();
            // Entries that are null or not Values are dropped; every Values entry is treated as a
            // category holding its rows in getAttributes.
            for (Object object : productSpecs) {
                Values specsValues = null;
                if(object != null)
                    specsValues = (object instanceof Values) ? (Values) object : null;

                if(specsValues != null){
                    String category = specsValues.getName();
                    ArrayList<Values> valuesList = specsValues.getAttributes();
                    // The "general" category, in any case, gets no title, so its rows appear
                    // without a heading: [general{a,b}, display{c}] becomes [a, b, title(display),
                    // c].
                    if(!"general".equalsIgnoreCase(category)){
                        SpecsValues specs = new SpecsValues();
                        specs.setName(category);
                        specs.setLabel(specsValues.getLabel());
                        // The title keeps the category's name and label; the adapter shows only
                        // the label.
                        specs.setIsTitle(true);
                        updatedList.add(specs);
                    }
                    updatedList.addAll(valuesList);
                }
            }
            return updatedList;
        }
        return null;
    }

    public class ProductSpecsDetailsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1 is the title type returned by getItemViewType; any other type gets a label/value
            // row.
            if (viewType == 1) {
                View view = mLayoutInflater.inflate(R.layout.row_titleviewlayout, parent, false);
                return new SpecDetailTitleViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.row_deatailspec, parent, false);
                return new SpecDetailRowViewHolder(view);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Only a SpecsValues entry counts as a title, so the view type follows the class the
            // flattening step created.
            Object obj =  getData().get(position);
            if(obj != null && obj instanceof SpecsValues)
                return 1;
            else
                return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            Object obj =  getData().get(position);

            if(viewHolder != null && viewHolder instanceof SpecDetailTitleViewHolder) {
                SpecDetailTitleViewHolder specDetailTitleViewHolder = (SpecDetailTitleViewHolder) viewHolder;
                SpecsValues value =  obj instanceof SpecsValues ? (SpecsValues) obj : null;
                // A title without a label is hidden but still keeps its place in the list.
                if(value != null && !TextUtils.isEmpty(value.getLabel())){
                    specDetailTitleViewHolder.textTitle.setText(value.getLabel());
                    specDetailTitleViewHolder.textTitle.setVisibility(View.VISIBLE);
                } else{
                    specDetailTitleViewHolder.textTitle.setVisibility(View.GONE);
                }
            }
            else if (viewHolder != null && viewHolder instanceof SpecDetailRowViewHolder){
                SpecDetailRowViewHolder specDetailRowViewHolder = (SpecDetailRowViewHolder) viewHolder;
                Values values =  obj instanceof Values ? (Values) obj : null;
                if(values != null){
                    // A discarded row keeps its slot with both text views gone; visibility is set
                    // again on every bind because recycled holders may carry the previous row's
                    // state.
                    boolean discardItem = discardDescriptionForSpecs(values);
                    if(discardItem){
                        specDetailRowViewHolder.specsLabelView.setVisibility(View.GONE);
                        specDetailRowViewHolder.specsValueView.setVisibility(View.GONE);
                    } else{
                        specDetailRowViewHolder.specsLabelView.setText(values.getLabel());
                        specDetailRowViewHolder.specsValueView.setText(values.getValue());
                        specDetailRowViewHolder.specsLabelView.setVisibility(View.VISIBLE);
                        specDetailRowViewHolder.specsValueView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Entries that are not Values also collapse to an empty row.
                    specDetailRowViewHolder.specsLabelView.setVisibility(View.GONE);
                    specDetailRowViewHolder.specsValueView.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            List<Object> list = getData();
            // Counts zero before setData, so an adapter attached early draws nothing.
            return (list != null) ? list.size() : 0;
        }


    }

    /**
     * Static row holder caching the label and value views found once per inflated row.
     */
    public static class SpecDetailRowViewHolder extends RecyclerView.ViewHolder {
        public TextView specsLabelView;
        public TextView specsValueView;

        public SpecDetailRowViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            specsLabelView = (TextView) view.findViewById(R.id.tvLabelSpecFull);
            specsValueView = (TextView) view.findViewById(R.id.tvValueSpecFull);
        }
    }

    public static class SpecDetailTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;

        public SpecDetailTitleViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            textTitle = (TextView) view.findViewById(R.id.tv_specDetailTitle);
        }
    }
}
