package app.build

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Compatibility version of `Build`.
 *
 * This class provides constants from the Build class that are not available on older platform
 * versions.
 */
object BuildCompat {
    /** Set to 0 during initialization. */
    @JvmField
    val isAtLeastB: Int

    /**
     * Checks if the code running on the device is equal to or later than the release. Release
     * builds ("REL") always return `false`. Known codenames are compared by ordinal; others use
     * alphabetical ordering, which is not suitable for future codenames (e.g. S vs
     * T, Tiramisu vs Tomato.)
     *
     * @param codename The codename to compare.
     * @return `true` if the code running on the device is equal to or later than the
     * reference codename, or `false` otherwise.
     */
    fun isCodenameAtLeast(codename: String): Boolean {
        val buildCode = Build.VERSION.CODENAME
        // A release build has no prerelease codename, so it never counts as at least any codename.
        if ("REL" == buildCode) {
            return false
        }

        val buildCodenameOrdinal = getCodenameOrdinal(buildCode)
        val referenceCodenameOrdinal = getCodenameOrdinal(codename)
        return if (buildCodenameOrdinal != null && referenceCodenameOrdinal != null) {
            buildCodenameOrdinal >= referenceCodenameOrdinal
        } else if (buildCodenameOrdinal == null && referenceCodenameOrdinal == null) {
            // Locale.ROOT keeps case mapping independent of the device locale, such as the Turkish
            // dotted I.
            buildCode.uppercase(Locale.ROOT).compareTo(codename.uppercase(Locale.ROOT)) >= 0
        } else {
            // Exactly one codename is known: a known build codename counts as later than an
            // unknown reference, and an unknown build codename as earlier than a known one.
            buildCodenameOrdinal != null
        }
    }

    private fun getCodenameOrdinal(codename: String): Int? {
        // BAKLAVA is the only known codename, at ordinal 0, so two known codenames always compare
        // equal.
        return if (codename.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
    }

    init {
        isAtLeastB = 0
        val baseSdkVersion = Build.VERSION.SDK_INT

        // Every lookup is guarded by R, so none runs below R.
        if (baseSdkVersion >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
        }

        if (baseSdkVersion >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
        }

        if (baseSdkVersion >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }

        if (baseSdkVersion >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }
}
