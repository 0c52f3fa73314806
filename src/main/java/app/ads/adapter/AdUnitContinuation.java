/*
 * Continuation for BannerShowUseCase.showBanner. On resume it stores the result, sets the sign bit
 * of stateBits and calls showBanner again with itself, passing null and false for the other
 * arguments.
 */
package app.ads.adapter;

import android.app.Activity;

public final class AdUnitContinuation extends iq.c_2 {
    public int stateBits;
    public final BannerShowUseCase owner;
    public Object result;
    public Activity activity;
    public boolean flag;

    public AdUnitContinuation(BannerShowUseCase owner, gq.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.showBanner(null, null, false, this);
    }
}
