/*
 * Drives a search-entry screen. Each edit of the query field sends the URL-encoded text to
 * SearchModule, whose response arrives in onComplete and fills the popular-search list. A
 * background task loads stored recent searches into the recent list. Submitting from the keyboard,
 * tapping a popular row or tapping a recent row stores a string through RecentSearch and then
 * pushes a product list or fashion items fragment onto the back stack. The fragment keeps one
 * inflated view across re-creation, tracked by fragmentView and isFreshFragment, and
 * listFullString is indexed by the row position reported on a popular-row click.
 */
package com.belvovex.app.fragment.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.SearchAutoCompleteResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.activity.AppUrlSetting;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.customEditText.ClearableEditText;
import com.belvovex.app.customview.recyclerview.PopularSearchRecyclerView;
import com.belvovex.app.customview.recyclerview.RecentSearchRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.fashion.FashionItemsFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.SearchModule;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.RecentSearch;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * This UI displays the Popular and Recent Search Keywords
 */

public class SearchResultFragment extends BaseSouqFragment implements
        PopularSearchRecyclerView.OnPopularSearchResultListener,
        RecentSearchRecyclerView.OnRecentSearchRecyclerViewListener {

    /**
     * The two lists, the query field and the card containers are bound once in onCreateView; the
     * cards start hidden and are shown only when their list has entries.
     */
    public PopularSearchRecyclerView recyclerViewPopular;
    public RecentSearchRecyclerView recyclerViewRecent;
    public ClearableEditText editTextResult;
    /**
     * Replaced on every autocomplete response and read by position when a popular row is clicked;
     * it stays null until the first response arrives.
     */
    public ArrayList<String> listFullString;
    public CardView cardViewPopular, cardViewRecent;

    /**
     * Soft keyboard action listener
     */
    public final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // GO, SEARCH and NEXT all submit, and true is returned for every action id, so the
            // field also consumes all other actions.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_NEXT) {
                String text = v.getText().toString();
                // Whitespace-only text starts no search and only refocuses the field. Non-empty
                // text is passed untrimmed as both the search term and the stored recent string,
                // with autocomplete marked false.
                if (!TextUtils.isEmpty(text.trim())) {
                    goToNextScreen(text, null, text, false);
                } else {
                    editTextResult.requestFocus();
                }
            }
            return true;
        }
    };
    /**
     * EditText text changed listener
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the setText calls made by this class, so filling
            // the field from a row or from a recent entry also fires a new suggestion request. A
            // query equal to the fixed string in checkForDebugEntry opens AppUrlSetting with
            // isDebugSession set and hides the keyboard instead of searching.
            if (checkForDebugEntry(s)) {
                final Intent intent = new Intent(activity, AppUrlSetting.class);
                intent.putExtra("isDebugSession", true);
                startActivity(intent);
                Utility.hideSystemKeyboard(editTextResult);

            } else {
                try {
                    String keyword = null;
                    // UTF-8 form encoding turns, for example, "red shoes" into "red+shoes". An
                    // empty field encodes to an empty string, so clearing the field makes no
                    // request.
                    keyword = URLEncoder.encode(String.valueOf(s), "UTF-8");
                    if (keyword != null && keyword.length() > 0) {

                        // A new SearchModule is made for each change, with this fragment as the
                        // callback that later receives onComplete or onError.
                        SearchModule searchModule = new SearchModule();
                        searchModule.getDataOnSearch(-1, keyword, activity, "", SearchResultFragment.this);
                    }


                } catch (final UnsupportedEncodingException e) {
                    SouqLog.e("Search key encoding failed", e);
                }
            }
        }
    };
    /**
     * Click listener for back click
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both checked activity types get the same navigation-icon call, using the hamburger
            // flag that onCreate set to false. Other activity types and a null activity do
            // nothing.
            if (activity != null) {
                if (activity instanceof BaseSouqActivity) {
                    activity.onNavigationIconClick(isShowHamburgerMenu());
                } else if (activity instanceof BaseContentActivity) {
                    activity.onNavigationIconClick(isShowHamburgerMenu());
                }
            }
        }
    };
    /**
     * Clear listener
     */
    public final View.OnClickListener clearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All stored recent searches are removed and an empty list is applied, which hides the
            // recent card; the popular list is left as it is.
            RecentSearch recentSearch = new RecentSearch();
            recentSearch.clearAll();
            ArrayList<String> listRecentSearch = new ArrayList<>();
            inflateToRecentSearch(listRecentSearch);
        }
    };

    /**
     * Check hidden debug session
     */
    private boolean checkForDebugEntry(Editable s) {
        // Compares the trimmed text with one fixed literal, so surrounding whitespace is ignored
        // but case is not.
        if ("@#$SoUq.Com13579+=?$#@".equals(s.toString().trim()))
            return true;
        else
            return false;
    }

    /**
     * Saves the full search string and opens the results screen
     */

    private void goToNextScreen(String searchText, String type, String fullSearchString, boolean fromAutoComplete) {
        // Storing happens before the next fragment is pushed. fullSearchString may differ from
        // searchText: on a popular-row click the stored value is the unsplit string.
        saveUpdateSearchKeyword(fullSearchString);
        goToNextScreenSearch(searchText, type, fromAutoComplete);
    }

    /**
     * If the search string already exists it is deleted and saved again,
     * otherwise it is saved as a new entry.
     */
    private void saveUpdateSearchKeyword(String searchText) {

        RecentSearch recentSearch = new RecentSearch();
        recentSearch.setRecent_search_text(searchText);
        // A new row is saved when no RECENT_SEARCH_TEXT match exists. Otherwise every matching row
        // is deleted and the text is saved again, so a repeated string ends up with one stored
        // row.
        if (!SearchModule.isDuplicateExists(searchText, "RECENT_SEARCH_TEXT")) {
            recentSearch.save();
        } else {
            // searchText is already exists
            // delete existing and replace with new
            try {
                // An empty string that already exists is left unchanged. Failures in delete or
                // save are logged and not rethrown.
                if (!TextUtils.isEmpty(searchText)) {
                    String[] selectionArgs;
                    selectionArgs = new String[]{searchText};
                    recentSearch.delete("RECENT_SEARCH_TEXT=?", selectionArgs);
                    recentSearch.save();
                }
            } catch (Exception e) {
                SouqLog.e("Error while saving recent search", e);
            }
        }
    }

    /**
     * This is fragment instance
     */

    public static SearchResultFragment newInstance(Bundle bundle) {
        // The bundle usually comes from one of the params methods below; onCreateView reads its
        // searchTitle value to prefill the query field.
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onNetworkConnected() {

    }

    /**
     * Sets a back arrow instead of the menu icon and starts loading recent searches before any
     * view exists. The task's result touches the card and list views, so it relies on finishing
     * after onCreateView has bound them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        initRecentSearchItemView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and reused when the view is re-created, so
        // binding, listeners and prefill run only on the first pass. isFreshFragment records which
        // case occurred, for onActivityCreated.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_searchresult,
                    container, false);
            this.recyclerViewPopular = fragmentView.findViewById(R.id.recyclerview_popularsearch);
            this.recyclerViewRecent = fragmentView.findViewById(R.id.recyclerview_recentsearch);
            this.recyclerViewPopular.setPopularSearchResultListener(this);
            this.recyclerViewRecent.setRecentSearchRecyclerViewListener(this);

            this.recyclerViewPopular.setHasFixedSize(false);
            this.recyclerViewRecent.setHasFixedSize(false);

            this.cardViewPopular = fragmentView.findViewById(R.id.cardview_popularsearch);
            this.cardViewRecent = fragmentView.findViewById(R.id.cardview_recentsearch);
            ScrollView scrollViewSearchResult = (ScrollView) fragmentView.findViewById(R.id.scroll_search_result);

            this.editTextResult = fragmentView.findViewById(R.id.et_search_result);
            Bundle bundle = getArguments();
            // A non-empty searchTitle is placed in the field with the cursor at its end. The text
            // watcher is attached further down, so this prefill starts no suggestion request.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("searchTitle"))) {
                editTextResult.setText(bundle.getString("searchTitle"));
                editTextResult.setSelection(bundle.getString("searchTitle").length());
            }

            ImageButton navButton = fragmentView.findViewById(R.id.ib_back);
            TextView clrRecent = fragmentView.findViewById(R.id.clr_recent_srearch);
            navButton.setOnClickListener(onClickListener);
            clrRecent.setOnClickListener(clearListener);

            // Both cards stay hidden until inflateToRecentSearch or inflateToPopularSearch finds
            // entries.
            cardViewRecent.setVisibility(View.GONE);
            cardViewPopular.setVisibility(View.GONE);

            editTextResult.setOnEditorActionListener(onEditorActionListener);
            editTextResult.addTextChangedListener(textWatcher);

            scrollViewSearchResult.requestDisallowInterceptTouchEvent(false);
            recyclerViewPopular.requestDisallowInterceptTouchEvent(true);
            recyclerViewRecent.requestDisallowInterceptTouchEvent(true);

            editTextResult.requestFocus();
        } else {
            // False here means the view was reused, and onActivityCreated then skips showing the
            // keyboard.
            isFreshFragment = false;
        }

        return fragmentView;
    }

    /**
     * Refresh recent view initially
     */
    private void initRecentSearchItemView() {
        // Each call starts a separate task; earlier tasks are not cancelled, and each one refills
        // the recent list when it finishes.
        new RecentSearchAsyncTask(SearchResultFragment.this).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is shown after a 500 ms delay, and only when the view was freshly inflated.
        if (isFreshFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showKeyBoard(activity, editTextResult);
                }
            }, 500);
        }
    }

    /**
     * The row text goes into the field first, which triggers another suggestion request. The
     * search then runs with autocomplete marked true.
     */
    @Override
    public void onRowClickInPopular(String rowSearchText, String type, int rowClickable) {
        notifyViewForPopularSearches(rowSearchText);
        goToNextScreen(rowSearchText, type, rowClickable, true);
    }

    /**
     * rowClickable is a position in listFullString, so a click on row 2 stores
     * listFullString.get(2) while rowSearchText stays the search term. This needs onComplete to
     * have filled the list for the rows shown.
     */
    private void goToNextScreen(String rowSearchText, String type,
                                int rowClickable, boolean fromAutoComplete) {

        goToNextScreen(rowSearchText, type,
                listFullString.get(rowClickable), fromAutoComplete);
    }

    /**
     * Adapter notification after click
     */
    private void notifyViewForPopularSearches(String rowSearchText) {
        populateLastSearchKeyword(rowSearchText);
    }

    /**
     * searchedText fills the field and drives the search, while recentText is what gets stored
     * again. A reload of the recent list is started before navigation.
     */
    @Override
    public void onRowClickInRecent(String searchedText, String type,
                                   String recentText) {
        notifyViewForRecentSearches(searchedText, recentText);
        goToNextScreenSearch(searchedText, type);
    }

    /**
     * Adapter notification for Recent click
     */
    private void notifyViewForRecentSearches(String searchText,
                                             String recentText) {
        populateLastSearchKeyword(searchText);
        saveUpdateSearchKeyword(recentText);

        // Updating the search result fragment first recycler view with new fetched search
        // Results
        if (recyclerViewRecent != null) {
            // Skipped when the list view was never bound; otherwise a new RecentSearchAsyncTask
            // rereads the entries after the save above.
            initRecentSearchItemView();
        }
    }

    /**
     * Searches started from a recent row are always flagged as autocomplete.
     */
    private void goToNextScreenSearch(String searchText, String type) {
        goToNextScreenSearch(searchText, type, true);
    }

    @Override
    public void onUpArrowClickInPopular(String text) {

        putDataOnEditText(text);
    }

    @Override
    public void onUpArrowClickInRecent(String text) {

        putDataOnEditText(text);
    }

    /**
     * Unlike populateLastSearchKeyword, the text is copied whole, including any '|', and empty
     * text is set too. The watcher then requests suggestions for it.
     */
    private void putDataOnEditText(String text) {
        editTextResult.setText(text);
        editTextResult.setSelection(editTextResult.getText().length(),
                editTextResult.getText().length());
    }

    @Override
    public void onError(Object tag, SQException exception) {
    }

    /**
     * Only autocomplete responses are handled here. The split rows feed the popular list and the
     * unsplit strings replace listFullString; the base class then receives every response.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        if (responseObject instanceof SearchAutoCompleteResponseObject) {
            SearchAutoCompleteResponseObject popularSearchKeyword = (SearchAutoCompleteResponseObject) responseObject;
            ArrayList<String[]> resultAutocompleteList = popularSearchKeyword.getAutoCompletes();
            listFullString = popularSearchKeyword.getWithoutSplitValueofAutoCompletes();
            inflateToPopularSearch(resultAutocompleteList);
        }
        super.onComplete(tag, responseObject);

    }

    /**
     * This method is used to inflate data to the recycler view and update it
     */
    private void inflateToPopularSearch(ArrayList<String[]> listPopularSearchItems) {

        // Null or empty results hide the popular card. The adapter receives an empty list rather
        // than null, which clears rows left from an earlier query.
        if (listPopularSearchItems != null
                && listPopularSearchItems.size() > 0) {
            cardViewPopular.setVisibility(View.VISIBLE);
        } else {
            cardViewPopular.setVisibility(View.GONE);
            listPopularSearchItems = new ArrayList<String[]>();
        }
        recyclerViewPopular.setData(listPopularSearchItems);
    }

    /**
     * Inflate to Recent view
     */
    private void inflateToRecentSearch(ArrayList<String> listRecentSearch) {
        // The first entry is copied into the field, which triggers the watcher and so a suggestion
        // request. Null or empty input hides the card and gives the adapter an empty list.
        if (listRecentSearch != null && listRecentSearch.size() > 0) {
            cardViewRecent.setVisibility(View.VISIBLE);
            populateLastSearchKeyword(listRecentSearch.get(0));
        } else {
            cardViewRecent.setVisibility(View.GONE);
            listRecentSearch = new ArrayList<String>();
        }
        recyclerViewRecent.setData(listRecentSearch);
    }

    /**
     * Populate last entry on EditText
     */
    private void populateLastSearchKeyword(String rowSearchText) {
        // Keep only the part before the first '|'
        if (rowSearchText != null && rowSearchText.contains("|")) {
            // A limit of -1 keeps trailing empty parts, and only element 0 is used: "shoes|men"
            // gives "shoes", and "|men" gives an empty string.
            String[] separated = rowSearchText.split("\\|", -1);
            rowSearchText = separated[0];
        }

        // Empty results, such as the "|men" case, and null leave the field untouched.
        if (!TextUtils.isEmpty(rowSearchText)) {
            editTextResult.setText(rowSearchText);
            editTextResult.setSelection(rowSearchText.length());
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return SearchResultFragment.class.getSimpleName();
    }

    /**
     * Opens the product list (or fashion items) screen for the search term
     */

    private void goToNextScreenSearch(String recentSearchKey, String type, boolean fromAutocomplete) {

        // The term is passed as given. A type is set only when it is non-empty and not "0", so
        // type "0" searches the same as no type.
        ProductSearchParam productSearchParam = new ProductSearchParam();
        productSearchParam.setSearchTerm(recentSearchKey);
        if (!TextUtils.isEmpty(type) && !type.equalsIgnoreCase("0"))
            productSearchParam.setType(type);

        // filterkey comes from the parameter object's string form, so it is computed after the
        // type is set and changes with it.
        String filterkey = VipHelper.getVipHelperKey(productSearchParam.toString());
        // Inside FashionActivity the results open as FashionItemsFragment, which also receives the
        // page name; elsewhere ProductListFragment is used. Both bundles get IS_AUTO_COMPLETE only
        // when fromAutocomplete is true, and both fragments go on the back stack.
        if (activity instanceof FashionActivity) {
            Bundle bundle = FashionItemsFragment.params(productSearchParam, "", filterkey, recentSearchKey, getPageName(), "");
            if (bundle != null && fromAutocomplete)
                bundle.putBoolean("IS_AUTO_COMPLETE", true);
            BaseSouqFragment ProductListFlowFragment = new FashionItemsFragment();
            ProductListFlowFragment.setArguments(bundle);
            addToBackStack(activity, ProductListFlowFragment, true);

        } else {
            Bundle bundle = ProductListFragment.params(productSearchParam, "", filterkey, recentSearchKey, "");
            if (bundle != null && fromAutocomplete)
                bundle.putBoolean("IS_AUTO_COMPLETE", true);
            BaseSouqFragment ProductListFlowFragment = new ProductListFragment();

            ProductListFlowFragment.setArguments(bundle);
            addToBackStack(activity, ProductListFlowFragment, true);
        }
        // The keyboard is hidden only after the new fragment has been added.
        Utility.hideSoftKeyboard(activity);
    }

    /**
     * Assign to screen name
     */
    @Override
    public String getScreenName() {
        return "search_result_page";
    }

    /**
     * Sets only isFrom, which this fragment never reads, so the query field starts empty.
     */
    public static Bundle params(String mIsFrom) {
        Bundle mbundle = new Bundle();
        mbundle.putString("isFrom", mIsFrom);
        return mbundle;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Adds searchTitle, which onCreateView places in the query field when it is non-empty.
     */
    public static Bundle params(String mIsFrom, String recentSearchKey) {
        Bundle mbundle = new Bundle();
        mbundle.putString("isFrom", mIsFrom);
        mbundle.putString("searchTitle", recentSearchKey);
        return mbundle;
    }

    /**
     * Loads the recent searches in the background
     */
    public static class RecentSearchAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {

        /**
         * The fragment is held weakly so that the task does not keep it alive; once the reference
         * is cleared, the loaded list is dropped.
         */
        public final WeakReference<SearchResultFragment> refSearchResultFragment;

        public RecentSearchAsyncTask(SearchResultFragment searchResultFragment) {
            this.refSearchResultFragment = new WeakReference<>(searchResultFragment);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public ArrayList<String> doInBackground(Void... voids) {
            // A task cancelled before it starts returns null instead of calling
            // SearchModule.getRecentSearches.
            if (isCancelled()) {
                return null;
            }

            return SearchModule.getRecentSearches();
        }

        @Override
        public void onPostExecute(ArrayList<String> searchAutoCompleteResponse) {
            SearchResultFragment searchResultFragment = this.refSearchResultFragment != null ? refSearchResultFragment.get() : null;
            // The list is applied only while the fragment is still reachable and either a list
            // came back or the task was not cancelled. inflateToRecentSearch shows a null list as
            // empty.
            if (searchResultFragment != null
                    && (searchAutoCompleteResponse != null || !this.isCancelled())) {
                searchResultFragment.inflateToRecentSearch(searchAutoCompleteResponse);
            }
        }
    }
}
