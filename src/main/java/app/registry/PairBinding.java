/*
 * Pairs a Class with a PairCodec, both fixed at construction.
 */
package app.registry;

import codec.PairCodec;

public final class PairBinding {
    public final PairCodec codec;
    public final Class<?> type;

    public PairBinding(final Class<?> cls, final PairCodec codec) {
        this.type = cls;
        this.codec = codec;
    }
}
