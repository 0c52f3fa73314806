/*
 * Continuation state for ConsentManager.resolveCountryCode: two string locals kept across
 * suspension, the step label and the last resume result.
 */
package consent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConsentContinuation extends ContinuationImpl {
    public String L$1;
    public String L$2;
    public int label;
    public final ConsentManager owner;
    public Object result;

    public ConsentContinuation(ConsentManager consentManager, Continuation continuation) {
        super(continuation);
        this.owner = consentManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags a resume by setting the sign bit of label, then re-enters resolveCountryCode with
        // this object and a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveCountryCode(null, this);
    }
}
