package util

import android.util.Base64

/** The bytes in Base64 on one line, or null when encoding fails. */
fun ByteArray.encodeToStringBase64(): String? = runCatching { Base64.encodeToString(this, Base64.NO_WRAP) }.getOrNull()
