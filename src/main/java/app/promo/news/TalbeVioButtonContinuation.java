/*
 * Holds state for PromoNewsController.prepareTalbeVioButton between suspensions: the last resume
 * value in result, the step counter in labelState, and the controller to call back. The caller's
 * continuation is handed to the superclass as the one to resume at the end.
 */
package app.promo.news;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TalbeVioButtonContinuation extends ContinuationImpl {
    public TalbeVioButtonContinuation(PromoNewsController manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    public Object result;
    public int labelState;
    public final PromoNewsController manager;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit flags a resume, so prepareTalbeVioButton re-enters with this same
        // continuation.
        this.labelState |= Integer.MIN_VALUE;
        return this.manager.prepareTalbeVioButton(this);
    }
}
