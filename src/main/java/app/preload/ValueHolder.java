/*
 * Immutable wrapper around a single object reference, set at construction.
 */
package app.preload;

public final class ValueHolder {

    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
