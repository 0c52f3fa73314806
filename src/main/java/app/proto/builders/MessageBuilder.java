/*
 * Makes a builder whose every public method is an override delegating to the inherited builder
 * base, so parsing, merging and building all happen in the superclass. The constructor passes the
 * default instance upward and adds no state of its own. The byte-array mergeFrom overloads funnel
 * into offset/length forms, and most methods hand back this so calls can be chained.
 */
package app.proto.builders;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builder for a protobuf message.
 */
public final class MessageBuilder extends com.google.crypto.tink.shaded.protobuf.B_2
    implements com.google.crypto.tink.shaded.protobuf.Y_2 {

    /**
     * Only forwards to the superclass constructor; no local fields exist to initialise.
     */
    public MessageBuilder(com.google.crypto.tink.shaded.protobuf.D_2 defaultInstance) {
    super(defaultInstance);
    }

    /**
     * A template that is not a D_2 fails the cast with ClassCastException instead of reaching q.
     */
    @Override
    public final com.google.crypto.tink.shaded.protobuf.a_2 b(com.google.crypto.tink.shaded.protobuf.b_2 template) {
        q((com.google.crypto.tink.shaded.protobuf.D_2) template);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.X_2 build() {
        return j_4();
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 clear() {
        l();
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.X_2 getDefaultInstanceForType() {
        // Hands back the inherited field a as is; nothing in this class assigns it.
        return a;
    }

    /**
     * Becomes the three-argument overload with off 0 and len data.length, so a 4-byte array ends
     * as o(0, 4, data); null data throws NullPointerException on the length read.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(byte[] data) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        return mergeFrom(data, 0, data.length);
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 clone() {
        return clone_2();
    }

    /**
     * Goes through the four-argument overload so the registry is handed to r with the whole-array
     * bounds.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(byte[] data, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        return mergeFrom(data, 0, data.length, extensionRegistry);
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(com.google.crypto.tink.shaded.protobuf.p_2 input, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    /**
     * Arguments are reordered because o expects offset and length ahead of the array.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(byte[] data, int off, int len) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        o(off, len, data);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(byte[] data, int off, int len, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        r(data, off, len, extensionRegistry);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(com.google.crypto.tink.shaded.protobuf.l_2 data) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        f(data);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(com.google.crypto.tink.shaded.protobuf.l_2 data, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        g(data, extensionRegistry);
        return this;
    }

    /**
     * Returns what c_5 returns, not this, unlike the overloads that take a registry.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(com.google.crypto.tink.shaded.protobuf.p_2 input) throws IOException {
        return c_5(input);
    }

    /**
     * Duplicates the a_2-typed registry mergeFrom; both call p, so they stay equivalent only if
     * changed together.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom_2(com.google.crypto.tink.shaded.protobuf.p_2 input, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(com.google.crypto.tink.shaded.protobuf.X_2 other) {
        return e_5(other);
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(InputStream input) throws IOException {
        h(input);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(InputStream input, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws IOException {
        i(input, extensionRegistry);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom_3(byte[] data, int off, int len) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        o(off, len, data);
        return this;
    }

    /**
     * Same path as the a_2-typed four-argument mergeFrom, passing the registry to r with the slice
     * bounds.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom_4(byte[] data, int off, int len, com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) throws com.google.crypto.tink.shaded.protobuf.J_2 {
        r(data, off, len, extensionRegistry);
        return this;
    }
}
