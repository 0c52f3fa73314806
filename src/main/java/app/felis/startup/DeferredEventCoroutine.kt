package app.felis.startup

import com.ixtenix.felis.MainActivity

import app.deeplink2.DeepLinkLauncher
import app.deeplink2.DeepLinkReceiver
import app.links.LinkEventParser
import kotlinx.coroutines.flow.first

suspend fun deferredEventCoroutine(activity: MainActivity) {
    // Only the first call stores the context; later calls keep it.
    if (DeepLinkLauncher.appContext == null) {
        DeepLinkLauncher.appContext = activity.applicationContext
    }
    // No receiver, no state or no JSON ends the call without sending anything.
    // The link receiver is the last-resort handler, which DeeplinkActivity hands each link.
    val receiver = DeepLinkLauncher.lastResortHandler.value as DeepLinkReceiver? ?: return
    val state = (receiver as LinkEventParser).query ?: return
    val json = state.first() ?: return
    activity.engineMessenger.sendMessage("NativeInterface", "_OnDeferredInAppEventData", json)
}
