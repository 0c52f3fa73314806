/*
 * Starts loading a banner for a MobvistaMrecAdapter. invokeSuspend stores the caller's listener on
 * the adapter, builds an MBBannerView from the Activity and initializes it with the adapter's unit
 * and placement ids. It then attaches a listener that reaches the callback only through a
 * WeakReference, calls load, and finally stores the view on the adapter. It runs straight through
 * and returns J_2.a without suspending. create copies the three captured values into a new job and
 * invoke runs that copy, so each invocation works on its own instance.
 */
package ads.adapter;

import ad.mediation2.AdListenerDelegate;
import android.app.Activity;
import android.widget.FrameLayout;
import app.ads.adapter.BannerAdListenerAdapter;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import java.lang.ref.WeakReference;
import kotlin.ResultKt;
import vr.J_2;

public final class BannerAdLoadJob extends Dr.i_2 implements Nr.g_2 {
    public final AdListenerDelegate $callback;
    public final Activity $context;
    public final MobvistaMrecAdapter this$0;

    public BannerAdLoadJob(MobvistaMrecAdapter mobvistaMrecAdapter, AdListenerDelegate adListenerDelegate, Activity activity, Br.e_2 continuation2) {
        super(2, continuation2);
        this.this$0 = mobvistaMrecAdapter;
        this.$callback = adListenerDelegate;
        this.$context = activity;
    }

    @Override
    public final Br.e_2 create(Object obj, Br.e_2 continuation2) {
        return new BannerAdLoadJob(this.this$0, this.$callback, this.$context, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((BannerAdLoadJob) create(obj, (Br.e_2) continuation2)).invokeSuspend(J_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Cr.a_2 coroutineSingletons = Cr.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MobvistaMrecAdapter mobvistaMrecAdapter = this.this$0;
        // Set before the view is built, so the adapter holds the listener even if a later step
        // throws.
        mobvistaMrecAdapter.listener = this.$callback;
        MobvistaMrecAdapter mobvistaMrecAdapter2 = this.this$0;
        MBBannerView view = new MBBannerView(this.$context);
        view.init(new BannerSize(2, 0, 0), MobvistaMrecAdapter._access$getPlacementData(mobvistaMrecAdapter2).unitId, MobvistaMrecAdapter._access$getPlacementData(mobvistaMrecAdapter2).placementId);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setBannerAdListener(new BannerAdListenerAdapter(2, new WeakReference(this.$callback)));
        view.load();
        mobvistaMrecAdapter.bannerView = view;
        return J_2.a;
    }
}
