/*
 * Suspension state for AppServicesHolder.fetchAdUnits: result and label carry the resumed value
 * and the current step across suspensions.
 */
package app.adunits;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdUnitsContinuation extends ContinuationImpl {
    public Object result;
    public final AppServicesHolder owner;
    public int label;
    public AdUnitsContinuation(AppServicesHolder owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object args) {
        this.result = args;
        // Setting the sign bit of label before re-entering fetchAdUnits with this same object
        // marks the call as a resumption rather than a new start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAdUnits(this);
    }
}
