package app.network6

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Reads and writes JSON for the app; MoshiJsonConverter is the implementation. */
interface JsonParser {
    fun fromJson(clazz: Class<*>, json: String): Any?

    fun fromJsonType(type: ParameterizedType, json: String): Any?

    fun toJson(type: Type, value: Any?): String

    fun toJsonClass(type: Class<*>, value: Any?): String

    fun toMap(type: Class<*>, json: Any?): Map<String, Any?>?
}
