package app.promo.news;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TalbeVioAvailabilityContinuation extends ContinuationImpl {
    public TalbeVioAvailabilityContinuation(PromoNewsController manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    public Object result;
    public int labelState;
    public final PromoNewsController manager;


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit flags a resume, so checkDspTalbeVioAvailability re-enters with this object
        // instead of starting fresh.
        this.labelState |= Integer.MIN_VALUE;
        return this.manager.checkDspTalbeVioAvailability(this);
    }
}
