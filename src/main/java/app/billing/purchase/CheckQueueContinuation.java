/*
 * Keeps SerialTaskQueue's queue check resumable, holding the resume value, the position and a
 * Mutex across a suspension.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class CheckQueueContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Mutex mutex;
    public final SerialTaskQueue queue;

    public CheckQueueContinuation(SerialTaskQueue serialTaskQueue, Continuation continuation) {
        super(continuation);
        this.queue = serialTaskQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, the low bits keep the resume point, and checkQueue is
        // then re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return SerialTaskQueue._access$checkQueue(this.queue, this);
    }
}
