/*
 * Provides the shared base for custom RecyclerViews. Every constructor turns off item animations,
 * and subclasses supply their data through init, getData and setData. setLayoutManagerType
 * installs either a vertical list or a vertical grid, and keeps that manager for later position
 * queries. The class also caches parsed HTML as Spanned text per view key and content, so binding
 * a row again with the same HTML skips parsing.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.mobileutils.HtmlUtils;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;
import java.util.List;

public abstract class GenericRecyclerView extends RecyclerView {
    public String type;
    /**
     * Set only by setLayoutManagerType. getItemCount and findFirstVisibleItemPosition read it, so
     * they depend on that call having been made first.
     */
    public LinearLayoutManager gridLayoutManager;
    public static String LIST = "list";
    public static String GRID = "grid";
    /**
     * Cache of parsed HTML keyed by getKeyWithFormat. Nothing in this class removes entries, so
     * the map grows with each distinct pair of key and HTML.
     */
    public HashMap<String, Spanned> spannedMap = new HashMap<>();
    /**
     * Joins the caller's key and the HTML's hash code with a '#' separator.
     */
    public final String keyFormat = "%s#%d";

    public GenericRecyclerView(Context context) {
        super(context);
        disableItemAnimation();
    }

    public GenericRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableItemAnimation();
    }

    public GenericRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableItemAnimation();
    }

    /**
     * With no animator, data changes redraw rows at once, without change or move animations.
     */
    private void disableItemAnimation() {
        setItemAnimator(null);
    }

    public abstract void init();

    public abstract List<?> getData();

    public abstract void setData(List<Object> dataList);

    /**
     * type must be non-null, because equalsIgnoreCase is called on it. Any value other than LIST
     * gets a GridLayoutManager: GRID on a phone gives 2 columns, and an unknown string gives a
     * one-column grid.
     */
    public void setLayoutManagerType(String type) {
        this.type = type;
        int spanCount = getSpanCount(type);

        if (type.equalsIgnoreCase(LIST)) {
            gridLayoutManager = new LinearLayoutManager(getContext(), VERTICAL, false);
        }else
            gridLayoutManager = new GridLayoutManager(getContext(), spanCount, VERTICAL, false);
        super.setLayoutManager(gridLayoutManager);
    }

    public int getItemCount(){
        return gridLayoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition(){
        return gridLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Returns 1 for LIST and for unrecognised types, and 2 for GRID. GRID gets 3 when
     * Utility.isTablet reports a tablet.
     */
    public int getSpanCount(String type) {
        int spanCount = 1;
        if (type.equalsIgnoreCase(LIST))
            spanCount = 1;
        else if (type.equalsIgnoreCase(GRID)) {
            spanCount = 2;
            if(Utility.isTablet(getContext().getApplicationContext()))
                spanCount = 3;
        }
        return spanCount;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public String getType() {
        return type;
    }

    /**
     * True only for SCROLL_STATE_SETTLING, when the list is still moving towards its final
     * position without being dragged.
     */
    public boolean isNewStateChanged(int newState){
        return newState==RecyclerView.SCROLL_STATE_SETTLING;
    }

    public void setSpannedOnView(@NonNull TextView txtView, @NonNull String key, @NonNull String html) {
        setSpannedOnView(txtView, key, html, false);

    }

    public void setSpannedOnView(@NonNull TextView txtView, @NonNull String key, @NonNull String html, boolean isFreeShippingText) {

        Spanned spanned;

        // The cached entry is tried first. On a miss nothing is returned, and html is parsed and
        // cached below.
        spanned = getSpannedFromMap(key, html);
        // TextUtils.isEmpty treats a cached but empty Spanned as a miss. HTML that parses to no
        // text is therefore parsed and stored again on every call.
        if (!TextUtils.isEmpty(spanned)) {
            txtView.setText(spanned, TextView.BufferType.SPANNABLE);
        } else {
            spanned = setSpannedInMap(key, html, isFreeShippingText);
            if (!TextUtils.isEmpty(spanned)) {
                txtView.setText(spanned, TextView.BufferType.SPANNABLE);
            } else
                txtView.setText(getSpannedValue(html), TextView.BufferType.SPANNABLE);
        }

    }

    @NonNull
    private String getKeyWithFormat(@NonNull String key, String html) {
        // Example: key "title" with HTML whose hashCode is 42 gives "title#42". The hash keeps
        // apart different HTML stored under the same key, but two strings with equal hashes share
        // one entry.
        return String.format(keyFormat, key, html.hashCode()).trim();
    }

    private Spanned getSpannedFromMap(@NonNull String key, String html) {
        key = getKeyWithFormat(key, html);
        if (spannedMap != null && spannedMap.containsKey(key))
            return spannedMap.get(key);
        else
            return null;
    }

    private Spanned setSpannedInMap(@NonNull String key, @NonNull String html, boolean freeShipping) {
        Spanned spanned = null;
        if (spannedMap != null) {
            // The free-shipping formatter is tried first. Any exception from it falls back to the
            // standard HTML parse.
            if (freeShipping) {
                try {
                    spanned = HtmlUtils.getSpannableFreeShippingString(html);
                } catch (Exception e)
                {
                    spanned = getSpannedValue(html);
                }
            } else
                spanned = getSpannedValue(html);
            if (spanned != null) {
                key = getKeyWithFormat(key, html);
                spannedMap.put(key, spanned);
            } else
                spanned = getSpannedValue(html);
        }
        return spanned;
    }

    private Spanned getSpannedValue(@NonNull String html) {
        Spanned spanned;
        // API 24 and above use the overload that takes flags. Below that level, the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            spanned = Html.fromHtml(html);
        return spanned;
    }
}
