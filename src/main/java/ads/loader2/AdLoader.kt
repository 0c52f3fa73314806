package ads.loader2

import dramerex.Q3_2
import dramerex.Q5_2
import dramerex.az2
import dramerex.bq_2
import dramerex.cm1
import dramerex.do0
import dramerex.e63
import dramerex.fz
import dramerex.j53
import dramerex.kz
import dramerex.md0
import dramerex.nk_2
import dramerex.o03
import dramerex.pd1
import dramerex.q03
import dramerex.vf0
import dramerex.vh1
import dramerex.zz0
import app.ads.suspend.AdLoadCallback
import app.ads.suspend.AdRequest2

/**
 * Both loaders build their dependency graph from scratch on every call and hand it to the shared
 * request runner.
 */
object AdLoader {
    /**
     * Loads a rewarded ad using the specified [adRequest] and reports the result to
     * [adLoadCallback].
     *
     * @param adRequest an [AdRequest2] to use for loading the ad.
     * @param adLoadCallback an [AdLoadCallback] for handling load events.
     */
    @JvmStatic
    fun loadAd(
        adRequest: AdRequest2,
        adLoadCallback: AdLoadCallback
    ) {
        // The runner is taken before the graph is wired, so a failed cast stops the load before
        // any wiring happens.
        val adRequestRunner = (zz0.a() as vf0).q3.get() as cm1

        val services = zz0.a() as vf0
        val adFormat = j53.REWARDED
        val none = Q5_2.a
        val parameters = do0(e63(none, none, none, 3))
        val components = services.c
        val adsProviderRef = do0(kz(components.w0, 5))
        val adFormatRef = vh1.a(adFormat)
        val flagRef = vh1.a(false)
        // The request is wrapped twice: once in the request config and once on its own for bq_2.
        val requestConfig = md0(vh1.a(adRequest))
        val secondFlagRef = vh1.a(false)
        val requestHolder = do0(
            pd1(components.P0, adFormatRef, requestConfig, adsProviderRef, secondFlagRef, components.h, components.t, none)
        )
        val adRequestRef = vh1.a(adRequest)
        val defaultState = do0(Q3_2.e)
        val stateFactory = do0(fz(components.u, defaultState, 5))

        // Builds the rewarded ad loader from the wired dependencies.
        val rewardedAd = do0(
            bq_2(
                components.c4, components.u, parameters, components.t, components.G, adsProviderRef,
                adFormatRef, components.d, flagRef, requestHolder, adRequestRef, components.e4,
                stateFactory, components.e0, 4
            )
        ).get() as o03

        // Loading is started through the runner and nothing is returned; results reach only the
        // callback.
        adRequestRunner.a(nk_2(rewardedAd, adLoadCallback, null, 4))
    }

    /**
     * Loads a rewarded ad from the specified [adResponse] and reports the result to
     * [adLoadCallback].
     *
     * @param adResponse the ad response string to load the ad from.
     * @param adLoadCallback an [AdLoadCallback] for handling load events.
     */
    @JvmStatic
    fun loadAdFromResponse(
        adResponse: String,
        adLoadCallback: AdLoadCallback
    ) {
        // This uses the same wiring as loadAd, but starts from a response string instead of an
        // AdRequest2.
        val adRequestRunner = (zz0.a() as vf0).q3.get() as cm1
        val services = zz0.a() as vf0
        val adFormat = j53.REWARDED
        val adResponseRef = vh1.a(adResponse)
        val none = Q5_2.a
        val parameters = do0(e63(none, none, none, 3))
        val components = services.c
        val adsProviderRef = do0(kz(components.w0, 5))
        val adFormatRef = vh1.a(adFormat)
        val flagRef = vh1.a(false)
        // There is no request here, so the config slot gets none, and flagRef fills the slot that
        // loadAd gives to secondFlagRef.
        val requestHolder = do0(
            pd1(components.P0, adFormatRef, none, adsProviderRef, flagRef, components.h, components.t, none)
        )
        val defaultState = do0(Q3_2.e)
        val stateFactory = do0(fz(components.u, defaultState, 5))

        // Builds the response-based rewarded ad loader from the wired dependencies.
        val rewardedAdResponse = do0(
            az2(
                components.n4, components.i4, components.V1, adResponseRef, components.c4, components.u,
                parameters, components.t, components.G, adsProviderRef, adFormatRef, components.d,
                requestHolder, components.I, components.r1, stateFactory, components.e0, 5
            )
        ).get() as q03
        adRequestRunner.a(nk_2(rewardedAdResponse, adLoadCallback, null, 5))
    }
}
