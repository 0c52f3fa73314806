/*
 * Wraps the GeneratedMessageLite builder base so it satisfies MessageLite.Builder, with every
 * override delegating to an inherited helper and most merge overloads handing back this for
 * chaining. No fields are declared here, so the builder's state lives in the superclass, started
 * from the default instance passed to the constructor. Overloads taking a whole array fall through
 * to the offset-and-length versions, and same-parameter pairs like mergeFrom_4 and the
 * four-argument mergeFrom share one helper, differing only in declared return type.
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

public final class LiteMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    @Override
    public final AbstractMessageLite.Builder b(AbstractMessageLite message) {
        // A message that is not a GeneratedMessageLite makes this cast throw ClassCastException,
        // so q only ever sees that type.
        q((GeneratedMessageLite) message);
        return this;
    }

    @Override
    public MessageLite build() {
        MessageLite built = j_4();
        return built;
    }

    @Override
    public MessageLite.Builder clear() {
        l();
        return this;
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
        // Returns the inherited field a as stored, with no helper call.
        return a;
    }

    @Override
    public MessageLite.Builder mergeFrom(byte[] bytes) throws InvalidProtocolBufferException {
        // A null array throws NullPointerException at bytes.length; a 5-byte array continues as
        // mergeFrom(bytes, 0, 5) and then o(0, 5, bytes).
        return mergeFrom(bytes, 0, bytes.length);
    }

    @Override
    public MessageLite.Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Same helper p as the registry-taking mergeFrom(CodedInputStream, ...) below; only the
        // declared return type differs.
        p(input, extensionRegistry);
        return this;
    }

    public LiteMessageBuilder(GeneratedMessageLite defaultInstance) {
        // The superclass receives the default instance; this class has no fields left to set.
        super(defaultInstance);
    }

    @Override
    public MessageLite.Builder clone() {
        return clone_2();
    }

    @Override
    public MessageLite.Builder mergeFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // With a registry the whole-array case becomes r(bytes, 0, bytes.length,
        // extensionRegistry), e.g. r(bytes, 0, 5, extensionRegistry) for five bytes.
        return mergeFrom(bytes, 0, bytes.length, extensionRegistry);
    }

    @Override
    public AbstractMessageLite.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        p(input, extensionRegistry);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        g(data, extensionRegistry);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(MessageLite other) {
        // e_5 gets the message uncast, unlike b, and its return value is passed back instead of
        // this.
        return e_5(other);
    }

    @Override
    public MessageLite.Builder mergeFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        i(inputStream, extensionRegistry);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(InputStream inputStream) throws IOException {
        h(inputStream);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(CodedInputStream input) throws IOException {
        // The builder returned is whatever c_5 yields, not necessarily this.
        return c_5(input);
    }

    @Override
    public MessageLite.Builder mergeFrom_3(byte[] bytes, int offset, int length)
            throws InvalidProtocolBufferException {
        // Arguments go to o as offset, length, then array, whereas r takes the array first.
        o(offset, length, bytes);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom_4(byte[] bytes, int offset, int length,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Shares r with the four-argument mergeFrom near the end of the class.
        r(bytes, offset, length, extensionRegistry);
        return this;
    }

    @Override
    public AbstractMessageLite.Builder mergeFrom(byte[] bytes, int offset, int length)
            throws InvalidProtocolBufferException {
        o(offset, length, bytes);
        return this;
    }

    @Override
    public MessageLite.Builder mergeFrom(ByteString data) throws InvalidProtocolBufferException {
        f(data);
        return this;
    }

    @Override
    public AbstractMessageLite.Builder mergeFrom(byte[] bytes, int offset, int length,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        r(bytes, offset, length, extensionRegistry);
        return this;
    }
}
