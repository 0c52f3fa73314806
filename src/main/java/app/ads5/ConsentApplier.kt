/*
 * Pushes one privacy regulation and the user's consent flags from LegislationData into each
 * mediated ad network SDK. applyRegulation walks the networks in a fixed sequence. For each
 * network it chooses values from the regulation and from isIbaAdapter, hasIbaConsent and the
 * hasPassedPelneFen status. After the first completed call, the object-wide initialized flag makes
 * every later call return at once, so a later change of regulation or consent is not applied in
 * this process.
 */
package app.ads5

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
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import io.bidmachine.BidMachine
import app.legislation.ValidationResult as ConsentStatus
import privacy.PrivacyHandler
import privacy.PrivacyRegulation
import ads.model.LegislationData

object ConsentApplier : PrivacyHandler {
    /**
     * Set only at the end of applyRegulation; if an SDK call throws before then, the flag stays
     * false and the next call applies everything again.
     */
    private var initialized = false

    override fun applyRegulation(
        regulation: PrivacyRegulation,
        context: Context,
        data: LegislationData
    ) {
        if (initialized) return

        // True only for a PASSED status; any other status counts as not passed.
        val passedPelneFen = data.hasPassedPelneFen == ConsentStatus.PASSED
        // Throws ClassCastException if the context is not an Activity; several SDK calls below
        // need one.
        val activity = context as Activity


        /* --- Consent Signal Extraction --- */
        val ibaConsentValue = if (data.isIbaAdapter) 1 else 0

        /* --- Ad Network Configuration --- */

        // Unity
        when (regulation) {
            // Under CCPA, Unity is opted out whenever isIbaAdapter is false and consent is always
            // false; under GDPR, consent follows isIbaAdapter and opt-out is off.
            PrivacyRegulation.CCPA ->{
                UnityAds.setUserOptOut(!data.isIbaAdapter)
                UnityAds.setUserConsent(false)

                UnityAds.setNonBehavioral(!(data.hasPassedPelneFen == ConsentStatus.PASSED) )// false: allow personalization.
            }
            PrivacyRegulation.GDPR -> {
                UnityAds.setUserOptOut(false)

                UnityAds.setUserConsent(data.isIbaAdapter)

                // true: disables ad personalization
                // false: allow personalization.
                UnityAds.setNonBehavioral(!(data.hasPassedPelneFen == ConsentStatus.PASSED) )
            }else -> {

            // For any other regulation, the non-behavioral flag follows isIbaAdapter instead of
            // the passed status.
            UnityAds.setUserOptOut(false)

            UnityAds.setUserConsent(false)

            UnityAds.setNonBehavioral(!data.isIbaAdapter)


        }

    }
        activity.apply {
            // Written on the first completed call whatever the regulation is.
            val metaData = MetaData(this.applicationContext)
            metaData.set("privacy.mode", "mixed")
            metaData.commit()
        }


        // Vungle
    when(regulation){
        PrivacyRegulation.CCPA  ->{

            // Under CCPA the CCPA status is true only when both isIbaAdapter and hasIbaConsent are
            // true; isIbaAdapter true with hasIbaConsent false gives false.
            VunglePrivacySettings.setCOPPAStatus(!(data.hasPassedPelneFen == ConsentStatus.PASSED))
            VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
            VunglePrivacySettings.setCCPAStatus(data.isIbaAdapter && data.hasIbaConsent)
        }
        PrivacyRegulation.GDPR->{

            VunglePrivacySettings.setCOPPAStatus(!(data.hasPassedPelneFen == ConsentStatus.PASSED))
            VunglePrivacySettings.setGDPRStatus(data.isIbaAdapter, "1.0.0")
            VunglePrivacySettings.setCCPAStatus(false)
        }
        PrivacyRegulation.COPPA->{

            // The COPPA status is true when either flag is false, so isIbaAdapter true with
            // hasIbaConsent false still gives true.
            VunglePrivacySettings.setCOPPAStatus(!data.isIbaAdapter || !data.hasIbaConsent)
            VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
            VunglePrivacySettings.setCCPAStatus(false)
        }
        else -> {

            VunglePrivacySettings.setCOPPAStatus(!data.isIbaAdapter || !data.hasIbaConsent)
            VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
            VunglePrivacySettings.setCCPAStatus(false)
        }
    }

        // Fyber
      when(regulation){
          // Only GDPR sends a consent value; elsewhere the child audience flag is set, and only
          // when isIbaAdapter is false.
          PrivacyRegulation.GDPR -> {
              InneractiveAdManager.setGdprConsent(data.isIbaAdapter)
          }
          else -> {
              if(!data.isIbaAdapter)InneractiveAdManager.currentAudienceIsAChild()
          }
      }



        // Pangle personalized-ads consent (0 = non-personalized, 1 = personalized),
        // chosen by the declaration order of the regulation
       when(regulation.ordinal){
           // In both branches the value sent is 1 exactly when isIbaAdapter is true and 0
           // otherwise, since ibaConsentValue is 0 whenever isIbaAdapter is false.
           1, 3-> {
           if(data.isIbaAdapter)PangleMediationAdapter.setPAConsent(1)
               else if(!data.hasIbaConsent) {
               PangleMediationAdapter.setPAConsent(0)
           }else PangleMediationAdapter.setPAConsent(0)
       }else -> {
           if(data.isIbaAdapter){
               PangleMediationAdapter.setPAConsent(1)
           }else{
               PangleMediationAdapter.setPAConsent(ibaConsentValue)

           }

           PAGConfig.getPAConsent()}}


        // Mintegral
        MBridgeSDKFactory.getMBridgeSDK().apply {
            // Do-not-track follows isIbaAdapter under every regulation. Only GDPR sends
            // ibaConsentValue as the consent status, while every other regulation sends 0; CCPA
            // also sends 0 for the private info type.
            when(regulation){
                    PrivacyRegulation.CCPA-> {
                        setDoNotTrackStatus(activity, !data.isIbaAdapter)
                        setUserPrivateInfoType(activity, "authority_general_data", 0)

                        setConsentStatus(activity, 0)
                    }
                    PrivacyRegulation.GDPR-> {
                        setDoNotTrackStatus(activity, !data.isIbaAdapter)
                        setUserPrivateInfoType(activity, "authority_general_data", ibaConsentValue)

                        setConsentStatus(activity, ibaConsentValue)
                    }else -> {
                setDoNotTrackStatus(activity, !data.isIbaAdapter)
                setUserPrivateInfoType(activity, "authority_general_data", ibaConsentValue)

                setConsentStatus(activity, 0)
            }}
        }


        // AppLovin - Consent signals
        when(regulation){
            // GDPR and GDPR_LIKE are handled the same way. In these and in CCPA, the Fyber child
            // flag is set when the status has not passed; the else branch also sets it when
            // hasIbaConsent is false.
            PrivacyRegulation.GDPR -> {
                AppLovinPrivacySettings.setHasUserConsent(data.isIbaAdapter, activity)
                if(!(data.hasPassedPelneFen == ConsentStatus.PASSED)){
                    InneractiveAdManager.currentAudienceIsAChild()}
            }

            PrivacyRegulation.GDPR_LIKE -> {
                AppLovinPrivacySettings.setHasUserConsent(data.isIbaAdapter, activity)
                if(!(data.hasPassedPelneFen == ConsentStatus.PASSED)){
                    InneractiveAdManager.currentAudienceIsAChild()}
            }

            PrivacyRegulation.CCPA -> {
                // Do-not-sell is the inverse of isIbaAdapter.
                AppLovinPrivacySettings.setDoNotSell(!data.isIbaAdapter, activity)
                if(!(data.hasPassedPelneFen == ConsentStatus.PASSED)){
                    InneractiveAdManager.currentAudienceIsAChild()}
            }
            else -> {
                if(!(data.hasPassedPelneFen == ConsentStatus.PASSED && data.hasIbaConsent)){
                    InneractiveAdManager.currentAudienceIsAChild()}
            }

        }


        // Meta
        when(passedPelneFen){
            // Data processing options are cleared only when the status passed.
            true -> {
                AdSettings.setDataProcessingOptions(null);
            }

            false,  -> {
                AdSettings.setDataProcessingOptions(arrayOf("LDU"), 0, 0);
            }

        }
        // "LDU" = Limited Data Use


        // Moloco
        val settings = when(regulation){
            // Each regulation fills a single positional argument and leaves the other two null;
            // which one is filled depends on the regulation.
            PrivacyRegulation.CCPA -> MolocoPrivacy.PrivacySettings(
                null,
                null,
                !data.isIbaAdapter
            )
            // Here hasIbaConsent decides the value, not isIbaAdapter.
            PrivacyRegulation.GDPR, PrivacyRegulation.GDPR_LIKE -> MolocoPrivacy.PrivacySettings(
                data.hasIbaConsent,
                null,
                null

            )
            else ->
                MolocoPrivacy.PrivacySettings(
                    null,
                    !data.isIbaAdapter,
                    null
                )
        }

        MolocoPrivacy.setPrivacy(settings)

            // BidMachine
            val isAgeRestrictedUser = !data.isIbaAdapter || !data.hasIbaConsent

            // isAgeRestrictedUser is true when either flag is false; for example, isIbaAdapter
            // true with hasIbaConsent false gives true. COPPA and GDPR each set one BidMachine
            // flag, and any other regulation sets both to that value.
            when(regulation){

                PrivacyRegulation.COPPA  -> {
                    BidMachine.setCoppa(isAgeRestrictedUser)
                }
                PrivacyRegulation.GDPR -> {
                    BidMachine.setSubjectToGDPR(isAgeRestrictedUser)
                }else -> {
                    BidMachine.setCoppa(isAgeRestrictedUser)
                    BidMachine.setSubjectToGDPR(isAgeRestrictedUser)
                }

            }



        // Reached only when every SDK call above has returned.
        initialized = true
    }
}
