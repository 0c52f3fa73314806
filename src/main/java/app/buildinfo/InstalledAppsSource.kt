/*
 * Contract for listing installed apps, checking whether a package is installed, and reading an
 * app's name.
 */
package app.buildinfo

import android.content.pm.ApplicationInfo

interface InstalledAppsSource {
    /**
     * By default system apps are left out and disabled apps are kept.
     */
    suspend fun getInstalledApps(includeSystem: Boolean = false, includeDisabled: Boolean = true): List<ApplicationInfo>
    fun isAppInstalled(packageName: String, includeSystem: Boolean = false): Boolean
    fun getAppName(packageName: String): String
}
