/*
 * Holds the suspension state for VideoGalleryRepository.getConfig. playlistId, includeAds, result
 * and label survive between resumptions. invokeSuspend sets the sign bit of label, which marks the
 * call as a resumption, and re-enters getConfig with this object.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaybackContinuation extends ContinuationImpl {
    public boolean includeAds;
    public String playlistId;
    public Object result;
    public int label;
    public final VideoGalleryRepository this$0;

    public PlaybackContinuation(VideoGalleryRepository videoGalleryRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = videoGalleryRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getConfig(null, false, this);
    }
}
