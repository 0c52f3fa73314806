/*
 * Applies COPPA to the HyBid SDK when that regulation is passed in; other regulations are ignored.
 */
package app.verve

import android.content.Context
import ads.model.LegislationData
import net.pubnative.lite.sdk.HyBid
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

internal object VerveCoppaHandler : PrivacyHandler {
    override fun applyRegulation(regulation: PrivacyRegulation, context: Context, data: LegislationData) {
        when (regulation) {
            PrivacyRegulation.COPPA -> {
                // COPPA mode is turned off only for IBA adapters; every other case, with or
                // without consent, turns it on.
                if (data.isIbaAdapter) {
                    HyBid.setCoppaEnabled(false)
                } else if (!data.hasIbaConsent) {
                    HyBid.setCoppaEnabled(true)
                } else {
                    HyBid.setCoppaEnabled(true)
                }
            }
            else -> {}
        }
    }
}
