/*
 * Returns a KSerializer for a given Kotlin class.
 */
package app.serialization;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerProvider {
   KSerializer serializerFor(KClass<?> type);
}
