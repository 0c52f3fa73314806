/*
 * Serves one of several measurement values, chosen by the kind number each instance holds, and
 * also acts as a minimal implementation of several interfaces. The companion keeps one shared
 * instance per kind from 11 to 29. Other members are pass-through or fixed-result stubs. The
 * exceptions are load, which initializes the ClockSync offset once under two locks, and process,
 * which parses a connection's bytes as a RenderingTaskPermission.
 */
package app.config.values

import banner.BannerAdSize2
import web.AdWebController
import config.ConfigState
import app.logging.Logger2
import network.ByteResponseProcessor
import network.StandardBannerSize
import media.ChunkIterator
import clock.ClockSync
import android.os.SystemClock
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.internal.measurement.zzpx
import com.google.android.gms.internal.measurement.zzqm
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.measurement.internal.zzfy
import com.google.firebase.components.ComponentRegistrar
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.io.IOException
import java.net.URLConnection

/**
 * kind decides which branch zza takes; it is fixed at construction.
 */
class ConfigValueSource(@JvmField val kind: Int) : BaseFragment, ChunkIterator, BannerAdSize2, AdWebController, StandardBannerSize, ConfigState, Logger2 {

    /**
     * Identity: returns its argument unchanged.
     */
    override fun adjust(value: Long): Long = value

    /**
     * Both fallbacks have no value to offer and always throw NoSuchElementException.
     */
    override fun getLongFallback(): Long = throw NoSuchElementException()
    override fun getLongFallbackAlt(): Long = throw NoSuchElementException()

    /**
     * Copies the registrar's components into a new list, in the order the registrar yields them.
     */
    fun collectComponents(componentRegistrar: ComponentRegistrar): List<*> {
        val list = ArrayList<Any>()
        for (component in componentRegistrar.components) {
            list.add(component)
        }
        return list
    }

    @Throws(IOException::class)
    override fun process(value: URLConnection): Any {
        // Reads the response bytes through ByteResponseProcessor, then parses them as a
        // RenderingTaskPermission message. IOException from reading propagates to the caller.
        return RenderingTaskPermission.parseFrom(ByteResponseProcessor.process(value))
    }

    // Returns the measurement value selected by kind.
    override fun zza(): Any = when (kind) {
        11 -> zzpi.zza()
        12 -> zzpx.zza()
        // Kinds 13 to 28 and the fallback branch all read zzfy.a before the call. The value read
        // is not used.
        13 -> {
            zzfy.a
            zzqp.zzd()
        }
        14 -> {
            zzfy.a
            zzpc.zze()
        }
        15 -> {
            zzfy.a
            // Kinds 15, 16 and 20 convert the result to Int before returning it.
            zzpc.zzal().toInt()
        }
        16 -> {
            zzfy.a
            zzpc.zzaq().toInt()
        }
        17 -> {
            zzfy.a
            zzpc.zzn()
        }
        18 -> {
            zzfy.a
            zzpc.zzT()
        }
        19 -> {
            zzfy.a
            zzpc.zzJ()
        }
        20 -> {
            zzfy.a
            zzpc.zzP().toInt()
        }
        21 -> {
            zzfy.a
            zzpc.zzR()
        }
        22 -> {
            zzfy.a
            zzpc.zzf()
        }
        23 -> {
            zzfy.a
            zzpc.zzah()
        }
        24 -> {
            zzfy.a
            zzpc.zzz()
        }
        25 -> {
            zzfy.a
            zzpc.zzF()
        }
        26 -> {
            zzfy.a
            zzpc.zzat()
        }
        27 -> {
            zzfy.a
            zzpc.zzm()
        }
        28 -> {
            zzfy.a
            zzpc.zzG()
        }
        else -> {
            // Covers kind 29 (FLAG_QM) and any kind outside 11..28.
            zzfy.a
            zzqm.zzf()
        }
    }

    /**
     * Returns the value only if it is an Int; null and every other type give null. asFloat and
     * asString work the same way for their own types.
     */
    fun asInteger(value: Any?) = when (value) {
        is Int -> value
        else -> null
    }

    fun asFloat(value: Any?) = when (value) {
        is Float -> value
        else -> null
    }

    fun asString(value: Any?) = when (value) {
        is String -> value
        else -> null
    }

    /**
     * Always reports no further element.
     */
    override fun next() = false
    override fun cancelLoad() {}

    // Loads the clock offset once; later calls return early.
    override fun load() {
        // loaderLock makes loading one at a time, so the offset is computed at most once.
        // valueLock is held only briefly, so loadOffsetMs runs outside it.
        synchronized(ClockSync.loaderLock) {
            val valueLock = ClockSync.valueLock
            synchronized(valueLock) {
                // Checked under valueLock so the flag is read consistently with the offset written
                // below.
                if (ClockSync.isInitialized) {
                    return
                }
            }
            val offsetMs = ClockSync.loadOffsetMs()
            synchronized(valueLock) {
                SystemClock.elapsedRealtime()
                // The offset is set before isInitialized, both under valueLock, so a reader that
                // sees the flag also sees the offset.
                ClockSync.offsetMs = offsetMs
                ClockSync.isInitialized = true
            }
        }
    }

    companion object {
        /**
         * Volatile so a write on one thread is visible to readers on others; nothing in this class
         * assigns it.
         */
        @JvmField
        @Volatile
        var instance: ConfigValueSource? = null

        /**
         * Shared singletons, one per kind, numbered 11 through 29 in order.
         */
        @JvmField
        val FLAG_PI = ConfigValueSource(11)

        @JvmField
        val FLAG_PX = ConfigValueSource(12)

        @JvmField
        val FLAG_QP = ConfigValueSource(13)

        @JvmField
        val FLAG_PC_E = ConfigValueSource(14)

        @JvmField
        val FLAG_PC_AL = ConfigValueSource(15)

        @JvmField
        val FLAG_PC_AQ = ConfigValueSource(16)

        @JvmField
        val FLAG_PC_N = ConfigValueSource(17)

        @JvmField
        val FLAG_PC_T = ConfigValueSource(18)

        @JvmField
        val FLAG_PC_J = ConfigValueSource(19)

        @JvmField
        val FLAG_PC_P = ConfigValueSource(20)

        @JvmField
        val FLAG_PC_R = ConfigValueSource(21)

        @JvmField
        val FLAG_PC_F = ConfigValueSource(22)

        @JvmField
        val FLAG_PC_AH = ConfigValueSource(23)

        @JvmField
        val FLAG_PC_Z = ConfigValueSource(24)

        @JvmField
        val FLAG_PC_CAPITAL_F = ConfigValueSource(25)

        @JvmField
        val FLAG_PC_AT = ConfigValueSource(26)

        @JvmField
        val FLAG_PC_M = ConfigValueSource(27)

        @JvmField
        val FLAG_PC_G = ConfigValueSource(28)

        @JvmField
        val FLAG_QM = ConfigValueSource(29)
    }
}
