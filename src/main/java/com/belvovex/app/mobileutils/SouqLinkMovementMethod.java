package com.belvovex.app.mobileutils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped link's URL to a listener first; the link's own action runs
 * only when no listener is set or the listener returns false.
 */
public class SouqLinkMovementMethod extends LinkMovementMethod {

    public interface OnLinkClickListener {
        /**
         * @return true when the click was handled and the link's own action must not run
         */
        boolean onClick(TextView textView, String url);
    }

    private OnLinkClickListener onLinkClickListener;

    public static SouqLinkMovementMethod getInstance() {
        return new SouqLinkMovementMethod();
    }

    /**
     * Puts a new instance on the text view and returns it, so a listener can be attached.
     */
    public static SouqLinkMovementMethod linkifyHtml(TextView textView) {
        SouqLinkMovementMethod movementMethod = new SouqLinkMovementMethod();
        textView.setMovementMethod(movementMethod);
        return movementMethod;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null) {
            URLSpan span = findUrlSpan(widget, buffer, event);
            if (span != null && onLinkClickListener.onClick(widget, span.getURL())) {
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private URLSpan findUrlSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
