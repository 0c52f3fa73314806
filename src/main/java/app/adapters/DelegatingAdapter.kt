package app.adapters

import adError.AdError as AdError2
import adError.AdErrorCode
import ad.adapter.AdEventCallback
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Shader
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.f_2
import android.support.v4.media.session.g_2
import android.support.v4.media.session.m_2
import android.support.v4.media.session.r_2
import android.support.v4.media.session.s_2
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import androidx.core.view.e_2
import androidx.leanback.widget.I_2
import androidx.work.impl.WorkDatabase
import audio.AudioCodecRenderer
import audio.AudioEventTask
import audiocompat.AudioAttributesHelper
import ads.callbacks.AdCallbackHandler
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import content.ResponseConsumer
import app.dispatch4.DispatchFunction
import events.EventListener
import fetcher.AssetFileFetcher
import fetcher.ContentUriFetcher
import fetcher.ResourceFetcher
import graphics.ShaderProvider
import http.Call2
import http.CallResult
import kotlinx.coroutines.CoroutineScope
import keys.DigestUpdater
import loader.AssetDataLoader
import loader.AssetFetcherProvider
import loader.DataLoader
import loader.DataLoaderFactory
import loader.LoaderCache
import loader.LoaderRegistry
import loader.UriDataLoader
import loader.UriFetcherProvider
import logging.MediaLog
import renderer.RendererListener
import streams.AdapterImpl
import streams.BillingPreferences
import timing.Deadline
import transport.HttpBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * Wraps a single delegate object; [kind] selects which of the implemented behaviours applies to it.
 */
class DelegatingAdapter(val delegate: Any, val kind: Int) :
    ShaderProvider,
    EventListener,
    e_2,
    I_2,
    BillingPreferences,
    RendererListener,
    InterstitialAdListener,
    DataLoaderFactory,
    AssetFetcherProvider,
    UriFetcherProvider,
    CoroutineScope,
    DigestUpdater {

    /**
     * The integer picks both the delegate and kind: 17 gives the StringBuilder that toString and
     * appendField use, and 25 gives the 8-byte buffer that updateDigest writes into. Any other
     * value gets an empty HashMap.
     */
    constructor(initializer: Int) : this(
        when (initializer) {
            17 -> StringBuilder()
            19 -> LoaderCache(500L)
            21 -> SparseArray<Any>()
            // Long.SIZE_BYTES is 8, exactly enough for the single putLong in updateDigest.
            25 -> ByteBuffer.allocate(Long.SIZE_BYTES)
            else -> HashMap<Any, Any>().also { HashMap<Any, Any>() }
        },
        initializer,
    )

    constructor(sharedPreferencesData: SharedPreferencesDataProvider) : this(sharedPreferencesData, 1)

    constructor(workDatabase: WorkDatabase) : this(workDatabase, 16)

    constructor(audioAttributes: androidx.media3.common.f_2) : this(buildAudioAttributes(), 12)

    constructor(context: Context, session: r_2?) : this(createController(context, session), 9)

    constructor(stream: InputStream) : this(AdapterImpl(stream, Deadline.DEFAULT), 13)

    constructor(info: ContentInfo) : this(info, 10)

    /**
     * Only kind 18 treats the delegate as an AssetManager. Every other kind builds a UriDataLoader
     * around this adapter.
     */
    override fun createFactory(data: LoaderRegistry): DataLoader =
        if (kind == 18) AssetDataLoader(delegate as AssetManager, this) else UriDataLoader(this)

    override fun getWrapped(): android.view.ContentInfo =
        delegate as android.view.ContentInfo

    override fun updateDigest(
        bulkData: ByteArray,
        singleData: Any?,
        messageDigest: MessageDigest,
    ) {
        // singleData must be a non-null Long, or the cast throws before the digest is touched.
        val value = singleData as Long
        messageDigest.update(bulkData)
        // The buffer is shared by every call on this instance, so writes are serialized. Resetting
        // the position to 0 makes putLong fill bytes 0 to 7 again. Without the reset, a second
        // call would start at position 8 and overflow.
        synchronized(delegate as ByteBuffer) {
            (delegate as Buffer).position(0)
            messageDigest.update(
                delegate.putLong(value).array(),
            )
        }
    }

    override fun loadResponseBody(
        call: Call2,
        callResult: CallResult,
    ) {
        val cachedValue = delegate as ResponseConsumer
        // A non-successful response and a missing body both end in the same load failure report.
        // Neither one reaches the consumer.
        if (!callResult.rawResponse.successful || callResult.body == null) {
            AdCallbackHandler.reportLoadFailure()
        } else {
            val body = callResult.body
            try {
                val inputStream = (body as HttpBody).source().inputStream()
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(1024)

                var bytesRead: Int
                // The body is copied in 1024-byte chunks until read returns -1. A 2500-byte body
                // takes three reads of 1024, 1024 and 452 bytes.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    out.write(buffer, 0, bytesRead)
                }

                val resultBytes = out.toByteArray()
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                ResponseConsumer.onBodyLoaded(cachedValue, String(resultBytes))
            } catch (_: IOException) {
                AdCallbackHandler.reportLoadFailure()
            } finally {
                (body as HttpBody).close()
            }
        }
    }

    override fun isCcpaOptedOut(info: EvaluatorInfo): Boolean {
        val prefs = delegate as SharedPreferencesDataProvider
        // A missing string counts as false. A string shorter than four characters throws on
        // indexing.
        val uspString = prefs.getString("IABUSPrivacy_String") ?: return false
        val notice = uspString[1]
        val optOut = uspString[2]
        val lspa = uspString[3]
        // The result is true only when characters 1 to 3 are 'Y', 'N', 'N'. For example, "1YNN"
        // gives true and "1YYN" gives false.
        return notice == 'Y' && optOut == 'N' && lspa == 'N'
    }

    override fun getClip(): android.content.ClipData =
        (delegate as android.view.ContentInfo).clip

    override fun createUriFetcher(uri: Uri?): ResourceFetcher =
        ContentUriFetcher(1, uri, delegate as ContentResolver)

    override fun getShader(fillArea: Boolean): Shader {
        return delegate as Shader
    }

    override fun getFlags(): Int =
        (delegate as android.view.ContentInfo).flags

    override fun getSource(): Int =
        (delegate as android.view.ContentInfo).source

    override fun notifySuccess() {
        when (kind) {
            // Kind 14 reports the outcome as a boolean. All other kinds expect an AdEventCallback.
            14 -> (delegate as DispatchFunction).invoke(true)
            else -> (delegate as AdEventCallback).onLoaded()
        }
    }

    override fun createAssetFetcher(
        assetManager: AssetManager,
        assetPath: String,
    ): ResourceFetcher = AssetFileFetcher(assetManager, assetPath, 0)

    override fun onLoadFailed(
        code: AdErrorCode,
        message: String,
    ) {
        when (kind) {
            14 -> (delegate as DispatchFunction).invoke(false)
            else -> {
                // The code and message arguments are not passed on. Callbacks always receive
                // SDK_INVALID_REQUEST with this fixed text.
                val adError =
                    AdError2(
                        AdErrorCode.SDK_INVALID_REQUEST,
                        "Failure loading creative into nova renderer",
                    )
                (delegate as AdEventCallback).onLoadFailed(adError)
            }
        }
    }

    override fun onRequestFailed(call: Call2, throwable: Throwable) {
        AdCallbackHandler.reportLoadFailure()
    }

    fun signalLatch() {
        (delegate as CountDownLatch).countDown()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        val v = delegate as VungleInterstitialAdapter
        // Each Vungle event is forwarded only when VungleInterstitialAdapter.k returns non-null.
        // Otherwise it is dropped.
        if (VungleInterstitialAdapter.k(v) != null) {
            VungleInterstitialAdapter.k(v).onAdClosed(v)
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        val v = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(v) != null) {
            VungleInterstitialAdapter.k(v).onAdOpened(v)
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val v = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(v) != null) {
            VungleInterstitialAdapter.k(v).onAdLoaded(v)
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        val v = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(v) != null) {
            VungleInterstitialAdapter.k(v).onAdClicked(v)
        }
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val v = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(v) != null) {
            VungleInterstitialAdapter.k(v).onAdLeftApplication(v)
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError) {
        val adError = VungleMediationAdapter.getAdError(vungleError)
        adError.toString()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError) {
        val adError = VungleMediationAdapter.getAdError(vungleError)
        adError.toString()
        val v = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(v) != null) {
            VungleInterstitialAdapter.k(v).onAdFailedToLoad(v, adError)
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    fun releaseLatch() {
        (delegate as CountDownLatch).countDown()
    }

    override fun toString(): String {
        if (kind == 17) {
            val stringBuilder = delegate as StringBuilder
            return stringBuilder.toString()
        }
        if (kind == 10) {
            return "ContentInfoCompat{$delegate}"
        }

        return super.toString()
    }

    fun appendField(value: Any?, type: String) {
        // Each call adds one "type=value" line. appendField(3, "count") appends "count=3\n".
        val str = StringBuilder("$type=$value")
        val stringBuilder = delegate as StringBuilder
        stringBuilder.append(str).append("\n")
    }

    fun onAudioSinkError(e: Exception) {
        MediaLog.error("Audio sink error", e)
        val d = delegate as AudioCodecRenderer
        val eventDispatcher = (d).eventDispatcher
        val handler = eventDispatcher.handler
        // The error is always logged, but it reaches the event dispatcher only when that
        // dispatcher has a handler.
        if (handler != null) {
            handler.post(AudioEventTask(eventDispatcher, e, 8))
        }
    }

    fun notifyAutofillVisibility(view: View?, virtualId: Int, isVisible: Boolean) {
        // Below API 27 nothing happens. From 27 on, a null view throws at the !! instead of
        // reaching the framework.
        if (Build.VERSION.SDK_INT >= 27) {
            val autofillManager = delegate as android.view.autofill.AutofillManager
            autofillManager.notifyViewVisibilityChanged(view!!, virtualId, isVisible)
        }
    }

    fun getMediaMetadata(): android.support.v4.media.MediaMetadataCompat? {
        val mMetadata = (delegate as f_2).a.metadata
        return if (mMetadata != null) {
            // Copy the framework metadata through a parcel into the compat type.
            val parcel = Parcel.obtain()
            mMetadata.writeToParcel(parcel, 0)
            // Rewinding is required so createFromParcel reads from the start of what writeToParcel
            // just wrote.
            parcel.setDataPosition(0)
            val compat = MediaMetadataCompat.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            // Keeps the framework metadata object on the compat copy.
            compat.b = mMetadata
            compat
        } else {
            null
        }
    }

    /**
     * Returns the current playback state, or null if there is none.
     */
    fun getPlaybackStateCompat(): android.support.v4.media.session.PlaybackStateCompat? {
        val base = delegate as f_2
        val token = base.e
        // A non-null token.a() is tried first. A RemoteException from it falls through to the
        // framework controller's state.
        if (token.a() != null) {
            try {
                return token.a().playbackState
            } catch (e: RemoteException) {
                // Fall back to the framework controller's state below.
            }
        }
        val mState = base.a.playbackState ?: return null
        var queue: MutableList<PlaybackStateCompat.CustomAction?>? = null
        val customActions = s_2.j(mState)
        if (customActions != null) {
            queue = ArrayList(customActions.size)
            // Null custom actions stay as null entries, so the list keeps the framework list's
            // size and order.
            for (customAction in customActions) {
                val action: PlaybackStateCompat.CustomAction?
                if (customAction != null) {
                    val actionExtras = s_2.l(customAction)
                    r_2.t(actionExtras)
                    action =
                        PlaybackStateCompat.CustomAction(
                            s_2.f(customAction),
                            s_2.o(customAction),
                            s_2.m(customAction),
                            actionExtras,
                        )
                    action.e = customAction
                } else {
                    action = null
                }
                queue.add(action)
            }
        }
        val extras = android.support.v4.media.session.t_2.a(mState)
        r_2.t(extras)
        val result =
            PlaybackStateCompat(
                android.support.v4.media.session.s_2.r(mState),
                android.support.v4.media.session.s_2.q(mState),
                android.support.v4.media.session.s_2.i(mState),
                android.support.v4.media.session.s_2.p(mState),
                android.support.v4.media.session.s_2.g(mState),
                0,
                android.support.v4.media.session.s_2.k(mState),
                android.support.v4.media.session.s_2.n(mState),
                queue,
                android.support.v4.media.session.s_2.h(mState),
                extras,
            )
        // Keeps the framework state object on the compat result.
        result.l = mState
        return result
    }

    companion object {
        // Platform attributes for plain media playback.
        private fun buildAudioAttributes(): AudioAttributes {
            val builder = AudioAttributes.Builder()
            // setUsage(1) is AudioAttributes.USAGE_MEDIA.
            val configured = builder.setContentType(0).setFlags(0).setUsage(1)
            val sdkInt = Build.VERSION.SDK_INT
            // The extra configuration is applied only from API 29, and spatialization only from
            // API 32, so older platforms build the attributes without them.
            if (sdkInt >= 29) {
                androidx.media3.common.e_2.j(configured)
            }
            if (sdkInt >= 32) {
                AudioAttributesHelper.applySpatialization(configured)
                AudioAttributesHelper.applyContentSpatialization(configured)
            }
            return configured.build()
        }

        private fun createController(context: Context, session: r_2?): Any {
            ConcurrentHashMap<Any, Any>()
            // A null session is rejected before its token is read.
            if (session == null) {
                throw IllegalArgumentException("session must not be null")
            }
            val token = (session.b as m_2).b
            // API 29 and above get g_2, and older versions get f_2. Both take the same context and
            // token.
            return if (Build.VERSION.SDK_INT >= 29) {
                g_2(context, token)
            } else {
                f_2(context, token)
            }
        }
    }
}
