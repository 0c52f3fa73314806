/*
 * Reports whether a Mobile Ads SDK version, by default the one running, is at or above a fixed
 * minimum version.
 */
package valsafen

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VersionInfo

fun runtimeGmaSdkSupportsChildAgeRestrictedTreatment(
    gmaVersion: VersionInfo = MobileAds.getVersion(),
): Boolean {
    val minimum = VersionInfo(1, 2, 0)
    // Compares major, then minor, then micro, so 1.1.9 fails on minor while 1.2.0 passes because
    // the micro values are equal.
    return gmaVersion.majorVersion > minimum.majorVersion ||
        gmaVersion.majorVersion == minimum.majorVersion &&
        (gmaVersion.minorVersion > minimum.minorVersion ||
            gmaVersion.minorVersion == minimum.minorVersion && gmaVersion.microVersion >= minimum.microVersion)
}
