/*
 * Wraps a read of the store's value field as a suspend block. create binds the same store to a new
 * continuation, and invoke runs it immediately.
 */
package transition;

import imageloader.ImageStore;

import Fq.J_2;

import aq.K_2;

/**
 * Suspend block that reads the current value of the store.
 */
public final class ReadStateContinuation extends iq.i_2 implements sq.g_2 {

    public final ImageStore source;

    public ReadStateContinuation(ImageStore imageStore, gq.d_2 continuation) {
        super(2, continuation);
        this.source = imageStore;
    }

    @Override
    public final gq.d_2 create(Object obj, gq.d_2 continuation) {
        return new ReadStateContinuation(this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadStateContinuation) create((J_2) obj, (gq.d_2) obj2)).invokeSuspend(K_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hq.a_2 coroutineSingletons = hq.a_2.COROUTINE_SUSPENDED;
        G3.a_2.X(obj);
        // The field is read directly without suspending, so the result is whatever it holds at
        // that moment.
        return this.source.value;
    }
}
