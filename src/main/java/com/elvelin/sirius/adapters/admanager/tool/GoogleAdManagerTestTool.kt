/*
 * Provides a debug options panel for the Ad Manager adapter. It has one persisted boolean option
 * that marks the device as a test device, plus three launchers that open the Ad Inspector or log
 * SDK state. init must run first: it keeps the application context, creates the shared debug
 * preferences if they are missing, and copies the stored flag into Logger2 and into the option's
 * shown value. Later toggles arrive through onBoolValueChanged, which updates Logger2 and the
 * preferences and, when the option is switched on, passes the stored context to e_2.I. The
 * launchers report their outcomes through the Ad Manager logger.
 */
package com.elvelin.sirius.adapters.admanager.tool

import android.content.Context
import androidx.annotation.Keep
import com.google.ads.interactivemedia.v3.impl.e_2
import config.Logger2
import debug.TaurusErrorMapper
import app.receiver.BadResponseException
import app.raltetor.AdLogHelper
import ads.mediation.ActivityLauncher
import ads.mediation.BoolValue
import ads.mediation.BooleanOption
import ads.mediation.OptionsAdapter
import ads.sdk.init.AdsSdkFacade

/**
 * The single configured option's key must match the key handled in onBoolValueChanged, or toggling
 * it throws.
 */
@Keep
class GoogleAdManagerTestTool : OptionsAdapter(
    configuredOptions = listOf(
        BooleanOption(
            key = KEY_TEST_DEVICE,
            displayName = "Register current device as test device",
            description = "Registers this device as a Google test device (uppercase MD5 of " +
                "ANDROID_ID).\nTurning it on applies immediately; turning it off takes effect " +
                "on next app start.\nAlways active if A11.setTestAds(true).",
        ),
    ),
) {
    /**
     * Stays null until init runs; a toggle before then updates the flag but skips the e_2.I call.
     */
    private var appContext: Context? = null

    val adapterId: String = "google_ad_manager_direct"
    val title: String = "Google Ad Manager Adapter (next-gen SDK)"
    val description: String =
        "Google Ad Manager adapter (DEFAULT and MEDIATION). The Google Mobile Ads SDK is shared " +
            "with the AdMob adapters, so the Ad Inspector and the logs below reflect the whole " +
            "process."

    val activityLaunchers: List<ActivityLauncher> = listOf(
        ActivityLauncher(
            text = "GAM - Ad Inspector",
            description = "Opens the Google Mobile Ads Ad Inspector. Needs this device " +
                "registered as a test device.",
            action = {
                try {
                    // A non-null error in the callback is logged as a failure to open and null as
                    // a normal close; exceptions thrown directly by the open call fall to the
                    // catch below.
                    AdsSdkFacade.openAdInspector { error ->
                        if (error != null) {
                            AdLogHelper.AD_MANAGER_LOGGER.logger().warn(
                                "[AdManager][TestTool] Ad Inspector failed: " +
                                    "${error.message}",
                            )
                        } else {
                            AdLogHelper.AD_MANAGER_LOGGER.logger().info(
                                "[AdManager][TestTool] Ad Inspector closed.",
                            )
                        }
                    }
                } catch (t: Throwable) {
                    AdLogHelper.AD_MANAGER_LOGGER.logger().error(
                        t,
                        "[AdManager][TestTool] Failed to open Ad Inspector.",
                    )
                }
            },
        ),
        ActivityLauncher(
            text = "GAM - Log Initialization Status",
            description = "Logs the Google Mobile Ads SDK version and every mediation adapter's " +
                "init state.",
            action = { logInitializationStatus() },
        ),
        ActivityLauncher(
            text = "GAM - Log Request Configuration",
            description = "Logs the process-wide request configuration: test devices, " +
                "age-restricted treatment, child-directed and under-age tags, content rating, " +
                "privacy personalization.",
            action = { logRequestConfiguration() },
        ),
    )

    private fun logInitializationStatus() {
        // If reading the version throws, the text "unavailable" is used instead, so a log line is
        // still written.
        val sdkVersion = try {
            AdsSdkFacade.sdkVersion
        } catch (t: Throwable) {
            "unavailable"
        }
        // A read that throws is handled the same as a missing status, and both end at the early
        // return below.
        val initializationStatus = try {
            AdsSdkFacade.signalSource
        } catch (t: Throwable) {
            null
        }
        if (initializationStatus == null) {
            AdLogHelper.AD_MANAGER_LOGGER.logger().info(
                "[AdManager][TestTool] gmaVersion=$sdkVersion, initialization status not " +
                    "available yet.",
            )
            return
        }
        val statusMap = initializationStatus.adapterStatusMap
        // Sorting by key keeps the order stable between calls; an empty map leaves only the header
        // line.
        val adapterSummary = statusMap.entries.sortedBy { it.key }.joinToString(separator = "\n") {
            "${it.key} -> state=${it.value.a}, latency=${it.value.c}ms, " +
                "desc=${it.value.b}"
        }
        AdLogHelper.AD_MANAGER_LOGGER.logger().info(
            "[AdManager][TestTool] gmaVersion=$sdkVersion, initialization " +
                "status:\n$adapterSummary",
        )
    }

    private fun logRequestConfiguration() {
        // Checked before reading the configuration, so an SDK that is not yet initialized gives an
        // info line instead of an error.
        if (!AdsSdkFacade.isInitialized) {
            AdLogHelper.AD_MANAGER_LOGGER.logger().info(
                "[AdManager][TestTool] request configuration unavailable: Google Mobile Ads is " +
                    "not initialized yet.",
            )
            return
        }
        try {
            // Only ageRestrictedTreatment falls back to "unset"; other null fields print as "null"
            // in the template.
            val config = AdsSdkFacade.requestConfiguration
            AdLogHelper.AD_MANAGER_LOGGER.logger().info(
                "[AdManager][TestTool] request configuration: " +
                    "testDeviceIds=${config.testDeviceIds}, " +
                    "ageRestrictedTreatment=${config.ageRestrictedTreatment ?: "unset"}, " +
                    "tagForChildDirectedTreatment=${config.tagForChildDirectedTreatment}, " +
                    "tagForUnderAgeOfConsent=${config.tagForUnderAgeOfConsent}, " +
                    "maxAdContentRating=${config.maxAdContentRating}, " +
                    "publisherPrivacyPersonalizationState=" +
                    "${config.publisherPrivacyPersonalizationState}",
            )
        } catch (t: Throwable) {
            AdLogHelper.AD_MANAGER_LOGGER.logger().error(
                t,
                "[AdManager][TestTool] Failed to read request configuration.",
            )
        }
    }

    override fun init(context: Context) {
        // The application context is stored, not the caller's context, so the tool holds no
        // reference to a shorter-lived context.
        appContext = context.applicationContext
        // The debug preferences are created on first use.
        if (TaurusErrorMapper.debugPreferences == null) {
            TaurusErrorMapper.debugPreferences = context.applicationContext
                .getSharedPreferences("admanager_debug_prefs", Context.MODE_PRIVATE)
        }
        // getBoolean throws ClassCastException if a value of another type is stored under this
        // key; that case, an absent key and missing preferences all read as false.
        val persistedTestDevice = TaurusErrorMapper.debugPreferences?.let { preferences ->
            try {
                preferences.getBoolean(PREF_TEST_DEVICE, false)
            } catch (e: ClassCastException) {
                false
            }
        } ?: false
        // Restores the runtime flag and the shown option state together; unlike
        // onBoolValueChanged, a restored true does not call e_2.I here.
        Logger2.testDeviceEnabled = persistedTestDevice
        updateOptionValue(
            key = KEY_TEST_DEVICE,
            newBoolValue = BoolValue(value = persistedTestDevice),
        )
    }

    override fun onBoolValueChanged(key: String, value: BoolValue) {
        // Only KEY_TEST_DEVICE is handled; any other key throws BadResponseException with 0 as its
        // second argument.
        when (key) {
            KEY_TEST_DEVICE -> {
                Logger2.testDeviceEnabled = value.value
                // The write is skipped without notice if the preferences were never created, and
                // apply saves to disk asynchronously.
                TaurusErrorMapper.debugPreferences?.edit()
                    ?.putBoolean(PREF_TEST_DEVICE, value.value)?.apply()
                // Switching off only logs a message, because nothing here undoes the registration,
                // as the option's description states.
                if (value.value) {
                    appContext?.let { e_2.I(it) }
                } else {
                    AdLogHelper.AD_MANAGER_LOGGER.logger().info(
                        "[AdManager][TestTool] Test device registration disabled; stays " +
                            "registered until next app start.",
                    )
                }
            }

            else -> throw BadResponseException("Key $key not found!", 0)
        }
    }

    companion object {
        private const val KEY_TEST_DEVICE = "gam-test-device"
        /**
         * The preference key is separate from the option key; renaming it orphans stored values,
         * which then read as false.
         */
        private const val PREF_TEST_DEVICE = "gam_test_device"
    }
}
