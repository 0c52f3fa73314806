package usersupport

import adapters.AdAdapter
import adapters.AdAdapterListener
import adapters.BaseAdAdapter
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import banner.BannerAdManager
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzji
import com.google.android.gms.measurement.internal.zzjl
import com.google.android.gms.measurement.internal.zzlj
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ixtenix.inventory.api.core.AdUnits
import errors.AdLoadError
import errors.ErrorCode
import garderex.AdUnitListener
import renderer.RendererCallback
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * One object serves many callback roles, and requestCode records which role it plays. Each
 * override casts callback to the type its role expects, so invoking an override meant for another
 * role throws ClassCastException.
 */
class CallbackAdapter(
    @JvmField var callback: Any?,
    @JvmField val requestCode: Int
) : J7.a_2, OnCompleteListener<Any>, H.G_2, Ib.B0_2, Is.e_2, Ii.c_2, dq.c_2, It.C_2, Dp.c_2, Zj.g_2,
    AdAdapterListener, Rp.i_2, q9.a_2 {

    /**
     * Callback comes from initCallback, and codes it does not list leave callback null.
     */
    constructor(requestCode: Int) : this(initCallback(requestCode), requestCode)

    /**
     * marker is ignored. It only selects this overload so callback starts null instead of going
     * through initCallback.
     */
    constructor(requestCode: Int, marker: Boolean) : this(null, requestCode)

    /**
     * offset is not used, and the instance always gets request code 7.
     */
    constructor(provider: B3.t_2?, offset: Long) : this(provider as Any?, 7) {
        k0.e_2.`access$getZero$cp`()
        k0.e_2.`access$getZero$cp`()
    }

    /**
     * The pool keeps no core threads, has no thread limit, and idle threads exit after 60 seconds.
     * The SynchronousQueue hands each task straight to a thread, so tasks never wait in a queue.
     */
    constructor(threadFactory: Fs.i_2?) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory),
        11
    )

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            B1.g_2(contentUri, description, linkUri)
        } else {
            Uq.c_2(2, contentUri, description, linkUri)
        },
        1
    )

    /**
     * A null measurement throws NullPointerException here rather than at first use.
     */
    constructor(measurement: zzlj?) : this(Objects.requireNonNull(measurement), 10)

    constructor(params: Map<*, *>) : this(params, 25)

    override fun a() {
        (callback as Jp.a_2).a_5.b(ads.model2.Q_2.OnComplete)
    }

    override fun onAdDismissed(adAdapter: AdAdapter, byUser: Boolean) {
        val manager = callback as BannerAdManager
        val listener = manager.listener as AdUnitListener?
        if (listener != null) {
            listener.adDismissed(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId, byUser)
        }
    }

    /**
     * Callback is cast before the origin check, so a wrong callback type fails even for a
     * non-empty origin. Only a null or empty origin is logged; any other origin throws.
     */
    override fun b(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val measurement = callback as zzlj
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        measurement.d0("auto", "_err", params, true, true, (measurement.f as zzic).k.currentTimeMillis())
    }

    override fun c(adInfo: J7.d_2, params: com.elvelin.sirius.api.a_2) {
        // Code 2 forwards to C6.e_2. Every other code treats callback as C6.i_2 and logs before
        // passing adInfo on.
        when (requestCode) {
            2 -> {
                (callback as C6.e_2).o.c(adInfo, params)
            }

            else -> {
                val message = "onRewardedAdLoaded adInfo=$adInfo"
                val adapter = callback as C6.i_2
                adapter.a(message)
                val details = adapter.d
                if (details != null) {
                    details.c(adInfo)
                }
            }
        }
    }

    override fun onCreativeLoaded() {
        (callback as RendererCallback).onLoaded()
    }

    override fun onAdShown(adAdapter: AdAdapter) {
        // A refresh reports adRefreshed, without an adapter id, instead of adShown.
        val refreshing = adAdapter.isRefreshing()
        val manager = callback as BannerAdManager
        if (refreshing) {
            val listener = manager.listener as AdUnitListener?
            if (listener != null) {
                listener.adRefreshed(AdUnits.DEFAULT_BANNER)
                return
            }
        } else {
            val listener = manager.listener as AdUnitListener?
            if (listener != null) {
                listener.adShown(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId)
            }
        }
    }

    override fun f(error: ads.model2.K_2) {
    }

    override fun onAdShowFailed(adAdapter: AdAdapter, message: String?) {
        val listener = (callback as BannerAdManager).listener as AdUnitListener?
        if (listener != null) {
            listener.adShowFailed(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId, message)
        }
    }

    override fun h() {
        (callback as SAManagedAdActivity).b().c()
    }

    override fun onAdLoaded(adAdapter: AdAdapter) {
        val manager = callback as BannerAdManager
        val listener = manager.listener as AdUnitListener?
        if (listener != null) {
            // Loads are always reported with an empty list.
            listener.adLoaded(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId, emptyList())
        }
    }

    override fun j(error: L7.h_2?) {
        when (requestCode) {
            2 -> {
                // With code 2 the failure is only logged, and no listener hears of it.
                val message = "SDK-initiated reload failed, not reported to the publisher: " + gd.b_2.O(error)
                (callback as C6.e_2).d(message)
            }

            else -> {
                val loadError = gd.b_2.O(error)
                val message = "onRewardedAdLoadFailed $loadError"
                val adapter = callback as C6.i_2
                adapter.a(message)
                // The load listener is told only while adapter.d is non-null.
                if (adapter.d != null) {
                    val listener = dk.c_2.`access$getLoadListener$p`()
                    if (listener != null) {
                        listener.o(loadError)
                    }
                }
            }
        }
    }

    override fun k() {
        (callback as SAManagedAdActivity).b().b()
    }

    /**
     * Stream types that are not listed return null.
     */
    fun createPayloadReader(streamType: Int, esInfo: Uq.c_2): Ta.F_2? {
        if (streamType != 2) {
            val language = esInfo.b as String?
            @Suppress("UNCHECKED_CAST")
            when (streamType) {
                3, 4 -> return Ta.v_2(Ta.t_2(language))
                21 -> return Ta.v_2(Ta.g_2(1))
                27 -> return Ta.v_2(Ta.p_2(Ta.B_2(parseClosedCaptionFormats(esInfo), 0), false, false))
                36 -> return Ta.v_2(Ta.r_2(Ta.B_2(parseClosedCaptionFormats(esInfo), 0)))
                89 -> return Ta.v_2(Ta.g_2(esInfo.c as List<Nothing>?, 0))
                138 -> return Ta.v_2(Ta.f_2(language))
                172 -> return Ta.v_2(Ta.b_2(language, 1))
                // These two types get Ta.A_2 with the named mime type instead of a Ta.v_2 reader.
                257 -> return Ta.A_2(Uq.c_2("application/vnd.dvb.ait", 27))
                134 -> return Ta.A_2(Uq.c_2("application/x-scte35", 27))
                129, 135 -> return Ta.v_2(Ta.b_2(language, 0))
                15 -> return Ta.v_2(Ta.e_2(false, language))
                16 -> return Ta.v_2(Ta.m_2(Ta.B_2(parseClosedCaptionFormats(esInfo), 1)))
                17 -> return Ta.v_2(Ta.s_2(language))
                128 -> {
                    // Shares the reader used for stream type 2.
                }

                else -> return null
            }
        }
        return Ta.v_2(Ta.j_2(Ta.B_2(parseClosedCaptionFormats(esInfo), 1)))
    }

    @Suppress("UNCHECKED_CAST")
    fun parseClosedCaptionFormats(esInfo: Uq.c_2): List<Ea.Q_2> {
        val data = p9.b_2(esInfo.d as ByteArray?)
        var formats: List<Ea.Q_2> = callback as Kc.M_2<Ea.Q_2>
        while (data.a() > 0) {
            val tag = data.q()
            val length = data.q()
            // The end of each record is fixed before its body is read, so the jump at the end
            // skips any unread bytes whatever the tag.
            val nextPosition = data.b + length
            if (tag == 134) {
                val list = ArrayList<Ea.Q_2>()
                formats = list
                // Only the low five bits give the entry count, so there are at most 31 entries.
                val count = data.q() and 0x1f
                for (i in 0 until count) {
                    val language = data.o(3, Jc.f_2.c)
                    val flags = data.q()
                    // Bit 7 selects CEA-708, where the low six bits give the channel; CEA-608
                    // always uses channel 1. For example, flags 0xC5 gives 708 on channel 5.
                    val isDigital = (flags and 0x80) != 0
                    val accessibilityChannel: Int
                    val mimeType: String
                    if (isDigital) {
                        accessibilityChannel = flags and 0x3f
                        mimeType = "application/cea-708"
                    } else {
                        mimeType = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    val flagsByte = data.q().toByte()
                    data.B(1)
                    val initializationData = if (isDigital) {
                        // Each 708 entry carries one init byte: 1 when bit 6 of the next flags
                        // byte is set, else 0. For example, 0x40 gives [1].
                        Collections.singletonList(if ((flagsByte.toInt() and 0x40) != 0) byteArrayOf(1) else byteArrayOf(0))
                    } else {
                        null
                    }
                    val builder = Ea.P_2()
                    builder.k = mimeType
                    builder.c = language
                    builder.C = accessibilityChannel
                    builder.m = initializationData
                    list.add(Ea.Q_2(builder))
                }
            }
            data.A(nextPosition)
        }
        return formats
    }

    /**
     * In state 1 this returns a fixed true. Otherwise it returns a false state that is handed to
     * the W0.i_2 callback.
     */
    fun emojiLoadState(): N.A1_2<Boolean> {
        val emojiCompat = L1.j_2.a()
        if (emojiCompat.b() == 1) {
            return W0.m_2(true)
        }
        val state = mutableStateOf(false)
        emojiCompat.g(W0.i_2(state, this))
        return state
    }

    fun checkAttached() {
        val coordinates = (callback as B3.t_2).invoke() as C0.C_2?
        if (coordinates != null && coordinates.C()) {
            J.m_2.a
        }
    }

    /**
     * On success the returned intent is started with request code 1005000000. On failure the
     * activity finishes.
     */
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            (callback as PlayGamesAppShortcutsActivity).startActivityForResult(task.result as Intent?, 1005000000)
        } else {
            task.exception
            (callback as PlayGamesAppShortcutsActivity).finish()
        }
    }

    override fun onSuccess(o: Any?) {
        val bitmap = o as Bitmap
        Lp.a_2.a(callback as Lp.a_2).setImageBitmap(bitmap)
    }

    override fun onCreativeLoadFailed(code: ErrorCode?, message: String?) {
        // The incoming code and message are replaced by a fixed SDK_INVALID_REQUEST error.
        val error = AdLoadError(ErrorCode.SDK_INVALID_REQUEST, "Failure loading creative into acme renderer")
        (callback as RendererCallback).onError(error)
    }

    override fun q(): Any? {
        val holder = callback as Fo.m0_2
        return V8.j_2(holder.c as S4.z_2?, holder.d as d8.b_2?)
    }

    /**
     * Runs block in a nested snapshot using the scope's read observer. The previous snapshot is
     * restored and the nested one released even when block throws. active.b() runs only if block
     * returns normally.
     */
    fun runAndWatch(scope: ds.r_2, block: () -> Any?): Any? {
        // If N.G0.b returns, the later !! throws NullPointerException.
        if ((callback as N.h1_2?) == null) {
            N.G0.b("Called runAndWatch on a manager that has been disposed of")
        }
        val manager = callback as N.h1_2?
        if (manager is N.f1_2) {
            val current = manager.f
            // A second channel is being watched: move every subscription into a multi-channel manager.
            if (current != null && current != scope) {
                val promoted = N.s0_2()
                val channel = manager.f
                if (channel == null) {
                    N.G0.b("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                // The lone subscription or every set element is copied into promoted, tagged with
                // the old channel, before callback is replaced.
                val set = manager.d
                val entries = promoted.c
                if (set == null) {
                    val single = manager.b
                    entries.add(N.p0_2(channel, single!!))
                } else {
                    val elements = set.b
                    val metadata = set.a
                    val lastIndex = metadata.size - 2
                    // Metadata shorter than two words means there is nothing to copy.
                    if (lastIndex >= 0) {
                        var i = 0
                        // Walks the scatter set's metadata groups and visits each occupied slot.
                        while (true) {
                            var slot = metadata[i]
                            // Skips groups whose eight slots are all empty or deleted.
                            if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Every group before lastIndex yields 8 slots, and the group at
                                // lastIndex yields 7.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A low byte under 128 marks an occupied slot. Its element is
                                    // at i*8+j, for example i=2, j=3 gives 19.
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        entries.add(N.p0_2(channel, element))
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                promoted.b()
                manager.c()
                callback = promoted
            }
        }
        // After a promotion this is the new multi-channel manager.
        val active = (callback as N.h1_2?)!!
        val readObserver = active.d(scope)
        val snapshot = b0.r_2.f().takeNestedSnapshot(readObserver)
        active.a(scope)
        val result = try {
            val previous = snapshot.i()
            try {
                block()
            } finally {
                b0.i_2.m(previous)
            }
        } finally {
            snapshot.c()
        }
        active.b()
        return result
    }

    companion object {
        private fun initCallback(requestCode: Int): Any? {
            // Only codes 22, 23 and 26 get an initial callback. Code 26 reads Kc.M_2.b but stores
            // Kc.E0_2.e.
            return when (requestCode) {
                22 -> {
                    HashMap<Any, Any>()
                }

                23 -> {
                    Q9.f_2.JAVASCRIPT
                }

                26 -> {
                    Kc.M_2.b
                    Kc.E0_2.e
                }

                else -> {
                    null
                }
            }
        }

        @JvmStatic
        fun fromStatusString(value: String?): CallbackAdapter {
            // Only a one-character string goes through zzjl.e. Null, empty or longer strings give
            // UNINITIALIZED.
            val status = if (!TextUtils.isEmpty(value) && value!!.length <= 1) zzjl.e(value[0]) else zzji.UNINITIALIZED
            return CallbackAdapter(status, 9)
        }
    }

}
