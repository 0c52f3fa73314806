/*
 * Routes ad, ad-unit and age-signal callbacks through one object whose two untyped slots, primary
 * and secondary, play a different role for each interface in use. As an ad listener it expects a
 * delegate listener in primary and an AdUnitController in secondary. With kind 7 it relaunches
 * each callback on the controller's main dispatcher; with other kinds it records an API lifecycle
 * event through the controller's telemetry and then calls the delegate directly. As ad-unit
 * callbacks it runs no-argument functions held in the slots, and as an age signals manager it
 * turns stored results into completed or failed Tasks, so the slots must hold the matching types
 * before any callback fires.
 */
package app.ads3

import ad.mediation.AdUnitController
import ads.error.ShowErrorCode
import ads.error.SiriusError
import ads.model.AdInfo
import ads.model.AdListener2
import app.telemetry.lifecycle.apiLifecycleEvent
import com.elvelin.sirius.api.AdParams
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.ApplicableAgeFeaturesRequest
import com.google.android.play.agesignals.ApplicableAgeFeaturesResult
import com.ixtenix.inventory.api.core.AdUnits
import adcallbacks.AdUnitCallbacks
import kotlinx.coroutines.launch

public class AdEventRouter :
    AgeSignalsManager,
    AdListener2,
    AdUnitCallbacks {
    /**
     * Selects the dispatch path for ad callbacks: 7 relaunches them in the controller's scope, and
     * any other value, such as 8 from the controller constructor, logs telemetry and calls the
     * delegate at once.
     */
    public val kind: Int
    /**
     * Holds the delegate AdListener2, the event callback of type () -> Unit, or an
     * AgeSignalsResult, depending on which interface the caller uses.
     */
    public var primary: Any? = null
    /**
     * Holds the AdUnitController, the error callback of type () -> Unit, or an
     * AgeSignalsAccessResult, matching the role chosen for primary.
     */
    public var secondary: Any? = null

    public constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The arguments come in the order secondary, then primary.
     */
    public constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    public constructor(primary: Any?, secondary: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Fixes kind at 8, so every ad callback takes the path that logs telemetry and then calls the
     * delegate.
     */
    public constructor(controller: AdUnitController, delegate: AdListener2) {
        kind = 8
        secondary = controller
        primary = delegate
    }

    /**
     * Once both slots are cleared, the age-signal methods return failed Tasks, and any ad or
     * ad-unit callback fails on its cast to a non-null type.
     */
    public fun reset() {
        primary = null
        secondary = null
    }

    /**
     * Ad requests are accepted and ignored.
     */
    override fun onAdRequested(adUnits: AdUnits) {
    }

    override fun onAdShowFailed(adInfo: AdInfo?, error: SiriusError, params: AdParams) {
        // For kind 7, each callback is replayed in the controller's scope on its main dispatcher
        // (its task classes were missing from the tree; each called the same callback of the
        // delegate in `primary`). All other kinds log an API event first and then call the delegate.
        when (kind) {
            7 -> launchInScope { (primary as AdListener2).onAdShowFailed(adInfo, error, params) }
            else -> {
                // A refresh show skips only the API event. The delegate below is still told of the
                // failure.
                if (!params.fromRefresh) {
                    val controller = secondary as AdUnitController
                    val code = error.code
                    // Each of the three recognised codes gets its own reason, so AD_EXPIRED gives
                    // "ad-expired", and every other code, including new ones, gives "other".
                    val reason = if (code == ShowErrorCode.AD_NOT_READY) {
                        "ad-not-ready"
                    } else if (code == ShowErrorCode.AD_EXPIRED) {
                        "ad-expired"
                    } else if (code == ShowErrorCode.AD_INCOMPLETE) {
                        "ad-incomplete"
                    } else {
                        "other"
                    }
                    // The event carries the controller's ad identity, the possibly null adInfo and
                    // the reason chosen above.
                    val lifecycle = apiLifecycleEvent("api-ad-show-failed", controller.adIdentity, adInfo, reason, true)
                    controller.lifecycleTelemetry.track(lifecycle)
                }
                (primary as AdListener2).onAdShowFailed(adInfo, error, params)
            }
        }
    }

    override fun onAdShown(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            7 -> launchInScope { (primary as AdListener2).onAdShown(adInfo, params) }
            else -> {
                // The last argument becomes includeAdInfo, so shown and revenue events carry the
                // ad info, while click, close and reward events leave it out.
                sendApiEvent("api-ad-shown-callback", adInfo, params, true)
                (primary as AdListener2).onAdShown(adInfo, params)
            }
        }
    }

    override fun onAdClicked(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            7 -> launchInScope { (primary as AdListener2).onAdClicked(adInfo, params) }
            else -> {
                sendApiEvent("api-ad-clicked", adInfo, params, false)
                (primary as AdListener2).onAdClicked(adInfo, params)
            }
        }
    }

    override fun onAdRevenue(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            7 -> launchInScope { (primary as AdListener2).onAdRevenue(adInfo, params) }
            else -> {
                sendApiEvent("api-ad-revenue", adInfo, params, true)
                (primary as AdListener2).onAdRevenue(adInfo, params)
            }
        }
    }

    override fun onAdClosed(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            7 -> launchInScope { (primary as AdListener2).onAdClosed(adInfo, params) }
            else -> {
                sendApiEvent("api-ad-closed", adInfo, params, false)
                (primary as AdListener2).onAdClosed(adInfo, params)
            }
        }
    }

    override fun onAdRewarded(adInfo: AdInfo, params: AdParams) {
        when (kind) {
            7 -> launchInScope { (primary as AdListener2).onAdRewarded(adInfo, params) }
            else -> {
                sendApiEvent("api-reward-earned", adInfo, params, false)
                (primary as AdListener2).onAdRewarded(adInfo, params)
            }
        }
    }

    // AdListener2 callbacks with no API event: kind 7 replays them in the controller's scope, the
    // other kinds pass them straight to the delegate.
    private fun forward(call: AdListener2.() -> Unit) {
        // On the kind 7 path this returns as soon as the coroutine is launched, so the delegate
        // runs later on the main dispatcher; on every other path the delegate finishes before
        // forward returns.
        if (kind == 7) launchInScope { (primary as AdListener2).call() } else (primary as AdListener2).call()
    }

    override fun onAdLoaded(adInfo: AdInfo, params: AdParams): Unit = forward { onAdLoaded(adInfo, params) }

    override fun onAdImpression(adInfo: AdInfo, params: AdParams): Unit = forward { onAdImpression(adInfo, params) }

    override fun onAdCompleted(adInfo: AdInfo, params: AdParams): Unit = forward { onAdCompleted(adInfo, params) }

    override fun onAdDismissed(adInfo: AdInfo, params: AdParams): Unit = forward { onAdDismissed(adInfo, params) }

    override fun onAdExpired(adInfo: AdInfo, params: AdParams): Unit = forward { onAdExpired(adInfo, params) }

    /**
     * The unit, provider id and parameters are ignored; primary must hold a () -> Unit, which is
     * run on the caller's thread.
     */
    override fun onAdEvent(adUnits: AdUnits, adProviderId: String, parameters: Map<String, Any>) {
        (primary as () -> Unit).invoke()
    }

    /**
     * The message is dropped, and secondary must hold a () -> Unit, which is run for every error.
     */
    override fun onAdError(adUnits: AdUnits, adProviderId: String, message: String?) {
        (secondary as () -> Unit).invoke()
    }

    /**
     * Start, availability and initialization notices are ignored.
     */
    override fun onAdStarted(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdAvailable(adUnits: AdUnits, adProviderId: String, available: Boolean) {
    }

    override fun onAdInitialized(adUnits: AdUnits, adProviderId: String) {
    }

    override fun checkAgeSignals(request: AgeSignalsRequest): Task<AgeSignalsResult> {
        // A non-null result comes back as an already completed Task, while a null slot gives a
        // Task failed with IllegalStateException instead of a throw.
        val result = primary as AgeSignalsResult?
        return if (result != null) Tasks.forResult(result)
        else Tasks.forException(IllegalStateException("FakeValvoLixManager not configured with a response or exception."))
    }

    override fun requestAgeSignalsAccess(request: AgeSignalsAccessRequest): Task<AgeSignalsAccessResult> {
        // Follows the same rule as checkAgeSignals, but reads the access result from secondary.
        val result = secondary as AgeSignalsAccessResult?
        return if (result != null) Tasks.forResult(result)
        else Tasks.forException(
            IllegalStateException("FakeValvoLixManager not configured with an age signals access response or exception."),
        )
    }

    // The fake holds no applicable-features response, so this always fails like an unset one.
    override fun getApplicableAgeFeatures(request: ApplicableAgeFeaturesRequest): Task<ApplicableAgeFeaturesResult> =
        Tasks.forException(IllegalStateException("FakeValvoLixManager not configured with an applicable age features response."))

    /**
     * Requires `secondary` to be an AdUnitController, which kind 7 relies on for every callback.
     */
    public fun launchInScope(block: () -> Unit) {
        // The launched Job is not kept, so callers can't wait for the block or cancel it, and it
        // stops if the controller's scope is cancelled.
        val controller = secondary as AdUnitController
        controller.scope.launch(controller.mainDispatcher) { block() }
    }

    public fun sendApiEvent(
        eventName: String,
        adInfo: AdInfo,
        params: AdParams,
        backgroundDispatch: Boolean,
    ) {
        // Every ad callback except the show failure on a non-kind-7 router logs through this, so
        // secondary must hold a controller on those paths as well.
        val controller = secondary as AdUnitController
        val lifecycle = apiLifecycleEvent(
            eventName,
            controller.adIdentity,
            adInfo,
            includeAdInfo = backgroundDispatch,
        )
        controller.lifecycleTelemetry.track(lifecycle)
    }
}
