/*
 * Holds the suspended state of VideoGalleryAvailabilityMonitor's isAvailable call. The activity
 * and label fields persist across a suspension, and invokeSuspend re-enters that call through
 * _access$isAvailable with this object as its continuation.
 */
package app.deeplink3;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsAvailableContinuation extends ContinuationImpl {
    public FragmentActivity activity;
    public Object result;
    public int label;
    public final VideoGalleryAvailabilityMonitor monitor;

    public IsAvailableContinuation(VideoGalleryAvailabilityMonitor videoGalleryAvailabilityMonitor, Continuation continuation) {
        super(continuation);
        this.monitor = videoGalleryAvailabilityMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label tells the re-entered call that it is resuming, so it
        // reuses this frame instead of making a new one.
        this.label |= 0x80000000;
        return VideoGalleryAvailabilityMonitor._access$isAvailable(this.monitor, null, this);
    }
}
