/*
 * Adapts the inherited B_2 operations to the Y_2 interface and adds no state: the constructor
 * passes the D_2 message to B_2, and every other method forwards to an inherited helper. Most
 * methods call their helper and then return this, so calls can be chained. Overloads that differ
 * only in name or return type call the same helper, so changing one helper changes each of them.
 */
package app.proto.builders;

import com.google.crypto.tink.shaded.protobuf.B_2;
import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.J_2;
import com.google.crypto.tink.shaded.protobuf.W_2;
import com.google.crypto.tink.shaded.protobuf.X_2;
import com.google.crypto.tink.shaded.protobuf.Y_2;
import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.b_2;
import com.google.crypto.tink.shaded.protobuf.l_2;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

import java.io.IOException;
import java.io.InputStream;

public final class ProtoBuilderFirst extends B_2
        implements Y_2 {

    public ProtoBuilderFirst(
            com.google.crypto.tink.shaded.protobuf.D_2 message) {
        super(message);
    }

    @Override
    public final a_2 b(
            b_2 other) {
        // The cast means an argument that is not a D_2 fails here with ClassCastException, before
        // q runs.
        q((D_2) other);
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

    @Override
    public W_2 mergeFrom(byte[] data) throws J_2 {
        // Expands to the whole array, so a 10-byte array becomes off 0, len 10; a null array
        // throws NullPointerException at data.length before any merging.
        return mergeFrom(data, 0, data.length);
    }

    @Override
    public W_2 clone() {
        return clone_2();
    }

    @Override
    public W_2 mergeFrom(byte[] data, v_2 extensionRegistry) throws J_2 {
        return mergeFrom(data, 0, data.length, extensionRegistry);
    }

    @Override
    public a_2 mergeFrom(p_2 input,
                         v_2 extensionRegistry) throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    @Override
    public a_2 mergeFrom(byte[] data, int off, int len) throws J_2 {
        // o receives the offset and length before the array, the reverse of this method's
        // parameter order; mergeFrom_3 makes the same call.
        o(off, len, data);
        return this;
    }

    @Override
    public a_2 mergeFrom(byte[] data, int off, int len, v_2 extensionRegistry) throws J_2 {
        r(data, off, len, extensionRegistry);
        return this;
    }

    @Override
    public W_2 mergeFrom(l_2 byteString) throws J_2 {
        f(byteString);
        return this;
    }

    @Override
    public W_2 mergeFrom(l_2 byteString, v_2 extensionRegistry) throws J_2 {
        g(byteString, extensionRegistry);
        return this;
    }

    @Override
    public W_2 mergeFrom(p_2 input) throws IOException {
        // Unlike the overload that also takes a v_2, which calls p and returns this, this one
        // returns whatever c_5 returns.
        return c_5(input);
    }

    @Override
    public W_2 mergeFrom_2(p_2 input,
                           v_2 extensionRegistry) throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    @Override
    public W_2 mergeFrom(X_2 message) {
        return e_5(message);
    }

    @Override
    public W_2 mergeFrom(InputStream input) throws IOException {
        h(input);
        return this;
    }

    @Override
    public W_2 mergeFrom(InputStream input, v_2 extensionRegistry) throws IOException {
        i(input, extensionRegistry);
        return this;
    }

    @Override
    public W_2 mergeFrom_3(byte[] data, int off, int len) throws J_2 {
        o(off, len, data);
        return this;
    }

    @Override
    public W_2 mergeFrom_4(byte[] data, int off, int len, v_2 extensionRegistry) throws J_2 {
        // Shares the r call with the four-argument mergeFrom, with the arguments in declared
        // order.
        r(data, off, len, extensionRegistry);
        return this;
    }


}
