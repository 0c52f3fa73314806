/*
 * Reports to the engine, through the activity's messenger, whether a configured video gallery URL
 * can currently be opened. The check runs once on creation, and that result is always sent. It
 * runs again each time the observed config state becomes ConfigLoaded, and then a message goes out
 * only if the answer differs from the last one sent.
 */
package app.deeplink3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.remoteconfig.AnalyticsHolder
import com.ixtenix.felis.MainActivity
import config.ConfigImpl
import config.ConfigLoaded
import config.ConfigState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Notifies the engine whether the video gallery is currently available or not.
 * Availability is checked on creation and again whenever the observed state becomes ready.
 */
class VideoGalleryAvailabilityMonitor(
    private val activity: FragmentActivity,
    private val config: AnalyticsHolder,
    private val listener: MainActivity,
    private val factory: DeepLinkHandlerFactory,
    private val scope: CoroutineScope,
) : Observer<ConfigState> {

    /**
     * Last availability sent to the engine; onChanged compares against it to skip duplicate
     * messages.
     */
    private var available = false

    init {
        scope.launch {
            val available = isAvailable(activity)
            this@VideoGalleryAvailabilityMonitor.available = available
            listener
                .engineMessenger
                .sendMessage(
                    "NativeInterface",
                    "_SetVideoGalleryReady",
                    available.toString()
                )
        }
    }

    /**
     * Available means the resolved URL is non-null and not blank, and the factory returns a
     * handler, which needs both a matching prefix and that handler's canHandle. For example, a
     * blank URL gives false without consulting the factory.
     */
    private suspend fun isAvailable(activity: FragmentActivity): Boolean {
        val vUrl = (config as ConfigImpl).resolveUrl()
        return vUrl?.let {
            if (it.isBlank()) return@let false
            val handler = factory.createHandler(activity, it)
            handler != null
        } as? Boolean == true
    }

    override fun onChanged(value: ConfigState) {
        if (value is ConfigLoaded) {
            scope.launch {
                val available = isAvailable(activity)
                if (available != this@VideoGalleryAvailabilityMonitor.available) {
                    this@VideoGalleryAvailabilityMonitor
                        .listener
                        .engineMessenger
                        .sendMessage(
                            "NativeInterface",
                            "_SetVideoGalleryReady",
                            available.toString()
                        )
                    this@VideoGalleryAvailabilityMonitor.available = available
                }
            }
        }
    }
}
