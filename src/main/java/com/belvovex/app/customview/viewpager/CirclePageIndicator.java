/*
 * Draws a centred row of dots, one per page of an attached ViewPager, and then a filled dot at the
 * current page plus the drag fraction. setViewPager registers the view as the pager's page-change
 * listener. Its callbacks update currentPage, pageOffset and scrollState, request a redraw, and
 * forward every event to the optional listener. The page count is read from the pager's adapter
 * each time the view measures or draws, so a change in the data needs notifyDataSetChanged to
 * re-measure. A right-to-left layout mirrors both the dots and the fill.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page. The current page's dot is filled, and the fill
 * follows the finger while the pages are dragged.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    public static final int PAGE_COLOR = 0xFFCCCCCC;
    public static final int FILL_COLOR = 0xFF1E88E5;

    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, set to 3dp in the constructor. onDraw uses it for the spacing between
     * centres and onMeasure for the view's size.
     */
    public float radius;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public int currentPage;
    /**
     * Fraction from 0 up to 1 of the way from currentPage toward the next page, as the pager
     * reports it while scrolling. It is reset to 0 when a page is set, or selected while the pager
     * is idle.
     */
    public float pageOffset;
    /**
     * Last scroll state reported by the pager. onPageSelected moves the fill only when this is
     * idle, because during a drag onPageScrolled already places it.
     */
    public int scrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels. On a density-2 screen this gives 6px, and therefore 18px
        // between dot centres.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(PAGE_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Returns zero when there is no pager or the pager has no adapter, so onDraw draws nothing.
     */
    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, which leaves a gap of one radius between dots two radii
        // wide.
        float spacing = radius * 3;
        // Distance between the outer centres. With r = 6px and 5 pages it is 4 × 18 = 72px.
        float totalWidth = spacing * (count - 1);
        // Centres the row inside the padded width. In a 200px view without padding, startX = (200
        // − 72) / 2 = 64, so the centres fall at 64, 82 … 136.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            // In right-to-left layouts page i goes to slot count − 1 − i, so page 0 is the
            // rightmost dot.
            canvas.drawCircle(startX + spacing * (rtl ? count - 1 - i : i), centerY, radius, pagePaint);
        }
        // During a drag the fill sits between two dots: page 1 with offset 0.4 is drawn at slot
        // 1.4. The clamp keeps it from passing the last dot.
        float position = Math.min(currentPage + pageOffset, count - 1);
        if (rtl) {
            // Mirrored like the dots: with 5 pages, slot 1.4 becomes 2.6.
            position = count - 1 - position;
        }
        canvas.drawCircle(startX + spacing * position, centerY, radius, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Matches what onDraw covers: count dots of 2r, plus count − 1 gaps of r, plus one pixel
        // for truncation. For 5 dots at r = 6 this is 60 + 24 + 1 = 85px before padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize lets the parent's exact or at-most limits win over the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns here, so the listener is never added twice.
        if (viewPager == view) {
            return;
        }
        // Detaches from the previous pager so that its page changes stop moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The new pager may have a different page count, which changes the measured width.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Moves both the pager and the fill straight to initialPosition, with no drag fraction.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager to have been called first, because it drives the pager directly.
        viewPager.setCurrentItem(item);
        currentPage = item;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge of the scroll, so currentPage + pageOffset follows
        // the finger from one page to the next.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While idle (a jump without a drag) no scroll events come, so the dot moves here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept for the idle check in onPageSelected.
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
