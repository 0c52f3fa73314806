/*
 * Identifies an attribute by a non-blank name plus a TypeInfo that defaults to Any.
 */
package app.attributes

import app.types.TypeInfo
import kotlin.reflect.typeOf

data class AttributeKey(
    val name: String,
    val type: TypeInfo = TypeInfo(
        Any::class,
        try {
            /**
             * If typeOf throws, the TypeInfo gets null instead of failing construction.
             */
            typeOf<Any>()
        } catch (e: Throwable) {
            null
        }
    )
) {

    init {
        if (name.isBlank()) {
            throw IllegalArgumentException("Name can't be blank")
        }
    }

    override fun toString(): String {
        return "AttributeKey: " + name
    }
}
