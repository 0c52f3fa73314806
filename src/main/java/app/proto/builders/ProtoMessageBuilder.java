package app.proto.builders;

import java.io.IOException;
import java.io.InputStream;

public final class ProtoMessageBuilder extends com.google.crypto.tink.shaded.protobuf.B_2 implements com.google.crypto.tink.shaded.protobuf.Y_2 {
   @Override
   public final  com.google.crypto.tink.shaded.protobuf.a_2 b(final com.google.crypto.tink.shaded.protobuf.b_2 other) {
      q((com.google.crypto.tink.shaded.protobuf.D_2) other);
      return this;
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.X_2 build() {
      return j_4();
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 clear() {
      l();
      return this;
   }

   /**
    * Returns the default message instance.
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.X_2 getDefaultInstanceForType() {
      return a;
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 clone() {
      return clone_2();
   }

   /**
    * Merges data read from {@code input} into this builder, using the given extension registry.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(
         final com.google.crypto.tink.shaded.protobuf.p_2 input,
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws IOException {
      p(input, extensionRegistry);
      return this;
   }

   /**
    * Merges {@code length} bytes of {@code input}, starting at {@code offset}, into this builder.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(
         final byte[] input,
         final int offset,
         final int length)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      o(offset, length, input);
      return this;
   }

   /**
    * Merges {@code len} bytes of {@code input}, starting at {@code offset}, into this builder,
    * using the given extension registry.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.a_2 mergeFrom(
         final byte[] input,
         final int offset,
         final int len,
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      r(input, offset, len, extensionRegistry);
      return this;
   }

   /**
    * Merges the serialized message in {@code dataBuf} into this builder.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
        com.google.crypto.tink.shaded.protobuf.l_2 dataBuf)
        throws com.google.crypto.tink.shaded.protobuf.J_2 { 
      f(dataBuf);
      return this;
   }

   /**
    * Merges the serialized message in {@code dataBuf} into this builder, using the given
    * extension registry.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
         final com.google.crypto.tink.shaded.protobuf.l_2 dataBuf,
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      g(dataBuf, extensionRegistry);
      return this;
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
         final com.google.crypto.tink.shaded.protobuf.p_2 input)
         throws IOException {
      return c_5(input);
   }

   /**
    * Merges data read from {@code input} into this builder, using the given extension registry.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom_2(
         final com.google.crypto.tink.shaded.protobuf.p_2 input,
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws IOException {
      p(input, extensionRegistry);
      return this;
   }

   /**
    * Merges {@code otherMessage} into this builder.
    */
    @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(final com.google.crypto.tink.shaded.protobuf.X_2 otherMessage) {
      return e_5(otherMessage);
   }

   /**
    * Merges a message read from the input stream into this builder.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
         final InputStream input)
         throws IOException {
      h(input);
      return this;
   }

   /**
    * Merges a message read from the input stream into this builder, using the given
    * extension registry.
    *
    * @return this builder
    */
   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
         final InputStream input,
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws IOException {
      i(input, extensionRegistry);
      return this;
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom_3(
         final byte[] input,
         final int offset,
         final int length)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      o(offset, length, input);
      return this;
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom_4(
         final byte[] input,
         final int offset,
         final int length,
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      r(input, offset, length, extensionRegistry);
      return this;
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
         byte[] input)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      return mergeFrom(input, 0, input.length);
   }

   @Override
   public  com.google.crypto.tink.shaded.protobuf.W_2 mergeFrom(
         byte[] input, 
         final com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry)
         throws com.google.crypto.tink.shaded.protobuf.J_2 {
      return mergeFrom(input, 0, input.length, extensionRegistry);
   }

   public ProtoMessageBuilder( 
         final com.google.crypto.tink.shaded.protobuf.D_2 defaultInstance) { 
      super(defaultInstance);
   }

}
