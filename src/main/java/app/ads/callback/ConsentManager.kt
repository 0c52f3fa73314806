package app.ads.callback

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtenix.compliance.api.data.ComplianceData
import config2.ComplianceListener
import components.LoadableComponent

interface ConsentManager : LoadableComponent {

    fun getConfig(): AutoNewsAd

    /**
     * Fixed default returned unless an implementation overrides it.
     */
    fun getComplianceConfigVersion(): String {
        return "5.2.0-NOIMPL"
    }

    /**
     * Takes a nullable context, so implementations cannot assume one is available.
     */
    fun initialize(context: Context?, complianceConfig: ComplianceConfig)

    fun clear()

    fun addOnChangeListener(eventListener: AdEventListener)

    fun removeOnChangeListener(eventListener: AdEventListener)

    fun setListener(listener: ComplianceListener?)

    fun getConsentData(): ComplianceData?

    /** The user's compliance state: consent, age gate result, zone and subject data. */
    fun getComplianceState(): ComplianceData

    fun isConsentGiven(): Boolean

    fun showConsentDialog(activity: FragmentActivity?, listener: ComplianceListener?)

    fun isReady(): Boolean

    /**
     * Asks for consent where needed and calls onDone once it is settled.
     */
    fun requestConsent(activity: FragmentActivity, onDone: () -> Unit)

    /**
     * language defaults to "all" only when omitted; an explicit null is still passed through.
     */
    fun collectPreferences(activity: Activity?, language: String? = "all")

    fun showSettings(activity: Activity?)

    fun setStatus(status: Int)
}
