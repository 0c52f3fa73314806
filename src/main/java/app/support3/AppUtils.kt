package app.support3

import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.InlineAdaptiveSize
import ads.mediation.MediatedDemandSdks
import ads.mediation.MediationAdSize
import ads.mediation.StandardBannerSize
import ads.model.AnchoredAdaptive
import ads.model.BannerSize
import ads.model.InlineAdaptive
import ads.model.StandardBanner
import ads.model2.AdUnitConfig
import ads.model2.ScoredUnit
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.support.v4.media.session.b_2
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Pair
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.media3.common.ParserException
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.SubtitleParser
import app.icons.BannerLayoutMode
import com.explorestack.protobuf.adcom.ConnectionType
import com.google.android.gms.ads.AdError
import com.google.common.base.Preconditions
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.mbridge.msdk.advanced.manager.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.N0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.O0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.c_2
import compat.Api34Impl
import dialog.DialogAction
import dialog.DialogActionType
import dialog.DialogContent
import dialog.DialogSpec
import encoding.decodeBase64
import errors.ErrorCode
import io.bidmachine.AdsFormat
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URI
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import layout.UiNode
import media.cache.MediaRepository
import observers.ContinuationObserver
import org.json.JSONArray
import org.json.JSONObject
import ui.ViewModifier
import utf8.Logger2
import util.DialogContextFinder
import util.ErrorReporter

abstract class AppUtils {
    companion object {
        @JvmField
        var cachedBrowsable: Boolean? = null

        @JvmStatic
        fun getDisplayMetrics(context: Context): DisplayMetrics {
            return context.resources.displayMetrics
        }

        /**
         * nextSpanTransition returns the limit when no span of the type begins or ends in the
         * range, so any smaller offset means a span exists. Starting at -1 lets a span that begins
         * at offset 0 count.
         */
        @JvmStatic
        fun hasSpan(spanned: Spanned, type: Class<*>): Boolean {
            return spanned.nextSpanTransition(-1, spanned.length, type) != spanned.length
        }

        /**
         * False for null, empty or whitespace-only text. Character.isWhitespace excludes
         * non-breaking spaces, so text made only of those counts as not blank.
         */
        @JvmStatic
        fun isNotBlank(text: String?): Boolean {
            if (text != null && text.length > 0) {
                val length = text.length
                for (i in 0 until length) {
                    if (!Character.isWhitespace(text[i])) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * True only for a node with a lookahead root that is detached from its parent's lookahead,
         * or whose parent is missing or has no lookahead root.
         */
        @JvmStatic
        fun isStandalone(node: UiNode): Boolean {
            var parent: UiNode? = null
            return if (node.lookaheadRoot != null) {
                parent = node.parent()
                if (parent?.lookaheadRoot == null || node.layoutDelegate.detachedFromParentLookahead) true else false
            } else {
                false
            }
        }

        /**
         * Throws IllegalArgumentException when called with no values; maxOf(3, -1, 7) is 7.
         */
        @JvmStatic
        fun maxOf(vararg values: Long): Long {
            Preconditions.checkArgument(values.size > 0)
            var max: Long = values[0]
            for (i in 1 until values.size) {
                val value: Long = values[i]
                if (value > max) {
                    max = value
                }
            }
            return max
        }

        /**
         * Emits the cues of one event, lasting until the next event: events at 1000 and 4000 give
         * a cue at 1000 lasting 3000. Empty cues emit nothing, and a zero duration from repeated
         * event times is dropped. Non-empty cues on the last event throw IllegalStateException
         * because nothing bounds them.
         */
        @JvmStatic
        fun emitCueAt(subtitle: Subtitle, eventIndex: Int, output: Consumer<CuesWithTiming>) {
            val eventTime: Long = subtitle.getEventTime(eventIndex)
            val cues = subtitle.getCues(eventTime)
            if (cues.isNotEmpty()) {
                if (eventIndex == subtitle.getEventTimeCount() - 1) {
                    throw IllegalStateException()
                }
                val duration: Long = subtitle.getEventTime(eventIndex + 1) - subtitle.getEventTime(eventIndex)
                if (duration > 0L) output.accept(CuesWithTiming(cues, eventTime, duration))
            }
        }

        /**
         * Any JSON error, including an actions entry that is not an object, makes the whole result
         * null. Missing string fields read as empty strings, and missing actions as an empty list.
         */
        @JvmStatic
        fun parseDialogContent(json: String): DialogContent? = runCatching {
            val rootObject = JSONObject(json)
            val title = rootObject.optString("title")
            val subtitle = rootObject.optString("subtitle")
            val footerTitle = rootObject.optString("footer_title")
            val footerText = rootObject.optString("footer_text")
            val actionsArray = rootObject.optJSONArray("actions") ?: JSONArray()
            val actions = ArrayList<DialogAction>()
            for (i in 0 until actionsArray.length()) {
                val actionObject = actionsArray.getJSONObject(i)
                val typeName = actionObject.optString("type")
                // actions of an unknown type are skipped
                val type = DialogActionType.values().firstOrNull { it.name.equals(typeName, ignoreCase = true) }
                    ?: continue
                val actionTitle = actionObject.optString("title")
                val data = actionObject.optString("data")
                val icon = actionObject.optString("icon").takeUnless { it.isBlank() }
                // the icon is a Base64 encoded image; a broken one just leaves the action without icon
                val bitmap: Bitmap? = if (icon == null) {
                    null
                } else {
                    runCatching {
                        decodeBase64(icon.toByteArray(Charsets.UTF_8))?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    }.getOrNull()
                }
                actions.add(DialogAction(type, actionTitle, data, bitmap))
            }
            DialogContent(title, subtitle, footerTitle, footerText, actions)
        }.getOrNull()

        /**
         * Clamps to 0..1 and scales to 0..255: 0.5 gives 128 and 2.0 gives 255. NaN leaves the
         * paint's alpha unchanged.
         */
        @JvmStatic
        fun setAlphaFraction(paint: TextPaint, alpha: Float) {
            if (!alpha.isNaN()) {
                var value = alpha
                if (value < 0.0f) {
                    value = 0.0f
                }
                paint.alpha = Math.round((if (value > 1.0f) 1.0f else value) * 255)
            }
        }

        /**
         * Any BannerSize other than these three throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun toMediationAdSize(size: BannerSize): MediationAdSize = when (size) {
            is AnchoredAdaptive -> AnchoredAdaptiveSize(size.width)
            is InlineAdaptive -> InlineAdaptiveSize(size.width, size.maxHeight)
            StandardBanner -> StandardBannerSize
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun emitCuesBetween(subtitle: Subtitle, options: SubtitleParser.OutputOptions, output: Consumer<CuesWithTiming>) {
            val startTimeUs: Long = options.startTimeUs
            var nextEventTimeIndex = 0
            if (startTimeUs != -9223372036854775807L) {
                nextEventTimeIndex = subtitle.getNextEventTimeIndex(startTimeUs)
                if (nextEventTimeIndex == -1) nextEventTimeIndex = subtitle.getEventTimeCount()
                // A result of -1 means no later event and becomes the event count. An event
                // exactly at the start time is stepped back onto, so it is emitted whole rather
                // than split.
                if (nextEventTimeIndex > 0 && subtitle.getEventTime(nextEventTimeIndex - 1) == startTimeUs) nextEventTimeIndex = nextEventTimeIndex - 1
            }
            // set when the cues active at the start time were emitted up to the next event
            var emittedPartial = false
            // Here the start falls strictly between two events while cues are showing, so they are
            // emitted from the start up to the next event. Example: events 0, 2000 and 5000 with
            // start 3000 give next index 2 and a partial cue at 3000 lasting 2000.
            if (startTimeUs != -9223372036854775807L && nextEventTimeIndex < subtitle.getEventTimeCount()) {
                val cues = subtitle.getCues(startTimeUs)
                val eventTime: Long = subtitle.getEventTime(nextEventTimeIndex)
                if (cues.isNotEmpty() && options.startTimeUs < eventTime) {
                    emittedPartial = true
                    output.accept(CuesWithTiming(cues, options.startTimeUs, eventTime - options.startTimeUs))
                }
            }
            for (i in nextEventTimeIndex until subtitle.getEventTimeCount()) {
                emitCueAt(subtitle, i, output)
            }
            if (options.outputAllCues) {
                // The event before the start was split and only its tail was emitted, so it is
                // skipped here and its head is emitted below. In the example endIndex is 1: event
                // 0 runs from 0 to 2000, then the head runs from 2000 to 3000.
                val endIndex: Int = if (emittedPartial) nextEventTimeIndex - 1 else nextEventTimeIndex
                for (i in 0 until endIndex) {
                    emitCueAt(subtitle, i, output)
                }
                if (emittedPartial) {
                    output.accept(CuesWithTiming(subtitle.getCues(startTimeUs), subtitle.getEventTime(endIndex), startTimeUs - subtitle.getEventTime(endIndex)))
                }
            }
        }

        /**
         * Returns at once when already resumed, otherwise suspends until the lifecycle reaches
         * RESUMED. The empty block is there only to wait.
         */
        @JvmStatic
        suspend fun awaitResumed(activity: FragmentActivity) {
            activity.lifecycle.withResumed { }
        }

        @JvmStatic
        suspend fun awaitResumedLifecycle(lifecycle: LifecycleRegistry) {
            lifecycle.withResumed { }
        }

        @JvmStatic
        fun createController(repository: MediaRepository, context: Context, spec: DialogSpec): BannerLayoutMode {
            return BannerLayoutMode(repository, context, spec)
        }

        /**
         * Returns null when the entry for htmlResource.a is missing or is not an N0_2.
         */
        @JvmStatic
        fun createWebView(context: Context, htmlResource: p_2): c_2? {
            val loadedHtml: N0_2 = s0_2.a().get(htmlResource.a) as? N0_2 ?: return null
            return b_2.b(context, loadedHtml, null)
        }

        /**
         * Renders nothing when the lookup gives null. remember keeps the first lookup result for
         * as long as this call stays in the composition.
         */
        @JvmStatic
        @Composable
        fun RenderWebView(htmlResource: p_2, modifier: ViewModifier) {
            val loadedHtml: N0_2 = remember { s0_2.a().get(htmlResource.a) as? N0_2 } ?: return
            b_2.c(loadedHtml, modifier, null)
        }

        /**
         * The description is null when the throwable has no message, and error_code is added only
         * for a non-null code. Two pairs give [exception_name, name, description, message].
         */
        @JvmStatic
        fun buildErrorParams(error: Throwable, errorCode: ErrorCode?): Array<Any?> {
            val params = ArrayList<Pair<String, Any?>>(3)
            params.add(Pair("exception_name", error.javaClass.simpleName))
            params.add(Pair("description", error.message))
            val writer = StringWriter()
            error.printStackTrace(PrintWriter(writer))
            val stackTrace: String = writer.buffer.toString()
            if (!TextUtils.isEmpty(stackTrace)) {
                e_2.A(params, "stack_trace", stackTrace)
            }
            if (errorCode != null) {
                params.add(Pair("error_code", errorCode.value))
            }
            // flattened as key, value, key, value, ...
            val result: Array<Any?> = arrayOfNulls<Any?>(params.size * 2)
            var valueIndex = 1
            var keyIndex = 0
            for (i in 0 until params.size) {
                val pair = params[i]
                result[keyIndex] = pair.first
                result[valueIndex] = pair.second
                keyIndex += 2
                valueIndex += 2
            }
            return result
        }

        /**
         * Returns at once when the lifecycle is already at least STARTED. Otherwise it suspends on
         * an observer, and the finally removes that observer whether the wait ends by resuming,
         * cancellation or failure.
         */
        @JvmStatic
        suspend fun awaitStarted(lifecycle: Lifecycle) {
            if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                return
            }
            // Held outside the block so the finally can reach it; it stays null if no observer was
            // registered.
            var observer: LifecycleObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startedObserver = ContinuationObserver(continuation, 1)
                    observer = startedObserver
                    lifecycle.addObserver(startedObserver)
                }
            } finally {
                observer?.let { lifecycle.removeObserver(it) }
            }
        }

        /**
         * Parsing throws URISyntaxException for a malformed url. Because the query is dropped,
         * addresses that differ only in their query hash alike. The result always has 32 chars,
         * two per digest byte.
         */
        @JvmStatic
        fun hashUrlMd5(url: String): String {
            val parsed: URI = URI(url)
            // the query part is left out of the hashed address
            val normalizedPath: String = URI(parsed.scheme, parsed.authority, parsed.path, null, parsed.fragment).toString()
            val digest: MessageDigest = MessageDigest.getInstance("MD5")
            digest.update(normalizedPath.toByteArray(Charsets.UTF_8))
            val digestBytes: ByteArray = digest.digest()
            val chars = CharArray(digestBytes.size * 2)
            for (i in digestBytes.indices) {
                // Masking keeps the table index between 0 and 255 so it is never negative. Byte -1
                // becomes 255 and picks entry 15 twice, high four bits first.
                val value: Int = digestBytes[i].toInt() and 0xff
                val j = i * 2
                chars[j] = O0_2.a[value ushr 4]
                chars[j + 1] = O0_2.a[value and 0xf]
            }
            return String(chars)
        }

        /**
         * Starts from the flow's current value and collects only while the lifecycle is at least
         * STARTED. Collection stops below that state and restarts on the next start. A new flow or
         * lifecycle restarts the producer, because both are keys.
         */
        @JvmStatic
        @Composable
        fun <T> rememberLifecycleState(flow: StateFlow<T>): State<T> {
            val lifecycleOwner = LocalLifecycleOwner.current
            val minActiveState = Lifecycle.State.STARTED
            val context: CoroutineContext = EmptyCoroutineContext
            val initialValue = flow.value
            val lifecycle: Lifecycle = lifecycleOwner.lifecycle
            return produceState(initialValue, flow, lifecycle, minActiveState, context) {
                lifecycle.repeatOnLifecycle(minActiveState) {
                    withContext(context) {
                        flow.collect { this@produceState.value = it }
                    }
                }
            }
        }

        /**
         * The total is summed as a Long so that an int overflow is caught, and more than
         * Int.MAX_VALUE elements throws IllegalArgumentException. No arrays gives an empty array;
         * [1, 2] and [3] give [1, 2, 3].
         */
        @JvmStatic
        fun concatLongArrays(vararg arrays: LongArray): LongArray {
            var length: Long = 0L
            for (array in arrays) {
                length += array.size.toLong()
            }
            val intLength = length.toInt()
            Preconditions.checkArgument(length == intLength.toLong(), "the total number of elements (%s) in the arrays must fit in an int", length)
            val result = LongArray(intLength)
            var position = 0
            for (array in arrays) {
                System.arraycopy(array, 0, result, position, array.size)
                position += array.size
            }
            return result
        }

        /**
         * Returns null for an unknown format, a missing field, an empty units array or any parse
         * error. cache_size defaults to 2 when absent.
         */
        @JvmStatic
        fun parseAdUnit(json: JSONObject): AdUnitConfig? {
            try {
                val adsFormat: AdsFormat? = AdsFormat.byRemoteName(json.getString("format"))
                if (adsFormat != null) {
                    val adUnitId: String = json.getString("ad_unit_id")
                    val units = ArrayList<ScoredUnit?>()
                    val jsonArray: JSONArray = json.getJSONArray("units")
                    for (i in 0 until jsonArray.length()) {
                        val unitObject: JSONObject = jsonArray.getJSONObject(i)
                        // a unit that cannot be read is kept as null
                        var scoredUnit: ScoredUnit?
                        try {
                            // A missing or empty score or price, a non-string value or a
                            // non-numeric one all end as a null entry.
                            val params = DialogContextFinder.jsonToMap(unitObject)
                            scoredUnit = null
                            if (params.isNotEmpty()) {
                                val score = params["score"] as String?
                                if (!TextUtils.isEmpty(score)) {
                                    val price = params["price"] as String?
                                    if (!TextUtils.isEmpty(price)) {
                                        scoredUnit = ScoredUnit(adUnitId, score!!.toFloat(), price!!.toFloat(), params)
                                    }
                                }
                            }
                        } catch (_: Throwable) {
                            scoredUnit = null
                        }
                        units.add(scoredUnit)
                    }
                    // Null entries count toward the size, so a config may hold only nulls.
                    if (units.isNotEmpty()) {
                        return AdUnitConfig(adsFormat, units, json.optInt("cache_size", 2))
                    }
                }
            } catch (_: Throwable) {
            }
            return null
        }

        @JvmStatic
        fun mintegralError(code: Int, message: String): AdError {
            return AdError(code, message, "com.google.ads.mediation.mintegral")
        }

        @JvmStatic
        fun mbridgeError(code: Int, message: String): AdError {
            return AdError(code, message, "com.mbridge.msdk")
        }

        /**
         * A maxSize of -1 decodes at full size. Otherwise a bounds-only pass reads the size, and
         * the sample size doubles until the halved largest side fits: a 4000 by 3000 image with
         * maxSize 1000 gets inSampleSize 4. The EXIF rotation is applied afterwards, and
         * undecodable data throws a ParserException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeSampledBitmap(length: Int, maxSize: Int, data: ByteArray): Bitmap {
            var opts: BitmapFactory.Options?
            val rotation: Int

            if (maxSize != -1) {
                opts = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeByteArray(data, 0, length, opts)
                var largest = Math.max(opts.outWidth, opts.outHeight)
                opts.inJustDecodeBounds = false
                opts.inSampleSize = 1
                while (largest > maxSize) {
                    opts.inSampleSize *= 2
                    largest /= 2
                }
            } else {
                opts = null
            }
            val decoded: Bitmap? = BitmapFactory.decodeByteArray(data, 0, length, opts)
            opts?.inSampleSize = 1
            if (decoded != null) {
                // EXIF is read from the whole data array, not just the first length bytes.
                rotation = ByteArrayInputStream(data).use { ExifInterface(it) }.rotationDegrees
                if (rotation != 0) {
                    return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation.toFloat()) }, false)
                }
                return decoded
            } else {
                throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())
            }
        }

        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun decodeUtf8(buffer: ByteBuffer, index: Int, size: Int): String {
            // ORing the three values gives a negative result when any one is negative. This
            // rejects a negative index, a negative size and a range past the limit: index 5, size
            // 10 and limit 12 give -3 and throw.
            if ((index or size or (buffer.limit() - index - size)) < 0) {
                throw ArrayIndexOutOfBoundsException(
                    String.format("buffer limit=%d, index=%d, limit=%d", buffer.limit(), index, size)
                )
            }
            var offset: Int = index
            val limit: Int = index + size
            // UTF-8 never yields more UTF-16 chars than bytes (a four byte sequence yields two),
            // so size chars always suffice. The unused tail is cut off by length at the end.
            val chars = CharArray(size)
            var length: Int = 0
            // plain ASCII prefix
            while (offset < limit) {
                // Absolute get, so the buffer's position is left unchanged.
                val b: Byte = buffer.get(offset)
                if (b < 0) break
                offset++
                chars[length++] = b.toInt().toChar()
            }
            // Signed lead bytes below -32 (0x80 to 0xDF) take one more byte, -32 to -17 (0xE0 to
            // 0xEF) two more, and the rest three more. Each branch checks that those bytes are
            // within the limit before reading them.
            while (offset < limit) {
                val byte1: Byte = buffer.get(offset++)
                if (byte1 >= 0) {
                    chars[length++] = byte1.toInt().toChar()
                    while (offset < limit) {
                        val b: Byte = buffer.get(offset)
                        if (b < 0) {
                            break
                        }
                        offset++
                        chars[length++] = b.toInt().toChar()
                    }
                } else if (byte1 < -32) {
                    if (offset >= limit) {
                        throw InvalidProtocolBufferException.invalidUtf8()
                    }
                    Logger2.handleTwoBytes(byte1, buffer.get(offset++), chars, length++)
                } else if (byte1 < -16) {
                    if (offset >= limit - 1) {
                        throw InvalidProtocolBufferException.invalidUtf8()
                    }
                    Logger2.handleThreeBytes(byte1, buffer.get(offset++), buffer.get(offset++), chars, length++)
                } else {
                    if (offset >= limit - 2) {
                        throw InvalidProtocolBufferException.invalidUtf8()
                    }
                    Logger2.handleFourBytes(byte1, buffer.get(offset++), buffer.get(offset++), buffer.get(offset++), chars, length)
                    // a four byte sequence becomes a surrogate pair
                    length += 2
                }
            }
            return String(chars, 0, length)
        }

        /**
         * False when there is no display manager, no display 0, or the display is not HDR. True
         * only if the display's supported types include 1.
         */
        @JvmStatic
        fun isHdrSupported(context: Context): Boolean {
            val displayManager = context.getSystemService("display") as DisplayManager?
            val display: Display? = displayManager?.getDisplay(0)
            if (display == null || !display.isHdr) return false
            for (type in display.hdrCapabilities.supportedHdrTypes) {
                if (type == 1) return true
            }
            return false
        }

        /**
         * Searches only the descendants of view, never view itself, and returns the first match in
         * child order. A view that is not a group gives null.
         */
        @JvmStatic
        fun findChildViewById(id: Int, view: View): View? {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val found: View? = view.getChildAt(i).findViewById(id)
                    if (found != null) return found
                }
            }
            return null
        }

        /**
         * registerReceiver with a null receiver only returns the last sticky battery broadcast.
         * The level becomes a fraction rounded to two decimals: level 1 of scale 3 gives 0.33.
         * Missing or invalid extras, or any exception, give null.
         */
        @JvmStatic
        fun getBatteryLevel(context: Context): Double? {
            try {
                val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
                val intent: Intent? = if (Build.VERSION.SDK_INT >= 34) {
                    Api34Impl.registerReceiver(context, filter)
                } else {
                    context.registerReceiver(null, filter)
                }
                if (intent != null) {
                    val level: Int = intent.getIntExtra("level", -1)
                    val scale: Int = intent.getIntExtra("scale", -1)
                    if (level >= 0 && scale > 0) {
                        return Math.round(level.toDouble() / scale * 100.0) / 100.0
                    }
                }
            } catch (_: Exception) {
            }
            return null
        }

        @JvmStatic
        fun hasGoogleAdapter(sdks: MediatedDemandSdks): Boolean {
            val networks = sdks.networks
            return networks.contains("google_admob") || networks.contains("google_ad_manager")
        }

        /**
         * A failed lookup is reported and then treated like having no active network. Type 1 maps
         * to Wi-Fi, type 9 to Ethernet, and any type other than 0 to invalid.
         */
        @JvmStatic
        fun getConnectionType(context: Context): ConnectionType {
            var info: NetworkInfo? = null
            try {
                val manager = DialogContextFinder.getConnectivityManager(context)
                if (manager != null) {
                    info = manager.activeNetworkInfo
                }
            } catch (th: Throwable) {
                ErrorReporter.report(th)
            }
            if (info == null) {
                return ConnectionType.CONNECTION_TYPE_INVALID
            }
            // Type 0 falls through to the subtype mapping. There, only subtype 20 maps to 5G, and
            // every unlisted subtype, newer ones included, maps to 4G.
            val type: Int = info.type
            if (type != 0) {
                if (type != 1) {
                    if (type != 9) {
                        return ConnectionType.CONNECTION_TYPE_INVALID
                    }
                    return ConnectionType.CONNECTION_TYPE_ETHERNET
                }
                return ConnectionType.CONNECTION_TYPE_WIFI
            }
            // mobile network: map the radio subtype to a generation
            return when (info.subtype) {
                0 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_UNKNOWN
                1, 2, 4, 7, 11, 16 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_2G
                3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_3G
                20 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_5G
                else -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_4G
            }
        }

        /**
         * Tries the global device name, then the secure Bluetooth name, then the adapter name, the
         * last only when BLUETOOTH_CONNECT is granted. Empty values are skipped, and any exception
         * gives null.
         */
        @JvmStatic
        fun getDeviceName(context: Context): String? {
            try {
                val contentResolver = context.contentResolver
                val deviceName: String? = Settings.Global.getString(contentResolver, "device_name")
                if (!TextUtils.isEmpty(deviceName)) {
                    return deviceName
                }
                val bluetoothName: String? = Settings.Secure.getString(contentResolver, "bluetooth_name")
                if (!TextUtils.isEmpty(bluetoothName)) {
                    return bluetoothName
                }
                val defaultAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                if (DialogContextFinder.hasPermission(context, "android.permission.BLUETOOTH_CONNECT") && defaultAdapter != null) {
                    return defaultAdapter.name
                }
            } catch (_: Exception) {
            }
            return null
        }

        /**
         * Collects the language codes of enabled keyboard subtypes plus the default locale's
         * language. An exception returns what was gathered so far. Without an input method manager
         * the set stays empty, and the default locale is not added either.
         */
        @JvmStatic
        fun getKeyboardLanguages(context: Context): HashSet<String> {
            val languages = HashSet<String>()
            try {
                val inputMethodManager = context.getSystemService("input_method") as InputMethodManager?
                if (inputMethodManager != null) {
                    for (inputMethodInfo in inputMethodManager.enabledInputMethodList) {
                        for (inputMethodSubtype in inputMethodManager.getEnabledInputMethodSubtypeList(inputMethodInfo, true)) {
                            if (inputMethodSubtype.mode.equals("keyboard")) {
                                var languageTag = inputMethodSubtype.languageTag
                                if (TextUtils.isEmpty(languageTag)) {
                                    languageTag = inputMethodSubtype.locale
                                }
                                if (!TextUtils.isEmpty(languageTag)) {
                                    // keep only the language part of tags such as "en_US"
                                    val separator: Int = languageTag.indexOf("_")
                                    // A separator at index 0 is ignored, and hyphenated tags such
                                    // as en-US are kept whole.
                                    if (separator > 0) {
                                        languageTag = languageTag.substring(0, separator)
                                    }
                                    languages.add(languageTag)
                                }
                            }
                        }
                    }
                    val language: String = Locale.getDefault().language
                    if (!TextUtils.isEmpty(language)) {
                        languages.add(language)
                    }
                }
            } catch (_: Exception) {
            }
            return languages
        }

        /**
         * The 0 to 255 setting becomes a fraction rounded to two decimals: 128 gives 0.5. getInt
         * without a default throws when the setting is missing, and that gives null.
         */
        @JvmStatic
        fun getScreenBrightness(context: Context): Double? {
            var brightness: Int? = null
            try {
                brightness = Settings.System.getInt(context.contentResolver, "screen_brightness")
            } catch (_: Exception) {
            }
            if (brightness == null) {
                return null
            }
            return Math.round(brightness / 255.0 * 100.0) / 100.0
        }

        /**
         * Hashes only the first signature, using the named MessageDigest algorithm. An unknown
         * algorithm, a null signature array or a missing package is reported and gives null. An
         * empty array gives null without a report.
         */
        @JvmStatic
        fun getSigningHash(context: Context, algorithm: String): String? {
            try {
                // 64 = PackageManager.GET_SIGNATURES
                val signatures = context.packageManager.getPackageInfo(context.packageName, 64).signatures
                if (signatures!!.size == 0) {
                    return null
                }
                return DialogContextFinder.toHexString(MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray()))
            } catch (th: Throwable) {
                ErrorReporter.report(th)
                return null
            }
        }
    }

    abstract fun setBufferSize(size: Int)
    abstract fun setItems(items: java.util.ArrayList<Any?>)
    abstract fun setPosition(position: Int)
    abstract fun release()
    open fun setActive(active: Boolean) {}
    abstract fun readBytes(offset: Int, length: Int, buffer: ByteArray): Int
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeStringFromBuffer(buffer: ByteBuffer, offset: Int, length: Int): String
    abstract fun setPaused(paused: Boolean)
    abstract fun writeBytes(text: String, buffer: ByteArray, offset: Int, length: Int): Int
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeString(offset: Int, length: Int, bytes: ByteArray): String
}
