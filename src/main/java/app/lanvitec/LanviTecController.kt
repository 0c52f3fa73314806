/*
 * Holds the dependencies and mutable state that the package's promo extension coroutines use, and
 * can run a callback when an activity comes back to the foreground.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.rtb.promo.PromoCreativeResolver
import app.rtb2.RtbResponse
import app.promotion.PromotionHandler
import dagger.Lazy
import app.promo.actions.PromoActionHandler
import app.billing.install.InstallDetector as Tracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher

internal class LanviTecController(
    internal val repository: PromoCreativeResolver,
    internal val tracker: Tracker,
    internal val promoDelegate: ApiAvailabilityChecker,
    private val scope: Lazy<*>,
    private val dispatcher: CoroutineDispatcher
) : PromotionHandler {

    /**
     * Cleared by fetchPromoCoroutine in its finally block.
     */
    internal var loading = false
    private var requestGuard: kotlinx.coroutines.CoroutineScope? = null
    private var latestResponse: RtbResponse? = null

    /** The promotion whose action runs next (ads.rtb.DispatchTask kind 27 takes it once). */
    internal var pending: PendingPromotion? = null
    internal var actionHandler: PromoActionHandler? = null
    /**
     * Exposes the dispatcher to the package's coroutines.
     */
    internal val scopeContext get() = dispatcher

    /** Invokes [onReturn] once the activity is resumed after having been paused. */
    internal fun notifyOnActivityReturn(activity: FragmentActivity, onReturn: () -> Unit) {
        val paused = Ref.BooleanRef()
        // Starts as true when the activity isn't resumed now, so the next onResume fires at once;
        // if it is resumed, a pause must come first.
        paused.element = activity.lifecycle.currentState != Lifecycle.State.RESUMED
        // Kind 0 makes the observer treat onReturn as a plain function.
        activity.lifecycle.addObserver(
            LifecycleResumeObserver(
                paused,
                activity,
                onReturn,
                0
            )
        )
    }
}
