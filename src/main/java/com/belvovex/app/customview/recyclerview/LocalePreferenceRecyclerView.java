/*
 * A vertical list widget that shows language and country choices from CountryLanguageCommon items,
 * mixing header rows with selectable rows. setData stores the list, and init builds a fresh
 * adapter and linear layout manager for it. Tapping a data row reads its position from a tag on
 * its title, updates the selected flags of that row's group, passes a language change to every
 * item and to the listener, then redraws all rows. getLocaleSelectionOnApply gathers the selected
 * values, keyed by item type.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.apimanager.response.languageandcountry.Header;
import com.belvovex.apimanager.response.languageandcountry.Title;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalePreferenceRecyclerView extends GenericRecyclerView implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder to choose the
     * row layout.
     */
    private static final int HEADER = 1;
    private static final int DATA = 2;

    /**
     * Set by every constructor; init uses it for the inflater and the layout manager.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public OnLanguageSelection onLanguageSelection;
    /**
     * Every element is cast to CountryLanguageCommon on bind, click and collection, so the list
     * must hold only that type.
     */
    public List<Object> listObj;

    public LocalePreferenceRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LocalePreferenceRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public LocalePreferenceRecyclerView(Context context, AttributeSet attributeSet, int defSTyle) {
        super(context, attributeSet, defSTyle);
        this.mContext = context;
    }


    @Override
    public void setData(List<Object> data) {
        // Each call builds a new adapter through init instead of notifying the old one, so a new
        // list fully replaces what is shown.
        this.listObj = data;
        init();
    }

    @Override
    public List<Object> getData() {
        // Returns a new empty list on null, so loops and size checks need no null guard, but
        // anything added to that list is not kept.
        return listObj != null ? listObj : new ArrayList<>();
    }

    @Override
    public void init() {
        // The inflater must exist before the adapter creates holders, so it is set before
        // setAdapter.
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new LocalePreferenceAdapter());
        setLayoutManager();
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * {@link LocalePreferenceAdapter}
     * Adapter to hold the language and country list
     */
    public class LocalePreferenceAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            CountryLanguageCommon item = getData() != null ?
                    (CountryLanguageCommon) getData().get(position) : null;
            // Only items flagged as headers get HEADER; any other item, including a null element,
            // is treated as a data row.
            return (item != null && item.isHeader()) ? HEADER : DATA;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                View view = mLayoutInflater.inflate(R.layout.locale_preference_row_layout, parent, false);
                return new LocalePrefHeaderViewHolder(view);
            } else if (viewType == DATA) {
                View view = mLayoutInflater.inflate(R.layout.locale_pref_data_layout, parent, false);
                return new LocalePrefValuesViewHolder(view);//Holds language or country data
            }
            // Reached only for a view type other than HEADER or DATA.
            return null;
        }

        /**
         * Bind locales for their respective view types.
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CountryLanguageCommon model = (CountryLanguageCommon) getData().get(position);
            String language = model.getAppLanguage();
            if (model.isHeader()) {
                LocalePrefHeaderViewHolder headerViewHolder = (LocalePrefHeaderViewHolder) holder;
                Header header = model.getHeader();
                // Any language other than "en" (ignoring case), null included, shows the Arabic
                // text.
                String headerText = "en".equalsIgnoreCase(language) ?
                        header.getEn() : header.getAr();
                headerViewHolder.headerLabel.setText(headerText);
                int  dividerVisibility = View.VISIBLE;
                // By default the divider shows only under "country" headers; other header types
                // hide it.
                if ("country".equalsIgnoreCase(model.getType())) {
                    dividerVisibility = View.VISIBLE;
                } else {
                    dividerVisibility = View.GONE;
                }
                // A cbt_country header, when those countries are available, hides its label and
                // shows a tinted divider with 16 px side padding. The else branch restores the
                // background and padding captured when the holder was created, because a recycled
                // holder may still carry the cbt styling.
                if (AppUtil.getInstance().isCbtCountriesAvailable()
                        && "cbt_country".equalsIgnoreCase(model.getType())) {
                    headerViewHolder.headerLabel.setVisibility(View.GONE);
                    headerViewHolder.divider.setBackgroundColor(
                            ContextCompat.getColor(SQApplication.getSqApplicationContext(),
                            R.color.color_fashion_line_separator));
                    headerViewHolder.divider.setPadding(16, 0, 16, 0);
                    dividerVisibility = View.VISIBLE;
                } else {
                    headerViewHolder.headerLabel.setVisibility(View.VISIBLE);
                    headerViewHolder.divider.setBackground(headerViewHolder.dividerBackgroundState != null ?
                            headerViewHolder.dividerBackgroundState.newDrawable() : null);
                    headerViewHolder.divider.setPadding(headerViewHolder.dividerPaddingLeft,
                            headerViewHolder.dividerPaddingTop, headerViewHolder.dividerPaddingRight,
                            headerViewHolder.dividerPaddingBottom);
                }
                headerViewHolder.divider.setVisibility(dividerVisibility);
            } else {
                LocalePrefValuesViewHolder dataViewHolder = (LocalePrefValuesViewHolder) holder;
                Title title = model.getTitle();
                String titleText = "en".equalsIgnoreCase(language) ?
                        title.getEn() : title.getAr();
                dataViewHolder.lanAndCountryTitle.setText(titleText);
                // The adapter position is stored on the title at every bind so that onClick can
                // find the model, and a recycled view always carries its current position.
                dataViewHolder.lanAndCountryTitle.setTag(R.id.localeCountryPosTag, position);
                //Locale Flag to display
                if (TextUtils.isEmpty(model.getUrl())) {
                    showLocalIcon(dataViewHolder.flagIcon, model);
                } else {
                    showLocalIcon(dataViewHolder.flagIcon, model);
                }
                // INVISIBLE, unlike GONE, keeps the radio button's layout space in unselected
                // rows.
                dataViewHolder.langCountryCheck.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * Language rows get the English icon for "en" and the Arabic icon for any other code. For
         * country and cbt_country rows, an image value of "international_shopping" wins over the
         * country code, and unknown codes fall back to the same icon; for example, country "qa"
         * with no such image gives the Qatar flag.
         */
        private void showLocalIcon(ImageView localeFlagIcon, CountryLanguageCommon model) {
            String type = model.getType();
            if ("language".equalsIgnoreCase(type)) {
                localeFlagIcon.setImageResource("en".equalsIgnoreCase(model.getLanguage()) ?
                        R.drawable.english_icon : R.drawable.arabic_icon);
            } else if ("country".equalsIgnoreCase(type) || "cbt_country".equalsIgnoreCase(model.getType())) {
                String countryCode = model.getCountry();
                int drawableRes;
                if("international_shopping".equalsIgnoreCase(model.getImage())){
                    drawableRes = R.drawable.ic_international_shopping;
                } else if ("sa".equalsIgnoreCase(countryCode)) {
                    drawableRes = R.drawable.saudi;
                } else if ("ae".equalsIgnoreCase(countryCode)) {
                    drawableRes = R.drawable.uae;
                } else if ("kw".equalsIgnoreCase(countryCode)) {
                    drawableRes = R.drawable.kuwait;
                } else if ("eg".equalsIgnoreCase(countryCode)) {
                    drawableRes = R.drawable.egypt;
                } else if ("bh".equalsIgnoreCase(countryCode)) {
                    drawableRes = R.drawable.bahrain;
                } else if ("om".equalsIgnoreCase(countryCode)){
                    drawableRes = R.drawable.oman;
                } else if ("qa".equalsIgnoreCase(countryCode)){
                    drawableRes = R.drawable.qatar;
                } else {
                    drawableRes = R.drawable.ic_international_shopping;
                }
                localeFlagIcon.setImageResource(drawableRes);
            }
        }

        @Override
        public int getItemCount() {
            // getData never returns null, so this is the list size, and zero for an empty or unset
            // list.
            return getData() != null ? getData().size() : 0;
        }
    }


    /**
     * Captures the divider's background and padding from the inflated layout once, so bind can
     * undo the cbt_country styling on a recycled holder.
     */
    public static class LocalePrefHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerLabel;
        public View divider;
        private Drawable.ConstantState dividerBackgroundState;
        private int dividerPaddingLeft;
        private int dividerPaddingTop;
        private int dividerPaddingRight;
        private int dividerPaddingBottom;

        public LocalePrefHeaderViewHolder(View itemView) {
            super(itemView);
            headerLabel = (TextView) itemView.findViewById(R.id.headerLabel);
            divider = itemView.findViewById(R.id.divider);
            Drawable dividerBackground = divider.getBackground();
            // Keeping the constant state rather than the Drawable lets bind create a new drawable
            // on each restore, since setBackgroundColor replaces the background.
            dividerBackgroundState = dividerBackground != null ? dividerBackground.getConstantState() : null;
            dividerPaddingLeft = divider.getPaddingLeft();
            dividerPaddingTop = divider.getPaddingTop();
            dividerPaddingRight = divider.getPaddingRight();
            dividerPaddingBottom = divider.getPaddingBottom();
        }
    }

    public class LocalePrefValuesViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagIcon;
        public TextView lanAndCountryTitle;
        public RadioButton langCountryCheck;

        public LocalePrefValuesViewHolder(@NonNull View itemView) {
            super(itemView);
            flagIcon = (ImageView) itemView.findViewById(R.id.flagIcon);
            lanAndCountryTitle = (TextView) itemView.findViewById(R.id.lanAndCountryTitle);
            langCountryCheck = (RadioButton) itemView.findViewById(R.id.langCountryCheck);
            // Every data row sends its clicks to the enclosing view's onClick; header rows get no
            // listener and do not react.
            itemView.setOnClickListener(LocalePreferenceRecyclerView.this);
        }
    }

    @Override
    public void onClick(View view) {
        // The title view is looked up inside the clicked row because it holds the position tag; a
        // view without it is ignored.
        View countryLanguageView = view.findViewById(R.id.lanAndCountryTitle);
        if (countryLanguageView == null) return;
        // Unboxing the tag means a row that was never bound, and so has no tag, would fail here.
        int pos = (int) countryLanguageView.getTag(R.id.localeCountryPosTag);
        CountryLanguageCommon model = (CountryLanguageCommon) getData().get(pos);
        // Selection is updated before the language change and the redraw, so the rebind shows the
        // new check marks and texts in the new language together.
        changeItemSelection(model);
        if (model != null) {
            if ("language".equalsIgnoreCase(model.getType())) {
                updateLanguageInAppOnSelection(model.getLanguage());
            }
        }
        // A full refresh is used because one tap can change the selected state and the text of
        // many rows.
        if (getAdapter() != null)
            getAdapter().notifyDataSetChanged();
    }

    /**
     * Tapping a language row with "ar" marks every language row whose language is "ar" as selected
     * and clears the other language rows, leaving country rows alone. Tapping any other row, say
     * country "ae", sets country and cbt_country rows selected only where their country equals
     * "ae"; an empty selected country clears all of them.
     */
    private void changeItemSelection(CountryLanguageCommon selectedItem) {
        List<Object> allLists = getData();
        String selectedItemType = selectedItem.getType();
        for (CountryLanguageCommon model :
                (List<CountryLanguageCommon>) (List) allLists) {
            String type = model.getType();
            String selectedValue = "language".equalsIgnoreCase(selectedItemType) ?
                    selectedItem.getLanguage() :
                    selectedItem.getCountry();
            String typeValue = "language".equalsIgnoreCase(selectedItemType) ?
                    model.getLanguage() :
                    model.getCountry();

            if ("language".equalsIgnoreCase(selectedItemType)) {
                if ("language".equalsIgnoreCase(type)) {
                    if (selectedValue.equalsIgnoreCase(typeValue)) {
                        model.setIsSelected(true);
                    } else {
                        model.setIsSelected(false);
                    }
                }
            } else if ("country".equalsIgnoreCase(type) || "cbt_country".equalsIgnoreCase(type)) {
                if (!TextUtils.isEmpty(selectedValue) && selectedValue.equalsIgnoreCase(typeValue)) {
                    model.setIsSelected(true);
                } else {
                    model.setIsSelected(false);
                }
            }
        }
    }

    /**
     * Setting the app language on every item makes the next bind pick the matching en or ar header
     * and title text; the listener is told after the items change.
     */
    private void updateLanguageInAppOnSelection(String language) {
        for (CountryLanguageCommon model :
                (List<CountryLanguageCommon>) (List) getData()) {
            model.setAppLanguage(language);
        }
        if (getOnLanguageSelection() != null)
            getOnLanguageSelection().onLangSelection(language);
    }

    /**
     * Keys are the item type exactly as stored, so a later selected item of the same type
     * overwrites an earlier one. Example: selected language "en" and cbt_country "ae" give
     * language=en, cbt_country=ae and shipping_country taken from that cbt item.
     */
    public HashMap<String, String> getLocaleSelectionOnApply() {
        HashMap<String, String> localeSelected = new HashMap<>();
        for (CountryLanguageCommon model :
                (List<CountryLanguageCommon>) (List) getData()) {
            String type = model.getType();
            if (!model.isSelected()) continue;
            String value = "language".equalsIgnoreCase(type) ?
                    model.getLanguage() : model.getCountry();
            localeSelected.put(type, value);
            if ("cbt_country".equalsIgnoreCase(type)) {
                localeSelected.put("shipping_country", model.getShippingCountry());
            }
        }
        return localeSelected;
    }

    /**
     * Notified with the language code after a language row is tapped and every item has been
     * updated.
     */
    public interface OnLanguageSelection {
        void onLangSelection(String language);
    }

    public OnLanguageSelection getOnLanguageSelection() {
        return onLanguageSelection;
    }

    /**
     * May be left null; updateLanguageInAppOnSelection checks before calling.
     */
    public void setOnLanguageSelection(OnLanguageSelection onLanguageSelection) {
        this.onLanguageSelection = onLanguageSelection;
    }
}
