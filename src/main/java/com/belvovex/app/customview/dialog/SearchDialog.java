/*
 * Shows a search box in a borderless dialog pinned to the top of the screen, with a shaded strip
 * under it. createDialog picks the layout from the theme, wires every dismiss path, sizes the
 * strip from the direction code and loads recent searches on a background task. Non-empty typing
 * asks SearchModule for autocomplete, and onBusinessResponseHandler parses the reply into
 * SearchItems for the adapter; empty text reloads recent searches. Choosing a suggestion or
 * submitting saves the query as a recent search, dismisses, then hands the query to the listener
 * (local tab) or to the fragment's refreshSearchScreen. createDialog must run before show, because
 * show opens searchView and reads the token that later requests send.
 */
package com.belvovex.app.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.SearchAutoCompleteLegacyResponseObject;
import com.belvovex.apimanager.response.SearchAutoCompleteResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.search_view.SearchAdapter;
import com.belvovex.app.customview.search_view.SearchAnimator;
import com.belvovex.app.customview.search_view.SearchItem;
import com.belvovex.app.customview.search_view.SearchView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.SearchModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.RecentSearch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SearchDialog extends Dialog {
  // Shaded strip below the search box; its height comes from setDialogLocation and a tap on it
  // closes the dialog.
  public View dialogPadding;
  public SearchView searchView;
  public String accessToken;
  // Set only by setSearchDialogTheme (true for themes 5003 and 5004) and passed on to
  // refreshSearchScreen.
  public boolean fromFashion;
  public SearchActionsListeners searchActionsListeners;
  public boolean showTabFilterSection = false;
  public BaseSouqFragment mBaseSouqFragment;

  public final int SEARCH_LOCALLY_TAB_SELECTED = 1;
  public final int ALL_SEARCH_TAB_SELECTED = 2;
  // Holds one of the two tab constants; handleSearchTabBehaviour overwrites this start value
  // during createDialog.
  public int selectedSearchTab = 1;

  // ========================================
  // PUBLIC SECTION
  // ========================================

  public SearchDialog(Context context) {
    this(context, R.style.Theme_Dialog);
  }

  public SearchDialog(Context context, int theme) {
    super(context, theme);
  }


  public void createDialog(BaseSouqFragment baseSouqFragment, String query, int direction, int theme) {
    // Short form with no tab title, hint, tab section or listener, so selectedSearchTab becomes
    // ALL_SEARCH_TAB_SELECTED and every action goes to the fragment.
    createDialog(baseSouqFragment, query, direction, theme, null, null, false,null);
  }


  public void createDialog(final BaseSouqFragment baseSouqFragment, String query, int direction, int theme, String leftTabTitle, String hint, boolean showTabFilterSection,SearchActionsListeners searchActionsListeners) {
    this.showTabFilterSection = showTabFilterSection;
    this.searchActionsListeners = searchActionsListeners;
    mBaseSouqFragment = baseSouqFragment;
    // Must come first: it sets the content view, and the findViewById calls below return views
    // only after that.
    initDialog(theme);
    // Set padding onClick
    dialogPadding = findViewById(R.id.dialog_padding);
    dialogPadding.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Utility.hideSoftKeyboard(baseSouqFragment.activity);
        searchView.close(false);
        dismiss();
      }
    });

    searchView = (SearchView) findViewById(R.id.search_view);
    searchView.setLeftTabTitle(leftTabTitle);
    searchView.setArrowOnly(false);
    searchView.setShowTabFilterSection(showTabFilterSection);
    searchView.setQuery(query, TextUtils.isEmpty(query));
    searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
      @Override
      public void onMenuClick() {
        Utility.hideSoftKeyboard(baseSouqFragment.activity);
        searchView.close(false);
        dismiss();
      }
    });
    searchView.setOnOpenCloseListener(new SearchView.OnOpenCloseListener() {
      @Override
      public boolean onClose() {
        // onClose dismisses only once the search view reports itself closed; it returns false in
        // both cases.
        if (!searchView.isSearchOpen()) {
          Utility.hideSoftKeyboard(baseSouqFragment.activity);
          SearchAnimator.fadeOut(dialogPadding, 300);
          dismiss();
        }
        return false;
      }

      @Override
      public boolean onOpen() {
        return true;
      }
    });

    setSearchDialogTheme(theme);

    // Needs dialogPadding, which is looked up above, so it cannot move before that lookup.
    setDialogLocation(direction);

    searchView.setLanguageOrientation();

    // This adapter is not attached to searchView here; RecentSearchAsyncTask attaches it in
    // onPostExecute, and until then updateData does nothing.
    final SearchAdapter searchAdapter = new SearchAdapter();
    searchAdapter.addOnItemClickListener(new SearchAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Clears the stored "searchKeyword" preference before running a new search.
        PreferenceHandler.putString(baseSouqFragment.activity, "searchKeyword", "");
        Utility.hideSoftKeyboard(baseSouqFragment.activity);
        TextView tv = (TextView) view.findViewById(R.id.textView_item_text);
        String query = tv.getText().toString();
        String sugguestionType = "";
        // The suggestion type is the item id from fillData, left empty when the list is null or
        // the position is past its end.
        if (searchAdapter.getResultList() != null && position < searchAdapter.getResultList().size())
          sugguestionType = searchAdapter.getResultList().get(position).getId();
        searchView.setQuery(query, false);
        searchView.close(false);
        dismiss();
        // The query is saved as a recent search before it is handed on, whichever route takes it.
        saveRecentData(query);
        // The listener is used only when one is set and the local tab is selected; otherwise the
        // fragment reruns the search. Without the tab section the tab is always ALL, so the
        // fragment is always used.
        if(searchActionsListeners != null && selectedSearchTab == SEARCH_LOCALLY_TAB_SELECTED)
          searchActionsListeners.onSearchSuggestedItemClicked(query,sugguestionType);
        else
         baseSouqFragment.refreshSearchScreen(query, sugguestionType, false, fromFashion);
      }
    });
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String newText) {
        if (!TextUtils.isEmpty(newText)) {
          // Each text change sends its own request with the current token, which stays null until
          // show runs; replies arrive in onBusinessResponseHandler.
          new SearchModule().getDataOnSearch(-1, newText, baseSouqFragment.activity, accessToken, onBusinessResponseHandler);
        } else {
          // Clearing the text brings back the recent-search list in place of suggestions.
          new RecentSearchAsyncTask(searchAdapter, searchView).execute();
        }
        return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        PreferenceHandler.putString(baseSouqFragment.activity, "searchKeyword", "");
        Utility.hideSoftKeyboard(baseSouqFragment.activity);
        searchView.close(false);
        dismiss();
        saveRecentData(query);
        if(searchActionsListeners != null && selectedSearchTab == SEARCH_LOCALLY_TAB_SELECTED)
          searchActionsListeners.onQueryTextSubmit(query);
        else
          baseSouqFragment.refreshSearchScreen(query, "", false, fromFashion);
        return true;
      }
    });

    // Customize searchview if needed
    if (hint != null) {
      searchView.setHint(hint);
    }
    handleSearchTabBehaviour();
    new RecentSearchAsyncTask(searchAdapter, searchView).execute();
  }

  private void setSearchDialogTheme(int theme) {
    // Any theme other than the four codes leaves the edit text background unchanged and
    // fromFashion false.
    switch (theme) {
      case 5001:
        searchView.setEditTextBackground(5001);
        fromFashion = false;
        break;
      case 5002:
        searchView.setEditTextBackground(5002);
        fromFashion = false;
        break;
      case 5003:
        searchView.setEditTextBackground(5003);
        fromFashion = true;
        break;
      case 5004:
        searchView.setEditTextBackground(5004);
        fromFashion = true;
        break;
    }
  }

  public void setSearchActionsListeners(SearchActionsListeners searchActionsListeners) {
    this.searchActionsListeners = searchActionsListeners;
  }

  @Override
  public void show() {
    // Any exception while showing is logged and swallowed, so a failed show leaves the dialog
    // hidden rather than crashing.
    try {
      Activity owner = getOwnerActivity();
      // Skips showing over a finishing activity; with no owner activity set, the dialog shows
      // anyway.
      if (owner != null && owner.isFinishing()) {
        return;
      }
      super.show();
      searchView.open(true);
      Window window = getWindow();
      if (window != null) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
      // Read after showing, so autocomplete requests started by typing carry this token.
      accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
    } catch (Exception exception) {
      SouqLog.e("Error while showing SearchDialog in overloaded show", exception);
    }
  }
  // ========================================
  // PRIVATE SECTION
  // ========================================

  private void handleSearchTabBehaviour() {
    if (showTabFilterSection) {
      View.OnClickListener locallySearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          selectedSearchTab = SEARCH_LOCALLY_TAB_SELECTED;
        }
      };
      View.OnClickListener allSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          selectedSearchTab = ALL_SEARCH_TAB_SELECTED;
        }
      };
      // When the tabs are shown, the local tab starts selected until the user taps the other one.
      selectedSearchTab = SEARCH_LOCALLY_TAB_SELECTED;

      searchView.setLeftTabIndicator();
      searchView.setLeftSearchTabClickListener(locallySearchClick);
      searchView.setRightSearchTabClickListener(allSearchClick);
    } else {
      selectedSearchTab = ALL_SEARCH_TAB_SELECTED;
    }
  }

  /**
   * SearchDialog methods
   */
  private void initDialog(int theme) {
    // Has to come before setContentView, which is why it is the first step.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Themes 5002 and 5004 use dialog_search; every other value uses dialog_search_dark.
    if (theme == 5002 || theme == 5004) {
      setContentView(R.layout.dialog_search);
    } else {
      setContentView(R.layout.dialog_search_dark);
    }
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams attributes = window.getAttributes();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      attributes.gravity = Gravity.TOP;
      // With the background transparent, top gravity and no dimming, the content behind the dialog
      // stays visible around the search box.
      attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      window.setAttributes(attributes);
      // Cleared here so that only direction 6002 in setDialogLocation turns fullscreen back on.
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  private void setDialogLocation(int direction) {
    Context context = SQApplication.getSqApplicationContext();
    ViewGroup.LayoutParams layoutParams = dialogPadding.getLayoutParams();
    dialogPadding.setBackgroundColor(ContextCompat.getColor(context, R.color.search_shadow_layout));
    float density = context.getResources().getDisplayMetrics().density;
    switch (direction) {
      case 6001:
        // Converts dp to pixels with rounding: at density 2.0, 52 × 2 + 0.5 = 104.5, which
        // truncates to 104 px. Other direction codes keep the layout's own height.
        layoutParams.height = (int) (52 * density + 0.5f);
        break;
      case 6002:
        // For example, at density 3.0, 19 × 3 + 0.5 = 57.5, which gives 57 px.
        layoutParams.height = (int) (19 * density + 0.5f);
        Window window = getWindow();
        if (window != null) {
          window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        break;
    }
    dialogPadding.setLayoutParams(layoutParams);
    SearchAnimator.fadeIn(dialogPadding, 300);
  }

  /**
   * Fill data
   */
  private List<SearchItem> fillData(ArrayList<String> results) {
    List<SearchItem> items = new ArrayList<>();
    // A null or empty result list gives an empty list of items.
    if (results != null && results.size() > 0) {
      for (int index = 0; index < results.size(); index++) {
        SearchItem searchItem = new SearchItem();
        // Each entry is read as title|type|keyword, and the pipe is escaped because split takes a
        // regex. "Phone|category|phones" yields title "Phone", id "category" and secondary text
        // "phones".
        String[] autoComplete = results.get(index).split("\\|");
        String title = autoComplete[0];
        String type = autoComplete[1];
        String keyword = autoComplete[2];
        searchItem.setId(type);
        // Title and keyword are parsed as HTML, so markup in the reply is rendered as styled text
        // rather than shown as tags.
        searchItem.set_text(Html.fromHtml(title));
        searchItem.setTextSecondary(Html.fromHtml(keyword));
        searchItem.set_icon(R.drawable.ic_search_search_grey);
        items.add(searchItem);
      }
    }

    return items;
  }

  /**
   * Update results
   */
  private void updateData(List<SearchItem> results) {
    // Autocomplete replies that arrive before the recent-search task has attached the adapter are
    // dropped here.
    if (searchView.getAdapter() != null) {
      SearchAdapter searchAdapter = (SearchAdapter) searchView.getAdapter();
        searchAdapter.setSuggestionsList(results);
        // Filters the new list by the current query text before the adapter is refreshed.
        searchAdapter.getFilter().filter(searchView.getQuery());
        if (!searchView.isSuggestionVisible()) {
          searchView.showSuggestions();
        }
      searchAdapter.notifyDataSetChanged();
    }
  }

  private void saveRecentData(String query) {
    try {
      RecentSearch recentSearch = new RecentSearch();
      recentSearch.setRecent_search_text(query);
      boolean isDuplicateExists = SearchModule.isDuplicateExists(query, "RECENT_SEARCH_TEXT");
      // A new query is saved as is. A stored duplicate with non-empty text has its matching rows
      // deleted and is saved again, so only one row for that text remains.
      if (!isDuplicateExists) {
        recentSearch.save();
      } else if (!TextUtils.isEmpty(query)) {
        String where = "RECENT_SEARCH_TEXT" + "=?";
        String valueString[] = {query};
        recentSearch.delete(where, valueString);
        recentSearch.save();
      }
    } catch (Exception exception) {
      // Failures are only printed, so a storage error never stops the search from going ahead.
      exception.printStackTrace();
    }
  }

  /**
   * Retrieve recent search data
   */
  public static class RecentSearchAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {

    /**
     * Weak references let a dismissed dialog's view and adapter be collected while the query is
     * still running; onPostExecute checks them for null.
     */
    public final WeakReference<SearchAdapter> referenceSearchViewAdapter;
    public final WeakReference<SearchView> referenceSearchView;

    public RecentSearchAsyncTask(SearchAdapter commentTaskAdapter, SearchView dialogSearch) {
      referenceSearchViewAdapter = new WeakReference<>(commentTaskAdapter);
      referenceSearchView = new WeakReference<>(dialogSearch);
    }
    
    /**
     * Recent searches are plain strings with no pipe fields, so items get no id and an empty
     * secondary text.
     */
    private List<SearchItem> fillData(ArrayList<String> results) {
      List<SearchItem> items = new ArrayList<>();
      for (int index = 0; index < results.size(); index++) {
        SearchItem searchItem = new SearchItem();
        searchItem.set_text(Html.fromHtml(results.get(index)));
        searchItem.setTextSecondary("");
        searchItem.set_icon(R.drawable.ic_search_search_grey);
        items.add(searchItem);
      }

      return items;
    }

    @Override
    public void onCancelled() {
      super.onCancelled();
    }

    @Override
    public ArrayList<String> doInBackground(Void... voids) {
      // Runs on a worker thread and returns null when cancelled before it starts, which
      // onPostExecute treats as no results.
      if (!isCancelled()) {
        return SearchModule.getRecentSearches();
      }
      return null;
    }

    @Override
    public void onPostExecute(ArrayList<String> results) {
      SearchAdapter commentTaskAdapter = referenceSearchViewAdapter.get();
      SearchView dialogSearch = referenceSearchView.get();
      // Results are applied only when they exist, the task was not cancelled and both referents
      // are still alive.
      if (results != null && !isCancelled() && commentTaskAdapter != null && dialogSearch != null) {
        commentTaskAdapter.setSuggestionsList(fillData(results));
        // This is where the dialog's adapter gets attached to the search view, which updateData
        // relies on.
        dialogSearch.setAdapter(commentTaskAdapter);
        dialogSearch.showSuggestions();
      }
    }
  }

  public final BaseModule.OnBusinessResponseHandler onBusinessResponseHandler = new BaseModule.OnBusinessResponseHandler() {
    @Override
    public void onComplete(Object tag, Request request, BaseResponseObject data) {
      // Both response types are handled with the same getter and parser; any other reply type is
      // ignored.
      if (data instanceof SearchAutoCompleteResponseObject) {
        SearchAutoCompleteResponseObject responseObject = (SearchAutoCompleteResponseObject) data;
        updateData(fillData(responseObject.getWithoutSplitValueofAutoCompletes()));
      } else if (data instanceof SearchAutoCompleteLegacyResponseObject) {
        SearchAutoCompleteLegacyResponseObject responseObject = (SearchAutoCompleteLegacyResponseObject) data;
        updateData(fillData(responseObject.getWithoutSplitValueofAutoCompletes()));
      }
    }

    @Override
    public void onError(Object tag, Request request, SQException exception) {
      if(exception != null)
        exception.setIsHandeled(true);
      mBaseSouqFragment.onError(tag, exception);
    }
  };

}
