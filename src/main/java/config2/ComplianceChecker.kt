package config2

import ads.AdSlot
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtenix.compliance.api.data.ComplianceData
import compliancestate.ComplianceState
import complianceapi.ProviderAccess
import consentapi.ConsentCallback

/**
 * The compliance module (consent and age gate) as the app sees it.
 */
interface ComplianceChecker {
    fun initialize(context: Context?, platformConfig: PlatformConfig?)

    fun clear()

    fun onActivityStarted(activity: Activity)

    val version: String

    fun isAvailable(): Boolean

    fun addListener(listener: ComplianceListener)

    fun removeListener(listener: ComplianceListener?)

    fun setConsentCallback(consentCallback: ConsentCallback?)

    fun isPrivacyRequired(): Boolean

    fun getComplianceData(): ComplianceData

    fun getCheckProvider(): ComplianceCheckApi?

    fun onPreferenceCollectorShown(activity: Activity, preferenceCollectorId: String)

    fun load(arg: Context)

    /** Lets an ad slot that waits for the compliance check go on. */
    fun resumeCheck(activity: FragmentActivity, adSlot: AdSlot)

    fun setLogLevel(level: Int)

    // The same calls under the names of the fuller module; a module without them keeps these.
    val provider: ProviderAccess? get() = null

    val preferenceData: ComplianceData get() = getComplianceData()

    fun canShowPreferenceSettings() = isPrivacyRequired()

    fun showPreferenceCollector(activity: Activity, preferenceCollectorId: String) = onPreferenceCollectorShown(activity, preferenceCollectorId)

    fun checkCompliance(activity: FragmentActivity, callback: AdSlot) = resumeCheck(activity, callback)

    fun isReady() = isAvailable()

    /** Tells the module whose compliance state to keep. */
    fun updateState(data: ComplianceState) {}

    fun showPreferenceSettings(activity: Activity) {}

    fun setBirthYear(birthYear: Int) {}
}
