/*
 * Saved state for a suspended AbstractAdManager.waitAndLoad call. On resumption it stores the
 * incoming result, sets the top bit of stateBits and calls waitAndLoad again through its accessor,
 * passing itself as the continuation so the call can continue from where it stopped.
 */
package app.ads;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WaitAndLoadContinuation extends ContinuationImpl {
    public boolean forceRefresh;
    public LoadState pending;
    public Object savedResult;
    public int stateBits;
    public final AbstractAdManager owner;

    public WaitAndLoadContinuation(AbstractAdManager $this, Continuation continuation) {
        super(continuation);
        this.owner = $this;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // marks the call as resumed through this continuation
        this.stateBits |= Integer.MIN_VALUE;
        return AbstractAdManager._access$waitAndLoad(this.owner, null, false, this);
    }
}
