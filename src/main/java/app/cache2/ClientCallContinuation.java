/*
 * Resumption state for MaxAgeCacheInterceptor.load, holding the resumed value, a label and a
 * RequestSigner slot. On resume it re-enters load with a null signer and itself as the
 * continuation. ORing in 0x80000000 sets only the sign bit, so the lower 31 bits of label keep
 * their value.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import network.client.RequestSigner;

public final class ClientCallContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final MaxAgeCacheInterceptor owner;

    public RequestSigner item;

    public ClientCallContinuation(MaxAgeCacheInterceptor owner, Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.load(null, this);
    }
}
