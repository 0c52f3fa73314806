/*
 * Fulfils both the compliance checker and consent manager contracts without any consent screen.
 * Its state is the resource-driven enabled flag, one fixed DefaultComplianceData and a list of
 * ComplianceListener objects. Queries are answered by the shared ComplianceCheckProvider or by the
 * data object, while most lifecycle and UI calls do nothing. Listeners get onComplianceUpdated
 * when a preference collector is reported shown and when resumeCheck releases an ad slot waiting
 * on its continuation.
 */
package compliance.consent

import ads.AdSlot
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads.callback.AdEventListener
import app.ads.callback.AutoNewsAd
import app.ads.callback.ComplianceConfig
import app.ads.callback.ConsentManager
import com.ixtenix.compliance.api.data.ComplianceData
import config2.ComplianceCheckApi
import config2.ComplianceChecker
import config2.ComplianceListener
import config2.PlatformConfig
import consentapi.ConsentCallback
import kotlinx.coroutines.CancellableContinuation
import util.LazyFactory

class ComplianceManager(context: Context): ComplianceChecker, ConsentManager {
    /**
     * A plain unsynchronized list. Adding has no duplicate check, so a listener added twice is
     * notified twice per event.
     */
    private val listeners: ArrayList<ComplianceListener> = ArrayList()
    /**
     * The provider only stores this and reads enabled inside its methods, so being built before
     * enabled is assigned does not matter.
     */
    private val checkProvider = ComplianceCheckProvider(this)
    private val dataProvider = DefaultComplianceData()
    /**
     * Read once at construction; later resource changes are not seen.
     */
    val enabled: Boolean = context.resources.getBoolean(R.bool.compliance)

    init {
        LazyFactory.create { View.generateViewId() }
    }

    override fun initialize(context: Context?, platformConfig: PlatformConfig?) {

    }

    override fun clear() {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override val version: String get() {
        return "5.2.0-NOIMPL"
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun addListener(listener: ComplianceListener) {
        listeners.add(listener)

    }

    override fun removeListener(listener: ComplianceListener?) {
        listeners.remove(listener)
    }

    override fun setConsentCallback(consentCallback: ConsentCallback?) {
        return
    }

    override fun isPrivacyRequired(): Boolean {
        return false
    }

    override fun getComplianceData(): ComplianceData {
        return dataProvider
    }

    override fun getCheckProvider(): ComplianceCheckApi? {
        return checkProvider
    }

    /**
     * The activity and id are not used; each call notifies every registered listener once.
     */
    override fun onPreferenceCollectorShown(activity: Activity, preferenceCollectorId: String) {
        for (listener in listeners) {
            listener.onComplianceUpdated()
        }
    }

    override fun load(arg: Context) {
    }

    override fun resumeCheck(activity: FragmentActivity, adSlot: AdSlot) {
        // The cast expects a CancellableContinuation; any other object throws ClassCastException
        // before listeners are notified.
        val continuation = adSlot.continuation as CancellableContinuation<Unit>
        // isActive turns false once the continuation is resumed or cancelled, so a second
        // resumeCheck for the same slot does not resume it again.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(Unit))
        }
        // Listeners are notified even when the continuation was no longer active.
        for (listener in listeners) {
            listener.onComplianceUpdated()
        }
    }

    override fun setLogLevel(level: Int) {

    }

    // As a ConsentManager: no consent screen or age gate is shown here, so a request is settled at once.
    override fun getConfig(): AutoNewsAd = checkProvider

    override fun initialize(context: Context?, complianceConfig: ComplianceConfig) {
    }

    override fun addOnChangeListener(eventListener: AdEventListener) {
    }

    override fun removeOnChangeListener(eventListener: AdEventListener) {
    }

    override fun setListener(listener: ComplianceListener?) {
        // Adds rather than replaces, so earlier listeners stay registered; a null listener is
        // ignored.
        listener?.let(::addListener)
    }

    override fun getConsentData(): ComplianceData = dataProvider

    override fun getComplianceState(): ComplianceData = dataProvider

    /**
     * The data object always reports false, so this is always false; comparing with true also maps
     * a null to false.
     */
    override fun isConsentGiven(): Boolean = dataProvider.hasConsent() == true

    override fun showConsentDialog(activity: FragmentActivity?, listener: ComplianceListener?) {
    }

    /**
     * Always true, since isAvailable is fixed.
     */
    override fun isReady(): Boolean = isAvailable()

    /**
     * Calls onDone synchronously on the caller's thread before returning.
     */
    override fun requestConsent(activity: FragmentActivity, onDone: () -> Unit) = onDone()

    override fun collectPreferences(activity: Activity?, language: String?) {
    }

    override fun showSettings(activity: Activity?) {
    }

    override fun setStatus(status: Int) {
    }
}
