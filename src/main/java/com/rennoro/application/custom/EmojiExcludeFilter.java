package com.rennoro.application.custom;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and other pictographic symbols) from typed or pasted text.
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                kept.append(source, i, i + length);
            }
            i += length;
        }
        // null keeps the input as it is
        return changed ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return type == Character.SURROGATE
                || type == Character.OTHER_SYMBOL
                || codePoint == 0x200D      // zero-width joiner inside emoji sequences
                || codePoint == 0xFE0F;     // emoji presentation selector
    }
}
