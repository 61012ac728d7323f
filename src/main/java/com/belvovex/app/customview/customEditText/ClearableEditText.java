/*
 * Shows a clear icon beside the text that erases the whole text when tapped, and then tells an
 * optional ClearTextListener. Focus and text-change callbacks keep the icon visible only while the
 * field is focused and non-empty. The icon is stored in xD and shown or hidden by putting it into,
 * or taking it out of, the compound-drawable slot picked by loc. Touch and focus events reach this
 * class first; listeners passed to the overridden setters are kept in l and f and called after it.
 */
package com.belvovex.app.customview.customEditText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belvovex.apimanager.manager.SqApiManager;

/**
 * ClearableEditText with cross button to clear whole text.
 */
public class ClearableEditText extends EditText implements
        View.OnTouchListener, View.OnFocusChangeListener,
        TextWatcherAdapter.TextWatcherListener {

    /**
     * Clear icon with bounds already set; kept even while hidden so setClearIconVisible can put it
     * back into its slot.
     */
    public Drawable xD;

    /**
     * Side the icon is shown on; its idx is the slot in getCompoundDrawables() that is read,
     * written and hit-tested.
     */
    public Location loc = Location.RIGHT;

    /**
     * Side passed to setIconLocation; when non-null it overrides the language-based side in
     * initIcon.
     */
    private Location iconLocation;

    public ClearTextListener clearTextListener;

    /**
     * Outside focus listener kept by the overridden setter; onFocusChange calls it after updating
     * the icon.
     */
    public View.OnFocusChangeListener f;
    /**
     * Outside touch listener kept by the overridden setter; onTouch calls it for touches outside
     * the icon or while the icon is hidden.
     */
    public View.OnTouchListener l;

    /**
     * Unless a location was given to setIconLocation, puts the icon on the right when the
     * "language" constant is "en" and on the left otherwise.
     * It reuses any drawable already on that side, else the platform presence_offline icon.
     */
    private void initIcon() {
        if(SqApiManager.getSharedInstance().getValueFromConstantDict("language").equals("en"))
        {
            loc = Location.RIGHT;
        }
        else
        {
            loc = Location.LEFT;
        }

        xD = null;
        if(SqApiManager.getSharedInstance().getValueFromConstantDict("language").equals("en"))
        {
            loc = Location.RIGHT;
        }
        else
        {
            loc = Location.LEFT;
        }
        // An explicit side wins over the language choice made above.
        if (iconLocation != null) {
            loc = iconLocation;
        }
        if (loc != null) {
            // Reuses whatever drawable fills that slot; while the icon is hidden the slot is
            // empty, so the default icon is used.
            xD = getCompoundDrawables()[loc.idx];
        }

        if (xD == null) {
            xD = getResources().getDrawable(android.R.drawable.presence_offline);
        }

        // Bounds are needed because setCompoundDrawables draws with a drawable's existing bounds,
        // and a drawable without bounds would not show.
        xD.setBounds(0, 0, xD.getIntrinsicWidth(), xD.getIntrinsicHeight());
        // Keeps the icon from being clipped, e.g. 8 top padding + 24 icon + 8 bottom padding gives
        // a minimum height of 40.
        int minH = getPaddingTop() + xD.getIntrinsicHeight() + getPaddingBottom();
        if (getSuggestedMinimumHeight() < minH) {
            setMinimumHeight(minH);
        }

    }

    private void init() {
        // Calls super because the overridden setters only store outside listeners and would never
        // register this view itself.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcherAdapter(this, this));
        initIcon();

        // Starts hidden; the icon appears only once the field is focused and holds text.
        setClearIconVisible(false);
    }

    public void setListener(ClearTextListener listener) {
        clearTextListener = listener;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Re-reads the icon after new drawables are set, so one passed in on the icon's side
        // replaces xD.
        initIcon();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.l = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        this.f = f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // A non-null drawable in the icon slot means the icon is visible, so only then is the tap
        // zone tested.
        if (getDisplayedDrawable() != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            // The tap zone also covers the padding: on the right with width 300, right padding 10
            // and a 24px icon it runs from x 266 to 300; on the left it runs from 0 to left
            // padding plus icon width.
            int left = (loc == Location.LEFT) ?
                    0 : (getWidth() - getPaddingRight() - xD.getIntrinsicWidth());
            int right = (loc == Location.LEFT) ?
                    (getPaddingLeft() + xD.getIntrinsicWidth()) : getWidth();

            // The zone covers the view's full height, not only the icon's.
            boolean tappedX = x >= left && x <= right && y >= 0 && y <= (getBottom() - getTop());
            if (tappedX) {
                // Text is cleared only on finger lift, but every event inside the zone is
                // consumed, so down and move events never reach the text or the outside listener.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearTextListener != null) {
                        clearTextListener.didClearText();
                    }
                }
                return true;
            }
        }

        if (l != null) {
            return l.onTouch(view, ev);
        } else {
            // Returning false lets the normal EditText touch handling run.
            return false;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }

        if (f != null) {
            f.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void onTextChanged(EditText view, String text) {
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(text));
        }
    }

    /**
     * Returns the drawable in the icon's slot, or null when loc is null; callers use null to mean
     * hidden.
     */
    private Drawable getDisplayedDrawable() {
        return (loc != null) ? getCompoundDrawables()[loc.idx] : null;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] cd = getCompoundDrawables();
        boolean wasVisible = (getDisplayedDrawable() != null);
        // Changes the drawables only when visibility actually changes, and keeps the top, bottom
        // and opposite-side drawables as they were.
        if (visible != wasVisible) {
            Drawable x = visible ? xD : null;
            // Calls super so the overridden setCompoundDrawables does not run initIcon again.
            super.setCompoundDrawables(
                    (loc == Location.LEFT) ? x : cd[0],
                    cd[1],
                    (loc == Location.RIGHT) ? x : cd[2],
                    cd[3]);
        }
    }

    public void setIconLocation(Location f) {
        iconLocation = f;
        loc = f;
        initIcon();
    }

    public enum Location {
        /**
         * Indexes match the left, top, right, bottom order of getCompoundDrawables().
         */
        LEFT(0), RIGHT(2);
        public final int idx;

        Location(int idx) {
            this.idx = idx;
        }
    }

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called after a tap on the icon has emptied the text.
     */
    public interface ClearTextListener {
        void didClearText();
    }
}
