/*
 * Builds a list of InstalledAppData from the installed apps source. First it adds each installed
 * package with its app name. Then it adds, with a null name, each excludedApps rule whose package
 * the source reports as installed.
 */
package app.remoteconfig

import android.content.pm.PackageManager
import app.remoteconfig.model.AppFilterRule
import com.ixtenix.felis.core.config.dto.InstalledAppData

class InstalledAppsCollector(
    private val appsScope: InstalledAppsScope,
    private val excludedApps: List<AppFilterRule>,
) {
    /**
     * Collects the installed packages together with their app names and adds every listed app
     * that the provider reports as present
     *
     * @return List of InstalledAppData
     */
    suspend fun collect(): List<InstalledAppData> {
        val appList = ArrayList<InstalledAppData>()

        // Packages whose name lookup throws NameNotFoundException are dropped, so the list can be
        // shorter than the installed set.
        appsScope.installedAppsProvider.getInstalledApps(
            true
        ).map { it.packageName }
            .forEach { packageName ->
                try {
                    val appName =
                        appsScope.installedAppsProvider.getAppName(
                            packageName = packageName
                        )
                    appList.add(InstalledAppData(packageName, appName))
                } catch (e: PackageManager.NameNotFoundException) {
                    //ignore
                }
            }

        // There is no deduplication, so a package found by both passes appears twice.
        excludedApps.forEach { appToExclude ->
            if (appsScope.installedAppsProvider.isAppInstalled(
                    appToExclude.packageName,
                    true
                )
            ) {
                appList.add(InstalledAppData(appToExclude.packageName, null))
            }
        }

        appList.toString()
        return appList
    }
}
