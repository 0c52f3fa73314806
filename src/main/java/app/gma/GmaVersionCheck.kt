/*
 * Compares the given version, MobileAds' by default, with a fixed minimum: a differing major
 * decides, then a differing minor, and otherwise micro must be at least as high.
 */
package app.gma

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VersionInfo

// True when the running GMA SDK is at least version 1.2.0.
internal fun runtimeGmaSdkSupportsChildAgeRestrictedTreatment(
    gmaVersion: VersionInfo = MobileAds.getVersion(),
): Boolean {
    val requiredMinimumVersionInfo = VersionInfo(1, 2, 0)
    return when {
        gmaVersion.majorVersion != requiredMinimumVersionInfo.majorVersion ->
            gmaVersion.majorVersion > requiredMinimumVersionInfo.majorVersion
        // So 1.1.9 fails here on minor, while 2.0.0 already passed on major.
        gmaVersion.minorVersion != requiredMinimumVersionInfo.minorVersion ->
            gmaVersion.minorVersion > requiredMinimumVersionInfo.minorVersion
        else -> gmaVersion.microVersion >= requiredMinimumVersionInfo.microVersion
    }
}
