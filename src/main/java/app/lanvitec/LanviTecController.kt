package app.lanvitec

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.rtb.promo.PromoCreativeResolver
import app.rtb2.RtbResponse
import app.promotion.PromotionHandler
import app.support3.LazyProvider
import app.tracking.Tracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher

internal class LanviTecController(
    internal val repository: PromoCreativeResolver,
    internal val tracker: Tracker,
    internal val promoDelegate: AdView2,
    private val scope: LazyProvider,
    private val dispatcher: CoroutineDispatcher
) : PromotionHandler {

    /**
     * fetchPromoCoroutine clears this in its finally block.
     */
    internal var loading = false
    private var requestGuard: gs.d_2? = null
    private var latestResponse: RtbResponse? = null

    /** Invokes [onReturn] once the activity is resumed after having been paused. */
    internal fun notifyOnActivityReturn(activity: FragmentActivity, onReturn: () -> Unit) {
        val paused = Ref.BooleanRef()
        // An activity that is not resumed counts as already paused, so its next resume fires. A
        // resumed activity must pause first.
        paused.element = activity.lifecycle.currentState != Lifecycle.State.RESUMED
        // The observer removes itself after firing, so each call adds one single-use observer.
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
