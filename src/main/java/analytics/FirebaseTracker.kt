/*
 * Sends app tracker events to Firebase Analytics once consent handling has run. initTracker must
 * be called first: it fills the lateinit config and firebaseRepository and the inherited context,
 * services, scope and dispatcher. awaitConsent then creates the FirebaseAnalytics instance,
 * applies consent through syncState, turns collection on, fetches the app instance id, stores it
 * in preferences and asks the config source to refresh when the id changed. Until awaitConsent has
 * run, analytics stays null, so isEnabled reports false and trackEvent drops events.
 * getTrackerName reads back the id stored by awaitConsent.
 */
package analytics

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import app.config.AdConfig
import app.config.ConfigSource
import app.configdata.ConfigRefreshReason
import app.di.AppDependenciesImpl
import app.di.ServiceLocator
import app.analytics.AdRevenueEvent
import app.analytics.PurchaseVerifiedEvent
import app.events.TrackerEvent
import app.events.TrackerEventType
import app.providers.SwitchingProvider
import app.tasks.TaskCompletionListener
import app.tracking.AbstractTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import java.util.EnumMap
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class FirebaseTracker : AbstractTracker() {

    /**
     * Stays null until awaitConsent runs; null is what disables the tracker.
     */
    private var analytics: FirebaseAnalytics? = null
    /**
     * Set only in initTracker; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var config: AdConfig
    private lateinit var firebaseRepository: FirebasePreferences

    override val trackerId: ExternalTrackerId = ExternalTrackerId.Firebase
    override val trackerIds: List<TrackerEventType> = listOf(
        TrackerEventType.GAME,
        TrackerEventType.REWARDED_VIDEO_IMPRESSION,
        TrackerEventType.PURCHASE_VERIFIED,
        TrackerEventType.AD_REVENUE,
    )
    override fun isEnabled(): Boolean = analytics != null

    /**
     * Returns the app instance id saved by awaitConsent, or null if none was saved yet; needs
     * initTracker to have run.
     */
    override fun getTrackerName(): String? {
        val firebaseRepository = firebaseRepository
        return firebaseRepository.sharedPreferences.get().getString("firebaseAppInstanceId", null)
    }

    override fun initTracker(arg: Context) {
        // Injects the tracker's dependencies from the app component.
        val appDependenciesImpl = ServiceLocator.instance()
        val switchingProvider = SwitchingProvider(appDependenciesImpl, 29)
        // DoubleCheck caches the first instance, so every get() on this provider returns the same
        // FirebasePreferences.
        val repositoryProvider = DoubleCheck.provider(DataProvider(switchingProvider))
        val appDependencies = appDependenciesImpl as AppDependenciesImpl
        context = appDependencies.context
        val services = appDependenciesImpl.services()
        // Throws NullPointerException if the component returned null, so a missing dependency
        // fails here and not on first use.
        Preconditions.checkNotNullFromComponent(services)
        this.services = services
        val scope = appDependenciesImpl.coroutineScope()
        Preconditions.checkNotNullFromComponent(scope)
        this.scope = scope
        val dispatcher = appDependenciesImpl.defaultDispatcher()
        Preconditions.checkNotNullFromComponent(dispatcher)
        defaultDispatcher = dispatcher
        // Only checked for null; the value is not kept.
        Preconditions.checkNotNullFromComponent(appDependencies.trackingStateProvider.get())
        val config = appDependenciesImpl.config()
        Preconditions.checkNotNullFromComponent(config)
        this.config = config
        firebaseRepository = repositoryProvider.get()
    }

    override fun trackEvent(event: TrackerEvent) {
        // Local copy so the null check below applies to one read of the mutable property.
        val analytics = analytics
        val name: String
        val parameters: Bundle?
        when (event) {
            is PurchaseVerifiedEvent -> {
                name = "purchase"
                parameters = bundleOf(
                    "item_id" to event.productId,
                    "value" to event.price.toDouble(),
                    "currency" to event.currency,
                )
            }

            is AdRevenueEvent -> {
                name = "ad_impression"
                parameters = bundleOf(
                    "value" to event.price,
                    "currency" to event.currency,
                    "ad_unit_name" to event.adUnitName
                )
            }

            else -> {
                name = event.name
                val params = event.parameters
                // Generic events copy their map into a Bundle; bundleOf throws
                // IllegalArgumentException for value types a Bundle cannot hold.
                parameters = if (params != null) {
                    val toTypedArray = params.toList().toTypedArray()
                    bundleOf(*toTypedArray)
                } else {
                    null
                }
            }
        }
        // Before awaitConsent, the event is built and then discarded, not queued.
        if (analytics != null) {
            analytics.logEvent(name, parameters)
        }
    }

    override suspend fun awaitConsent() {
        analytics = FirebaseAnalytics.getInstance(context)
        // Consent is applied before collection is enabled, so nothing is collected under default
        // consent.
        syncState()
        val analytics2 = analytics ?: return
        analytics2.setAnalyticsCollectionEnabled(true)
        val fetchTask = analytics2.appInstanceId
        // Suspends until the Firebase task completes and the listener resumes the continuation
        // with the id.
        val firebaseId: String? = suspendCancellableCoroutine { continuation ->
            fetchTask.addOnCompleteListener(TaskCompletionListener(continuation))
        }

        val firebaseRepository = firebaseRepository
        val edit = firebaseRepository.sharedPreferences.get()
        val oldId = edit.getString("firebaseAppInstanceId", null)
        // The new id is written even when it is null, replacing any earlier value.
        edit.edit().putString("firebaseAppInstanceId", firebaseId).apply()
        // A refresh is requested only on change: stored null and fetched null give no refresh,
        // while stored null and a fetched id give one.
        if (oldId != firebaseId) {
            (config as ConfigSource).register(ConfigRefreshReason.FirebaseIdChanged)
        }
    }

    override suspend fun syncState() {
        // Does nothing until awaitConsent has created the instance.
        val firebaseAnalytics = this.analytics ?: return
        // hasConsent runs on the background context, off the caller's dispatcher.
        val consentGranted = withContext(backgroundContext()) { hasConsent() }
        // Analytics consents are always granted; ad consents follow the user's choice.
        val adConsent = if (consentGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED
        val map = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
        map[ConsentType.ANALYTICS_STORAGE] = ConsentStatus.GRANTED
        map[ConsentType.AD_USER_DATA] = adConsent
        map[ConsentType.AD_STORAGE] = adConsent
        map[ConsentType.AD_PERSONALIZATION] = adConsent
        firebaseAnalytics.setConsent(map)
    }
}
