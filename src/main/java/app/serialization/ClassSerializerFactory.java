/*
 * Creates an object for a given Kotlin class and list of arguments.
 */
package app.serialization;

import java.util.List;

import kotlin.reflect.KClass;

public interface ClassSerializerFactory {
   Object create(KClass type, List arguments);
}
