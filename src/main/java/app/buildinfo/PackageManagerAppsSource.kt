package app.buildinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Reads the installed apps from the package manager; the list is read on the given dispatcher.
 */
class PackageManagerAppsSource(val context: Context, private val dispatcher: CoroutineDispatcher) : InstalledAppsSource {

    private fun keep(app: ApplicationInfo, includeSystem: Boolean, includeDisabled: Boolean) =
        (includeSystem || app.flags and ApplicationInfo.FLAG_SYSTEM == 0) && (includeDisabled || app.enabled)

    override suspend fun getInstalledApps(includeSystem: Boolean, includeDisabled: Boolean) = withContext(dispatcher) {
        context.packageManager.getInstalledApplications(0).filter { keep(it, includeSystem, includeDisabled) }
    }

    override fun isAppInstalled(packageName: String, includeSystem: Boolean) = try {
        keep(context.packageManager.getApplicationInfo(packageName, 0), includeSystem, true)
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    // Throws NameNotFoundException for a package that is not installed.
    override fun getAppName(packageName: String) =
        context.packageManager.run { getApplicationLabel(getApplicationInfo(packageName, 0)).toString() }
}
