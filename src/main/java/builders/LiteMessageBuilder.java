/*
 * Adapts the shaded protobuf base builder B_2 to the Y_2 interface by overriding each builder
 * entry point with a one-line forward to an inherited method. Most overrides run the inherited
 * call and then return this, so calls can be chained on one builder instance. build, clone,
 * mergeFrom(byte[]), mergeFrom(byte[], v_2), mergeFrom(p_2), mergeFrom(X_2) and
 * getDefaultInstanceForType instead return whatever the inherited method, overload or field gives.
 * The byte-array overloads without offsets fill in offset 0 and the array length and route through
 * the ranged overloads, so every byte-array path ends in o or r. All state lives in the base
 * class; this class declares no fields.
 */
package builders;

import com.google.crypto.tink.shaded.protobuf.B_2;
import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.J_2;
import com.google.crypto.tink.shaded.protobuf.W_2;
import com.google.crypto.tink.shaded.protobuf.X_2;
import com.google.crypto.tink.shaded.protobuf.Y_2;
import com.google.crypto.tink.shaded.protobuf.l_2;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

import java.io.IOException;
import java.io.InputStream;

// Builder for a protobuf-lite message; every override delegates to the shaded base builder.
public final class LiteMessageBuilder extends B_2
        implements Y_2 {

    /**
     * Hands the default instance to the base constructor; the class keeps no copy of its own, so
     * getDefaultInstanceForType reads the inherited field a instead.
     */
    public LiteMessageBuilder(D_2 defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The cast means a message that is not a D_2 fails with ClassCastException before q runs;
     * otherwise the builder itself is returned.
     */
    @Override
    public final com.google.crypto.tink.shaded.protobuf.a_2 b(com.google.crypto.tink.shaded.protobuf.b_2 message) {
        q((D_2) message);
        return this;
    }

    @Override
    public X_2 build() {
        return j_4();
    }

    @Override
    public W_2 clear() {
        l();
        return this;
    }

    @Override
    public X_2 getDefaultInstanceForType() {
        return a;
    }


    /**
     * With no range given, the whole array is used: a 10-byte array becomes offset 0, length 10,
     * then goes through the three-argument overload to o. A null array throws NullPointerException
     * at input.length before any inherited call.
     */
    @Override
    public W_2 mergeFrom(byte[] input) throws J_2 {
        return mergeFrom(input, 0, input.length);
    }

    @Override
    public W_2 clone() {
        return this.clone_2();
    }

    /**
     * Same whole-array expansion as the one-argument form, but it lands in the four-argument
     * overload so the registry reaches r.
     */
    @Override
    public W_2 mergeFrom(byte[] input,
                         v_2 extensionRegistry)
            throws J_2 {
        return mergeFrom(input, 0, input.length, extensionRegistry);
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(p_2 input,
                                                                v_2 extensionRegistry)
            throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    /**
     * o takes offset and length before the array, unlike r, which takes the array first; keep that
     * argument order when editing these calls.
     */
    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(byte[] input,
                                                                int offset,
                                                                int length)
            throws J_2 {
        o(offset, length, input);
        return this;
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(byte[] input,
                                                                int offset,
                                                                int length,
                                                                v_2 extensionRegistry)
            throws J_2 {
        r(input, offset, length, extensionRegistry);
        return this;
    }

    @Override
    public W_2 mergeFrom(l_2 data)
            throws J_2 {
        f(data);
        return this;
    }

    @Override
    public W_2 mergeFrom(
            l_2 data,
            v_2 extensionRegistry)
            throws J_2 {
        g(data, extensionRegistry);
        return this;
    }

    /**
     * Returns c_5's result as is rather than this.
     */
    @Override
    public W_2 mergeFrom(p_2 input)
            throws IOException {
        return c_5(input);
    }

    /**
     * Makes the same call to p as the a_2-returning mergeFrom(p_2, v_2), so both names behave
     * alike.
     */
    @Override
    public W_2 mergeFrom_2(p_2 input,
                           v_2 extensionRegistry)
            throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    /**
     * Returns e_5's result directly rather than this.
     */
    @Override
    public W_2 mergeFrom(X_2 other) {
        return e_5(other);
    }

    @Override
    public W_2 mergeFrom(InputStream input)
            throws IOException {
        h(input);
        return this;
    }

    @Override
    public W_2 mergeFrom(
            InputStream input,
            v_2 extensionRegistry)
            throws IOException {
        i(input, extensionRegistry);
        return this;
    }

    /**
     * Makes the same call as the a_2-returning three-argument mergeFrom, so both names merge a
     * byte range identically; a change to one should be mirrored in the other.
     */
    @Override
    public W_2 mergeFrom_3(byte[] input,
                           int offset,
                           int length)
            throws J_2 {
        o(offset, length, input);
        return this;
    }

    /**
     * Mirrors the four-argument a_2-returning mergeFrom, forwarding to r with the array first and
     * the registry last.
     */
    @Override
    public W_2 mergeFrom_4(byte[] input,
                           int offset,
                           int length,
                           v_2 extensionRegistry)
            throws J_2 {
        r(input, offset, length, extensionRegistry);
        return this;
    }

}
