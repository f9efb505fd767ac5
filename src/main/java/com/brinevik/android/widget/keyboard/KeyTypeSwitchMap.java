/*
 * Declares an empty package-private class with no members.
 */
package com.brinevik.android.widget.keyboard;

class KeyTypeSwitchMap {
}
