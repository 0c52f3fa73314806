package app.ads.adapter2

import ads.model.AdData
import android.content.Context
import app.legislation.ConsentType
import app.legislation.Loader
import net.pubnative.lite.sdk.HyBid

internal object VerveCoppaHandler : Loader {

    override fun load(consentType: ConsentType, context: Context, data: AdData) {
        // Under COPPA, every branch enables HyBid COPPA whatever childDirected and hasIbaConsent
        // hold. Other consent types change nothing.
        when (consentType) {
            ConsentType.COPPA -> {

                if (data.isChildDirected) {
                    HyBid.setCoppaEnabled(true)
                } else {
                    if (data.hasIbaConsent.not()) {
                        HyBid.setCoppaEnabled(true)
                    } else {
                        HyBid.setCoppaEnabled(true)
                    }
                }

            }
            else -> {}
        }
    }
}
