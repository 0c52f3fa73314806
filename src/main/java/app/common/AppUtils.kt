/*
 * Gathers unrelated helpers: a small template in which subclasses supply SQL text and a binder for
 * bindSafely, and a companion of static functions for tracing, header checks, byte packing, intent
 * launching, ad request data, media parsing, layout-node traversal and Poly1305. Intent launching
 * flows from openIntentUri through getIntentUriResult into canHandleIntent, which is where
 * activities are actually started. The trace helpers share the reflection caches and
 * traceTagAppValue kept in the companion, and poly1305Mac builds on the little-endian read and
 * write helpers. The ancestor walks and visitSubtree scan modifier chains with a manual stack of
 * delegates, and isValidFrameHeader calls getFrameSize while checking a FLAC header.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EdgeEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import animation.AnimatedValue
import animation.AnimatedValueState
import animation.VectorConverters
import border.BorderSpec
import checks.InternalChecks
import collection.NodeVector
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.google.android.gms.ads.AgeRestrictedTreatment
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.inmobi.compliance.InMobiPrivacyCompliance
import common.DimensionResources
import app.util2.ResponseBody
import app.util2.SourceResponseBody
import compat.AutofillIdHolder
import compat.ViewApi26
import components.ComponentChecks
import components.ComponentInfo
import components.Dependency
import components.QualifiedType
import composable.ComposableContent
import composable.ComposableLambdas
import androidx.media3.common.util.BackgroundExecutor
import concurrency.ConditionLatch
import cursors.CursorColumns
import emoji.ConfigState
import emoji.FontLoader
import emoji.SignatureHelperApi28
import extractor.ExtractorInput
import extractorapi.VersionExtractor
import extractors.VersionFactory
import factories.ConstantFactory
import androidx.media3.extractor.FlacFrameReader.SampleNumberHolder
import androidx.media3.extractor.FlacStreamMetadata
import fonts.FontRequest
import androidx.compose.ui.geometry.Rect
import gmaversion.SdkSupport
import graphics.ColorValue
import graphics.OutlineShape
import graphics.Preconditions
import headers.HeadersBuilder
import interaction.FocusEvent
import interaction.HoverEvent
import interaction.InteractionEvent
import interaction.InteractionSource
import interaction.InteractionSourceImpl
import interaction.PressEvent
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URL
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import jobs.DispatchFailure
import jobs.FailedState
import jobs.StateMarkers
import jobs.TimeoutFailure
import keyset.BinaryKeysetReader
import keyset.KeysetHandle
import keysetproto.Keyset
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import lambdas.SemanticsBlock
import layout.ContentPadding
import locals.UiLocals
import app.log.LogCategory
import app.log.Logger2
import androidx.media3.common.util.ParsableByteArray
import mediautil.MediaLog
import mediautil.MediaUtil
import modifier.ModifierNode
import modifier.UiModifier
import app.touch.MraidPresenterState
import node.DelegatingNode
import node.NodeUtils
import node.TraversalAction
import node.TraversalNode
import org.json.JSONArray
import org.json.JSONObject
import parsing.ParserException
import requests.AdCall
import app.ads.dispatch.DispatchRunnable
import runtime.ComposeScope
import runtime.Composer
import runtime.ComposerKey
import runtime.Effects
import runtime.RestartScope
import scopes.ScopeCoroutine
import semantics.SemanticsModifiers
import signing.SignatureHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import status.Status
import status.TerminalStatus
import status.WrappedStatus
import store.AppStore
import okio.Buffer
import surface.SharedHelpers
import androidx.activity.SystemBarStyle
import toggle.ElevationAnimation
import toggle.InteractionCollector
import toggle.ToggleColors
import toggle.ToggleDefaults
import toggle.ToggleElevation
import togglecontent.ToggleContent
import togglecontent.ToggleRestart
import unit.DensityScope
import unit.DpValue
import androidx.compose.ui.unit.IntRect
import versions.SdkVersion
import wav.ChunkHeader
import androidx.core.widget.EdgeEffectCompat as EdgeEffectApi21
import androidx.core.widget.EdgeEffectCompat as EdgeEffectApi31

abstract class AppUtils {

    /**
     * Prepares query on the given connection, lets the subclass bind the entity, and steps the
     * statement exactly once. A null entity returns before anything is prepared. The use block
     * closes the statement even when bind or step throws, so any exception reaches the caller with
     * the statement already closed.
     */
    fun bindSafely(connection: SQLiteConnection, entity: Any?) {
        if (entity == null) return

        val statement = connection.prepare(query)
        statement.use {
            bind(it, entity)
            it.step()
        }
    }

    /**
     * SQL text that bindSafely prepares on each call; bind has to fill the parameters it declares.
     */
    abstract val query: String

    /**
     * Receives a statement freshly prepared from query and an entity that bindSafely has already
     * checked is non-null; bindSafely steps and closes the statement after this returns.
     */
    abstract fun bind(statement: SQLiteStatement, entity: Any)

    open fun onWindowSetup(window: Window) {}

    abstract fun applyStyle(
        primaryStyle: SystemBarStyle,
        secondaryStyle: SystemBarStyle,
        window: Window,
        view: View,
        primaryFlag: Boolean,
        secondaryFlag: Boolean
    )

    companion object {
        // Cache written by getAudioManager once it has obtained the system service.
        @JvmField
        var audioManager: AudioManager? = null
        // Value of Trace.TRACE_TAG_APP, loaded by reflection only on isTraceEnabled's pre-Q path.
        // beginAsyncTrace and endAsyncTrace pass it as the tag on their own pre-Q paths, so it
        // stays 0 for them until isTraceEnabled has taken that path once.
        @JvmField
        var traceTagAppValue: Long = 0
        // Reflection handles are cached after the first successful lookup so later pre-Q calls
        // skip getMethod; on API Q and above they stay null because the public Trace methods are
        // used instead.
        @JvmField
        var isTagEnabledMethod: Method? = null
        @JvmField
        var asyncTraceBeginMethod: Method? = null
        @JvmField
        var asyncTraceEndMethod: Method? = null
        @JvmField
        var traceFallbackMethod: Method? = null

        // Rethrows the real cause when a reflective call failed inside its target. A
        // RuntimeException cause is thrown as is, and any other cause, checked or null, is wrapped
        // in a new RuntimeException. Every other exception type returns normally, so callers treat
        // lookup failures such as NoSuchMethodException as a silent no-op.
        @JvmStatic
        fun unwrapInvocationException(e: Exception) {
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            }
        }

        // Accepts only printable ASCII from '!' to '~', so space, tab, control characters and
        // anything outside ASCII fail. An empty name fails before the loop runs.
        @JvmStatic
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }

            for (c in name.indices) {
                val charCode = name[c]
                require(charCode in '!'..'~') {
                    // Pads single-digit hex to two places: a tab (code 9) prints as 0x09 and a
                    // space as 0x20.
                    val hex = "0x" + charCode.code.toString(16).let { if (it.length < 2) "0$it" else it }
                    "Unexpected char $hex at $c in header name: $name"
                }
            }
        }

        // Allows horizontal tab plus the printable range 32..126, so unlike a name a value may
        // hold spaces, and an empty value passes.
        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (i in value.indices) {
                val ci = value[i]
                // When the check fails, the message ends with the full value except for the four
                // listed header names, compared after lowercasing, whose value is left out of the
                // message.
                require(ci.code == 9 || (ci.code in 32..126)) {
                    val hex = "0x" + ci.code.toString(16).let { if (it.length < 2) "0$it" else it }
                    "Unexpected char $hex at $i in $name value" + (if (name.lowercase() in setOf("authorization", "cookie", "proxy-authorization", "set-cookie")) "" else ": $value")
                }
            }
        }

        // Follows WrappedStatus.inner links recursively until it reaches a TerminalStatus, which
        // gives true, or any other status, which gives false; any depth of wrappers around a
        // TerminalStatus still counts.
        @JvmStatic
        fun isCancellation(exception: Status): Boolean {
            return when (exception) {
                is TerminalStatus -> true
                is WrappedStatus -> isCancellation(exception.inner)
                else -> false
            }
        }

        // On API Q and above asks Trace directly. Below that, the first call reads the hidden
        // TRACE_TAG_APP field and isTagEnabled method by reflection and caches both, and each call
        // invokes isTagEnabled with that tag.
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Trace.isEnabled()
            } else {
                try {
                    if (isTagEnabledMethod == null) {
                        traceTagAppValue = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                        isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    }
                    return requireNotNull(isTagEnabledMethod).invoke(null, traceTagAppValue) as Boolean
                } catch (e: Exception) {
                    unwrapInvocationException(e)
                }
                return false
            }
        }

        // Math.getExponent returns 1024 for NaN and both infinities, so this is true for every
        // finite double, including zero and subnormals, which report -1023.
        @JvmStatic
        fun isFiniteDouble(d: Double): Boolean {
            return Math.getExponent(d) <= 1023
        }

        // URL rejects malformed input and unknown protocols, and toURI rejects strings that are
        // not valid URIs; runCatching turns either failure into false, so a string with no
        // protocol such as "abc" gives false.
        @JvmStatic
        fun isValidUrl(url: String): Boolean {
            return runCatching { URL(url).toURI() }.isSuccess
        }

        // Assembles four bytes starting at i with the lowest address as the least significant
        // byte, so bytes 01 02 03 04 give 0x04030201. The final mask turns a result whose top bit
        // is set, negative as an Int, into the matching positive Long. Needs i + 3 to be inside
        // the array.
        @JvmStatic
        fun readLittleEndianUInt32(i: Int, bytes: ByteArray): Long {
            val b2 = (bytes[i + 1].toInt() and 0xFF) shl 8
            val b3 = (bytes[i + 2].toInt() and 0xFF) shl 16
            val b4 = (bytes[i + 3].toInt() and 0xFF) shl 24
            val b1 = bytes[i].toInt() and 0xFF
            return (b1 or b2 or b3 or b4).toLong() and 0xffffffffL
        }

        // Every intent-launch message goes under LogCategory.LINKS with the same prefix, so the
        // launch helpers' logs read as one stream.
        @JvmStatic
        fun logUriLaunch(message: String) {
            Logger2.d(LogCategory.LINKS, "[UriLaunchHelper] $message")
        }

        // Returns how much of the pull the effect took. On API S and above that amount comes from
        // onPullDistance; older versions apply onPull and report the full distance as consumed.
        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, distance: Float, displacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectApi31.onPullDistance(effect, distance, displacement)
            } else {
                EdgeEffectApi21.onPull(effect, distance, displacement)
                distance
            }
        }

        // Tries the URI once through getIntentUriResult and returns its answer when it is true or
        // false. Only a null answer, meaning a store link was built but nothing could be started,
        // leads to the fallback search, and a found fallback gets exactly one more attempt.
        @JvmStatic
        fun openIntentUri(context: Context, uri: Uri): Boolean {
            val resolved = getIntentUriResult(context, uri)
            if (resolved != null) return resolved

            var fallbackUri: Uri? = null
            // Only intent: URIs are searched for a fallback; for any other scheme fallbackUri
            // stays null and the method returns false.
            if (uri.scheme.equals("intent", true)) {
                val intent = runCatching { Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME) }.getOrNull()
                // The fallback comes from the parsed extra, else from the raw intent data string.
                val fallback = intent?.getStringExtra("S.browser_fallback_url")?.takeIf { it.isNotEmpty() }
                    ?: intent?.dataString
                        ?.takeIf { it.contains("S.browser_fallback_url") }
                        ?.split(";")
                        ?.firstOrNull { it.startsWith("S.browser_fallback_url") }
                        ?.substringAfter('=', "")
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrNull() }
                // When the parsed extra is missing, a data-string segment such as
                // S.browser_fallback_url=a%20b yields "a b" after URL decoding; a segment with
                // nothing after '=' or a value that fails to decode leaves fallback null.
                if (fallback != null) {
                    fallbackUri = Uri.parse(fallback)
                }
            }
            if (fallbackUri == null) {
                return false
            }
            logUriLaunch("Retrying with fallback URI: $fallbackUri")
            // A null answer on the retry also becomes false, so no further fallback is followed.
            return getIntentUriResult(context, fallbackUri) ?: false
        }

        // Encodes the string with the reader's CHARSET, reads the bytes as a binary keyset, then
        // parses that result's encryptedKeyset field as a Keyset and validates it before building
        // the handle. Protobuf failures in either parse become GeneralSecurityException with
        // "invalid keyset", and I/O failures become "Parse keyset failed"; the original exception
        // is not attached as the cause.
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun readKeysetHandle(serializedKeyset: String): KeysetHandle {
            try {
                val binaryKeysetReader = BinaryKeysetReader(ByteArrayInputStream(serializedKeyset.toByteArray(BinaryKeysetReader.CHARSET)))
                val encrypedKeyset = try {
                    binaryKeysetReader.read().encryptedKeyset
                } catch (exception: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("invalid keyset")
                }
                try {
                    val keyset = Keyset.parseFrom(encrypedKeyset, ExtensionRegistryLite.getEmptyRegistry())
                    // Validation runs before fromKeyset, so a keyset that validateKeyset rejects
                    // never becomes a handle.
                    KeysetHandle.validateKeyset(keyset)
                    return KeysetHandle.fromKeyset(keyset)
                } catch (exception: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("invalid keyset")
                }
            } catch (e: IOException) {
                throw GeneralSecurityException("Parse keyset failed")
            }
        }

        // Writes the IEEE 754 bits most significant byte first, so 1.0f gives 3F 80 00 00.
        @JvmStatic
        fun floatToBytes(f: Float): ByteArray {
            val buffer = ByteBuffer.allocate(Float.SIZE_BYTES).order(ByteOrder.BIG_ENDIAN)
            return buffer.putFloat(f).array()
        }

        // Big-endian, so 1 becomes 00 00 00 01 and -1 becomes four FF bytes.
        @JvmStatic
        fun intToBytes(i: Int): ByteArray {
            val buffer = ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.BIG_ENDIAN)
            return buffer.putInt(i).array()
        }

        // Eight bytes, most significant first, matching the order of intToBytes and floatToBytes.
        @JvmStatic
        fun longToBytes(j: Long): ByteArray {
            val buffer = ByteBuffer.allocate(Long.SIZE_BYTES).order(ByteOrder.BIG_ENDIAN)
            return buffer.putLong(j).array()
        }

        @JvmStatic
        fun toUtf8Bytes(text: String): ByteArray =
            text.toByteArray(StandardCharsets.UTF_8)

        // Skips null, empty and whitespace-only values; a value such as " x " is stored untrimmed.
        @JvmStatic
        fun putIfNotBlank(map: MutableMap<String, Any>, key: String, value: String?) {
            if (!value.isNullOrBlank()) map.put(key, value)
        }

        // Reads the whole body into an in-memory Buffer and closes the body through use, also on
        // failure. The body has to be a SourceResponseBody, or the cast throws ClassCastException.
        @JvmStatic
        suspend fun awaitResult(t: ResponseBody): Buffer {
            t.use {
                val buffer = Buffer()
                (it as SourceResponseBody).source.readAll(buffer)
                return buffer
            }
        }

        // Maps a 4-bit FLAC block-size code to a sample count. Codes 2..5 double from 576 (code 3
        // gives 1152) and 8..15 double from 256 (code 15 gives 32768). Codes 6 and 7 read an 8-bit
        // or 16-bit value from frame and add one, advancing its position, and 0 gives -1.
        @JvmStatic
        fun getFrameSize(i: Int, frame: ParsableByteArray): Int {
            return when (i) {
                1 -> 192
                in 2..5 -> 576 shl (i - 2)
                6 -> frame.readUnsignedByte() + 1
                7 -> frame.readUnsignedShort() + 1
                in 8..15 -> 256 shl (i - 8)
                else -> -1
            }
        }

        // Rounds each edge on its own with Math.round, which rounds halves upward: a left of 1.5
        // becomes 2 and -1.5 becomes -1, so the integer width can differ by one from the rounded
        // float width.
        @JvmStatic
        fun toIntRect(rect: Rect): IntRect {
            return IntRect(
                Math.round(rect.left),
                Math.round(rect.top),
                Math.round(rect.right),
                Math.round(rect.bottom)
            )
        }

        // Adds the mediation watermark to the request's extra info under admob_watermark, only
        // when both tag and watermark are non-empty. An existing extraInfo map keeps its other
        // entries; a missing one is replaced by a new HashMap, which is assigned back to the
        // request.
        @JvmStatic
        fun addWatermarkExtra(request: PAGRequest, tag: String?, configuration: MediationAdConfiguration) {
            if (tag.isNullOrEmpty()) return

            val watermark = configuration.watermark
            if (watermark.isNullOrEmpty()) return

            val localNatives = request.extraInfo ?: HashMap()
            localNatives["admob_watermark"] = watermark
            request.extraInfo = localNatives
        }

        // Peeks chunk headers and skips whole chunks until one with id i appears, leaving the
        // input at that chunk's header. Each skip covers the 8-byte header plus the declared size,
        // computed as a Long, so a size of 100 skips 108 bytes.
        @JvmStatic
        @Throws(ParserException::class)
        fun findChunkById(i: Int, extractorInput: ExtractorInput, scratch: ParsableByteArray): ChunkHeader {
            var peek = ChunkHeader.peek(extractorInput, scratch)
            while (peek.id != i) {
                MediaLog.logSkippedChunk()
                val j = peek.size + 8L
                // skipFully takes an Int, so a header-plus-body length beyond Int.MAX_VALUE is
                // reported as a malformed container instead of being skipped.
                if (j > 2147483647L) {
                    throw ParserException.forMalformedContainer("Chunk is too large (~2GB+) to skip; id: " + peek.id)
                }
                extractorInput.skipFully(j.toInt())
                peek = ChunkHeader.peek(extractorInput, scratch)
            }
            return peek
        }

        // Runs block on receiver and coroutine without dispatching, then tries to complete
        // coroutine with what it returned. A DispatchFailure completes the coroutine with its
        // inner failure and rethrows that failure, while any other throwable becomes a FailedState
        // result that goes through the completion steps below.
        @JvmStatic
        fun invokeSuspendSafely(
            coroutine: ScopeCoroutine,
            alwaysRethrow: Boolean,
            receiver: ScopeCoroutine,
            block: ((ScopeCoroutine, ScopeCoroutine) -> Any?)?
        ): Any? {
            val result: Any? = try {
                if (block == null) {
                    androidx.room.e0_2.V(block, receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: DispatchFailure) {
                val cause = e.failure
                coroutine.completeWith(FailedState(cause))
                throw cause
            } catch (th: Throwable) {
                FailedState(th)
            }

            // A suspension marker from the block passes straight back so the caller suspends
            // without completing anything.
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            val state = coroutine.tryComplete(result)
            // COMPLETING_WAITING means completion is still pending, so the caller is told to
            // suspend as well.
            if (state === StateMarkers.COMPLETING_WAITING) return COROUTINE_SUSPENDED
            coroutine.onCompletedUndispatched()
            // A failed final state throws its cause, except that without alwaysRethrow a
            // TimeoutFailure belonging to this same coroutine lets the block's own result through:
            // its cause is thrown if the block failed, otherwise the block's value is returned.
            if (state is FailedState) {
                if (!alwaysRethrow) {
                    val cause = state.cause
                    if (cause is TimeoutFailure && cause.coroutine === coroutine) {
                        if (result is FailedState) {
                            throw result.cause
                        }
                        return result
                    }
                }
                throw state.cause
            }
            // StateMarkers.unbox turns the completed state into the plain value handed to the
            // caller.
            return StateMarkers.unbox(state)
        }

        // Builds a map holding only the fields that carry data: blank strings are left out,
        // latencyMillis appears only when above zero, and responseExtras only when the extras
        // bundle has entries. A response with no id, no ad source and empty extras gives an empty
        // map.
        @JvmStatic
        fun toResponseInfoMap(responseInfo: ResponseInfo): Map<String, Any> = buildMap {
            putIfNotBlank(this, "responseId", responseInfo.responseId)

            val adSourceInfo = responseInfo.adSource
            if (adSourceInfo != null) {
                putIfNotBlank(this, "adSourceName", adSourceInfo.name)
                putIfNotBlank(this, "adSourceId", adSourceInfo.id)
                putIfNotBlank(this, "adSourceInstanceName", adSourceInfo.instanceName)
                putIfNotBlank(this, "adSourceInstanceId", adSourceInfo.instanceId)
                putIfNotBlank(this, "adapterClassName", adSourceInfo.className)
                val latencyMillis = adSourceInfo.latencyMillis
                latencyMillis.takeIf { it > 0L }?.let { put("latencyMillis", it) }
            }

            val bundle = responseInfo.extras.takeIf { !it.isEmpty }
            if (bundle != null) {
                val keySet = bundle.keySet()
                // Bundle entries whose value is null are dropped before the pairs become the
                // nested map.
                val arrayList = ArrayList<Pair<String, Any>>()
                for (key in keySet) {
                    val value = bundle.get(key)
                    value?.let { arrayList.add(Pair(key, it)) }
                }
                put("responseExtras", arrayList.toMap())
            }
        }

        // Draws a clickable surface whose colors follow enabled and whose elevation animates with
        // the latest press, hover or focus, skipping its body when the change flags show nothing
        // new. changed carries what the caller already knows about each parameter and defaults
        // marks parameters to replace with defaults; the restart block stores both again so a
        // later pass can call back with the same inputs.
        @JvmStatic
        fun RenderToggleItem(
            onClick: () -> Unit,
            modifier: UiModifier,
            enabled: Boolean,
            elevation: ToggleElevation?,
            shape: OutlineShape,
            border: BorderSpec?,
            colors: ToggleColors,
            contentPadding: ContentPadding,
            content: ComposableContent,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val scope = composer as ComposeScope
            scope.startRestartGroup(-1084573925)
            var currentEnabled = enabled
            var currentElevation = elevation
            var currentPadding = contentPadding
            // Each parameter owns a small group of bits in dirty. When the caller's bits for a
            // group are zero, the scope is asked and the higher bit (here 4) marks a change while
            // the lower bit (here 2) marks none; otherwise the caller's bits are kept as they are.
            var dirty = if ((changed and 6) == 0) (if (scope.changedInstance(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (scope.changed(modifier)) 32 else 16)
            }
            val enabledDefault = defaults and 4
            // A defaulted enabled sets both bits of its group, so the scope is never asked about
            // the value passed in; padding below is handled the same way.
            if (enabledDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (scope.changed(currentEnabled)) 256 else 128)
            }
            if ((defaults and 8) != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (scope.changed(null)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                // Elevation counts as changed only when it was not defaulted and the scope reports
                // a change.
                dirty = dirty or (if ((defaults and 0x10) == 0 && scope.changed(currentElevation)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (scope.changed(shape)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (scope.changed(border)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (scope.changed(colors)) 8388608 else 4194304)
            }
            val paddingDefault = defaults and 0x100
            if (paddingDefault != 0) {
                dirty = dirty or 0x6000000
            } else if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (scope.changed(currentPadding)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (scope.changedInstance(content)) 536870912 else 268435456)
            }
            // 306783378 is 0x12492492, the tested mask without bit 0, so the body is skipped only
            // when the lower bit of every tested group is set and bit 0 is clear; any group that
            // reports a change makes it run.
            if (scope.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378)) {
                scope.startDefaults()
                // When bit 0 of changed is set and the scope is not skipping, the passed values
                // are kept instead of defaults, though a defaulted elevation still has its dirty
                // bits cleared.
                if ((changed and 1) != 0 && !scope.skipping) {
                    scope.skipToGroupEnd()
                    if ((defaults and 0x10) != 0) {
                        dirty = dirty and 0xe000.inv()
                    }
                } else {
                    // Defaults are filled here: enabled becomes true, elevation comes from
                    // ToggleDefaults.elevation with its dirty bits cleared, and padding comes from
                    // ToggleDefaults.contentPadding.
                    if (enabledDefault != 0) {
                        currentEnabled = true
                    }
                    if ((defaults and 0x10) != 0) {
                        currentElevation = ToggleDefaults.elevation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scope, 196608, 31)
                        dirty = dirty and 0xe000.inv()
                    }
                    if (paddingDefault != 0) {
                        currentPadding = ToggleDefaults.contentPadding
                    }
                }
                scope.endDefaults()
                val empty = ComposerKey.EMPTY

                scope.startReplaceableGroup(497721888)
                // A remembered slot holds ComposerKey.EMPTY on first composition; the interaction
                // source is created then and reused on every later pass, so the surface and the
                // elevation collector below share one source.
                var sourceValue = scope.rememberedValue()
                if (sourceValue === empty) {
                    sourceValue = InteractionSourceImpl()
                    scope.updateRememberedValue(sourceValue)
                }
                val interactionSource = sourceValue as InteractionSource
                scope.endReplaceableGroup(false)
                // Shifting by six moves the enabled bits into the positions tested with 0xe and 6
                // and the elevation bits into those tested with 0x380 and 0x180 further down.
                val shifted = dirty shr 6
                scope.startReplaceableGroup(-2133647540)
                // Content color is picked from the enabled or disabled pair before it goes through
                // androidx.compose.runtime.h_2.e; the container color below is picked the same
                // way.
                val contentColorState = androidx.compose.runtime.h_2.e(
                    ColorValue.boxImpl(if (currentEnabled) colors.contentColor else colors.disabledContentColor),
                    scope
                )
                scope.endReplaceableGroup(false)

                // The semantics block is created once and reused, and the resulting modifier
                // replaces the caller's modifier when the surface is drawn.
                var semanticsValue = scope.rememberedValue()
                if (semanticsValue === empty) {
                    semanticsValue = SemanticsBlock(23)
                    scope.updateRememberedValue(semanticsValue)
                }
                val semanticsModifier = SemanticsModifiers.semanticsWithDefaults(modifier, false, semanticsValue as Function1<*, *>, 1, null)
                scope.startReplaceableGroup(-655254499)
                val containerColorState = androidx.compose.runtime.h_2.e(
                    ColorValue.boxImpl(if (currentEnabled) colors.containerColor else colors.disabledContainerColor),
                    scope
                )
                scope.endReplaceableGroup(false)

                val containerColor = (containerColorState.value as ColorValue).unboxImpl()
                val contentColor = ColorValue.copyWithDefaults(
                    (contentColorState.value as ColorValue).unboxImpl(), 1.0f, 0.0f, 0.0f, 0.0f, 14, null
                )
                val elevationForAnimation = currentElevation
                // Without an elevation no animation is set up and the surface is drawn with an
                // elevation of 0.
                val animationState: AnimatedValueState?
                if (elevationForAnimation == null) {
                    scope.startReplaceableGroup(498128545)
                    scope.endReplaceableGroup(false)
                    animationState = null
                } else {
                    scope.startReplaceableGroup(1401541984)
                    scope.startReplaceableGroup(-1588756907)
                    var interactionsValue = scope.rememberedValue()
                    if (interactionsValue === empty) {
                        // interactions is a snapshot list, so reading it with lastOrNull below
                        // ties this composition to later changes of the list.
                        interactionsValue = SnapshotStateList<InteractionEvent>()
                        scope.updateRememberedValue(interactionsValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val interactions = interactionsValue as SnapshotStateList<InteractionEvent>
                    val sourceChanged = scope.changed(interactionSource)
                    var collector = scope.rememberedValue()
                    // The collector is rebuilt whenever the interaction source differs from the
                    // remembered one, and it is launched as an effect keyed by that source.
                    if (sourceChanged || collector === empty) {
                        collector = InteractionCollector(interactionSource, interactions, null)
                        scope.updateRememberedValue(collector)
                    }
                    Effects.launchedEffect(scope, collector as Function2<*, *, *>, interactionSource)
                    val lastInteraction = interactions.lastOrNull()
                    // A disabled item always targets disabledElevation; otherwise the most recent
                    // interaction picks the target, so a press after a hover gives
                    // pressedElevation and no interaction gives defaultElevation.
                    val targetScaleValue = if (!currentEnabled) {
                        elevationForAnimation.disabledElevation
                    } else when (lastInteraction) {
                        is PressEvent -> elevationForAnimation.pressedElevation
                        is HoverEvent -> elevationForAnimation.hoveredElevation
                        is FocusEvent -> elevationForAnimation.focusedElevation
                        else -> elevationForAnimation.defaultElevation
                    }
                    var scaleStateAdapter = scope.rememberedValue()
                    if (scaleStateAdapter === empty) {
                        // The animated value is created once, starting at the first target, and
                        // the same instance is kept across passes.
                        scaleStateAdapter = AnimatedValue(DpValue.boxImpl(targetScaleValue), VectorConverters.dp)
                        scope.updateRememberedValue(scaleStateAdapter)
                    }
                    val animatedScaleStateAdapter = scaleStateAdapter as AnimatedValue

                    val targetScaleValue2 = DpValue.boxImpl(targetScaleValue)
                    // invalid decides whether a new ElevationAnimation is needed. For enabled and
                    // elevation the scope is only asked when their shifted bits are 0 or include
                    // the 8 bit (0x200 for elevation), and bits exactly equal to 4 (256 for
                    // elevation) count as changed on their own.
                    val invalid = scope.changedInstance(animatedScaleStateAdapter) or
                            scope.changed(targetScaleValue) or
                            ((((shifted and 0xe) xor 6) > 4 && scope.changed(currentEnabled)) || (shifted and 6) == 4) or
                            ((((shifted and 0x380) xor 0x180) > 256 && scope.changed(elevationForAnimation)) || (shifted and 0x180) == 256) or
                            scope.changedInstance(lastInteraction)

                    var targetRipples = scope.rememberedValue()
                    if (invalid || targetRipples === empty) {
                        targetRipples = ElevationAnimation(
                            animatedScaleStateAdapter,
                            targetScaleValue,
                            currentEnabled,
                            elevationForAnimation,
                            lastInteraction,
                            null
                        )
                        scope.updateRememberedValue(targetRipples)
                    }
                    // The animation effect is keyed by the boxed target, so a new target restarts
                    // it, and the state read below supplies the elevation drawn in this pass.
                    Effects.launchedEffect(scope, targetRipples as Function2<*, *, *>, targetScaleValue2)
                    animationState = animatedScaleStateAdapter.state
                    scope.endReplaceableGroup(false)
                    scope.endReplaceableGroup(false)
                }
                val currentScale = if (animationState != null) {
                    (animationState.valueState.value as DpValue).unboxImpl()
                } else {
                    0f
                }
                // The final argument repacks dirty groups into the flag layout surface takes,
                // always setting 0x30000000.
                SharedHelpers.surface(
                    onClick,
                    semanticsModifier,
                    currentEnabled,
                    shape,
                    containerColor,
                    contentColor,
                    border,
                    currentScale,
                    interactionSource,
                    ComposableLambdas.rememberLambda(
                        -20345758,
                        scope,
                        ToggleContent(2, contentColorState, currentPadding, content)
                    ),
                    scope,
                    (dirty and 0xe) or 0x30000000 or (dirty and 0x380) or (shifted and 0x1c00) or (dirty and 0x380000)
                )
            } else {
                scope.skipToGroupEnd()
            }
            // When a restart scope exists, its block calls this function again with the resolved
            // enabled, elevation and padding and the original changed and defaults flags.
            val updateScope = scope.endRestartGroup()
            if (updateScope != null) {
                (updateScope as RestartScope).block = ToggleRestart(
                    onClick,
                    modifier,
                    currentEnabled,
                    currentElevation,
                    shape,
                    border,
                    colors,
                    currentPadding,
                    content,
                    changed,
                    defaults
                )
            }
        }

        // Writes the low 32 bits of value least significant byte first, so 0x04030201 becomes 01
        // 02 03 04 at offset; higher bits are dropped, and offset + 3 has to be inside bytes.
        @JvmStatic
        fun writeLittleEndianUInt32(bytes: ByteArray, value: Long, offset: Int) {
            var localValue = value

            for (j in 0 until 4) {
                bytes[offset + j] = (localValue and 0xFF).toByte()
                localValue = localValue shr 8
            }
        }

        // Reads the events table in batches of up to 900 rows. Each pass takes a pooled
        // androidx.room.l0_2 from the shared pool under its lock, or makes a new one, sets the
        // SELECT text on it, reads the rows into events and releases the query object. An empty
        // batch ends the loop after one call with com.moloco.sdk.acm.db.k(obj); a non-empty one is
        // passed by id to com.moloco.sdk.acm.db.l_2 before the next pass.
        @JvmStatic
        suspend fun loadPendingEvents(obj: com.moloco.sdk.acm.db.m_2): List<com.moloco.sdk.acm.db.b_2> {
            val mutableList = ArrayList<com.moloco.sdk.acm.db.b_2>()
            while (true) {
                val pool = androidx.room.l0_2.i
                val pooled: androidx.room.l0_2? = synchronized(pool) {
                    // ceilingEntry(0) picks the entry with the smallest key at or above 0, which
                    // is removed from the pool while this pass uses it.
                    val candidate = pool.ceilingEntry(0)
                    if (candidate != null) {
                        pool.remove(candidate.key)
                        val reused = candidate.value
                        reused.b = "SELECT * FROM events LIMIT 900"
                        reused
                    } else {
                        null
                    }
                }
                val aresult = pooled ?: androidx.room.l0_2(0).also {
                    it.b = "SELECT * FROM events LIMIT 900"
                }
                obj.a.assertNotSuspendingTransaction()
                val query = obj.a.query(aresult, null)
                val pendingEvents: ArrayList<com.moloco.sdk.acm.db.b_2>
                try {
                    val id = CursorColumns.indexOrThrow(query, "id")
                    val name = CursorColumns.indexOrThrow(query, "name")
                    val timestamp = CursorColumns.indexOrThrow(query, "timestamp")
                    val eventType = CursorColumns.indexOrThrow(query, "eventType")
                    val data = CursorColumns.indexOrThrow(query, "data")
                    val tags = CursorColumns.indexOrThrow(query, "tags")
                    pendingEvents = ArrayList(query.count)
                    while (query.moveToNext()) {
                        val entityId = query.getLong(id)
                        val entityName = if (query.isNull(name)) null else query.getString(name)
                        val entityTimestamp = query.getLong(timestamp)
                        val eventTypeRaw = if (query.isNull(eventType)) null else query.getString(eventType)
                        // eventType and tags must be non-null in every row: a null in either
                        // throws NullPointerException, and eventType text that names no constant
                        // of com.moloco.sdk.acm.db.c_2 makes valueOf throw
                        // IllegalArgumentException.
                        val eventTypeEnum = com.moloco.sdk.acm.db.c_2.valueOf(eventTypeRaw!!)
                        val dataValue = if (query.isNull(data)) null else query.getLong(data)
                        val tagsRaw = if (query.isNull(tags)) null else query.getString(tags)
                        // An empty tags string gives an empty list; otherwise it is split on
                        // commas, so "a,b" becomes [a, b] and "a," becomes [a, ""].
                        val tagsList = if (tagsRaw!!.isEmpty()) emptyList()
                        else tagsRaw.split(",")
                        val event = com.moloco.sdk.acm.db.b_2(entityId, entityName, entityTimestamp, eventTypeEnum, dataValue, tagsList)
                        pendingEvents.add(event)
                    }
                } finally {
                    // The cursor is closed and the query object released even when a row fails to
                    // parse.
                    query.close()
                    aresult.release()
                }
                // The loop ends only on an empty batch, so the returned list holds every row read
                // across all passes, in read order.
                if (pendingEvents.isEmpty()) {
                    androidx.room.g_2.a.a(obj.a, true, com.moloco.sdk.acm.db.k(obj))
                    return mutableList
                }
                val ids = pendingEvents.map { it.a }
                androidx.room.g_2.a.a(obj.a, true, com.moloco.sdk.acm.db.l_2(obj, ids))
                mutableList.addAll(pendingEvents)
            }
        }

        // Converts values into what JSONObject and JSONArray accept, recursing through maps,
        // iterables and object arrays. Map entries whose key is not a String are dropped, enums
        // become their name, and anything else goes through JSONObject.wrap, with JSONObject.NULL
        // when wrap gives null. For example mapOf("a" to listOf(1, null)) becomes {"a":[1,null]}.
        @JvmStatic
        fun toJsonValue(value: Any?): Any {
            return when (value) {
                null -> JSONObject.NULL
                is JSONObject, is JSONArray -> value
                is Map<*, *> -> {
                    val jsonObject = JSONObject()
                    for ((key, entryValue) in value) {
                        if (key is String) {
                            jsonObject.put(key, toJsonValue(entryValue))
                        }
                    }
                    jsonObject
                }
                is Iterable<*> -> {
                    val jsonArray = JSONArray()
                    for (`element` in value) {
                        jsonArray.put(toJsonValue(`element`))
                    }
                    jsonArray
                }
                is Array<*> -> {
                    toJsonValue(value.asList())
                }
                is Enum<*> -> {
                    value.name
                }
                is Boolean, is Number, is String -> value
                else -> {
                    JSONObject.wrap(value) ?: JSONObject.NULL
                }
            }
        }

        // Runs a fixed script on the presenter's controller; a null state or controller makes this
        // a no-op.
        @JvmStatic
        fun notifyInternalError(state: MraidPresenterState?) {
            state?.controller?.evaluate("nativeStorage.fireErrorEvent('internal error');")
        }

        // Walks up the tree and calls the block for traversal nodes with the same key and class.
        @JvmStatic
        fun visitAncestors(node: TraversalNode, function1: (TraversalNode) -> Boolean) {
            val modifierNode = node as ModifierNode
            // An unattached node is reported through InternalChecks.fail before the walk begins.
            if (!modifierNode.node.attached) {
                InternalChecks.fail("visitAncestors called on an unattached node")
            }
            // The walk starts at the parent modifier node within node's own layout node, then
            // moves to each ancestor layout node starting from its tail, so closer ancestors are
            // visited first.
            var mNodes = modifierNode.node.parent
            var coordinator = NodeUtils.layoutNodeOf(node)
            while (coordinator != null) {
                // A layout node whose head childKindSet lacks bit 0x40000 holds no node of that
                // kind, so its whole chain is passed over.
                if ((coordinator.nodes.head.childKindSet and 0x40000) != 0) {
                    while (mNodes != null) {
                        if ((mNodes.kindSet and 0x40000) != 0) {
                            var rDelegate: ModifierNode? = mNodes
                            var constraints: NodeVector? = null
                            while (rDelegate != null) {
                                if (rDelegate is TraversalNode) {
                                    if (node.traverseKey == rDelegate.traverseKey &&
                                        node.javaClass == rDelegate.javaClass &&
                                        !function1.invoke(rDelegate)
                                    ) {
                                        // Returning false from function1 ends the whole walk,
                                        // including all outer layout nodes.
                                        return
                                    }
                                } else if ((rDelegate.kindSet and 0x40000) != 0 && rDelegate is DelegatingNode) {
                                    // Delegates with bit 0x40000 are explored without recursion:
                                    // the first one becomes the next node directly, and once a
                                    // second appears both go onto constraints. With exactly one
                                    // such delegate the loop continues on it; otherwise the next
                                    // node comes from NodeUtils.pop(constraints).
                                    var delegate = rDelegate.delegate
                                    var childCount = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x40000) != 0) {
                                            if (++childCount == 1) {
                                                rDelegate = delegate
                                            } else {
                                                if (constraints == null) {
                                                    constraints = NodeVector(arrayOfNulls<ModifierNode>(16), 0)
                                                }
                                                if (rDelegate != null) {
                                                    constraints.add(rDelegate)
                                                    rDelegate = null
                                                }
                                                constraints.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (childCount == 1) {
                                        continue
                                    }
                                }
                                rDelegate = NodeUtils.pop(constraints)
                            }
                        }
                        mNodes = mNodes.parent
                    }
                }
                coordinator = coordinator.parentNode()
                mNodes = coordinator?.nodes?.tail
            }
        }

        // Quotes both arguments as JSON strings, so quotes and backslashes inside them are
        // escaped, while functionName is inserted unquoted: ("set", "k", "v") evaluates
        // nativeStorage.set("k", "v");. A null state or controller makes this a no-op.
        @JvmStatic
        fun fireNativeStorageEvent(state: MraidPresenterState?, functionName: String, firstArg: String, secondArg: String) {
            state?.controller?.evaluate(
                "nativeStorage.$functionName(${JSONObject.quote(firstArg)}, ${JSONObject.quote(secondArg)});"
            )
        }

        // Follows the same upward walk as visitAncestors but matches on traverseKey alone,
        // compared with equals, whatever the node's class; the walk ends once function1 returns
        // false.
        @JvmStatic
        fun visitAncestorsWithKey(
            node: ModifierNode,
            `object`: Any?,
            function1: (TraversalNode) -> Boolean
        ) {
            if (!node.node.attached) {
                InternalChecks.fail("visitAncestors called on an unattached node")
            }
            var mNodes = node.node.parent
            var coordinator = NodeUtils.layoutNodeOf(node)
            while (coordinator != null) {
                if ((coordinator.nodes.head.childKindSet and 0x40000) != 0) {
                    while (mNodes != null) {
                        if ((mNodes.kindSet and 0x40000) != 0) {
                            var rDelegate: ModifierNode? = mNodes
                            var constraints: NodeVector? = null
                            while (rDelegate != null) {
                                if (rDelegate is TraversalNode) {
                                    if (`object` == rDelegate.traverseKey && !function1.invoke(rDelegate)) {
                                        return
                                    }
                                } else if ((rDelegate.kindSet and 0x40000) != 0 && rDelegate is DelegatingNode) {
                                    var delegate = rDelegate.delegate
                                    var childCount = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x40000) != 0) {
                                            if (++childCount == 1) {
                                                rDelegate = delegate
                                            } else {
                                                if (constraints == null) {
                                                    constraints = NodeVector(arrayOfNulls<ModifierNode>(16), 0)
                                                }
                                                if (rDelegate != null) {
                                                    constraints.add(rDelegate)
                                                    rDelegate = null
                                                }
                                                constraints.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (childCount == 1) {
                                        continue
                                    }
                                }
                                rDelegate = NodeUtils.pop(constraints)
                            }
                        }
                        mNodes = mNodes.parent
                    }
                }
                coordinator = coordinator.parentNode()
                mNodes = coordinator?.nodes?.tail
            }
        }

        // Fires the internal error and returns true when state is null, destroyed or without a
        // context, or when any given string is null or empty; only one error is fired even if
        // several strings are bad. A live state with no strings returns false.
        @JvmStatic
        fun isAdViewInvalid(state: MraidPresenterState?, vararg strings: String?): Boolean {
            if (state == null || state.destroyed || state.context == null) {
                notifyInternalError(state)
                return true
            } else {
                for (s in strings) {
                    if (s.isNullOrEmpty()) {
                        notifyInternalError(state)
                        return true
                    }
                }
                return false
            }
        }

        // Visits descendants depth-first with an explicit stack, calling function1 only for
        // traversal nodes with the same traverseKey and class as node; others count as
        // ContinueTraversal. CancelTraversal ends the visit, and SkipSubtreeAndContinueTraversal
        // drops the rest of the current chain and that entry's layout children.
        @JvmStatic
        fun visitSubtree(node: TraversalNode, function1: (TraversalNode) -> TraversalAction) {
            val layoutNode = node as ModifierNode
            if (!layoutNode.node.attached) {
                InternalChecks.fail("visitSubtreeIf called on an unattached node")
            }
            val nodes = NodeVector(arrayOfNulls<ModifierNode>(16), 0)
            val mNodes = layoutNode.node
            val mChild = mNodes.child
            // With no next node in its own chain, the start node's layout children seed the stack;
            // otherwise its next modifier node does, and that node's layout children are pushed
            // after its chain is walked.
            if (mChild == null) {
                NodeUtils.addLayoutNodeChildren(nodes, mNodes, false)
            } else {
                nodes.add(mChild)
            }
            outer@ while (true) {
                val size = nodes.size
                if (size == 0) {
                    return
                }
                val subNode = nodes.removeAt(size - 1) as ModifierNode
                // A chain with no 0x40000 node is not walked, but its layout children are still
                // pushed at the bottom of the loop.
                if ((subNode.childKindSet and 0x40000) != 0) {
                    var subNode1: ModifierNode? = subNode
                    // The chain walk stops at the first detached node.
                    while (subNode1 != null && subNode1.attached) {
                        if ((subNode1.kindSet and 0x40000) != 0) {
                            var rDelegate: ModifierNode? = subNode1
                            var constraints: NodeVector? = null
                            while (rDelegate != null) {
                                if (rDelegate is TraversalNode) {
                                    val action =
                                        if (node.traverseKey == rDelegate.traverseKey && node.javaClass == rDelegate.javaClass) {
                                            function1.invoke(rDelegate)
                                        } else {
                                            TraversalAction.ContinueTraversal
                                        }
                                    if (action == TraversalAction.CancelTraversal) {
                                        return
                                    }
                                    if (action == TraversalAction.SkipSubtreeAndContinueTraversal) {
                                        // Jumping to the outer loop skips the
                                        // addLayoutNodeChildren call for this entry, which is what
                                        // prunes its subtree.
                                        continue@outer
                                    }
                                } else if ((rDelegate.kindSet and 0x40000) != 0 && rDelegate is DelegatingNode) {
                                    var rNode2 = rDelegate.delegate
                                    var childCount = 0
                                    while (rNode2 != null) {
                                        if ((rNode2.kindSet and 0x40000) != 0) {
                                            if (++childCount == 1) {
                                                rDelegate = rNode2
                                            } else {
                                                if (constraints == null) {
                                                    constraints = NodeVector(arrayOfNulls<ModifierNode>(16), 0)
                                                }
                                                if (rDelegate != null) {
                                                    constraints.add(rDelegate)
                                                    rDelegate = null
                                                }
                                                constraints.add(rNode2)
                                            }
                                        }
                                        rNode2 = rNode2.child
                                    }
                                    if (childCount == 1) {
                                        continue
                                    }
                                }
                                rDelegate = NodeUtils.pop(constraints)
                            }
                        }
                        subNode1 = subNode1.child
                    }
                }
                NodeUtils.addLayoutNodeChildren(nodes, subNode, false)
            }
        }

        // Keeps at most 127 characters: a 200-character name keeps its first 127, and shorter ones
        // come back unchanged.
        @JvmStatic
        fun truncateToMaxLength(s: String): String {
            val maxTagLength = 127

            return if (s.length <= maxTagLength) s else s.substring(0, maxTagLength)
        }

        // Runs com.moloco.sdk.acm.db.j_2 and then com.moloco.sdk.acm.db.k for t through
        // androidx.room.g_2.a.a, as two separate calls in that order.
        @JvmStatic
        suspend fun deleteAllEvents(t: com.moloco.sdk.acm.db.m_2) {
            androidx.room.g_2.a.a(t.a, true, com.moloco.sdk.acm.db.j_2(t))
            androidx.room.g_2.a.a(t.a, true, com.moloco.sdk.acm.db.k(t))
        }

        // Returns true when something was started, false when the URI cannot be parsed or no store
        // link can be built, and null when a store link was built but could not be started;
        // openIntentUri relies on that null to look for a fallback. The URI itself is tried first,
        // an intent: URI after parsing and any other scheme as ACTION_VIEW.
        @JvmStatic
        fun getIntentUriResult(context: Context, uri: Uri): Boolean? {
            val intent = if (uri.scheme.equals("intent", true)) {
                runCatching { Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME) }.getOrElse { return false }
            } else Intent(Intent.ACTION_VIEW, uri)
            // A URI that starts something directly returns true without building any store link.
            if (canHandleIntent(context, intent)) return true

            val packageName = intent.getPackage()?.takeIf { it.isNotEmpty() }
            val data: Uri? = intent.data
            // A non-empty target package always means GOOGLE_PLAY; otherwise the store comes from
            // the intent scheme or, failing that, from the first store whose urlPrefix appears in
            // the data string, and no match returns false.
            val store = if (packageName != null) AppStore.GOOGLE_PLAY
            else AppStore.fromScheme(intent.scheme)
                ?: AppStore.entries.firstOrNull { data.toString().contains(it.urlPrefix) }
                ?: return false

            val queryString = if (packageName != null) "id=$packageName" else {
                // The query of the intent data wins over the query of the original URI; with
                // neither, the method returns false.
                data?.query ?: uri.query ?: return false
            }
            // The query string fills the store's urlFormat, so a package com.x yields the query
            // id=com.x inside that format.
            val storeUri = Uri.parse(String.format(store.urlFormat, queryString))
            return if (canHandleIntent(context, Intent(Intent.ACTION_VIEW, storeUri))) true else null
        }

        // Truncates the name to 127 characters and starts an async section with cookie i. Below
        // API Q the hidden asyncTraceBegin(long, String, int) is looked up once, cached, and
        // called with traceTagAppValue. endAsyncTrace needs the same name and cookie to close the
        // section.
        @JvmStatic
        fun beginAsyncTrace(i: Int, methodName: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection(truncateToMaxLength(methodName), i)
                return
            }
            val truncatedSectionName = truncateToMaxLength(methodName)
            try {
                if (asyncTraceBeginMethod == null) {
                    asyncTraceBeginMethod = Trace::class.java.getMethod(
                        "asyncTraceBegin",
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType
                    )
                }
                requireNotNull(asyncTraceBeginMethod).invoke(null, traceTagAppValue, truncatedSectionName, i)
            } catch (exception: Exception) {
                unwrapInvocationException(exception)
            }
        }

        // Despite the name, this starts the activity: true means startActivity returned, false
        // means it threw, with the failure logged. A non-Activity context gets
        // FLAG_ACTIVITY_NEW_TASK added to the caller's intent object, where it stays, since
        // starting an activity from such a context without that flag throws.
        @JvmStatic
        fun canHandleIntent(context: Context, intent: Intent): Boolean {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return runCatching {
                val uri = intent.toUri(0)
                val action = intent.action
                logUriLaunch("Opening intent $intent with url $uri, action: $action")
                context.startActivity(intent)
            }.onFailure { logUriLaunch("startActivity failed for $intent: $it") }.isSuccess
        }

        // Needs a matching Trace.endSection on the same thread; names over 127 characters are cut
        // first.
        @JvmStatic
        fun beginTraceSection(label: String) {
            Trace.beginSection(truncateToMaxLength(label))
        }

        // Copies every extra except keys containing IABUSPrivacy_String, reading each with
        // getString so non-string values become null entries. The US privacy string is read from
        // the NonNullPackage preferences instead and, when present, handed to
        // InMobiPrivacyCompliance rather than put into the map. The map then gets tp, tp-ver and
        // coppa.
        @JvmStatic
        fun buildAdRequestParams(context: Context, appId: String, extras: Bundle?): AdCall {
            val adRequestParams = HashMap<String, String?>()
            if (extras != null && extras.keySet() != null) {
                for (key in extras.keySet()) {
                    if (!key.contains("IABUSPrivacy_String")) {
                        adRequestParams[key] = extras.getString(key)
                    }
                }
            }

            val usPrivacyString = context.getSharedPreferences("NonNullPackage", Context.MODE_PRIVATE)
                .getString("IABUSPrivacy_String", null)
            if (usPrivacyString != null) {
                InMobiPrivacyCompliance.setUSPrivacyString(usPrivacyString)
            }

            adRequestParams["tp"] = appId
            adRequestParams["tp-ver"] = MobileAds.getVersion().toString()

            // The age-restricted treatment is only read from the request configuration when the
            // runtime GMA SDK supports it.
            val childAgeRestrictedTreatment =
                SdkSupport.runtimeGmaSdkSupportsChildAgeRestrictedTreatment() &&
                        MobileAds.getRequestConfiguration().ageRestrictedTreatment == AgeRestrictedTreatment.CHILD

            // coppa is "1" when child-directed tagging equals 1 or the child age-restricted
            // treatment applies, and "0" otherwise.
            adRequestParams["coppa"] =
                (if (MobileAds.getRequestConfiguration()
                        .tagForChildDirectedTreatment == 1 || childAgeRestrictedTreatment
                ) {
                    "1"
                } else {
                    "0"
                })

            return AdCall(adRequestParams, 12)
        }

        // Checks that the bytes at frame's position form a FLAC frame header whose top 16 bits
        // equal i and whose fields agree with metadata, storing the frame's first sample number in
        // sampleNumberHolder. Each read advances frame's position, and the position is not
        // restored when the method returns false.
        @JvmStatic
        fun isValidFrameHeader(
            frame: ParsableByteArray,
            metadata: FlacStreamMetadata,
            i: Int,
            sampleNumberHolder: SampleNumberHolder
        ): Boolean {
            var oldPos = frame.position
            val frameHeaderData = frame.readUnsignedInt()
            val syncBits = frameHeaderData ushr 16

            if (syncBits == i.toLong()) {
                // Bit 0 of the 16 sync bits selects the blocking strategy; the lower 16 bits hold
                // the block size code, sample rate code, channel code, bits-per-sample code and a
                // reserved bit that must be 0.
                val blockingStrategyBit = (syncBits and 1L) == 1L
                val blockSizeKey = ((frameHeaderData shr 12) and 0xF).toInt()
                val sampleRateKey = ((frameHeaderData shr 8) and 0xF).toInt()
                val channelKey = ((frameHeaderData shr 4) and 0xF).toInt()
                val bitsPerSampleKey = ((frameHeaderData shr 1) and 0x7).toInt()
                val reservedBitSet = (frameHeaderData and 1L) == 1L

                // Codes 0..7 mean a channel count of code + 1, so code 1 needs a 2-channel stream;
                // codes 8..10 are accepted only for 2 channels, and higher codes fail.
                val hasValidChannel = if (channelKey <= 7) {
                    channelKey == metadata.channels - 1
                } else channelKey <= 10 && metadata.channels == 2

                if (hasValidChannel && (bitsPerSampleKey == 0 || bitsPerSampleKey == metadata.bitsPerSampleLookupKey) && !reservedBitSet) {
                    val frameOrSampleNumber: Long
                    try {
                        frameOrSampleNumber = frame.readUtf8EncodedLong()
                    } catch (e: NumberFormatException) {
                        return false
                    }

                    // With fixed blocking the number read is a frame index multiplied by the
                    // maximum block size, so frame 3 with 4096-sample blocks starts at sample
                    // 12288; with variable blocking it is already a sample number.
                    sampleNumberHolder.sampleNumber =
                        if (!blockingStrategyBit) frameOrSampleNumber * metadata.maxBlockSizeSamples else frameOrSampleNumber

                    val frameSize = getFrameSize(blockSizeKey, frame)
                    // -1 marks a reserved block size code, and a block larger than the stream's
                    // maximum also fails.
                    if (frameSize != -1 && frameSize <= metadata.maxBlockSizeSamples) {
                        // Rate code 0 defers to the stream info. Codes 1..11 must equal the
                        // stream's lookup key; 12 reads kHz in one byte (44 gives 44000), 13 reads
                        // Hz in 16 bits, 14 reads tens of Hz in 16 bits, and 15 fails.
                        if (sampleRateKey != 0) {
                            if (sampleRateKey <= 11) {
                                if (sampleRateKey != metadata.sampleRateLookupKey) {
                                    return false
                                }
                            } else {
                                val sampleRate = metadata.sampleRate
                                if (sampleRateKey == 12) {
                                    if (frame.readUnsignedByte() * 1000 != sampleRate) {
                                        return false
                                    }
                                } else {
                                    if (sampleRateKey > 14) {
                                        return false
                                    }
                                    val value = frame.readUnsignedShort()
                                    if ((if (sampleRateKey == 14) value * 10 else value) != sampleRate) {
                                        return false
                                    }
                                }
                            }
                        }
                        // The CRC byte follows whatever getFrameSize and the rate branch read, so
                        // end is the position just before it.
                        val expectedCrc = frame.readUnsignedByte()
                        val end = frame.position - 1
                        val bytes = frame.data
                        // CRC-8 over the header bytes, excluding the CRC byte itself.
                        var crc = 0
                        // Util.crc8 is applied one byte at a time with the running value carried
                        // over, from the header's first byte up to end.
                        while (oldPos < end) {
                            crc = androidx.media3.common.util.Util.crc8(bytes, oldPos, oldPos + 1, crc)
                            oldPos++
                        }
                        if (expectedCrc == crc) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        // Peeks the first chunk header and accepts only the two listed ids, then peeks four more
        // bytes and compares them, read as a big-endian int, with a third constant; a mismatch
        // there is logged as an invalid form type. Only peeks are used, so the read position does
        // not move.
        @JvmStatic
        fun isWebpHeader(input: ExtractorInput): Boolean {
            val scratch = ParsableByteArray(8)
            val id = ChunkHeader.peek(input, scratch).id
            if (id != 1380533830 && id != 1380333108) return false
            input.peekFully(scratch.data, 0, 4, false)
            scratch.setPosition(0)
            val readInt = scratch.readInt()
            if (readInt != 1463899717) {
                MediaLog.logInvalidFormType()
                return false
            }
            return true
        }

        // Appends the name unchanged and the value with surrounding whitespace trimmed, as two
        // consecutive entries; neither check function is called here, and a repeated name stays as
        // a separate pair.
        @JvmStatic
        fun addHeader(builder: HeadersBuilder, name: String, value: String) {
            builder.namesAndValues.add(name)
            builder.namesAndValues.add(value.trim())
        }

        // Computes a 16-byte Poly1305 tag: the first half of key is clamped into r and the second
        // half is s. Numbers are held as five 26-bit limbs in Longs, so limb products fit without
        // overflow. Each 16-byte chunk, with a 1 byte placed after its data, is added to the
        // accumulator, which is then multiplied by r modulo 2^130 - 5. Empty data skips the loop
        // and yields s itself, that is key bytes 16..31.
        @JvmStatic
        fun poly1305Mac(key: ByteArray, data: ByteArray): ByteArray {
            if (key.size != 32) {
                throw IllegalArgumentException("The key length in bytes must be 32.")
            }
            // Each limb is read at a byte offset and shift that land on bit 0, 26, 52, 78 and 104
            // of r; the masks both cut 26 bits and clear the bits that Poly1305 clamping requires
            // to be zero.
            val r0 = readLittleEndianUInt32(0, key) and 0x3ffffffL
            val r1 = (readLittleEndianUInt32(3, key) shr 2) and 0x3ffff03L
            val r2 = (readLittleEndianUInt32(6, key) shr 4) and 0x3ffc0ffL
            val r3 = (readLittleEndianUInt32(9, key) shr 6) and 0x3f03fffL
            val r4 = (readLittleEndianUInt32(12, key) shr 8) and 0xfffffL
            // Because 2^130 is congruent to 5 modulo 2^130 - 5, products that reach past 130 bits
            // are folded back using these r times 5 values.
            val s1 = r1 * 5L
            val s2 = r2 * 5L
            val s3 = r3 * 5L
            val s4 = r4 * 5L
            val block = ByteArray(17)
            var h0 = 0L
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = 0L
            var offset = 0

            while (offset < data.size) {
                var length = Math.min(16, data.size - offset)
                System.arraycopy(data, offset, block, 0, length)
                // The extra 1 byte marks the end of the data: a full chunk puts it in block[16],
                // which enters t4 at bit 24 of the top limb, while a short final chunk has it
                // right after its data followed by zeros, so 5 data bytes put the 1 at index 5.
                block[length] = 1

                if (length != 16) {
                    length++
                    Arrays.fill(block, length, 17, 0.toByte())
                }

                val t0 = h0 + (readLittleEndianUInt32(0, block) and 0x3ffffffL)
                val t1 = h1 + ((readLittleEndianUInt32(3, block) shr 2) and 0x3ffffffL)
                val t2 = h2 + ((readLittleEndianUInt32(6, block) shr 4) and 0x3ffffffL)
                val t3 = h3 + ((readLittleEndianUInt32(9, block) shr 6) and 0x3ffffffL)
                val t4 = h4 + (((readLittleEndianUInt32(12, block) shr 8) and 0x3ffffffL) or (block[16].toInt() shl 24).toLong())
                // Schoolbook multiplication of t by r in which each d carries its high part into
                // the next; the carry out of d4 is multiplied by 5 and added back into the lowest
                // limb.
                val d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)))
                val d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 shr 26)
                val d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 shr 26)
                val d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 shr 26)
                val d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 shr 26)
                h4 = d4 and 0x3ffffffL
                val carry = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
                offset += 16
                h2 = d2 and 0x3ffffffL
                h3 = d3 and 0x3ffffffL
                h0 = carry and 0x3ffffffL
                h1 = (d1 and 0x3ffffffL) + (carry shr 26)
            }

            // After the last chunk the limbs are fully carried, and q = h + 5 - 2^130 is built
            // limb by limb so its sign shows whether h is still at or above the modulus.
            val g2 = h2 + (h1 shr 26)
            val f2 = g2 and 0x3ffffffL
            val g3 = h3 + (g2 shr 26)
            val f3 = g3 and 0x3ffffffL
            val g4 = h4 + (g3 shr 26)
            val f4 = g4 and 0x3ffffffL
            val g0 = (g4 shr 26) * 5L + h0
            val f0 = g0 and 0x3ffffffL
            val f1 = (h1 and 0x3ffffffL) + (g0 shr 26)
            val q0 = f0 + 5L
            val q1 = f1 + (q0 shr 26)
            val q2 = f2 + (q1 shr 26)
            val q3 = f3 + (q2 shr 26)
            val q4 = f4 + (q3 shr 26) - 67108864L
            // All ones when the reduced value is below p, selecting the unreduced limbs.
            val mask = q4 shr 63
            val invMask = mask.inv()
            val m1 = (f1 and mask) or (q1 and 0x3ffffffL and invMask)
            val m2 = (f2 and mask) or (q2 and 0x3ffffffL and invMask)
            val m3 = (f3 and mask) or (q3 and 0x3ffffffL and invMask)
            // The chosen limbs are repacked into four 32-bit words and s is added with carries
            // between words; the final mask drops any carry out of bit 128, so the tag is (h + s)
            // mod 2^128, written little-endian.
            val w0 = readLittleEndianUInt32(16, key) +
                    (((f0 and mask) or (q0 and 0x3ffffffL and invMask) or (m1 shl 26)) and 0xffffffffL)
            val w1 = readLittleEndianUInt32(20, key) + (((m1 shr 6) or (m2 shl 20)) and 0xffffffffL) + (w0 shr 32)
            val w2 = readLittleEndianUInt32(24, key) + (((m2 shr 12) or (m3 shl 14)) and 0xffffffffL) + (w1 shr 32)
            val w3 = (readLittleEndianUInt32(28, key) +
                    (((m3 shr 18) or (((f4 and mask) or (q4 and invMask)) shl 8)) and 0xffffffffL) +
                    (w2 shr 32)) and 0xffffffffL
            val mac = ByteArray(16)
            writeLittleEndianUInt32(mac, w0 and 0xffffffffL, 0)
            writeLittleEndianUInt32(mac, w1 and 0xffffffffL, 4)
            writeLittleEndianUInt32(mac, w2 and 0xffffffffL, 8)
            writeLittleEndianUInt32(mac, w3, 12)
            return mac
        }

        // Finds the first content provider answering the emoji font action whose app is flagged as
        // a system app, and builds a FontRequest from its authority, package and signing
        // signatures. Returns null when no such provider exists, or when its package cannot be
        // found, in which case the exception is logged with Log.wtf.
        @JvmStatic
        fun createDefaultEmojiConfig(context: Context): ConfigState? {
            val signatureHelper: SignatureHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SignatureHelperApi28(25)
            } else {
                SignatureHelper(25)
            }
            val packageManager = context.packageManager
            Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var providerInfo: ProviderInfo? = null
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // FLAG_SYSTEM is bit value 1, so the masked flags equal 1 exactly when it is set;
                // non-system providers are passed over even when listed first.
                if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 1) {
                    providerInfo = info
                    break
                }
            }
            var fontRequest: FontRequest? = null
            if (providerInfo != null) {
                try {
                    val str = providerInfo.authority
                    val string = providerInfo.packageName
                    val signatures = signatureHelper.getSigningSignatures(string, packageManager)
                    val arrayList = ArrayList<ByteArray>()

                    // Each signature becomes its raw bytes, and all of them together form the
                    // single certificate set in the request.
                    for (index in signatures.indices) {
                        arrayList.add(signatures[index].toByteArray())
                    }

                    fontRequest = FontRequest(
                        str,
                        string,
                        "emojicompat-emoji-font",
                        Collections.singletonList(arrayList)
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            val config =
                if (fontRequest != null) ConfigState(FontLoader(context, fontRequest))
                else null

            return config
        }

        // Describes a component that provides SdkVersion built from s1 and s2, with no
        // dependencies and no published events, and hands that one instance to ConstantFactory.
        // The sets are copied into the ComponentInfo.
        @JvmStatic
        fun createAuthComponent(
            s1: String,
            s2: String
        ): ComponentInfo {
            val component = SdkVersion(s1, s2)
            val providedTypes = HashSet<Any>()
            val dependencies = HashSet<Any>()
            val publishedEvents = HashSet<Any>()
            providedTypes.add(QualifiedType.of(SdkVersion::class.java))

            val factory = ConstantFactory(component, 3)

            return ComponentInfo(
                HashSet(providedTypes),
                HashSet(dependencies),
                0,
                1,
                factory,
                publishedEvents
            )
        }

        // Mirrors beginAsyncTrace: the name is truncated the same way, the same cookie closes the
        // section, and below API Q the hidden asyncTraceEnd is looked up once, cached, and called
        // with traceTagAppValue.
        @JvmStatic
        fun endAsyncTrace(i: Int, method: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.endAsyncSection(truncateToMaxLength(method), i)
                return
            }
            val truncatedSectionName = truncateToMaxLength(method)
            try {
                if (asyncTraceEndMethod == null) {
                    asyncTraceEndMethod = Trace::class.java.getMethod(
                        "asyncTraceEnd",
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType
                    )
                }
                requireNotNull(asyncTraceEndMethod).invoke(null, traceTagAppValue, truncatedSectionName, i)
            } catch (exception: Exception) {
                unwrapInvocationException(exception)
            }
        }

        // Adds 0.5 before truncating, which rounds to nearest for positive results: 10dp at
        // density 2.625 gives 26.75 and returns 26. toInt truncates toward zero, so a result of
        // -0.5 becomes 0.
        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density + 0.5f).toInt()
        }

        // Walks ancestors the same way as visitAncestorsWithKey and returns the first traversal
        // node whose traverseKey equals key, or null once no layout node remains.
        @JvmStatic
        fun findAncestorByKey(node: DelegatingNode, key: Any?): TraversalNode? {
            if (!node.node.attached) {
                InternalChecks.fail("visitAncestors called on an unattached node")
            }
            var coordinatorNodes = node.node.parent
            var coordinator = NodeUtils.layoutNodeOf(node)
            while (coordinator != null) {
                if ((coordinator.nodes.head.childKindSet and 0x40000) != 0) {
                    while (coordinatorNodes != null) {
                        if ((coordinatorNodes.kindSet and 0x40000) != 0) {
                            var delegate: ModifierNode? = coordinatorNodes
                            var stack: NodeVector? = null
                            while (delegate != null) {
                                if (delegate is TraversalNode) {
                                    if (key == delegate.traverseKey) {
                                        return delegate
                                    }
                                }
                                // This check is not an else branch, so a traversal node that is
                                // also a DelegatingNode has its delegates searched after its own
                                // key fails to match.
                                if ((delegate.kindSet and 0x40000) != 0 && delegate is DelegatingNode) {
                                    var child = delegate.delegate
                                    var count = 0
                                    while (child != null) {
                                        if ((child.kindSet and 0x40000) != 0) {
                                            count++
                                            if (count == 1) {
                                                delegate = child
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeVector(arrayOfNulls<ModifierNode>(16), 0)
                                                }
                                                if (delegate != null) {
                                                    stack.add(delegate)
                                                    delegate = null
                                                }
                                                stack.add(child)
                                            }
                                        }
                                        child = child.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                delegate = NodeUtils.pop(stack)
                            }
                        }
                        coordinatorNodes = coordinatorNodes.parent
                    }
                }
                coordinator = coordinator.parentNode()
                coordinatorNodes = coordinator?.nodes?.tail
            }
            return null
        }

        // Reads the current density inside its own replaceable group, resolves dimension i through
        // DimensionResources and returns the result of toPackedValue.
        @JvmStatic
        fun resolveDpToPx(n: Composer, i: Int): Long {
            val scope = n as ComposeScope
            scope.startReplaceableGroup(-36627510)
            val density = scope.consume(UiLocals.density) as DensityScope
            val resolveDpToPx = density.toPackedValue(DimensionResources.resolve(n, i))
            scope.endReplaceableGroup(false)
            return resolveDpToPx
        }

        // Builds a component that provides SdkVersion, requires a Context, and creates its value
        // through VersionFactory with s1 and extractor. interfaces is empty, so only SdkVersion is
        // provided and the self-dependency check passes.
        @JvmStatic
        fun createComponentWithDeps(
            s1: String,
            extractor: VersionExtractor
        ): ComponentInfo {
            val interfaces = arrayOf<Class<*>>()
            val providedTypes = HashSet<Any>()
            val dependencies = HashSet<Any>()
            val publishedEvents = HashSet<Any>()
            providedTypes.add(QualifiedType.of(SdkVersion::class.java))
            for (type in interfaces) {
                ComponentChecks.requireNonNull(type, "Null interface")
                providedTypes.add(QualifiedType.of(type))
            }
            val dependency = Dependency.required(Context::class.java)
            if (providedTypes.contains(dependency.type)) {
                throw IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.")
            }
            dependencies.add(dependency)
            val factory = VersionFactory(
                1,
                s1,
                extractor
            )
            return ComponentInfo(HashSet(providedTypes), HashSet(dependencies), 0, 1, factory, publishedEvents)
        }

        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val applicationContext = context.applicationContext
            if (applicationContext != null) {
                audioManager = null
            }
            val cached = audioManager
            if (cached != null) {
                return cached
            }
            // On a thread whose looper is not the main one, the work is handed to
            // BackgroundExecutor and this thread blocks uninterruptibly on the latch, then reads
            // audioManager, and the !! throws if it is still null.
            val myLooper = Looper.myLooper()
            if (myLooper != null && myLooper != Looper.getMainLooper()) {
                val latch = ConditionLatch()

                BackgroundExecutor.get().execute(DispatchRunnable(24, applicationContext, latch))

                latch.blockUninterruptible()
                return audioManager!!
            }
            // The main thread and threads without a looper get the service from the application
            // context directly, and it is stored in the companion field.
            val audioManager1 = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager = audioManager1
            return audioManager1
        }

        // Returns null below API O, where the autofill id call is not used.
        @JvmStatic
        fun toAutofillHelper(view: View): AutofillIdHolder? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val autofillId = ViewApi26.getAutofillId(view)
                return AutofillIdHolder(autofillId)
            }

            return null
        }

        // Below API S no distance is read from the effect, and 0 is reported.
        @JvmStatic
        fun getEdgeEffectDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return EdgeEffectApi31.getDistance(effect)
            }
            return 0f
        }

        // Returns the 53-bit significand as an integer: a normal value gets the implicit bit 2^52
        // added, so 1.0 gives 0x10000000000000, while a subnormal (exponent -1023) has its stored
        // bits shifted left once. NaN and infinities fail the precondition with
        // IllegalArgumentException.
        @JvmStatic
        fun doubleToMantissaBits(value: Double): Long {
            com.google.common.base.Preconditions.checkArgument(isFiniteDouble(value), "not a normal value")
            val exponent = Math.getExponent(value)
            val localMaskBits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL

            return when (exponent) {
                -1023 -> localMaskBits shl 1
                else -> localMaskBits or 0x10000000000000L
            }
        }
    }
}
