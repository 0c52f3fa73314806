/*
 * Keeps a text value and a mutable current copy of it; both start as the given value, and only
 * current can change.
 */
package app.core;

public final class TextStateHolder {

    public S0.g_2 current;
    public final S0.g_2 initial;

    public TextStateHolder(S0.g_2 initial) {
        this.initial = initial;
        current = initial;
    }
}
