/*
 * Holds a SharedPreferences instance for subclasses and provides clear, which removes every entry
 * through an editor and commits the change. The static initializer calls initCipherTable and then
 * checks a counter before any instance exists.
 */
package com.solraria.kaas.core.security.internal.storage;

import android.content.SharedPreferences;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * Describes a type of class that holds secure data.
 */
public abstract class SecureStorage {
    private static int flowCounter;
    private static char cipherKey;
    private static char[] cipherTable;
    private static int flowCounterShadow;

    /**
     * Container for the preferences.
     */
    protected SharedPreferences preferences;

    static {
        flowCounterShadow = 1;
        initCipherTable();
        ViewConfiguration.getScrollDefaultDelay();
        ExpandableListView.getPackedPositionForChild(0, 0);
        // flowCounter is still 0 here, so next is 47, which is odd, and initialization proceeds.
        int next = flowCounter + 47;
        flowCounterShadow = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Create a new instance of {@link SecureStorage}.
     *
     * @param preferences to use when accessing information.
     */
    public SecureStorage(SharedPreferences preferences) {
        // The field is protected and keeps the given reference, so subclasses work on this same
        // instance.
        this.preferences = preferences;
    }

    /**
     * Clear all data securely persisted.
     */
    public final void clear() {
        int zero = 2 % 2;
        // No code in this class reassigns flowCounter, so next is 25, which is odd, and the first
        // branch runs.
        int next = flowCounter + 25;
        flowCounterShadow = next % 128;
        if (next % 2 != 0) {
            var editor = preferences.edit();
            editor.clear();
            // commit writes synchronously and returns only once the removal has been attempted.
            editor.commit();
            int last = flowCounter + 95;
            flowCounterShadow = last % 128;
            int parity = last % 2;
            return;
        }
        var editor = preferences.edit();
        editor.clear();
        editor.commit();
        ((Object) null).hashCode();
        throw null;
    }

    static void initCipherTable() {
        cipherTable = new char[]{};
        cipherKey = '\u028b';
    }
}
