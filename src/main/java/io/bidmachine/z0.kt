package io.bidmachine

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import android.util.Log
import com.google.android.gms.ads.VersionInfo
import org.json.JSONException
import org.json.JSONObject
import reporting.LoadFailureReason

/**
 * Small shared helpers: argument checks, step logging and ad-network parameter parsing.
 */
object z0 {
    /** Logs one step of the sign-in and startup flow. */
    @JvmStatic
    fun E(message: String) {
        Log.i("Startup", message)
    }

    /**
     * Reads the "parameter" string of a mediation ad configuration, a JSON object, into a map of
     * its string values. A missing, blank or malformed string gives an empty map.
     */
    @JvmStatic
    fun H(parameter: String?): Map<String, String> {
        if (parameter.isNullOrBlank()) return emptyMap()
        val json = try {
            JSONObject(parameter)
        } catch (e: JSONException) {
            return emptyMap()
        }
        val values = LinkedHashMap<String, String>()
        for (key in json.keys()) {
            if (!json.isNull(key)) values[key] = json.optString(key)
        }
        return values
    }

    /**
     * A version name such as "10.1.8" as a VersionInfo; a missing or non-numeric part counts as 0.
     */
    @JvmStatic
    fun J(version: String): VersionInfo {
        val parts = version.split('.').map { it.toIntOrNull() ?: 0 }
        return VersionInfo(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
    }

    /** Throws when value is negative; name tells which argument it was. */
    @JvmStatic
    fun l(value: Long, name: String): Long {
        require(value >= 0) { "$name ($value) must be >= 0" }
        return value
    }

    /** Throws when a radix is outside 2..36. */
    @JvmStatic
    fun m(radix: Int): Int {
        require(radix in Character.MIN_RADIX..Character.MAX_RADIX) {
            "radix $radix was not in valid range ${Character.MIN_RADIX}..${Character.MAX_RADIX}"
        }
        return radix
    }

    /** Throws when RoundingMode.UNNECESSARY meets a division that needs rounding. */
    @JvmStatic
    fun n(exact: Boolean) {
        if (!exact) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }

    /** Throws when a task to post to, or remove from, a handler is null. */
    @JvmStatic
    fun g(task: Runnable?, removing: Boolean) {
        requireNotNull(task) { if (removing) "task to remove is null" else "task to post is null" }
    }

    /** A load failure of the ads SDK as the error that the network adapters' callbacks take. */
    @JvmStatic
    fun S(reason: LoadFailureReason?): AdError2 = AdError2(
        when (reason) {
            LoadFailureReason.NO_FILL -> AdErrorCode.NO_FILL
            LoadFailureReason.TIMEOUT -> AdErrorCode.SDK_TIMEOUT
            LoadFailureReason.NO_NETWORK, LoadFailureReason.NETWORK -> AdErrorCode.NETWORK_NOT_AVAILABLE
            null, LoadFailureReason.OTHER -> AdErrorCode.OTHER
            else -> AdErrorCode.SDK_INTERNAL_ERROR
        },
        reason?.name ?: ""
    )

    /** A show failure of the ads SDK as the callbacks take it; with none given, any other failure (4). */
    @JvmStatic
    fun T(error: AdShowError?): AdShowError = error ?: AdShowError(4, null)
}
