/*
 * Continuation for a suspended LanviTecRequestImpl.triggerRequestWithBody call, whose fields keep
 * the values saved across suspension so the call can resume from its recorded state.
 */
package app.lanvitec;

import com.ixtenix.felis.core.rtb.dto.RtbBodyData;
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.adunits.AdUnit2;

public final class TriggerRequestContinuation extends ContinuationImpl {
    public LanviTecAdUnit pendingUnit;
    public RtbBodyData bodyData;
    public LanviTecAdUnit lanviTecUnit;
    public AdUnit2 requestState;
    public Object result;
    /**
     * Resumption state read by the static method; invokeSuspend adds the sign bit before
     * re-entering.
     */
    public int continuationState;
    public final LanviTecRequestImpl owner;

    public TriggerRequestContinuation(LanviTecRequestImpl owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit marks that the call is being resumed through this continuation
        this.continuationState |= Integer.MIN_VALUE;
        // Passes null for both arguments and this object as the continuation, with the resumed
        // value stored in result beforehand.
        return LanviTecRequestImpl.triggerRequestWithBody(this.owner, null, null, this);
    }
}
