/*
 * Collects many small callback implementations behind one class, and the constructor's variant
 * value picks the behaviour of a few of them. The main path is logging: each log* method maps to
 * an Android priority and calls logMessage. logMessage builds text with formatLogMessage and
 * writes it to Logcat under the tag "BidMachineLog", split into 1000-character chunks.
 * handleResponse decides whether an HTTP reply counts as handled by reading a JSON "status" field.
 * setDataSourceFrom and createCollection switch on variant. buildOmVerification turns ad extras
 * into OM verification scripts plus an optional skip time. Many other overrides only return fixed
 * values or throw UnsupportedOperationException.
 */
package app.selector

import android.content.res.AssetFileDescriptor
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaMetadataRetriever
import android.os.Debug
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import app.buffer.SampleBuffer
import app.codec.CodecList
import app.error.ErrorHandler
import app.error.HandledError
import app.error.MessageListener
import app.extractor.ExtractorSink
import app.extractor.SeekInfo
import app.extractor.TrackSink
import app.factory.InstanceFactory
import app.feature.FeatureToggle
import app.format.FormatHolder
import app.http.BatchRequest
import app.http.HttpRequest
import app.http.ResponseHandler
import app.http.StatusRequest
import app.lifecycle.Releasable
import app.log.LogSink
import app.bratazo.LazyMessage
import app.message.MessageSupplier
import app.om.OmState
import app.output.OutputEvent
import app.output.OutputSink
import app.output.OutputTrack
import app.report.ErrorReporter
import app.request.RequestTask
import app.result.UrlRequest
import app.result.UrlRequestListener
import app.sample.SampleSource
import app.security.DebugGuard
import app.state.ReadinessCheck
import app.verification.OmVerification
import app.video.RetrieverInitializer
import com.applovin.mediation.MaxReward
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.iab.omid.library.aurion11.adsession.VerificationScriptResource
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter
import java.net.URL
import java.time.Instant
import java.util.ArrayList
import java.util.TreeMap
import java.util.TreeSet
import kotlin.math.min
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * variant is fixed at construction; the code branches on the values 1, 8, 11, 12 and 25.
 */
@OptIn(ExperimentalTime::class)
class BidMachineLogger(private val variant: Int) : CodecList, LogSink, Releasable, ResponseHandler,
    OnUserEarnedRewardListener, FeatureToggle, SampleSource, RetrieverInitializer, Clock, ReadinessCheck,
    ErrorHandler, MessageListener, InstanceFactory, DebugGuard, ExtractorSink,
    UrlRequestListener, MaxReward, OutputSink {
    private fun onRewardGranted(item: RewardItem) {}
    private fun onRewardRevoked(item: RewardItem) {}
    fun logMessage(
        priority: Int, tag: Any?,
        message: String?,
        messageSupplier: MessageSupplier?,
        throwable: Throwable?
    ) {
        val msg = formatLogMessage(tag, message, messageSupplier, throwable)
        // Messages longer than 1000 characters are written in several chunks.
        val maxLength = 1000
        if (msg.length > maxLength) {
            // Ceiling division, for example: a 2500-character message gives (2500 + 999) / 1000 =
            // 3 chunks, covering 0–1000, 1000–2000 and 2000–2500.
            val chunkCount = (msg.length + maxLength - 1) / maxLength
            var i = 0
            var offset = 0
            while (i < chunkCount) {
                val end = min(msg.length, offset + maxLength)
                // Each chunk is a separate Logcat entry with the same priority and tag, and
                // nothing marks that the chunks belong together.
                Log.println(priority, "BidMachineLog", msg.substring(offset, end))
                i++
                offset = end
            }
        } else {
            Log.println(priority, "BidMachineLog", msg)
        }
    }

    override fun isCodecSupported(
        mime: String?,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun logError(tag: Any?, throwable: Throwable?) {
        // Despite its name, this writes at WARN with only the tag and the stack trace.
        return logMessage(Log.WARN, tag, null, null, throwable)
    }

    override fun logDebugMessage(tag: Any?, message: String?) {
        return logMessage(Log.DEBUG, tag, message, null, null)
    }

    override fun logDebugError(tag: Any?, throwable: Throwable?) {
        // Writes at ERROR, while logError above uses WARN for the same arguments.
        return logMessage(Log.ERROR, tag, null, null, throwable)
    }

    override fun logDebug(message: String?) {
        return logMessage(Log.DEBUG, null, message, null, null)
    }

    override fun logInfoEntry(messageSupplier: LazyMessage?) {
        // Writes the supplier's text at WARN; the text is only produced if no plain message is
        // given, which is always the case here.
        return logMessage(
            Log.WARN, null, null, messageSupplier,
            null
        )
    }

    override fun logErrorMessage(message: String?) {
        return logMessage(Log.ERROR, null, message, null, null)
    }

    override fun endTracks() {
        // The variant 25 branch and the default branch both throw, so this call always fails.
        when (variant) {
            25 ->
                throw UnsupportedOperationException()

            else ->
                throw UnsupportedOperationException()
        }
    }

    override fun logWarning(message: String?) {
        return logMessage(Log.WARN, null, message, null, null)
    }

    override fun readData(
        holder: FormatHolder,
        buffer: SampleBuffer,
        readFlags: Int
    ): Int {
        // Reads nothing from holder; every call sets buffer flags to 4 and returns -4.
        buffer.flags = 4
        return -4
    }

    override fun getAmount(): Int {
        return 0
    }

    override fun getCodecCount(): Int {
        // Passes straight through to the platform list; valid indexes for getCodecInfoAt run from
        // 0 up to this count minus one.
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun getLabel(): String {
        return ""
    }

    override fun logTrace(messageSupplier: MessageSupplier?) {
        return logMessage(
            Log.ERROR, null, null, messageSupplier,
            null
        )
    }

    override fun handleUrl(params: UrlRequest) {
        val url = (params.data as Map<*, *>)["key_url"] as String?
    }

    override fun isFeatureSupported(
        s: String?,
        mime: String?,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean {
        // True only for the exact pair "secure-playback" with "video/avc", and capabilities are
        // ignored: "secure-playback" with "video/hevc" gives false.
        return "secure-playback" == s && "video/avc" == mime
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun rethrowError(error: HandledError) {
        throw error
    }

    override fun queueSample(eventMessage: OutputEvent) {
        throw UnsupportedOperationException()
    }

    override fun handleResponse(
        call: HttpRequest,
        code: Int,
        responseText: String?
    ): Boolean = when (variant) {
        // Variant 8 counts a reply as handled only for code 200 with a JSON "status" equal to
        // "ok", in any case; malformed JSON is logged through StatusRequest.logger and gives
        // false.
        8 -> {
            var handled = false
            if (code == 200) {
                try {
                    // With code 200 and a null body, the !! throws NullPointerException, which the
                    // JSONException catch does not handle.
                    handled = JSONObject(responseText!!).optString("status", "")
                        .equals("ok", ignoreCase = true)
                } catch (e: JSONException) {
                    StatusRequest.logger.error("error in handle()", e)
                }
            }
            handled
        }

        else -> {
            // Other variants treat code 413 as handled without reading the body; for example, 413
            // gives true, 500 gives false, and 200 with {"status":"OK"} gives true.
            var handled = true
            if (code != 413) {
                handled = false
                if (code == 200) {
                    try {
                        handled = JSONObject(responseText!!).optString("status", "")
                            .equals("ok", ignoreCase = true)
                    } catch (e: JSONException) {
                        BatchRequest.logger.error("error in handle()", e)
                    }
                }
            }
            handled
        }
    }

    override fun logVerbose(messageSupplier: MessageSupplier?) {
        return logMessage(Log.DEBUG, null, null, messageSupplier, null)
    }

    override fun maybeThrowError() {}
    override fun logThrowable(throwable: Throwable?) {
        return logMessage(Log.WARN, null, null, null, throwable)
    }

    override fun logDebugWith(tag: Any?, messageSupplier: MessageSupplier?) {
        return logMessage(Log.DEBUG, tag, null, messageSupplier, null)
    }

    override fun onComplete(id: Any, params: UrlRequest) {
        val task = id as RequestTask
        val url = (params.data as Map<*, *>)["key_url"] as String?
        val finished = task.isFinished
    }

    override fun onUserEarnedReward(item: RewardItem) {
        variant
    }

    override fun now(): kotlin.time.Instant {
        val instant = Instant.now()
        // Keeps nanosecond precision by copying the seconds and nano fields instead of converting
        // through milliseconds.
        return kotlin.time.Instant.fromEpochSeconds(instant.epochSecond, instant.nano.toLong())
    }

    override fun setDataSourceFrom(
        mediaMetadataRetriever: MediaMetadataRetriever,
        `object`: Any
    ) {
        when (variant) {
            // Variant 1 expects an AssetFileDescriptor and passes its offset and length, so only
            // that slice of the file is read; other variants expect a ParcelFileDescriptor and
            // read the whole descriptor, and a wrong type throws ClassCastException.
            1 -> {
                val afd = `object` as AssetFileDescriptor
                mediaMetadataRetriever.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset, afd.length
                )
            }

            else -> {
                mediaMetadataRetriever.setDataSource((`object` as ParcelFileDescriptor).fileDescriptor)
            }
        }
    }

    override fun logWarningWith(tag: Any?, messageSupplier: MessageSupplier?) {
        return logMessage(
            Log.ERROR, tag, null, messageSupplier,
            null
        )
    }

    override fun isDebuggerDetached(): Boolean {
        // True only when no debugger is attached and the process is not waiting for one.
        return !Debug.isDebuggerConnected() && !Debug.waitingForDebugger()
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    override fun seekMap(seekInfo: SeekInfo) {
        throw UnsupportedOperationException()
    }

    override fun shutdown() {}
    override fun skipData(r: Long): Int {
        return 0
    }

    override fun onMessage(tag: Int, payload: Serializable) {}
    override fun openTrack(id: Int, type: Int): TrackSink {
        throw UnsupportedOperationException()
    }

    override fun track(id: Int, type: Int): OutputTrack {
        throw UnsupportedOperationException()
    }

    override fun logErrorThrowable(throwable: Throwable?) {
        return logMessage(Log.ERROR, null, null, null, throwable)
    }

    /**
     * Variant 11 returns an empty TreeMap and variant 12 an empty TreeSet, both using natural
     * ordering, so their elements must be mutually Comparable; every other variant returns an
     * ArrayList.
     */
    override fun createCollection(): Any = when (variant) {
        11 ->
            TreeMap<Any, Any>()

        12 ->
            TreeSet<Any>()

        else ->
            ArrayList<Any>()
    }

    override fun logNoContext() {
        logMessage(
            Log.WARN, "SessionManager", "Context not attached",
            null, null
        )
    }

    override fun handleError(throwable: Throwable?, params: UrlRequest) {
        val url = (params.data as Map<*, *>)["key_url"] as String?
        throwable!!.message
    }

    override fun logErrorWith(tag: Any?, messageSupplier: MessageSupplier?) {
        return logMessage(
            Log.WARN, tag, null, messageSupplier,
            null
        )
    }

    /**
     * Builds "[tag] message", then a newline and the stack trace, for example "[Ads] load
     * failed\n<trace>"; a non-null message wins over the supplier, whose get() result must be a
     * String.
     */
    fun formatLogMessage(
        tag: Any?, message: String?,
        messageSupplier: MessageSupplier?,
        throwable: Throwable?
    ): String {
        val builder = StringBuilder()
        if (tag != null) {
            builder.append("[")
                .append(tag)
                .append("] ")
        }
        if (message != null) {
            builder.append(message)
        } else if (messageSupplier != null) {
            builder.append(messageSupplier.get() as String)
        }
        if (throwable != null) {
            // The newline is added only when tag or message text came first, so a throwable on its
            // own starts directly with its trace.
            if (builder.length != 0) {
                builder.append("\n")
            }
            // The stack trace is printed into an in-memory writer and flushed before reading, so
            // the full trace is in the string.
            val writer = StringWriter(256)
            val printer = PrintWriter(writer, false)
            throwable.printStackTrace(printer)
            printer.flush()
            builder.append(writer.toString())
        }
        return builder.toString()
    }

    companion object {
        @JvmStatic
        fun putMapIntoJson(map: HashMap<*, *>?, json: JSONObject) {
            // A null map leaves json unchanged; only String and Int values are copied, so Long,
            // Double, Boolean and nested values are skipped, and keys are cast to String.
            if (map != null) {
                for ((rawKey, value) in map) {
                    val key = rawKey as String?
                    if (value is String) {
                        json.put(key, value)
                    } else if (value is Int) {
                        json.put(key, value)
                    }
                }
            }
        }
    }

    /**
     * Parses the `verifications` extras into verification scripts for OM tracking.
     * Returns null when [sdk] is not "om", OM is disabled, extras are missing/invalid,
     * or no valid scripts exist.
     */
    fun buildOmVerification(
        sdk: String,
        extras: Map<String, String?>?
    ): OmVerification? {
        if (!sdk.equals("om", true)) return null
        // Both checks run before the extras are read, so a disabled OM state returns null even
        // when the extras are valid.
        if (!OmState.isEnabled.get() || extras.isNullOrEmpty()) return null

        val verificationsJson = extras["verifications"]
        // An absent or empty value, text that does not parse as a JSON array, or an empty array
        // all lead to a null result at the isNullOrEmpty check below.
        val array = if (TextUtils.isEmpty(verificationsJson)) null else runCatching {
            JSONArray(verificationsJson)
        }.getOrNull()?.takeIf { it.length() != 0 }

        val scripts = array?.let {
            ArrayList<VerificationScriptResource>().apply {
                for (index in 0 until array.length()) {
                    // Array entries that are not JSON objects are skipped.
                    val item = array.optJSONObject(index) ?: continue
                    val jsUrl = item.optString("java_script_resource_url")
                    val vendor = item.optString("vendor")
                    val parameters = item.optString("verification_parameters")
                    // A missing or malformed script URL makes URL throw; the failure is reported,
                    // that entry is dropped, and the loop goes on with the next one.
                    runCatching {
                        val scriptUrl = URL(jsUrl)
                        add(
                            if (!TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(parameters)) {
                                VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                    vendor,
                                    scriptUrl,
                                    parameters
                                )
                            } else {
                                VerificationScriptResource.createVerificationScriptResourceWithoutParameters(scriptUrl)
                            }
                        )
                    }.onFailure { throwable -> ErrorReporter.report(throwable) }
                }
            }
        }

        if (scripts.isNullOrEmpty()) return null

        val skipMsRaw = extras["skip_offset"]
        // The value is divided by 1000, so "5000" becomes 5.0; a missing value gives null, and a
        // non-numeric one is turned into null without being reported.
        val skipSeconds = runCatching {
            if (TextUtils.isEmpty(skipMsRaw)) null
            else skipMsRaw!!.toLong() / 1_000f
        }.getOrNull()

        // Reached only with at least one script, so the returned object never holds an empty
        // script list.
        return OmVerification(scripts, skipSeconds)
    }
}
