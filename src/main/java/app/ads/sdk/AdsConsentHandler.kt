/*
 * Translates a consent type and ad data into the ad SDK's privacy settings: do-not-sell,
 * child-directed and, for GDPR and LGPD only, a per-vendor user consent. load first derives the
 * values in a when, then writes each one under the privacy core's lock. Each write goes to the
 * privacy service when the core is initialized and into pendingSettings otherwise. Child-directed
 * is only stored in the not-yet-initialized case. SiriusSdk.initialize registers it as a Loader.
 */
package app.ads.sdk

import android.content.Context
import ads.AppServices
import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.ValidationResult
import ads.consent.NetworkComplianceResult
import ads.sdk.A11 as Sirius
import ads.model.Jurisdiction
import ads.model.UserConsent
import ads.model.AdData
import ads.model.Vendor as VendorId
import app.logging2.ApiEndpoints.client
import app.tree.TreeRegistry

/**
 * Keeps AppServices so the per-vendor granted flags can come from its legislation service.
 */
internal class AdsConsentHandler(
    private val appServices: AppServices,
) : Loader {

    override fun load(
        key: ConsentType,
        context: Context,
        data: AdData
    ) {
        val doNotSell: Boolean
        val isChildDirected: Boolean
        // Every branch assigns both vals exactly once. jurisdiction stays null for US privacy and
        // unlisted types, and that null skips the vendor consent block below.
        var jurisdiction: Jurisdiction? = null
        when (key) {
            ConsentType.US_PRIVACY -> {
                // Do-not-sell follows hasIbaConsent only under US privacy. Every other type
                // sends false.
                doNotSell = !data.hasIbaConsent
                isChildDirected = data.hasPassedPelneFen != ValidationResult.PASSED
            }
            // Example: GDPR with hasPassedPelneFen PASSED gives doNotSell false, isChildDirected
            // false and jurisdiction GDPR, whatever hasIbaConsent is.
            ConsentType.GDPR -> {
                jurisdiction = Jurisdiction.GDPR
                doNotSell = false
                isChildDirected = data.hasPassedPelneFen != ValidationResult.PASSED
            }
            ConsentType.LGPD -> {
                jurisdiction = Jurisdiction.LGPD
                doNotSell = false
                isChildDirected = data.hasPassedPelneFen != ValidationResult.PASSED
            }
            else -> {
                doNotSell = false
                // For other consent types, child-directed follows hasIbaConsent rather than
                // the age check.
                isChildDirected = !data.hasIbaConsent
            }
        }

        // The initialized check and the write share one synchronized block on core.lock, so no
        // other holder of that lock can interleave between them.
        val doNotSellCore = Sirius.core.privacy.core
        synchronized(doNotSellCore.lock) {
            doNotSellCore.log("setDoNotSell($doNotSell)")
            if (doNotSellCore.isInitialized) {
                doNotSellCore.privacyService.setDoNotSell(doNotSell)
            } else {
                doNotSellCore.pendingSettings.doNotSell = doNotSell
            }
        }

        val childDirectedCore = Sirius.core.privacy.core
        synchronized(childDirectedCore.lock) {
            childDirectedCore.log("setChildDirected($isChildDirected)")
            // After init the new value is dropped and only a warning is logged.
            if (childDirectedCore.isInitialized) {
                client(TreeRegistry.nullTree, "init").warn("isChildDirected can only be set before init()")
            } else {
                childDirectedCore.pendingSettings.isChildDirected = isChildDirected
            }
        }

        // Only the GDPR and LGPD branches reach this block.
        if (jurisdiction != null) {
            val consent = UserConsent(
                jurisdiction,
                VendorId.entries.mapNotNull { vendor: VendorId ->
                    when (vendor) {
                        VendorId.AdMob -> "AdMob"
                        VendorId.Adx -> "Adx"
                        VendorId.Amazon -> "Amazon"
                        VendorId.AppLovin -> "AppLovin"
                        VendorId.BidMachine -> "BidMachine"
                        VendorId.Bigo -> "Bigo"
                        VendorId.Chartboost -> "Chartboost"
                        VendorId.Facebook -> "Facebook"
                        VendorId.Fyber -> "Fyber"
                        VendorId.InMobi -> "InMobi"
                        VendorId.Mobvista -> "Mobvista"
                        // Unity is checked under the name Applifier.
                        VendorId.Unity -> "Applifier"
                        VendorId.Vungle -> "Vungle"
                        VendorId.YSONetwork -> "Yso"
                        VendorId.Pangle -> "Pangle"
                        VendorId.Pubnative -> "PubNative"
                        VendorId.Gameloft -> "Gameloft"
                        VendorId.PubMatic -> "PubMatic"
                        VendorId.Yeahmobi -> "Yeahmobi"
                        else -> null
                    }?.let {
                        // The granted flag comes from the compliance check, not from data.
                        vendor.id to (appServices.legislationService.buildComplianceResult(it) as NetworkComplianceResult).registered
                    }
                }.toMap()
            )
            // Uses the same apply-or-defer pattern as do-not-sell.
            val consentCore = Sirius.core.privacy.core
            synchronized(consentCore.lock) {
                consentCore.log("setUserConsent($consent)")
                if (consentCore.isInitialized) {
                    consentCore.privacyService.setUserConsent(consent)
                } else {
                    consentCore.pendingSettings.userConsent = consent
                }
            }
        }
    }
}
