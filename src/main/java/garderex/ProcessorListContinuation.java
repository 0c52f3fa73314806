/*
 * Stores the resumed outcome in result and sets the top bit of stateFlags, then calls
 * loadProcessor on the owner again. currentProcessor is not written here.
 */
package garderex;

import ads.provider.AdProvider;

/**
 * Object passed back to BaseGardeRex.loadProcessor as its last argument; the three others are
 * null.
 */
public final class ProcessorListContinuation extends Dr.c_2 {
    public Object result;
    public AdProvider currentProcessor;
    public int stateFlags;
    public final BaseGardeRex owner;

    public ProcessorListContinuation(final BaseGardeRex owner, final Dr.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        // For example, 5 becomes -2147483643.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.loadProcessor(null,
                null,
                null,
                this);
    }
}
