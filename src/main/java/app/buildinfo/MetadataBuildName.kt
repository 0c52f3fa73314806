/*
 * Reads a build name from a package's manifest metadata.
 */
package app.buildinfo

import android.content.pm.PackageManager
import app.util.getApplicationInfoCompat

suspend fun InstalledAppsManager.getBuildNameFromMetadata(packageName: String): String? {
    // An absent or empty metadata value yields null, so resolveBuildName falls back to the legacy
    // activity lookup.
    return context.packageManager.getApplicationInfoCompat(packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("com.ixtenix.felis.core.STORE_BUILD", null)
        ?.takeUnless { it.isEmpty() }
}
