/*
 * Pairs a Class with the AdapterFactory for it; both fields are final and set only in the
 * constructor.
 */
package app.registry;

import codec.AdapterFactory;

public final class ClassBinding {
    public final AdapterFactory adapter;
    public final Class<?> type;

    public ClassBinding(final Class<?> type, final AdapterFactory adapter) {
        this.type = type;
        this.adapter = adapter;
    }
}
