/*
 * Routes each MessageLite.Builder entry point of a lite protobuf builder to an inherited helper.
 * The convenience overloads narrow to explicit-range or registry forms, and those pass their
 * arguments to superclass routines. The class declares no fields of its own: the constructor hands
 * the default instance to the superclass, and getDefaultInstanceForType reads back the inherited
 * field a. Most methods return this so calls chain, while clone, build and the MessageLite and
 * single-argument CodedInputStream merges return what the inherited call yields.
 */
package app.proto.builders;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedInputStream;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builder for a lite protobuf message; every merge is delegated to the base builder.
 */
public final class ProtoBuilderOne extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder {

    public ProtoBuilderOne(final GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }


    @Override
    public MessageLite getDefaultInstanceForType() {
        return a;
    }

    @Override
    public MessageLite.Builder clear() {
        l();
        return this;
    }


    /**
     * The cast throws ClassCastException for a message that is not a GeneratedMessageLite, before
     * q is reached.
     */
    @Override
    public final AbstractMessageLite.Builder b(final AbstractMessageLite message) {
        q((GeneratedMessageLite) message);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(final ByteString bytes, final ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        g(bytes, registry);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom_4(final byte[] data, final int offset, final int length, final ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        r(data, offset, length, registry);
        return this;
    }

    /**
     * Covers the whole array: a 10-byte array becomes offset 0 and length 10, resolving to the
     * four-argument override below and so to r. A null array throws NullPointerException at
     * data.length.
     */
    @Override
    public MessageLite.Builder mergeFrom(final byte[] data, final ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return mergeFrom(data, 0, data.length, registry);
    }

    /**
     * Expands the same way to offset 0 and data.length, but reaches the three-argument override
     * and so o.
     */
    @Override
    public MessageLite.Builder mergeFrom(final byte[] data) throws InvalidProtocolBufferException {
        return mergeFrom(data, 0, data.length);
    }

    @Override
    public MessageLite.Builder clone() {
        return clone_2();
    }

    @Override
    public MessageLite.Builder mergeFrom(final InputStream stream, final ExtensionRegistryLite registry) throws IOException {
        i(stream, registry);
        return this;
    }

    /**
     * Returns the result of e_5 rather than this, unlike the neighbouring merges.
     */
    @Override
    public MessageLite.Builder mergeFrom(final MessageLite message) {
        return e_5(message);
    }

    @Override
    public MessageLite build() {
        return j_4();
    }

    @Override
    public AbstractMessageLite.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite registry) throws IOException {
        p(input, registry);
        return this;
    }

    /**
     * o takes offset and length before the array, so the arguments are reordered here; mergeFrom_3
     * makes the same call.
     */
    @Override
    public AbstractMessageLite.Builder mergeFrom(final byte[] data, final int offset, final int length) throws InvalidProtocolBufferException {
        o(offset, length, data);
        return this;
    }
    @Override
    public AbstractMessageLite.Builder mergeFrom(final byte[] data, final int offset, final int length, final ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        r(data, offset, length, registry);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(final ByteString bytes) throws InvalidProtocolBufferException {
        f(bytes);
        return this;
    }


    @Override
    public MessageLite.Builder mergeFrom(final InputStream stream) throws IOException {
        h(stream);
        return this;
    }

    /**
     * Hands back the result of c_5 instead of returning this.
     */
    @Override
    public MessageLite.Builder mergeFrom(final CodedInputStream input) throws IOException {
        return c_5(input);
    }


    @Override
    public MessageLite.Builder mergeFrom_3(final byte[] data, final int offset, final int length) throws InvalidProtocolBufferException {
        o(offset, length, data);
        return this;
    }




    /**
     * Same delegation to p as the registry-taking CodedInputStream overload above.
     */
    @Override
    public MessageLite.Builder mergeFrom_2(final CodedInputStream input, final ExtensionRegistryLite registry) throws IOException {
        p(input, registry);
        return this;
    }
}
