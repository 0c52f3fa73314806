package config2

import ads.AdSlot
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtenix.compliance.api.data.ComplianceData
import consentapi.ConsentCallback

/**
 * The compliance module (consent and age gate) as the app sees it.
 */
interface ComplianceChecker {
    fun initialize(context: Context?, platformConfig: PlatformConfig?)

    fun clear()

    fun onActivityStarted(activity: Activity)

    fun getVersion(): String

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
}
