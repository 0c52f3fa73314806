package ad.adapter

import Fq.Q0_2
import H4.k
import H4.l_2
import H4.m_2
import I0.H1_2
import ads.model.LegislationData
import network.retry.ConsentState
import network.retry.LegislationService
import android.app.Activity
import android.view.ViewTreeObserver
import androidx.lifecycle.F0_2
import androidx.lifecycle.x_2
import kotlin.coroutines.EmptyCoroutineContext
import privacy.PrivacyHandler

class CallbackAction(
    private val source: Any?,
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : (Any?) -> Any? {

    /**
     * Fixes kind to 0 for applying a regulation. The label is not stored.
     */
    constructor(
        label: String,
        source: LegislationService,
        target: Activity,
        payload: LegislationData
    ) : this(source, 0, target, payload)
    override fun invoke(param: Any?): Any? {
        // [kind] decides how source, target and payload are cast. A mismatch throws
        // ClassCastException.
        when(kind){
            0 -> {
                param as PrivacyHandler

                param.applyRegulation(
                    (source as ConsentState).getRegulation(),
                    target as Activity,
                    payload as LegislationData
                )
            }

            1 ->{
                param as Throwable?

                k.d(source as m_2, target as ViewTreeObserver, payload as l_2?)
            }

            else -> {
                // The error parameter is cast but not otherwise used.
                param as Throwable?

                val context = EmptyCoroutineContext
                val dispatcher = source as Q0_2
                // Dispatches through source only when it says dispatch is needed. Otherwise
                // target.d runs immediately on the calling thread.
                if (dispatcher.isDispatchNeeded(context)) {
                    dispatcher.dispatch(context, F0_2(target as x_2, payload as H1_2, 1))
                } else {
                    (target as x_2).d(payload as H1_2)
                }
            }
        }
        return Unit
    }
}
