package com.belvovex.app.mobileutils;

import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: pushSpan opens a span at the current end of the text, popSpan closes the
 * most recently opened one there, so only the text appended in between carries it.
 */
public class SpannableStringTruss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    public SpannableStringTruss append(String string) {
        if (string != null) {
            builder.append(string);
        }
        return this;
    }

    public SpannableStringTruss append(CharSequence charSequence) {
        if (charSequence != null) {
            builder.append(charSequence);
        }
        return this;
    }

    public SpannableStringTruss pushSpan(Object span) {
        stack.push(new Span(builder.length(), span));
        return this;
    }

    public SpannableStringTruss popSpan() {
        Span span = stack.pop();
        builder.setSpan(span.span, span.start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Spans still open at this point are closed at the end of the text.
     */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
