/*
 * Holds the saved state of a suspended AppLovinRewardedAd.loadAd call; on resumption it records
 * the result, marks the label and calls loadAd again with itself.
 */
package ads.applovin;

import android.app.Activity;

import ads.api.AdEventHandler;
import ads.api.AdLoadParams;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadAdContinuation extends ContinuationImpl {
    public Activity activity;
    public AdEventHandler listener;
    public AdLoadParams creative;
    public final AppLovinRewardedAd owner;
    public Object result;
    /**
     * State word read by loadAd; resumption sets its sign bit.
     */
    public int seeActivityLevelIntsProto;

    public LoadAdContinuation(AppLovinRewardedAd instance, ContinuationImpl completion) {
        super(completion);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as being resumed
        this.seeActivityLevelIntsProto |= Integer.MIN_VALUE;
        // Arguments are null; loadAd is given this continuation, which carries the saved activity,
        // listener and creative.
        return this.owner.loadAd(null, null, null, this);
    }
}
