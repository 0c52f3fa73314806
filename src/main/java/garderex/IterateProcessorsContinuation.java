/*
 * Saves each resumed outcome in result and sets the sign bit of stateFlags, then calls
 * GardeRex.access$iterateProcessors again with the owner and itself.
 */
package garderex;

import android.app.Activity;

import ads.config.AdConfig2;
import ads.config.SelectorState;

import app.core.MultiRoleHolder;

import java.util.List;

/**
 * Object handed back to GardeRex.access$iterateProcessors with the owner. The four middle
 * arguments are null.
 */
public final class IterateProcessorsContinuation extends Dr.c_2 {

    /**
     * activity, processors, currentAdUnitConfig, request and state are not written in this class;
     * they stay null unless set from outside.
     */
    public Activity activity;
    public int stateFlags;
    public List processors;
    public final GardeRex owner;
    public MultiRoleHolder currentAdUnitConfig;
    public Object result;
    public AdConfig2 request;
    public SelectorState state;

    public IterateProcessorsContinuation(final GardeRex owner,
                                         final Br.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        // The lower bits survive the OR: 2 becomes -2147483646.
        this.stateFlags |= Integer.MIN_VALUE;
        return GardeRex.access$iterateProcessors(this.owner, null,
                null, null,
                null, this);
    }
}
