/*
 * Packs many small, unrelated roles into one class: an integer kind code picks the role, and three
 * untyped slots, primary, secondary and extra, hold that role's state. Each method casts the slots
 * to the types its role expects, so a method called on a holder built for another kind fails at
 * the cast. The roles include link-opening HTTP callbacks, a MediaCodec adapter, curve-point
 * coordinates, image-type probing and bitmap decoding, a serial task queue, a locale cache, a
 * metrics upload and builders for MAC and signature keys. For the key builders, the setters or
 * constructor must fill the slots before a build call, and each build call checks that every slot
 * it needs is set.
 */
package app.core2

import activitytrack.ActivityTracker
import dramerex.O1_2
import dramerex.do3
import dramerex.hm0
import dramerex.l9_2
import dramerex.nd2
import dramerex.rk_2
import dramerex.v9_2
import dramerex.v_2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.Surface
import android.view.View
import androidx.lifecycle.L_2
import androidx.lifecycle.N_2
import androidx.lifecycle.u0_2
import androidx.lifecycle.y_2
import androidx.room.a0_2
import androidx.room.c0_2
import androidx.room.e0_2
import browser.UriOpener
import bufferio.BufferedImageStream
import bytesutil.Bytes
import callbacks.Callback
import calendarstyle.ItemStyle
import checks.Checks
import codec.CodecAdapter
import codecinput.DecoderInput
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bumptech.glide.load.ImageHeaderParser
import com.google.ads.interactivemedia.v3.impl.A_2
import com.google.ads.interactivemedia.v3.internal.zzgi
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationNativeAdapter
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.material.datepicker.j_2
import com.moloco.sdk.O0_2
import com.moloco.sdk.Q0_2
import com.moloco.sdk.acm.db.m_2
import com.moloco.sdk.acm.services.h_2
import com.moloco.sdk.internal.publisher.E_2
import com.moloco.sdk.internal.publisher.H_2
import com.moloco.sdk.internal.publisher.I_2
import com.moloco.sdk.internal.publisher.J_2
import com.moloco.sdk.internal.publisher.N0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.k
import cryptomath.CompletedPoint
import cryptomath.CurveChecks
import app.ads3.FieldMath
import cryptomath.OutputPrefixes
import focustrack.FocusRegistry
import frames.FrameRenderedAdapter
import httpclient.HttpResponse
import httpclient.ResponseCallback
import imaconfig.ImaConfig
import imagetype.ImageTypeParser
import installtrack.InstallTracker
import kotlinx.coroutines.launch
import linkopen.OpenResult
import linkopen.OpenResultCallback
import linkopen.ResultDispatcher
import linkopen.UriParser
import listenermap.ListenerMap
import localeutil.LocaleEntry
import localeutil.LocaleGroup
import lockutil.SyncLock
import mackeys.AesCmacKey
import mackeys.AesCmacParameters
import mackeys.AesCmacVariant
import mackeys.HmacKey
import mackeys.HmacParameters
import mackeys.HmacVariant
import metricsnet.RequestHeaders
import metricsquery.DaoCall
import platform.Platform
import playback.FrameListener
import pool.BytePool
import referrertask.ReferrerTask
import rewind.DescriptorRewinder
import rewind.StreamRewinder
import secret.SecretBytes
import signaturekeys.EcdsaParameters
import signaturekeys.EcdsaPublicKey
import signaturekeys.EcdsaVariant
import signaturekeys.RsaSsaPkcs1Parameters
import signaturekeys.RsaSsaPkcs1PublicKey
import signaturekeys.RsaSsaPkcs1Variant
import signaturekeys.RsaSsaPssParameters
import signaturekeys.RsaSsaPssPublicKey
import signaturekeys.RsaSsaPssVariant
import snapshot.ValueState
import styleables.StyleableAttrs
import subscription.Subscriber
import textutil.Messages
import uiutil.AttrResolver
import uiutil.ColorResources
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.spec.ECPoint
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Multi-purpose holder; [kind] selects which role the three slots play.
 */
class DispatchHolder(
    var kind: Int,
    var primary: Any?,
    var secondary: Any?,
    var extra: Any?
) : ResponseCallback, CodecAdapter, InstallReferrerStateListener, Callback, MediationNativeListener, k {

    /**
     * Leaves all three slots null, so builder-style use must fill them before building. For
     * example, setKeySize and setTagSize fill primary and secondary, and extra must hold the
     * variant before buildParameters is called.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null, null)

    /**
     * The value arguments arrive in reverse slot order: the first goes to extra and the third to
     * primary.
     */
    constructor(extraValue: Any?, secondaryValue: Any?, primaryValue: Any?, flag: Boolean, kind: Int) :
        this(kind, primaryValue, secondaryValue, extraValue)

    /**
     * Kind 1 layout, which the non-zero branch of onResponse reads: the handler goes in primary,
     * the callback in secondary and the application context in extra. Keeping the application
     * context rather than the caller's context means no caller-owned context is held.
     */
    constructor(context: Context, handler: UriHandler, callback: FallbackCallback) :
        this(1, handler, callback, context.applicationContext)

    /**
     * Kind 0 layout for onResponse: the target Uri goes in primary, the callback in secondary and
     * the application context in extra.
     */
    constructor(context: Context, target: Uri, callback: OpenResultCallback) :
        this(0, target, callback, context.applicationContext)

    /**
     * Kind 25 layout: settings go in primary, config in secondary and the executor in extra.
     */
    constructor(
        context: Context,
        executor: ExecutorService,
        s: String,
        settings: A_2,
        config: ImaConfig,
        internalState: zzgi,
        component: com.google.ads.interactivemedia.v3.impl.k
    ) : this(25, settings, config, executor) {
        val density = context.resources.displayMetrics.density
    }

    /**
     * Kind 27 layout, which sendStoredMetrics relies on: the request sender goes in primary, the
     * DAO in secondary and the request headers in extra.
     */
    constructor(
        metricsRequest: com.moloco.sdk.acm.http.f_2,
        metricsDAO: com.moloco.sdk.acm.db.f_2,
        adcomData: com.explorestack.protobuf.adcom.e_2,
        headers: RequestHeaders
    ) : this(27, metricsRequest, metricsDAO, headers)

    /**
     * Kind 19 layout for postDispatch: primary wraps the owner, and secondary is a Handler on the
     * main thread, so posted work runs there. Extra starts null and later holds the most recently
     * posted runnable.
     */
    constructor(owner: N_2) : this(19, L_2(owner), Handler(Looper.getMainLooper()), null)

    /**
     * Each of the three conditional expressions runs separately, so kind 8 gets three distinct
     * ten-element arrays rather than one shared array. Every other kind starts with null slots,
     * which the when block below then fills.
     */
    constructor(kind: Int) : this(
        kind,
        if (kind == 8) LongArray(10) else null,
        if (kind == 8) LongArray(10) else null,
        if (kind == 8) LongArray(10) else null
    ) {
        when (kind) {
            // the three coordinate arrays are set by the delegated call
            8 -> {}
            // Kind 15 is the serial queue that enqueue uses. Secondary holds the pending tasks,
            // and extra holds the running task, starting at null.
            15 -> {
                secondary = ArrayDeque<nd2>()
                extra = null
                val queue = LinkedBlockingQueue<Runnable>()
                // The pool has one core thread and one maximum thread, with a one-second
                // keep-alive and an unbounded queue. Tasks handed to it therefore run one at a
                // time.
                primary = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }
            else -> extra = SyncLock()
        }
    }

    constructor(pool: BytePool, stream: InputStream, parsers: ArrayList<*>) : this(20, null, null, null) {
        // The pool and the parser list are both checked before anything is stored, so a failed
        // check leaves the slots null.
        Checks.notNull(pool, "Argument must not be null")
        secondary = pool
        Checks.notNull(parsers, "Argument must not be null")
        extra = parsers
        // Kind 20 layout: the rewinder in primary wraps the stream so that getImageType and
        // decodeBitmap can reset it to its start before each read.
        primary = StreamRewinder(stream, pool)
    }

    constructor(context: Context) : this(26, null, null, null) {
        // Resolves the theme attribute to a style, then reads the calendar styleable attributes
        // from it. Only the styles at indices 1, 8 and 9 are kept in slots.
        val array = context.obtainStyledAttributes(
            AttrResolver.resolveOrThrow(context, 2130969326, j_2::class.java.canonicalName),
            StyleableAttrs.calendar
        )
        ItemStyle.create(array.getResourceId(3, 0), context)
        extra = ItemStyle.create(array.getResourceId(1, 0), context)
        ItemStyle.create(array.getResourceId(2, 0), context)
        ItemStyle.create(array.getResourceId(4, 0), context)
        val colors = ColorResources.getColorStateList(context, array, 6)
        primary = ItemStyle.create(array.getResourceId(8, 0), context)
        ItemStyle.create(array.getResourceId(7, 0), context)
        secondary = ItemStyle.create(array.getResourceId(9, 0), context)
        Paint().color = colors.defaultColor
        // Recycling must stay the last step, because the array cannot be read once it is recycled.
        array.recycle()
    }

    /**
     * Kind 21 layout differs from kind 20: the pool goes in primary, the parsers in secondary and
     * the descriptor rewinder in extra. getImageType and decodeBitmap read it in that order.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: BytePool) : this(21, null, null, null) {
        Checks.notNull(pool, "Argument must not be null")
        primary = pool
        Checks.notNull(parsers, "Argument must not be null")
        secondary = parsers
        extra = DescriptorRewinder(descriptor)
    }

    constructor(codec: MediaCodec) : this(6, codec, null, null) {
        // Below SDK 21 the codec hands out buffers only as arrays, so they are cached here for
        // getInputBuffer and getOutputBuffer to index into. On later SDKs both slots stay null.
        if (Platform.SDK_INT < 21) {
            secondary = codec.inputBuffers
            extra = codec.outputBuffers
        }
    }

    /**
     * The copy goes into fresh arrays, so changing this holder's coordinates never changes the
     * source holder's.
     */
    constructor(other: DispatchHolder) : this(
        8,
        (other.primary as LongArray).copyOf(10),
        (other.secondary as LongArray).copyOf(10),
        (other.extra as LongArray).copyOf(10)
    )

    constructor(point: CompletedPoint) : this(8) {
        // Builds the kind 8 arrays first, then overwrites them in place from the point.
        setFromCompletedPoint(this, point)
    }

    /**
     * Kind 7 records the state's value at construction in extra, and hasChanged compares later
     * values against this recorded one.
     */
    constructor(state: ValueState, parent: DispatchHolder?) : this(7, state, parent, state.value)

    private fun noOp() {}

    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType {
        // Kind 20 hands the whole probe to e0_2.x. Any other kind is treated as the kind 21
        // descriptor layout.
        when (kind) {
            20 -> {
                val stream = (primary as StreamRewinder).bufferedStream
                // Resets the buffered stream to its mark so the probe starts from the beginning,
                // even if an earlier read moved it.
                stream.reset()
                val parsers = extra as ArrayList<*>
                return e0_2.x(secondary as BytePool, stream, parsers)
            }
            else -> {
                val rewinder = extra as DescriptorRewinder
                val pool = primary as BytePool
                val parsers = secondary as ArrayList<*>
                val size = parsers.size
                // Tries the parsers in list order, and the first answer that is not UNKNOWN wins.
                // For example, with parsers [A, B], where A answers UNKNOWN and B answers PNG, the
                // result is PNG after two passes over the file.
                for (i in 0 until size) {
                    val parser = parsers[i] as ImageTypeParser
                    var stream: BufferedImageStream? = null
                    val type: ImageHeaderParser.ImageType
                    try {
                        // Each parser gets a new stream opened on the descriptor, which has just
                        // been rewound, so no parser sees bytes that an earlier parser consumed.
                        stream = BufferedImageStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        type = parser.getType(stream)
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (ignored: IOException) {
                            }
                        }
                        // Rewinding after every attempt leaves the descriptor at offset zero for
                        // the next parser and for a later decodeBitmap.
                        rewinder.rewindAndGet()
                    }
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                }
                // Also returned when the parser list is empty.
                return ImageHeaderParser.ImageType.UNKNOWN
            }
        }
    }

    /** True when the observed value differs from the recorded one, here or in a parent. */
    fun hasChanged(): Boolean {
        // The comparison is by identity, so a new value object that equals the recorded one still
        // counts as a change.
        if ((primary as ValueState).value === extra) {
            val parent = secondary as DispatchHolder?
            if (parent == null || !parent.hasChanged()) {
                return false
            }
        }
        return true
    }

    fun postDispatch(event: y_2) {
        // The previously posted runnable, if any, is run synchronously here, before the new one is
        // created.
        val previous = extra as u0_2?
        previous?.run()
        val runnable = u0_2(primary as L_2, event)
        extra = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // The size is in bytes, and only 16 and 32 are accepted. The message multiplies by 8 to
        // report bits, so a 24-byte request reads "Invalid key size 192".
        if (keySize != 16 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", keySize * 8))
        }
        // Stored boxed in primary, where buildParameters reads it.
        primary = keySize
    }

    @Throws(GeneralSecurityException::class)
    fun setTagSize(tagSize: Int) {
        // The accepted range is 10 to 16 inclusive, so 9 and 17 are both rejected.
        if (tagSize < 10 || 16 < tagSize) {
            throw GeneralSecurityException(O1_2.k("Invalid tag size for AesCmacParameters: ", tagSize))
        }
        secondary = tagSize
    }

    /** Encodes the point as 32 bytes, the sign of x stored in the top bit. */
    fun encode(): ByteArray {
        // These are scratch field elements, each ten longs, matching the kind 8 coordinate layout.
        val recip = LongArray(10)
        val x = LongArray(10)
        val y = LongArray(10)
        // Extra holds Z. Its inverse is computed once and shared by both affine coordinates,
        // giving x = X/Z and y = Y/Z.
        FieldMath.invert(recip, extra as LongArray)
        FieldMath.multiply(x, primary as LongArray, recip)
        FieldMath.multiply(y, secondary as LongArray, recip)
        val s = FieldMath.contract(y)
        val last = s[31]
        // XOR with the parity bit of contracted x sets bit 7 of the last byte when x is odd. For
        // example, an odd x with s[31] = 0x12 gives 0x92, and an even x leaves 0x12 as it is.
        s[31] = (((FieldMath.contract(x)[0].toInt() and 1) shl 7) xor last.toInt()).toByte()
        return s
    }

    fun removeSubscriber() {
        val map = primary as ListenerMap
        val key = secondary as String
        // Primary holds the map, secondary the key and extra the subscriber. A missing list makes
        // both the removal and the store no-ops.
        val list = map.getList(key) as MutableList<Any?>?
        list?.remove(extra as Subscriber)
        val remaining = list as Collection<*>?
        if (remaining != null && !remaining.isEmpty()) {
            map.store(key, list)
        }
    }

    /**
     * Reads the slots and launches a coroutine in the scope returned by E_2.k. The call returns at
     * once, without waiting for the launched block.
     */
    override fun a() {
        val publisher = primary as E_2
        val scope = E_2.k(publisher)
        val bid = extra as com.moloco.sdk.internal.ortb.model.e_2
        val callback = secondary as N0_2
        scope.launch(block = H_2(publisher, callback, bid, null))
    }

    /**
     * The offset is always 0. The arguments are reordered to match MediaCodec's order, in which
     * the presentation time comes before the flags.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (primary as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun releaseOutputBuffer(index: Int, renderTimestampNs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, renderTimestampNs)
    }

    /**
     * A timeout of 0 makes each dequeue non-blocking.
     */
    override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            val codec = primary as MediaCodec
            index = codec.dequeueOutputBuffer(info, 0L)
            // -3 is MediaCodec's output-buffers-changed signal. On old SDKs the cached output
            // array is refreshed, and the loop retries. Every other result, including -1 for try
            // again later and -2 for a format change, is returned to the caller.
            if (index == -3 && Platform.SDK_INT < 21) {
                extra = codec.outputBuffers
            }
        } while (index == -3)
        return index
    }

    override fun getOutputFormat(): MediaFormat = (primary as MediaCodec).outputFormat

    override fun getInputBuffer(index: Int): ByteBuffer? {
        // From SDK 21 the codec returns the buffer directly. Below that, the index is looked up in
        // the array cached at construction.
        if (Platform.SDK_INT >= 21) {
            return (primary as MediaCodec).getInputBuffer(index)
        }
        return (secondary as Array<ByteBuffer>)[index]
    }

    /**
     * Delegates straight to the codec.
     */
    override fun flush() {
        (primary as MediaCodec).flush()
    }

    override fun setOutputSurface(surface: Surface) {
        (primary as MediaCodec).setOutputSurface(surface)
    }

    /**
     * Non-blocking: with a timeout of 0, MediaCodec returns -1 when no input buffer is free.
     */
    override fun dequeueInputBufferIndex(): Int = (primary as MediaCodec).dequeueInputBuffer(0L)

    override fun getOutputBuffer(index: Int): ByteBuffer? {
        // Uses the same SDK split as getInputBuffer, but reads the output array cached in extra,
        // which dequeueOutputBufferIndex keeps current.
        if (Platform.SDK_INT >= 21) {
            return (primary as MediaCodec).getOutputBuffer(index)
        }
        return (extra as Array<ByteBuffer>)[index]
    }

    /**
     * Same launch pattern as a(), but passes the internal error to I_2.
     */
    override fun j(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        val publisher = primary as E_2
        E_2.k(publisher).launch(block = I_2(publisher, secondary as N0_2, internalError, null))
    }

    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        (primary as MediaCodec).releaseOutputBuffer(index, render)
    }

    override fun setOnFrameRenderedListener(listener: FrameListener, handler: Handler) {
        // Wraps the listener together with this holder before registering it on the codec. Codec
        // callbacks are then delivered on the given handler.
        val adapter = FrameRenderedAdapter(this, listener, 3)
        (primary as MediaCodec).setOnFrameRenderedListener(adapter, handler)
    }

    override fun onResponse(response: HttpResponse?) {
        var activity: Activity? = null
        var uri: Uri? = null
        // Kind 0 handles the first response for a target Uri. Any other kind uses the kind 1
        // layout, with a handler and a fallback callback.
        when (kind) {
            0 -> {
                val callback = secondary as OpenResultCallback
                // A missing response or status 204 fails straight to the original callback,
                // without creating a fallback.
                if (response == null) {
                    ResultDispatcher.dispatch(OpenResult.FAILED, callback)
                } else {
                    val status = response.statusCode
                    if (status == 204) {
                        ResultDispatcher.dispatch(OpenResult.FAILED, callback)
                    } else {
                        val target = primary as Uri
                        val context = extra as Context
                        // From this point every outcome reports to the fallback wrapper rather
                        // than to the original callback.
                        val fallback = FallbackCallback(context, target, callback)
                        // Statuses 400 through 599 are failures. Anything else, such as a 302
                        // redirect, goes on to look for a Location header.
                        if (400 <= status && status < 600) {
                            ResultDispatcher.dispatch(OpenResult.FAILED, fallback)
                        } else {
                            // Only the first Location value is used. A parse error is swallowed
                            // and leaves uri null, so for example a 200 response without Location
                            // fails to the fallback.
                            val location = response.headers?.get("Location")?.firstOrNull()
                            if (location != null) {
                                try {
                                    uri = UriParser.parse(location)
                                } catch (e: Throwable) {
                                }
                            }
                            if (uri == null) {
                                ResultDispatcher.dispatch(OpenResult.FAILED, fallback)
                            } else {
                                UriOpener.open(context, uri, fallback)
                            }
                        }
                    }
                }
            }
            else -> {
                val callback = secondary as FallbackCallback
                if (response == null) {
                    ResultDispatcher.dispatch(OpenResult.FAILED, callback)
                } else {
                    val status = response.statusCode
                    // Only 200 and 204 go on. A redirect status such as 302 fails here, unlike in
                    // the kind 0 branch.
                    if (status != 200 && status != 204) {
                        ResultDispatcher.dispatch(OpenResult.FAILED, callback)
                    } else {
                        // Takes the response's final URL, not a header, and converts it through
                        // URI to the string that is then parsed.
                        val url = response.url.toURI().toString()
                        var target: Uri? = null
                        try {
                            target = UriParser.parse(url)
                        } catch (e: Throwable) {
                        }
                        if (target == null) {
                            ResultDispatcher.dispatch(OpenResult.FAILED, callback)
                        } else {
                            val handler = primary as UriHandler
                            val canHandle = handler.canHandle(target)
                            val context = extra as Context
                            // A handler that accepts the Uri opens it itself. Otherwise the
                            // generic opener takes it with the application context.
                            if (canHandle) {
                                val reference = ActivityTracker.currentActivity
                                if (reference != null) {
                                    activity = reference.get() as Activity?
                                }
                                // Prefers the current activity. It falls back to the application
                                // context when the tracker holds no reference or the reference
                                // yields null.
                                handler.open(activity ?: context, target, callback)
                            } else {
                                UriOpener.open(context, target, callback)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun queueSecureInputBuffer(index: Int, input: DecoderInput, presentationTimeUs: Long) {
        // Passes offset 0 and flags 0 whatever the input holds. Only the crypto info and the
        // timestamp come from the caller.
        val info = input.cryptoInfo
        (primary as MediaCodec).queueSecureInputBuffer(index, 0, info, presentationTimeUs, 0)
    }

    /** Sends the stored metric events that are still fresh enough and logs the outcome. */
    suspend fun sendStoredMetrics(): Result<String> {
        // Loads every stored event through the DAO. The log counts all loaded events, including
        // those skipped below.
        val dao = secondary as m_2
        val db = dao.a
        val events = a0_2.b(c0_2(db, DaoCall(dao, 29), null), db) as List<com.moloco.sdk.acm.db.b_2>
        h_2.b("RequestAndPurgeDB", "${events.size} events processed.")
        val timers = ArrayList<Q0_2>()
        val counts = ArrayList<O0_2>()
        for (event in events) {
            // Events 720 seconds or older are skipped, with c read as epoch milliseconds. For
            // example, an event 800000 ms old is dropped, and one 100000 ms old is kept.
            if (System.currentTimeMillis() - event.c >= 720L * 1000) {
                continue
            }
            val value = event.e
            val tags = event.f
            val name = event.b
            // The when block has no else branch, so an event type other than COUNT or TIMER is
            // silently left out.
            when (event.d) {
                com.moloco.sdk.acm.db.c_2.COUNT -> {
                    val builder = O0_2.e()
                    builder.c(name)
                    builder.a(tags)
                    if (value != null) {
                        // Count values are truncated to Int, so for example 3.9 becomes 3. Timer
                        // values keep their full value.
                        builder.b(value.toInt())
                    }
                    counts.add(builder.build())
                }
                com.moloco.sdk.acm.db.c_2.TIMER -> {
                    val builder = Q0_2.e()
                    builder.c(name)
                    builder.a(tags)
                    if (value != null) {
                        builder.b(value)
                    }
                    timers.add(builder.build())
                }
            }
        }
        val request = com.moloco.sdk.acm.http.c_2(counts, timers)
        // When nothing survives the filter, success is returned without a network call, even
        // though the request object was already built.
        if (counts.isEmpty() && timers.isEmpty()) {
            return Result.success("No metrics to process")
        }
        // The sender's Result is returned unchanged after logging. Failures are logged with the
        // exception's message and are not rethrown.
        val result = (primary as com.moloco.sdk.acm.http.f_2).b(request, extra as RequestHeaders)
        if (result.isSuccess) {
            h_2.b("RequestAndPurgeDB", "Request Success")
        }
        val failure = result.exceptionOrNull()
        if (failure != null) {
            h_2.a("RequestAndPurgeDB", Messages.appendMessage(failure, StringBuilder("Request failure: ")))
        }
        return result
    }

    /**
     * The ad lifecycle callbacks forward to the object in extra. The load callbacks use secondary
     * and, for a successful load, primary.
     */
    override fun onAdClicked(adapter: MediationNativeAdapter) {
        (extra as hm0).d()
    }

    override fun onAdClosed(adapter: MediationNativeAdapter) {
        (extra as hm0).b()
    }

    override fun onAdFailedToLoad(adapter: MediationNativeAdapter, errorCode: Int) {
        val tracker = secondary as do3
        // Builds the error message from the error code and sends an AdError whose domain is
        // "undefined".
        val message = tracker.c.a(errorCode)
        tracker.a(AdError(errorCode, message, "undefined"))
    }

    override fun onAdImpression(adapter: MediationNativeAdapter) {
        (extra as hm0).e()
    }

    override fun onAdLeftApplication(adapter: MediationNativeAdapter) {
        (extra as hm0).a()
    }

    override fun onAdLoaded(adapter: MediationNativeAdapter, mapper: UnifiedNativeAdMapper) {
        (primary as rk_2).invoke(mapper)
        (secondary as do3).f()
    }

    override fun onAdOpened(adapter: MediationNativeAdapter) {
        (extra as hm0).c()
    }

    override fun onInstallReferrerServiceDisconnected() {
        (primary as InstallReferrerClient).endConnection()
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        InstallTracker.logger.log("google onInstallReferrerSetupFinished: responseCode=$responseCode")
        // Each setup callback gets a new single-thread executor. Calling shutdown right after
        // execute lets the queued task finish, while the executor accepts no more work and its
        // thread can end.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(ReferrerTask(responseCode, 1, this))
        executor.shutdown()
    }

    override fun onVideoEnd(adapter: MediationNativeAdapter) {
        (extra as hm0).a()
    }

    override fun p(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        val publisher = primary as E_2
        E_2.k(publisher).launch(block = J_2(publisher, secondary as N0_2, error, null))
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesCmacKey(): AesCmacKey {
        // Needs both the parameters in primary and the key bytes in secondary. If either is
        // missing, control falls through to the final exception.
        val parameters = primary as AesCmacParameters?
        if (parameters != null) {
            val keyBytes = secondary as SecretBytes?
            if (keyBytes != null) {
                val length = (keyBytes.bytes as Bytes).data.size
                // The key length must match the parameters exactly. For example, 32-byte
                // parameters with a 16-byte key are rejected.
                if (parameters.keySizeBytes != length) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                // The ID in extra must be present exactly when the parameters require one. A
                // missing required ID and an unexpected ID are each rejected.
                if (parameters.hasIdRequirement() && (extra as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!parameters.hasIdRequirement() && (extra as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = parameters.variant
                val prefix: Bytes
                // NO_PREFIX uses the empty prefix, LEGACY and CRUNCHY share the legacy prefix, and
                // TINK uses its own prefix. Any other variant throws IllegalStateException rather
                // than GeneralSecurityException.
                if (variant === AesCmacVariant.NO_PREFIX) {
                    prefix = OutputPrefixes.EMPTY
                } else if (variant !== AesCmacVariant.LEGACY && variant !== AesCmacVariant.CRUNCHY) {
                    if (variant !== AesCmacVariant.TINK) {
                        throw IllegalStateException("Unknown AesCmacParametersParameters.Variant: " + parameters.variant)
                    }
                    prefix = OutputPrefixes.tinkPrefix(extra as Int?)
                } else {
                    prefix = OutputPrefixes.legacyPrefix(extra as Int?)
                }
                return AesCmacKey(parameters, keyBytes, prefix, extra as Int?)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    override fun release() {
        // Clears the cached pre-SDK-21 buffer arrays before releasing the codec, so they are no
        // longer reachable through this holder.
        secondary = null
        extra = null
        (primary as MediaCodec).release()
    }

    @Throws(GeneralSecurityException::class)
    fun buildParameters(): AesCmacParameters {
        // The slots are checked in the order key size, tag size, variant, and only the first
        // missing one is reported.
        val keySize = primary as Int? ?: throw GeneralSecurityException("key size not set")
        if ((secondary as Int?) == null) {
            throw GeneralSecurityException("tag size not set")
        }
        if ((extra as AesCmacVariant?) == null) {
            throw GeneralSecurityException("variant not set")
        }
        return AesCmacParameters(keySize, secondary as Int, extra as AesCmacVariant)
    }

    override fun setVideoScalingMode(mode: Int) {
        (primary as MediaCodec).setVideoScalingMode(mode)
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacKey(): HmacKey {
        // Follows the same validation order and prefix rules as buildAesCmacKey, applied to HMAC
        // parameters and variants.
        val parameters = primary as HmacParameters?
        if (parameters != null) {
            val keyBytes = secondary as SecretBytes?
            if (keyBytes != null) {
                val length = (keyBytes.bytes as Bytes).data.size
                if (parameters.keySizeBytes != length) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.hasIdRequirement() && (extra as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!parameters.hasIdRequirement() && (extra as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = parameters.variant
                val prefix: Bytes
                if (variant === HmacVariant.NO_PREFIX) {
                    prefix = OutputPrefixes.EMPTY
                } else if (variant !== HmacVariant.LEGACY && variant !== HmacVariant.CRUNCHY) {
                    if (variant !== HmacVariant.TINK) {
                        throw IllegalStateException("Unknown HmacParameters.Variant: " + parameters.variant)
                    }
                    prefix = OutputPrefixes.tinkPrefix(extra as Int?)
                } else {
                    prefix = OutputPrefixes.legacyPrefix(extra as Int?)
                }
                return HmacKey(parameters, keyBytes, prefix, extra as Int?)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildEcdsaKey(): EcdsaPublicKey {
        // Rejects missing parameters before a missing point, then checks the point against the
        // curve of the parameters' curve type before applying the ID rules.
        val parameters = primary as EcdsaParameters?
            ?: throw GeneralSecurityException("Cannot build without parameters")
        val point = secondary as ECPoint?
            ?: throw GeneralSecurityException("Cannot build without public point")
        CurveChecks.checkPointOnCurve(point, parameters.curveType.spec.curve)
        if (parameters.hasIdRequirement() && (extra as Int?) == null) {
            throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parameters.hasIdRequirement() && (extra as Int?) != null) {
            throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }
        val variant = parameters.variant
        val prefix: Bytes
        // Uses the same variant-to-prefix mapping as the MAC builders: empty, legacy for LEGACY
        // and CRUNCHY, TINK's own prefix, or IllegalStateException.
        if (variant === EcdsaVariant.NO_PREFIX) {
            prefix = OutputPrefixes.EMPTY
        } else if (variant !== EcdsaVariant.LEGACY && variant !== EcdsaVariant.CRUNCHY) {
            if (variant !== EcdsaVariant.TINK) {
                throw IllegalStateException("Unknown EcdsaParameters.Variant: " + parameters.variant)
            }
            prefix = OutputPrefixes.tinkPrefix(extra as Int?)
        } else {
            prefix = OutputPrefixes.legacyPrefix(extra as Int?)
        }
        return EcdsaPublicKey(parameters, point, prefix, extra as Int?)
    }

    @Throws(GeneralSecurityException::class)
    fun buildRsaSsaPkcs1Key(): RsaSsaPkcs1PublicKey {
        if ((primary as RsaSsaPkcs1Parameters?) == null) {
            throw GeneralSecurityException("Cannot build without parameters")
        }
        val modulus = secondary as BigInteger?
            ?: throw GeneralSecurityException("Cannot build without modulus")
        // The bit length must equal the parameters' modulus size exactly. For example, a 2048-bit
        // setting rejects a modulus whose top bit is clear, since its bitLength is 2047.
        val bitLength = modulus.bitLength()
        val parameters = primary as RsaSsaPkcs1Parameters
        val requiredBits = parameters.modulusSizeBits
        if (bitLength != requiredBits) {
            throw GeneralSecurityException(v_2.j(bitLength, requiredBits, "Got modulus size ",
                ", but parameters requires modulus size "))
        }
        if (parameters.hasIdRequirement() && (extra as Int?) == null) {
            throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parameters.hasIdRequirement() && (extra as Int?) != null) {
            throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }
        val variant = parameters.variant
        val prefix: Bytes
        if (variant === RsaSsaPkcs1Variant.NO_PREFIX) {
            prefix = OutputPrefixes.EMPTY
        } else if (variant !== RsaSsaPkcs1Variant.LEGACY && variant !== RsaSsaPkcs1Variant.CRUNCHY) {
            if (variant !== RsaSsaPkcs1Variant.TINK) {
                throw IllegalStateException("Unknown RsaSsaPkcs1Parameters.Variant: " + parameters.variant)
            }
            prefix = OutputPrefixes.tinkPrefix(extra as Int?)
        } else {
            prefix = OutputPrefixes.legacyPrefix(extra as Int?)
        }
        return RsaSsaPkcs1PublicKey(parameters, modulus, prefix, extra as Int?)
    }

    @Throws(GeneralSecurityException::class)
    fun buildRsaSsaPssKey(): RsaSsaPssPublicKey {
        if ((primary as RsaSsaPssParameters?) == null) {
            throw GeneralSecurityException("Cannot build without parameters")
        }
        val modulus = secondary as BigInteger?
            ?: throw GeneralSecurityException("Cannot build without modulus")
        // Same exact modulus-size rule as the PKCS1 builder, followed by the same ID and prefix
        // rules.
        val bitLength = modulus.bitLength()
        val parameters = primary as RsaSsaPssParameters
        val requiredBits = parameters.modulusSizeBits
        if (bitLength != requiredBits) {
            throw GeneralSecurityException(v_2.j(bitLength, requiredBits, "Got modulus size ",
                ", but parameters requires modulus size "))
        }
        if (parameters.hasIdRequirement() && (extra as Int?) == null) {
            throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parameters.hasIdRequirement() && (extra as Int?) != null) {
            throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }
        val variant = parameters.variant
        val prefix: Bytes
        if (variant === RsaSsaPssVariant.NO_PREFIX) {
            prefix = OutputPrefixes.EMPTY
        } else if (variant !== RsaSsaPssVariant.LEGACY && variant !== RsaSsaPssVariant.CRUNCHY) {
            if (variant !== RsaSsaPssVariant.TINK) {
                throw IllegalStateException("Unknown RsaSsaPssParameters.Variant: " + parameters.variant)
            }
            prefix = OutputPrefixes.tinkPrefix(extra as Int?)
        } else {
            prefix = OutputPrefixes.legacyPrefix(extra as Int?)
        }
        return RsaSsaPssPublicKey(parameters, modulus, prefix, extra as Int?)
    }

    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // Kind 20 resets the buffered stream to its mark, and any other kind rewinds the
        // descriptor, so decoding starts from the first byte even after getImageType.
        // BitmapFactory returns null when the data cannot be decoded.
        when (kind) {
            20 -> {
                val stream = (primary as StreamRewinder).bufferedStream
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> return BitmapFactory.decodeFileDescriptor(
                (extra as DescriptorRewinder).rewindAndGet().fileDescriptor, null, options)
        }
    }

    /** Returns the cached locale group, rebuilding it when the default locale list changed. */
    fun getLocales(): LocaleGroup {
        // Reads the default list outside the lock, so the list captured here can differ from the
        // default by the time the comparison runs.
        val localeList = LocaleList.getDefault()
        synchronized(extra as SyncLock) {
            val cached = secondary as LocaleGroup?
            if (cached == null || localeList !== (primary as LocaleList?)) {
                val size = localeList.size()
                val entries = ArrayList<LocaleEntry>(size)
                for (i in 0 until size) {
                    entries.add(LocaleEntry(localeList.get(i)))
                }
                val group = LocaleGroup(entries)
                // Both slots are updated inside the lock, so no other caller sees a new list
                // paired with an old group.
                primary = localeList
                secondary = group
                return group
            }
            return cached
        }
    }

    fun enqueue(task: nd2) {
        // Gives the task a back-reference to this queue before it is stored.
        task.a = this
        val queue = secondary as ArrayDeque<nd2>
        queue.add(task)
        // A task starts only when none is recorded as running. Until extra is null again, later
        // calls only append to the queue.
        if ((extra as nd2?) == null) {
            // Polls the oldest pending task, which may be an earlier one rather than the task just
            // added.
            val next = queue.poll()
            extra = next
            next?.executeOnExecutor(primary as ThreadPoolExecutor)
        }
    }

    override fun onAdFailedToLoad(adapter: MediationNativeAdapter, adError: AdError) {
        (secondary as do3).a(adError)
    }

    fun attachFocusListener(view: View) {
        // The listener is installed at most once per holder. A later call with a different view
        // adds nothing, because secondary is already set.
        if ((secondary as v9_2?) == null) {
            secondary = v9_2()
            view.viewTreeObserver.addOnWindowFocusChangeListener(secondary as v9_2)
            // If the view already has focus, the focus change that the listener waits for will not
            // arrive, so the shared state is recomputed here at once.
            if (view.hasWindowFocus()) {
                FocusRegistry.getInstance()
                val state = l9_2.d
                val focused = state.a()
                // State and listeners are updated only when the computed value differs from the
                // stored one. Listeners are notified only when the state's a flag is true.
                if (state.b != focused) {
                    state.b = focused
                    if (state.a) {
                        state.a(focused)
                        val listener = state.c
                        listener?.a(focused)
                    }
                }
            }
        }
    }

    override fun setParameters(bundle: Bundle) {
        (primary as MediaCodec).setParameters(bundle)
    }

    companion object {
        @JvmStatic
        fun reportSavedOpenUri(holder: DispatchHolder?, application: Application) {
            // Reads the saved value under key "openUri" in the private "install-openUri"
            // preferences. When it is absent, nothing is tracked.
            val saved = application.getSharedPreferences("install-openUri", Context.MODE_PRIVATE).getString("openUri", null)
            if (saved != null) {
                // Reports the saved value with source "intent", passes -1 for every numeric
                // argument and passes null for the remaining one.
                InstallTracker.track(saved, "intent", -1L, -1L, null, -1L, -1L)
            }
        }

        /** Sets [target] from a completed point: x = X*T, y = Y*Z, z = Z*T. */
        @JvmStatic
        fun setFromCompletedPoint(target: DispatchHolder, point: CompletedPoint) {
            // Writes into the target's existing arrays in place, so the target must already hold
            // three ten-element arrays, as a kind 8 holder does. The point's base supplies X, Y
            // and Z in its primary, secondary and extra slots.
            val x = target.primary as LongArray
            val base = point.base
            val baseX = base.primary as LongArray
            val t = point.t
            FieldMath.multiply(x, baseX, t)
            val baseY = base.secondary as LongArray
            val y = target.secondary as LongArray
            val baseZ = base.extra as LongArray
            FieldMath.multiply(y, baseY, baseZ)
            // Z is read from the base before this last product is written, so the result is
            // correct even if the target shares arrays with the base.
            FieldMath.multiply(target.extra as LongArray, baseZ, t)
        }
    }
}
