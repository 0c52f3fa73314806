/*
 * Adapts a dagger-provided Moshi instance to the `JsonParser` interface. The parsing methods wrap
 * Moshi data, encoding and I/O failures in `WrapperException`. The writing and map methods let
 * exceptions pass through unwrapped.
 */
package app.network6

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import dagger.Lazy
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Moshi is fetched from the provider on every call instead of being held. The core's parser,
 * json.JsonParserImpl, is one too.
 */
open class MoshiJsonConverter(moshi: Lazy<Moshi>) : JsonParser {
    val moshiProvider: Lazy<Moshi> = moshi

    override fun fromJson(clazz: Class<*>, json: String): Any? {
        return try {
            val adapter = moshiProvider.get().adapter(clazz)
            adapter.fromJson(json)
        } catch (e: JsonDataException) {
            throw WrapperException(e)
        } catch (e: JsonEncodingException) {
            throw WrapperException(e)
        } catch (e: IOException) {
            throw WrapperException(e)
        }
    }

    /** [fromJson] of a [clazz] that the caller names as [T]. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("fromJsonTyped")
    fun <T> fromJson(clazz: Class<T>, json: String): T? = fromJson(clazz as Class<*>, json) as T?

    override fun fromJsonType(type: ParameterizedType, json: String): Any? {
        return try {
            val adapter = moshiProvider.get().adapter<Any?>(type)
            adapter.fromJson(json)
        } catch (e: JsonDataException) {
            throw WrapperException(e)
        } catch (e: JsonEncodingException) {
            throw WrapperException(e)
        } catch (e: IOException) {
            throw WrapperException(e)
        }
    }

    override fun toJson(type: Type, value: Any?): String {
        return moshiProvider.get().adapter<Any?>(type).toJson(value)
    }

    override fun toJsonClass(type: Class<*>, value: Any?): String {
        return moshiProvider.get().adapter<Any?>(type).toJson(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun toMap(type: Class<*>, json: Any?): kotlin.collections.Map<String, Any?>? {
        // `toJsonValue` turns the object into maps, lists and primitives. A value that does not
        // become a JSON object, such as a list, yields null.
        val jsonValue = moshiProvider.get().adapter<Any?>(type).toJsonValue(json)
        return if (jsonValue is kotlin.collections.Map<*, *>) jsonValue as kotlin.collections.Map<String, Any?> else null
    }
}
