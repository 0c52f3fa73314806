/*
 * Saved state for a suspended VideoGalleryController availability check; resuming stores the
 * result, sets the sign bit of the label and re-enters the check through its accessor.
 */
package app.availability;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AvailabilityContinuation extends ContinuationImpl {
    /**
     * Activity kept across suspension for the resumed call.
     */
    public FragmentActivity activityP;
    public final VideoGalleryController owner;
    public Object seeActivityLevelFloatsProto;
    public int seeActivityLevelIntsProto;

    public AvailabilityContinuation(VideoGalleryController instance, Continuation completion) {
        super(completion);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.seeActivityLevelFloatsProto = result;
        // Flag the continuation as being resumed
        this.seeActivityLevelIntsProto |= Integer.MIN_VALUE;
        // The activity argument is null; the resumed call is handed this continuation instead.
        return VideoGalleryController._access$isAvailable(this.owner, null, this);
    }
}
