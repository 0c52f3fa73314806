package io.bidmachine.analytics.internal.prefs

import android.content.Context
import android.content.SharedPreferences
import io.bidmachine.analytics.internal.dispatch.ValueCodec
import nq.c
import nq.h

/**
 * Key-value facade on top of platform [SharedPreferences].
 *
 * Keys and values are stored encoded through [ValueCodec].
 */
internal class SharedPrefsStore private constructor(private val preferences: SharedPreferences)
    : KeyValueStore {

    constructor(context: Context, name: String = "BidMachinePrefExt", mode: Int = Context.MODE_PRIVATE)
            : this(context.getSharedPreferences(name, mode))

    override fun put(key: String, value: String?) {
        // Keys and values both pass through ValueCodec.encode. A null value is handed on as null,
        // not encoded.
        preferences.h(encodeKey(key), value?.let { encodeKey(it) })
    }

    override fun get(key: String, defaultValue: String?): String? {
        // Reads with a null default so a missing entry is told apart from a stored one, letting
        // the caller's default apply.
        val value = preferences.c(encodeKey(key), null)
        if (value != null) {
            // A value that cannot be decoded falls back to the default.
            runCatching { decodeValue(value) }.getOrNull()
                ?.let { return it }
        }
        return defaultValue
    }

    private fun decodeValue(encoded: String): String {
        return ValueCodec.decode(encoded)
    }

    private fun encodeKey(text: String): String {
        return ValueCodec.encode(text)
    }
}
