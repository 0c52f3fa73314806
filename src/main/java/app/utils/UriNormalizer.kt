/*
 * Converts between org.json values and Kotlin lists and maps, cleans up URL strings, and copies
 * streams. It also wraps Base64 coding and typed value conversion so that failures yield null or a
 * fallback. fromJson and toJson recurse into nested arrays and lists, hand objects and maps to the
 * map helpers, and drop null entries on the way. parseUri relies on normalizeUrl, which uses
 * isValidUrl to decide whether to percent-decode.
 */
package app.utils

import android.net.Uri
import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

private val HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray()

private val HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray()

public fun Any?.fromJson(): Any? {
    // JSONObject.NULL becomes a Kotlin null.
    if (this == null || this == JSONObject.NULL) {
        return null
    }
    return when (this) {
        is JSONObject -> jsonObjectToMap(this)
        is JSONArray -> {
            val list = ArrayList<Any>()
            for (index in 0 until length()) {
                val value = opt(index).fromJson()
                // Null results are dropped, so indices shift: [1, null, 2] becomes the two-item
                // list [1, 2].
                if (value != null) {
                    list.add(value)
                }
            }
            list
        }
        else -> this
    }
}

public fun Any?.toJson(): Any? {
    return when (this) {
        is List<*> -> JSONArray().also { array ->
            forEach { el ->
                val value = el?.toJson()
                // As with fromJson, null elements are skipped rather than stored as
                // JSONObject.NULL.
                if (value != null) {
                    array.put(value)
                }
            }
        }
        is Map<*, *> -> mapToJSONObject(this)
        else -> this
    }
}

public fun parseUri(url: String?): Uri? =
    try {
        // Any throwable from normalizing or parsing is turned into a null result.
        Uri.parse(normalizeUrl(url))
    } catch (e: Throwable) {
        null
    }

/**
 * Returns null for null or empty input; URL-decodes the value when it is not a valid URL yet.
 */
public fun normalizeUrl(url: String?): String? {
    if (url.isNullOrEmpty()) {
        return null
    }
    var result: String = url
    // Decoding happens only once and only for strings the URL constructor rejects. For example,
    // "a%20b" has no protocol, so it becomes "a b", while an already valid URL keeps its escapes.
    // A malformed escape such as "%zz" throws, and the input is returned unchanged.
    if (!isValidUrl(result)) {
        try {
            result = URLDecoder.decode(result, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // keep the original value
        } catch (e: IllegalArgumentException) {
            // keep the original value
        }
    }
    return result
}

public fun decodeBase64(base64: String, flags: Int = Base64.NO_WRAP): ByteArray? =
    base64ToBytes(flags, base64)

public fun decodeBase64(bytes: ByteArray, flags: Int = Base64.NO_WRAP): ByteArray? =
    base64BytesToBytes(flags, bytes)

public fun decodeBase64ToString(data: String, flags: Int = Base64.NO_WRAP): String? =
    base64BytesToString(flags, data.toByteArray(Charsets.UTF_8))

public fun decodeBase64ToString(bytes: ByteArray, flags: Int = Base64.NO_WRAP): String? =
    base64BytesToString(flags, bytes)

public fun encodeToStringBase64(bytes: ByteArray, flags: Int = Base64.NO_WRAP): String? =
    try {
        Base64.encodeToString(bytes, flags)
    } catch (e: Throwable) {
        null
    }

public fun executeIfNotNull(value: Any?, action: ValueAction) {
    if (value != null) {
        action.execute(value)
    }
}

public fun isValidUrl(url: String?): Boolean {
    if (url.isNullOrEmpty()) {
        return false
    }
    // Validity means java.net.URL accepts the string, that is, it has a known protocol; no
    // connection is made.
    val isValid: Boolean? = try {
        URL(url)
        true
    } catch (e: Throwable) {
        null
    }
    return isValid == true
}

public inline fun <reified T> sort(list: CopyOnWriteArrayList<T>, comparator: Comparator<T>) {
    // reified T lets toTypedArray build a typed array, and the sorted snapshot then replaces the
    // list contents.
    val sorted = list.toTypedArray()
    sorted.sortWith(comparator)
    list.clear()
    list.addAll(sorted)
}

public fun Any?.toStringOrDefault(default: String? = null): String? =
    stringConverter.convert(this, default)

public fun Any?.toIntOrDefault(default: Int? = null): Int? =
    intConverter.convert(this, default)

public fun Any?.toLongOrDefault(default: Long? = null): Long? =
    longConverter.convert(this, default)

public fun Any?.toBooleanOrDefault(default: Boolean? = null): Boolean? =
    booleanConverter.convert(this, default)

public fun Any?.toFloatOrDefault(default: Float? = null): Float? =
    floatConverter.convert(this, default)

public fun Any?.toDoubleOrDefault(default: Double? = null): Double? =
    doubleConverter.convert(this, default)

/**
 * Copies [inputStream] into [outputStream] and returns the number of bytes copied.
 */
@Throws(IOException::class)
public fun write(inputStream: InputStream, outputStream: OutputStream, bufferSize: Int = 1024): Long {
    val buffer = ByteArray(bufferSize)
    var bytesCopied: Long = 0
    while (true) {
        // read returns -1 at end of stream. With 2500 bytes and the default buffer, the loop
        // copies 1024, 1024 and 452 bytes and returns 2500. Neither stream is flushed or closed
        // here.
        val bytes = inputStream.read(buffer)
        if (bytes <= 0) {
            return bytesCopied
        }
        outputStream.write(buffer, 0, bytes)
        bytesCopied += bytes
    }
}
