/*
 * Implements many single-method callback and factory interfaces in one class, so a single
 * instance, configured by its integer kind, can be handed to whichever API needs one of them. Most
 * overrides pass their arguments straight to a static helper and return its result. kind matters
 * only in getString, the tracker-event check, apply and onApplyWindowInsets. Because several
 * methods cast their argument to a fixed type, and apply chooses that type by kind, callers must
 * pass values that match what the instance was built for.
 */
package app.platform

import android.content.ContentResolver
import android.provider.Settings
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.q_2
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import callbacks.ErrorDialogListener
import com.applovin.impl.a3_2
import com.applovin.impl.j5_2
import com.applovin.impl.m3_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.u3_2
import com.applovin.impl.w3_2
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.gg_2
import com.mbridge.msdk.config.component.log.LogCpt
import com.mbridge.msdk.tracker.f_2
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import com.moloco.sdk.publisher.f
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.y0_2
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.Predicate
import com.vungle.ads.internal.util.m_2
import com.vungle.ads.internal.util.n_2
import components.Container
import components.Factory
import functions.Mapper
import rules.AdRulesOptions
import settings.SettingsReader
import java.io.InputStream
import java.io.ObjectInputStream

/**
 * Shared implementation of several callback interfaces; [kind] selects the behaviour.
 */
class ListenerAdapter(val kind: Int) : m_2, androidx.media3.common.m_2, SettingsReader,
    HlsPlaylistTracker.Factory, Factory, Mapper, com.applovin.impl.sdk.m_2.d_2, u3_2.b_2, gg_2, f_2,
    OnApplyWindowInsetsListener, MolocoBidTokenListener, Function<Any?, Any?>, Predicate<Any?> {

    /**
     * Ignores kind and returns whatever n_2.a gives for the stream.
     */
    override fun a(stream: InputStream): ObjectInputStream {
        return n_2.a(stream)
    }

    /**
     * The argument is cast to Long?, so any non-Long value throws ClassCastException.
     */
    override fun a(value: Any?): Any? {
        return w3_2.b(value as Long?)
    }

    /**
     * Kind 16 reads system settings, kind 17 secure settings and any other kind global settings.
     * Each returns null when the name has no value.
     */
    override fun getString(resolver: ContentResolver, name: String): String? = when (kind) {
        16 -> Settings.System.getString(resolver, name)
        17 -> Settings.Secure.getString(resolver, name)
        else -> Settings.Global.getString(resolver, name)
    }

    /**
     * Ignores kind and forwards the listener unchanged.
     */
    override fun a(listener: ErrorDialogListener) {
        IronSourceThreadManager.c(listener)
    }

    /**
     * Kind 22 uses the metrics helper and every other kind uses LogCpt.g. The Boolean result is
     * returned as is.
     */
    override fun a(event: com.mbridge.msdk.tracker.e_2): Boolean = when (kind) {
        22 -> com.mbridge.msdk.config.component.common.metrics.a_2.b(event)
        else -> LogCpt.g(event)
    }

    /**
     * Kinds 7 to 15 and 19 cast the input to j5_2. Kind 27 returns the advertising id, and any
     * kind not listed returns the limit-ad-tracking flag. That includes kinds such as 16 or 24
     * that other methods use, and those cases need a GoogleAdvertisingClientInfo input. An input
     * of the wrong type throws ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            7 -> a3_2.w(input as j5_2)
            8 -> a3_2.u(input as j5_2)
            9 -> a3_2.t(input as j5_2)
            10 -> a3_2.v(input as j5_2)
            11 -> a3_2.y(input as j5_2)
            12 -> m3_2.h(input as j5_2)
            13 -> com.applovin.impl.sdk.ad.b_2.t(input as j5_2)
            14 -> com.applovin.impl.sdk.ad.b_2.E(input as j5_2)
            15 -> com.applovin.impl.sdk.ad.b_2.p(input as j5_2)
            19 -> AppLovinNativeAdImpl.p(input as j5_2)
            27 -> (input as GoogleAdvertisingClientInfo).getAdvertisingId()
            else -> (input as GoogleAdvertisingClientInfo).isLimitAdTrackingEnabled()
        }
    }

    /**
     * The listener is cast to AnalyticsListener before forwarding, so any other object throws
     * ClassCastException. flags is passed on unchanged.
     */
    override fun b(listener: Any?, flags: q_2) {
        DefaultAnalyticsCollector.p0(listener as AnalyticsListener, flags)
    }

    /**
     * The container must be an AdRulesOptions, or the cast throws ClassCastException.
     */
    override fun create(container: Container): Any? {
        return FirebaseInstallationsRegistrar.a(container as AdRulesOptions)
    }

    /**
     * Ignores kind and builds a new DefaultHlsPlaylistTracker from the four arguments on every
     * call. cmcdConfiguration may be null.
     */
    override fun createTracker(
        hlsDataSourceFactory: HlsDataSourceFactory,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        hlsPlaylistParserFactory: HlsPlaylistParserFactory,
        cmcdConfiguration: CmcdConfiguration?
    ): HlsPlaylistTracker {
        return DefaultHlsPlaylistTracker(
            hlsDataSourceFactory,
            loadErrorHandlingPolicy,
            hlsPlaylistParserFactory,
            cmcdConfiguration
        )
    }

    /**
     * Both branches replace the view's padding with the display-cutout insets and return the
     * insets unconsumed, so child views still receive them. For example, a 40 px top cutout sets
     * the top padding to 40, whatever the padding was before.
     */
    override fun onApplyWindowInsets(v: View, b: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
        24 -> {
            val insets: Insets = b.getInsets(WindowInsetsCompat.Type.displayCutout())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            b
        }
        else -> {
            val state = y0_2.o
            val insets2: Insets = b.getInsets(WindowInsetsCompat.Type.displayCutout())
            v.setPadding(insets2.left, insets2.top, insets2.right, insets2.bottom)
            b
        }
    }

    /**
     * Forwards the token and the error type to f unchanged.
     */
    override fun onBidTokenResult(token: String, type: MolocoAdError.ErrorType) {
        f(token, type)
    }

    /**
     * c must be a Map, with any key and value types, or the cast throws ClassCastException.
     */
    override fun test(c: Any?): Boolean {
        return ExpirationBasedDnsResourceCache.b(c as Map<*, *>)
    }
}
