/*
 * Writes log text to logcat, splitting any message longer than 1000 characters into several
 * entries under one tag, and also serves as a per-variant value supplier, extractor sink,
 * open-helper factory and ad quality listener. Every logging overload passes its priority and
 * arguments to printLog. printLog gets the text from buildMessage and then writes it. The variant
 * set in the constructor picks the value that supply returns and decides whether endTracks throws.
 * The companion object holds one prebuilt instance for each supply variant, plus a helper that
 * copies String and Int map entries into a JSONObject.
 */
package app.logging

import android.util.Log
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpf
import com.google.android.gms.internal.measurement.zzpl
import com.google.android.gms.internal.measurement.zzpu
import com.google.android.gms.internal.measurement.zzqj
import com.google.android.gms.internal.measurement.zzqm
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.internal.measurement.zzqs
import com.google.android.gms.internal.measurement.zzrb
import com.google.android.gms.measurement.internal.zzfy
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType
import extractor.DiscardingTrackSink
import extractor.ExtractorSink
import extractor.SeekInfo
import extractor.TrackSink
import logapi.LazyMessage
import logapi.Logger
import navidad.logging.MessageSupplier
import mediaextractor.MediaExtractorSink
import mediaextractor.MediaSeekInfo
import mediaextractor.MediaTrackSink
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import sqlite.OpenHelperFactory
import sqliteimpl.FrameworkOpenHelper
import java.io.PrintWriter
import java.io.StringWriter
import java.util.HashMap
import org.json.JSONObject

/**
 * Writes log events to logcat under the "BidMachineLog" tag. Instances also act as
 * measurement flag suppliers, extractor outputs, an open-helper factory and an ad quality
 * listener; [variant] selects the behaviour where these differ.
 */
class BidMachineLogger(@JvmField val variant: Int) :
    ValueSupplier,
    ExtractorSink,
    Logger,
    OpenHelperFactory,
    ISAdQualityAdListener,
    MediaExtractorSink {

    private fun noOp() {}

    /**
     * Each overload passes a single payload: exactly one of text, lazy message or throwable is
     * non-null, and origin is null unless it is given.
     */
    override fun debug(text: String?) { printLog(Log.DEBUG, null, text, null, null) }
    override fun debug(lazyMessage: MessageSupplier?) { printLog(Log.DEBUG, null, null, lazyMessage, null) }
    override fun debug(origin: Any?, text: String?) { printLog(Log.DEBUG, origin, text, null, null) }
    override fun debug(origin: Any?, lazyMessage: MessageSupplier?) { printLog(Log.DEBUG, origin, null, lazyMessage, null) }
    override fun warn(text: String?) { printLog(Log.WARN, null, text, null, null) }
    override fun warn(throwable: Throwable?) { printLog(Log.WARN, null, null, null, throwable) }
    override fun warn(lazyMessage: LazyMessage?) { printLog(Log.WARN, null, null, lazyMessage, null) }
    override fun warn(origin: Any?, lazyMessage: MessageSupplier?) { printLog(Log.WARN, origin, null, lazyMessage, null) }
    override fun warn(origin: Any?, throwable: Throwable?) { printLog(Log.WARN, origin, null, null, throwable) }
    override fun error(text: String?) { printLog(Log.ERROR, null, text, null, null) }
    override fun error(throwable: Throwable?) { printLog(Log.ERROR, null, null, null, throwable) }
    override fun error(lazyMessage: MessageSupplier?) { printLog(Log.ERROR, null, null, lazyMessage, null) }
    override fun error(origin: Any?, lazyMessage: MessageSupplier?) { printLog(Log.ERROR, origin, null, lazyMessage, null) }
    override fun error(origin: Any?, throwable: Throwable?) { printLog(Log.ERROR, origin, null, null, throwable) }

    /**
     * The string is passed as the origin, so the logged line reads "[SessionManager] Context not
     * attached".
     */
    override fun warnContextNotAttached() {
        printLog(Log.WARN, "SessionManager", "Context not attached", null, null)
    }

    /**
     * Gets the complete text from buildMessage first, so the origin prefix appears only in the
     * first chunk of a long message, not in later ones.
     */
    fun printLog(priority: Int, origin: Any?, message: String?, lazyMessage: MessageSupplier?, throwable: Throwable?) {
        val fullMessage = buildMessage(origin, message, lazyMessage, throwable)
        
        // Split long messages into chunks of 1000 characters
        if (fullMessage.length > 1000) {
            // Rounds the division up. For example, 2500 characters gives (2500 + 999) / 1000 = 3
            // chunks, covering 0–1000, 1000–2000 and 2000–2500.
            val chunks = (fullMessage.length + 999) / 1000
            for (i in 0 until chunks) {
                val start = i * 1000
                // Clamps the last chunk to the end of the string, so substring never goes past the
                // length.
                val end = minOf(fullMessage.length, start + 1000)
                val chunk = fullMessage.substring(start, end)
                Log.println(priority, TAG, chunk)
            }
        } else {
            // A message of exactly 1000 characters is written in one call. An empty message still
            // produces an empty entry.
            Log.println(priority, TAG, fullMessage)
        }
    }

    /**
     * Joins an optional "[origin] " prefix, then the message text, then the stack trace. The lazy
     * supplier is called only when message is null, so a plain message always wins. A supplier
     * result that is not a String makes the cast throw ClassCastException.
     */
    fun buildMessage(origin: Any?, message: String?, lazyMessage: MessageSupplier?, throwable: Throwable?): String {
        val builder = StringBuilder()
        if (origin != null) {
            builder.append("[").append(origin).append("] ")
        }
        if (message != null) {
            builder.append(message)
        } else lazyMessage?.let { builder.append(it.get() as String?) }
        if (throwable != null) {
            // Adds a line break only when text already exists, so a throwable alone yields just
            // the stack trace.
            if (builder.isNotEmpty()) builder.append("\n")
            // 256 is only the starting capacity; the StringWriter grows to hold a trace of any
            // length.
            val writer = StringWriter(256)
            val pw = PrintWriter(writer, false)
            throwable.printStackTrace(pw)
            // Flushes so that everything printStackTrace wrote reaches the StringWriter before it
            // is read.
            pw.flush()
            builder.append(writer.toString())
        }
        return builder.toString()
    }

    /**
     * Reads the five settings from the config and passes them in the order FrameworkOpenHelper
     * expects, with the context first. The helper is built the same way for every variant.
     */
    override fun create(config: OpenHelperConfig): OpenHelper {
        val name = config.name
        val callback = config.callback
        val context = config.context
        val useNoBackupDirectory = config.useNoBackupDirectory
        val allowDataLossOnRecovery = config.allowDataLossOnRecovery
        return FrameworkOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
    }

    override fun adClosed(adUnitId: String?, type: ISAdQualityAdType?) {
        // The safe calls skip a null type; the value and name are read but not kept.
        type?.value
        type?.name
    }

    override fun adDisplayed(adUnitId: String?, type: ISAdQualityAdType?) {
        type?.value
        type?.name
    }

    // Only variant 21 accepts the end of track declaration.
    override fun endTracks() {
        // The companion instances use variants 0 to 19, so endTracks throws for every one of them.
        when (variant) {
            21 -> return
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Seek information from the plain extractor is ignored, while the media extractor overload
     * below throws.
     */
    override fun onSeekInfo(seekInfo: SeekInfo?) {}

    override fun onSeekInfo(seekInfo: MediaSeekInfo?) {
        throw UnsupportedOperationException()
    }

    /**
     * Returns a new discarding sink on every call, whatever the id, type or variant.
     */
    override fun track(id: Int, type: Int): TrackSink {
        return DiscardingTrackSink()
    }

    /**
     * Throws for every variant and every id.
     */
    override fun track(id: Int, type: Int): MediaTrackSink {
        throw UnsupportedOperationException()
    }

    // Each branch reads zzfy.a before returning its flag value.
    override fun supply(): Any {
        // Branches whose underlying call returns a non-Int numeric type convert it with toInt(),
        // and every result is boxed as Any. For example, ZZPC_ZZS_FLAG (variant 1) returns
        // zzpc.zzs().toInt().
        return when (variant) {
            0 -> {
                val flags = zzfy.a
                zzqm.zzb()
            }
            1 -> {
                val flags = zzfy.a
                zzpc.zzs().toInt()
            }
            2 -> {
                val flags = zzfy.a
                zzpc.zzd().toInt()
            }
            3 -> {
                val flags = zzfy.a
                zzpc.zzaj().toInt()
            }
            4 -> {
                val flags = zzfy.a
                zzpc.zzac()
            }
            5 -> {
                val flags = zzfy.a
                zzpc.zzj()
            }
            6 -> {
                val flags = zzfy.a
                zzpc.zzk()
            }
            7 -> {
                val flags = zzfy.a
                zzpc.zzZ()
            }
            8 -> {
                val flags = zzfy.a
                zzpc.zzw().toInt()
            }
            9 -> {
                val flags = zzfy.a
                zzpc.zzC()
            }
            10 -> {
                val flags = zzfy.a
                zzpu.zzb()
            }
            11 -> {
                val flags = zzfy.a
                zzqj.zza()
            }
            12 -> {
                val flags = zzfy.a
                zzpf.zza().toInt()
            }
            13 -> {
                val flags = zzfy.a
                zzrb.zzb()
            }
            14 -> {
                val flags = zzfy.a
                zzpc.zzam().toInt()
            }
            15 -> {
                val flags = zzfy.a
                zzqp.zzh()
            }
            16 -> {
                val flags = zzfy.a
                zzpl.zzb()
            }
            17 -> {
                val flags = zzfy.a
                zzqp.zze()
            }
            18 -> {
                val flags = zzfy.a
                zzpc.zza()
            }
            else -> {
                // Handles variant 19 and any other unlisted value. It is the only branch that does
                // not read zzfy.a.
                val enabled = zzqs.zza()
                enabled
            }
        }
    }

    companion object {
        private const val TAG = "BidMachineLog"

        /**
         * Starts as null and is never assigned in the code shown, so callers must handle null.
         */
        @JvmField
        var sharedInstance: BidMachineLogger? = null

        /**
         * Each constant's variant matches one supply branch. Variant 19 is served by the else
         * branch.
         */
        @JvmField val ZZQM_ZZB_FLAG = BidMachineLogger(0)
        @JvmField val ZZPC_ZZS_FLAG = BidMachineLogger(1)
        @JvmField val ZZPC_ZZD_FLAG = BidMachineLogger(2)
        @JvmField val ZZPC_ZZAJ_FLAG = BidMachineLogger(3)
        @JvmField val ZZPC_ZZAC_FLAG = BidMachineLogger(4)
        @JvmField val ZZPC_ZZJ_FLAG = BidMachineLogger(5)
        @JvmField val ZZPC_ZZK_FLAG = BidMachineLogger(6)
        @JvmField val ZZPC_ZZZ_FLAG = BidMachineLogger(7)
        @JvmField val ZZPC_ZZW_FLAG = BidMachineLogger(8)
        @JvmField val ZZPC_ZZC_FLAG = BidMachineLogger(9)
        @JvmField val ZZPU_ZZB_FLAG = BidMachineLogger(10)
        @JvmField val ZZQJ_ZZA_FLAG = BidMachineLogger(11)
        @JvmField val ZZPF_ZZA_FLAG = BidMachineLogger(12)
        @JvmField val ZZRB_ZZB_FLAG = BidMachineLogger(13)
        @JvmField val ZZPC_ZZAM_FLAG = BidMachineLogger(14)
        @JvmField val ZZQP_ZZH_FLAG = BidMachineLogger(15)
        @JvmField val ZZPL_ZZB_FLAG = BidMachineLogger(16)
        @JvmField val ZZQP_ZZE_FLAG = BidMachineLogger(17)
        @JvmField val ZZPC_ZZA_FLAG = BidMachineLogger(18)
        @JvmField val ZZQS_ZZA_FLAG = BidMachineLogger(19)

        // Copies the String and Int values of the map into the JSON object.
        @JvmStatic
        fun copyStringAndIntEntries(map: HashMap<*, *>?, original: JSONObject) {
            // A null map leaves the JSON object unchanged.
            if (map != null) {
                for (entry in map.entries) {
                    // Keys must be Strings or null; any other key type fails this cast with
                    // ClassCastException.
                    val key = entry.key as String?
                    val value = entry.value
                    // The continue skips the Int check for String values. Keys already present are
                    // overwritten by put.
                    if (value is String) {
                        original.put(key, value)
                        continue
                    }
                    // `is Int` matches only boxed Integer values, so Long, Boolean and null values
                    // are skipped. For example, {"a": "x", "b": 2, "c": 2L} copies only a and b.
                    if (value is Int) {
                        original.put(key, value)
                    }
                }
            }
        }
    }
}
