/*
 * Holds the resume state for AppServicesProvider.resolveServices: when resumed, invokeSuspend
 * stores the result, marks the label, then calls resolveServices again with this same object so it
 * continues from its saved point.
 */
package app.coroutines;

public final class ResolverMContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final AppServicesProvider outer;

    public ResolverMContinuation(AppServicesProvider provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry so the suspend function resumes from its saved state.
        label = label | Integer.MIN_VALUE;
        return outer.resolveServices(this);
    }
}
