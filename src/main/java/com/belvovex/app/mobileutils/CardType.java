package com.belvovex.app.mobileutils;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.belvovex.app.R;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Describes one card brand by its number patterns, its length bounds and its icon. The UNKNOWN and
 * EMPTY instances are returned when no listed type matches.
 */
public class CardType {
    /**
     * Spaces go before these digit positions, so a 16-digit number is shown as 4-4-4-4. The array
     * is shared by every type, so callers must not modify it.
     */
    public static final int[] DEFAULT_SPACE_INDICES = {4, 8, 12};
    // Fallback for unknown card types
    public static final CardType UNKNOWN = new CardType("unknown", "\\d+",
            R.drawable.ic_credit_card, 16, 16, null);
    // Fallback for empty numbers
    public static final CardType EMPTY = new CardType("empty", "^$",
            R.drawable.ic_credit_card, 16, 16, null);

    public final String name;
    @DrawableRes
    public final int mFrontResource;
    public final int mMinCardLength;
    public final int mMaxCardLength;
    public final Pattern mPattern;
    public final Pattern mRelaxedPrefixPattern;

    /**
     * Creates a new CardType object.
     *
     * @param name                The name of this card type
     * @param exactPattern        The pattern used to match the entire card number to this type
     * @param frontResource       A resource of an image representing the front of the card
     * @param minCardLength       The minimum length cards of this type will reach
     * @param maxCardLength       The maximum length cards of this type will reach
     * @param relaxedPrefixPattern A regular expression pattern used to match to the prefix (typically a shorter substring) of card
     */
    public CardType(
            String name,
            String exactPattern,
            @DrawableRes int frontResource,
            int minCardLength,
            int maxCardLength,
            String relaxedPrefixPattern) {
        this.name = name;
        mPattern = Pattern.compile(exactPattern);
        mRelaxedPrefixPattern = relaxedPrefixPattern == null ? null : Pattern.compile(relaxedPrefixPattern);
        mFrontResource = frontResource;
        mMinCardLength = minCardLength;
        mMaxCardLength = maxCardLength;
    }

    /**
     * Returns the appropriate CardType object for a given number.
     */
    public static CardType forCardNumber(String cardNumber, List<CardType> cardTypes) {
        final CardType patternType = forCardNumberPattern(cardNumber, cardTypes);
        if (patternType != null) return patternType;
        final CardType relaxedPatternType = forCardNumberRelaxedPrefixPattern(cardNumber, cardTypes);
        if (relaxedPatternType != null) return relaxedPatternType;
        // Only a number that matches nothing falls back here: a non-empty one gets UNKNOWN and ""
        // gets EMPTY.
        if (!cardNumber.isEmpty()) return UNKNOWN;
        return EMPTY;
    }

    public static CardType forCardNumberPattern(String cardNumber, List<CardType> cardTypes) {
        for (CardType cardType : cardTypes) {
            if (cardType.mPattern.matcher(cardNumber).matches()) {
                return cardType;
            }
        }
        return null;
    }

    public static CardType forCardNumberRelaxedPrefixPattern(String cardNumber, List<CardType> cardTypes) {
        for (CardType cardType : cardTypes) {
            if (cardType.mRelaxedPrefixPattern != null && cardType.mRelaxedPrefixPattern.matcher(cardNumber).matches()) {
                return cardType;
            }
        }
        return null;
    }

    @DrawableRes
    public int getFrontResource() {
        return mFrontResource;
    }

    public int getMaxCardLength() {
        return mMaxCardLength;
    }

    public int getMinCardLength() {
        return mMinCardLength;
    }

    public String getName() {
        return name;
    }

    public int[] getSpaceIndices() {
        return DEFAULT_SPACE_INDICES;
    }

    /**
     * Rejects empty input, non-digit input and lengths outside [mMinCardLength, mMaxCardLength].
     */
    public boolean validate(String number) {

        if (TextUtils.isEmpty(number)) return false;

        if (!TextUtils.isDigitsOnly(number)) return false;

        int length = number.length();
        if (length < mMinCardLength || length > mMaxCardLength) return false;

        // Rejects only when the exact pattern misses and a relaxed pattern exists and also misses.
        if (!mPattern.matcher(number).matches()) {
            if (mRelaxedPrefixPattern != null && !mRelaxedPrefixPattern.matcher(number).matches()) {
                return false;
            }
        }

        return true;
    }
}
