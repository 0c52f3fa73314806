/*
 * Holds state for PromoNewsController.checkDspTalbeVio between suspensions, including two
 * Function0 slots. On resume it stores the incoming result and sets labelState's sign bit as a
 * resume flag. It then calls the method again with null for the first two arguments and itself
 * last.
 */
package app.promo.news;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class DspTalbeVioContinuation extends ContinuationImpl {
    public DspTalbeVioContinuation(PromoNewsController manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    public Object result;
    public int labelState;
    public final PromoNewsController manager;
    public Function0 firstMutex;
    public Function0 secondMutex;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.manager.checkDspTalbeVio(null, null, this);
    }
}
