/*
 * Wraps a fetch as a suspend block. create rebinds the same model to a new continuation, and
 * invoke runs that copy at once, returning whatever the fetch returns.
 */
package transition;

import imageloader.ImageSource;

import imagefetch.ImageFetchController;

import Fq.J_2;

import aq.K_2;

/**
 * Suspend block that fetches through the controller behind the model.
 */
public final class CommitContinuation extends iq.i_2 implements sq.g_2 {

    public final ImageSource model;

    public CommitContinuation(ImageSource imageSource, gq.d_2 continuation) {
        super(2, continuation);
        this.model = imageSource;
    }

    @Override
    public final gq.d_2 create(Object obj, gq.d_2 continuation) {
        return new CommitContinuation(this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CommitContinuation) create((J_2) obj, (gq.d_2) obj2)).invokeSuspend(K_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hq.a_2 coroutineSingletons = hq.a_2.COROUTINE_SUSPENDED;
        G3.a_2.X(obj);
        // The model is cast to ImageFetchController, so a model of any other ImageSource type
        // fails here with a ClassCastException.
        return ((ImageFetchController) this.model).fetch();
    }
}
