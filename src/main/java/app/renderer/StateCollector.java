package app.renderer;

import events.RendererEvent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Handles each RendererEvent delivered to it as a Kotlin suspend lambda that never suspends.
 * Ordinal 10 marks the RendererController as completed and ordinal 20 calls its finish(); any
 * other ordinal does nothing. The controller passed in at construction is shared by every copy.
 */
public final class StateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final RendererController host;

    public StateCollector(RendererController rendererController, Continuation continuation) {
        super(2, continuation);
        this.host = rendererController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each event gets its own instance, and the event is kept in state for invokeSuspend to
        // read.
        StateCollector stateCollector = new StateCollector(this.host, continuation);
        stateCollector.state = obj;
        return stateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for the event and runs it at once, always returning Unit.
        StateCollector stateCollector = (StateCollector) create((RendererEvent) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RendererEvent event = (RendererEvent) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure, before the event is examined.
        ResultKt.throwOnFailure(obj);
        int ordinal = event.ordinal();
        // Only ordinals 10 and 20 cause any action.
        if (ordinal != 10) {
            if (ordinal == 20) {
                this.host.finish();
            }
        } else {
            // Sets the controller's completed flag through its accessor, and does not call
            // finish().
            RendererController.access$setCompleted(this.host, true);
        }
        return Unit.INSTANCE;
    }
}
