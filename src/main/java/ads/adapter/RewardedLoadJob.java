/*
 * Starts loading a rewarded video for a MobvistaRewardedAd. invokeSuspend stores the callback in
 * the ad's callback field and creates an MBRewardVideoHandler from the Activity and the ad's unit
 * and placement ids. It attaches a RewardedAdCallbackAdapter that holds the callback weakly, calls
 * load and then stores the handler. It returns J_2.a without suspending, and invoke runs a fresh
 * copy made by create.
 */
package ads.adapter;

import ads.state.AdCallback;
import android.app.Activity;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import java.lang.ref.WeakReference;
import kotlin.ResultKt;
import vr.J_2;

public final class RewardedLoadJob extends Dr.i_2 implements Nr.g_2 {
    public final AdCallback $callback;
    public final Activity $context;
    public final MobvistaRewardedAd this$0;

    public RewardedLoadJob(MobvistaRewardedAd mobvistaRewardedAd, AdCallback adCallback, Activity activity, Br.e_2 continuation2) {
        super(2, continuation2);
        this.this$0 = mobvistaRewardedAd;
        this.$callback = adCallback;
        this.$context = activity;
    }

    @Override
    public final Br.e_2 create(Object obj, Br.e_2 continuation2) {
        return new RewardedLoadJob(this.this$0, this.$callback, this.$context, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((RewardedLoadJob) create(obj, (Br.e_2) continuation2)).invokeSuspend(J_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Cr.a_2 coroutineSingletons = Cr.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MobvistaRewardedAd mobvistaRewardedAd = this.this$0;
        mobvistaRewardedAd.callback = this.$callback;
        MobvistaRewardedAd mobvistaRewardedAd2 = this.this$0;
        // Unlike the interstitial job, this handler is given the Activity itself rather than its
        // application context.
        MBRewardVideoHandler handler = new MBRewardVideoHandler(this.$context, MobvistaRewardedAd._access$getPlacementData(mobvistaRewardedAd2).unitId, MobvistaRewardedAd._access$getPlacementData(mobvistaRewardedAd2).placementId);
        handler.setRewardVideoListener(new RewardedAdCallbackAdapter(0, new WeakReference(this.$callback)));
        handler.load();
        // Stored after load(), so a throw above leaves the previous handler in place.
        mobvistaRewardedAd.rewardVideoHandler = handler;
        return J_2.a;
    }
}
