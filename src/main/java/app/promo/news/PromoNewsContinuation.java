/*
 * Holds state for PromoNewsController.updateNewsButtons between suspensions, including the two
 * boolean slots isAuto and isManual. On resume it stores the result, sets labelState's sign bit as
 * a resume flag, and calls updateNewsButtons again with itself.
 */
package app.promo.news;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PromoNewsContinuation extends ContinuationImpl {
    public PromoNewsContinuation(PromoNewsController manager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = manager;
    }

    public Object result;
    public int labelState;
    public final PromoNewsController manager;

    public boolean isAuto;
    public boolean isManual;


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.manager.updateNewsButtons(this);
    }
}
