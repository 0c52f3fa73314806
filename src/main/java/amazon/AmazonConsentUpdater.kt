/*
 * Pushes data.hasIbaConsent into the Amazon SDK preferences. Without consent, it saves an opt-out
 * and clears the stored advertising identifiers. Any exception is caught and discarded.
 */
package amazon

import android.content.Context
import com.amazon.device.ads.DtbSharedPreferences
import app.legislation.ConsentType
import app.legislation.Loader
import ads.model.AdData

object AmazonConsentUpdater : Loader {
    override fun load(
        consentType: ConsentType?,
        context: Context,
        data: AdData
    ) = runCatching {
        val granted = data.hasIbaConsent
        val prefs = DtbSharedPreferences.getInstance()
        prefs.saveOptOut(!granted)
        if (!granted) {
            prefs.saveIdfa(null)
            prefs.removeAdid()
        }
    }.let { }
}
