/*
 * Collects stateless static helpers for media3 subtitle cue emission, lifecycle waits and
 * lifecycle-bound Compose state, downsampled and EXIF-rotated bitmap decoding, reads of device
 * information (battery, brightness, names, keyboard languages, signing hash), and small array,
 * string and ad-error helpers. emitCuesBetween picks a start index and hands each event to
 * emitCueAt, which turns one subtitle event into a timed cue block. No helper reads or writes the
 * companion's one mutable field, cachedBrowsable. The class also declares instance members for
 * buffer, position and string coding that subclasses must supply.
 */
package app.support3

import ads.mediation.AdapterParameters as MediatedDemandSdks
import ads.report.ErrorReporter
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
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
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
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
import com.google.android.gms.ads.AdError
import com.google.common.base.Preconditions
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URI
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import org.json.JSONArray
import org.json.JSONObject

abstract class AppUtils {
    companion object {
        @JvmField
        var cachedBrowsable: Boolean? = null

        private const val HEX_DIGITS = "0123456789abcdef"

        @JvmStatic
        fun getDisplayMetrics(context: Context): DisplayMetrics {
            return context.resources.displayMetrics
        }

        @JvmStatic
        fun hasSpan(spanned: Spanned, type: Class<*>): Boolean {
            // nextSpanTransition returns the limit (the text length) when no span of the type
            // starts or ends before it, so any smaller result means such a span exists. Empty text
            // gives 0 == 0, so the result is false.
            return spanned.nextSpanTransition(-1, spanned.length, type) != spanned.length
        }

        @JvmStatic
        fun isNotBlank(text: String?): Boolean {
            // Null and "" give false. "  \t" also gives false because every char is whitespace,
            // while " a" returns true at index 1.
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

        @JvmStatic
        fun maxOf(vararg values: Long): Long {
            // An empty vararg fails here with IllegalArgumentException. For maxOf(3, 9, 4) the
            // loop starts with max = 3, raises it to 9 and returns 9.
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

        @JvmStatic
        fun emitCueAt(subtitle: Subtitle, eventIndex: Int, output: Consumer<CuesWithTiming>) {
            val eventTime: Long = subtitle.getEventTime(eventIndex)
            val cues = subtitle.getCues(eventTime)
            if (cues.isNotEmpty()) {
                // Cues are timed up to the next event, so a non-empty last event has no end to
                // measure and throws instead.
                if (eventIndex == subtitle.getEventTimeCount() - 1) {
                    throw IllegalStateException()
                }
                // For event times 0, 2000 and 5000, index 1 yields duration 3000. A zero gap
                // between equal event times emits nothing.
                val duration: Long = subtitle.getEventTime(eventIndex + 1) - subtitle.getEventTime(eventIndex)
                if (duration > 0L) output.accept(CuesWithTiming(cues, eventTime, duration))
            }
        }

        @JvmStatic
        fun setAlphaFraction(paint: TextPaint, alpha: Float) {
            if (!alpha.isNaN()) {
                var value = alpha
                if (value < 0.0f) {
                    value = 0.0f
                }
                // Clamps to [0, 1], then scales to 0..255. An input of 0.5 gives round(127.5) =
                // 128, and NaN leaves the paint's alpha unchanged.
                paint.alpha = Math.round((if (value > 1.0f) 1.0f else value) * 255)
            }
        }

        @JvmStatic
        fun emitCuesBetween(subtitle: Subtitle, options: SubtitleParser.OutputOptions, output: Consumer<CuesWithTiming>) {
            val startTimeUs: Long = options.startTimeUs
            var nextEventTimeIndex = 0
            // When a start time is given, the loop below begins at the first event at or after it.
            // With the sentinel value every event from index 0 is emitted.
            if (startTimeUs != -9223372036854775807L) {
                nextEventTimeIndex = subtitle.getNextEventTimeIndex(startTimeUs)
                // No later event moves the index to the count, so the forward loop emits nothing.
                if (nextEventTimeIndex == -1) nextEventTimeIndex = subtitle.getEventTimeCount()
                // Steps back onto an event that falls exactly on the start time so that event is
                // emitted whole. For events 0, 1000 and 3000 with start 1000, index 2 becomes 1.
                if (nextEventTimeIndex > 0 && subtitle.getEventTime(nextEventTimeIndex - 1) == startTimeUs) nextEventTimeIndex = nextEventTimeIndex - 1
            }
            // set when the cues active at the start time were emitted up to the next event
            var emittedPartial = false
            if (startTimeUs != -9223372036854775807L && nextEventTimeIndex < subtitle.getEventTimeCount()) {
                val cues = subtitle.getCues(startTimeUs)
                val eventTime: Long = subtitle.getEventTime(nextEventTimeIndex)
                // Splits the event that straddles the start. For events 0, 1000 and 3000 with
                // start 1500, cues run from 1500 for 1500 until the event at 3000. A start that
                // lands on an event time gives no partial block.
                if (cues.isNotEmpty() && options.startTimeUs < eventTime) {
                    emittedPartial = true
                    output.accept(CuesWithTiming(cues, options.startTimeUs, eventTime - options.startTimeUs))
                }
            }
            for (i in nextEventTimeIndex until subtitle.getEventTimeCount()) {
                emitCueAt(subtitle, i, output)
            }
            if (options.outputAllCues) {
                // With a partial block, the straddling event is left out of this loop because its
                // tail was already emitted. In the example only index 0 (0 to 1000) is emitted
                // here.
                val endIndex: Int = if (emittedPartial) nextEventTimeIndex - 1 else nextEventTimeIndex
                for (i in 0 until endIndex) {
                    emitCueAt(subtitle, i, output)
                }
                if (emittedPartial) {
                    // Emits the head of the straddling event, from its own time to the start. In
                    // the example that is 1000 for 500.
                    output.accept(CuesWithTiming(subtitle.getCues(startTimeUs), subtitle.getEventTime(endIndex), startTimeUs - subtitle.getEventTime(endIndex)))
                }
            }
        }

        @JvmStatic
        suspend fun awaitResumed(activity: FragmentActivity) {
            // The empty block makes this suspend until the lifecycle reaches at least RESUMED. It
            // returns at once if the lifecycle is already there.
            activity.lifecycle.withResumed { }
        }

        @JvmStatic
        suspend fun awaitResumedLifecycle(lifecycle: LifecycleRegistry) {
            lifecycle.withResumed { }
        }

        @JvmStatic
        suspend fun awaitStarted(lifecycle: Lifecycle) {
            // STARTED or RESUMED returns without registering an observer.
            if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                return
            }
            var observer: LifecycleObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    // ContinuationObserver was missing from the tree: read as an observer that resumes on start.
                    val startedObserver = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_START && continuation.isActive) continuation.resume(Unit)
                    }
                    // The observer is kept so the finally block removes it on every exit, whether
                    // the call resumed or was cancelled. The isActive check stops a later ON_START
                    // from resuming the call twice.
                    observer = startedObserver
                    lifecycle.addObserver(startedObserver)
                }
            } finally {
                observer?.let { lifecycle.removeObserver(it) }
            }
        }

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
                // Masks the signed byte to 0..255, so byte -1 becomes 255 and is written as "ff".
                // A 16-byte MD5 digest yields 32 chars.
                val value: Int = digestBytes[i].toInt() and 0xff
                val j = i * 2
                // O0_2's digit table was missing from the tree: read as lower-case hex digits (guess).
                chars[j] = HEX_DIGITS[value ushr 4]
                chars[j + 1] = HEX_DIGITS[value and 0xf]
            }
            return String(chars)
        }

        @JvmStatic
        @Composable
        fun <T> rememberLifecycleState(flow: StateFlow<T>): State<T> {
            // Collection runs only while the owner is at least STARTED. It is cancelled on stop
            // and restarted on each return to STARTED, and any change of flow or lifecycle
            // restarts the producer.
            val lifecycleOwner = LocalLifecycleOwner.current
            val minActiveState = Lifecycle.State.STARTED
            val context: CoroutineContext = EmptyCoroutineContext
            // Seeds the state with the flow's current value, so the first composition has a value
            // before collection begins.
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

        @JvmStatic
        fun concatLongArrays(vararg arrays: LongArray): LongArray {
            // Sums as Long so a total above Int.MAX_VALUE shows up as a mismatch after toInt(),
            // and checkArgument then rejects it. For sizes 2 and 3 the result has 5 slots, and the
            // second array is copied at position 2.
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

        @JvmStatic
        fun mintegralError(code: Int, message: String): AdError {
            // The third AdError argument is the error domain, a fixed string for each of these two
            // helpers.
            return AdError(code, message, "com.google.ads.mediation.mintegral")
        }

        @JvmStatic
        fun mbridgeError(code: Int, message: String): AdError {
            return AdError(code, message, "com.mbridge.msdk")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeSampledBitmap(length: Int, maxSize: Int, data: ByteArray): Bitmap {
            var opts: BitmapFactory.Options?
            val rotation: Int

            // A maxSize of -1 decodes at full size with no options. Any other value first runs a
            // bounds-only pass to read the dimensions.
            if (maxSize != -1) {
                opts = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeByteArray(data, 0, length, opts)
                var largest = Math.max(opts.outWidth, opts.outHeight)
                opts.inJustDecodeBounds = false
                opts.inSampleSize = 1
                // Doubles the sample size until the halved longest side is no longer above
                // maxSize. For 4000x3000 with maxSize 1000 this gives 4000→2000→1000 and
                // inSampleSize 4.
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
                // Reads the EXIF orientation from the whole data array, not only the first length
                // bytes, and applies it with a rotation matrix when it is non-zero.
                rotation = ByteArrayInputStream(data).use { ExifInterface(it) }.rotationDegrees
                if (rotation != 0) {
                    return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation.toFloat()) }, false)
                }
                return decoded
            } else {
                // A null decode result, meaning unreadable bytes, is reported as a malformed
                // container.
                throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())
            }
        }

        @JvmStatic
        fun isHdrSupported(context: Context): Boolean {
            // Display 0 is the default display. A missing service, a missing display or a non-HDR
            // display gives false, and among the supported types only type 1 counts.
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val display: Display? = displayManager?.getDisplay(0)
            if (display == null || !display.isHdr) return false
            for (type in display.hdrCapabilities.supportedHdrTypes) {
                if (type == 1) return true
            }
            return false
        }

        @JvmStatic
        fun findChildViewById(id: Int, view: View): View? {
            // Searches the descendants in child order and returns the first match. The view itself
            // is never matched, so a non-ViewGroup always gives null.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val found: View? = view.getChildAt(i).findViewById(id)
                    if (found != null) return found
                }
            }
            return null
        }

        @JvmStatic
        fun getBatteryLevel(context: Context): Double? {
            try {
                // A null receiver registers nothing and returns the current sticky battery intent.
                val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                val intent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Api34Impl was missing from the tree: a sticky-broadcast read must name its export flag on 34+.
                    context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(null, filter)
                }
                if (intent != null) {
                    val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    if (level >= 0 && scale > 0) {
                        // Gives a fraction rounded to two decimals. For example, level 57 with
                        // scale 100 gives 0.57, and level 1 with scale 3 gives round(33.33)/100 =
                        // 0.33. Missing extras (-1), a zero scale or any exception give null.
                        return Math.round(level.toDouble() / scale * 100.0) / 100.0
                    }
                }
            } catch (_: Exception) {
            }
            return null
        }

        @JvmStatic
        fun hasGoogleAdapter(sdks: MediatedDemandSdks): Boolean {
            val networks = sdks.mediatedDemandSdkIds
            // True when either of the two fixed network IDs is present.
            return networks.contains("google_admob") || networks.contains("google_ad_manager")
        }

        @JvmStatic
        fun getDeviceName(context: Context): String? {
            try {
                val contentResolver = context.contentResolver
                // Tries the global device name first, then the secure bluetooth name, and empty
                // strings count as absent. The adapter name is used only when BLUETOOTH_CONNECT is
                // granted, and any exception gives null.
                val deviceName: String? = Settings.Global.getString(contentResolver, "device_name")
                if (!TextUtils.isEmpty(deviceName)) {
                    return deviceName
                }
                val bluetoothName: String? = Settings.Secure.getString(contentResolver, "bluetooth_name")
                if (!TextUtils.isEmpty(bluetoothName)) {
                    return bluetoothName
                }
                val defaultAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED && defaultAdapter != null) {
                    return defaultAdapter.name
                }
            } catch (_: Exception) {
            }
            return null
        }

        @JvmStatic
        fun getKeyboardLanguages(context: Context): HashSet<String> {
            val languages = HashSet<String>()
            try {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (inputMethodManager != null) {
                    for (inputMethodInfo in inputMethodManager.enabledInputMethodList) {
                        // Passing true also lists implicitly enabled subtypes, and only
                        // keyboard-mode subtypes are used. The HashSet drops duplicate languages
                        // across input methods.
                        for (inputMethodSubtype in inputMethodManager.getEnabledInputMethodSubtypeList(inputMethodInfo, true)) {
                            if (inputMethodSubtype.mode.equals("keyboard")) {
                                var languageTag = inputMethodSubtype.languageTag
                                if (TextUtils.isEmpty(languageTag)) {
                                    languageTag = inputMethodSubtype.locale
                                }
                                if (!TextUtils.isEmpty(languageTag)) {
                                    // keep only the language part of tags such as "en_US"
                                    val separator: Int = languageTag.indexOf("_")
                                    // The tag is cut only at an underscore after index 0, so
                                    // "en_US" becomes "en" and a tag beginning with "_" is kept
                                    // whole.
                                    if (separator > 0) {
                                        languageTag = languageTag.substring(0, separator)
                                    }
                                    languages.add(languageTag)
                                }
                            }
                        }
                    }
                    // The default locale's language is added only when the input method service
                    // exists. An exception partway returns the languages gathered so far.
                    val language: String = Locale.getDefault().language
                    if (!TextUtils.isEmpty(language)) {
                        languages.add(language)
                    }
                }
            } catch (_: Exception) {
            }
            return languages
        }

        @JvmStatic
        fun getScreenBrightness(context: Context): Double? {
            var brightness: Int? = null
            try {
                // A missing setting throws SettingNotFoundException, which is caught so the result
                // is null.
                brightness = Settings.System.getInt(context.contentResolver, "screen_brightness")
            } catch (_: Exception) {
            }
            if (brightness == null) {
                return null
            }
            // Scales the raw 0..255 value to a two-decimal fraction: 128 gives round(50.2)/100 =
            // 0.5.
            return Math.round(brightness / 255.0 * 100.0) / 100.0
        }

        @JvmStatic
        fun getSigningHash(context: Context, algorithm: String): String? {
            try {
                // 64 = PackageManager.GET_SIGNATURES
                val signatures = context.packageManager.getPackageInfo(context.packageName, 64).signatures
                // A null signatures array throws at !! and ends in the catch below. An empty array
                // gives null.
                if (signatures!!.size == 0) {
                    return null
                }
                // Hashes only the first signature and writes two lower-case hex digits per byte,
                // so SHA-256 yields 64 chars. Any throwable, including an unknown algorithm, is
                // reported and gives null.
                return MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray()).joinToString("") { "%02x".format(it) }
            } catch (th: Throwable) {
                ErrorReporter.report(th)
                return null
            }
        }
    }

    /**
     * Subclasses supply these instance operations. The static helpers above cannot call them,
     * since they run without an instance.
     */
    abstract fun setBufferSize(size: Int)
    abstract fun setItems(items: java.util.ArrayList<Any?>)
    abstract fun setPosition(position: Int)
    abstract fun release()
    /**
     * setActive is the only member here with a body, and it does nothing.
     */
    open fun setActive(active: Boolean) {}
    abstract fun readBytes(offset: Int, length: Int, buffer: ByteArray): Int
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeStringFromBuffer(buffer: ByteBuffer, offset: Int, length: Int): String
    abstract fun setPaused(paused: Boolean)
    abstract fun writeBytes(text: String, buffer: ByteArray, offset: Int, length: Int): Int
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeString(offset: Int, length: Int, bytes: ByteArray): String
}
