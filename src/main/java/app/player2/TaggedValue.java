/*
 * Immutable pairing of a string tag with a value of any type.
 */
package app.player2;

public final class TaggedValue {
    public final Object value;
    public final String tag;

    public TaggedValue(String tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
