/*
 * Holds a decimal number typed key by key. The integer and decimal digits are kept as two strings
 * built by a KeyboardCipher under one key per entry, and their digit counts are kept beside them.
 * append and backspace are the edit path: they enforce the digit limits, a single decimal point
 * and a single leading zero. setValue replays a whole string through append. getValue either
 * decrypts both parts and joins them with a point, or returns the key and both raw strings. reset
 * and setValue start over with a fresh key.
 */
package com.brinevik.android.widget.keyboard.input;

import com.brinevik.android.widget.keyboard.crypto.DefaultKeyboardCipher;
import com.brinevik.android.widget.keyboard.crypto.KeyboardCipher;
import com.brinevik.utils.ValidateTools;

/**
 * 小数输入 <br/>
 */
public class DecimalInputBuffer implements InputBuffer {

    /**
     * Default precision is maxIntegerDigits whole digits and two decimal places, using a
     * DefaultKeyboardCipher.
     */
    public DecimalInputBuffer(int maxIntegerDigits) {
        this(maxIntegerDigits, 2, new DefaultKeyboardCipher());
    }

    public DecimalInputBuffer(int maxIntegerDigits, int maxDecimalDigits,
                              KeyboardCipher cipher) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
        this.cipher = cipher;
        intPart = new StringBuffer();
        intCount = 0;
        decimalPart = new StringBuffer();
        decimalCount = 0;
        // One key serves both parts: every append, removeLast and decrypt below uses it, and it is
        // replaced only when both parts are emptied at the same time.
        key = cipher.generateKey();
        hasDecimalPoint = false;
    }

    @Override
    public String getValue(boolean escaped) {
        String ret;
        // Escaped form is the key, the integer string and the decimal string, separated by the
        // U+001D group separator. The point flag is not part of it, so "12." and "12" give the
        // same escaped value.
        if (escaped)
            ret = key + "\u001D" + intPart.toString() + "\u001D"
                    + decimalPart.toString();
        else {
            // Plain form decrypts each part with its own digit count. For "12.5" the integer part
            // is decrypted with count 2, then "." is added, then the decimal part with count 1. A
            // trailing point with no decimals still yields "12.".
            ret = "" + cipher.decrypt(intPart.toString(), intCount, key);
            if (hasDecimalPoint) {
                ret += ".";
                if (decimalCount > 0)
                    ret += cipher.decrypt(decimalPart.toString(), decimalCount, key);
            }
        }
        return ret;
    }

    @Override
    public void reset() {
        key = cipher.generateKey();
        intPart = new StringBuffer();
        intCount = 0;
        decimalPart = new StringBuffer();
        decimalCount = 0;
        hasDecimalPoint = false;
    }

    @Override
    public void setScale(int expectedLength) {
        // The expected length becomes the integer-digit limit; decimals stay at two places.
        setPrecision(expectedLength, 2);
    }

    public void setPrecision(int maxIntegerCount, int maxDecimalCount) {
        // New limits are ignored if either is below what has already been typed. For example, with
        // 3 integer digits entered, setPrecision(2, 2) leaves both limits as they were.
        if ((maxIntegerCount >= intCount) && (maxDecimalCount >= decimalCount)) {
            maxIntegerDigits = maxIntegerCount;
            maxDecimalDigits = maxDecimalCount;
        }
    }

    @Override
    public void append(String digit) {

        // A point typed first becomes "0.": the recursive call appends "0", which raises intCount
        // to 1, then the second "." takes the else branch and sets the flag. Any later point is
        // ignored.
        if (digit.equals(".")) {
            if (intCount == 0) {
                this.append("0");
                this.append(".");
            } else if (!hasDecimalPoint)
                hasDecimalPoint = true;
            return;
        }

        String additional;

        if (hasDecimalPoint) {
            // Digits beyond the decimal limit are dropped silently.
            if (decimalCount == maxDecimalDigits)
                return;

            additional = cipher.append(decimalPart.toString(), digit, key);
            // A null from the cipher leaves both the part and its count unchanged, so the count
            // only follows digits the cipher accepted.
            if (additional != null) {
                decimalPart = new StringBuffer(additional);
                decimalCount++;
            }
        } else {
            if (intCount == maxIntegerDigits)
                return;

            // Only one leading zero is allowed: after a first "0", further integer digits are
            // refused. So "0" then "5" stays "0", while "0", ".", "5" gives "0.5".
            if (intCount == 1 && leadingZero)
                return;

            // Only the first integer digit decides the leading-zero flag.
            if (intCount == 0)
                leadingZero = digit.equals("0");

            additional = cipher.append(intPart.toString(), digit, key);
            if (additional != null) {
                intPart = new StringBuffer(additional);
                intCount++;
            }
        }
    }

    @Override
    public void setValue(String value, int expectedLength) {
        // A value whose length differs from expectedLength is ignored, and the buffer keeps its
        // content.
        if (value.length() != expectedLength) {
            return;
        }
        String[] pointStr = value.split("\\.");
        String intStr;
        String decStr;
        if (pointStr.length >= 2) {
            intStr = pointStr[0];
            decStr = pointStr[1];
            // Both sides are validated before anything is cleared, so a rejected value leaves the
            // current entry intact.
            if (!ValidateTools.isNumOnly(intStr) || !ValidateTools.isNumOnly(decStr)) {
                return;
            }
            key = cipher.generateKey();
            hasDecimalPoint = false;

            intPart = new StringBuffer();
            intCount = 0;

            decimalPart = new StringBuffer();
            decimalCount = 0;

            // The whole string, point included, is replayed through append under the new key.
            // Digit limits and the point rule therefore apply as if it were typed, and characters
            // past a limit are dropped.
            for (int i = 0; i < value.length(); i++) {
                this.append(value.charAt(i) + "");
            }
        } else {
            // split drops trailing empty strings, so "12." lands here; the whole value is
            // replayed, so its point is kept.
            intStr = pointStr[0];
            if (!ValidateTools.isNumOnly(intStr)) {
                return;
            }
            key = cipher.generateKey();
            hasDecimalPoint = false;

            intPart = new StringBuffer();
            intCount = 0;

            decimalPart = new StringBuffer();
            decimalCount = 0;

            for (int i = 0; i < value.length(); i++) {
                this.append(value.charAt(i) + "");
            }
        }
    }

    @Override
    public int getDigitCount() {
        // The point counts as one character: "12.3" gives 2 + 1 + 1 = 4, and "12." gives 3.
        return hasDecimalPoint ? (intCount + decimalCount + 1) : (intCount);
    }

    @Override
    public void backspace() {
        String newDecimalPart;
        String newIntPart;
        // Deletes from the right: a bare trailing point goes first, then decimal digits, then
        // integer digits. Once both parts are empty, nothing happens.
        if (hasDecimalPoint && decimalCount == 0)
            hasDecimalPoint = false;
        else if (intCount > 0) {
            if (hasDecimalPoint) {
                newDecimalPart = cipher.removeLast(decimalPart.toString(), key);
                if (newDecimalPart != null) {
                    decimalPart = new StringBuffer(newDecimalPart);
                    decimalCount--;
                }
            } else {
                newIntPart = cipher.removeLast(intPart.toString(), key);
                if (newIntPart != null) {
                    intPart = new StringBuffer(newIntPart);
                    intCount--;
                }

                // With the integer part empty again, the next first digit decides the leading-zero
                // flag afresh.
                if (intCount == 0)
                    leadingZero = false;
            }
        }
    }

    /**
     * These field defaults are overwritten by the constructor before any method runs. After that,
     * setPrecision changes the limits only when they stay at or above the counts typed so far.
     */
    private int maxIntegerDigits = 999;

    private int maxDecimalDigits = 2;

    private KeyboardCipher cipher;
    private String key;
    private StringBuffer intPart;
    private int intCount = -1;
    private StringBuffer decimalPart;
    private int decimalCount = -1;
    private boolean hasDecimalPoint = false;
    /**
     * Set when the first integer digit is "0". While it is set and one integer digit is held,
     * further integer digits are refused.
     */
    private boolean leadingZero = false;
}
