/*
 * Continuation that keeps AdsManager.loadChunk's progress across suspension; on resume it stores
 * the result, sets the sign bit of state, and calls loadChunk again with 0 and itself.
 */
package analytics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChunkContinuation extends ContinuationImpl {
    public int count;
    public AdsManager chunker;
    public int state;
    public final AdsManager owner;
    public Object result;

    public ChunkContinuation(AdsManager chunker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chunker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadChunk(0, this);
    }
}
