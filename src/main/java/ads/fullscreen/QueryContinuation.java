/*
 * Resumes RewardedAdapter.loadAd by passing itself with three null arguments, after recording the
 * outcome in result and setting the top bit of stateFlags.
 */
package ads.fullscreen;

import ads.state.AdCallback;
import ads.state.DefaultRequest;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

public final class QueryContinuation extends Dr.c_2 {

    /**
     * Nothing in this class writes adHolder, adRequest, payload or loader, so they stay null
     * unless set from outside.
     */
    public AdCallback adHolder;
    public DefaultRequest adRequest;
    public int stateFlags;
    public final RewardedAdapter owner;
    public RtbAdapterPayload payload;
    public S2SProxy loader;
    public Object result;

    public QueryContinuation(final RewardedAdapter owner,
                             final Dr.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object outcome) {

        this.result = outcome;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.loadAd(null,
                null,
                null,
                this);
    }
}
