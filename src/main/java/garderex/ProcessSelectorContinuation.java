/*
 * On resume, records the outcome in result and sets the top bit of stateFlags, then hands itself
 * back to GardeRex.access$processSelector with the owner.
 */
package garderex;

import android.app.Activity;

import ads.cache.AdCache;
import ads.config.SelectorState;

import java.util.List;

/**
 * Object handed back to GardeRex.access$processSelector alongside the owner, with the other four
 * arguments null.
 */
public final class ProcessSelectorContinuation extends Dr.c_2 {

    /**
     * activity, processors, selection and state are not assigned in this class; they remain null
     * unless set from outside.
     */
    public Activity activity;
    public final GardeRex owner;
    public List processors;
    public Object result;
    public int stateFlags;
    public AdCache selection;
    public SelectorState state;

    public ProcessSelectorContinuation(final GardeRex owner,
                                       final Br.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        // The lower bits persist: 4 becomes -2147483644.
        this.stateFlags |= Integer.MIN_VALUE;
        return GardeRex.access$processSelector(this.owner, null,
                null, null,
                null, this);
    }
}
