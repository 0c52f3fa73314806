/*
 * Immutable wrapper that holds a single KSerializer of any type.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
   public final KSerializer<?> serializer;

   public SerializerHolder(KSerializer<?> serializer) {
      this.serializer = serializer;
   }
}
