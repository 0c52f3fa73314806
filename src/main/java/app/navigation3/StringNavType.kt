/*
 * Stores nullable strings in a Bundle and converts them to and from route text. The literal "null"
 * stands for a null value in both directions.
 */
package app.navigation3

import android.os.Bundle
import bundles.BundleErrors
import bundles.BundleReader
import bundles.BundleWriter
import util.LifecycleHelper

internal class StringNavType(isNullableAllowed: Boolean) : NavTypeBase(isNullableAllowed) {
    override val name: String
        get() = "string"

    override fun get(bundle: Bundle, key: String): String? {
        val isKey = LifecycleHelper.hasKey(bundle, "bundle", key, "key", key)
        return when {
            // An absent key or a stored null gives null; a present non-null key whose getString
            // still returns null goes to keyNotFound.
            isKey && !BundleReader.isNull(bundle, key) ->
                bundle.getString(key) ?: BundleErrors.keyNotFound(key)
            else -> null
        }
    }

    override fun parseValue(value: String): String? {
        return if (value == "null") null else value
    }

    /**
     * Null is written with putNull instead of being left out, so get later finds the key and
     * reports it as null.
     */
    override fun put(bundle: Bundle, key: String, value: Any?) {
        val string = value as String?
        if (string != null) {
            BundleWriter.putString(bundle, key, string)
        } else {
            BundleWriter.putNull(bundle, key)
        }
    }

    override fun serializeAsValue(value: Any?): String {
        // Non-null strings are encoded with UriEncoder; null becomes "null", which parseValue
        // turns back into null.
        return (value as String?)?.let(UriEncoder::encode) ?: "null"
    }
}
