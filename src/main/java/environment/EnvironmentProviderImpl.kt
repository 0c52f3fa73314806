package environment

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ads.identity.AdvertisingIdInfoManager
import com.ixtenix.felis.core.info.AppGameEngine
import java.security.MessageDigest
import lifecycle.AppLifecycleProvider
import signing.SignatureUtils

/**
 * The environment read from Android. The advertising info is loaded when the updater starts and
 * again on each return to the foreground.
 */
class EnvironmentProviderImpl(
    private val context: Context,
    val lifecycleProvider: AppLifecycleProvider,
    advertisingIdInfoManager: AdvertisingIdInfoManager
) : EnvironmentInfo(context), EnvironmentProvider, DefaultLifecycleObserver {

    override val deviceInfo = DeviceInfo(advertisingIdInfoManager, context)
    override val deviceAdapter get() = deviceInfo

    override val features = EnvironmentProvider.Features(deviceInfo::hasSensor)

    // The engine is the one whose player classes ship with the app.
    override val appGameEngine = lazy {
        if (runCatching { Class.forName("com.unity3d.player.UnityPlayer") }.isSuccess) AppGameEngine.UNITY
        else AppGameEngine.UNKNOWN
    }

    override val buildType = lazy { appBuildType }

    override val certificateFingerprint by lazy {
        SignatureUtils.getSignatures(context, context.packageName).firstOrNull()?.let { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }

    val updater = Updater(advertisingIdInfoManager)

    private var paused = false

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // The first resume follows start(), which has just loaded the info.
        if (!paused) return
        paused = false
        updater.start()
    }

    class Updater(private val advertisingIdInfoManager: AdvertisingIdInfoManager) {
        fun start() = advertisingIdInfoManager.refresh()
    }
}
