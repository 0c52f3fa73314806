package adapter.dispatch

import F0.i0_2
import N.W_2
import N.o0_2
import S0.f0_2
import adtype.AdType
import adtype.BannerAdType
import adtype.InterstitialAdType
import adtype.RewardedAdType
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.TextureView
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkDatabase
import ads.mediation.BannerAdapter
import app.ads6.ClickListener
import app.ads6.DisplayListener
import ads.mediation.InterstitialAdapter
import applovinadapter.LoadListener
import ads.mediation.RewardedAdapter
import applovinadapter.SdkHolder
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.google.protobuf.Internal
import com.inmobi.media.N0_2
import com.inmobi.media.Vg_2
import com.inmobi.media.em_2
import com.ironsource.i6_2
import com.moloco.sdk.J0_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2
import core.AdError
import core.AdErrorCode
import core.AdRequest
import d0.buildTrace
import defaults.AdapterDefaults
import e4.X_2
import io.bidmachine.z0
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import loader.AdLoader
import org.xmlpull.v1.XmlPullParser
import params.AdapterParams
import params.BannerLoadParams
import params.InterstitialLoadParams
import params.RewardedLoadParams
import params.RtbParams
import pricing.AdRevenue
import pricing.PricePrecision
import tracking.RevenueTracker
import ui.BaseFragment

/**
 * Packs many deferred actions behind one Function0. kind picks the branch in invoke(), and target,
 * first and second are its arguments, cast inside each branch. A kind paired with the wrong
 * argument types fails with ClassCastException in invoke(), not in the constructor.
 */
class DispatchTask : Function0<Any?> {
    val kind: Int
    val target: Any?
    val first: Any?
    val second: Any?

    constructor(kind: Int, target: Any?, first: Any?, second: Any?) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    /**
     * Always sets kind 7. The o0_2 argument is not stored.
     */
    constructor(target: W_2, first: R.a_2, second: Q.h_2, ignored: o0_2) {
        kind = 7
        this.target = target
        this.first = first
        this.second = second
    }

    /**
     * Always sets kind 20. entry is not stored, and state becomes target.
     */
    constructor(entry: o3.w_2, state: app.nav.A_2, navigator: q3.f_2, fragment: Fragment) {
        kind = 20
        target = state
        first = navigator
        second = fragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind outside 0 to 21 reaches the else branch, which reads target as a nullable
        // request code.
        when (kind) {
            0 -> {
                val uriHandler = second as i0_2
                val link = (first as P0.h_2<*>).a as P0.t_2
                // Only b_2 links are opened. Every other link kind returns Unit without action.
                if (link is P0.t_2.b_2) {
                    // Links the handler cannot open are ignored
                    try {
                        uriHandler.a(link.a)
                    } catch (e: IllegalArgumentException) {
                    }
                }
                return Unit
            }
            1 -> {
                (target as It.D_2).b(first as Context, second as String)
                return Unit
            }
            2 -> {
                // The !! throws NullPointerException when b is null.
                val callback = (target as Es.p_2).b!!
                return callback.a((first as Es.H_2).a(), (second as Es.a_2).h.d)
            }
            3 -> {
                return com.inmobi.media.e_2.a(target as () -> Unit, first as N0_2, second as Vg_2)
            }
            4 -> {
                return em_2.a(target as XmlPullParser, first as em_2, second as Ref.IntRef)
            }
            5 -> {
                return em_2.a(target as XmlPullParser, first as em_2, second as ArrayList<String>)
            }
            6 -> {
                (target as Kg.A_2).b(first as (Any?) -> Unit, second as (Any?) -> Unit)
                return Unit
            }
            7 -> {
                val changeList = first as R.a_2
                val reader = second as Q.h_2
                val composer = target as W_2
                val writer = composer.M
                val savedChangeList = writer.b
                // Swaps in the given change list and reader, restoring the previous state afterwards
                try {
                    writer.b = changeList
                    val savedReader = composer.G
                    val savedNodeCountOverrides = composer.o
                    val savedProviderUpdates = composer.v
                    // o and v stay null for the inner block and are restored in the finally
                    // blocks, innermost state first.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = reader
                        val savedImplicitRootStart = writer.e
                        try {
                            writer.e = false
                            throw NullPointerException()
                        } finally {
                            writer.e = savedImplicitRootStart
                        }
                    } finally {
                        composer.G = savedReader
                        composer.o = savedNodeCountOverrides
                        composer.v = savedProviderUpdates
                    }
                } finally {
                    writer.b = savedChangeList
                }
            }
            8 -> {
                val adType = first as AdType
                val adAdapterConfig = second as AdAdapterConfig
                val loader = target as AdLoader
                val format = adType.format()
                val loadTimeout = adAdapterConfig.loadTimeout
                // A null loadTimeout falls back to the adapter default. toLong(SECONDS) drops any
                // fraction, so 2.5 seconds becomes 2.
                val timeoutSeconds = if (loadTimeout != null) {
                    loadTimeout.toLong(DurationUnit.SECONDS)
                } else {
                    AdapterDefaults.LOAD_TIMEOUT.toLong(DurationUnit.SECONDS)
                }
                val extras = adAdapterConfig.extras ?: emptyMap()
                val payload = adAdapterConfig.rtbPayload
                val payloadMap = payload?.toMap() ?: emptyMap()
                // Only all-lowercase or all-uppercase spellings match. Any other casing, or null,
                // maps to UNKNOWN.
                val pricePrecision = when (adAdapterConfig.pricePrecision) {
                    "ESTIMATED" -> PricePrecision.ESTIMATED
                    "provided" -> PricePrecision.PROVIDED
                    "estimated" -> PricePrecision.ESTIMATED
                    "precise" -> PricePrecision.PRECISE
                    "PROVIDED" -> PricePrecision.PROVIDED
                    "PRECISE" -> PricePrecision.PRECISE
                    else -> PricePrecision.UNKNOWN
                }
                val adapterParams = AdapterParams(
                    format,
                    adAdapterConfig.adapterId,
                    adAdapterConfig.adUnitId,
                    timeoutSeconds.toInt(),
                    adAdapterConfig.instanceId,
                    extras,
                    payloadMap,
                    adAdapterConfig.price,
                    pricePrecision,
                    adAdapterConfig.options,
                    adAdapterConfig.testMode)
                // When the config has no payload, a new RtbAdapterPayload receives the
                // priceTarget, and payloadMap stays empty.
                val rtbAdapterPayload = payload ?: RtbAdapterPayload()
                val rtbParams = RtbParams(rtbAdapterPayload)
                rtbAdapterPayload.priceTarget = adAdapterConfig.priceTarget
                // Only these three ad types are loaded. Any other AdType reaches the throw below.
                if (adType is InterstitialAdType) {
                    return loader.load(InterstitialLoadParams(adapterParams, rtbParams))
                } else if (adType is BannerAdType) {
                    return loader.load(BannerLoadParams(adapterParams, rtbParams, adType.size))
                } else if (adType is RewardedAdType) {
                    return loader.load(RewardedLoadParams(adapterParams, rtbParams))
                }
                throw A4.e_2(0, 0)
            }
            9 -> {
                val group = target as Q.b_2?
                val composer = first as Q.m_2
                // A null group skips the a(...) call, so the trace is built from the composer as
                // it stands.
                if (group != null) {
                    composer.a(composer.c(group) - composer.t)
                }
                val trace = composer.buildTrace()
                val firstFrame = wr.v_2.h0(trace) as d0.c_2?
                val lineNumber = firstFrame?.c
                val source = second as R.N_2
                var frames = source.m(lineNumber)
                // The rewrite applies only when a line number was found and the source has frames.
                // The first source frame is replaced by a copy carrying that line number, the rest
                // keep their order, and the composer trace is appended after them.
                if (lineNumber != null && !frames.isEmpty()) {
                    val head = wr.v_2.Y(frames) as d0.c_2
                    frames = wr.v_2.o0(
                        wr.v_2.U(frames, 1),
                        app.graphics.E_2.m(head.copy(c = lineNumber)) as Collection<*>)
                }
                return d0.a_2(wr.v_2.o0(frames, trace), source.i())
            }
            10 -> {
                (target as X.d_2).a()
                val counter = (first as X.e_2).c
                val expected = (second as Ref.IntRef).element
                var current: Int
                // Decrements the counter only while its 4-bit tag at bit 27 matches the expected value
                do {
                    // Retries until compareAndSet succeeds, so a concurrent change between get and
                    // set is never lost. When the tag differs, the same value is written back,
                    // which still ends the loop. Example: with expected 3, current 0x18000005 (tag
                    // 3) becomes 0x18000004.
                    current = counter.get()
                } while (!counter.compareAndSet(current, if (((current ushr 27) and 0xf) == expected) current - 1 else current))
                return Unit
            }
            11 -> {
                return i6_2.U(target as i6_2, first as Activity, second as Ref.ObjectRef<Any?>)
            }
            12 -> {
                val providers = ArrayList<Any>()
                val mediators: Collection<*> = target as Internal.ListAdapter<*, *>
                val hasAppLovin = mediators.contains(J0_2.MAX)
                val context = first as Context
                val ilrdService = second as com.moloco.sdk.internal.ilrd.D_2
                // Providers are added AppLovin first, then IronSource. If neither mediator is
                // present, the list is empty.
                if (hasAppLovin) {
                    MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                    providers.add(com.moloco.sdk.internal.ilrd.provider.e_2(context, ilrdService.a))
                }
                if (mediators.contains(J0_2.LEVEL_PLAY)) {
                    MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                    providers.add(com.moloco.sdk.internal.ilrd.provider.j_2(context, ilrdService.a))
                }
                return wr.v_2.D0(providers)
            }
            13 -> {
                val enabled = (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2).s
                val mediaCacheRepository = com.moloco.sdk.service_locator.g_2.a()
                val context = target as Context
                val textureView = TextureView(context)
                val player = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.e_2(
                    textureView,
                    enabled,
                    mediaCacheRepository,
                    It.e_2(context, 5))
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.x_2(player, second as g0_2)
            }
            14 -> {
                // The callback is unregistered only when the flag is set.
                // unregisterNetworkCallback throws for a callback that was never registered.
                if ((target as Ref.BooleanRef).element) {
                    e4.G_2.a()
                    (first as ConnectivityManager).unregisterNetworkCallback(second as i4.e_2)
                }
                return Unit
            }
            15 -> {
                RevenueTracker.track(target as Context, (first as AdRequest).placement, second as AdRevenue)
                return Unit
            }
            16 -> {
                val updater = target as n4.r_2
                val id = first as UUID
                val workSpecId = id.toString()
                e4.G_2.a()
                val progress = second as e4.o_2
                val database: WorkDatabase = updater.a
                // The work spec lookup and the progress write share one transaction. A missing
                // spec throws IllegalStateException, and the catch ends the transaction without
                // marking it successful.
                database.beginTransaction()
                try {
                    val workSpec = (database.workSpecDao() as m4.N_2).e(workSpecId)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is stored only while the work is RUNNING. Otherwise it is dropped,
                    // but the transaction is still marked successful.
                    if (workSpec.b == X_2.RUNNING) {
                        val workProgress = m4.z_2(workSpecId, progress)
                        val progressDao = database.workProgressDao() as m4.D_2
                        z0.L(progressDao.a, false, true, f0_2(21, progressDao, workProgress))
                    } else {
                        e4.G_2.a()
                    }
                    database.setTransactionSuccessful()
                } catch (th: Throwable) {
                    try {
                        e4.G_2.a()
                        throw th
                    } finally {
                        database.endTransaction()
                    }
                }
                // On the normal path the transaction is ended here, after being marked successful.
                // The catch path ends it in its own finally and rethrows, so it is ended exactly
                // once either way.
                database.endTransaction()
                return null
            }
            17 -> {
                val adapter = target as BannerAdapter
                // A null listener means the adapter was destroyed, so the load is skipped with
                // only a log line.
                if (adapter.listener == null) {
                    BannerAdapter.log("loadBannerAd() - Ignoring, adapter was destroyed")
                } else {
                    val sdk = SdkHolder.sdk()
                    if (sdk == null) {
                        BannerAdapter.log("loadBannerAd() - SDK not initialized")
                        val listener = adapter.listener
                        if (listener != null) {
                            listener.onLoadFailed(AdError(AdErrorCode.SDK_NOT_INITIALIZED, "AppLovin SDK not initialized", null, null))
                        }
                    } else {
                        // The listeners hold the adapter only weakly, so a pending load does not
                        // keep a destroyed adapter reachable.
                        val reference = WeakReference(adapter)
                        val context = (first as AdRequest).contextProvider.resolve(second as Context)
                        val zoneId = adapter.adConfig.zoneId
                        val displayListener = DisplayListener(0, reference)
                        val loadListener = LoadListener(0, reference)
                        val clickListener = ClickListener(0, reference)
                        val adView = AppLovinAdView(sdk, AppLovinAdSize.BANNER, context)
                        adView.setAdClickListener(clickListener)
                        adView.setAdDisplayListener(displayListener)
                        adView.setAdLoadListener(loadListener)
                        // A missing or blank zone id falls back to the default banner zone
                        if (zoneId != null && zoneId.trim { it <= ' ' }.isNotEmpty()) {
                            sdk.adService.loadNextAdForZoneId(zoneId, loadListener)
                        } else {
                            sdk.adService.loadNextAd(AppLovinAdSize.BANNER, loadListener)
                        }
                        // adView is stored only after the load request has been issued.
                        adapter.adView = adView
                        BannerAdapter.log("loadBannerAd() - Exit")
                    }
                }
                return Unit
            }
            18 -> {
                val adapter = target as InterstitialAdapter
                if (adapter.listener == null) {
                    InterstitialAdapter.log("load() - Ignoring, adapter was destroyed")
                } else {
                    if (SdkHolder.sdk() == null) {
                        InterstitialAdapter.log("load() - SDK not initialized")
                        val listener = adapter.listener
                        if (listener != null) {
                            listener.onLoadFailed(AdError(AdErrorCode.SDK_NOT_INITIALIZED, "AppLovin SDK not initialized", null, null))
                        }
                    } else {
                        val context = (first as AdRequest).contextProvider.resolve(second as Context)
                        val zoneId = adapter.adConfig.zoneId
                        val reference = WeakReference(adapter)
                        val loadListener = LoadListener(1, reference)
                        // The SdkHolder instance is only null-checked here. Loading goes through
                        // AppLovinSdk.getInstance on the application context.
                        val instance = AppLovinSdk.getInstance(context.applicationContext)
                        // This uses the same blank-zone rule as the banner branch. A null, empty
                        // or whitespace-only id uses the default interstitial load.
                        if (zoneId != null && zoneId.trim { it <= ' ' }.isNotEmpty()) {
                            instance.adService.loadNextAdForZoneId(zoneId, loadListener)
                        } else {
                            instance.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener)
                        }
                        InterstitialAdapter.log("load() - Exit")
                    }
                }
                return Unit
            }
            19 -> {
                val adapter = target as RewardedAdapter
                if (adapter.listener == null) {
                    RewardedAdapter.log("load() - Ignoring, adapter was destroyed")
                } else {
                    if (SdkHolder.sdk() == null) {
                        RewardedAdapter.log("load() - SDK not initialized")
                        val listener = adapter.listener
                        if (listener != null) {
                            listener.onLoadFailed(AdError(AdErrorCode.SDK_NOT_INITIALIZED, "AppLovin SDK not initialized", null, null))
                        }
                    } else {
                        val context = (first as AdRequest).contextProvider.resolve(second as Context)
                        val zoneId = adapter.adConfig.zoneId
                        val reference = WeakReference(adapter)
                        val loadListener = LoadListener(2, reference)
                        // A null, empty or whitespace-only zone id creates the ad without a zone.
                        val interstitial = if (zoneId != null && zoneId.trim { it <= ' ' }.isNotEmpty()) {
                            AppLovinIncentivizedInterstitial.create(
                                zoneId,
                                AppLovinSdk.getInstance(context.applicationContext))
                        } else {
                            AppLovinIncentivizedInterstitial.create(
                                AppLovinSdk.getInstance(context.applicationContext))
                        }
                        interstitial.preload(loadListener)
                        // rewardedAd is assigned only after preload has started.
                        adapter.rewardedAd = interstitial
                        RewardedAdapter.log("load() - Exit")
                    }
                }
                return Unit
            }
            20 -> {
                val state = target as app.nav.A_2
                for (entry in (state.f.a as es.N0_2<*>).value as Iterable<o3.w_2>) {
                    // The toString results are discarded. They run only when the level-2 check
                    // passes.
                    if (q3.f_2.l(2)) {
                        Objects.toString(entry)
                        Objects.toString(second as Fragment)
                    }
                    // Each entry of the current value is handed to state.b in iteration order.
                    state.b(entry)
                }
                return Unit
            }
            21 -> {
                val directions = target as app.nav.O_2
                val fragment = first as BaseFragment
                val navController = fragment.navController
                val destination = navController.b.i()
                // Navigation happens only if the current destination resolves the action id.
                // Otherwise nothing is done, not even the request code registration.
                if (destination != null && destination.c(directions.a()) != null) {
                    // When present, the request code is registered before navigating.
                    val requestCode = second as Int?
                    if (requestCode != null) {
                        fragment.resultHandler.register(requestCode)
                    }
                    navController.b(directions.a(), directions.arguments)
                }
                return Unit
            }
            else -> {
                val requestCode = target as Int?
                val fragment = first as BaseFragment
                // The result is delivered only for a non-null request code. navController.c() runs
                // either way.
                if (requestCode != null) {
                    fragment.deliverResult(requestCode, second as Bundle?)
                }
                fragment.navController.c()
                return Unit
            }
        }
    }
}
