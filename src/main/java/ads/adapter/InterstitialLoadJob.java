/*
 * Starts loading an interstitial for a MobvistaInterstitialAdapter. invokeSuspend stores the
 * callback as the adapter's listener and creates an MBNewInterstitialHandler with the adapter's
 * unit and placement ids. It attaches an AdEventForwarder that holds the callback through a
 * WeakReference, calls load and then stores the handler on the adapter. It returns J_2.a without
 * suspending, and invoke runs a fresh copy made by create.
 */
package ads.adapter;

import ads.listener.AdEventForwarder;
import ads.state.AdCallback;
import android.app.Activity;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import java.lang.ref.WeakReference;
import kotlin.ResultKt;
import vr.J_2;

public final class InterstitialLoadJob extends Dr.i_2 implements Nr.g_2 {
    public final AdCallback $callback;
    public final Activity $context;
    public final MobvistaInterstitialAdapter this$0;

    public InterstitialLoadJob(MobvistaInterstitialAdapter mobvistaInterstitialAdapter, AdCallback adCallback, Activity activity, Br.e_2 continuation2) {
        super(2, continuation2);
        this.this$0 = mobvistaInterstitialAdapter;
        this.$callback = adCallback;
        this.$context = activity;
    }

    @Override
    public final Br.e_2 create(Object obj, Br.e_2 continuation2) {
        return new InterstitialLoadJob(this.this$0, this.$callback, this.$context, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((InterstitialLoadJob) create(obj, (Br.e_2) continuation2)).invokeSuspend(J_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Cr.a_2 coroutineSingletons = Cr.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MobvistaInterstitialAdapter mobvistaInterstitialAdapter = this.this$0;
        mobvistaInterstitialAdapter.listener = this.$callback;
        // The handler receives the application context rather than the Activity, so it holds no
        // reference to the Activity itself.
        MBNewInterstitialHandler handler = new MBNewInterstitialHandler(this.$context.getApplicationContext(), MobvistaInterstitialAdapter._access$getPlacementData(mobvistaInterstitialAdapter).unitId, MobvistaInterstitialAdapter._access$getPlacementData(mobvistaInterstitialAdapter).placementId);
        handler.setInterstitialVideoListener(new AdEventForwarder(1, new WeakReference(this.$callback)));
        handler.load();
        // Stored only after load() has been called; if construction or load throws, the adapter
        // keeps its previous handler.
        mobvistaInterstitialAdapter.interstitialHandler = handler;
        return J_2.a;
    }
}
