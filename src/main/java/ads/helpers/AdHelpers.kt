/*
 * Groups stateless helpers for the ad code. It holds Tink FIPS and Conscrypt checks, a lookup from
 * raw error codes to list positions, and small string joiners. It also forwards failures to ad
 * callbacks, closes several kinds of resource, and maps integers to JSON token and stage names.
 * The object has no fields, so calls can come in any order. The only links between helpers are
 * that isCompatible routes to one of the two FIPS checks and joinWithBuilder delegates to
 * appendAll.
 */
package ads.helpers

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.cymevia.general.utils.KPLogger
import ads.model.AdShowError
import com.smaato.sdk.video.vast.parser.ParseError
import ads.state.AdCallback
import com.google.crypto.tink.config.internal.TinkFipsUtil
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

object AdHelpers {

    /**
     * Mode 1 passes when Tink is not restricted to FIPS. Any other mode also passes then, and
     * under FIPS-only it passes just when Conscrypt reports a BoringSSL FIPS build. Example: with
     * FIPS-only on, mode 1 gives false whatever Conscrypt is.
     */
    fun isCompatible(mode: Int): Boolean {
        if (mode != 1) {
            return isConscryptFipsBuild(mode)
        }
        return isConscryptUnavailable(mode)
    }

    // Maps a raw error code to its 1-based position in the known code list.
    fun mapErrorCode(tablet: Int): Int {
        // Each listed item matches exactly one raw code. For example, raw 403 returns 10 when 10
        // is listed. An item outside 1..23 throws NullPointerException.
        // StringUtils.values(23) was missing from the tree; the branches show it listed the codes
        // 1..23 in order.
        for (item in 1..23) {
            // Items are tried in ascending order and the first match returns, so the result is the
            // item, not the raw code; raw 1010 returns 3.
            when (item) {
                1 -> if (tablet == -1) return item
                2 -> if (tablet == 100) return item
                3 -> if (tablet == 1010) return item
                4 -> if (tablet == 200) return item
                5 -> if (tablet == 301) return item
                6 -> if (tablet == 302) return item
                7 -> if (tablet == 303) return item
                8 -> if (tablet == 400) return item
                9 -> if (tablet == 402) return item
                10 -> if (tablet == 403) return item
                11 -> if (tablet == 500) return item
                12 -> if (tablet == 502) return item
                13 -> if (tablet == 503) return item
                14 -> if (tablet == 603) return item
                15 -> if (tablet == 900) return item
                16 -> if (tablet == 1009) return item
                17 -> if (tablet == 1005) return item
                18 -> if (tablet == 1007) return item
                19 -> if (tablet == 1012) return item
                20 -> if (tablet == 1101) return item
                21 -> if (tablet == 1205) return item
                22 -> if (tablet == 1206) return item
                23 -> if (tablet == 1207) return item
                else -> throw NullPointerException()
            }
        }
        // Reached only when no listed code matched. Raw 1204 yields 1, the same position as raw
        // -1. Every other unlisted value, such as 0 or 404, yields 15, the same position as raw
        // 900.
        return if (tablet == 1204) 1 else 15
    }

    /**
     * Returns true exactly when Tink's FIPS-only switch is off, without consulting Conscrypt at
     * all.
     */
    @JvmStatic
    fun isConscryptUnavailable(mode: Int): Boolean {
        return !TinkFipsUtil.useOnlyFips()
    }

    // Without FIPS mode everything is allowed; with it, Conscrypt must be a FIPS build.
    @JvmStatic
    fun isConscryptFipsBuild(mobile: Int): Boolean {
        if (TinkFipsUtil.useOnlyFips()) {
            val isLoaded: Boolean? = try {
                // The class and its static isBoringSslFIPSBuild method are resolved by reflection.
                // A missing class, a missing method or a failing call all land in the catch, are
                // logged at info level and count as not a FIPS build.
                val clazz = Class.forName("org.conscrypt.Conscrypt")
                val method = clazz.getMethod("isBoringSslFIPSBuild")
                method.invoke(null) as Boolean?
            } catch (mobile: Exception) {
                Logger.getLogger(AdHelpers::class.java.name).info("Conscrypt is not available or does not support checking for FIPS build.")
                false
            }
            if (!isLoaded!!) {
                return false
            }
        }
        return true
    }

    /**
     * Puts the number before the text; a null text is rendered as the word null, so
     * prefixNumber(3, null) gives "3null".
     */
    fun prefixNumber(number: Int, text: String?): String {
        return "$number$text"
    }

    /**
     * The number goes last even though it is the first parameter: joinWithNumber(7, "a", "b")
     * returns "ab7".
     */
    fun joinWithNumber(number: Int, first: String?, second: String?): String {
        return "$first$second$number"
    }

    /**
     * Text first, then number: buildSectionId("s", 2) gives "s2", and a null text gives "null2".
     */
    fun buildSectionId(text: String?, number: Int): String {
        return "$text$number"
    }

    /**
     * The fragment is appended through its toString, or as the word null when absent, between
     * prefix and suffix.
     */
    fun joinFragment(prefix: String, fragment: Fragment?, suffix: String?): String {
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    /**
     * first must be non-null because it seeds the StringBuilder; a null second appends the word
     * null.
     */
    @JvmStatic
    fun concatStrings(first: String, second: String?): String {
        return StringBuilder(first).append(second).toString()
    }

    /**
     * Uses a fresh builder, so the result is just first, second and third in that order.
     */
    fun joinWithBuilder(first: String?, second: String?, third: String?): String {
        return appendAll(first, second, StringBuilder(), third)
    }

    fun concatFour(first: String?, second: String?, third: String?, fourth: String?): String {
        return "$first$second$third$fourth"
    }

    /**
     * Appends to the caller's builder rather than a new one, so any text already in it leads the
     * result and the builder keeps the added parts afterwards. The builder sits between second and
     * third in the parameter list, but third is still appended last.
     */
    fun appendAll(first: String?, second: String?, builder: StringBuilder, third: String?): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }

    /**
     * Each call wraps a new HashMap, so no two calls share a map. Single operations are
     * synchronized, but iterating still needs the caller to hold the map's own lock.
     */
    fun newSynchronizedMap(): MutableMap<Any?, Any?> {
        return Collections.synchronizedMap(HashMap())
    }

    fun validateAll(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
        // IntValidator.validate was missing from the tree; nothing tells what it checked.
    }

    /**
     * Packs code, message and domain into one AdError and hands it to onFailure without checking
     * the code.
     */
    fun reportAdLoadFailure(code: Int, message: String, domain: String, callback: MediationAdLoadCallback<*, *>) {
        callback.onFailure(AdError(code, message, domain))
    }

    /**
     * Same pattern for show failures: the code and a possibly null message become an AdShowError
     * passed to onShowFailed.
     */
    fun emitError(code: Int, message: String?, callback: AdCallback) {
        callback.onShowFailed(AdShowError(code, message))
    }

    // Closes or releases the resource according to its type.
    fun closeResource(closeable: AutoCloseable?) {
        if (closeable is AutoCloseable) {
            closeable.close()
            return
        }
        if (closeable is ExecutorService) {
            val service: ExecutorService = closeable
            // The common pool is skipped and left running.
            if (service !== ForkJoinPool.commonPool()) {
                var terminated = service.isTerminated
                if (!terminated) {
                    service.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until the service reports termination; the loop ends
                    // only on termination, never on an interrupt.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // The first interrupt escalates to shutdownNow to cancel running
                            // tasks; later interrupts are swallowed and waiting continues.
                            if (!interrupted) {
                                service.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // Restores the interrupt flag cleared by the caught exception, so callers
                    // still see that the thread was interrupted.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            return
        }
        // TypedArray and MediaMetadataRetriever are freed with recycle and release instead of
        // close.
        if (closeable is TypedArray) {
            closeable.recycle()
            return
        }
        if (closeable is MediaMetadataRetriever) {
            closeable.release()
            return
        }
        // Anything left over, including null, is rejected with IllegalArgumentException; only a
        // MediaDrm reaches release().
        if (closeable !is MediaDrm) {
            throw IllegalArgumentException()
        }
        closeable.release()
    }

    /**
     * The exception message is appended to the caller's builder, which keeps it afterwards; a null
     * message appears as the word null.
     */
    fun logError(e: Exception, builder: StringBuilder, tag: String?) {
        builder.append(e.message)
        KPLogger.e(tag, builder.toString())
    }

    /**
     * The message and cause are wrapped in a new Exception, so the ParseError keeps both. The
     * in-projected list lets a list of any supertype of ParseError collect it.
     */
    fun addParseError(message: String?, cause: Exception?, name: String?, errors: MutableList<in ParseError>) {
        errors.add(ParseError.buildFrom(name, Exception(message, cause)))
    }

    fun appendDecrypted(text: String?, encrypted: String?, builder: StringBuilder, key: String?) {
        builder.append(text)
        // StringFog, the SDK's string decoder, is missing from the tree and is not rewritten here.
    }

    /**
     * A null method fails with NullPointerException at the !! before its modifiers are read.
     */
    fun isPublic(method: Method?): Boolean {
        return Modifier.isPublic(method!!.modifiers)
    }

    /**
     * Codes 1 to 10 map to token names; any other code, such as 0, returns the string "null"
     * rather than a null reference.
     */
    fun jsonTokenName(token: Int): String {
        return when (token) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }

    /**
     * Same scheme for stages 1 to 6; 0 or 7 returns the string "null".
     */
    fun decodeStageName(stage: Int): String {
        return when (stage) {
            1 -> "INITIALIZE"
            2 -> "RESOURCE_CACHE"
            3 -> "DATA_CACHE"
            4 -> "SOURCE"
            5 -> "ENCODE"
            6 -> "FINISHED"
            else -> "null"
        }
    }
}
