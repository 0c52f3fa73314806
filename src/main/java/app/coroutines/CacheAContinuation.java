package app.coroutines;

/**
 * On resume, calls load on the outer cache with this continuation, which holds the saved result
 * and label.
 */
public final class CacheAContinuation extends continuations.Continuation2 {

    public Object result;
    public int label;
    public final Cache outer;

    public CacheAContinuation(Cache cache, continuations.Continuation2 continuation) {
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
