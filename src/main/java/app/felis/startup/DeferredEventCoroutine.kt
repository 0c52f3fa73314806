package app.felis.startup

import com.ixtenix.felis.MainActivity

import app.deeplink2.DeepLinkLauncher
import app.deeplink2.DeepLinkReceiver
import app.links.LinkEventParser

suspend fun deferredEventCoroutine(activity: MainActivity) {
    // Only the first call stores the context; later calls keep it.
    if (DeepLinkLauncher.appContext == null) {
        DeepLinkLauncher.appContext = activity.applicationContext
    }
    // No receiver, no state or no JSON ends the call without sending anything.
    val receiver = DeepLinkLauncher.fallbackHandler.value as DeepLinkReceiver? ?: return
    val state = (receiver as LinkEventParser).readonlyState ?: return
    val json = es.n_2.j(es.P_2(state, 2)) as String? ?: return
    activity.engineMessenger.sendMessage("NativeInterface", "_OnDeferredInAppEventData", json)
}
