package app.coroutines;

/**
 * On resume, calls load on the outer cache with this continuation, which holds the saved result
 * and label.
 */
public final class CacheAContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final Cache outer;

    public CacheAContinuation(Cache cache, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        outer = cache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry so the suspend function resumes from its saved state.
        label = label | Integer.MIN_VALUE;
        return outer.load(this);
    }
}
