/*
 * Draws a horizontal row of text tabs tied to a ViewPager, with a line marking the current page.
 * setViewPager registers the inner PageListener and builds one tab per adapter page. The listener
 * then keeps currentPosition and currentPositionOffset in step with the pager; onDraw uses them to
 * place the line, and scrollToChild uses them to centre the current tab. Each pager event is
 * passed on to the delegate listener after the strip updates itself. notifyDataSetChanged reads
 * the pager, so it works only after setViewPager, and it must run again when the adapter's pages
 * change.
 */
package com.belvovex.app.customview.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of tabs above a ViewPager, one per page, titled with the adapter's page titles.
 * A tap on a tab shows its page; a line under the tabs marks the current page and follows the
 * pages while they are dragged, and the row scrolls to keep the current tab in sight. Page events
 * of the pager are handed on to the listener given in setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tab views; a child's index equals its page index.
     */
    public final LinearLayout tabsContainer;
    public final PageListener pageListener = new PageListener();
    public ViewPager.OnPageChangeListener delegatePageListener;
    public ViewPager pager;
    public int tabCount;
    public int currentPosition = 0;
    /**
     * Fraction, from 0 to 1, of the way from currentPosition to the next page during a drag.
     */
    public float currentPositionOffset = 0f;
    /**
     * Last scroll applied, so repeated requests for the same position skip scrollTo.
     */
    public int lastScrollX = 0;

    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorHeight;
    public int tabPadding;
    public int tabTextSize = 14;
    // White by default: the strips sit on the dark header colours of their screens.
    public int tabTextColor = 0xFFFFFFFF;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tabs to the strip's width when they are narrower;
        // setWillNotDraw(false) below lets onDraw run and draw the line.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding; at density 2.0, 3 dp gives 6 px and 16 dp gives 32
        // px.
        indicatorHeight = (int) (3 * density + 0.5f);
        tabPadding = (int) (16 * density + 0.5f);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(0xFF1E88E5);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaching from the previous pager stops its events from moving this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // No adapter gives zero tabs, and then onDraw and scrollToChild do nothing.
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted so the scroll runs after layout, once tab positions are known.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is built, so tabs must be rebuilt through
                // notifyDataSetChanged when the pages change.
                pager.setCurrentItem(position);
            }
        });
        // Tabs share the width equally; a wide title still gets the room it needs.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                tab.setTextColor(tabTextColor);
                // Only the current tab is marked selected, while colour and size apply to all
                // tabs.
                tab.setSelected(i == currentPosition);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Skips positions the tabs don't cover, as when the pager is ahead of a rebuild.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Keeps the current tab centred where the row is wide enough to scroll.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While dragging, the line slides and stretches towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // For example, offset 0.25 from a tab at 0–100 to one at 100–250 puts the line from 25
            // to 137.5.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The line covers the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextSizeInSp(int textSizeSp) {
        this.tabTextSize = textSizeSp;
        updateTabStyles();
    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The scroll target moves by the same fraction of the current tab's width, so the
                // row glides with the drag.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so the line follows every drag step.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the row centres on the page it stopped on.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            // The selected styling changes only here and on a rebuild, not during drags.
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
