/*
 * Coroutine body that hands a loaded AdUnits value to an AdUnitListener. invoke copies the lambda
 * for a new completion through create and runs invokeSuspend. That body rethrows a failed resume
 * value, then notifies the listener once without suspending.
 */
package app.adunits;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import garderex.AdUnitListener;

import kotlinx.coroutines.CoroutineScope;

import com.ixtenix.inventory.api.core.AdUnits;

import kotlin.ResultKt;

public final class AdUnitsHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdUnitListener handler;
    public final AdUnits adUnits;
    public AdUnitsHandler(AdUnitListener handler, AdUnits adUnits, Continuation completion) {
        super(2, completion);
        this.handler = handler;
        this.adUnits = adUnits;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AdUnitsHandler(this.handler, this.adUnits, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdUnitsHandler) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object args) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(args);
        // With no listener nothing is notified, and the body returns null instead of Unit, so
        // invoke yields null in that case.
        if (this.handler != null) {
            this.handler.onAdUnitReady(this.adUnits);
            return Unit.INSTANCE;
        }
        return null;
    }
}
