/*
 * Gathers unrelated static helpers in a companion object. They cover intent and component matching
 * against rules that allow one trailing wildcard, lenient parsing to Long, whole-file byte and
 * text I/O with chunked encoding for large strings, sRGB curve conversion, dp and screen-size
 * arithmetic, unpacking rectangles from packed floats, and waits on lifecycles, deferred loads and
 * futures. matchesIntent builds on matchesComponent, which relies on matchesWildcard. writeText
 * delegates to writeTextTo, and the screen helpers reuse dpToPx and getScreenWidthDp. The
 * companion holds no fields, so the helpers share no state and can be called in any order.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import android.view.translation.ViewTranslationResponse
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.core.Closeables
import com.applovin.mediation.MaxError
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.M_2
import androidx.compose.ui.geometry.Rect
import okhttp3.MediaType
import io.bidmachine.z0
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import rules.ComponentPattern
import ads.AppServices
import app.rtb.creative.CreativeSize as AdSize
import config.AdConfig as StoredValueSource
import config.AdConfig as ValueSource
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.util.Arrays
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * All helpers sit in the companion and are exposed as Java statics; the abstract members are left
 * to subclasses and nothing shown here calls them.
 */
abstract class AppUtils {

    abstract fun writeBytes(bytes: ByteArray, offset: Int, length: Int)

    abstract fun matchesDevice(clazz: Class<*>): Boolean

    abstract fun getConstructor(clazz: Class<*>): Constructor<*>?

    abstract fun findAccessor(clazz: Class<*>, field: Field): Method?

    abstract fun getFieldNames(clazz: Class<*>): Array<String>

    companion object {

        // Every bit of the source mask must be present in the event's source, not just one; a
        // combined mask such as two flags OR'd together only matches when both are set.
        @JvmStatic
        fun hasSource(event: MotionEvent, source: Int): Boolean = (event.getSource() and source) == source

        @JvmStatic
        fun matchesIntent(intent: Intent, ruleComponent: ComponentPattern): Boolean {
            val intentComponent = intent.component
            val component = if (intentComponent != null) ComponentPattern(intentComponent) else null
            if (!matchesComponent(component, ruleComponent)) {
                // This fallback is only reached for implicit intents, whose null component fails
                // matchesComponent unless the rule is "*" for both package and class.
                if (intent.component == null) {
                    val packageName = intent.getPackage()
                    if (packageName != null) {
                        val rulePackage = ruleComponent.packageName
                        if (packageName == rulePackage || matchesWildcard(packageName, rulePackage)) {
                            if (ruleComponent.className == "*") return true
                        }
                    }
                }
                return false
            }
            return true
        }

        @JvmStatic
        fun toLongValue(v: Any?): Long? {
            if (v == null) return null
            if (v is Number) return v.toLong()
            if (v !is String) throw IllegalArgumentException("Cannot convert $v to long")
            if (v.isEmpty()) return null
            try { return java.lang.Long.decode(v) } catch (e: NumberFormatException) {
                val vLong: Long
                // Long.decode rejects unsigned values above Long.MAX_VALUE. An 18-character "0x"
                // string (16 hex digits) is split so that its first 14 digits decode safely and
                // are shifted 8 bits, and its last two digits are OR'd in. For example,
                // "0xFFFFFFFFFFFFFFFF" becomes 0xFFFFFFFFFFFFFF00 or 0xFF, which is -1.
                if (v.startsWith("0x")) {
                    if (v.length != 18) throw e
                    val split = v.length - 2
                    val head = v.substring(0, split)
                    val l = java.lang.Long.decode(head) shl 8
                    val tail = v.substring(split, v.length)
                    z0.m(16)
                    vLong = java.lang.Long.parseLong(tail, 16) or l
                } else {
                    // Long decimal strings are split before their last three digits, and the head
                    // is multiplied by 1000 with wrapping overflow. For example,
                    // "18446744073709551615" gives 18446744073709551*1000, which wraps to -616,
                    // plus 615, which is -1.
                    if (v.length < 19) throw e
                    val split = v.length - 3
                    val head = v.substring(0, split)
                    val l1 = java.lang.Long.decode(head) * 1000L
                    val tail = v.substring(split, v.length)
                    vLong = java.lang.Long.decode(tail) + l1
                }
                return vLong
            }
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // A new Handler is created on each call, and the runnable is always queued, even when
            // the caller is already on the main thread.
            Handler(Looper.getMainLooper()).post(runnable)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readBytes(file: File): ByteArray {
            // The buffer is sized from file.length(). If the stream ends early, the array is
            // trimmed to the bytes actually read; if bytes remain after the expected size, they
            // are appended.
            return FileInputStream(file).use { fileInputStream ->
                val length = file.length()
                if (length > Int.MAX_VALUE) throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                val size = length.toInt()
                var bArr = ByteArray(size)
                var remaining = size
                var offset = 0
                while (remaining > 0) {
                    val read = fileInputStream.read(bArr, offset, remaining)
                    if (read < 0) break
                    remaining -= read
                    offset += read
                }
                if (remaining > 0) bArr = Arrays.copyOf(bArr, offset) else {
                    val extraByte = fileInputStream.read()
                    if (extraByte != -1) {
                        // The anonymous subclass exposes the stream's internal buffer so that the
                        // extra bytes can be copied once, without toByteArray making another copy.
                        val extra = object : java.io.ByteArrayOutputStream(8193) { fun buffer(): ByteArray = buf }
                        extra.write(extraByte)
                        fileInputStream.copyTo(extra)
                        val resultSize = extra.size() + size
                        // A negative sum means the combined size overflowed Int, so the data
                        // cannot fit in one array.
                        if (resultSize < 0) throw OutOfMemoryError("File $file is too big to fit in memory.")
                        val extraBytes = extra.buffer()
                        bArr = Arrays.copyOf(bArr, resultSize)
                        extraBytes.copyInto(bArr, size, 0, extra.size())
                    }
                }
                bArr
            }
        }

        @JvmStatic
        @JvmOverloads
        @Throws(FileNotFoundException::class)
        fun readLines(file: File, charset: Charset = Charsets.UTF_8): List<String> {
            val arrayList: ArrayList<String> = ArrayList()
            // forEachLine closes the reader once all lines are read, so the file handle is
            // released.
            BufferedReader(InputStreamReader(FileInputStream(file), charset)).forEachLine { arrayList.add(it) }
            return arrayList
        }

        @JvmStatic
        @JvmOverloads
        fun readText(file: File, charset: Charset = Charsets.UTF_8): String =
            InputStreamReader(FileInputStream(file), charset).use { it.readText() }

        @JvmStatic
        suspend fun awaitResult(target: ValueSource) {
            val source = target as StoredValueSource
            if (source.load() != null) return
            val deferred = CompletableDeferred<Unit>()
            // LoadOnMainBlock was missing from the tree: it loads the source on the main thread and completes deferred.
            withContext(Dispatchers.Main) { source.load(); deferred.complete(Unit) }
            // The deferred is completed inside withContext, so this await resumes immediately
            // after the main-thread load finishes.
            deferred.await()
        }

        @JvmStatic
        fun matchesWildcard(name: String, pattern: String): Boolean {
            if (!pattern.contains("*")) return false
            if (pattern == "*") return true
            if (pattern.indexOf("*") == pattern.lastIndexOf("*") && pattern.endsWith("*")) {
                val substring = pattern.substring(0, pattern.length - 1)
                return name.startsWith(substring)
            }
            throw IllegalArgumentException("Name pattern with a wildcard must only contain a single wildcard in the end")
        }

        @JvmStatic
        @JvmOverloads
        @Throws(IOException::class)
        fun writeText(
            file: File,
            text: String,
            charset: Charset = Charsets.UTF_8,
        ) {
            FileOutputStream(file).use { fileOutputStream ->
                writeTextTo(fileOutputStream, text, charset)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeTextTo(
            stream: OutputStream,
            text: String,
            charset: Charset,
        ) {
            val DEFAULT_BUFFER_SIZE = 8192
            // Strings under 16384 chars are encoded in one call; longer ones go through a reusable
            // 8192-char window so that the whole byte array is never built at once.
            if (text.length < 2 * DEFAULT_BUFFER_SIZE) {
                val bytes: ByteArray = text.toByteArray(charset)
                stream.write(bytes)
                return
            }
            val encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
            val allocate: CharBuffer = CharBuffer.allocate(DEFAULT_BUFFER_SIZE)
            // The byte buffer holds a full window at the charset's worst case; with UTF-8 that is
            // 8192 * 3 = 24576 bytes.
            val allocate2: ByteBuffer = ByteBuffer.allocate(
                DEFAULT_BUFFER_SIZE * Math.ceil(encoder.maxBytesPerChar().toDouble()).toFloat().toInt(),
            )
            // Number of chars carried over from the previous chunk (an unfinished surrogate pair)
            var leftover = 0
            var startIndex = 0
            while (startIndex < text.length) {
                val coerceAtMost = Math.min(DEFAULT_BUFFER_SIZE - leftover, text.length - startIndex)
                val endIndex = startIndex + coerceAtMost
                val array = allocate.array()

                // Fresh chars are placed after any carried-over char at index 0, so the window
                // never holds more than 8192 chars.
                text.toCharArray(array, leftover, startIndex, endIndex)
                (allocate as Buffer).limit(coerceAtMost + leftover)
                // This is set to 1 before encoding and reset to 0 below when the encoder consumed
                // the whole window.
                leftover = 1

                // endOfInput is true only for the last chunk, so a lone high surrogate at the very
                // end is treated as malformed and replaced.
                val encode = encoder.encode(
                    allocate,
                    allocate2,
                    endIndex == text.length,
                )
                check(encode.isUnderflow)
                stream.write(allocate2.array(), 0, allocate2.position())
                // A leftover char here is a high surrogate whose low half is in the next chunk; it
                // is moved to index 0 so the pair is encoded together.
                if (allocate.position() != allocate.limit()) {
                    allocate.put(0, allocate.get())
                } else {
                    leftover = 0
                }
                (allocate as Buffer).clear()
                (allocate2 as Buffer).clear()
                startIndex = endIndex
            }
        }

        @JvmStatic
        fun dpToPx(activity: Activity, dp: Int): Int {
            val resources = activity.resources
            // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
            // example, 10dp at density 2.75 is 27.5, which becomes 28px.
            return (dp * resources.displayMetrics.density + 0.5f).toInt()
        }

        @JvmStatic
        fun toLinear(f: Float): Float {
            if (f <= 0.04045f) {
                return f / 12.92f
            }
            return Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        @JvmStatic
        fun getScreenHeightPx(activity: Activity): Int {
            val resources = activity.resources
            // The configuration reports height in dp, so it is converted with the activity's
            // density through dpToPx.
            val heightDp = resources.configuration.screenHeightDp
            return dpToPx(activity, heightDp)
        }

        @JvmStatic
        fun toSrgb(f: Float): Float {
            if (f <= 0.0031308f) {
                return f * 12.92f
            }
            return (Math.pow(f.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun rectFromPacked(offset: Long, size: Long): Rect {
            val xBits = (offset shr 32).toInt()
            val left = Float.fromBits(xBits)
            val yBits = (0xFFFFFFFF and offset).toInt()
            val top = Float.fromBits(yBits)
            val right = Float.fromBits((size shr 32).toInt()) + Float.fromBits(xBits)
            val bottom = Float.fromBits((0xFFFFFFFF and size).toInt()) + Float.fromBits(yBits)
            return Rect(left, top, right, bottom)
        }

        @JvmStatic
        fun matchesComponent(component: ComponentPattern?, ruleComponent: ComponentPattern): Boolean {
            val ruleClass = ruleComponent.className
            val rulePackage = ruleComponent.packageName
            // A missing component only matches a rule whose package and class are both "*".
            if (component == null) {
                if (rulePackage != "*" || ruleClass != "*") {
                    return false
                }
            } else {
                // Wildcards are only valid in the rule; a component whose string form contains "*"
                // is rejected with an exception.
                if (component.toString().contains("*")) {
                    throw IllegalArgumentException("Wildcard can only be part of the rule.")
                }
                // Package and class are checked independently, each by exact equality or a
                // trailing-wildcard prefix, and both must pass.
                val packageMatches = component.packageName == rulePackage || matchesWildcard(component.packageName, rulePackage)
                val classMatches = component.className == ruleClass || matchesWildcard(component.className, ruleClass)
                if (packageMatches && classMatches) {
                    return true
                }
                return false
            }
            return true
        }

        @JvmStatic
        suspend fun awaitAtLeastStarted(lifecycle: Lifecycle) {
            // Returns without suspending when the state is already STARTED or RESUMED.
            if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) return
            var observer: LifecycleEventObserver? = null
            try {
                // The block runs before suspension, so observer is assigned before any resume or
                // cancellation can reach the finally clause.
                suspendCancellableCoroutine<Unit> { continuation ->
                    // LifecycleResumeObserver was missing from the tree: it resumes the wait once the lifecycle reaches STARTED.
                    val resumeObserver = LifecycleEventObserver { _, _ ->
                        if (lifecycle.currentState >= Lifecycle.State.STARTED && continuation.isActive) continuation.resume(Unit)
                    }
                    observer = resumeObserver
                    lifecycle.addObserver(resumeObserver)
                }
            } finally {
                // The observer is removed on both normal resumption and cancellation, so it never
                // outlives the wait.
                val added = observer
                if (added != null) lifecycle.removeObserver(added)
            }
        }

        @JvmStatic
        fun getCharset(header: MediaType): Charset? {
            // Null is returned both when the media type has no charset parameter and when the name
            // is illegal or unsupported, since both exceptions are IllegalArgumentException
            // subclasses.
            val name = header.parameter("charset") ?: return null
            try {
                return Charset.forName(name)
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            // A path that does not exist reports false instead of success.
            if (file.exists()) {
                if (!file.isDirectory) return file.delete()
                val files = file.listFiles()
                var allDeleted = true
                for (child in files!!) {
                    // Each child is deleted before the result is combined, so remaining children
                    // are still attempted after a failure. The directory itself is only deleted
                    // once all of its children succeed.
                    val delete = deleteRecursively(child)
                    allDeleted = allDeleted && delete
                }
                if (allDeleted) {
                    val wasSuccessful = file.delete()
                    if (wasSuccessful) return true
                }
            }
            return false
        }

        @JvmStatic
        fun getAdaptiveBannerSizes(context: Context?): List<AdSize> {
            // Returns one size holding the screen width and height in dp, truncated; a null
            // context gives 0 by 0.
            return listOf(
                AdSize(
                    getScreenWidthDp(context),
                    (context?.resources?.displayMetrics?.run { heightPixels / density } ?: 0f).toInt(),
                )
            )
        }

        @JvmStatic
        fun getScreenSize(context: Context?): AdSize {
            // Unlike the adaptive banner sizes, this size is in raw pixels, with 0 for any value
            // that cannot be reached.
            return AdSize(
                context
                    ?.resources
                    ?.displayMetrics
                    ?.widthPixels
                    ?: 0,
                context
                    ?.resources
                    ?.displayMetrics
                    ?.heightPixels
                    ?: 0,
            )
        }

        @JvmStatic
        fun getScreenWidthDp(context: Context?): Int =
            context
                ?.resources
                ?.displayMetrics
                ?.run { widthPixels / density }
                ?.toInt() ?: 0

        // Blocks until the future completes, retrying on interruption and restoring the interrupt flag afterwards
        @JvmStatic
        @Throws(ExecutionException::class)
        fun awaitFuture(future: Future<*>): Any? {
            var interrupted = false
            try {
                while (true) {
                    try {
                        // An ExecutionException from a failed task, or a cancellation exception,
                        // propagates at once; only InterruptedException loops back to wait again.
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
    }
}
