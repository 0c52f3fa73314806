package app.proto.builders;

public final class ProtoMessage extends com.google.crypto.tink.shaded.protobuf.D_2 implements com.google.crypto.tink.shaded.protobuf.Y_2 {
 
  private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
  static {
      t(ProtoMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Returns the default instance of the message.
   *
   * @return the default instance of `ProtoMessage`
   */
  public static ProtoMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
  }

  private static volatile com.google.crypto.tink.shaded.protobuf.e0_2 PARSER;

  /**
   * Parses a `ProtoMessage` from the given input using the provided extension registry.
   *
   * @param input the input to read from
   * @param extensionRegistry the registry for resolving extensions
   * @return the parsed message
   * @throws com.google.crypto.tink.shaded.protobuf.J_2 if there is an error parsing the data
   */
  public static ProtoMessage parseFrom(
      com.google.crypto.tink.shaded.protobuf.l_2 input,
      com.google.crypto.tink.shaded.protobuf.v_2 extensionRegistry) 
      throws com.google.crypto.tink.shaded.protobuf.J_2 {
      return (ProtoMessage) com.google.crypto.tink.shaded.protobuf.D_2.q(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  @Override
  public final Object g(final int methodToInvoke) {
      // Dispatches on the ordinal of the requested operation.
      final int ordinal = dramerex.v_2.D(methodToInvoke);
      switch (ordinal) {
          case 0:
              return (byte) 1;
          case 2:
              return new com.google.crypto.tink.shaded.protobuf.h0_2(DEFAULT_INSTANCE, "\u0000\u0000", null);
          case 3:
              return new ProtoMessage();
          case 4:
              return new ProtoMessageBuilder(DEFAULT_INSTANCE);
          case 5:
              return DEFAULT_INSTANCE;
          case 6:
              final com.google.crypto.tink.shaded.protobuf.e0_2 parser = PARSER;
              if (parser == null) {
                  com.google.crypto.tink.shaded.protobuf.e0_2 newParser;
                  synchronized (ProtoMessage.class) {
                      newParser = PARSER;
                      if (newParser == null) {
                          newParser = new com.google.crypto.tink.shaded.protobuf.C_2(DEFAULT_INSTANCE);
                          PARSER = newParser;
                      }
                  }
                  return newParser;
              }
              return parser;
          default:
              throw null;
      }
  }
  @Override
  public com.google.crypto.tink.shaded.protobuf.W_2 toBuilder() { 
      return v_5();
  }

}
