/*
 * Re-enters BaseGardeRex.runSelector with owner2, seven nulls and itself, after saving the outcome
 * in result and setting the sign bit of stateFlags.
 */
package garderex;

import ads.AppServices;
import ads.config.SelectorState;

public final class SelectionStepContinuation extends Dr.c_2 {
    public int stateFlags;
    public AppServices selector;
    public SelectorState state;
    /**
     * owner2 holds the constructor's owner and is the one passed on. The mutable owner field is
     * never set here.
     */
    public final BaseGardeRex owner2;
    public BaseGardeRex owner;
    public Object result;

    public SelectionStepContinuation(final BaseGardeRex owner,
                                     final Dr.c_2 completion) {
        super(completion);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        this.stateFlags |= Integer.MIN_VALUE;
        return BaseGardeRex.runSelector(this.owner2,
                null,
                null, null,
                null, null,
                null, null,
                this);
    }
}
