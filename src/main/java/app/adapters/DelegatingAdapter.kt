/*
 * Adapts one wrapped object to several callback and provider interfaces by casting the delegate to
 * whatever type each method needs, so a method works only when the instance was built around a
 * matching delegate. The kind number picks the behaviour where methods branch: 17 means a
 * StringBuilder used by appendField and toString, 10 a ContentInfo, and 14 a function that takes
 * the load outcome. Secondary constructors fix the kind for each delegate type. HTTP results are
 * read fully into a string and handed to a ResponseConsumer, and failures go to
 * AdCallbackHandler.reportLoadFailure.
 */
package app.adapters

import adError.AdError as AdError2
import adError.AdErrorCode
import ad.adapter.AdEventCallback
import android.content.Context
import android.graphics.Shader
import android.os.Build
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import androidx.work.impl.WorkDatabase
import ads.callbacks.AdCallbackHandler
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import content.ResponseConsumer
import events.HttpCallListener
import graphics.ShaderProvider
import okhttp3.Call
import http.CallResult
import renderer.RendererListener
import streams.BillingPreferences
import transport.HttpBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.HashMap
import java.util.concurrent.CountDownLatch

/**
 * Wraps a single delegate object; [kind] selects which of the implemented behaviours applies to it.
 * Its roles that copied library internals which no served version exposes are dropped (androidx.media's
 * MediaControllerCompat state, Media3's audio attributes and audio sink listener, Glide's model-loader
 * factories, Okio's input stream source, kotlinx's context scope, leanback's and the Vungle mediation
 * adapter's listeners); the ContentInfoCompat and Glide cache-key members stay as plain members.
 */
class DelegatingAdapter(val delegate: Any, val kind: Int) :
    ShaderProvider,
    HttpCallListener,
    BillingPreferences,
    RendererListener {

    /**
     * Builds a fresh delegate from the initializer and keeps that number as kind. For example, 17
     * gives an empty StringBuilder whose text toString later returns, and numbers other than 17,
     * 21 and 25 get a HashMap.
     */
    constructor(initializer: Int) : this(
        when (initializer) {
            17 -> StringBuilder()
            21 -> SparseArray<Any>()
            // Eight bytes hold exactly one Long, as updateDigest needs.
            25 -> ByteBuffer.allocate(Long.SIZE_BYTES)
            else -> HashMap<Any, Any>().also { HashMap<Any, Any>() }
        },
        initializer,
    )

    constructor(sharedPreferencesData: SharedPreferencesDataProvider) : this(sharedPreferencesData, 1)

    constructor(workDatabase: WorkDatabase) : this(workDatabase, 16)

    constructor(info: ContentInfo) : this(info, 10)

    fun getWrapped(): android.view.ContentInfo =
        delegate as android.view.ContentInfo

    /**
     * Feeds bulkData to the digest, then the eight big-endian bytes of singleData, which must be a
     * Long or the cast throws.
     */
    fun updateDigest(
        bulkData: ByteArray,
        singleData: Any?,
        messageDigest: MessageDigest,
    ) {
        val value = singleData as Long
        messageDigest.update(bulkData)
        // The lock keeps concurrent callers from overwriting each other's Long between the rewind
        // and the read. Resetting the position to 0 lets putLong write at the start again rather
        // than overflow after the first call.
        synchronized(delegate as ByteBuffer) {
            (delegate as Buffer).position(0)
            messageDigest.update(
                delegate.putLong(value).array(),
            )
        }
    }

    override fun loadResponseBody(
        call: Call,
        callResult: CallResult,
    ) {
        val consumer = delegate as ResponseConsumer
        // An unsuccessful raw response or a missing body counts as a load failure, and no stream
        // is opened.
        if (!callResult.rawResponse.isSuccessful || callResult.body == null) {
            AdCallbackHandler.reportLoadFailure()
        } else {
            val body = callResult.body
            try {
                val inputStream = (body as HttpBody).source().inputStream()
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(1024)

                var bytesRead: Int
                // Copies in 1024-byte chunks until read returns -1, so a 2500-byte body takes
                // reads of 1024, 1024 and 452.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    out.write(buffer, 0, bytesRead)
                }

                val resultBytes = out.toByteArray()
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                ResponseConsumer.onBodyLoaded(consumer, String(resultBytes))
            } catch (_: IOException) {
                // A read error reports a failure instead of passing on a partial body, and the
                // finally block closes the body on both paths.
                AdCallbackHandler.reportLoadFailure()
            } finally {
                (body as HttpBody).close()
            }
        }
    }

    override fun isCcpaOptedOut(info: EvaluatorInfo): Boolean {
        val prefs = delegate as SharedPreferencesDataProvider
        // A missing preference means not opted out, and a present string needs at least four
        // characters for the indexing below.
        val uspString = prefs.getString("IABUSPrivacy_String") ?: return false
        val notice = uspString[1]
        val optOut = uspString[2]
        val lspa = uspString[3]
        // The result is true only when character 2, the opt-out of sale, is 'Y'. For example,
        // "1YYN" gives true and "1YNN" gives false.
        return optOut == 'Y'
    }

    fun getClip(): android.content.ClipData =
        (delegate as android.view.ContentInfo).clip

    override fun getShader(fillArea: Boolean): Shader {
        return delegate as Shader
    }

    fun getFlags(): Int =
        (delegate as android.view.ContentInfo).flags

    fun getSource(): Int =
        (delegate as android.view.ContentInfo).source

    override fun notifySuccess() {
        when (kind) {
            // Kind 14 reports the outcome as a boolean. All other kinds expect an AdEventCallback.
            // Kind 14's delegate is an app.dispatch4.DispatchFunction, a function of the outcome.
            14 -> (delegate as (Any?) -> Any?).invoke(true)
            else -> (delegate as AdEventCallback).onLoaded()
        }
    }

    override fun onLoadFailed(
        code: AdErrorCode,
        message: String,
    ) {
        when (kind) {
            // Kind 14 passes false to the function, and other kinds get an SDK_INVALID_REQUEST
            // AdError with a fixed message, whatever code and message arrived.
            14 -> (delegate as (Any?) -> Any?).invoke(false)
            else -> {
                val adError =
                    AdError2(
                        AdErrorCode.SDK_INVALID_REQUEST,
                        "Failure loading creative into nova renderer",
                    )
                (delegate as AdEventCallback).onLoadFailed(adError)
            }
        }
    }

    /**
     * Transport failures take the same reporting path as an unsuccessful response.
     */
    override fun onRequestFailed(call: Call, throwable: Throwable) {
        AdCallbackHandler.reportLoadFailure()
    }

    /**
     * Each call counts the wrapped latch down by one, and waiters are released when it reaches
     * zero.
     */
    fun signalLatch() {
        (delegate as CountDownLatch).countDown()
    }

    fun releaseLatch() {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Kind 17 returns the accumulated text, kind 10 wraps the ContentInfo's own string, and other
     * kinds fall back to the default.
     */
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

    /**
     * For example, appendField(3, "width") adds "width=3" followed by a newline.
     */
    fun appendField(value: Any?, type: String) {
        val line = StringBuilder("$type=$value")
        val stringBuilder = delegate as StringBuilder
        stringBuilder.append(line).append("\n")
    }

    fun notifyAutofillVisibility(view: View?, virtualId: Int, isVisible: Boolean) {
        // Below API 27 nothing happens, and on newer releases a null view makes the !! throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val autofillManager = delegate as android.view.autofill.AutofillManager
            autofillManager.notifyViewVisibilityChanged(view!!, virtualId, isVisible)
        }
    }
}
