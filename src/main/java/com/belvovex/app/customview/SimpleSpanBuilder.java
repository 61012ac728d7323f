/*
 * Builds styled text by appending plain strings with optional spans, recording where each styled
 * piece starts in the accumulated text. build copies the plain text into a new
 * SpannableStringBuilder and applies every recorded section in append order.
 */
package com.belvovex.app.customview;

import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class SimpleSpanBuilder {

    public List<SpanSection> spanSections;
    public StringBuilder stringBuilder = new StringBuilder();

    public SimpleSpanBuilder() {
        spanSections = new ArrayList<>();
    }

    public SimpleSpanBuilder append(String s, ParcelableSpan... parcelableSpan) {
        if (parcelableSpan != null && parcelableSpan.length > 0) {
            // The start index is read before the text is appended, so after append("ab") a styled
            // append("cd", span) covers indices 2 to 4.
            spanSections.add(new SpanSection(s, stringBuilder.length(), parcelableSpan));
        }
        stringBuilder.append(s);
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(this.stringBuilder.toString());
        for (SpanSection spanSection : spanSections) {
            spanSection.apply(stringBuilder);
        }
        return stringBuilder;

    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }

    public class SpanSection {

        public final ParcelableSpan[] spans;
        public final String text;
        public final int startIndex;

        public SpanSection(String text, int startIndex, ParcelableSpan... spans) {
            this.spans = spans;
            this.text = text;
            this.startIndex = startIndex;
        }

        public void apply(SpannableStringBuilder spannableStringBuilder) {
            if (spannableStringBuilder == null) {
                return;
            }

            for (ParcelableSpan span : spans) {
                // INCLUSIVE_EXCLUSIVE makes text later inserted at the start take the span, while
                // text inserted at the end does not.
                spannableStringBuilder.setSpan(span, startIndex, startIndex + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
