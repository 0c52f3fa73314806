/*
 * Delivers the outcome of a Moloco ad creation at most once. The first invoke flips completed,
 * wraps the ad as a LoadSuccess or the error as a LoadFailure, and passes it with a
 * CancellationHandler to sink.e. Later calls only hand back any ad they carry to callback.
 */
package app.moloco;

import com.moloco.sdk.publisher.MolocoAdError;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import bs.o_2;

import kotlin.Unit;

public final class CompletionCallback implements Function2 {
    public final AtomicBoolean               completed;
    public final Function1 callback;
    public final o_2      sink;

    public CompletionCallback(AtomicBoolean completed, Function1 callback, o_2 sink) {
        this.completed = completed;
        this.callback = callback;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object ad, Object createError) {
        MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) createError;
        // The atomic flip lets exactly one call deliver, even when invoke races across threads.
        boolean compareAndSet = completed.compareAndSet(false, true);
        Function1 callback = this.callback;
        if (compareAndSet) {
            Object result;
            // An ad that arrives together with an error counts as a failure: the ad goes to
            // callback first, and LoadFailure gets the error, which is null when only the ad is
            // missing.
            if (ad == null || error != null) {
                if (ad != null) {
                    callback.invoke(ad);
                }
                result = new LoadFailure(error);
            } else {
                result = new LoadSuccess(ad);
            }
            CancellationHandler handler = new CancellationHandler(callback);
            sink.e(result, handler);
        } else if (ad != null) {
            // Result already delivered; hand the late ad back to the callback.
            callback.invoke(ad);
        }
        return Unit.INSTANCE;
    }
}
