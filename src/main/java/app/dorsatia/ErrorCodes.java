/*
 * Exposes four fixed integer error codes as a single shared static set.
 */
package app.dorsatia;

import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class ErrorCodes {
    public static final Set CODES;

    static {
        CODES = SetsKt.setOf(new Integer[] { 2001, 2003, 2004, 2006 });
    }
}
