package app.json

import com.squareup.moshi.Moshi

/** The shared Moshi instance, for payloads that travel as JSON text. */
class JsonSerializer private constructor(val moshi: Moshi) {

    fun <T> serialize(type: Class<T>, value: T): String = moshi.adapter(type).toJson(value)

    companion object {
        private val instance by lazy { JsonSerializer(Moshi.Builder().build()) }

        @JvmStatic
        fun get(): JsonSerializer = instance
    }
}
