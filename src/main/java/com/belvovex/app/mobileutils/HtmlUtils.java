/*
 * Turns marked-up strings into styled text for TextViews. One helper bolds the tail of a message
 * after a marker. The other renders HTML and swaps each link span for a TouchableSpan that reports
 * taps to a caller's listener. TouchableSpan draws links in fixed colors at 13dp with no
 * underline, and its mIsPressed flag picks the pressed look.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class HtmlUtils {
    @NonNull
    public static SpannableString getSpannableFreeShippingString(String shippingMessage) {
        // The index is taken before the tags are removed, and the message must contain "<b/>",
        // otherwise indexOf gives -1 and setSpan throws. Example: "Free shipping <b/>on orders"
        // gives 14, the stripped text is 23 characters long, so "on orders" becomes bold.
        int indexOfStart = shippingMessage.indexOf("<b/>");
        shippingMessage = shippingMessage.replace("<b>", "").replace("<b/>", "");
        int indexOfEnd = shippingMessage.length();
        SpannableString spannableString = new SpannableString(shippingMessage);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                indexOfStart, indexOfEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,
                                          final View.OnClickListener onClickListener, final Context context) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        // The new span takes the URLSpan's start, end and flags, and then the URLSpan is removed.
        // A tap therefore only reaches onClickListener and opens no URL, and a null listener
        // leaves the link inert.
        ClickableSpan clickable = new TouchableSpan(0xFF008CFF, 0xFF073151, Color.WHITE, context) {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static void setTextViewHTML(TextView text, String html,
                                       View.OnClickListener onClickListener,
                                       final Context context) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The spans are collected once up front, so replacing them inside the loop does not
        // disturb the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, onClickListener, context);
        }
        text.setText(strBuilder);
        // LinkMovementMethod is what delivers taps to ClickableSpans; without it the replaced
        // links would draw but never fire.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public abstract static class TouchableSpan extends ClickableSpan {
        public boolean mIsPressed;
        public int mNormalTextColor;
        public int mPressedTextColor;
        public int mPressedBackgroundColor;
        public Context context;

        public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor, final Context context) {
            mNormalTextColor = normalTextColor;
            mPressedTextColor = pressedTextColor;
            mPressedBackgroundColor = pressedBackgroundColor;
            this.context = context;
        }

        public static float convertDpToPixels(float dp, final Context context) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        public void setPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
            // Transparent white when not pressed
            ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0x00FFFFFF;
            // The size is recomputed from 13dp on every draw and overrides the TextView's own size
            // for the link text; at a display density of 2.0 that is 26px.
            ds.setTextSize(convertDpToPixels(13f, this.context));
            ds.setUnderlineText(false);
        }
    }
}
