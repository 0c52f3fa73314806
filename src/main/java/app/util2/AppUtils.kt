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
import ads.AdErrorInfo
import ads.AdErrorType
import ads.AdLoadFailure
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.J_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.W_2
import androidx.room.e0_2
import app.core.Closeables
import banner.BannerMetrics
import bidding.BidInfo
import capture.TranslationHost
import collection.GrowableArray
import com.applovin.mediation.MaxError
import com.bugsnag.android.w0_2
import com.bugsnag.android.x0_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.M_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.O_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.P0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.U0_2
import comparators.EntryComparator
import diagnostics.Checks
import factories.ContextProvider
import failures.UnexpectedStateException
import focus.PromotionState
import font.FontSpec
import font.FontStyle
import font.FontWeight
import font.ResourceFont
import futures.Futures
import geometry.Rect
import http.HeaderValue
import io.bidmachine.z0
import json.JsonReader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import layout.Coordinates
import layout.CoordinatesUtils
import loading.LoadOnMainBlock
import math.Interpolation
import modifier.ModifierNode
import node.DelegatableNode
import node.DelegatingNode
import node.LayoutNodeOwners
import node.NodeUtils
import observers.LifecycleResumeObserver
import operations.TracedTask
import parsing.ParseException
import platform.Locals
import platform.Owner
import rules.ComponentPattern
import runtime.Composer
import runtime.ComposerImpl
import schema.ForeignKeyColumn
import schema.IndexInfo
import semantics.AccessibilityAction
import semantics.Actions
import semantics.NodeEntry
import sequence.StepIterator
import ads.AppServices
import sizes.AdSize
import source.StoredValueSource
import source.ValueSource
import sqlite.Connection
import sqlite.Statement
import streams.ExposedByteArrayOutputStream
import tasks.TaskExecutor
import text.AnnotatedText
import unit.Density
import work.OperationState
import work.Tracer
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

abstract class AppUtils {

    abstract fun writeBytes(bytes: ByteArray, offset: Int, length: Int)

    abstract fun matchesDevice(clazz: Class<*>): Boolean

    abstract fun getConstructor(clazz: Class<*>): Constructor<*>?

    abstract fun findAccessor(clazz: Class<*>, field: Field): Method?

    abstract fun getFieldNames(clazz: Class<*>): Array<String>

    companion object {
        @JvmStatic
        fun isFocusedInHierarchy(target: PromotionState): Boolean {
            // True only when the coordinator's layout node is both placed and attached.
            val coordinator = target.coordinator
            if (coordinator != null) {
                val layoutNode = coordinator.layoutNode
                if (layoutNode != null && layoutNode.isPlaced()) {
                    val coordinator2 = target.coordinator
                    if (coordinator2 != null) {
                        val layoutNode2 = coordinator2.layoutNode
                        if (layoutNode2 != null && layoutNode2.isAttached()) return true
                    }
                }
            }
            return false
        }

        // Every bit of source must be set in the event's source, so 0x1002 requires both 0x1000
        // and 0x0002.
        @JvmStatic
        fun hasSource(event: MotionEvent, source: Int): Boolean = (event.getSource() and source) == source

        @JvmStatic
        fun matchesIntent(intent: Intent, ruleComponent: ComponentPattern): Boolean {
            val intentComponent = intent.component
            val component = if (intentComponent != null) ComponentPattern(intentComponent) else null
            // When the component does not match, an intent without an explicit component can still
            // match: its package must fit the rule package and the rule class must be "*".
            if (!matchesComponent(component, ruleComponent)) {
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
        fun createCollector(block: (Any?, Any?) -> Any?): StepIterator {
            val iterator = StepIterator()
            iterator.nextStep = e0_2.m(iterator, iterator, block)
            return iterator
        }

        @JvmStatic
        fun toLongValue(v: Any?): Long? {
            // Null and empty strings map to null. Types other than Number or String throw
            // IllegalArgumentException.
            if (v == null) return null
            if (v is Number) return v.toLong()
            if (v !is String) throw IllegalArgumentException("Cannot convert $v to long")
            if (v.isEmpty()) return null
            // Long.decode accepts decimal, "0x" or "#" hex and leading-zero octal, but only within
            // the signed range; the catch handles unsigned 64-bit strings that overflow it.
            try { return java.lang.Long.decode(v) } catch (e: NumberFormatException) {
                val s = v
                val vLong: Long
                // A full 16-digit hex value ("0x" plus 16 digits, 18 chars) is split into its top
                // 14 digits and last 2 so each half fits a signed long. For example,
                // "0xFFFFFFFFFFFFFFFF" gives 0x00FFFFFFFFFFFFFF shl 8 or 0xFF, which is -1.
                if (s.startsWith("0x")) {
                    if (s.length != 18) throw e
                    val split = s.length - 2
                    val head = s.substring(0, split)
                    val l = java.lang.Long.decode(head) shl 8
                    val tail = s.substring(split, s.length)
                    z0.m(16)
                    vLong = java.lang.Long.parseLong(tail, 16) or l
                } else {
                    // Decimal strings of 19 or more chars are split before their last three digits
                    // and rebuilt as head * 1000 + tail with wrapping arithmetic. For example,
                    // "18446744073709551615" becomes 18446744073709551 * 1000 + 615, which wraps
                    // to -1.
                    if (s.length < 19) throw e
                    val split = s.length - 3
                    val head = s.substring(0, split)
                    val l1 = java.lang.Long.decode(head) * 1000L
                    val tail = s.substring(split, s.length)
                    vLong = java.lang.Long.decode(tail) + l1
                }
                return vLong
            }
        }

        @JvmStatic
        fun traceAsync(tracer: Tracer, label: String, executor: TaskExecutor, block: () -> Unit): OperationState {
            val liveState = W_2(OperationState.IN_PROGRESS)
            Futures.submit(TracedTask(executor, tracer, label, block, liveState, 2))
            return OperationState()
        }

        @JvmStatic
        fun mapMaxError(error: MaxError): AdErrorInfo {
            val errorCode = error.code
            // Codes map as follows. -5209 stays SDK_INTERNAL_ERROR. -5205, -5201, -5001 and 204
            // become NO_FILL. -1009, -1001 and -1000 become SDK_NETWORK_ERROR. Every other code
            // becomes OTHER.
            var type: AdErrorType = AdErrorType.SDK_INTERNAL_ERROR
            if (errorCode != -5209) {
                val noFill = AdErrorType.NO_FILL
                if (errorCode != -5205) {
                    if (errorCode != -5201) {
                        if (errorCode != -5001) {
                            type = AdErrorType.SDK_NETWORK_ERROR
                            if (errorCode != -1009) {
                                if (errorCode != 204) {
                                    if (errorCode != -1001 && errorCode != -1000) type = AdErrorType.OTHER
                                } else type = noFill
                            }
                        } else type = noFill
                    }
                } else type = noFill
            }
            val message: String? = error.message
            // The numeric code is kept as a string alongside the mapped type.
            return AdErrorInfo(type, message, java.lang.String.valueOf(errorCode), null)
        }

        @JvmStatic
        fun mapMaxErrorInfo(error: MaxError): AdLoadFailure {
            val errorCode = error.code
            // Code -24 maps to 1 and every other code maps to 4.
            return AdLoadFailure(if (errorCode == -24) 1 else 4, error.message)
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // Always posts, so even on the main thread the runnable runs later rather than inline.
            Handler(Looper.getMainLooper()).post(runnable)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readBytes(file: File): ByteArray {
            return FileInputStream(file).use { fileInputStream ->
                val length = file.length()
                // The array is sized from file.length(), which must fit in an Int.
                if (length > Int.MAX_VALUE) throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                val size = length.toInt()
                var bArr = ByteArray(size)
                var remaining = size
                var offset = 0
                while (remaining > 0) {
                    val read = fileInputStream.read(bArr, offset, remaining)
                    // Hitting end of stream early means the file shrank, so the array is trimmed
                    // to the bytes actually read.
                    if (read < 0) break
                    remaining -= read
                    offset += read
                }
                if (remaining > 0) bArr = Arrays.copyOf(bArr, offset) else {
                    // After filling the array, one more read checks whether the file grew since
                    // length() was taken. Any extra bytes are appended after the first size bytes.
                    val extraByte = fileInputStream.read()
                    if (extraByte != -1) {
                        val extra = ExposedByteArrayOutputStream(8193)
                        extra.write(extraByte)
                        fileInputStream.copyTo(extra)
                        val resultSize = extra.size() + size
                        // A negative sum means the combined size overflowed Int.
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
        fun readRows(statement: Statement): List<ForeignKeyColumn> {
            val idIndex = Closeables.columnIndexOf(statement, "id")
            val seqIndex = Closeables.columnIndexOf(statement, "seq")
            val fromIndex = Closeables.columnIndexOf(statement, "from")
            val toIndex = Closeables.columnIndexOf(statement, "to")
            // Rows are collected in cursor order and then sorted by ForeignKeyColumn's natural
            // ordering. The statement is stepped here but not closed.
            return buildList {
                while (statement.step()) {
                    add(
                        ForeignKeyColumn(
                            statement.getLong(idIndex).toInt(),
                            statement.getLong(seqIndex).toInt(),
                            statement.getText(fromIndex),
                            statement.getText(toIndex),
                        ),
                    )
                }
            }.sorted()
        }

        @JvmStatic
        fun readIndexInfo(connection: Connection, name: String, unique: Boolean): IndexInfo? {
            connection.prepare("PRAGMA index_xinfo(`$name`)").use { statement ->
                val seqnoIndex = Closeables.columnIndexOf(statement, "seqno")
                val cidIndex = Closeables.columnIndexOf(statement, "cid")
                val nameIndex = Closeables.columnIndexOf(statement, "name")
                val descIndex = Closeables.columnIndexOf(statement, "desc")
                if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                    return null
                }
                // Both maps are keyed by seqno so that, once sorted, the column list and the order
                // list line up by position.
                val columnsBySeq = LinkedHashMap<Int, String>()
                val ordersBySeq = LinkedHashMap<Int, String>()
                while (statement.step()) {
                    // Negative cid rows are skipped. SQLite uses -1 for the rowid and -2 for
                    // expressions, so only named table columns are described.
                    if (statement.getLong(cidIndex).toInt() < 0) continue
                    val seq = statement.getLong(seqnoIndex).toInt()
                    val columnName = statement.getText(nameIndex)
                    // Any desc value above 0 is read as DESC.
                    val order = if (statement.getLong(descIndex) > 0L) "DESC" else "ASC"
                    columnsBySeq[seq] = columnName
                    ordersBySeq[seq] = order
                }
                val columns: List<String> = columnsBySeq.entries.sortedWith(EntryComparator(2)).map { it.value }.toList()
                val orders: List<String> = ordersBySeq.entries.sortedWith(EntryComparator(3)).map { it.value }.toList()
                return IndexInfo(name, columns, orders, unique)
            }
        }

        @JvmStatic
        @JvmOverloads
        @Throws(FileNotFoundException::class)
        fun readLines(file: File, charset: Charset = Charsets.UTF_8): List<String> {
            val arrayList: ArrayList<String> = ArrayList()
            // forEachLine closes the reader when it finishes, including on exception.
            BufferedReader(InputStreamReader(FileInputStream(file), charset)).forEachLine { arrayList.add(it) }
            return arrayList
        }

        @JvmStatic
        @JvmOverloads
        fun readText(file: File, charset: Charset = Charsets.UTF_8): String =
            InputStreamReader(FileInputStream(file), charset).use { it.readText() }

        @JvmStatic
        fun requireView(node: DelegatableNode): View {
            // Attachment is checked before the owner lookup, which needs the node's layout node.
            if (!(node as ModifierNode).node.attached) {
                Checks.fail("Cannot get View because the Modifier node is not currently attached.")
            }
            return LayoutNodeOwners.ownerOf(NodeUtils.requireLayoutNode(node)) as View
        }

        @JvmStatic
        fun toBytes(streamable: w0_2): ByteArray {
            return ByteArrayOutputStream().use { byteArrayOutputStream ->
                PrintWriter(byteArrayOutputStream).use { printWriter ->
                    x0_2(printWriter).use { jsonStream ->
                        streamable.toStream(jsonStream)
                    }
                    byteArrayOutputStream.toByteArray()
                }
            }
        }

        @JvmStatic
        fun createTypeface(synthesis: Int, typeface: Any?, font: FontSpec, weight: FontWeight, style: Int): Any? {
            // Values other than Typeface pass through unchanged.
            if (typeface !is Typeface) return typeface
            // Bit 1 of synthesis enables weight synthesis. It applies only when the requested
            // weight is at or above SYNTHESIS_THRESHOLD and the font's own weight is below it.
            val synthesizeWeight = (synthesis and 1) != 0 && (font as ResourceFont).weight != weight &&
                weight.compareTo(FontWeight.SYNTHESIS_THRESHOLD) >= 0 &&
                (font as ResourceFont).weight.compareTo(FontWeight.SYNTHESIS_THRESHOLD) < 0
            // Bit 2 enables style synthesis, and only when the requested style differs from the
            // font's.
            val synthesizeStyle = (synthesis and 2) != 0 && style != (font as ResourceFont).style
            if (!synthesizeStyle && !synthesizeWeight) return typeface
            // Before API 28 only the four style constants exist: 3 bold italic, 2 italic, 1 bold,
            // 0 normal.
            if (Build.VERSION.SDK_INT < 28) {
                val italic = synthesizeStyle && style == FontStyle.ITALIC
                val typefaceStyle = if (italic && synthesizeWeight) {
                    3
                } else if (!synthesizeWeight) {
                    if (italic) 2 else 0
                } else {
                    1
                }
                return Typeface.create(typeface, typefaceStyle)
            }
            // From API 28 weight and italic are set independently. Whichever one is not
            // synthesized keeps the font's own value.
            val targetWeight = if (synthesizeWeight) weight.value else (font as ResourceFont).weight.value
            val italic = if (synthesizeStyle) {
                style == FontStyle.ITALIC
            } else {
                (font as ResourceFont).style == FontStyle.ITALIC
            }
            return Typeface.create(typeface, targetWeight, italic)
        }

        @JvmStatic
        suspend fun awaitResult(target: ValueSource) {
            val source = target as StoredValueSource
            // A non-null load() result means there is nothing to wait for. Otherwise the load
            // block runs on the main dispatcher and this call suspends until deferred completes.
            if (source.load() != null) return
            val deferred = CompletableDeferred<Unit>()
            withContext(Dispatchers.Main, LoadOnMainBlock(source, deferred, null))
            deferred.await()
        }

        @JvmStatic
        fun matchesWildcard(name: String, pattern: String): Boolean {
            // A pattern without '*' returns false, leaving exact equality to callers. Only "*" or
            // a single trailing '*' is allowed: "a.b.*" matches "a.b.c" and "a.b." itself, and any
            // other placement throws.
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
            // Texts under 16384 chars are encoded in one call. Longer ones are streamed in
            // 8192-char chunks so no full-size byte array is built.
            if (text.length < 2 * DEFAULT_BUFFER_SIZE) {
                val bytes: ByteArray = text.toByteArray(charset)
                stream.write(bytes)
                return
            }
            val encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
            val allocate: CharBuffer = CharBuffer.allocate(DEFAULT_BUFFER_SIZE)
            // The output buffer is sized for the worst case of a full char chunk, which is why
            // encode below is expected never to overflow.
            val allocate2: ByteBuffer = ByteBuffer.allocate(
                DEFAULT_BUFFER_SIZE * Math.ceil(encoder.maxBytesPerChar().toDouble()).toFloat().toInt(),
            )
            // Number of chars carried over from the previous chunk (an unfinished surrogate pair)
            var leftover = 0
            var startIndex = 0
            while (startIndex < text.length) {
                // When a char was carried over it already sits at index 0, so this chunk copies
                // one char fewer, starting at index leftover.
                val coerceAtMost = Math.min(DEFAULT_BUFFER_SIZE - leftover, text.length - startIndex)
                val endIndex = startIndex + coerceAtMost
                val array = allocate.array()

                text.toCharArray(array, leftover, startIndex, endIndex)
                (allocate as Buffer).limit(coerceAtMost + leftover)
                // Assume one char is carried over. This is reset to 0 below when the encoder
                // consumed the whole chunk.
                leftover = 1

                // endOfInput is true only on the last chunk, so a high surrogate ending an earlier
                // chunk is held back rather than replaced.
                val encode = encoder.encode(
                    allocate,
                    allocate2,
                    endIndex == text.length,
                )
                // With REPLACE actions and a worst-case output buffer, underflow is the only
                // expected result. Anything else fails with IllegalStateException.
                check(encode.isUnderflow)
                stream.write(allocate2.array(), 0, allocate2.position())
                // An unconsumed char, the first half of a surrogate pair split across chunks, is
                // moved to index 0 to be encoded with the next chunk.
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
            // Adding 0.5 before truncating rounds positive values to nearest. For example, 10 dp
            // at density 2.625 is 26.25 + 0.5 = 26.75, giving 26.
            return (dp * resources.displayMetrics.density + 0.5f).toInt()
        }

        @JvmStatic
        fun toLinear(f: Float): Float {
            // This is sRGB decoding: linear up to 0.04045 and a 2.4 power curve above it. For
            // example, 0.5 gives about 0.214.
            if (f <= 0.04045f) {
                return f / 12.92f
            }
            return Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        @JvmStatic
        fun getScreenHeightPx(activity: Activity): Int {
            val resources = activity.resources
            val heightDp = resources.configuration.screenHeightDp
            val dpToPx = dpToPx(activity, heightDp)
            return dpToPx
        }

        @JvmStatic
        fun toSrgb(f: Float): Float {
            // This inverts toLinear with a 1/2.4 exponent above 0.0031308. For example, 0.214
            // gives about 0.5.
            if (f <= 0.0031308f) {
                return f * 12.92f
            }
            return (Math.pow(f.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun rectFromPacked(offset: Long, size: Long): Rect {
            // offset holds left in its high 32 bits and top in its low 32 bits as float bits. size
            // packs width and height the same way, and these are added to get right and bottom.
            // For example, offset (10, 20) with size (30, 40) gives Rect(10, 20, 40, 60).
            val xBits = (offset shr 32).toInt()
            val left = Float.fromBits(xBits)
            val yBits = (0xFFFFFFFF and offset).toInt()
            val top = Float.fromBits(yBits)
            val right = Float.fromBits((size shr 32).toInt()) + Float.fromBits(xBits)
            val bottom = Float.fromBits((0xFFFFFFFF and size).toInt()) + Float.fromBits(yBits)
            return Rect(left, top, right, bottom)
        }

        @JvmStatic
        fun createVastRenderer(context: Context): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.J_2 =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.J_2(
                P0_2.a.value as O_2,
                com.moloco.sdk.service_locator.g_2.b(),
                com.moloco.sdk.service_locator.g_2.a(),
                U0_2.b(),
                com.moloco.sdk.service_locator.e_2.e.getValue() as M_2,
                com.moloco.sdk.service_locator.j_2.a(),
                ContextProvider(context, 2),
            )

        @JvmStatic
        fun isTokenExpired(token: com.moloco.sdk.internal.bidtoken.a_2, currentTimeMillis: Long): Boolean {
            // The token's expiry is in seconds, and it counts as expired two minutes early. For
            // example, an expiry of 1000 s is 1,000,000 ms, so the token is expired from 880,000
            // ms on, inclusive.
            val expirationMillis = TimeUnit.SECONDS.toMillis(token.a)
            val thresholdMillis = TimeUnit.MINUTES.toMillis(2L)
            val expired =
                if (currentTimeMillis < expirationMillis - thresholdMillis) {
                    false
                } else {
                    true
                }
            MolocoLogger.debugBuildLog(
                "ServerBidTokenCache",
                "[sbt] currentTimeInMillis: " + currentTimeMillis + ", expirationTimeMillis: " + expirationMillis +
                    ", expiredThresholdMillis: " + thresholdMillis + ", expired: " + expired,
            )
            return expired
        }

        @JvmStatic
        fun matchesComponent(component: ComponentPattern?, ruleComponent: ComponentPattern): Boolean {
            val ruleClass = ruleComponent.className
            val rulePackage = ruleComponent.packageName
            // A null component matches only a rule whose package and class are both "*".
            if (component == null) {
                if (rulePackage != "*" || ruleClass != "*") {
                    return false
                }
            } else {
                // Wildcards may appear only in the rule, so a component containing '*' throws.
                if (component.toString().contains("*")) {
                    throw IllegalArgumentException("Wildcard can only be part of the rule.")
                }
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
            // Returns at once when the state is already STARTED or later.
            if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) return
            var observer: J_2? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val resumeObserver = LifecycleResumeObserver(continuation, 0)
                    observer = resumeObserver
                    lifecycle.addObserver(resumeObserver)
                }
            } finally {
                // The observer is removed both on resume and on cancellation. It is null if
                // cancellation came before it was added.
                val added = observer
                if (added != null) lifecycle.removeObserver(added)
            }
        }

        @JvmStatic
        fun getCharset(header: HeaderValue): Charset? {
            val name = header.parameter("charset") ?: return null
            // Headers without a charset parameter, and unknown or illegal charset names, all yield
            // null.
            try {
                return Charset.forName(name)
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (file.exists()) {
                // A missing file returns false.
                if (!file.isDirectory) return file.delete()
                val files = file.listFiles()
                var allDeleted = true
                for (child in files!!) {
                    // Every child is attempted even after a failure, because the recursive call
                    // runs before the && check.
                    val delete = deleteRecursively(child)
                    allDeleted = allDeleted && delete
                }
                // The directory itself is deleted only when all of its children were.
                if (allDeleted) {
                    val wasSuccessful = file.delete()
                    if (wasSuccessful) return true
                }
            }
            return false
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        @Throws(ParseException::class)
        fun parseJsonObject(stream: ByteArrayInputStream): Map<String, Any?> {
            val reader = JsonReader(stream)
            val value = reader.readValue()
            reader.skipWhitespace()
            // Anything other than whitespace after the first value is a parse error. A valid root
            // that is not an object throws IllegalArgumentException.
            if (reader.current != -1) throw ParseException("Unexpected content after JSON at position " + reader.position, 0)
            if (value !is Map<*, *>) throw IllegalArgumentException("Expected JSON object at root level")
            return value as Map<String, Any?>
        }

        @JvmStatic
        fun getScaledDimension(composer: Composer, id: Int): Float {
            val impl: ComposerImpl = composer as ComposerImpl
            val density: Any? = impl.consume(Locals.density)
            val resources: Any? = impl.consume(AndroidCompositionLocals_androidKt.c)
            return (resources as Resources).getDimension(id) / (density as Density).scale()
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun applyTranslations(host: TranslationHost, responses: LongSparseArray<*>) {
            val size = responses.size()
            for (i in 0 until size) {
                val keyAt = responses.keyAt(i)
                // Entries are skipped when they lack a response, text, a matching node entry, a
                // semantics node or a translation action. Keys are truncated to Int to look up
                // node entries.
                val response = responses.get(keyAt) as ViewTranslationResponse? ?: continue
                val value = androidx.core.view.e_2.k(response)
                if (value != null) {
                    val text = value.text ?: continue
                    val entry = host.nodes().get(keyAt.toInt()) as NodeEntry? ?: continue
                    val semanticsNode = entry.node
                    if (semanticsNode != null) {
                        val action = semanticsNode.config.props.get(Actions.TRANSLATION_ACTION) as AccessibilityAction<*>? ?: continue
                        val callback = action.action as ((AnnotatedText) -> Boolean)? ?: continue
                        callback.invoke(AnnotatedText(text.toString()))
                    }
                }
            }
        }

        @JvmStatic
        fun blendColor(fraction: Float, startColor: Int, endColor: Int): Int {
            // Equal colors and fractions at or beyond 0 or 1 return an endpoint without
            // conversion.
            if (startColor == endColor) return startColor
            if (fraction <= 0.0f) return startColor
            if (fraction >= 1.0f) return endColor
            // RGB channels are converted from sRGB to linear light before blending and back
            // afterwards. Alpha is blended as is.
            val startAlpha = (startColor shr 24 and 0xFF) / 255.0f
            val startRed = toLinear((startColor shr 16 and 0xFF) / 255.0f)
            val startGreen = toLinear((startColor shr 8 and 0xFF) / 255.0f)
            val startBlue = toLinear((startColor and 0xFF) / 255.0f)
            val endRed = toLinear((endColor shr 16 and 0xFF) / 255.0f)
            val endGreen = toLinear((endColor shr 8 and 0xFF) / 255.0f)
            val endBlue = toLinear((endColor and 0xFF) / 255.0f)
            // Each channel is rounded back to 0..255 and repacked as ARGB.
            return Math.round(Interpolation.blend((endColor shr 24 and 0xFF) / 255.0f, startAlpha, fraction, startAlpha) * 255.0f) shl 24 or
                (Math.round(toSrgb(Interpolation.blend(endRed, startRed, fraction, startRed)) * 255.0f) shl 16) or
                (Math.round(toSrgb(Interpolation.blend(endGreen, startGreen, fraction, startGreen)) * 255.0f) shl 8) or
                Math.round(toSrgb(Interpolation.blend(endBlue, startBlue, fraction, startBlue)) * 255.0f)
        }

        @JvmStatic
        fun getFocusedChild(target: PromotionState): PromotionState? {
            val focused = ((NodeUtils.requireOwner(target) as Owner).getFocusOwner()
                as com.moloco.sdk.internal.services.bidtoken.u_2).j()
            // A focused node that is detached is treated as no focus.
            if (focused != null) {
                if (focused.attached) {
                    return focused
                }
            }
            return null
        }

        @JvmStatic
        fun getFocusRect(target: PromotionState): Rect {
            // Returns EMPTY when the node is detached, has no coordinator, or its root coordinates
            // are detached.
            if (!target.attached) return Rect.EMPTY
            val coordinator = target.coordinator
            if (coordinator != null) {
                val root: Coordinates = CoordinatesUtils.findRoot(coordinator)
                val attachedRoot: Coordinates? = if (root.isAttached()) root else null
                if (attachedRoot != null) {
                    return target.boundsIn(attachedRoot)
                }
            }
            return Rect.EMPTY
        }

        @JvmStatic
        fun findFocusedDescendant(target: PromotionState): PromotionState? {
            val attached = target.node.attached
            if (attached) {
                if (!attached) {
                    Checks.fail("visitChildren called on an unattached node")
                }
                // Depth-first search over the subtree, with branches as an explicit stack of nodes
                // still to visit.
                val branches = GrowableArray<ModifierNode>(arrayOfNulls(16), 0)
                val root = target.node
                val firstChild = root.child
                if (firstChild == null) {
                    NodeUtils.`_access$addLayoutNodeChildren`(branches, root, false)
                } else {
                    branches.add(firstChild)
                }
                while (true) {
                    val size = branches.size
                    // An empty stack means nothing in the subtree matched.
                    if (size == 0) return null
                    val branch: ModifierNode = branches.removeAt(size - 1)
                    // Branches with no 0x400 nodes below them are skipped straight to their layout
                    // node children.
                    if ((branch.childKindFlags and 0x400) == 0) {
                        NodeUtils.`_access$addLayoutNodeChildren`(branches, branch, false)
                        continue
                    }
                    var current: ModifierNode? = branch
                    while (current != null) {
                        if ((current.kindFlags and 0x400) != 0) {
                            var stack: GrowableArray<ModifierNode>? = null
                            var candidate: ModifierNode? = current
                            while (candidate != null) {
                                if (candidate is PromotionState) {
                                    if (candidate.node.attached) {
                                        val ordinal = candidate.focusState.ordinal
                                        // The first attached PromotionState with focusState
                                        // ordinal 0, 1 or 2 is returned. Ordinal 3 continues the
                                        // search, and any other ordinal throws.
                                        if (ordinal == 0 || ordinal == 1 || ordinal == 2) return candidate
                                        if (ordinal != 3) throw UnexpectedStateException(0, 0)
                                    }
                                } else if ((candidate.kindFlags and 0x400) != 0 && candidate is DelegatingNode) {
                                    // A delegating node's 0x400 delegates are walked. A single
                                    // match is followed in place, while several are pushed onto
                                    // stack and popped in turn.
                                    var delegate: ModifierNode? = candidate.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindFlags and 0x400) != 0) {
                                            if (++count == 1) {
                                                candidate = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = GrowableArray(arrayOfNulls(16), 0)
                                                }
                                                if (candidate != null) {
                                                    stack.add(candidate)
                                                    candidate = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) continue
                                }
                                candidate = NodeUtils.`_access$pop`(stack)
                            }
                            break
                        }
                        current = current.child
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getKvtTime(info: BidInfo): Double {
            val obj = info.extras()["kvtT"] ?: return 0.0
            // Missing, unparsable, zero and negative values all come back as 0.0.
            val d = obj.toString().toDoubleOrNull()
            val positive: Double?
            if (d != null && d > 0.0) positive = d
            else positive = null
            return positive ?: 0.0
        }

        @JvmStatic
        fun getBannerSizes(appServices: AppServices, context: Context): List<AdSize> {
            val BANNER_AD_HEIGHT = 50
            val BANNER_AD_WIDTH = 320

            val extraSizeEnabled = appServices.settings.banner.adaptive || appServices.settings.banner.expanded

            // 320x50 is always first. The second size, screen width by the orientation's max
            // banner height, is added only when adaptive or expanded banners are on.
            return if (extraSizeEnabled) {
                listOf(
                    AdSize(BANNER_AD_WIDTH, BANNER_AD_HEIGHT),
                    AdSize(getScreenWidthDp(context), BannerMetrics.currentOrientationMaxBannerHeight(context)),
                )
            } else {
                listOf(AdSize(BANNER_AD_WIDTH, BANNER_AD_HEIGHT))
            }
        }

        @JvmStatic
        fun getAdaptiveBannerSizes(context: Context?): List<AdSize> {
            // A null context gives width and height 0. Pixels are divided by density and truncated
            // to whole dp.
            return listOf(
                AdSize(
                    getScreenWidthDp(context),
                    (context?.resources?.displayMetrics?.run { heightPixels / density } ?: 0f).toInt(),
                )
            )
        }

        @JvmStatic
        fun getScreenSize(context: Context?): AdSize {
            // Raw pixel dimensions, or 0 for each when context is null.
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
                        // Only interruption is retried. ExecutionException and cancellation
                        // propagate, and the finally block still restores the interrupt flag.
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

        @JvmStatic
        fun getIntegerValue(composer: Composer, id: Int): Int {
            val impl: ComposerImpl = composer as ComposerImpl
            val c = AndroidCompositionLocals_androidKt.c
            return (impl.consume(c) as Resources).getInteger(id)
        }
    }
}
