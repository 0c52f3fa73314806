/*
 * Bridges the compliance layer and the engine: engine-facing queries read from
 * Analytics.compliance(), and compliance events go back to the engine as messages to
 * "NativeInterface". The object registers as a lifecycle observer when built, then adds itself as
 * a compliance listener in onCreate and removes itself in onDestroy, so it listens only between
 * those two events. The showCompliancePelneFen resource flag decides both whether the web view
 * preload starts and how onComplianceInitialized reports readiness. Collecting and showing
 * preferences each post a ComplianceRunnable to the UI thread, chosen by an integer mode.
 */
package com.ixtenix.engine.compliance

import analytics.Analytics
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.api.data.SubjectDataSource
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.compliance2.ComplianceRunnable
import app.preload.PreloadWebViewManager
import config2.ComplianceListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import environment.EnvironmentProvider
import app.engine.bridge.EngineListener as EngineMessenger
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

public class ComplianceBindingImpl(
    @JvmField val activity: Activity,
    lifecycleOwner: LifecycleOwner,
    private val engineMessenger: EngineMessenger,
    private val webViewPreload: PreloadWebViewManager,
    private val defaultScope: CoroutineScope
) : ComplianceBinding, ComplianceListener, DefaultLifecycleObserver {
    /**
     * Lets only the first onComplianceInitialized call on the age gate path send the readiness
     * message, even when calls race.
     */
    private val collectionStarted = AtomicBoolean(false)

    init {
        // A lifecycle already past creation replays onCreate to a new observer, so the compliance
        // listener is still added.
        lifecycleOwner.lifecycle.addObserver(this)

        val showPelneFen = activity.resources.getBoolean(R.bool.showCompliancePelneFen)
        // The preload starts only when the age gate flag is true.
        if (showPelneFen) {
            webViewPreload.investigate()
        }
    }

    /**
     * Changes and updates are ignored; only initialization and collected preferences reach the
     * engine.
     */
    override fun onComplianceChanged(changes: ArrayList<*>) {}

    override fun onComplianceUpdated() {}

    /**
     * The payload is empty; the message name alone tells the engine that collection finished.
     */
    override fun onUserPreferencesCollected() {
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnUserCompliancePreferencesCollected",
            ""
        )
    }

    fun notifyCompliancePreferenceCollectionReady() {
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnCompliancePreferenceCollectionReady",
            ""
        )
    }

    override fun onComplianceInitialized() {
        val showPelneFen = activity.resources.getBoolean(R.bool.showCompliancePelneFen)

        if (!showPelneFen) {
            // Without the age gate the collection is ready right away
            notifyCompliancePreferenceCollectionReady()
            return
        }

        // The age gate flow is started only once
        if (collectionStarted.compareAndSet(false, true)) {
            // Sent from a coroutine in defaultScope, so this call returns before the message goes
            // out, unlike the synchronous send on the path without the age gate.
            defaultScope.launch {
                notifyCompliancePreferenceCollectionReady()
            }
        }
    }

    override fun canShowCompliancePreferencesSettings(): Boolean {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "canShowCompliancePreferencesSettings")
        return Analytics.compliance().isPrivacyRequired()
    }

    override fun collectUserCompliancePreferences() {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "collectUserCompliancePreferences")
        // 0 selects collecting the preferences
        activity.runOnUiThread(
            ComplianceRunnable(
                this,
                0
            )
        )
    }

    override fun getAdvertisingId(): String {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getAdvertisingId")
        val advertisingIdInfo = (Analytics.environment() as EnvironmentProvider)
            .deviceInfo
            .advertisingIdInfo
        // Both a missing info object and limited ad tracking give an empty string, so the engine
        // cannot tell the two apart.
        if (advertisingIdInfo == null || advertisingIdInfo.isLimitAdTrackingEnabled) {
            return ""
        }
        return advertisingIdInfo.id ?: ""
    }

    public fun getRegulation(): String {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getRegulation")
        return Analytics.compliance()
            .getComplianceData()
            .getDefaultKey()
    }

    override fun getUserAge(): Int {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getUserAge")
        val subjectData = Analytics.compliance()
            .getComplianceData()
            .getSubjectData(SubjectDataSource.PRIMARY)
        val birthYear = subjectData?.birthYear ?: 0
        // Only years are subtracted, so a user counts one year older before their birthday in the
        // current year; a missing or non-positive birth year gives 0.
        return if (birthYear > 0) {
            Calendar.getInstance()[Calendar.YEAR] - birthYear
        } else 0
    }

    override fun getUserGender(): Int {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getUserGender")
        val gender = Analytics.compliance()
            .getComplianceData()
            .getSubjectData(SubjectDataSource.PRIMARY)?.gender
        // The engine receives the enum ordinal, so reordering SubjectData.Gender constants changes
        // the numbers it sees.
        return SubjectData.Gender.parse(gender)
            .ordinal
    }

    override fun onCreate(owner: LifecycleOwner) {
        Analytics.compliance().addListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Analytics.compliance().removeListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {}

    /**
     * Resume and start only call the defaults; pause and stop do nothing.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun showCompliancePreferencesSettings() {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "showCompliancePreferencesSettings")
        // 1 selects showing the preferences settings
        activity.runOnUiThread(
            ComplianceRunnable(
                this,
                1
            )
        )
    }

    /**
     * The age gate counts as completed once the user's answer is stored, whatever it is.
     */
    override fun isPelneFenProcessCompleted(): Boolean {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "isPelneFenProcessCompleted")
        return Analytics.compliance()
            .getComplianceData()
            .getPelneFenPassed() != null
    }

    override fun isCompliant(
        complianceCheck: String,
        id: String
    ): Boolean {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "$complianceCheck - $id")
        // The non-null assertion throws when no check provider is available.
        val complianceChecker = Analytics.compliance().getCheckProvider()!!
        // Unknown check names throw IllegalArgumentException, SCREEN_RECORDING ignores id, and the
        // chosen result's value is returned.
        return when (complianceCheck) {
            "IN_APP_PURCHASES" -> complianceChecker.checkInAppPurchases(id)
            "INTEREST_BASED_ADS" -> complianceChecker.checkInterestBasedAds(id)
            "VENDOR_INITIALISATION" -> complianceChecker.checkVendorInitialisation(id)
            "THIRD_PARTY_ANALYTICS" -> complianceChecker.checkThirdPartyAnalytics(id)
            "THIRD_PARTY_USER_ACCOUNT" -> complianceChecker.checkThirdPartyUserAccount(id)
            "SCREEN_RECORDING" -> complianceChecker.checkScreenRecording()
            "RATE_APP" -> complianceChecker.checkRateApp(id)
            "NON_KIDS_CONTENT" -> complianceChecker.checkNonKidsContent(id)
            else -> throw IllegalArgumentException("$complianceCheck not supported")
        }.value
    }
}
