/*
 * A link span that keeps the normal link drawing but turns off the underline.
 */
package com.belvovex.app.mobileutils;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.URLSpan;

@SuppressLint("ParcelCreator")
public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super so it overrides the underline setting the base span applies.
        ds.setUnderlineText(false);
    }
}
