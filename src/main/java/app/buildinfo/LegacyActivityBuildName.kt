/*
 * Derives a build name from a package's activities by matching a fixed class-name prefix.
 */
package app.buildinfo

import app.util.getPackageInfoCompat

suspend fun InstalledAppsManager.getBuildNameFromLegacyActivity(packageName: String): String? {
    // Takes the first activity whose name starts with the prefix and strips that prefix; null when
    // activities is null or none match.
    return context.packageManager.getPackageInfoCompat(packageName, 1).activities
        ?.firstOrNull { it.name.startsWith("com.ixtenix.identify.build.") }
        ?.name
        ?.replace("com.ixtenix.identify.build.", "")
}
