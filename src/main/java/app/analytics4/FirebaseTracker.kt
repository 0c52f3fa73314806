/*
 * Sends analytics events to Firebase Analytics. initialize first wires dependencies from the app
 * component. collectAppInstanceId then creates the FirebaseAnalytics instance, applies consent,
 * starts watching the deferred deep link preferences and stores the app instance id, raising a
 * config event when it changes. trackEvent maps purchase and ad revenue events to Firebase names
 * and parameters and passes other events through by name. The mutex is shared with
 * DeferredDeeplinkSender so that its check-and-save of the last deep link key does not interleave.
 */
package app.analytics4

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics3.AdRevenueEvent
import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsEventType
import app.analytics3.PurchaseVerifiedEvent
import app.component.AppComponent
import app.component.AppComponentImpl
import app.configevent.ConfigEvent
import app.injection.DependencyFactory
import app.provider.registry.ServiceProvider
import app.remoteconfig.AnalyticsHolder
import app.tracking.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import java.util.EnumMap
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class FirebaseTracker : AnalyticsTracker() {

    override val trackerId = ExternalTrackerId.Firebase
    override val supportedEvents = listOf(
        AnalyticsEventType.GAME,
        AnalyticsEventType.REWARDED_VIDEO_IMPRESSION,
        AnalyticsEventType.PURCHASE_VERIFIED,
        AnalyticsEventType.AD_REVENUE
    )

    /**
     * Reads the id cached by collectAppInstanceId rather than querying Firebase, so it is null
     * until a non-null id has been stored.
     */
    override val appInstanceId: String?
        get() =
            (firebaseRepository.sharedPreferences.get() as SharedPreferences).getString(
                "firebaseAppInstanceId",
                null
            )

    /**
     * Null until collectAppInstanceId runs; isInitialized, trackEvent and updateConsentMode all
     * depend on it being set.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    val mutex = Mutex()

    /**
     * Assigned in initialize; reading either lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseRepository: SharedPrefsStore
    lateinit var config: AnalyticsHolder

    /**
     * Fires on a change to any key of the watched preferences, not only the deep link. Each call
     * launches a new sender in scope, and the sender's key check stops a repeat launch.
     */
    private val deeplinkListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, _ ->
        scope.launch {
            DeferredDeeplinkSender(
                this@FirebaseTracker,
                preferences
            ).send()
        }
    }

    @Suppress("CognitiveComplexMethod")
    override suspend fun collectAppInstanceId() {
        // Must be set before updateConsentMode, which does nothing while this is null.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context())

        updateConsentMode()

        context().getSharedPreferences(
            "google.analytics.deferred.deeplink.prefs",
            Context.MODE_PRIVATE
        ).apply {
            registerOnSharedPreferenceChangeListener(deeplinkListener)
            // Invoked once by hand so that a link stored before registration is also handled,
            // because the listener only fires on later changes.
            deeplinkListener.onSharedPreferenceChanged(this, "deeplink")
        }

        val analytics = firebaseAnalytics ?: return
        analytics.setAnalyticsCollectionEnabled(true)

        // Suspends until the Firebase task completes; a failed task yields null instead of
        // throwing.
        val instanceId = suspendCancellableCoroutine<String?> { continuation ->
            analytics.appInstanceId.addOnCompleteListener { task ->
                continuation.resume(if (task.isSuccessful) task.result else null)
            }
        }

        val oldInstanceId =
            (firebaseRepository.sharedPreferences.get() as SharedPreferences).getString(
                "firebaseAppInstanceId",
                null
            )

        (firebaseRepository.sharedPreferences.get() as SharedPreferences).edit()
            .putString("firebaseAppInstanceId", instanceId)
            .apply()

        // Old "abc" and new "abd" raise FirebaseIdChanged. A failed lookup stores null, which also
        // counts as a change when an id was stored before.
        if (oldInstanceId != instanceId) {
            config.handleEvent(ConfigEvent.FirebaseIdChanged)
        }
    }

    override fun isInitialized(): Boolean {
        return firebaseAnalytics != null
    }

    override fun initialize(arg: Context) {
        val appComponent = AppComponent.getInstance()
        val preferencesProvider = ServiceProvider(appComponent, 26)
        val repositoryProvider = DependencyFactory.singleton(SharedPrefsStoreFactory(preferencesProvider))
        val appComponentImpl = appComponent as AppComponentImpl
        appContext = appComponentImpl.appContext
        analytics = appComponent.analytics()
        scope = appComponent.scope()
        defaultDispatcher = appComponent.defaultDispatcher()
        appComponentImpl.trackingProvider.get()
        config = appComponent.analyticsHolder()
        firebaseRepository = repositoryProvider.get() as SharedPrefsStore
    }

    override fun trackEvent(event: AnalyticsEvent) {
        val name: String
        val params: Bundle?

        when (event) {
            is PurchaseVerifiedEvent -> {
                name = "purchase"
                params = bundleOf(
                    "item_id" to event.productId,
                    "value" to event.price,
                    "currency" to event.currency
                )
            }

            is AdRevenueEvent -> {
                name = "ad_impression"
                params = bundleOf(
                    "value" to event.price,
                    "currency" to event.currency,
                    "ad_unit_name" to event.adUnitName
                )
            }

            else -> {
                name = event.name
                // Spreads the map entries into a Bundle; null params log the event without
                // parameters.
                params = event.params?.let { bundleOf(*it.toList().toTypedArray()) }
            }
        }

        // The event is dropped if collectAppInstanceId has not yet created the instance.
        firebaseAnalytics?.logEvent(name, params)
    }

    override suspend fun updateConsentMode() {
        firebaseAnalytics?.let {
            // The consent lookup runs on dispatcher rather than on the caller's context.
            val adConsent = withContext(dispatcher) { hasAdConsent() }

            val adStatus = if (adConsent) ConsentStatus.GRANTED else ConsentStatus.DENIED

            // Analytics storage is always granted. Ad user data, ad storage and personalization
            // follow hasAdConsent.
            val consentStatuses = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            consentStatuses[ConsentType.ANALYTICS_STORAGE] = ConsentStatus.GRANTED
            consentStatuses[ConsentType.AD_USER_DATA] = adStatus
            consentStatuses[ConsentType.AD_STORAGE] = adStatus
            consentStatuses[ConsentType.AD_PERSONALIZATION] = adStatus

            it.setConsent(consentStatuses)
        }
    }
}
