/*
 * On resume, keeps the outcome in result and sets the top bit of stateFlags, then calls
 * requestSelection on the owner with null and itself. The state field is not written here.
 */
package garderex;

import ads.config.SelectorState;

public final class SelectorRequestContinuation extends Dr.c_2 {

    public int stateFlags;
    public final AdsManager owner;
    public SelectorState state;
    public Object result;

    public SelectorRequestContinuation(final AdsManager owner,
                                       final Dr.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.requestSelection(null, this);
    }
}
