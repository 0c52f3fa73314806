/*
 * Supplies a developer-options entry for AdMob mediation that offers three activity launchers and
 * no return values. One hands an inspector-closed callback to AdsSdkFacade, one logs each adapter
 * entry of the SDK's status map, and one logs the request configuration. All output goes through
 * Logs under LOG_TAG with LOG_PREFIX, and each launcher catches or checks its own failure cases so
 * a tap ends in a log line.
 */
package com.elvelin.sirius.adapters.admob.mediation.tool

import android.app.Activity
import androidx.annotation.Keep
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import ads.mediation.ActivityLauncher
import ads.mediation.OptionsAdapter
import extensions.tagged
import inspection.AdWebController
import logging.Logs
import ads.sdk.init.AdsSdkFacade

@Keep
class GoogleMediationTestTool : OptionsAdapter(emptyList()) {

    override val title: String = "AdMob Mediation Adapter (next-gen SDK)"

    /**
     * The first line ends in a newline, so the description shows as two lines.
     */
    override val description: String = buildString {
        append("Use these controls to validate AdMob mediation integration in development builds.\n")
        append("The next-generation Google Mobile Ads SDK does not expose a public runtime log-level API.")
    }

    override val adapterId: String = "google_admob"

    override val activityLaunchers: List<ActivityLauncher> = listOf(
        ActivityLauncher(
            title = "Google - Ad Inspector",
            description = "Opens the Google Mobile Ads Ad Inspector: ad units, the mediation waterfall " +
                    "and the last responses served to this device. Needs this device registered " +
                    "as a test device (A11.setTestAds(true)).",
            launcher = { activity -> openAdInspector(activity) }
        ),
        ActivityLauncher(
            title = "Google - Log Initialization Status",
            description = "Logs every mediation adapter's initialization state and latency.",
            launcher = { activity -> logInitializationStatus(activity) }
        ),
        ActivityLauncher(
            title = "Google - Log Request Configuration",
            description = "Logs the process-wide request configuration: test devices, age-restricted " +
                    "treatment, child-directed and under-age tags, content rating, privacy personalization.",
            launcher = { activity -> logRequestConfiguration(activity) }
        )
    )

    /**
     * runCatching only catches exceptions thrown synchronously by dispatchEvent; results reported
     * later arrive through onAdInspectorClosed.
     */
    private fun openAdInspector(activity: Activity) {
        runCatching {
            // The callback receives an error, or null once the inspector is closed.
            AdsSdkFacade.dispatchEvent(::onAdInspectorClosed)
        }.onFailure { error ->
            Logs.tagged(LOG_TAG).error(error, "$LOG_PREFIX Failed to open Ad Inspector.")
        }
    }

    /**
     * A non-null argument is logged as a warning with its message; null is logged at debug level
     * as a normal close.
     */
    private fun onAdInspectorClosed(error: AdWebController?) {
        if (error != null) {
            Logs.tagged(LOG_TAG).warn("$LOG_PREFIX Ad Inspector failed: ${error.message}")
        } else {
            Logs.tagged(LOG_TAG).debug("$LOG_PREFIX Ad Inspector closed.")
        }
    }

    private fun logInitializationStatus(activity: Activity) {
        val status = AdsSdkFacade.getSignalSource()
        // A null result means the status can't be read yet, so the method returns before building
        // an empty report.
        if (status == null) {
            Logs.tagged(LOG_TAG).debug("$LOG_PREFIX Initialization status is not available yet.")
            return
        }
        // Sorting by key keeps the order stable between taps; for keys "b.X" and "a.Y", "a.Y"
        // prints first, one entry per line.
        val mediationInitStatusLog = status.adapterStatusMap.entries
            .sortedBy { entry -> entry.key }
            .joinToString("\n") { (adapterClass, adapterStatus) ->
                "$adapterClass -> state=${adapterStatus.a}, latency=${adapterStatus.c}, desc=${adapterStatus.b}"
            }
        Logs.tagged(LOG_TAG).debug("$LOG_PREFIX Initialization status:\n$mediationInitStatusLog")
    }

    private fun logRequestConfiguration(activity: Activity) {
        val logger = Logs.tagged(LOG_TAG)
        // The initialization check comes first so getRequestConfiguration is never called on an
        // uninitialized SDK.
        val message = if (!AdsSdkFacade.isInitialized()) {
            "Request configuration unavailable: Google Mobile Ads is not initialized yet."
        } else {
            // An exception from the getter or from formatting becomes an "unavailable" message
            // with its text, so this launcher logs instead of throwing.
            runCatching { AdsSdkFacade.getRequestConfiguration() }
                .mapCatching {
                    formatRequestConfiguration(it)
                }
                .getOrElse { error ->
                    "Request configuration unavailable: ${error.message}"
                }
        }
        logger.debug("$LOG_PREFIX $message")
    }

    companion object {
        private const val LOG_PREFIX = "[GoogleMediationTestTool]"
        private const val LOG_TAG = "admob-med-nextgen"

        /**
         * Lives in the companion object so the formatting can be called without a tool instance.
         */
        fun formatRequestConfiguration(
            configuration: RequestConfiguration
        ): String {
            return buildString {
                append("Request configuration: ")
                append("testDeviceIds=")
                append(configuration.testDeviceIds)
                append(", ageRestrictedTreatment=")
                // Only ageRestrictedTreatment gets the "unset" fallback when null; the other
                // values are appended as they are.
                append(configuration.ageRestrictedTreatment ?: "unset")
                append(", tagForChildDirectedTreatment=")
                append(configuration.tagForChildDirectedTreatment)
                append(", tagForUnderAgeOfConsent=")
                append(configuration.tagForUnderAgeOfConsent)
                append(", maxAdContentRating=")
                append(configuration.maxAdContentRating)
                append(", publisherPrivacyPersonalizationState=")
                append(configuration.publisherPrivacyPersonalizationState)
            }
        }
    }

}
