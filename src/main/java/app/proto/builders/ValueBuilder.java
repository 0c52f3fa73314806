/*
 * Builds Value messages on top of the shaded protobuf builder base. Merges, build, clone and clear
 * forward to inherited methods and return this or the inherited result for chaining. Three setters
 * write single fields: each first calls n, then passes the held message, cast to Value, to a
 * static setter on Value, so every field write goes through that same two-step order.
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

public final class ValueBuilder extends B_2
        implements Y_2 {
    @Override
    public final a_2 b(b_2 message) {
        this.q((D_2) message);
        return this;
    }

    /**
     * The default instance is handed to the superclass unchanged.
     */
    public ValueBuilder(D_2 defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public X_2 build() {
        return this.j_4();
    }

    @Override
    public W_2 clear() {
        this.l();
        return this;
    }

    @Override
    public X_2 getDefaultInstanceForType() {
        return this.a;
    }

    @Override
    public W_2 mergeFrom(byte[] bytes) throws J_2 {
        return mergeFrom(bytes, 0, bytes.length);
    }

    public final void setEntry(KeyVariant keyVariant) {
        // Calls n before writing, the same order as the other two setters, so keep n first when
        // adding a new setter.
        this.n();
        // The cast to Value throws ClassCastException if the held message b is not a Value.
        Value.setEntry((Value) this.b, keyVariant);
    }

    public final void setLabel(String string) {
        // Same n-then-write order as setEntry, with the label string passed through unchanged.
        this.n();
        Value.setLabel((Value) this.b, string);
    }

    public final void setPayload(l_2 l) {
        // Same order again, with the l_2 payload handed to Value.setPayload as given.
        this.n();
        Value.setPayload((Value) this.b, l);
    }

    @Override
    public W_2 clone() {
        return this.clone_2();
    }

    @Override
    public W_2 mergeFrom(byte[] bytes, v_2 registry) throws J_2 {
        return mergeFrom(bytes, 0, bytes.length, registry);
    }

    @Override
    public a_2 mergeFrom(p_2 input, v_2 registry) throws IOException {
        this.p(input, registry);
        return this;
    }

    @Override
    public a_2 mergeFrom(byte[] bytes, int offset, int length) throws J_2 {
        this.o(offset, length, bytes);
        return this;
    }

    @Override
    public a_2 mergeFrom(byte[] bytes, int offset, int length, v_2 registry) throws J_2 {
        this.r(bytes, offset, length, registry);
        return this;
    }

    @Override
    public W_2 mergeFrom(l_2 data) throws J_2 {
        this.f(data);
        return this;
    }

    @Override
    public W_2 mergeFrom(l_2 data, v_2 registry) throws J_2 {
        this.g(data, registry);
        return this;
    }

    @Override
    public W_2 mergeFrom(p_2 input) throws IOException {
        return this.c_5(input);
    }

    @Override
    public W_2 mergeFrom_2(p_2 input, v_2 registry) throws IOException {
        this.p(input, registry);
        return this;
    }

    @Override
    public W_2 mergeFrom(X_2 other) {
        return this.e_5(other);
    }

    @Override
    public W_2 mergeFrom(InputStream stream) throws IOException {
        this.h(stream);
        return this;
    }

    @Override
    public W_2 mergeFrom(InputStream stream, v_2 registry) throws IOException {
        this.i(stream, registry);
        return this;
    }

    @Override
    public W_2 mergeFrom_3(byte[] bytes, int offset, int length) throws J_2 {
        this.o(offset, length, bytes);
        return this;
    }

    @Override
    public W_2 mergeFrom_4(byte[] bytes, int offset, int length, v_2 registry) throws J_2 {
        this.r(bytes, offset, length, registry);
        return this;
    }
}
