/*
 * Robolectric tests for the input buffers. They type strings one character at a time with typed,
 * then read plain text with getValue(false) and the escaped form with getValue(true).
 * DecimalInputBuffer is checked for amount rules: a leading dot or zero, a second dot, maximum
 * length, setValue and setScale. DefaultInputBuffer is checked for length, backspace, setValue and
 * reset. assertHeldEncrypted shows that the escaped form holds a key and cipher parts that decrypt
 * back to the typed text.
 */
package com.brinevik.android.widget.keyboard.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brinevik.android.widget.keyboard.crypto.DefaultKeyboardCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the input buffers' rules, with the input held only through the keyboard cipher. */
@RunWith(RobolectricTestRunner.class)
public class InputBufferTest {

    private static InputBuffer typed(InputBuffer buffer, String keys) {
        // Each character goes in as its own one-character append. The buffer is returned so calls
        // can chain.
        for (char key : keys.toCharArray()) {
            buffer.append(String.valueOf(key));
        }
        return buffer;
    }

    /** The escaped value holds the key and cipher text only, and decrypts to the input. */
    private static void assertHeldEncrypted(InputBuffer buffer, String text) {
        // A limit of -1 keeps trailing empty parts, so none are dropped. Part 0 is the key, and
        // each later part is cipher text.
        String[] escaped = buffer.getValue(true).split("\u001D", -1);
        assertFalse(buffer.getValue(true).contains(text));
        // Decrypted parts are joined with a dot between them, and the result must equal the typed
        // text.
        String held = "";
        for (int i = 1; i < escaped.length; i++) {
            String part = new DefaultKeyboardCipher().decrypt(escaped[i], escaped[i].length() / 44, escaped[0]);
            held += (i > 1 ? "." : "") + part;
        }
        assertEquals(text, held);
    }

    @Test
    public void amountRules() {
        // A leading dot gets a 0 in front, so .5 becomes 0.5. After a leading 0, a further digit
        // is refused, so 05. becomes 0.
        assertEquals("0.5", typed(new DecimalInputBuffer(6), ".5").getValue(false));
        assertEquals("0.", typed(new DecimalInputBuffer(6), "05.").getValue(false));
        // The second dot is ignored and the fraction stops at two digits, so 12.3.45 becomes
        // 12.34. A length of 3 cuts 1234 to 123.
        assertEquals("12.34", typed(new DecimalInputBuffer(6), "12.3.45").getValue(false));
        assertEquals("123", typed(new DecimalInputBuffer(3), "1234").getValue(false));
        // The dot counts, so 12.5 has a count of 4.
        assertEquals(4, typed(new DecimalInputBuffer(6), "12.5").getDigitCount());

        InputBuffer buffer = typed(new DecimalInputBuffer(6), "12.5");
        assertHeldEncrypted(buffer, "12.5");
        // Backspace removes one character at a time: 12.5, then 12., then 12, then 1, then empty.
        // Typing 07 on the empty buffer then keeps only 0, as with 05.
        buffer.backspace();
        assertEquals("12.", buffer.getValue(false));
        buffer.backspace();
        assertEquals("12", buffer.getValue(false));
        buffer.backspace();
        buffer.backspace();
        typed(buffer, "07");
        assertEquals("0", buffer.getValue(false));
    }

    @Test
    public void amountSetValueAndScale() {
        DecimalInputBuffer buffer = new DecimalInputBuffer(6);
        buffer.setValue("12.", 3);
        assertEquals("12.", buffer.getValue(false));
        // 99 with 3 is refused and 12. stays. 7.25 with 4 replaces it.
        buffer.setValue("99", 3);
        assertEquals("12.", buffer.getValue(false));
        buffer.setValue("7.25", 4);
        assertEquals("7.25", buffer.getValue(false));

        // After setScale(3), setting 1234.5 yields 123.5 with a count of 5.
        buffer.setScale(3);
        buffer.setValue("1234.5", 6);
        assertEquals("123.5", buffer.getValue(false));
        assertEquals(5, buffer.getDigitCount());
    }

    @Test
    public void defaultBuffer() {
        // Maximum 5: the space counts, and the sixth character, ?, is refused.
        InputBuffer buffer = typed(new DefaultInputBuffer(5), "ab1 X?");
        assertEquals("ab1 X", buffer.getValue(false));
        assertEquals(5, buffer.getDigitCount());
        assertHeldEncrypted(buffer, "ab1 X");
        buffer.backspace();
        assertEquals("ab1 ", buffer.getValue(false));
        // xyz with 4 is refused. xyz with 3 is taken.
        buffer.setValue("xyz", 4);
        assertEquals("ab1 ", buffer.getValue(false));
        buffer.setValue("xyz", 3);
        assertEquals("xyz", buffer.getValue(false));
        buffer.reset();
        assertEquals("", buffer.getValue(false));
        assertEquals(0, buffer.getDigitCount());
    }
}
