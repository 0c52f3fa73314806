package network;

import coroutineimpl.ContinuationImpl;

import functions.Function2;

import scope.CoroutineScope;

import results.ResultUtils;

import core.Unit;

import callbacks.PixelMap;

import continuation.Continuation2;

import suspension.CoroutineSingletons;

import app.ui.logging.SynchronizedListKt;

/**
 * Coroutine body that notifies every listener of owner. It never suspends, so invoke runs it to
 * completion at once.
 */
public final class OnLostContinuation extends ContinuationImpl implements Function2 {
    public final AdListener2 owner;

    public OnLostContinuation(AdListener2 adlistener2, Continuation2 continuation) {
        super(2, continuation);
        this.owner = adlistener2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new OnLostContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OnLostContinuation continuation = (OnLostContinuation) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is dropped, and Unit is returned in any case.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any listener is reached.
        ResultUtils.throwIfFailed(obj);
        // PixelMap(12) is the only difference from OnAvailableContinuation, which passes 11.
        SynchronizedListKt.forEachSynchronized(this.owner.listeners, new PixelMap(12));
        return Unit.INSTANCE;
    }
}
