/*
 * Coroutine body that destroys the MraidController's adView when it runs. create copies the
 * controller into a new job tied to the given completion; invoke uses create, calls invokeSuspend
 * with Unit directly and returns Unit.
 */
package app.mraid;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReleasePlayerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MraidController controller;

    public ReleasePlayerJob(MraidController controller, Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReleasePlayerJob(this.controller, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A new job is made per invocation, so this instance only serves to carry the controller.
        ReleasePlayerJob job = (ReleasePlayerJob) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        G3.a_2.X(result);
        this.controller.adView.destroy();
        return Unit.INSTANCE;
    }
}
