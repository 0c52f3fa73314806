/*
 * Holds the suspension state for VideoGalleryRepository.getPlayerConfig, keeping only result and
 * label. invokeSuspend stores the resumed value, sets the sign bit of label to mark a resumption,
 * and re-enters getPlayerConfig with this object as its continuation.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerConfigContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VideoGalleryRepository this$0;

    public PlayerConfigContinuation(VideoGalleryRepository videoGalleryRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = videoGalleryRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPlayerConfig(null, null, null, false, this);
    }
}
