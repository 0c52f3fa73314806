/*
 * Contract for querying installed applications: info and version lookups keyed by app id and
 * InstalledAppsType, plus a suspending ApplicationInfo listing that includes disabled apps by
 * default; the version lookup declares NameNotFoundException.
 */
package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import appinfo.InstalledAppsType

interface InstalledAppsProvider {
    fun getAppInfo(appId: String, installedAppsType: InstalledAppsType): Any?

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersionInfo(appId: String, installedAppsType: InstalledAppsType): Any?

    suspend fun getInstalledApps(
        isPreSdk30UseQueryIntentActivityOnly: Boolean = false,
        includeDisabled: Boolean = true
    ): List<ApplicationInfo>
}
