/*
 * XORs bytes with a repeating UTF-8 key and Base64-encodes the result, returning an empty string
 * for an empty key or empty input.
 */
package app.privacy

import util.encodeToStringBase64
import kotlin.experimental.xor

class ByteXorEncoder(
    key: String,
) {
    private val keyLazy = lazy {
        key.toByteArray(Charsets.UTF_8)
    }

    fun encode(bytes: ByteArray): String {
        val key = keyLazy.value
        if (key.isEmpty() || bytes.isEmpty()) return ""
        // The key repeats by index modulo its length: with a 2-byte key, input byte 2 uses key
        // byte 0.
        val xorBytes = ByteArray(bytes.size) { index ->
            bytes[index].xor(key[index % key.size])
        }
        return xorBytes.encodeToStringBase64() ?: ""
    }
}
