/*
 * childSerializersOf ignores its argument and always returns the shared empty serializer array.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public abstract class SerializerUtils {
   public static KSerializer[] childSerializersOf(GenericSerializer serializer) {
      return SerializerArrays.EMPTY_SERIALIZERS;
   }
}
