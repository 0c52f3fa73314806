/*
 * Builds an interstitial loader and hands it, with the caller's callback, to the object read from
 * the component's q3 provider, either from an AdRequest or from a response string. Both functions
 * read a component from zz0.a(), cast it to vf0, take the bundle in its c field, and feed bundle
 * entries plus locally wrapped values into a chain of constructors. They end with do0(...).get()
 * and pass the result to cm.a inside an nk_2. The request path passes the wrapped request into pd1
 * and builds a bq_2 cast to kz2. The response path leaves that pd1 slot as Q5_2.a and builds an
 * az2 cast to mz2. Each cast throws ClassCastException if the component yields a different type.
 */
package ads.loader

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
import dramerex.kz2
import dramerex.md0
import dramerex.mz2
import dramerex.nk_2
import dramerex.pd1
import dramerex.vf0
import dramerex.vh1
import dramerex.zz0
import app.ads.suspend.AdLoadCallback
import app.ads.suspend.AdRequest2 as AdRequest

fun loadInterstitial(
    adRequest: AdRequest,
    adLoadCallback: AdLoadCallback,
) {
    // The q3 provider is read and cast before any other step, so a wrong component type fails
    // here.
    val cm = (zz0.a() as vf0).q3.get() as cm1
    val component = zz0.a() as vf0
    // Build the interstitial loader from the SDK component graph
    val adRequestFactory = vh1.a(adRequest)
    val absent = Q5_2.a
    // Q5_2.a fills all three value slots of e63, and the same value fills the unused slots passed
    // to pd1 below.
    val requestProvider = do0(e63(absent, absent, absent, 3))
    val requestBundle = component.c
    val payloadProvider = do0(kz(requestBundle.w0, 5))
    val adFormat = vh1.a(j53.INTERSTITIAL)
    // The request is wrapped a second time, apart from adRequestFactory, and only this md0 holder
    // goes to pd1.
    val adRequestHolder = md0(vh1.a(adRequest))
    val paramsProvider =
        do0(
            pd1(
                requestBundle.P0,
                adFormat,
                adRequestHolder,
                payloadProvider,
                vh1.a(false),
                requestBundle.h,
                requestBundle.t,
                absent,
            ),
        )
    val startTimeProvider = do0(Q3_2.e)
    val timerProvider = do0(fz(requestBundle.u, startTimeProvider, 5))
    // get() runs here, so the loader exists before the callback is attached at the end.
    val loader =
        do0(
            bq_2(
                requestBundle.c4,
                requestBundle.u,
                adRequestFactory,
                requestProvider,
                requestBundle.t,
                requestBundle.G,
                payloadProvider,
                adFormat,
                requestBundle.d,
                vh1.a(false),
                paramsProvider,
                requestBundle.d4,
                timerProvider,
                requestBundle.e0,
            ),
        ).get() as kz2
    // The trailing 2 differs from the 3 passed by loadInterstitialFromResponse.
    cm.a(nk_2(loader, adLoadCallback, null, 2))
}

fun loadInterstitialFromResponse(
    adResponse: String,
    adLoadCallback: AdLoadCallback,
) {
    val cm = (zz0.a() as vf0).q3.get() as cm1
    val component = zz0.a() as vf0
    // Build the interstitial loader from the SDK component graph
    val adResponseFactory = vh1.a(adResponse)
    val absent = Q5_2.a
    val requestProvider = do0(e63(absent, absent, absent, 3))
    val requestBundle = component.c
    val payloadProvider = do0(kz(requestBundle.w0, 5))
    val adFormat = vh1.a(j53.INTERSTITIAL)
    // The third pd1 slot gets Q5_2.a, because this path has no AdRequest to hold.
    val paramsProvider =
        do0(
            pd1(
                requestBundle.P0,
                adFormat,
                absent,
                payloadProvider,
                vh1.a(false),
                requestBundle.h,
                requestBundle.t,
                absent,
            ),
        )
    val startTimeProvider = do0(Q3_2.e)
    val timerProvider = do0(fz(requestBundle.u, startTimeProvider, 5))
    val loader =
        do0(
            az2(
                requestBundle.k4,
                requestBundle.i4,
                requestBundle.V1,
                adResponseFactory,
                requestBundle.c4,
                requestBundle.u,
                requestProvider,
                requestBundle.t,
                requestBundle.G,
                payloadProvider,
                adFormat,
                requestBundle.d,
                paramsProvider,
                requestBundle.I,
                requestBundle.r1,
                timerProvider,
                requestBundle.e0,
                3,
            ),
        ).get() as mz2
    cm.a(nk_2(loader, adLoadCallback, null, 3))
}
