/*
 * Picks a package's build name from manifest metadata, then its legacy activity, else "gplay".
 */
package app.buildinfo

suspend fun InstalledAppsManager.resolveBuildName(packageName: String): String {
    return getBuildNameFromMetadata(packageName)
        ?: getBuildNameFromLegacyActivity(packageName)
        ?: "gplay"
}
