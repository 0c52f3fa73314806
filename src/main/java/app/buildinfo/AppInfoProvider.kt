package app.buildinfo

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.uid.UidRepository
import app.util.LazyHolder
import app.util5.getPackageInfoCompat
import com.ixtenix.felis.R
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.info.AppGameEngine
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import environment.EnvironmentProviderImpl
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile
import javax.inject.Provider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Lifecycle observer whose values stay cached once read. The LazyHolder-backed ones are reset when
 * the app resumes after a pause.
 */
class AppInfoProvider(
    val context: Context,
    private val environment: EnvironmentProviderImpl,
    private val uidRetriever: UidRepository,
    private val prefs: SharedPreferences,
    features: Map<String, SystemFeature> = emptyMap()
) : DefaultLifecycleObserver {
    /**
     * Wall-clock time at construction. sessionStart reports this time, so a resume never starts a
     * new session.
     */
    private val creationTime = System.currentTimeMillis()
    private var paused: Boolean = false

    // An empty resource gives "android"; "x" gives "android-x".
    @get:JvmName("platformValue")
    private val platform by lazy { context.getString(R.string.ad_platform).let { if (it.isEmpty()) "android" else "android-$it" } }
    @get:JvmName("versionNameValue")
    private val versionName by lazy { environment.getAppVersion() }
    private val appLanguageHolder = LazyHolder({ context.getString(R.string.ad_app_language).ifEmpty { Locale.getDefault().language } })
    @get:JvmName("appLanguageValue")
    private val appLanguage: String by appLanguageHolder
    private val localeHolder = LazyHolder({ Locale.getDefault() })

    /**
     * The SIM's country, else the network's, else the locale's; "ZZ" when none is known.
     */
    private val countryCodeHolder = LazyHolder({
        val telephony = context.getSystemService(TelephonyManager::class.java)
        listOfNotNull(telephony?.simCountryIso, telephony?.networkCountryIso, localeHolder.get().country)
            .firstOrNull { it.isNotEmpty() }?.uppercase(Locale.ROOT) ?: "ZZ"
    })
    @get:JvmName("countryCodeValue")
    private val countryCode: String by countryCodeHolder
    @get:JvmName("sessionStartValue")
    private val sessionStart by lazy { creationTime }

    val systemFeatures = SystemFeatures({ context }, features)

    val appId: String by lazy { context.getString(R.string.ad_app_identifier).ifEmpty { context.packageName } }

    val appLocale: String get() = localeHolder.get().toString()

    /** Generated once and stored, so the token stays the same across launches. */
    val appToken: String by lazy {
        prefs.getString("AppInfo.appToken", null) ?: UUID.randomUUID().toString().also {
            prefs.edit { putString("AppInfo.appToken", it) }
        }
    }

    /** Time of the APK's classes.dex entry, which the build writes; the update time when unreadable. */
    val buildTimestamp: Long by lazy {
        runCatching { ZipFile(context.applicationInfo.sourceDir).use { it.getEntry("classes.dex").time } }
            .getOrElse { context.packageManager.getPackageInfoCompat(context.packageName).lastUpdateTime }
    }

    val internalStoragePath: String get() = context.filesDir.absolutePath

    val userAgent by lazy { ("Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Build.DISPLAY).filter { it.code in 32..126 } }

    val gameEngine: AppGameEngine get() = environment.appGameEngine.value

    init {
        // Lifecycle observers must be added on the main thread.
        ContextCompat.getMainExecutor(context).execute { environment.lifecycleProvider.getLifecycle().addObserver(this) }
    }

    fun getBuildType(): AppBuildType {
        return environment.appBuildType
    }

    fun getVersionName(): String {
        return versionName
    }

    fun getAppVersion(): String = versionName

    fun getAppLanguage(): String {
        return appLanguage
    }

    fun getSessionStart(): Long {
        return sessionStart
    }

    fun getUid(): String? = uidRetriever.getCachedUid()

    /** Null until read: whether this process runs the installed app's first launch. */
    @Volatile
    var firstLaunch: Boolean? = null
        private set

    /** Where the stored flag is read. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    // The first read marks the launch in the app's storage, so later processes read false.
    fun readFirstLaunch(): Boolean = firstLaunch ?: (!prefs.contains("AppInfo.launched")).also {
        prefs.edit { putBoolean("AppInfo.launched", true) }
        firstLaunch = it
    }

    override fun onPause(owner: LifecycleOwner) {
        this.paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // A resume with no pause before it, such as the first one, leaves the cached values
        // untouched.
        if (!this.paused) return

        // Values that may have changed while the app was in the background are recomputed.
        this.paused = false
        localeHolder.reset()
        appLanguageHolder.reset()
        countryCodeHolder.reset()
    }

    fun getCountryCode(): String {
        return countryCode
    }

    fun getPlatform(): String {
        return platform
    }

    /**
     * Returns at once when the uid is known. Otherwise it suspends until the registered deferred
     * is completed.
     */
    suspend fun awaitUid(): String {
        val ready = uidRetriever.getCachedUid()
        if (ready != null) {
            return ready
        }

        // Checked again under the lock so a uid set in the meantime is not missed.
        val completion: CompletableDeferred<String>
        synchronized(uidRetriever.lock) {
            val secondCheck = uidRetriever.getCachedUid()
            if (secondCheck != null) {
                return secondCheck
            } else {
                completion = CompletableDeferred()
                uidRetriever.subscribers.add(completion)
            }
        }

        // There is no timeout here: if the deferred is never completed, the caller stays suspended
        // until it is cancelled.
        return completion.await()
    }

    /**
     * Device features: hardware by short name (e.g. "camera") and the controllers registered by id.
     */
    class SystemFeatures(val contextProvider: Provider<Context>, private val features: Map<String, SystemFeature>) {
        fun hasFeature(name: String): Boolean = contextProvider.get().packageManager.hasSystemFeature("android.hardware.$name")

        /** Null for an unknown id or a feature the device doesn't support. */
        fun getFeature(id: String): SystemFeature? = features[id]?.takeIf { it.isSupported }
    }

    companion object
}
