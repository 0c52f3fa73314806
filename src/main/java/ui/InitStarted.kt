package ui

import ads.model.LegislationData
import android.content.Context
import com.tornerel.tax.api.TorneRelAds
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

/**
 * TorneRel's consent applier, which the TorneRel adapters hand on before the SDK starts: under
 * GDPR the SDK may collect data only with the user's consent to interest-based ads, and
 * child-directed users are flagged under every law.
 */
object InitStarted : PrivacyHandler {
    override fun applyRegulation(regulation: PrivacyRegulation, context: Context, data: LegislationData) {
        if (regulation == PrivacyRegulation.GDPR) TorneRelAds.setGDPRDataCollection(data.hasIbaConsent)
        TorneRelAds.setChildDirected(data.isChildDirected)
    }
}
