package app.iap

import com.ixtenix.inventory.api.core.AdUnits

/** The outcome of one full-screen ad show, as AbstractAdManager receives it. */
interface AdShowListener {
    fun onShowing()

    fun onShown(adUnits: AdUnits?, adProviderId: String, metadata: Map<String, String>)

    fun onDismissed(adProviderId: String, completed: Boolean)

    fun onShowFailed(adProviderId: String)
}
