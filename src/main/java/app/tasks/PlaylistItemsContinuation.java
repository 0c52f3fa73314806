/*
 * Holds the suspension state for VideoGalleryRepository.getPlaylistItems. The items list, result
 * and label survive between resumptions. invokeSuspend sets the sign bit of label to mark the
 * resumption and re-enters getPlaylistItems with this object.
 */
package app.tasks;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistItemsContinuation extends ContinuationImpl {
    public ArrayList items;
    public Object result;
    public int label;
    public final VideoGalleryRepository this$0;

    public PlaylistItemsContinuation(VideoGalleryRepository videoGalleryRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = videoGalleryRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPlaylistItems(null, this);
    }
}
