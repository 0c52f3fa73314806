/*
 * Passes the Moloco SDK's initialization status to one of two receivers, chosen by kind. Kind 0
 * hands it to MolocoMediationAdapter.g together with a MAX completion listener. Any other kind
 * reports to a Google InitializationCompleteCallback, and on success it first syncs the privacy
 * settings.
 */
package app.support

import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.publisher.privacy.MolocoPrivacy

/** Moloco SDK initialization callback, shared by the MAX and the Google mediation adapters.
 *
 * See [MolocoInitializationListener.onMolocoInitializationStatus].
 */
class MolocoInitListener(
    @JvmField val kind: Int,
    @JvmField val adapter: Any?,
    @JvmField val callback: Any?,
) : MolocoInitializationListener {
    override fun onMolocoInitializationStatus(status: MolocoInitStatus) {
        when (kind) {
            0 -> MolocoMediationAdapter.g(adapter as MolocoMediationAdapter, callback as MaxAdapter.OnCompletionListener?, status)
            else -> {
                val initialization = status.initialization
                val callback = this.callback as InitializationCompleteCallback
                if (initialization == Initialization.SUCCESS) {
                    // Either request setting equal to 1 marks the user as age restricted.
                    val isAgeRestricted = MobileAds.getRequestConfiguration().tagForChildDirectedTreatment == 1
                        || MobileAds.getRequestConfiguration().tagForUnderAgeOfConsent == 1
                    val doNotSell = MolocoPrivacy.privacySettings.isDoNotSell
                    val userConsent = MolocoPrivacy.privacySettings.isUserConsent
                    // The existing consent and do-not-sell values are kept and only the age flag
                    // is replaced. This happens before success is reported.
                    MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings(userConsent, isAgeRestricted, doNotSell))
                    callback.onInitializationSucceeded()
                } else {
                    // A null description appears as the text null in the message.
                    callback.onInitializationFailed("Moloco SDK failed to initialize: " + status.description + ".")
                }
            }
        }
    }
}
