/*
 * Coroutine body that passes the owning AdListener2's listeners to a synchronized walk when the
 * network is lost. invoke builds a fresh copy bound to the same owner, runs it at once and returns
 * Unit. The body never suspends and ignores the CoroutineScope it is given.
 */
package network;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import results.ResultUtils;

import kotlin.Unit;

import callbacks.PixelMap;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.ui.logging.SynchronizedListKt;

public final class OnLostContinuation extends SuspendLambda implements Function2 {
    public final AdListener2 owner;

    public OnLostContinuation(AdListener2 adlistener2, Continuation continuation) {
        super(2, continuation);
        this.owner = adlistener2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Drops the scope argument; only the owner carries over to the copy.
        return new OnLostContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OnLostContinuation continuation = (OnLostContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Calls invokeSuspend directly, so the listener pass finishes before invoke returns.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Passes the resume value to ResultUtils.throwIfFailed before any listener is touched;
        // from invoke that value is always Unit.
        ResultUtils.throwIfFailed(obj);
        // Hands the owner's listeners and a PixelMap built with 12 to forEachSynchronized.
        // OnAvailableContinuation passes 11 instead.
        SynchronizedListKt.forEachSynchronized(this.owner.listeners, new PixelMap(12));
        return Unit.INSTANCE;
    }
}
