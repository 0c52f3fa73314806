/*
 * Holds the options an ad renderer is started with, and Moshi reads and writes it through a
 * generated adapter. Only the properties without @Transient are read from JSON: click and
 * close-button delays and the browser, store overlay, install, skip-dialog, safe-area, preload and own-DSP flags. The
 * transient ones (user agent, fullscreen, landscape, rewarded, Open Measurement, back press,
 * logging, orientation, receiver, insets, background, shown ad, test mode) keep their defaults unless code passes them. The
 * receiver is a var, so it can be swapped after construction. lazyValue is declared in the body,
 * so equals and copy ignore it, and each copy builds its own LazyValue on first access.
 */
package com.ixtenix.inventory.renderer.common

import com.squareup.moshi.JsonClass
import app.garlebex.GarleBex
import ads.fullscreen2.Insets
import ads.fullscreen2.CallbackSender
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Renderer settings
 */
@JsonClass(generateAdapter = true)
data class RendererSettings(

    /**
     * Enable click after given duration.
     */
    val enableClickAfter: Duration? = DEFAULT_CLICK_AFTER,

    /**
     * Show close button after given duration.
     */
    val showCloseButtonAfter: Duration? = DEFAULT_SHOW_CLOSE_AFTER,

    /**
     * Open links in internal browser.
     */
    val useInternalBrowser: Boolean = false,

    /**
     * Open Google Play links in the store's overlay.
     */
    val useStoreOverlay: Boolean = false,

    /**
     * Use inline install for inline link installs.
     */
    val useInlineInstall: Boolean = true,

    /**
     * Is skip dialog enabled.
     */
    val isSkipDialogEnabled: Boolean = true,

    /**
     * Whether the safe area is ignored.
     */
    val isIgnoreSafeArea: Boolean? = false,

    /**
     * Preload the ad in background.
     */
    val preloadInBackground: Boolean? = false,

    /**
     * The user agent to use when making requests.
     * An empty string indicates the WebView default is used.
     */
    @Transient
    val userAgent: String = "",

    /**
     * Show ad in fullscreen mode.
     */
    @Transient
    val isFullscreen: Boolean? = false,

    /**
     * Show ad in landscape mode.
     */
    @Transient
    val isLandscape: Boolean? = false,

    /**
     * Is this a rewarded ad.
     */
    @Transient
    val isRewarded: Boolean = false,

    /**
     * Settings related to Open Measurement.
     */
    @Transient
    val garleBex: GarleBex = GarleBex(),

    /**
     * Back press enabled or disabled.
     */
    @Transient
    val backPressEnabled: Boolean = true,

    /**
     * MRAID Logging enablement parameter.
     */
    @Transient
    val mraidLoggingEnabled: Boolean = false,

    /**
     * Expected orientation.
     */
    @Transient
    val orientation: Int? = null,

    /**
     * Receiver handed to the renderer.
     */
    @Transient
    internal var receiver: CallbackSender? = null,

    /**
     * Insets handed to the renderer.
     */
    @Transient
    internal val insets: Insets? = null,

    /**
     * Whether the shown event (0) is sent when an MRAID ad is shown; null counts as false.
     */
    @Transient
    val notifyShown: Boolean? = null,

    /**
     * Whether the ad is shown as the own DSP's.
     */
    val enableShowOm7Ad: Boolean? = null,

    /**
     * Whether the own DSP's banner is enabled.
     */
    val enableO7_99Banner: Boolean? = null,

    /**
     * Whether the renderer may keep running in the background.
     */
    @Transient
    val allowsBackground: Boolean = false,

    /**
     * The ad shown: its placement, provider and ad unit.
     */
    @Transient
    val adSize: context.GarleBex? = null,

    /**
     * Whether the ad is a test one.
     */
    @Transient
    val isTestMode: Boolean = false,

    /**
     * The state a fullscreen presenter reports when it shows the ad.
     */
    @Transient
    val initialState: app.mraid.PresenterState = app.mraid.PresenterState.DEFAULT,

    ) {

    /**
     * Lazily loaded settings value.
     */
    val lazyValue = lazy { LazyValue(this) }

    /**
     * With the defaults, clicks are enabled at 2 seconds and the close button shows at 5 seconds,
     * so clicks work for 3 seconds before the close button appears. A missing JSON key takes these
     * defaults. An explicit JSON null gives a null delay, since both properties are nullable.
     */
    companion object {
        /**
         * Default time interval after which [RendererSettings.enableClickAfter] is turned on.
         */
        val DEFAULT_CLICK_AFTER: Duration = 2.toDuration(DurationUnit.SECONDS)

        /**
         * Default time interval after which [RendererSettings.showCloseButtonAfter] is turned on.
         */
        val DEFAULT_SHOW_CLOSE_AFTER: Duration = 5.toDuration(DurationUnit.SECONDS)
    }
}
