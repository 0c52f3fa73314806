package environment

import android.content.Context
import ads.identity.AdvertisingIdInfo
import ads.identity.AdvertisingIdInfoManager
import android.os.Build
import app.util5.getPackageInfoCompat
import com.ixtenix.felis.R
import com.ixtenix.felis.core.info.AppBuildType

/**
 * What the app knows of itself and its device: version, build type and the store it came from.
 */
open class EnvironmentInfo(private val context: Context) {

    class DeviceInfo(private val advertisingIdInfoManager: AdvertisingIdInfoManager? = null) {
        fun getDeviceModel(): String = Build.MODEL
        fun deviceModel(): String = Build.MODEL

        /** Null until the advertising info is loaded. */
        val advertisingIdInfo: AdvertisingIdInfo? get() = advertisingIdInfoManager?.info
    }

    open val deviceInfo = DeviceInfo()

    // A name that is no AppBuildType constant gives UNKNOWN.
    val appBuildType: AppBuildType by lazy {
        val name = context.getString(R.string.ad_app_build_type).uppercase()
        AppBuildType.entries.firstOrNull { it.name == name } ?: AppBuildType.UNKNOWN
    }

    fun getAppVersion(): String =
        runCatching { context.packageManager.getPackageInfoCompat(context.packageName).versionName }.getOrNull() ?: ""

    /** True when Amazon's store installed the app. */
    fun resolveFlag(): Boolean = runCatching {
        if (Build.VERSION.SDK_INT >= 30) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull() == "com.amazon.venezia"
}
