package environment

import android.content.Context
import ads.identity.AdvertisingIdInfo
import ads.identity.AdvertisingIdInfoManager
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import app.util5.getPackageInfoCompat
import com.ixtenix.felis.R
import com.ixtenix.felis.core.info.AppBuildType
import startup.FelisCore

/**
 * What the app knows of itself and its device: version, build type and the store it came from.
 */
open class EnvironmentInfo(private val context: Context) {

    class DeviceInfo(private val advertisingIdInfoManager: AdvertisingIdInfoManager? = null, private val context: Context? = null) {
        fun getDeviceModel(): String = Build.MODEL
        fun deviceModel(): String = Build.MODEL

        fun getOsVersion(): String = Build.VERSION.RELEASE

        fun getPrimaryCpuAbi(): String = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()

        /** "tablet" when the screen's shorter side is 600 dp or more, else "phone". */
        fun getDeviceType(): String = if (Resources.getSystem().configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

        /** The mobile network operator's name; null when there is none. */
        fun getOperatorName(): String? =
            context?.getSystemService(TelephonyManager::class.java)?.networkOperatorName?.ifEmpty { null }

        /** Hardware sensors by short name, e.g. "gyroscope". */
        fun hasSensor(name: String): Boolean = context?.packageManager?.hasSystemFeature("android.hardware.sensor.$name") == true

        /** The display's size in pixels, and scaled to density-independent pixels. */
        fun displaySize(): DisplaySize = Resources.getSystem().displayMetrics.let {
            DisplaySize(it.widthPixels, it.heightPixels, (it.widthPixels / it.density).toInt(), (it.heightPixels / it.density).toInt())
        }

        /** Null until the advertising info is loaded. */
        val advertisingIdInfo: AdvertisingIdInfo? get() = advertisingIdInfoManager?.info
    }

    class DisplaySize(val width: Int, val height: Int, val scaledWidth: Int, val scaledHeight: Int)

    open val deviceInfo = DeviceInfo(context = context)

    // A name that is no AppBuildType constant gives UNKNOWN.
    val appBuildType: AppBuildType by lazy {
        val name = context.getString(R.string.ad_app_build_type).uppercase()
        AppBuildType.entries.firstOrNull { it.name == name } ?: AppBuildType.UNKNOWN
    }

    fun getAppVersion(): String =
        runCatching { context.packageManager.getPackageInfoCompat(context.packageName).versionName }.getOrNull() ?: ""

    fun getVersionName(): String = getAppVersion()

    fun versionCode(): Long = runCatching {
        context.packageManager.getPackageInfoCompat(context.packageName).run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode else @Suppress("DEPRECATION") versionCode.toLong()
        }
    }.getOrDefault(1L)

    /** Empty until the advertising info is loaded. */
    fun getAdvertisingId(): String = deviceInfo.advertisingIdInfo?.id.orEmpty()

    // The uid, platform, country and locale are the ones the core's AppInfoProvider holds.
    private val appInfo get() = FelisCore.getAppInfo()

    /** Empty until the uid is known; [awaitUid] waits for it. */
    val uid: String get() = appInfo.getUid().orEmpty()

    suspend fun awaitUid(): String = appInfo.awaitUid()

    fun getAppId(): String = appInfo.appId

    fun getPlatform(): String = appInfo.getPlatform()

    fun getCountryCode(): String = appInfo.getCountryCode()

    /** The locale, e.g. "en_US". */
    fun getLocaleCode(): String = appInfo.appLocale

    /** True when Amazon's store installed the app. */
    fun resolveFlag(): Boolean = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull() == "com.amazon.venezia"

    /** True on the SDK's emulators, whose hardware is "goldfish" or "ranchu". */
    fun isEmulator(): Boolean = Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}
