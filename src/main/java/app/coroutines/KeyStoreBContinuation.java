package app.coroutines;

/**
 * On resume, calls storeKey on the outer key store with this continuation, which holds the saved
 * result and label.
 */
public final class KeyStoreBContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final KeyStore2 outer;

    public KeyStoreBContinuation(KeyStore2 keyStore2, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        outer = keyStore2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry so the suspend function resumes from its saved state.
        label = label | Integer.MIN_VALUE;
        return outer.storeKey(this);
    }
}
