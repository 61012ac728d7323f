package com.belvovex.app.mobileutils;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.util.TypedValue;

import java.util.ArrayList;

public class TextUtility {
    public static final String REPLACED_CHARACTER = "  SSOOI1_123  ";

    public static int convertDpToPixel(Context context, Integer dp) {
        // A null dp returns 25 as raw pixels without touching the context, so the context may be
        // null in that case. Otherwise, for example, 16dp at density 2.0 gives 32px.
        if (dp == null) return 25;
        Resources resources = context.getResources();
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        ));
    }

    /**
     * Returns count + 1 separators: one ends the current line and count more make empty lines. For
     * example, 2 gives 3. A null count throws on unboxing.
     */
    public static ArrayList<SpannableString> getNewLines(Integer count) {
        ArrayList<SpannableString> newLines = new ArrayList<SpannableString>();
        newLines.add(new SpannableString(System.getProperty("line.separator")));
        for (int i = 0; i < count; i++)
            newLines.add(new SpannableString(System.getProperty("line.separator")));
        return newLines;
    }

    /**
     * @param textStrings is the set of sentences to be converted to bullets
     * @param count       is the number of empty lines between the lines
     * @return the compatible SpannableString with line breaks + bullets
     */
    public static CharSequence getTextInBullets(ArrayList<String> textStrings, Integer count) {
        return TextUtility.getTextInBullets(textStrings, count, null, null);
    }

    public static ArrayList<String> splitText(String text) {
        try {
            // Splits on the two-character text backslash+n or backslash+r, not on real line-break
            // characters. For example, "a\\nb" gives ["a", "b"]. Empty pieces are dropped.
            String textSpanStrings = text.replace("\\n", REPLACED_CHARACTER);
            textSpanStrings = textSpanStrings.replace("\\r", REPLACED_CHARACTER);
            ArrayList<String> list = new ArrayList<>();
            for (String s : textSpanStrings.split(REPLACED_CHARACTER)) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, such as a null text, the input is returned as a single-element list,
            // which may hold null.
            ArrayList<String> list = new ArrayList<>();
            list.add(text);
            return list;
        }
    }

    /**
     * @param textStrings is the set of sentences to be converted to bullets
     * @param space       is the number of empty lines between the lines
     * @param padding     is the number of padding to indent each line
     * @param context     is the resources context
     * @return the compatible SpannableString with line breaks + bullets + padding
     */
    public static CharSequence getTextInBullets(ArrayList<String> textStrings, Integer space, Integer padding, Context context) {
        int leadingMargin = TextUtility.convertDpToPixel(context, padding); // 25px when padding is null
        ArrayList<SpannableString> listFinal = new ArrayList<SpannableString>();
        for (int i = 0; i < textStrings.size(); i++) {
            SpannableString bullet = new SpannableString(textStrings.get(i));
            // The bullet spans the whole sentence only. The separators added after it carry no
            // bullet.
            bullet.setSpan(new BulletSpan(leadingMargin), 0, textStrings.get(i).length(), 0);
            listFinal.add(bullet);
            // No separators follow the last item. An empty list concatenates to an empty result.
            if (i != textStrings.size() - 1) // add new lines from index 0 to length-1
                listFinal.addAll(TextUtility.getNewLines(space)); // insert 'space' empty lines between the lines
        }
        SpannableString[] listFinalArray = new SpannableString[listFinal.size()];
        for (int i = 0; i < listFinal.size(); i++)
            listFinalArray[i] = listFinal.get(i);
        return TextUtils.concat(listFinalArray);
    }
}
