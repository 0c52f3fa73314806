/*
 * Reports to the native side whether the video gallery can be opened, sending the availability as
 * a true or false string. It sends once at construction, and again after each loaded config only
 * when the value differs from the last one sent.
 */
package app.availability

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import bridge.MainActivityBridge
import com.ixtenix.felis.MainActivity
import configstate.ConfigLoaded
import configstate.ConfigState
import configuration.ConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VideoGalleryController(
    private val activity: FragmentActivity,
    private val config: ConfigProvider,
    private val listener: MainActivityBridge,
    private val factory: UrlHandlerFactory,
    private val scope: CoroutineScope
) : Observer<ConfigState> {
    private var available: Boolean = false

    init {
        scope.launch {
            available = isAvailable(activity)

            (listener.activity as MainActivity).messenger.sendMessage("NativeInterface", "_SetVideoGalleryReady", available.toString())
        }
    }

    override fun onChanged(value: ConfigState) {
        value as? ConfigLoaded ?: return
        scope.launch {
            val isAvailable = isAvailable(activity)

            if (isAvailable != available) {
                (listener.activity as MainActivity).messenger.sendMessage("NativeInterface", "_SetVideoGalleryReady", isAvailable.toString())
                available = isAvailable
            }
        }
    }

    private suspend fun isAvailable(activity: FragmentActivity) =
        config.getVideoGalleryConfig()?.url?.let {
            it.isNotBlank() && factory.create(activity, it) != null
        } ?: false
}
