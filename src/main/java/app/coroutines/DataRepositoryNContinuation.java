/*
 * Holds the resume state for AppServicesOwner.refreshServices: when resumed, invokeSuspend stores
 * the result, marks the label, then calls refreshServices again with this same object so it
 * continues from its saved point.
 */
package app.coroutines;

public final class DataRepositoryNContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final AppServicesOwner outer;

    public DataRepositoryNContinuation(AppServicesOwner ownerVar, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        outer = ownerVar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry so the suspend function resumes from its saved state.
        label = label | Integer.MIN_VALUE;
        return outer.refreshServices(this);
    }
}
