/*
 * Builds a search panel from the search_view layout and wires its parts. Typing updates the clear
 * icon and reports each change to the OnQueryTextListener, and the keyboard search or enter key
 * submits a non-blank query. The back icon either opens the menu or closes the panel. open and
 * close track isSearchOpen, move focus and the soft keyboard, fade the whole view in or out
 * through SearchAnimator, and tell the OnOpenCloseListener. The suggestions list takes any adapter
 * through setAdapter, and the caller sets tabs, theme colours and layout direction.
 */
package com.belvovex.app.customview.search_view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;

/**
 * Search panel: a bar with a back or menu icon, the query field and a clear icon, an optional row
 * of two search tabs, and the list of suggestions under it. It reports typed and submitted queries
 * to its OnQueryTextListener, and its opening and closing to its OnOpenCloseListener.
 */
public class SearchView extends FrameLayout {

    /**
     * Fade length in milliseconds for open and close.
     */
    public static final int ANIMATION_DURATION = 300;

    public View searchBar;
    public ImageView backImageView;
    public EditText searchEditText;
    public ImageView clearImageView;
    public View tabSection;
    public TextView leftTabTextView;
    public TextView rightTabTextView;
    public View leftTabIndicator;
    public View rightTabIndicator;
    public RecyclerView suggestionsRecyclerView;

    /**
     * Set by open and cleared by close; close does nothing while it is false, so a second close is
     * ignored.
     */
    public boolean isSearchOpen = false;
    /**
     * True by default, so the back icon closes the panel unless setArrowOnly(false) and a menu
     * listener are both set.
     */
    public boolean arrowOnly = true;
    public OnQueryTextListener onQueryTextListener;
    public OnOpenCloseListener onOpenCloseListener;
    public OnMenuClickListener onMenuClickListener;
    public OnClickListener leftSearchTabClickListener;
    public OnClickListener rightSearchTabClickListener;

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    /**
     * onClose is called once the view counts as closed; returning true means the listener has
     * handled the closing, and the view leaves itself as it is.
     */
    public interface OnOpenCloseListener {
        boolean onClose();

        boolean onOpen();
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        searchBar = findViewById(R.id.search_bar);
        backImageView = findViewById(R.id.imageView_search_back);
        searchEditText = findViewById(R.id.editText_search_input);
        clearImageView = findViewById(R.id.imageView_search_clear);
        tabSection = findViewById(R.id.search_tab_section);
        leftTabTextView = findViewById(R.id.textView_search_left_tab);
        rightTabTextView = findViewById(R.id.textView_search_right_tab);
        leftTabIndicator = findViewById(R.id.view_search_left_tab_indicator);
        rightTabIndicator = findViewById(R.id.view_search_right_tab_indicator);
        suggestionsRecyclerView = findViewById(R.id.recyclerView_search_suggestions);
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Suggestions, tabs and the clear icon start hidden; the clear icon appears with the first
        // typed character.
        suggestionsRecyclerView.setVisibility(GONE);
        tabSection.setVisibility(GONE);
        clearImageView.setVisibility(GONE);
        // A single line makes the enter key act as an editor action instead of adding a line, and
        // the keyboard shows a search key.
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without arrow-only mode the icon is the menu button, when someone listens for it.
                if (!arrowOnly && onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick();
                } else {
                    close(true);
                }
            }
        });
        clearImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                // Clearing fires onTextChanged, which hides the clear icon and reports an empty
                // query. The keyboard is then shown again so typing can go on.
                showKeyboard();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, including setText from setQuery and from the clear icon,
                // so the listener also hears changes made in code; its return value is not used.
                clearImageView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key, or a hardware enter key once, on its press.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onSubmitQuery();
                    // Returning true consumes the key even when onSubmitQuery sends nothing for a
                    // blank query.
                    return true;
                }
                return false;
            }
        });
        leftTabTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator moves before the caller's listener runs, so the listener already
                // sees the new selection.
                setLeftTabIndicator();
                if (leftSearchTabClickListener != null) {
                    leftSearchTabClickListener.onClick(v);
                }
            }
        });
        rightTabTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightTabIndicator();
                if (rightSearchTabClickListener != null) {
                    rightSearchTabClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * A query that is empty or only spaces is not submitted.
     */
    private void onSubmitQuery() {
        CharSequence query = searchEditText.getText();
        // For example, "  " has a trimmed length of 0 and is dropped, while " shoes " is sent as
        // typed, with its spaces kept.
        if (query != null && TextUtils.getTrimmedLength(query) > 0 && onQueryTextListener != null) {
            onQueryTextListener.onQueryTextSubmit(query.toString());
        }
    }

    public void setQuery(CharSequence query, boolean submit) {
        // Fires onQueryTextChange through the text watcher before any submit.
        searchEditText.setText(query);
        if (query != null) {
            // Puts the cursor after the new text; a null query leaves the field empty with no
            // selection set.
            searchEditText.setSelection(searchEditText.length());
        }
        if (submit) {
            onSubmitQuery();
        }
    }

    public CharSequence getQuery() {
        return searchEditText.getText();
    }

    public void setHint(CharSequence hint) {
        searchEditText.setHint(hint);
    }

    public void setArrowOnly(boolean arrowOnly) {
        this.arrowOnly = arrowOnly;
    }

    public void setLeftTabTitle(String title) {
        // A null title keeps the current one.
        if (title != null) {
            leftTabTextView.setText(title);
        }
    }

    public void setShowTabFilterSection(boolean show) {
        tabSection.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Exactly one tab shows its indicator; INVISIBLE instead of GONE keeps the space of the hidden
     * indicator, so the layout does not shift.
     */
    public void setLeftTabIndicator() {
        leftTabIndicator.setVisibility(VISIBLE);
        rightTabIndicator.setVisibility(INVISIBLE);
        leftTabTextView.setSelected(true);
        rightTabTextView.setSelected(false);
    }

    public void setRightTabIndicator() {
        leftTabIndicator.setVisibility(INVISIBLE);
        rightTabIndicator.setVisibility(VISIBLE);
        leftTabTextView.setSelected(false);
        rightTabTextView.setSelected(true);
    }

    public void setLeftSearchTabClickListener(OnClickListener listener) {
        leftSearchTabClickListener = listener;
    }

    public void setRightSearchTabClickListener(OnClickListener listener) {
        rightSearchTabClickListener = listener;
    }

    /**
     * Colours the bar for the search theme: 5001 the shop's colour, 5003 the fashion colour, each
     * with a white field; 5002 and 5004 a white bar with a grey field.
     */
    public void setEditTextBackground(int theme) {
        Context context = getContext();
        int barColor;
        int fieldColor;
        int iconColor;
        // Unknown values fall to the default branch, the same as 5002 and 5004.
        switch (theme) {
            case 5001:
                barColor = ContextCompat.getColor(context, R.color.color_souq_theme_blue);
                fieldColor = ContextCompat.getColor(context, R.color.white);
                iconColor = ContextCompat.getColor(context, R.color.white);
                break;
            case 5003:
                barColor = ContextCompat.getColor(context, R.color.color_fashion_main);
                fieldColor = ContextCompat.getColor(context, R.color.white);
                iconColor = ContextCompat.getColor(context, R.color.white);
                break;
            default:
                barColor = ContextCompat.getColor(context, R.color.white);
                fieldColor = ContextCompat.getColor(context, R.color.app_background);
                iconColor = ContextCompat.getColor(context, R.color.black);
                break;
        }
        searchBar.setBackgroundColor(barColor);
        searchEditText.setBackgroundColor(fieldColor);
        // SRC_IN paints the colour over the icon's shape and keeps its transparent areas.
        backImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        clearImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Lays the panel out right to left unless the app's language is English.
     */
    public void setLanguageOrientation() {
        String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        // Any value but "en", null included, gives right to left.
        int direction = "en".equals(language) ? LAYOUT_DIRECTION_LTR : LAYOUT_DIRECTION_RTL;
        setLayoutDirection(direction);
        // Text direction is set separately so the typed text follows the same direction as the
        // layout.
        searchEditText.setTextDirection(direction == LAYOUT_DIRECTION_RTL ? TEXT_DIRECTION_RTL : TEXT_DIRECTION_LTR);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        suggestionsRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return suggestionsRecyclerView.getAdapter();
    }

    public void showSuggestions() {
        suggestionsRecyclerView.setVisibility(VISIBLE);
    }

    public void hideSuggestions() {
        suggestionsRecyclerView.setVisibility(GONE);
    }

    public boolean isSuggestionVisible() {
        return suggestionsRecyclerView.getVisibility() == VISIBLE;
    }

    public boolean isSearchOpen() {
        return isSearchOpen;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        onOpenCloseListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    public void open(boolean animate) {
        // Marked open even if it already was, since open does not check the flag; this lets a
        // later close run.
        isSearchOpen = true;
        if (animate) {
            // fadeIn starts from full transparency, so the panel becomes visible and fades in.
            SearchAnimator.fadeIn(this, ANIMATION_DURATION);
        } else {
            setVisibility(VISIBLE);
        }
        searchEditText.requestFocus();
        showKeyboard();
        if (onOpenCloseListener != null) {
            onOpenCloseListener.onOpen();
        }
    }

    public void close(boolean animate) {
        if (!isSearchOpen) {
            return;
        }
        // Cleared before asking the listener, so when a listener handles the close, the view still
        // counts as closed and a repeat close returns early.
        isSearchOpen = false;
        if (onOpenCloseListener != null && onOpenCloseListener.onClose()) {
            return;
        }
        // The keyboard is hidden while the field still has its window token; then focus is cleared
        // and suggestions are hidden before the fade.
        hideKeyboard();
        searchEditText.clearFocus();
        hideSuggestions();
        if (animate) {
            SearchAnimator.fadeOut(this, ANIMATION_DURATION);
        } else {
            setVisibility(GONE);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request that the system may decline.
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
}
