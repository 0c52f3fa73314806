/*
 * On resume, stores the outcome in result and sets the top bit of stateFlags, then calls
 * MediationLoader.handleDynamicAd with the owner, six nulls and itself.
 */
package garderex;

import android.app.Activity;

import ads.config.AdConfig2;
import ads.config.SelectorState;
import ads.provider.AdProvider;

import mediation.loader.MediationLoader;

public final class RunProcessorContinuation extends Dr.c_2 {

    public int stateFlags;
    /**
     * processor, nextProcessor, currentProcessor, activity, request and state are not written
     * here; they stay null unless set from outside.
     */
    public MediationLoader processor;
    public final MediationLoader owner;
    public AdProvider nextProcessor;
    public Object result;
    public AdProvider currentProcessor;
    public Activity activity;
    public AdConfig2 request;
    public SelectorState state;

    public RunProcessorContinuation(final MediationLoader owner,
                                    final Dr.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        // The low bits are kept: 3 becomes -2147483645.
        this.stateFlags |= Integer.MIN_VALUE;
        return MediationLoader.handleDynamicAd(this.owner,
                null, null, null,
                null, null, null, this);
    }
}
