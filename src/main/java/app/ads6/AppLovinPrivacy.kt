/*
 * Forwards the mediation privacy config to AppLovin's privacy settings. The "applovin" vendor
 * consent and the do-not-sell flag are each applied and logged only when present, so a null value
 * leaves AppLovin's setting unchanged.
 */
package app.ads6

import app.logging2.Logger2 as AdInfoMapper
import ads.model.VendorId
import ads.mediation.ConsentFlag
import ads.mediation.PrivacyConfig
import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings

object AppLovinPrivacy {

    /**
     * Returned by the rewarded adapter as its targeting flags.
     */
    val childDirectedFlags: Set<ConsentFlag> = setOf(ConsentFlag.CHILD_DIRECTED)

    fun applyPrivacy(context: Context, privacy: PrivacyConfig) {
        val consent = privacy.userConsent?.consents?.get(VendorId("applovin"))
        consent?.let {
            AppLovinPrivacySettings.setHasUserConsent(it, context)
            AdInfoMapper.getInstance().log("SDK_PRIVACY: AppLovin consent=$it")
        }

        privacy.doNotSell?.let {
            AppLovinPrivacySettings.setDoNotSell(it, context)
            AdInfoMapper.getInstance().log("SDK_PRIVACY: AppLovin doNotSell=$it")
        }
    }
}
