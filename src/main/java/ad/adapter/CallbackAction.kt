/*
 * Wraps three callbacks in one function object, where kind picks how source, target and payload
 * are cast and used. Kind 0 applies the current regulation to a privacy handler, kind 1 removes a
 * pre-draw listener, and any other kind removes a lifecycle observer, dispatching first when
 * needed. Each call returns Unit.
 */
package ad.adapter

import ads.consent.ComplianceApi
import ads.model.LegislationData
import network.retry.ConsentState
import android.app.Activity
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import privacy.PrivacyHandler

class CallbackAction(
    private val source: Any?,
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : (Any?) -> Any? {

    /**
     * The label is not used. This form always builds kind 0, so the source must also be a
     * ConsentState by the time the action is invoked.
     */
    constructor(
        label: String,
        source: ComplianceApi,
        target: Activity,
        payload: LegislationData
    ) : this(source, 0, target, payload)
    override fun invoke(param: Any?): Any? {
        when(kind){
            0 -> {
                // The argument must be a PrivacyHandler. When the consent state has no current
                // regulation, nothing is applied.
                param as PrivacyHandler

                (source as ConsentState).currentRegulation()?.let {
                    param.applyRegulation(it, target as Activity, payload as LegislationData)
                }
            }

            1 ->{
                // The argument is only cast, so anything other than a Throwable or null throws
                // here.
                param as Throwable?

                // Drops the pre-draw listener from the observer it was added to, while that lives.
                val observer = target as ViewTreeObserver
                if (observer.isAlive) observer.removeOnPreDrawListener(payload as ViewTreeObserver.OnPreDrawListener?)
            }

            else -> {
                param as Throwable?

                val context = EmptyCoroutineContext
                val dispatcher = source as CoroutineDispatcher
                val lifecycle = target as Lifecycle
                val observer = payload as LifecycleObserver
                // Dispatches through source only when it says dispatch is needed. Otherwise the
                // observer is removed immediately on the calling thread.
                if (dispatcher.isDispatchNeeded(context)) {
                    dispatcher.dispatch(context, Runnable { lifecycle.removeObserver(observer) })
                } else {
                    lifecycle.removeObserver(observer)
                }
            }
        }
        return Unit
    }
}
