package com.ixtenix.engine.lanvitec

/** The engine's calls for the hub, the embedded promotion and the icon ads. */
interface LanviTecBinding {
    fun isHubEnabled(): Boolean

    fun requestHubConfig()

    fun requestEmbeddedPromotion()

    fun showEmbeddedPromotion(actionType: String)

    fun openPromotedAppStore(actionUrl: String)

    fun loadIxbeNiaIconAds()

    fun showIxbeNiaIconAd(adId: String)
}
