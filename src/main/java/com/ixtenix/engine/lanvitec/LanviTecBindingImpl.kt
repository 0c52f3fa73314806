/*
 * Connects the engine's cross-promotion and icon-ad calls to the promotion held by promoProvider
 * and to Ads, and returns results as messages to "NativeInterface". Construction starts observing
 * the config state flow with the activity as lifecycle owner, so each remote config that has a
 * non-empty promotions collection triggers a hub config request. Asynchronous requests pass a
 * success callback and an error callback, each mapped to its own message name. isHubEnabled
 * instead blocks the caller and is wrapped in a synchronous performance trace. Injected interfaces
 * are cast to specific implementations before use.
 */
package com.ixtenix.engine.lanvitec

import ads.Ads
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.config.AdConfig2 as AdConfig
import config.ConfigImpl as AdConfigImpl
import config.promotions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.promotion.LoadingDialog
import app.bratazo.LanviTecModule
import app.bratazo.LanviTecController as PromotionDefaultsImpl
import app.network6.JsonParser
import json.JsonParserImpl
import logging.LoggerFactory2
import logging.TagLogger
import app.engine.bridge.EngineBridge
import app.engine.bridge.EngineListener as EngineMessenger
import com.squareup.moshi.Types
import app.performance.LoadingConfig as PerformanceTracker
import app.tracing.PerformanceTracker as PerformanceTrackerImpl
import app.tracing.TraceMode
import kotlinx.coroutines.runBlocking
import org.json.JSONObject as RemoteConfig

/**
 * Forwards cross-promo calls from the engine to the promotion held by promoProvider. Each call
 * does nothing when promoProvider or its promotion is null.
 */
public class LanviTecBindingImpl(
    internal val engineMessenger: EngineMessenger,
    internal val promoProvider: LoadingDialog?,
    private val activity: FragmentActivity,
    private val ads: Ads,
    private val jsonParser: JsonParser,
    private val performanceTracker: PerformanceTracker,
    private val scope: CoroutineScope,
    internal val config: AdConfig
) : LanviTecBinding {
    /**
     * Its tag names the breadcrumbs reported by the icon-ad calls.
     */
    private val logger: TagLogger = LoggerFactory2.create("LanviTecPlugin")

    init {
        scope.launch {
            (promoProvider as LanviTecModule?)?.promotion?.value
        }
        (config as AdConfigImpl).stateFlow
            .observe(activity) { remoteConfig: RemoteConfig? ->
                requestHubConfigIfNeeded(remoteConfig)
            }
    }

    /**
     * Produces the JSON array string that becomes the payload of "_OnIxbeNiaIconAdsLoaded".
     */
    private fun parseAdIconData(icons: List<IxbeNiaIconData>): String {
        // The parameterized type lets the list elements be written as IxbeNiaIconData rather than
        // as an untyped list.
        val type = Types.newParameterizedType(List::class.java, IxbeNiaIconData::class.java)
        return (jsonParser as JsonParserImpl).toJson(type, icons)
    }

    /**
     * A null config or a missing or empty promotions collection does nothing; every non-empty
     * update requests the hub config again.
     */
    internal fun requestHubConfigIfNeeded(remoteConfig: RemoteConfig?) {
        val promotions: Collection<*>? = remoteConfig?.promotions
        if (promotions != null && promotions.isNotEmpty()) {
            requestHubConfig()
        }
    }

    override fun isHubEnabled(): Boolean {
        val tracker = performanceTracker as PerformanceTrackerImpl
        // The counter makes each trace ID unique, such as "IsHubEnabled0" then "IsHubEnabled1", so
        // overlapping calls keep separate traces.
        val traceId = "IsHubEnabled" + tracker.syncCounter.getAndIncrement()
        tracker.startTracking(traceId, "IsHubEnabled", TraceMode.SYNC)
        try {
            // runBlocking holds the calling thread until the block ends; a null provider,
            // promotion or result is not equal to true, so the method returns false.
            return runBlocking {
                (promoProvider as LanviTecModule?)?.promotion?.value?.hasHubPromo()
            } == true
        } finally {
            // Placed in finally so the trace stops even when the check throws.
            tracker.stop(traceId, "IsHubEnabled")
        }
    }

    override fun loadIxbeNiaIconAds() {
        FelisErrorReporting.reportBreadcrumb(
            logger.tag,
            "loadIxbeNiaIconAds"
        )
        // Loading runs in scope off the caller. The icons reach the engine as a JSON list under
        // "_OnIxbeNiaIconAdsLoaded".
        scope.launch {
            // Runs inside the coroutine, so the caller does not wait for loading.
            val icons = ads.loadIxbeNiaIconAds()
            (engineMessenger as EngineBridge).sendMessage(
                "NativeInterface",
                "_OnIxbeNiaIconAdsLoaded",
                parseAdIconData(icons)
            )
        }
    }

    /**
     * Does nothing when no promotion is loaded; otherwise the promotion opens the store with the
     * activity and URL.
     */
    override fun openPromotedAppStore(actionUrl: String) {
        (promoProvider as LanviTecModule?)
            ?.promotion
            ?.value
            ?.let { promotion ->
                (promotion as PromotionDefaultsImpl).openAppStore(activity, actionUrl)
            }
    }

    /**
     * The result arrives later through one of the two callbacks: data goes to
     * "_ENGINE_onLanviTecDataLoaded" and an error code to "_ENGINE_onLanviTecDataError".
     */
    override fun requestEmbeddedPromotion() {
        (promoProvider as LanviTecModule?)?.promotion?.value?.let {
            (it as PromotionDefaultsImpl).requestEmbeddedPromotion(
                { data: String ->
                    (this@LanviTecBindingImpl.engineMessenger as EngineBridge).sendMessage(
                        "NativeInterface",
                        "_ENGINE_onLanviTecDataLoaded",
                        data
                    )
                },
                { errorCode: String ->
                    (this@LanviTecBindingImpl.engineMessenger as EngineBridge).sendMessage(
                        "NativeInterface",
                        "_ENGINE_onLanviTecDataError",
                        errorCode
                    )
                }
            )
        }
    }

    /**
     * Called by the engine and by requestHubConfigIfNeeded; success goes to
     * "_ENGINE_onLanviTecEnableHub" and failure to "_ENGINE_onLanviTecEnableHubError".
     */
    override fun requestHubConfig() {
        (promoProvider as LanviTecModule?)?.promotion?.value?.let {
            (it as PromotionDefaultsImpl).loadHubPromo(
                { hubConfig: String ->
                    (this@LanviTecBindingImpl.engineMessenger as EngineBridge).sendMessage(
                        "NativeInterface",
                        "_ENGINE_onLanviTecEnableHub",
                        hubConfig
                    )
                },
                { errorCode: String ->
                    (this@LanviTecBindingImpl.engineMessenger as EngineBridge).sendMessage(
                        "NativeInterface",
                        "_ENGINE_onLanviTecEnableHubError",
                        errorCode
                    )
                }
            )
        }
    }

    override fun showEmbeddedPromotion(actionType: String) {
        (promoProvider as LanviTecModule?)?.promotion?.value?.let {
            // The promotion shows itself on the activity for the given action type.
            it.showPromotion(actionType, activity)
        }
    }

    override fun showIxbeNiaIconAd(adId: String) {
        FelisErrorReporting.reportBreadcrumb(
            logger.tag,
            "showIxbeNiaIconAd"
        )
        // Showing runs in scope, so this call returns without waiting for the ad.
        scope.launch {
            ads.showIxbeNiaIconAd(activity)
        }
    }
}
