/*
 * Reads the installed apps from InstalledAppsSource and returns only their package names, in the
 * order the source gives.
 */
package app.async

import app.buildinfo.InstalledAppsSource

class InstalledPackagesLoader(
    private val packageSource: InstalledAppsSource,
) {

    suspend fun load(): List<String> {
        val apps = packageSource.getInstalledApps()
        
        return apps.map { it.packageName }
    }
}
