/*
 * Starts loading a banner for a MobvistaBannerAdapter, choosing the banner size from the
 * AdContext's rendering settings. invokeSuspend stores the listener, picks a size and saves it on
 * the adapter, then builds an MBBannerView and initializes it with that size and the adapter's
 * unit and placement ids. It attaches a weakly held callback, calls load and then stores the view
 * on the adapter. The job returns J_2.a without suspending, and invoke runs a fresh copy made by
 * create.
 */
package ads.adapter;

import ad.mediation2.AdCallbackDelegate;
import ads.state.AdContext;
import ads.state.RenderingSettings;
import android.app.Activity;
import android.widget.FrameLayout;
import app.ads.adapter.BannerAdListenerAdapter;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import java.lang.ref.WeakReference;
import kotlin.ResultKt;
import vr.J_2;

public final class BannerLoadJob extends Dr.i_2 implements Nr.g_2 {
    public final AdCallbackDelegate $callback;
    public final Activity $context;
    public final AdContext $item;
    public final MobvistaBannerAdapter this$0;

    public BannerLoadJob(MobvistaBannerAdapter mobvistaBannerAdapter, AdCallbackDelegate adCallbackDelegate, AdContext adContext, Activity activity, Br.e_2 continuation2) {
        super(2, continuation2);
        this.this$0 = mobvistaBannerAdapter;
        this.$callback = adCallbackDelegate;
        this.$item = adContext;
        this.$context = activity;
    }

    @Override
    public final Br.e_2 create(Object obj, Br.e_2 continuation2) {
        return new BannerLoadJob(this.this$0, this.$callback, this.$item, this.$context, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((BannerLoadJob) create(obj, (Br.e_2) continuation2)).invokeSuspend(J_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BannerSize bannerSize;
        Cr.a_2 coroutineSingletons = Cr.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MobvistaBannerAdapter mobvistaBannerAdapter = this.this$0;
        mobvistaBannerAdapter.listener = this.$callback;
        // Stays null when the item or its settings are null. For example, a null item makes
        // Boolean.TRUE.equals(null) false, so BannerSize(4, 0, 0) is chosen, the same as when
        // adaptive sizing is disallowed.
        Boolean adaptiveSizeAllowed = null;
        if (this.$item != null) {
            RenderingSettings renderingSettings = this.$item.getRenderingSettings();
            if (renderingSettings != null) {
                adaptiveSizeAllowed = Boolean.valueOf(renderingSettings.isAdaptiveSizeAllowed);
            }
        }
        // The size type depends on whether the item's rendering settings allow adaptive sizing
        if (Boolean.TRUE.equals(adaptiveSizeAllowed)) {
            bannerSize = new BannerSize(3, 0, 0);
        } else {
            bannerSize = new BannerSize(4, 0, 0);
        }
        MobvistaBannerAdapter mobvistaBannerAdapter2 = this.this$0;
        // init below reads the size back from this adapter field, so this assignment must come
        // first.
        mobvistaBannerAdapter2.bannerSize = bannerSize;
        MobvistaBannerAdapter mobvistaBannerAdapter3 = this.this$0;
        MBBannerView view = new MBBannerView(this.$context);
        view.init(mobvistaBannerAdapter2.bannerSize, MobvistaBannerAdapter._access$getPlacementData(mobvistaBannerAdapter3).unitId, MobvistaBannerAdapter._access$getPlacementData(mobvistaBannerAdapter3).placementId);
        // MATCH_PARENT, so the view fills its container in both directions.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The listener holds the callback through a WeakReference, so the view does not keep the
        // callback reachable.
        view.setBannerAdListener(new BannerAdListenerAdapter(1, new WeakReference(this.$callback)));
        view.load();
        // Assigned only after load() has been started, so bannerView keeps its previous value if
        // anything above throws.
        mobvistaBannerAdapter.bannerView = view;
        return J_2.a;
    }
}
