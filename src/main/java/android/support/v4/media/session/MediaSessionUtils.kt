package android.support.v4.media.session

import adapterparams.AdapterParams
import adcore.AdRequest
import admobconfig.AdMobConfigurator
import adparams.AdType
import adparams.SignalParams
import adrequests.AdFormat
import dramerex.Q3_2
import dramerex.ca_2
import dramerex.cm1
import dramerex.i01
import dramerex.q01
import dramerex.vf0
import dramerex.zz0
import adsize.AdSizeSpec
import adsizes.StandardAdSize
import android.content.Context
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.room.e0_2
import assetstyle.ControlAssetStyle
import attachment.AttachmentTracker
import bannerads.BannerContentInfo
import bannerads.BannerRequestBuilder
import bytes.ByteReader
import callbacks.IndexedCallback
import colors.ColorParser
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.ads.AdError
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.Strictness
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import composablelambdas.ComposableLambdas
import composition.ComposerApi
import composition.Effects
import composition.RestartScope
import composition.SlotComposer
import composition.SlotMarkers
import contentinfo.ContentInfoLists
import datasource.ClosableSource
import decoding.MetadataInputBuffer
import deeplink.DeeplinkPlusUrl
import deeplink.DeeplinkUrlInfo
import errors.UnexpectedValueException
import extractor.TrackSink
import fontscale.FontScaleConverters
import interstitialads.InterstitialRequestBuilder
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.t0_2
import jsonparsing.JsonStreams
import layoutunit.ConstraintsFactory
import layoutunit.LayoutConstraints
import layoutunit.LinearFontScaleConverter
import layoutunit.ScaledDensity
import locals.LocalKey
import locals.LocalValues
import logging.LogCategory
import logging.Logger
import logs.Loggers
import logtags.AdMobLogTag
import mediation.AdErrors
import mediautil.MediaChecks
import mimetypes.MimeTypeTable
import preconditions.Checks
import rewardedads.RewardedRequestBuilder
import sdkstate.SdkInstances
import sdkstate.SdkLocks
import signalgen.SignalGenerator
import signalgen.SignalRequestTask
import signalrequests.SignalAdRequest
import signals.SignalCallback
import textmatch.TextMatcher
import textoverflow.OverflowMode
import textui.RestartLambda
import textui.TextMath
import threading.MainThread
import tracking.TrackingFirer
import tracking.TrackingSuccessCallback
import trackingrequests.TrackingRequests
import uimodifier.ModifierNode
import uimodifier.UiModifier
import uinode.NodeOwners
import uinode.ObserverNode
import uinode.ObserverNodeScope
import uiplatform.OwnerView
import viewcompat.ViewGroupCompatApi
import viewinterop.ViewHosts
import webactivity.WebActivityResolver

import java.io.IOException
import java.io.StringReader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Locale

abstract class MediaSessionUtils {
    companion object {
        const val zeroValue = 0

        @JvmField
        var legacyCallEnabled = true

        /**
         * Returns true if the overflow mode is one of the ellipsis modes.
         */
        @JvmStatic
        fun isSupportedMode(format: Int): Boolean =
            format == OverflowMode.Ellipsis ||
                format == OverflowMode.StartEllipsis ||
                format == OverflowMode.MiddleEllipsis

        /**
         * Logs a deeplink+ message to the logger.
         *
         * @param message The message to log.
         */
        @JvmStatic
        fun logDeepLink(message: String) {
            // Every message is prefixed with the helper tag, so deeplink+ lines can be found
            // together in the INTENT log category.
            Logger.e(LogCategory.INTENT, "[DeepLinkUriHelper] $message")
        }

        /**
         * Observes the snapshot reads made by [block] on behalf of [node].
         */
        @JvmStatic
        fun observeReads(node: ModifierNode, block: () -> Unit) {
            // The scope is created once and stored on the node, so later calls reuse it. On first
            // use node must be an ObserverNode or the cast fails.
            var scope = node.observerScope
            if (scope == null) {
                scope = ObserverNodeScope(node as ObserverNode)
                node.observerScope = scope
            }
            // The node must already be attached to an owner that is an OwnerView.
            val snapshotObserver = (NodeOwners.requireOwner(node) as OwnerView).snapshotObserver
            snapshotObserver.stateObserver.observeReads(scope, ObserverNodeScope.OnObserveReadsChanged, block)
        }

        /**
         * Loads any [com.bumptech.glide.module.GlideModule] using reflection.
         *
         * @param glideModuleClassName The class name of the Glide module to load.
         */
        @JvmStatic
        fun loadGlideModule(glideModuleClassName: String): com.bumptech.glide.module.GlideModule {
            val clazz: Class<*>
            try {
                clazz = Class.forName(glideModuleClassName)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }

            val module: Any
            try {
                module = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiationError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationError(clazz, e)
            }
            if (module !is com.bumptech.glide.module.GlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $module")
            }
            return module
        }

        /**
         * Parses the whole content of [reader] leniently into a JSON tree.
         */
        @JvmStatic
        fun parseReader(reader: JsonReader): JsonElement {
            // Only LEGACY_STRICT is lowered to LENIENT for the parse. A reader already set to
            // STRICT or LENIENT keeps its own setting.
            val strictness = reader.getStrictness()
            if (strictness == Strictness.LEGACY_STRICT) {
                reader.setStrictness(Strictness.LENIENT)
            }
            try {
                return JsonStreams.parse(reader)
            } catch (e: StackOverflowError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } finally {
                // The caller's strictness is put back even when parsing throws, so the reader is
                // left as it was given.
                reader.setStrictness(strictness)
            }
        }

        /**
         * Parses [json] into a JSON tree, requiring the whole document to be consumed.
         */
        @JvmStatic
        fun parseString(json: String): JsonElement {
            val stringReader = StringReader(json)
            try {
                val jsonReader = JsonReader(stringReader)
                val element = parseReader(jsonReader)
                // Any result other than JsonNull must be followed directly by the end of the
                // document, so input such as two objects in a row is rejected.
                if (element !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonSyntaxException("Did not consume the entire document.")
                }
                return element
            } catch (e: MalformedJsonException) {
                throw JsonSyntaxException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            }
        }

        /**
         * Returns true if the given method is neither GET nor HEAD.
         */
        @JvmStatic
        fun isNonSafeMethod(method: String): Boolean = !(method == "GET" || method == "HEAD")

        /**
         * Sets whether the layout of the viewGroup is suppressed or not.
         *
         * @param viewGroup The view group to apply to.
         * @param suppress Whether to suppress the layout.
         */
        @JvmStatic
        fun setSuppressLayout(
            viewGroup: ViewGroup,
            suppress: Boolean,
        ) {
            // From API 29 the call is made directly. Below that it is tried, and a missing method
            // clears legacyCallEnabled, which is shared by the whole process, so later calls do
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ViewGroupCompatApi.suppressLayout(viewGroup, suppress)
            } else if (legacyCallEnabled) {
                try {
                    ViewGroupCompatApi.suppressLayout(viewGroup, suppress)
                } catch (e: NoSuchMethodError) {
                    legacyCallEnabled = false
                }
            }
        }

        /**
         * The Nothing return type tells the compiler that every catch branch in loadGlideModule
         * leaves the function, so module is definitely assigned after the try.
         */
        @JvmStatic
        fun throwInstantiationError(
            clazz: Class<*>,
            e: ReflectiveOperationException,
        ): Nothing = throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)

        /**
         * Reads the resource id of the given attribute from the activity animation style.
         */
        @JvmStatic
        fun getActivityAnimationResId(attr: Int, context: Context): Int {
            // The attribute is read from the platform activity animation style. -1 is returned
            // when the style does not set it.
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = array.getResourceId(0, -1)
            // The TypedArray is recycled before returning, so it is not kept after the value is
            // read.
            array.recycle()
            return resourceId
        }

        @JvmStatic
        fun AdAdapterConfig.toAdapterParams(): AdapterParams {
            val configParams = params
            // Null params become an empty map, so AdapterParams always receives a map.
            val map = configParams ?: emptyMap()
            return AdapterParams(type, id, key, map, payload)
        }

        /**
         * Converts a control asset into its style, or returns null when the source is no control
         * asset or cannot be converted.
         */
        @JvmStatic
        fun toControlAssetStyle(source: Any?): ControlAssetStyle? {
            // Any Throwable raised during conversion is swallowed, so a partly built style is
            // never returned; the caller gets null.
            if (source is AdExtension.ControlAsset) {
                try {
                    val assetStyle = ControlAssetStyle()
                    assetStyle.setMargin(source.margin)
                    assetStyle.setPadding(source.padding)
                    assetStyle.content = source.content
                    assetStyle.fillColor = ColorParser.parse(source.fill)
                    assetStyle.fontStyle = source.fontStyle
                    assetStyle.setWidth(source.width)
                    assetStyle.setHeight(source.height)
                    assetStyle.hideAfter = source.hideafter.toFloat()
                    val x = source.x
                    @Suppress("UNUSED_VARIABLE")
                    val handler: Handler = MainThread.handler
                    // Horizontal gravity: center, left or right.
                    assetStyle.horizontalGravity =
                        if (TextUtils.isEmpty(x)) {
                            null
                        } else {
                            // The numbers match android.view.Gravity's CENTER_HORIZONTAL, LEFT and
                            // RIGHT. Matching is case-sensitive, and unknown strings leave the
                            // gravity null.
                            when (x) {
                                "center" -> 1
                                "left" -> 3
                                "right" -> 5
                                else -> null
                            }
                        }
                    val y = source.y
                    // Vertical gravity: bottom, center or top.
                    assetStyle.verticalGravity =
                        if (TextUtils.isEmpty(y)) {
                            null
                        } else {
                            // The numbers match android.view.Gravity's BOTTOM, CENTER_VERTICAL and
                            // TOP. Unknown or empty strings leave the gravity null.
                            when (y) {
                                "bottom" -> 80
                                "center" -> 16
                                "top" -> 48
                                else -> null
                            }
                        }
                    assetStyle.opacity = source.opacity
                    assetStyle.outlined = source.outlined
                    assetStyle.strokeColor = ColorParser.parse(source.stroke)
                    assetStyle.strokeWidth = source.strokeWidth
                    assetStyle.style = source.style
                    assetStyle.visible = source.visible
                    return assetStyle
                } catch (e: Throwable) {
                    // Assets that cannot be converted yield null.
                }
            }
            return null
        }

        /**
         * Returns a copy of the map with every value turned into its string form.
         */
        @JvmStatic
        fun Map<*, *>.toStringValueMap(): LinkedHashMap<Any?, String> {
            // Insertion order is kept, and a null value becomes the string "null".
            val result = LinkedHashMap<Any?, String>(size)
            for (entry in entries) {
                result[entry.key] = entry.value.toString()
            }
            return result
        }

        /**
         * Validates the AdMob ad unit ID and placement ID.
         *
         * @param adMobAdUnitId Ad unit ID configured in the AdMob website.
         * @param adMobPlacementId Placement ID configured in the AdMob website.
         * @return null if the IDs are valid; or error otherwise.
         */
        @JvmStatic
        fun validateAdMobIds(adMobAdUnitId: String?, adMobPlacementId: String?): AdError? {
            // TextUtils.isEmpty treats null and "" alike. The unit ID is checked first, so when
            // both IDs are missing only its error is returned.
            if (TextUtils.isEmpty(adMobAdUnitId)) {
                return AdErrors.create(
                    101,
                    "Missing or invalid ad Unit ID configured for this ad source instance in the AdMob or Ad Manager UI.",
                )
            }
            if (TextUtils.isEmpty(adMobPlacementId)) {
                return AdErrors.create(
                    101,
                    "Missing or invalid Placement ID configured for this ad source instance in the AdMob or Ad Manager UI.",
                )
            }
            return null
        }

        /**
         * Validates the AdMob IDs and the Mintegral bidding token.
         *
         * @param adMobAdUnitId      Ad unit ID configured in the AdMob website.
         * @param adMobPlacementId   Placement ID configured in the AdMob website.
         * @param mintegralBidToken A bidding token from Mintegral for this server side bidding.
         * @return null if the values are valid; or error otherwise.
         */
        @JvmStatic
        fun validateBiddingParams(
            adMobAdUnitId: String?,
            adMobPlacementId: String?,
            mintegralBidToken: String?,
        ): AdError? {
            // The ID errors take priority over a missing token, which reports code 103.
            val error = validateAdMobIds(adMobAdUnitId, adMobPlacementId)
            if (error != null) {
                return error
            }
            if (TextUtils.isEmpty(mintegralBidToken)) {
                return AdErrors.create(103, "Missing or invalid Mintegral bidding signal in this ad request.")
            }
            return null
        }

        /**
         * Creates a [ScaledDensity] from the given [Context].
         */
        @JvmStatic
        fun createDensity(context: Context): ScaledDensity {
            // When no converter is registered for this font scale, a linear one is used.
            val fontScale = context.resources.configuration.fontScale
            return ScaledDensity(
                context.resources.displayMetrics.density,
                fontScale,
                FontScaleConverters.forScale(fontScale) ?: LinearFontScaleConverter(fontScale),
            )
        }

        /**
         * Attaches a [WebView] to a [com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.c_2]
         * and hands the container to the adapter.
         *
         * @param context Android context.
         * @param webView The WebView instance to attach.
         * @param adapter Adapter that receives the container. Can be null.
         * @return The container holding the attached WebView.
         */
        @JvmStatic
        fun attachWebView(
            context: Context,
            webView: WebView,
            adapter: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.E_2?,
        ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.c_2 {
            val container =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.c_2(context, webView)
            // Transparent background.
            webView.setBackgroundColor(0)
            webView.visibility = View.VISIBLE
            // The WebView fills the container and is added before the adapter receives the
            // container.
            container.addView(
                webView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
            )
            if (adapter != null) {
                (adapter as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.b_2).b(container)
            }
            return container
        }

        /**
         * Hosts [webView] inside a composable view, together with the adapter's content when an
         * adapter is given.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun WebViewContent(
            webView: WebView,
            modifier: UiModifier,
            adapter: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.E_2?,
            composer: ComposerApi,
            changed: Int,
        ) {
            val slotComposer = composer as SlotComposer
            slotComposer.startRestartGroup(-1111633024)
            // Each parameter has a two-bit field in changed: bits 1-2 for webView, 4-5 for
            // modifier, 7-8 for adapter. A field left at 0 by the caller is filled from the
            // composer, with the higher value meaning changed.
            var dirty =
                if ((changed and 6) == 0) {
                    (if (slotComposer.changed(webView)) 4 else 2) or changed
                } else {
                    changed
                }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (slotComposer.changed(modifier)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (slotComposer.changed(adapter)) 256 else 128
            }
            // Skipping is allowed only when every parameter field reads as unchanged (2 + 16 + 128
            // = 146) and bit 0 is clear. Otherwise the body runs again.
            if ((dirty and 0x93) == 146 && slotComposer.isSkipping()) {
                slotComposer.skipToGroupEnd()
            } else {
                slotComposer.startReplaceGroup(1539491972)
                slotComposer.startReplaceGroup(1539459945)
                val webViewChanged = slotComposer.changed(webView)
                var factory = slotComposer.rememberedValue()
                // The factory is kept across recompositions and rebuilt only when webView changes
                // or the slot holds nothing yet.
                if (webViewChanged || factory === SlotMarkers.EMPTY) {
                    factory = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.a_2(webView, 0)
                    slotComposer.updateRememberedValue(factory)
                }
                slotComposer.endGroup(false)
                ViewHosts.hostView(factory as (Any?) -> Any?, modifier, null, slotComposer, dirty and 0x70, 4)
                slotComposer.startReplaceGroup(1539492737)
                if (adapter != null) {
                    val content =
                        ComposableLambdas.remember(
                            1018657295,
                            slotComposer,
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.b_2(),
                        )
                    (adapter as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.b_2)
                        .a(content, slotComposer, ((dirty shr 3) and 0x70) or 6)
                }
                slotComposer.endGroup(false)
                slotComposer.endGroup(false)
                slotComposer.startReplaceGroup(1539499311)
                val webViewChangedForEffect = slotComposer.changed(webView)
                var effect = slotComposer.rememberedValue()
                // The effect block follows the same rule as the factory, and the disposable effect
                // below is keyed on webView, so a new WebView disposes the old effect.
                if (webViewChangedForEffect || effect === SlotMarkers.EMPTY) {
                    effect = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.a_2(webView, 1)
                    slotComposer.updateRememberedValue(effect)
                }
                slotComposer.endGroup(false)
                Effects.disposableEffect(webView, effect as (Any?) -> Any?, slotComposer)
            }
            val restartScope = slotComposer.endRestartGroup()
            // A null scope means there is nothing to restart. Otherwise the scope is given a
            // lambda that calls this function again with the same arguments.
            if (restartScope != null) {
                (restartScope as RestartScope).updateBlock = RestartLambda(webView, changed, modifier, adapter, 3)
            }
        }

        /**
         * Loads the HTML data with the local asset base URL.
         *
         * @param data to be loaded into the WebView
         */
        @JvmStatic
        fun WebView.loadHtmlContent(data: String) =
            loadDataWithBaseURL(
                "https://appassets.androidplatform.net",
                data,
                "text/html",
                "utf-8",
                null,
            )

        /**
         * Requests signals to be generated from Google to be later sent by the adapters.
         * If there is an error with requesting signals, the callback is invoked with `null`.
         *
         * @param context     Android context
         * @param params      parameters holding the privacy settings
         * @param placements  [AdMobPlacementData] holding the placement and request agent
         * @param adFormat    [AdFormat] to determine which type of request to build
         * @param contentInfo content information for the request. Optional.
         * @param scope       scope handed to the callback. Optional.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun requestSignals(
            context: Context,
            params: SignalParams,
            placements: AdMobPlacementData,
            adFormat: AdFormat,
            contentInfo: BannerContentInfo?,
            scope: androidx.lifecycle.b_2?,
        ) {
            val privacy = params.privacy
            val placement = placements.placement
            val requestAgent = placements.requestAgent
            val callback = SignalCallback(13, contentInfo, scope)
            AdMobConfigurator.applyRequestConfiguration(context, privacy)
            // SdkInstances.current() throws IllegalStateException before the SDK is initialized.
            // That case counts as not initialized, and the check is made under SdkLocks.LOCK.
            val initialized =
                synchronized(SdkLocks.LOCK) {
                    var sdk: com.google.android.libraries.ads.mobile.sdk.common.a_2? = null
                    try {
                        sdk = SdkInstances.current()
                    } catch (e: IllegalStateException) {
                    }
                    sdk != null
                }
            // Every early exit still calls the callback with null, so the caller always receives
            // exactly one answer.
            if (!initialized) {
                Loggers.forTag(AdMobLogTag).info("[Admob] no signal: the SDK is not initialized")
                callback.invoke(null)
                return
            }
            val request: AdRequest
            // Ordinals 0, 1 and 2 build banner, interstitial and rewarded requests. Any other
            // format ends with a null signal.
            when (adFormat.ordinal) {
                0 -> {
                    val builder = BannerRequestBuilder("requester_type_2")
                    // The list starts empty and is replaced by a single-element list only when
                    // contentInfo is given.
                    builder.contentInfoList = emptyList()
                    builder.adUnitId = placement
                    val configuredBuilder = builder.self().setRequestAgent(requestAgent) as BannerRequestBuilder
                    if (contentInfo != null) {
                        configuredBuilder.contentInfo = contentInfo
                        configuredBuilder.contentInfoList = ContentInfoLists.of(contentInfo)
                    }
                    request = configuredBuilder.build()
                }
                1 -> {
                    val builder = InterstitialRequestBuilder()
                    builder.adUnitId = placement
                    request = (builder.self().setRequestAgent(requestAgent) as InterstitialRequestBuilder).build()
                }
                2 -> {
                    val builder = RewardedRequestBuilder()
                    builder.adUnitId = placement
                    request = (builder.self().setRequestAgent(requestAgent) as RewardedRequestBuilder).build()
                }
                else -> {
                    Loggers.forTag(AdMobLogTag).error("[Admob] no signal request for ad format $adFormat")
                    callback.invoke(null)
                    return
                }
            }
            val signalCallback = t0_2(callback, 4)
            (zz0.a() as vf0).q3.get() as cm1
            val result: ca_2 =
                if (request !is SignalAdRequest) {
                    q01(Unit)
                } else {
                    val requestPlacements = request.placements
                    if (requestPlacements.isEmpty()) {
                        q01(Unit)
                    } else {
                        Q3_2.j(requestPlacements, request.requestOptions, request.extras)
                    }
                }
            // A result of type i01 stops the request and hands null to the callback. Any other
            // result, including both q01 paths, goes on to the signal task.
            if (result is i01) {
                val message = Q3_2.l(result)
                Loggers.forTag(AdMobLogTag).error("[Admob] signal generation failed: $message")
                (signalCallback.b as SignalCallback).invoke(null)
                return
            }
            val component = zz0.a()
            val signalRequest = SignalGenerator.toSignalRequest(request)
            ((component as vf0).q3.get() as cm1).a(
                SignalRequestTask(signalRequest, signalCallback, null) as (Any?) -> Any?,
            )
        }

        @JvmStatic
        fun String.toTextMatcher(): TextMatcher = TextMatcher(this)

        /**
         * Converts a Long to a signed byte, checking that it fits into 8 bits.
         *
         * @param l the value to convert.
         * @return `l.toByte()` if the check passes.
         */
        @JvmStatic
        fun toByteChecked(l: Long): Byte {
            // The check requires l to be between 0 and 255, since any higher bit or a negative
            // sign leaves a nonzero shift. Values from 128 upwards wrap, so 200 becomes -56.
            Checks.checkArgument(l, (l shr Byte.SIZE_BITS) == 0L, "out of range: %s")
            return l.toByte()
        }

        /**
         * Closes the source, suppressing any [IOException].
         *
         * @param source the source to close, may be null or already closed.
         */
        @JvmStatic
        fun closeQuietly(source: ClosableSource?) {
            // A null source does nothing. Only IOException is suppressed; other exceptions still
            // propagate.
            source?.apply {
                try {
                    close()
                } catch (ioe: IOException) {
                    // Suppress IOException.
                }
            }
        }

        @JvmStatic
        fun parseSeiMessages(
            frameTimeUs: Long,
            seiBuffer: ByteReader,
            outputs: Array<TrackSink>,
        ) {
            // Each pass needs at least a type byte and a size byte, so a single trailing byte,
            // such as a stop bit, is never parsed as a message.
            while (seiBuffer.bytesLeft() > 1) {
                var payloadType = 0
                // The payload type is coded as a run of 0xFF bytes plus one final byte, all
                // summed: FF FF 05 gives 255 + 255 + 5 = 515. Running out of bytes mid-run yields
                // -1.
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadType = -1
                        break
                    }
                    val payloadTypeByte = seiBuffer.readUnsignedByte()
                    payloadType += payloadTypeByte
                } while (payloadTypeByte == 0xFF) // 255
                var payloadSize = 0
                // The payload size uses the same run coding as the type. -1 means the buffer ended
                // before the final size byte.
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadSize = -1
                        break
                    }
                    val payloadSizeByte = seiBuffer.readUnsignedByte()
                    payloadSize += payloadSizeByte
                } while (payloadSizeByte == 0xFF) // 255

                var nextPayloadPosition = seiBuffer.position + payloadSize
                // A size of -1 or one larger than the bytes left ends the whole SEI, because
                // nextPayloadPosition jumps to the limit.
                if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                    // This is not a well-formed SEI message. Skip the rest of the SEI.
                    MediaChecks.logWarning()
                    nextPayloadPosition = seiBuffer.limit
                } else if (payloadType == 4 && payloadSize >= 8) { // Check if it is user data registered.
                    val countryCode = seiBuffer.readUnsignedByte()
                    val providerCode = seiBuffer.readUnsignedShort()
                    var userIdentifier = 0
                    if (providerCode == 49) { // 32 bits of user identifier.
                        userIdentifier = seiBuffer.readInt()
                    }
                    val userDataType = seiBuffer.readUnsignedByte()
                    if (providerCode == 47) {
                        seiBuffer.skipBytes(1) // Ignore additional identifier.
                    }

                    var messageIsSupportedCeaPayload =
                        (countryCode == 181 &&
                            (providerCode == 49 || providerCode == 47) && // 181 is the correct value.
                            userDataType == 3) // 49/47 are the correct values.
                    if (providerCode == 49) {
                        // Also check the 32 bit user identifier signalling A/53 captions.
                        messageIsSupportedCeaPayload =
                            (
                                messageIsSupportedCeaPayload &&
                                    userIdentifier == 0x47_41_39_34
                            ) // 'GA94' is the correct value.
                    }
                    if (messageIsSupportedCeaPayload) {
                        parseCaptionData(frameTimeUs, seiBuffer, outputs)
                    }
                }

                // The reader always moves to the boundary worked out from the size, however many
                // bytes were read inside the payload, so the next message starts in the right
                // place.
                seiBuffer.setPosition(nextPayloadPosition)
            }
        }

        @JvmStatic
        fun parseCaptionData(
            frameTimeUs: Long,
            seiBuffer: ByteReader,
            outputs: Array<TrackSink>,
        ) {
            val byte1 = seiBuffer.readUnsignedByte()
            // Bit 0x40 of the first byte must be set for the caption data to be read; otherwise
            // nothing is written to any output.
            val processCcData = (byte1 and 0x40) != 0 // 0100 0000
            if (!processCcData) {
                return
            }

            seiBuffer.skipBytes(1) // Skip an unused byte.

            // Each data block (cc_data_pkt) consists of 24 bits: 1 header byte and 2 data bytes.
            val size = ((byte1 and 0x1F) * 3)

            val sampleStartPosition = seiBuffer.position
            for (output in outputs) {
                // Each sink consumes the bytes it reads, so the reader is rewound for every output
                // and each one receives the same bytes.
                seiBuffer.setPosition(sampleStartPosition)
                output.sampleData(size, seiBuffer)
                // -9223372036854775807L marks an unset time.
                if (frameTimeUs != -9223372036854775807L) {
                    // Flag 1 marks a key frame.
                    output.sampleMetadata(frameTimeUs, 1, size, 0, null)
                }
            }
        }

        /**
         * Converts density-independent pixels into pixels, or returns 0 without resources.
         */
        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            // Without resources the conversion cannot run, so 0 is returned.
            val resources: Resources? = context.resources
            if (resources == null) {
                return 0
            }
            // Unit 1 is dip.
            return (TypedValue.applyDimension(1, dp, resources.displayMetrics) + 0.5f).toInt()
        }

        /**
         * Returns true if the default display is HDR and supports HDR type 1.
         */
        @JvmStatic
        fun supportsDolbyVision(context: Context): Boolean {
            // Display 0 is the default display, and HDR type 1 is
            // Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION.
            val displayManager = context.getSystemService("display") as DisplayManager?
            val display: Display? =
                if (displayManager != null) {
                    displayManager.getDisplay(0)
                } else {
                    null
                }
            if (display != null && display.isHdr) {
                val supportedHdrTypes = display.hdrCapabilities.supportedHdrTypes
                for (hdrType in supportedHdrTypes) {
                    if (hdrType == 1) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
        )
        fun createWebViewProviderFactory(): InvocationHandler =
            Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, getWebViewClassLoader())
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler

        /**
         * Computes the final constraints from the given constraints and intrinsic width.
         *
         * @param size                  The packed constraints.
         * @param isPortrait            Whether the width limit applies regardless of the mode.
         * @param format                The mode checked with [isSupportedMode].
         * @param pixelWidthHeightRatio The intrinsic width, rounded up.
         * @return The packed final constraints.
         */
        @JvmStatic
        fun constrainSize(
            size: Long,
            isPortrait: Boolean,
            format: Int,
            pixelWidthHeightRatio: Float,
        ): Long {
            // The maximum width only counts when it is bounded and applies.
            val sizeIfAbsent =
                if ((isPortrait || isSupportedMode(format)) && LayoutConstraints.hasBoundedWidth(size)) {
                    LayoutConstraints.maxWidth(size)
                } else {
                    Int.MAX_VALUE
                }

            val width = LayoutConstraints.minWidth(size)
            val calibratedWidth =
                if (width != sizeIfAbsent) {
                    TextMath.ceilToInt(pixelWidthHeightRatio).coerceIn(width, sizeIfAbsent)
                } else {
                    sizeIfAbsent
                }

            val height = LayoutConstraints.maxHeight(size)
            // The minimum width and minimum height are both passed as 0, so only the upper limits
            // carry over.
            val constrainedSize = ConstraintsFactory.fitWidthFirst(0, calibratedWidth, 0, height)
            return constrainedSize
        }

        @JvmStatic
        fun toAdSize(format: AdType): AdSizeSpec =
            when (format.ordinal) {
                // Only ordinals 0 to 3 map to a size. Any other format throws.
                0 -> StandardAdSize.BANNER.spec
                1 -> StandardAdSize.INTERSTITIAL.spec
                2 -> StandardAdSize.REWARDED.spec
                3 -> StandardAdSize.MREC.spec
                else -> throw UnexpectedValueException(0, 0)
            }

        @JvmStatic
        fun guessMimeType(url: String): String? {
            if (url.isBlank()) {
                return null
            }

            // Remove fragment, query and path parts because we only care about the file extension
            val cleanedUrl =
                url
                    .substringBefore('#')
                    .substringBefore('?')
                    .substringAfterLast('/')

            // Get only the file extension
            val extension = cleanedUrl.substringAfterLast('.', "")

            // Skip if no extension is detected
            if (extension.isBlank()) {
                return null
            }

            // Locale.ROOT keeps lowercasing the same in every locale, for example with the Turkish
            // dotted I.
            val extensionLower = extension.lowercase(Locale.ROOT)

            // The local table is checked first, and the platform MimeTypeMap is used only when the
            // table has no entry.
            return MimeTypeTable.mimeTypeData[extensionLower]
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionLower)
        }

        @JvmStatic
        fun getLocal(values: LocalValues, key: LocalKey): Any? {
            val value = values.store.get(key)
            return value
        }

        /**
         * Returns the last element of the progression from [start] to [end] with [step].
         */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            // Kotlin's % keeps the sign of the dividend, so each remainder is moved into 0 until
            // step before use. Example: start 1, end 9, step 3 gives (0 - 1) % 3 = -1, then 2, and
            // 9 - 2 = 7, the last of 1, 4, 7.
            if (step > 0) {
                if (start < end) {
                    val endRemainder = end % step
                    val endMod = if (endRemainder < 0) endRemainder + step else endRemainder
                    val startRemainder = start % step
                    val difference = (endMod - (if (startRemainder < 0) startRemainder + step else startRemainder)) % step
                    return end - (if (difference < 0) difference + step else difference)
                }
            } else {
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // With a negative step the sign is flipped and the same arithmetic is used.
                // Example: start 10, end 2, step -3 gives 4, the last of 10, 7, 4.
                if (start > end) {
                    val negatedStep = -step
                    val startRemainder = start % negatedStep
                    val startMod = if (startRemainder < 0) startRemainder + negatedStep else startRemainder
                    val endRemainder = end % negatedStep
                    val difference =
                        (startMod - (if (endRemainder < 0) endRemainder + negatedStep else endRemainder)) % negatedStep
                    return (if (difference < 0) difference + negatedStep else difference) + end
                }
            }
            // An empty progression, where start is past end for the step's direction, returns end
            // unchanged. A step of 0 throws instead.
            return end
        }

        /**
         * Returns the [AttachmentTracker] cached as a view tag, creating and attaching it if needed.
         *
         * @param view The view to attach to.
         * @return The attached [AttachmentTracker].
         */
        @JvmStatic
        fun getOrCreateAttachmentTracker(view: View): AttachmentTracker =
            // The tracker is cached as a view tag.
            view.getTag(androidx.media3.ui.R.id.media3_ui_view_attachment_tracker) as? AttachmentTracker
                ?: synchronized(view) {
                    // Double check in case the tag was set while we were synchronizing.
                    val existingTagAfterSync =
                        view.getTag(androidx.media3.ui.R.id.media3_ui_view_attachment_tracker)
                    val cachedTracker =
                        if (existingTagAfterSync is AttachmentTracker) existingTagAfterSync else null
                    if (cachedTracker == null) {
                        AttachmentTracker(view).also { createdTracker ->
                            view.addOnAttachStateChangeListener(createdTracker)
                            view.setTag(
                                androidx.media3.ui.R.id.media3_ui_view_attachment_tracker,
                                createdTracker,
                            )
                        }
                    } else {
                        cachedTracker
                    }
                }

        /**
         * Returns the class loader of the WebView implementation.
         */
        @JvmStatic
        fun getWebViewClassLoader(): ClassLoader? {
            // From API 28 the public method is used. Below that the hidden factory is read by
            // reflection, and any reflection failure is rethrown unchecked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return WebView.getWebViewClassLoader()
            }
            val factory: Any?
            try {
                val declaredMethod: Method = WebView::class.java.getDeclaredMethod("getFactory")
                declaredMethod.isAccessible = true
                factory = declaredMethod.invoke(null)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
            // A null factory throws NullPointerException here.
            return factory!!.javaClass.classLoader
        }

        /**
         * Handles the deeplink+ URI scheme specifically by:
         * 1. validating that the URI scheme is "deeplink+" and the host is "navigate"
         * 2. extracting the primary URL and fallback URL (if present)
         * 3. constructing a [DeeplinkPlusUrl] object with the URLs and their tracking URLs
         * 4. calling openDeeplinkUrl() for the primary URL, and for the fallback URL if the
         * primary URL could not be handled.
         *
         * The deeplink+ URI is expected to be in the following format:
         * deeplink+://navigate?primaryUrl=<primary_url>&primaryTrackingUrl=<primary_tracking_url>&fallbackUrl=<fallback_url>&fallbackTrackingUrl=<fallback_tracking_url>
         *
         * @param context [Context] to use for opening the URL.
         * @param uri The deeplink+ URI to handle.
         * @param externallyExposed Whether the host app considers itself to be exposed to external entities.
         * @return true if the deeplink+ URI was handled.
         */
        @JvmStatic
        fun handleDeeplinkPlus(
            context: Context,
            uri: Uri,
            externallyExposed: Boolean,
        ): Boolean {
            // Validate the deeplink+ URL.
            if (
                uri.scheme?.equals(
                    "deeplink+",
                    ignoreCase = true,
                ) != true ||
                uri.host?.equals(
                    "navigate",
                    ignoreCase = true,
                ) != true
            ) {
                return false
            }

            // Extract the Deeplink+ URL parts.
            val deeplinkPlusUrl =
                try {
                    val primaryUrl = uri.getQueryParameter("primaryUrl")
                    val primaryTrackingUrls =
                        uri.getQueryParameters("primaryTrackingUrl")
                    val fallbackUrl = uri.getQueryParameter("fallbackUrl")
                    val fallbackTrackingUrls =
                        uri.getQueryParameters("fallbackTrackingUrl")

                    // Without primaryUrl nothing is opened and the method returns false. A missing
                    // fallbackUrl only leaves the fallback empty.
                    if (primaryUrl == null) {
                        logDeepLink(
                            "Deeplink+ did not have 'primaryUrl' query param.",
                        )
                        null
                    } else {
                        DeeplinkPlusUrl(
                            DeeplinkUrlInfo(
                                primaryUrl,
                                primaryTrackingUrls,
                            ),
                            if (fallbackUrl != null) {
                                DeeplinkUrlInfo(
                                    fallbackUrl,
                                    fallbackTrackingUrls,
                                )
                            } else {
                                null
                            },
                        )
                    }
                } catch (e: UnsupportedOperationException) {
                    logDeepLink(
                        "Deeplink+ URL was not a hierarchical URI.",
                    )
                    null
                }

            if (deeplinkPlusUrl != null) {
                // Handle the primary URL.
                val canHandlePrimaryUrl =
                    openDeeplinkUrl(
                        deeplinkUrlInfo = deeplinkPlusUrl.primary,
                        context = context,
                        externallyExposed = externallyExposed,
                    )

                // The fallback is tried only when the primary URL could not be handled, and its
                // result becomes the return value.
                if (canHandlePrimaryUrl) {
                    return true
                } else {
                    // If we couldn't handle the primary URL, we attempt to handle the fallback URL if available.
                    val fallback = deeplinkPlusUrl.fallback
                    return if (fallback != null) {
                        openDeeplinkUrl(
                            deeplinkUrlInfo = fallback,
                            context = context,
                            externallyExposed = externallyExposed,
                        )
                    } else {
                        logDeepLink(
                            "Unable to handle Deeplink+ URI: primary URL handling failed and no fallback URL provided.",
                        )
                        false
                    }
                }
            }
            // We couldn't extract the deeplink+ URL info, so we return false
            // to indicate that the deeplink+ URL was not handled.
            return false
        }

        /**
         * Checks whether the deeplink URL from the provided [DeeplinkUrlInfo] can be handled and,
         * if so, fires its tracking URLs.
         *
         * @param deeplinkUrlInfo [DeeplinkUrlInfo] object containing the URL to open.
         * @param context [Context] to use for opening the URL.
         * @param externallyExposed Whether the host app considers itself to be exposed to external entities.
         * @return boolean indicating if the URL was handled.
         */
        @JvmStatic
        fun openDeeplinkUrl(
            deeplinkUrlInfo: DeeplinkUrlInfo,
            context: Context,
            externallyExposed: Boolean,
        ): Boolean {
            // The nested deeplink+ check matches scheme and host case-insensitively, the same as
            // in handleDeeplinkPlus, and it applies to primary URLs as well as fallbacks.
            val uri = Uri.parse(deeplinkUrlInfo.url)

            // Prevent nested deeplink-plus urls from being handled (prevents potential infinite
            // recursion)
            if (
                uri.scheme?.equals(
                    "deeplink+",
                    ignoreCase = true,
                ) == true &&
                uri.host?.equals(
                    "navigate",
                    ignoreCase = true,
                ) == true
            ) {
                logDeepLink(
                    "Deeplink+ URL had another Deeplink+ URL as the 'fallbackUrl'.",
                )
                return false
            }

            var canHandle = false

            // The external check only applies when the host app considers itself to be exposed externally.
            if (externallyExposed) {
                canHandle = (e0_2.A(context, uri))
            }

            canHandle = canHandle || e0_2.z(context, uri) || WebActivityResolver.canHandle(context, uri)

            // Each tracking URL is sent as its own request. A null list is only logged.
            if (canHandle) {
                // We fire trackers only if the URL was able to be handled.
                val trackingFirer = TrackingFirer(context, 0)
                val trackingUrls = deeplinkUrlInfo.trackingUrls
                if (trackingUrls != null) {
                    for (trackingUrl in trackingUrls) {
                        TrackingRequests.send(
                            trackingUrl,
                            trackingFirer.userAgent.value,
                            TrackingSuccessCallback(trackingFirer, trackingUrl),
                            IndexedCallback(9, trackingFirer, trackingUrl),
                        )
                    }
                } else {
                    Logger.d(LogCategory.MRAID, "[TrackingUtils] trackingUrl list is null")
                }
            }

            return canHandle
        }

        /**
         * Returns true if the given method is POST, PATCH, PUT, DELETE or MOVE.
         */
        @JvmStatic
        fun isModifyingMethod(method: String): Boolean =
            method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"

        /**
         * Returns true if the format is iap or cinema.
         */
        @JvmStatic
        fun isSpecialFormat(format: String?): Boolean = format == "iap" || format == "cinema"
    }

    /**
     * Decodes the metadata of the input buffer, returning null for buffers flagged with
     * [Int.MIN_VALUE].
     */
    open fun decode(inputBuffer: MetadataInputBuffer): Metadata? {
        // A null data buffer throws NullPointerException here instead of reaching decodeBuffer.
        val inputByteBuffer = inputBuffer.data!!
        // These checks ensure that buffer.array() starts at index 0 with the first data byte and
        // that no bytes have been consumed yet.
        MediaChecks.checkArgument(
            inputByteBuffer.position() == 0 &&
                inputByteBuffer.hasArray() &&
                inputByteBuffer.arrayOffset() == 0,
        )

        // A buffer carrying the Int.MIN_VALUE flag is still checked above but never handed to
        // decodeBuffer.
        return if (inputBuffer.hasFlag(Int.MIN_VALUE)) {
            null
        } else {
            decodeBuffer(inputBuffer, inputByteBuffer)
        }
    }

    abstract fun decodeBuffer(inputBuffer: MetadataInputBuffer, buffer: ByteBuffer): Metadata?
}
