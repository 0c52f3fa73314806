/*
 * Keeps a key Class, a value Class and a TripleCodec together, all fixed at construction, using
 * raw Class types.
 */
package app.registry;

import codec.TripleCodec;

public final class TripleBinding {
    public final TripleCodec codec;
    public final Class keyType;
    public final Class valueType;

    public TripleBinding(final Class keyType, final Class valueType, final TripleCodec codec) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.codec = codec;
    }
}
