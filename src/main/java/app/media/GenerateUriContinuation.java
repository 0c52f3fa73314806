/*
 * Holds the resume state for UriResolver's bitmap URI suspend function: invokeSuspend stores the
 * result, marks the label, then re-enters through the static accessor, passing null for the other
 * argument and this continuation.
 */
package app.media;

public final class GenerateUriContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final UriResolver outer;

    public GenerateUriContinuation(UriResolver uriResolver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        outer = uriResolver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry so the suspend function resumes from its saved state.
        label = label | Integer.MIN_VALUE;
        return UriResolver._access$generateUriForBitmap(outer, null, this);
    }
}
