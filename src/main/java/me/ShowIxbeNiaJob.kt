package me

import app.ads.AdController
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl

/**
 * Closing sends OnIxbeNiaIconAdClosed; failure goes to the HubEventHandler fallback branch.
 */
fun LanviTecBindingImpl.showIxbeNiaJob() {
    (adManager as AdController).gridIxbeNia
        .show(onClosed = VastXmlHandler(this, 0), onFailed = HubEventHandler(this, 5))
}
