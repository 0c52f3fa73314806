/*
 * Builds a testing configuration for age range checks from settings stored in the activity's
 * preferences, or returns null when the stored testing-mode flag is off. loadConfiguration opens a
 * PreferencesHolder and reads each setting in turn on the storage dispatcher. It combines those
 * values into a default ValvoLixResponse and a ValvoLixAccess, and stores both on an
 * AdEventRouter. If a stored flag asks for it, the method also starts a dialog activity and waits
 * on the main thread for that flow to finish before returning.
 */
package age.signals

import valvolix.ValvoLixAccess
import valvolix.ValvoLixBuilder
import valvolix.ValvoLixManager
import valvolix.ValvoLixResponse
import android.app.Activity
import android.content.Intent
import app.ads3.AdEventRouter
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import lifecycle.ActivityCallbacks

/**
 * Every preference query runs on storageDispatcher, which defaults to Dispatchers.IO.
 */
class AgeRangeChecker(
    val storageDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    data class Configuration(
        val manager: ValvoLixManager,
        val responseDelay: Duration,
    )

    suspend fun loadConfiguration(activity: Activity): Configuration? {
        val store = PreferencesHolder(activity, storageDispatcher)
        val isEnabled = withContext(storageDispatcher) { TestingModeQuery(store) }
        /**
         * Returning here means no other setting is read while testing mode is disabled.
         */
        if (!isEnabled) return null
        val status = withContext(store.storageDispatcher) { ValvoLixStatusQuery(store) }
        val response = ValvoLixAccess(status)
        val builder = ValvoLixBuilder()
        builder.ageRangeSource = withContext(store.storageDispatcher) { AgeRangeSourceQuery(store) }
        builder.significantChangeStatus = withContext(store.storageDispatcher) { SignificantChangeStatusQuery(store) }
        builder.ageLower = withContext(store.storageDispatcher) { AgeLowerQuery(store) }
        val upper = withContext(store.storageDispatcher) { AgeUpperQuery(store) }
        /**
         * The response reuses the values already set on the builder, adds the separately read
         * upper bound, and passes null for two arguments.
         */
        val defaultResponse = ValvoLixResponse(builder.ageRangeSource, builder.ageLower, upper, null, builder.significantChangeStatus, null)
        val storedMs = withContext(store.storageDispatcher) { ApiResponseDelayQuery(store) }
        /**
         * A negative stored delay becomes zero: for example, -250 gives Duration.ZERO, while 250
         * gives 250 milliseconds.
         */
        val storedDelay = if (storedMs < 0) {
            Duration.ZERO
        } else {
            storedMs.milliseconds
        }
        val delayMs = storedDelay
        /**
         * The router keeps the access object as secondary and the default response as primary.
         */
        val manager = AdEventRouter(1)
        manager.secondary = response
        manager.primary = defaultResponse
        /**
         * This flag is read last, so the dialog starts only after every other value has been
         * loaded.
         */
        val shouldShowDialog = withContext(store.storageDispatcher) { EnableFakeDialogQuery(store) }
        if (shouldShowDialog) {
            showFakeDialog(activity)
        }
        return Configuration(manager, delayMs)
    }

    private suspend fun showFakeDialog(activity: Activity) {
        withContext(Dispatchers.Main) {
            val application = activity.application
            // The reference starts empty and is filled inside suspendCancellableCoroutine, so the
            // callbacks object can be built and registered before the continuation exists.
            val continuationRef = Ref.ObjectRef<CancellableContinuation<Unit>>()
            val callbackManager = ActivityCallbacks(continuationRef, 3)

            application.registerActivityLifecycleCallbacks(callbackManager)
            try {
                // Suspends until the lifecycle callbacks resume the stored continuation.
                suspendCancellableCoroutine<Unit> { cont ->
                    continuationRef.element = cont
                    val intent = Intent()
                        .setClassName(
                            activity,
                            "com.ixtenix.felis.testingtools.core.compliance.FakeAgeRangeDialogActivity",
                        )
                    activity.startActivity(intent)
                }
            } finally {
                // Because this runs in finally, the callbacks are removed whether the wait ends
                // normally, is cancelled, or startActivity throws.
                application.unregisterActivityLifecycleCallbacks(callbackManager)
            }
        }
    }
}
