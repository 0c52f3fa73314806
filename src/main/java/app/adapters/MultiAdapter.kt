package app.adapters

import ads.rewarded.RewardedAdAdapter
import adapters.dorlebex.LoadedAdConsumer
import age.signals.DelegatingListener
import app.init.PendingResult
import backends.BackendDestination
import bitmap.BitmapPool
import cache.KeyCache
import cachekeys.CacheKey
import completion.Done
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import curves.EllipticCurvePoints
import decode.DecodeListener
import decode.RewindableInputStream
import deps.Dependency
import encodings.PayloadEncoding
import errors.ErrorListener
import events.PendingEvent
import factories.ObjectFactory
import fips.FipsCompatibility
import functions.ActivityResultLauncher
import functions.Feature
import locking.ExclusiveOpenLock
import mac.MacFunction
import pooling.AdListener2
import pools.SynchronizedPools
import rtb2.RtbAdapter
import scope.Scope
import scope.ScopeFunction
import signature.EcdsaPrivateKey
import signature.EcdsaPublicKey
import sqlite.SqliteDriver
import sqlite.SupportSqliteDb
import text.Encodings
import time.Durations
import time.TimeScale
import transport.TransportService
import util.ExceptionCapturingStream
import util.Hex
import dramerex.U8_2
import dramerex.Z2
import dramerex.as3
import dramerex.bm
import dramerex.fa_2
import dramerex.fu
import dramerex.j01
import dramerex.kk1
import dramerex.m01
import dramerex.pa_2
import dramerex.q01
import dramerex.qn
import dramerex.sc3
import dramerex.y1_2
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.util.JsonReader
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.WindowInsetsCompat
import androidx.room.N_2
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.android.billingclient.api.r_2
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.bugsnag.android.w0_2
import com.bugsnag.android.w_2
import com.bugsnag.android.x0_2
import com.bugsnag.android.x_2
import com.google.ads.interactivemedia.v3.impl.D_2
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage
import com.google.ads.interactivemedia.v3.impl.data.zzbn
import com.google.ads.interactivemedia.v3.impl.data.zzbr
import com.google.ads.interactivemedia.v3.impl.data.zzbx
import com.google.ads.interactivemedia.v3.impl.data.zzby
import com.google.ads.interactivemedia.v3.impl.data.zzbz
import com.google.ads.interactivemedia.v3.internal.zzfd
import com.google.ads.interactivemedia.v3.internal.zzng
import com.google.ads.interactivemedia.v3.internal.zznh
import com.google.ads.interactivemedia.v3.internal.zznm
import com.google.ads.interactivemedia.v3.internal.zzpo
import com.google.ads.interactivemedia.v3.internal.zzug
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzeg
import com.google.android.gms.internal.play_billing.zziu
import com.google.android.gms.internal.play_billing.zziw
import com.google.android.gms.internal.play_billing.zziy
import com.google.android.gms.internal.play_billing.zzja
import com.google.android.gms.internal.play_billing.zzjp
import com.google.android.gms.internal.play_billing.zzjr
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkh
import com.google.android.gms.internal.play_billing.zzkn
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cymevia.sdk.ads.banner.KPBannerView
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.spec.ECPoint
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import net.dorlebex.ads.banner.DorlebexBannerAdCallback
import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAdCallback
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAdCallback
import net.dorlebex.sdk.DorlebexError

/**
 * One class serves many unrelated roles, chosen by the constructor. `kind` records the role, and
 * `helper`/`target` hold different types in each. Every method casts them to the types its own
 * constructor stored, so calling a method on an instance built by another constructor fails with
 * ClassCastException.
 */
class MultiAdapter(
    @JvmField val kind: Int,
    @JvmField var helper: Any?,
    @JvmField var target: Any?
) : ScopeFunction, MacFunction, OnCompleteListener<AppSetIdInfo>, pa_2, DorlebexBannerAdCallback,
    DorlebexInterstitialAdCallback, DorlebexRewardedAdCallback, SqliteDriver, androidx.core.view.v_2, DecodeListener, r_2,
    w_2, zzug<Any?>, com.google.ads.interactivemedia.v3.impl.v_2 {

    companion object {
        @JvmField
        var instance: MultiAdapter? = null
    }

    constructor(kind: Int, z: Boolean) : this(kind, null, null)
    constructor(target: Any?, helper: Any?, z: Boolean, kind: Int) : this(kind, helper, target)
    constructor(appState: qn, isLiveCountDecremented: AtomicBoolean) : this(9, isLiveCountDecremented, appState)
    constructor(context: Context, config: zzbn) : this(29, config, zznm(context))
    /**
     * If transport setup throws, the error is swallowed so construction still succeeds. The logger
     * is flagged instead and its target is left unassigned.
     */
    constructor(context: Context, logContext: zzjr) : this(22, RewardedAdAdapter(), logContext) {
        val logger = helper as RewardedAdAdapter
        try {
            TransportService.initialize(context)
            logger.target = TransportService.instance().newFactory(BackendDestination.DEFAULT)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto")) { (it as zzeg).zzQ() }
        } catch (throwable: Throwable) {
            logger.active = true
        }
    }
    /**
     * Kind 27: `target` holds the error listeners that dispatchMessage iterates, and `helper`
     * holds the optional logger.
     */
    constructor(errorLogger: zzfd?) : this(27, errorLogger, Collections.synchronizedList(ArrayList<Any?>(1)))
    /**
     * Kind 25: `target` is the file that readJsonFile and writeJsonFile share, and `helper` is the
     * lock that orders them.
     */
    constructor(file: File) : this(25, ReentrantReadWriteLock(), file)
    constructor(kind: Int) : this(kind, null, null) {
        // Kind 10 chains two objects, the second built from the first. Any other kind gets the
        // cache and digest pool that hashKey needs.
        when (kind) {
            10 -> {
                val first = fa_2(0.toByte(), 5)
                target = first
                helper = fa_2(first, 17)
            }
            else -> {
                target = KeyCache(1000L)
                helper = SynchronizedPools.create(10, ObjectFactory(11))
            }
        }
    }
    constructor(dependency: Dependency) : this(8, dependency, null)
    /**
     * Mode 0 is Context.MODE_PRIVATE. The package name is used only in the error messages of
     * compare and remove.
     */
    constructor(context: Context) : this(13, null, context.packageName) {
        helper = context.getSharedPreferences("paid_storage_sp", 0)
    }
    /**
     * Rejects a null WebView here, so configureWebMessageListener can cast `target` without a
     * check.
     */
    constructor(webView: WebView?, handler: Z2) : this(7, handler, webView) {
        if (webView == null) {
            throw IllegalArgumentException("WebView is null")
        }
    }
    constructor(databaseConfig: N_2, actual: SqliteDriver) : this(18, databaseConfig, actual)
    constructor(first: Int, second: Int) : this(11, null, null) {
        target = U8_2.j(first)
        helper = U8_2.j(second)
    }
    @Throws(GeneralSecurityException::class)
    constructor(key: ByteArray, provider: Provider) : this(5, provider, null) {
        if (!FipsCompatibility.isCompatible(1)) {
            throw GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available")
        }
        target = SecretKeySpec(key, "AES")
    }
    constructor(connectivityManager: ConnectivityManager, callback: com.bugsnag.android.o_2) : this(23, x_2(callback), connectivityManager)
    /**
     * The Rect is scratch space that u reuses on every call.
     */
    constructor(viewPager: androidx.viewpager.widget.j_2) : this(19, viewPager, Rect())


    /**
     * A null event returns without logging. Any failure is logged and never reaches the caller.
     */
    fun logBillingEvent(event: zziw?, state: zzjr?) {
        if (event == null) {
            return
        }
        try {
            val builder = zzkh.zza()
            builder.zzd(state)
            builder.zza(event)
            val log = builder.zzi() as zzkh
            (helper as RewardedAdAdapter).logBillingEvent(log)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    fun logBillingPurchase(purchase: zzja?, state: zzjr?) {
        if (purchase == null) {
            return
        }
        try {
            val builder = zzkh.zza()
            builder.zzd(state)
            builder.zzb(purchase)
            (helper as RewardedAdAdapter).logBillingEvent(builder.zzi() as zzkh)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * handler.b() is the fallback in three cases: the feature is unsupported, the androidx.webkit
     * classes are absent at runtime, or registration throws.
     */
    fun configureWebMessageListener() {
        val webView: WebView = target as WebView
        val handler: Z2 = helper as Z2
        try {
            if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                handler.b()
                return
            }
        } catch (e: NoClassDefFoundError) {
            handler.b()
            return
        }
        try {
            // Removes any listener under the same name first, so repeated calls leave one listener
            // registered.
            WebViewCompat.removeWebMessageListener(webView, handler.a())
            val listener = fa_2(this, 7)
            // The origin rule "*" lets messages from any origin reach the listener.
            WebViewCompat.addWebMessageListener(webView, handler.a(), HashSet(Arrays.asList("*")), listener)
        } catch (e: Exception) {
            handler.b()
        }
    }

    override fun b(value: Any?): Any? {
        return (helper as ActivityResultLauncher).invoke(value)
    }

    override fun isReady(): Boolean {
        return (target as SqliteDriver).isReady()
    }

    override fun d(): Boolean {
        return (target as ConnectivityManager).activeNetwork != null
    }

    override fun resetCounter() {
        val stream: RewindableInputStream = target as RewindableInputStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Gives the decoded bitmap back to the pool before rethrowing, so a failed decode does not
     * keep it. With no captured exception this does nothing.
     */
    override fun deliverBitmap(pool: BitmapPool, bitmap: Bitmap?) {
        val exception: IOException? = (helper as ExceptionCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun invokeWith(scope: Scope, value: Any?): Any? {
        return (target as Feature).invoke(scope, value)
    }

    /**
     * Sends the request as method code 0 for GET and 1 otherwise. A non-GET needs a body; a
     * missing URL or body returns error 100. The wait is a() + d() ms, e.g. 5000 + 1000 waits at
     * most 6000 ms.
     */
    override fun h(request: zzby): zzbz {
        try {
            val method: zzbx = request.e()
            val get: zzbx = zzbx.GET
            val methodCode = if (method == get) 0 else 1
            val url: String? = request.f()
            val body: String? = request.b()
            if (url != null && (method == get || body != null)) {
                val client: zznm = target as zznm
                val response: String = Tasks.await(
                    if ((helper as zzbn).g()) Tasks.forException<String>(zzng(8))
                    else client.doRead(
                        TaskApiCall.builder().setFeatures(zzpo.b).setAutoResolveMissingFeatures(false)
                            .run(zznh(client, url, methodCode, body)).build()
                    ),
                    request.a() + request.d(), TimeUnit.MILLISECONDS
                )
                return zzbz.e(request.c(), response, "unknown")
            }
            return zzbz.d(100, request.c())
        } catch (e: TimeoutException) {
            return zzbz.d(101, request.c())
        } catch (e: InterruptedException) {
            return zzbz.d(101, request.c())
        } catch (e: ExecutionException) {
            val cause: Throwable? = e.cause
            if (cause is zzng) {
                return zzbz.d(cause.a, request.c())
            }
            // ApiException maps to 102; any other cause maps to 100.
            if (cause is ApiException) {
                return zzbz.d(102, request.c())
            }
            return zzbz.d(100, request.c())
        }
    }

    override fun i() {
        (target as ConnectivityManager).registerDefaultNetworkCallback(helper as x_2)
    }

    // Checks that the private value reproduces the public point before building the key.
    @Throws(GeneralSecurityException::class)
    fun buildSignerKey(): EcdsaPrivateKey {
        // `target` holds the public key, and `helper` holds the wrapper whose target is the secret
        // scalar.
        val publicKey = target as EcdsaPublicKey?
            ?: throw GeneralSecurityException("Cannot build without a ecdsa public key")
        val privateValue = helper as DelegatingListener?
            ?: throw GeneralSecurityException("Cannot build without a private value")
        val curveParameters = publicKey.parameters.curve
        val order: BigInteger = curveParameters.spec.order
        val secret: BigInteger = privateValue.target as BigInteger
        // The secret must lie in [1, order - 1].
        if (secret.signum() <= 0 || secret.compareTo(order) >= 0) {
            throw GeneralSecurityException("Invalid private value")
        }
        val p256 = EllipticCurvePoints.P256
        val spec = curveParameters.spec
        if (!EllipticCurvePoints.isSameSpec(spec, p256) && !EllipticCurvePoints.isSameSpec(spec, EllipticCurvePoints.P384)
            && !EllipticCurvePoints.isSameSpec(spec, EllipticCurvePoints.P521)) {
            throw GeneralSecurityException("spec must be NIST P256, P384 or P521")
        }
        if (secret.signum() != 1) {
            throw GeneralSecurityException("k must be positive")
        }
        if (secret.compareTo(spec.order) >= 0) {
            throw GeneralSecurityException("k must be smaller than the order of the generator")
        }
        val curve = spec.curve
        val generator: ECPoint = spec.generator
        // Verifies the generator first, so the ladder never runs on a point off the curve.
        EllipticCurvePoints.checkOnCurve(generator, curve)
        val coefficient: BigInteger = spec.curve.a
        val modulus: BigInteger = EllipticCurvePoints.modulus(curve)
        // This is a Montgomery ladder. It keeps addend = result + G and does one add and one
        // double per bit, whatever the bit's value. Example for secret 5 (binary 101): (0,G) →
        // (G,2G) → (2G,3G) → (5G,6G).
        var result = EllipticCurvePoints.toProjective(ECPoint.POINT_INFINITY, modulus)
        var addend = EllipticCurvePoints.toProjective(generator, modulus)
        // The loop starts at bitLength(), which is always a zero bit. That step only turns (0,G)
        // into (0,G) and does not change the result.
        for (bitLength in secret.bitLength() downTo 0) {
            if (secret.testBit(bitLength)) {
                result = EllipticCurvePoints.add(result, addend, coefficient, modulus)
                addend = EllipticCurvePoints.twice(addend, coefficient, modulus)
            } else {
                addend = EllipticCurvePoints.add(result, addend, coefficient, modulus)
                result = EllipticCurvePoints.twice(result, coefficient, modulus)
            }
        }
        val point: ECPoint
        // Z = 0 is the point at infinity. Otherwise the affine point is x = X/Z², y = Y/Z³.
        if (result.z == BigInteger.ZERO) {
            point = ECPoint.POINT_INFINITY
        } else {
            val inverse = result.z.modInverse(modulus)
            val inverseSquared = inverse.multiply(inverse).mod(modulus)
            point = ECPoint(
                result.x.multiply(inverseSquared).mod(modulus),
                result.y.multiply(inverseSquared).mod(modulus).multiply(inverse).mod(modulus)
            )
        }
        EllipticCurvePoints.checkOnCurve(point, curve)
        // The key is built only when the secret times the generator equals the stored public
        // point.
        if (point != publicKey.publicPoint) {
            throw GeneralSecurityException("Invalid private value")
        }
        return EcdsaPrivateKey(target as EcdsaPublicKey, helper as DelegatingListener)
    }

    /**
     * This is a singly linked FIFO. `target` is the head and `helper` is the tail, and both are
     * null when empty. It shares this monitor with dequeue.
     */
    @Synchronized
    fun enqueue(event: PendingEvent) {
        val tail = helper as PendingEvent?
        if (tail != null) {
            tail.next = event
            helper = event
        } else {
            // A null tail with a non-null head means the links are broken.
            if (target as PendingEvent? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            helper = event
            target = event
        }
        (this as Object).notifyAll()
    }

    /**
     * Returns the cached hex digest of the key, computing it on a miss. Two threads that miss at
     * once both compute the digest and both store the same value.
     */
    fun hashKey(key: CacheKey): String {
        var safeKey: String? = synchronized(target as KeyCache) {
            (target as KeyCache).get(key) as String?
        }
        if (safeKey == null) {
            val pool = helper as AdListener2
            // The holder goes back to the pool in `finally`, even when hashing throws.
            val holder = pool.acquirePooled() as DigestHolder
            safeKey = try {
                key.updateDigest(holder.digest)
                val digestBytes: ByteArray = holder.digest.digest()
                val chars: CharArray = Hex.DIGEST_CHARS
                // The shared char buffer is locked while it is filled and copied into the String.
                // String(chars) uses the whole array, so the buffer must be exactly twice the
                // digest length.
                synchronized(chars) {
                    for (i in digestBytes.indices) {
                        val value = digestBytes[i].toInt()
                        val index = i * 2
                        val hexChars: CharArray = Hex.HEX_CHARS
                        // Each byte becomes two hex digits, high nibble first. For example, byte
                        // 0xA7 becomes digits at indexes 10 and 7.
                        chars[index] = hexChars[(value and 0xff) ushr 4]
                        chars[index + 1] = hexChars[value and 0xf]
                    }
                    String(chars)
                }
            } finally {
                pool.dispatchEvent(holder)
            }
        }
        synchronized(target as KeyCache) {
            (target as KeyCache).put(key, safeKey)
            return safeKey
        }
    }

    @Throws(IOException::class)
    fun readJsonFile(parser: ActivityResultLauncher): w0_2 {
        // The read lock lets readers overlap while blocking writeJsonFile on the same instance.
        // `use` closes the reader even if the parser throws.
        val lock: Lock = (helper as ReentrantReadWriteLock).readLock()
        lock.lock()
        try {
            val file: File = target as File
            val charset: Charset = Encodings.DEFAULT
            val reader = BufferedReader(InputStreamReader(FileInputStream(file), charset), 8192)
            return reader.use {
                parser.invoke(JsonReader(it)) as w0_2
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Stores the map before counting down, so a thread returning from await() sees it.
     */
    fun setResultMap(i: HashMap<*, *>) {
        (helper as PendingResult).resultMap = i
        (target as CountDownLatch).countDown()
    }

    @Throws(IOException::class)
    fun writeJsonFile(report: w0_2) {
        // The write lock is exclusive because FileOutputStream truncates the file first. Without
        // it, a reader here could see a partly written file.
        val writeLock: Lock = (helper as ReentrantReadWriteLock).writeLock()
        writeLock.lock()
        try {
            val file: File = target as File
            val charset: Charset = Encodings.DEFAULT
            val writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), charset), 8192)
            writer.use {
                report.toStream(x0_2(it))
            }
        } finally {
            writeLock.unlock()
        }
    }

    @Synchronized
    fun dequeue(): PendingEvent? {
        // When the last event leaves, the tail is cleared too, so the next enqueue takes the
        // empty-queue path.
        val head = target as PendingEvent?
        if (head != null) {
            target = head.next
            if (target == null) {
                helper = null
            }
        }
        return head
    }

    fun logSimpleEvent(event: zziw?) {
        try {
            logBillingEvent(event, target as zzjr?)
        } catch (th: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Saves the updated state in `target`, so later events also carry this code.
     */
    fun logEventWithCode(event: zziw?, code: Int) {
        try {
            val stateBuilder = (target as zzjr).zzq() as zzjp
            stateBuilder.zzc(code)
            target = stateBuilder.zzi() as zzjr
            logSimpleEvent(event)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    fun dispatchMessage(event: D_2) {
        for (listener in target as List<ErrorListener>) {
            listener.onError(event)
        }
        val errorLogger: zzfd? = helper as zzfd?
        errorLogger?.e(zzbr.c(System.currentTimeMillis(), null, null, event, null))
    }

    /**
     * The code is saved in `target`, but the delay applies to this event only.
     */
    fun logEventWithDelay(event: zziw?, code: Int, delay: Long) {
        try {
            val stateBuilder = (target as zzjr).zzq() as zzjp
            stateBuilder.zzc(code)
            var state = stateBuilder.zzi() as zzjr
            target = state
            if (delay != 0L) {
                val delayedBuilder = state.zzq() as zzjp
                delayedBuilder.zze(delay)
                state = delayedBuilder.zzi() as zzjr
            }
            logBillingEvent(event, state)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    override fun toString(): String {
        return when (kind) {
            27 -> dramerex.v_2.C("ErrorListenerSupport [errorListeners=", java.lang.String.valueOf(target as List<*>?), "]")
            else -> super.toString()
        }
    }

    // Dispatches the insets to every child and keeps the smallest inset per side.
    override fun u(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // If the pager's own handling consumed the insets, they are returned unchanged.
        val applied: WindowInsetsCompat = androidx.core.view.V_2.i(view, insets)
        if (applied.isConsumed) {
            return applied
        }
        val systemWindowInsetLeft = applied.systemWindowInsetLeft
        val bounds = target as Rect
        bounds.left = systemWindowInsetLeft
        bounds.top = applied.systemWindowInsetTop
        bounds.right = applied.systemWindowInsetRight
        bounds.bottom = applied.systemWindowInsetBottom
        val pager: ViewGroup = helper as androidx.viewpager.widget.j_2
        val childCount: Int = pager.childCount
        // Each child receives the same insets, not those left after earlier siblings. Bounds only
        // shrink. For example, pager left 24 with children at 24 and 0 gives 0.
        for (i in 0 until childCount) {
            val childInsets: WindowInsetsCompat = androidx.core.view.V_2.c(pager.getChildAt(i), applied)
            bounds.left = Math.min(
                childInsets.systemWindowInsetLeft, bounds.left
            )
            bounds.top = Math.min(childInsets.systemWindowInsetTop, bounds.top)
            bounds.right = Math.min(
                childInsets.systemWindowInsetRight, bounds.right
            )
            bounds.bottom = Math.min(
                childInsets.systemWindowInsetBottom, bounds.bottom
            )
        }
        return applied.replaceSystemWindowInsets(
            bounds.left, bounds.top, bounds.right, bounds.bottom
        )
    }

    /**
     * A null event throws inside the try and is logged, unlike logBillingEvent, which returns
     * quietly. The saved state is not changed.
     */
    fun logEventWithFlag(event: zziw?, delay: Long, flag: Boolean) {
        try {
            val eventBuilder = event!!.zzq() as zziu
            val details = event.zze().zzq() as zzjz
            details.zza(flag)
            eventBuilder.zzd(details)
            val updated = eventBuilder.zzi() as zziw
            val state: zzjr = if (delay == 0L) {
                target as zzjr
            } else {
                val delayedBuilder = (target as zzjr).zzq() as zzjp
                delayedBuilder.zze(delay)
                delayedBuilder.zzi() as zzjr
            }
            logBillingEvent(updated, state)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Order matters. A network with both Wi-Fi and cellular reports "wifi", and ethernet wins over
     * cellular. No active network or no capabilities gives "none".
     */
    override fun w(): String {
        val connectivityManager = target as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
        return when {
            capabilities == null -> "none"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "unknown"
        }
    }

    /**
     * The code persists in `target`, while the flag and delay affect only this event.
     */
    fun logEventWithCodeAndFlag(event: zziw?, code: Int, delay: Long, flag: Boolean) {
        try {
            val stateBuilder = (target as zzjr).zzq() as zzjp
            stateBuilder.zzc(code)
            target = stateBuilder.zzi() as zzjr
            val eventBuilder = event!!.zzq() as zziu
            val details = event.zze().zzq() as zzjz
            details.zza(flag)
            eventBuilder.zzd(details)
            val updated = eventBuilder.zzi() as zziw
            val state: zzjr = if (delay == 0L) {
                target as zzjr
            } else {
                val delayedBuilder = (target as zzjr).zzq() as zzjp
                delayedBuilder.zze(delay)
                delayedBuilder.zzi() as zzjr
            }
            logBillingEvent(updated, state)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * A null purchase is logged as a failure. The saved state is never changed.
     */
    fun logPurchaseWithDelay(purchase: zzja?, delay: Long, flag: Boolean) {
        try {
            val purchaseBuilder = purchase!!.zzq() as zziy
            val details = purchase.zzc().zzq() as zzjz
            details.zza(flag)
            purchaseBuilder.zzc(details)
            val updated = purchaseBuilder.zzi() as zzja
            val state: zzjr = if (delay == 0L) {
                target as zzjr
            } else {
                val delayedBuilder = (target as zzjr).zzq() as zzjp
                delayedBuilder.zze(delay)
                delayedBuilder.zzi() as zzjr
            }
            logBillingPurchase(updated, state)
        } catch (e: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", e)
        }
    }

    fun logAlternateEvent(alternateEvent: zzkn?) {
        try {
            val logger: RewardedAdAdapter = helper as RewardedAdAdapter
            val builder = zzkh.zza()
            builder.zzd(target as zzjr?)
            builder.zze(alternateEvent)
            logger.logBillingEvent(builder.zzi() as zzkh)
        } catch (t: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", t)
        }
    }

    // Failures are ignored.
    override fun zza(e: Throwable) {}

    /**
     * Wraps the response as a native response on the nativeXhr channel, tagged with the `target`
     * string.
     */
    override fun zzb(result: Any?) {
        val response = result as zzbz
        val message = com.google.ads.interactivemedia.v3.impl.b_2(
            JavaScriptMessage.MsgChannel.nativeXhr,
            JavaScriptMessage.MsgType.nativeResponse, target as String?, response
        )
        (helper as com.google.ads.interactivemedia.v3.impl.w_2).b.c(message)
    }

    /**
     * getAndSet lets the decrement run at most once per instance, even when called repeatedly or
     * concurrently.
     */
    override fun b(continuation: Continuation): Any {
        if (!(helper as AtomicBoolean).getAndSet(true)) {
            val counter = (target as qn).a
            counter.c = counter.b.decrementAndGet()
        }
        return Done.INSTANCE
    }

    /**
     * Only String, Long, Boolean and Int are stored. Any other type is not written and raises
     * IOException. commit() writes synchronously and reports failure.
     */
    @Throws(IOException::class)
    fun compare(value: Any, key: String) {
        val isString: Boolean = value is String
        val prefs: SharedPreferences = helper as SharedPreferences
        val committed: Boolean
        if (isString) {
            committed = prefs.edit().putString(key, value as String).commit()
        } else if (value is Long) {
            committed = prefs.edit().putLong(key, value).commit()
        } else if (value is Boolean) {
            committed = prefs.edit().putBoolean(key, value).commit()
        } else if (value is Int) {
            committed = prefs.edit().putInt(key, value).commit()
        } else {
            value.javaClass.toString()
            committed = false
        }
        if (committed) {
            return
        }
        val message = dramerex.v_2.y("Failed to store ", key, " for app ").append(target as String?).toString()
        throw IOException(message)
    }

    @Throws(IOException::class)
    fun remove(key: String) {
        if (!(helper as SharedPreferences).edit().remove(key).commit()) {
            val message = dramerex.v_2.y("Failed to remove ", key, " for app ").append(target as String?).toString()
            throw IOException(message)
        }
    }

    fun add(item: y1_2) {
        (target as MutableList<Any?>).add(item)
    }

    fun build(): sc3 {
        return sc3(target as List<*>, helper as List<*>)
    }

    /**
     * CMAC output is one 16-byte AES block, so longer lengths are rejected. Shorter ones keep the
     * leading bytes, e.g. 10 returns the first 10. A negative length makes Arrays.copyOf throw.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    override fun computeCmac(outputLength: Int, input: ByteArray): ByteArray {
        if (outputLength > 16) {
            throw InvalidAlgorithmParameterException("outputLength must not be larger than 16")
        }
        // Getting a fresh Mac on every call means no state is shared between calls.
        val mac = Mac.getInstance("AESCMAC", helper as Provider)
        mac.init(target as SecretKeySpec)
        val result = mac.doFinal(input)
        if (outputLength == result.size) return result
        return Arrays.copyOf(result, outputLength)
    }

    /**
     * Each of the three outcomes resumes the continuation exactly once: success, cancellation, or
     * failure.
     */
    override fun onComplete(appSetIdInfoTask: Task<AppSetIdInfo>) {
        val successful = appSetIdInfoTask.isSuccessful
        val continuation = helper as CancellableContinuation
        val source = target as bm
        if (successful) {
            val result: AppSetIdInfo = appSetIdInfoTask.result
            // The id is paired with elapsed realtime at completion, not at request time.
            val elapsed = Durations.of(SystemClock.elapsedRealtime(), TimeScale.MILLISECONDS)
            val appSetId = fu(result, elapsed)
            continuation.resumeWith(q01(appSetId))
            return
        }

        if (appSetIdInfoTask.isCanceled) {
            val logger = source.b
            val e = CancellationException("AppSet Id task was cancelled")
            (logger as as3).a("AppSet Id task was cancelled", e)
            val error = kk1.INTERNAL_ERROR
            continuation.resumeWith(m01("Gms Task for getting AppSetId was cancelled", error))
            return
        }

        var exception: Exception? = appSetIdInfoTask.exception
        // A failed task with no exception still resumes with an error, via a synthesized one.
        if (exception == null) {
            exception = Exception("AppSet Id task wasn't successful or cancelled, but had no exception.")
        }
        (source.b as as3).a("Task failed while getting AppSet Id", exception)
        continuation.resumeWith(j01(exception, null, null, 6))
    }

    /**
     * Kind 14 reports to the banner listener in `helper`, kind 15 to the interstitial listener in
     * `target`, and any other kind to the rewarded listener. Every load error is reported as
     * NO_FILL.
     */
    override fun onAdFailedToLoad(error: DorlebexError) {
        when (kind) {
            14 -> {
                (helper as MaxAdViewAdapterListener).onAdViewAdLoadFailed(MaxAdapterError.NO_FILL)
            }
            15 -> {
                (target as MaxInterstitialAdapterListener).onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL)
            }
            else -> {
                (target as MaxRewardedAdapterListener).onRewardedAdLoadFailed(MaxAdapterError.NO_FILL)
            }
        }
    }

    override fun onAdLoaded() {
        // The banner is shown before the listener hears it loaded.
        val bannerView: KPBannerView = target as DorlebexBannerView
        bannerView.show()
        (helper as MaxAdViewAdapterListener).onAdViewAdLoaded(bannerView)
    }

    /**
     * The consumer receives the ad before the listener is told it loaded.
     */
    override fun onAdLoaded(ad: DorlebexInterstitialAd) {
        (helper as LoadedAdConsumer).invoke(ad)
        (target as MaxInterstitialAdapterListener).onInterstitialAdLoaded()
    }

    override fun onAdLoaded(ad: DorlebexRewardedAd) {
        (helper as LoadedAdConsumer).invoke(ad)
        (target as MaxRewardedAdapterListener).onRewardedAdLoaded()
    }

    override fun onAdClosed() {
        (helper as MaxAdViewAdapterListener).onAdViewAdCollapsed()
    }

    override fun onAdClosed(ad: DorlebexInterstitialAd) {
        (target as MaxInterstitialAdapterListener).onInterstitialAdHidden()
    }

    override fun onAdClosed(ad: DorlebexRewardedAd) {
        (target as MaxRewardedAdapterListener).onRewardedAdHidden()
    }

    // Impressions are not forwarded.
    override fun onAdImpression(ad: DorlebexInterstitialAd) {
    }

    override fun onAdImpression() {
    }

    override fun onAdImpression(ad: DorlebexRewardedAd) {
    }

    override fun onAdShown() {
        (helper as MaxAdViewAdapterListener).onAdViewAdDisplayed()
    }

    override fun onAdShown(ad: DorlebexInterstitialAd) {
        (target as MaxInterstitialAdapterListener).onInterstitialAdDisplayed()
    }

    override fun onAdShown(ad: DorlebexRewardedAd) {
        (target as MaxRewardedAdapterListener).onRewardedAdDisplayed()
    }

    override fun onAdFailedToShow(ad: DorlebexInterstitialAd, error: DorlebexError) {
        (target as MaxInterstitialAdapterListener).onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    override fun onAdFailedToShow(ad: DorlebexRewardedAd, error: DorlebexError) {
        (target as MaxRewardedAdapterListener).onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    override fun onAdFailedToShow(error: DorlebexError) {
        (helper as MaxAdViewAdapterListener).onAdViewAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    override fun onRewardReceived(ad: DorlebexRewardedAd) {
        val reward = RtbAdapter(19)
        (target as MaxRewardedAdapterListener).onUserRewarded(reward)
    }

    /**
     * ":memory:" skips path resolution and never takes the process lock. The process lock is also
     * skipped once the database is configured or while initialization is running.
     */
    override fun open(fileName: String): SupportSqliteDb {
        var path = fileName
        val config: N_2 = helper as N_2
        if (path != ":memory:") {
            path = config.c.a.getDatabasePath(path).absolutePath
        }
        val openLock = ExclusiveOpenLock(path, !config.a && !config.b && path != ":memory:")
        val threadLock = openLock.threadLock
        threadLock.lock()
        try {
            val processLock = openLock.processLock
            try {
                // A failure to take the process lock usually means the path could not be used, so
                // it is rethrown with the path in the message.
                processLock?.acquire()
            } catch (th: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '" + path
                        + "'. Was a proper path / name used in Room's database builder?", th
                )
            }
            try {
                // `b` is true only while configureDatabase runs. An open from inside that call
                // therefore fails instead of recursing.
                if (config.b) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val db = (target as SqliteDriver).open(path)
                // Only an unconfigured database gets full configuration; later opens only
                // configure the connection.
                if (!config.a) {
                    try {
                        config.b = true
                        androidx.room.c_2.`_access$configureDatabase`(config, db)
                    } finally {
                        config.b = false
                    }
                } else {
                    androidx.room.c_2.`_access$configurationConnection`(config, db)
                }
                return db
            } finally {
                if (processLock != null) {
                    val channel = processLock.channel
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            // The channel reference is cleared even if close throws. The thread
                            // lock is released last, in the outer `finally`.
                            processLock.channel = null
                        }
                    }
                }
            }
        } finally {
            threadLock.unlock()
        }
    }
}
