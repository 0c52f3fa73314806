/*
 * Resumes a suspended loadAdUnit call: invokeSuspend stores the result and re-enters loadAdUnit
 * with a null argument and this continuation.
 */
package app.promo.hub;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit;

/**
 * Suspension state for LanviTecRepository.loadAdUnit; fields hold locals across resumptions.
 */
public final class LoadAdUnitContinuation extends ContinuationImpl {
    public final LanviTecRepository owner;
    public LanviTecAdUnit adUnit;
    public Object result;
    public int label;

    public LoadAdUnitContinuation(LanviTecRepository lanviTecRepository, Continuation continuation) {
        super(continuation);
        this.owner = lanviTecRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the continuation as resumed, so loadAdUnit reuses these
        // fields instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAdUnit(null, this);
    }
}
