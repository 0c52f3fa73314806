/*
 * Loads AdMob app open ads for a splash placement. initialize hands off to the shared AdMob
 * initializer. load resolves three lazily built values (placement config, request data and Google
 * payload) and turns them into an ad request. It then passes that request, with a weakly held load
 * callback, to a loader assembled from the SDK's component graph. The result comes back through
 * AdLoadCallbackRouter, not through load's return. load must be given an AdCallbackProxy, which it
 * keeps in proxy.
 */
package admob.ads

import adapter.dorlebex.PlacementDataProvider
import admob.adapter.AdMobInitializer
import ads.AppServices
import ads.adapter.LazyValueProvider
import ads.adapter2.AdLoadCallbackRouter
import ads.config.AdConfig
import ads.model.NetworkData
import ads.payload.AdData
import ads.payload.GooglePayloadData
import ads.proxy.AdCallbackProxy
import ads.state.AdCallback
import ads.state.LoadOptions
import ads.state.SplashAdAdapter
import dramerex.Q3_2
import dramerex.Q5_2
import dramerex.bq_2
import dramerex.cm1
import dramerex.do0
import dramerex.e63
import dramerex.fz
import dramerex.j53
import dramerex.kz
import dramerex.md0
import dramerex.nk_2
import dramerex.pd1
import dramerex.vf0
import dramerex.vh1
import dramerex.zx2
import dramerex.zz0
import android.app.Activity
import app.init.InitListener
import app.init.InitOptions
import java.lang.ref.WeakReference

/**
 * Adapter that loads AdMob app open ads for the splash screen.
 */
class AppOpenAdAdapter(
    val appServices: AppServices,
    map: Map<String, Any?>?,
    payload: Map<String, Any?>,
    val isTestMode: Boolean
) : SplashAdAdapter {
    var appOpenAd: Mb.a_2? = null
    var proxy: AdCallbackProxy? = null
    /**
     * Each lazy is computed on first access to value, so nothing is read from map or payload until
     * load runs.
     */
    val requestConfig: Lazy<Any?> = lazy(PlacementDataProvider(24, map))
    val payload: Lazy<Any?> = lazy(PlacementDataProvider(25, payload))
    val adRequestParams: Lazy<Any?> = lazy(LazyValueProvider(this, 23))

    /**
     * Initializes the AdMob SDK.
     *
     * @param activity the current Activity instance.
     * @param listener notified once initialization completes (optional).
     */
    override fun initialize(
        activity: Activity,
        data: NetworkData,
        options: InitOptions?,
        listener: InitListener?
    ) {
        AdMobInitializer.initialize(activity, listener, options)
    }

    /**
     * Builds the ad request and starts loading an app open ad; the result is reported
     * through an [AdLoadCallbackRouter].
     */
    override suspend fun load(
        activity: Activity,
        proxy: AdCallback?,
        options: LoadOptions?
    ) {
        // The unchecked cast makes a null or differently typed callback fail here with an
        // exception, before any request is built.
        this.proxy = proxy as AdCallbackProxy
        val applicationContext = activity.applicationContext
        val adUnitId = (requestConfig.value as AdConfig).adUnitId
        val requestParams = adRequestParams.value as AdData
        val payloadData = payload.value as GooglePayloadData
        val adRequest: Ob.j_2 = AdmobRequests.getAdRequest(
            applicationContext,
            adUnitId,
            isTestMode,
            requestParams,
            payloadData
        )
        // The router holds this adapter only through a WeakReference, so a pending load does not
        // keep a discarded adapter reachable.
        val loadCallback = AdLoadCallbackRouter(4, WeakReference(this))

        // Assemble the SDK's app open loader and launch the load on its scope.
        val scope = (zz0.a() as vf0).q3.get() as cm1
        // zz0.a() is read twice: once for the scope the load is launched on, and once for the
        // component whose graph supplies most loader inputs.
        val component = zz0.a() as vf0
        val format = j53.APP_OPEN
        val falseValue = false
        val emptyProvider = Q5_2.a
        val defaultsProvider = do0(e63(emptyProvider, emptyProvider, emptyProvider, 3))
        val graph = component.c
        val scopedProvider = do0(kz(graph.w0, 5))
        val formatProvider = vh1.a(format)
        val flagProvider = vh1.a(falseValue)
        // adRequest enters the graph twice: through md0 for the settings provider, and directly as
        // adRequestProvider for the loader. The false flag is likewise given twice.
        val requestProvider = md0(vh1.a(adRequest))
        val settingsProvider = do0(
            pd1(
                graph.P0,
                formatProvider,
                requestProvider,
                scopedProvider,
                vh1.a(falseValue),
                graph.h,
                graph.t,
                emptyProvider
            )
        )
        val adRequestProvider = vh1.a(adRequest)
        val sharedProvider = graph.u
        val dispatchProvider = do0(fz(sharedProvider, do0(Q3_2.e), 5))
        val loader = do0(
            bq_2(
                graph.c4,
                sharedProvider,
                defaultsProvider,
                graph.t,
                graph.G,
                scopedProvider,
                formatProvider,
                graph.d,
                flagProvider,
                settingsProvider,
                adRequestProvider,
                graph.k1,
                dispatchProvider,
                graph.e0,
                1
            )
        ).get() as zx2
        // Only the loader and loadCallback are handed to scope here, so any outcome reaches this
        // adapter through the router.
        scope.a(nk_2(loader, loadCallback, null, 0))
    }

    override fun destroy() {
        throw NullPointerException()
    }
}
