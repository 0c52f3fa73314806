/*
 * Pushes the current consent state into each mediated ad network's privacy API. load compares a
 * PrivacyState built from its arguments with the last applied one and returns early when they are
 * equal. Otherwise it walks every network in a fixed order and records the new state only at the
 * end. Most branches select on consentType.ordinal + 1, so case 1 means the first ConsentType
 * constant; the Pangle block uses the raw ordinal.
 */
package mediation

import ads.model.AdData
import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.ValidationResult
import android.app.Activity
import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.ads.UnityAds
import com.vungle.ads.VunglePrivacySettings
import io.bidmachine.BidMachine

object PrivacyApplier: Loader {
    /**
     * Setting this to null makes the next load reapply every network's settings, even for an
     * unchanged state.
     */
    var lastState: PrivacyState? = null

    override fun load(consentType: ConsentType, context: Context, data: AdData) {
        val currentState = PrivacyState(consentType, data)
        // The network SDKs are only updated when the privacy state changed
        if (lastState == currentState) {
            return
        }
        // Only a PASSED validation result makes this true, and several blocks below derive child,
        // non-behavioral or data-processing flags from it.
        val consentAllowedForEu = data.validationResult == ValidationResult.PASSED
        val localConsentPassed = data.localConsentPassed

        // Opt-out follows hasConsent only for the first type, and the consent flag follows it only
        // for the second. All other types take the non-behavioral flag from hasConsent instead of
        // from the validation result.
        when (consentType.ordinal + 1) {
            1 -> {
                UnityAds.setUserOptOut(!data.hasConsent)
                UnityAds.setUserConsent(false)
                UnityAds.setNonBehavioral(!consentAllowedForEu)
            }
            2 -> {
                UnityAds.setUserOptOut(false)
                UnityAds.setUserConsent(data.hasConsent)
                UnityAds.setNonBehavioral(!consentAllowedForEu)
            }
            else -> {
                UnityAds.setUserOptOut(false)
                UnityAds.setUserConsent(false)
                UnityAds.setNonBehavioral(!data.hasConsent)
            }
        }

        // Case 4 and the fallback set identical values. GDPR status is true only for the second
        // type with consent, and CCPA is true only for the first type with both consent flags.
        when (consentType.ordinal + 1) {
            1 -> {
                VunglePrivacySettings.setCOPPAStatus(!consentAllowedForEu)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(data.hasConsent && localConsentPassed)
            }
            4 -> {
                VunglePrivacySettings.setCOPPAStatus(!data.hasConsent || !localConsentPassed)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }
            2 -> {
                VunglePrivacySettings.setCOPPAStatus(!consentAllowedForEu)
                VunglePrivacySettings.setGDPRStatus(data.hasConsent, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }
            else -> {
                VunglePrivacySettings.setCOPPAStatus(!data.hasConsent || !localConsentPassed)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }
        }

        when (consentType.ordinal + 1) {
            2 -> InneractiveAdManager.setGdprConsent(data.hasConsent)
            else -> if (!data.hasConsent) {
                InneractiveAdManager.currentAudienceIsAChild()
            }
        }
        // This runs for every type, so the child flag can be set twice in one load.
        if (!consentAllowedForEu) {
            InneractiveAdManager.currentAudienceIsAChild()
        }

        // Every branch sets the same 1 or 0 from hasConsent, so the consent type does not change
        // what Pangle receives.
        when (consentType.ordinal) {
            1 -> PangleMediationAdapter.setPAConsent(if (data.hasConsent) 1 else 0)
            3 -> PangleMediationAdapter.setPAConsent(if (data.hasConsent) 1 else 0)
            else -> {
                PangleMediationAdapter.setPAConsent(if (data.hasConsent) 1 else 0)
                PAGConfig.getPAConsent()
            }
        }

        // The MBridge calls take any Context, so an application or service context works here as
        // well as an Activity.
        val activity: Context = context
        val mediationAgent = MBridgeSDKFactory.getMBridgeSDK()

        // Do-not-track always follows hasConsent. The branches differ only in whether the info
        // type and the consent status pass consent through as 1 or are forced to 0.
        when (consentType.ordinal + 1) {
            2 -> {
                mediationAgent.setDoNotTrackStatus(activity, !data.hasConsent)
                mediationAgent.setUserPrivateInfoType(activity, "authority_general_data", if (data.hasConsent) 1 else 0)
                mediationAgent.setConsentStatus(activity, if (data.hasConsent) 1 else 0)
            }
            1 -> {
                mediationAgent.setDoNotTrackStatus(activity, !data.hasConsent)
                mediationAgent.setUserPrivateInfoType(activity, "authority_general_data", 0)
                mediationAgent.setConsentStatus(activity, 0)
            }
            else -> {
                mediationAgent.setDoNotTrackStatus(activity, !data.hasConsent)
                mediationAgent.setUserPrivateInfoType(activity, "authority_general_data", if (data.hasConsent) 1 else 0)
                mediationAgent.setConsentStatus(activity, 0)
            }
        }

        // Besides the AppLovin call, each branch repeats the child-audience flag; only the
        // fallback also sets it when local consent failed.
        when (consentType.ordinal + 1) {
            1 -> {
                AppLovinPrivacySettings.setDoNotSell(!data.hasConsent)
                if (!consentAllowedForEu) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            2 -> {
                AppLovinPrivacySettings.setHasUserConsent(data.hasConsent)
                if (!consentAllowedForEu) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            3 -> {
                AppLovinPrivacySettings.setHasUserConsent(data.hasConsent)
                if (!consentAllowedForEu) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            else -> {
                if (!consentAllowedForEu || !localConsentPassed) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
        }

        // A null option array is set when validation passed; otherwise the option list and two
        // zero arguments are set.
        if (consentAllowedForEu) {
            AdSettings.setDataProcessingOptions(null)
        } else {
            AdSettings.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
        }

        // Exactly one of the three settings is filled for each type, and the other two are left
        // null.
        val rightsMap = when (consentType.ordinal + 1) {
            1 -> MolocoPrivacy.PrivacySettings(null, null, !data.hasConsent)
            2, 3 -> MolocoPrivacy.PrivacySettings(localConsentPassed, null, null)
            else -> MolocoPrivacy.PrivacySettings(null, !data.hasConsent, null)
        }
        MolocoPrivacy.setPrivacy(rightsMap)

        // The same combined flag is sent as the GDPR subject for the second type, as COPPA for the
        // fourth, and as both for every other type.
        when (consentType.ordinal + 1) {
            2 -> BidMachine.setSubjectToGDPR(!data.hasConsent || !localConsentPassed)
            4 -> BidMachine.setCoppa(!data.hasConsent || !localConsentPassed)
            else -> {
                BidMachine.setCoppa(!data.hasConsent || !localConsentPassed)
                BidMachine.setSubjectToGDPR(!data.hasConsent || !localConsentPassed)
            }
        }

        // The state is recorded last, so if any SDK call throws, lastState keeps the old value and
        // the next load retries all networks.
        lastState = currentState
    }
}
