package app.buildinfo

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.cache.ApplicationState
import app.prefs.LazyProvider
import app.uid.UidManager
import app.util.LazyHolder
import com.ixtenix.felis.core.info.AppBuildType
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Lifecycle observer whose values stay cached once read. The LazyHolder-backed ones are reset when
 * the app resumes after a pause.
 */
class AppInfoProvider(
    private val applicationState: ApplicationState,
    private val context: Context,
    private val uidRetriever: UidManager,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val prefs: LazyProvider,
    private val deviceInfo: DeviceInfo,
    private val storageDispatcher: CoroutineDispatcher
) : AppInfo, DefaultLifecycleObserver {
    /**
     * Wall-clock time at construction. sessionStart reports this time, so a resume never starts a
     * new session.
     */
    private val creationTime = System.currentTimeMillis()
    private var paused: Boolean = false
    /**
     * LazyHolder instead of lazy, so onResume can reset it and the value is read again on next
     * access.
     */
    private val platformHolder = LazyHolder { deviceInfo.platform }
    private val platform: String by platformHolder
    private val versionName by lazy { applicationState.getAppVersion() }
    private val appLanguageHolder = LazyHolder { deviceInfo.appLanguage }
    private val appLanguage: String by appLanguageHolder
    private val localeCodeHolder = LazyHolder { deviceInfo.localeCode }
    private val localeCode: String by localeCodeHolder
    private val countryCodeHolder = LazyHolder { deviceInfo.countryCode }
    private val countryCode: String by countryCodeHolder
    private val timeZone by lazy { prefs.getLocation().getTimeZone() }
    private val networkType by lazy { deviceInfo.getNetworkType().name }
    private val sessionStart by lazy { creationTime }
    private val unityId = LazyHolder { unityCode }
    private val advertisingId by lazy { advertisingIdInfoManager.advertisingId }
    private val screenSize by lazy { deviceInfo.screenResolution }
    private val buildType by lazy { applicationState.appBuildType }
    private val batteryLevel by lazy { deviceInfo.getBatteryLevel() }
    private val memoryInfo by lazy { deviceInfo.memoryInfo }
    private val storageInfo by lazy { deviceInfo.getStorageInfo().toString() }
    /**
     * Generated once per instance, so it stays fixed across pause and resume.
     */
    private val sessionId by lazy { UUID.randomUUID().toString() }
    private val userAgent by lazy { ("Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Build.DISPLAY).stripNonAscii() }
    private var pendingFlag: Boolean? = null

    override fun getBuildType(): AppBuildType {
        return buildType
    }

    override fun getVersionName(): String {
        return versionName
    }

    override fun getAppLanguage(): String {
        return appLanguage
    }

    override fun getSessionStart(): Long {
        return sessionStart
    }

    val uid: String?
        get() = uidRetriever.uid

    override fun onPause(owner: LifecycleOwner) {
        this.paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // A resume with no pause before it, such as the first one, leaves the cached values
        // untouched.
        if (!this.paused) return

        // Values that may have changed while the app was in the background are recomputed.
        this.paused = false
        advertisingIdInfoManager.refresh()
        unityId.reset()
        appLanguageHolder.reset()
        localeCodeHolder.reset()
        countryCodeHolder.reset()
    }

    override fun getAdvertisingId(): String? {
        return advertisingId
    }

    override fun getCountryCode(): String {
        return countryCode
    }

    override fun getPlatform(): String {
        return platform
    }

    /**
     * Returns at once when the uid is known. Otherwise it suspends until the registered deferred
     * is completed.
     */
    suspend fun awaitUid(): String {
        val ready = uidRetriever.uid
        if (ready != null) {
            return ready
        }

        // Checked again under the lock so a uid set in the meantime is not missed.
        val completion: CompletableDeferred<String>
        synchronized(uidRetriever.lock) {
            val secondCheck = uidRetriever.uid
            if (secondCheck != null) {
                return secondCheck
            } else {
                completion = CompletableDeferred()
                uidRetriever.pendingCallbacks.add(completion)
            }
        }

        // There is no timeout here: if the deferred is never completed, the caller stays suspended
        // until it is cancelled.
        return completion.await()
    }

    companion object
}
