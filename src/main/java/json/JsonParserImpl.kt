package json

import app.network6.JsonParser
import app.network6.MoshiJsonConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Lazy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Moshi-backed parser: generated adapters are used where a class has one, reflection otherwise.
 */
class JsonParserImpl(private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()) : MoshiJsonConverter(Lazy { moshi }), JsonParser {

    override fun fromJson(clazz: Class<*>, json: String): Any? = moshi.adapter<Any>(clazz).fromJson(json)

    override fun fromJsonType(type: ParameterizedType, json: String): Any? = moshi.adapter<Any>(type).fromJson(json)

    override fun toJson(type: Type, value: Any?): String = moshi.adapter<Any>(type).toJson(value)

    override fun toJsonClass(type: Class<*>, value: Any?): String = toJson(type, value)

    @Suppress("UNCHECKED_CAST")
    override fun toMap(type: Class<*>, json: Any?): Map<String, Any?>? = moshi.adapter<Any>(type).toJsonValue(json) as? Map<String, Any?>

    fun parse(clazz: Class<*>, json: String): Any? = fromJson(clazz, json)
}
