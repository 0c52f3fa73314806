/*
 * Coroutine body that shows an MraidRenderer in a given Activity. The presenter and Activity are
 * fixed at construction and passed by create to each new job; invoke makes one such job, runs its
 * invokeSuspend with Unit and returns Unit. The Activity stays referenced for as long as the job
 * is.
 */
package app.mraid;

import android.app.Activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowPresenterJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MraidRenderer presenter;
    public final Activity context;

    public ShowPresenterJob(MraidRenderer presenter, Activity context, Continuation completion) {
        super(2, completion);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowPresenterJob(this.presenter, this.context, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowPresenterJob job = (ShowPresenterJob) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        G3.a_2.X(value);
        this.presenter.show(this.context);
        return Unit.INSTANCE;
    }
}
