package privacy

import ads.model.LegislationData
import android.content.Context

/** Applies the user's consent and age gate state to one ad network's SDK. */
interface PrivacyHandler {
    fun applyRegulation(regulation: PrivacyRegulation, context: Context, data: LegislationData)
}
