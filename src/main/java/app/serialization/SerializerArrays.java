package app.serialization;

import kotlinx.serialization.KSerializer;

/**
 * Arrays that the serializers share: the empty child-serializer array.
 */
public final class SerializerArrays {
    public static final KSerializer[] EMPTY_SERIALIZERS = new KSerializer[0];

    private SerializerArrays() {
    }
}
