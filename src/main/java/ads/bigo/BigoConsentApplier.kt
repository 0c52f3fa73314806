/*
 * Passes the stored interest-based-ads consent flag to the Bigo SDK under the consent option that
 * matches the legislation type. Consent types without a case here leave the SDK untouched.
 */
package ads.bigo

import ads.model.AdData
import android.content.Context
import app.legislation.ConsentType
import app.legislation.Loader
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions

internal object BigoConsentApplier : Loader {
    override fun load(type: ConsentType, context: Context, data: AdData) {
        // The same flag is sent whichever legislation applies.
        val granted = data.hasIbaConsent
        when (type) {
            ConsentType.GDPR -> BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, granted)
            ConsentType.LGPD -> BigoAdSdk.setUserConsent(context, ConsentOptions.LGPD, granted)
            ConsentType.CCPA -> BigoAdSdk.setUserConsent(context, ConsentOptions.CCPA, granted)
            ConsentType.COPPA -> BigoAdSdk.setUserConsent(context, ConsentOptions.COPPA, granted)
            else -> Unit
        }
    }
}
