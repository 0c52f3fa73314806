/*
 * Coroutine lambda of two arguments that forwards each StorageLifecycleEvent it receives to a
 * listener. invoke builds a fresh instance through create with the event stored, then runs its
 * body at once. The body rethrows a failed result and otherwise passes the event to the listener.
 * Every instance made by create shares the same listener, while the event is held per instance.
 */
package valvabex;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class EventCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object event;

    public final Function1 listener;

    public EventCollector(final Function1 listener, final Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    @Override
    public final Continuation create(final Object event, final Continuation continuation) {
        EventCollector collector = new EventCollector(this.listener, continuation);
        collector.event = event;
        return collector;
    }

    @Override
    public final Object invoke(final Object event, final Object continuation) {
        // The event is cast to StorageLifecycleEvent, so any other type throws ClassCastException.
        EventCollector collector = (EventCollector) create((StorageLifecycleEvent) event, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        StorageLifecycleEvent lifecycleEvent = (StorageLifecycleEvent) this.event;
        ResultKt.throwOnFailure(result);
        this.listener.invoke(lifecycleEvent);
        return Unit.INSTANCE;
    }
}
