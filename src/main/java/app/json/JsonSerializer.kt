package app.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The shared Moshi instance (generated adapters, else Kotlin reflection), for payloads that travel as JSON text. */
class JsonSerializer private constructor(val moshi: Moshi) {

    fun <T> serialize(type: Class<T>, value: T): String = moshi.adapter(type).toJson(value)

    companion object {
        private val instance by lazy { JsonSerializer(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()) }

        @JvmStatic
        fun get(): JsonSerializer = instance
    }
}
