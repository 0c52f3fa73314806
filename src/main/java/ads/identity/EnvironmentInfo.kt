/*
 * Collects app and device environment values, each computed lazily on first read from resources,
 * the package manager, the locale or preferences. These include the platform, package and
 * installer names, version, user agent, language, country, data directory and a stored app token.
 * Construction starts an advertising ID refresh and registers the object with the process
 * lifecycle. After the process pauses and then resumes, it refreshes the advertising ID again and
 * resets the holders behind the locale, language and country values.
 */
package ads.identity

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.logging2.LogMarkers
import app.logging2.Logger2
import app.util.LazyHolder
import app.util5.getPackageInfoCompat
import app.cache.ApplicationState
import com.ixtenix.felis.core.info.AppBuildType
import inject.LazyProvider
import kotlinx.coroutines.CoroutineDispatcher
import app.preferences.getStringSafe
import java.io.File
import java.util.Locale
import java.util.UUID

class EnvironmentInfo(
    applicationState: ApplicationState,
    private val context: Context,
    internal val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val prefs: LazyProvider<SharedPreferences>,
    internal val deviceInfo: DeviceInfo2,
    storageDispatcher: CoroutineDispatcher
) : AppContext, DefaultLifecycleObserver {

    private val creationTime = System.currentTimeMillis()

    private val platform by LazyHolder({
        context.getString(R.string.ad_platform).let {
            // For example, an empty resource gives "android", and "tv" gives "android-tv".
            if (it.isEmpty()) "android" else "android-$it"
        }
    })

    val packageName: String by lazy {
        context.packageName
    }

    val appIdentifier by lazy {
        context.getString(R.string.ad_app_identifier)
            .takeUnless { it.isEmpty() }
            ?: packageName
    }

    val installerPackageName by lazy {
        // A failed lookup, a null name or an empty name all yield "unknown".
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(packageName)
            }
        }.getOrNull()?.takeIf { it.isNotEmpty() } ?: "unknown"
    }

    private val userAgent by lazy {
        // For example, platform "android", signature "X", version "1.2" and identifier "com.a"
        // give "android; X/1.2 (com.a; 3.3.0) (gzip)".
        val appInfo = "${context.getString(R.string.ad_user_agent_signature)}/$appVersion ($appIdentifier"
        "$platform; $appInfo; 3.3.0) (gzip)"
    }

    val versionCode by lazy {
        try {
            context.packageManager.getPackageInfoCompat(context.packageName).run {
                // API 28 and later use the long version code, and older versions widen the int.
                // Any failure yields 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    versionCode.toLong()
                }
            }
        } catch (e: Exception) {
            Logger2.get().error(LogMarkers.create("EnvironmentInfo"), "Error while retrieving version code", e)
            1L
        }
    }

    /**
     * Under PUBLICATION, concurrent first reads may each compute the value, and the first one
     * stored wins. A failure or a null versionName gives "".
     */
    override val appVersion: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
        runCatching {
            context.packageManager.getPackageInfoCompat(context.packageName).versionName ?: ""
        }.onFailure {
            Logger2.get().error(LogMarkers.create("EnvironmentInfo"), "Couldn't retrieve app version", it)
        }
            .getOrNull() ?: ""
    }

    private val appBuildType by lazy {
        // valueOf throws on first read if the uppercased resource matches no AppBuildType
        // constant.
        AppBuildType.valueOf(
            context.getString(R.string.ad_app_build_type)
                .uppercase()
        )
    }

    private val appLanguageHolder = LazyHolder({
        context.getString(R.string.ad_app_language)
    })
    internal val appLanguage by appLanguageHolder

    private val countryCodeHolder = LazyHolder({
        // When the locale has no country, "ZZ" is used. The lambda touches `locale` only when it
        // runs, so it is safe to refer to it before its declaration.
        locale.get().country.takeIf { it.isNotEmpty() } ?: "ZZ"
    })
    val countryCode: String by countryCodeHolder

    private val locale = LazyHolder({
        Locale.getDefault()
    })

    private val dataRootDir by lazy {
        File(context.filesDir, ".northwind").apply {
            mkdirs()
        }.absolutePath
    }

    val compatibilityMode by lazy {
        context.getString(R.string.ad_compatibilityMode).takeIf { it.isNotEmpty() }
    }

    private val appToken by lazy {
        // The token is generated once and persisted, so later reads reuse it for as long as the
        // preference keeps it.
        prefs.get().getStringSafe("EnvironmentInfo.appToken") ?: UUID.randomUUID().toString().also {
            prefs.get().edit { putString("EnvironmentInfo.appToken", it) }
        }
    }

    init {
        advertisingIdInfoManager.refresh()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private var isFirstLaunch: Boolean? = null

    private var paused = false

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // The first resume after start arrives without a preceding pause, so it is skipped,
        // because init has already refreshed.
        if (!paused) {
            return
        }
        paused = false
        advertisingIdInfoManager.refresh()
        locale.reset()
        appLanguageHolder.reset()
        countryCodeHolder.reset()
    }

}
