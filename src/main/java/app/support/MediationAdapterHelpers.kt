/*
 * Stateless helpers for the mediation adapters: small integer formulas, protobuf string sizing and
 * writing, AdError creation and reporting, and text building that is then logged. Each function
 * takes everything it needs as arguments. Several of them change an argument, either by appending
 * to a caller's StringBuilder or by recycling a Parcel.
 */
package app.support

import android.app.ActivityManager
import android.os.Parcel
import android.text.TextUtils
import com.applovin.shadow.okio.Path
import com.bytedance.sdk.component.adexpress.dynamic.fb.zg_2
import com.bytedance.sdk.openadsdk.core.`tf_2$1`
import com.bytedance.sdk.openadsdk.kgc.fs.zmn
import com.google.protobuf.Struct
import com.explorestack.protobuf.Z1_2
import com.explorestack.protobuf.u2_2
import com.explorestack.protobuf.w_2
import com.google.ads.interactivemedia.v3.internal.zzabw
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzeh
import java.io.IOException
import java.util.Locale
import org.json.JSONObject

/**
 * Small shared helpers used by the mediation adapters.
 */
object MediationAdapterHelpers {

    /**
     * Adds first / second (truncated toward zero) two times, plus third: A(7, 2, 1) = 3 + 3 + 1 =
     * 7. A second of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun A(first: Int, second: Int, third: Int): Int = first / second + (first / second) + third

    @JvmStatic
    fun B(a: Int, b: Int, c: Int, d: Int, e: Int): Int = a + b + c + d + e

    /**
     * States 2 and 3 give true and states 1 and 4 give false. Any other value throws
     * NullPointerException instead of returning a default.
     */
    @JvmStatic
    fun a(state: Int): Boolean =
        when (state) {
            1 -> false
            2, 3 -> true
            4 -> false
            else -> throw NullPointerException()
        }

    /**
     * Adds the character count of u's decimal form, sign included: b(-42, 10) = 10 + 3 = 13.
     */
    @JvmStatic
    fun b(u: Int, value: Int): Int = value + u.toString().length

    @JvmStatic
    fun c(value: Int, extra: Int, base: Int): Int =
        zzabw.zzw(value) + extra + base

    /**
     * Worked case: d(1, 2, 3, 4, 5) = ((1 + 2) * 3 + 4) * 5 = 65. Large inputs wrap around, as Int
     * arithmetic does.
     */
    @JvmStatic
    fun d(a: Int, b: Int, c: Int, d: Int, e: Int): Int = ((a + b) * c + d) * e

    @JvmStatic
    fun e(base: Int, value: Int?): Int =
        w_2.m(value) + base

    @JvmStatic
    fun f(reader: u2_2, dataPosition: Int, sizeNoTag: Int): Int {
        // The string is read from reader at dataPosition, and the size Z1_2.computeStringSizeNoTag
        // gives for it is added to sizeNoTag.
        val string = reader.getRaw(dataPosition)
        return Z1_2.computeStringSizeNoTag(string) + sizeNoTag
    }

    @JvmStatic
    @Throws(IOException::class)
    fun g(reader: u2_2, stringIndex: Int, output: w_2, fieldNumber: Int, first: Int, second: Int): Int {
        // The string is written before anything is returned, so if writeString throws IOException
        // no sum comes back. The returned sum does not depend on the written field.
        val field = reader.getRaw(stringIndex)
        Z1_2.writeString(output, fieldNumber, field)
        return first + second
    }

    @JvmStatic
    fun h(): ActivityManager.RunningAppProcessInfo =
        ActivityManager.RunningAppProcessInfo().also {
            // getMyMemoryState fills the fresh info object in place with this process's state, and
            // that same object is returned.
            ActivityManager.getMyMemoryState(it)
        }

    @JvmStatic
    fun i(request: String): zmn =
        zmn().also {
            it.fs(request)
        }

    /**
     * Protobuf map merging keeps the default entries and lets remote entries replace those with
     * the same key: {a:1, b:2} merged with {b:3} gives {a:1, b:3}.
     */
    @JvmStatic
    fun j(defaultStruct: Struct, remoteStruct: Struct): Struct =
        Struct.newBuilder(defaultStruct).mergeFrom(remoteStruct).buildPartial()

    @JvmStatic
    fun k(code: Int, domain: String, message: String): AdError =
        AdError(code, domain, message).also {
            it.toString()
        }

    /**
     * The binder must be read before recycle. After this call the parcel is back in the pool, and
     * the caller must not use it.
     */
    @JvmStatic
    fun l(parcel: Parcel): IObjectWrapper =
        IObjectWrapper.Stub.f1(parcel.readStrongBinder()).also {
            parcel.recycle()
        }

    @JvmStatic
    fun m(path: Path, defaultString: String): String =
        StringBuilder(defaultString).append(path).toString()

    /**
     * The caller's builder keeps the appended message. A null message appends the text null.
     */
    @JvmStatic
    fun n(exception: Exception, builder: StringBuilder): String =
        builder.append(exception.message).toString()

    @JvmStatic
    fun o(obj: Any, prefix: String): String =
        prefix + obj.javaClass.name

    /**
     * Only defaultCountry and defaultLanguage affect the result: the country string, lowercased
     * under that locale's rules.
     */
    @JvmStatic
    fun p(locale: Locale, locale2: String, defaultCountry: String, defaultLanguage: Locale, query: String): String =
        defaultCountry.lowercase(defaultLanguage)

    @JvmStatic
    fun q(capacity: Int, index1: String, index2: String, zzb: String): StringBuilder =
        StringBuilder(capacity).append(index1).append(index2).append(zzb)

    @JvmStatic
    fun r(keyi: Int, map: `tf_2$1`, op: String, leftq: Int, right: String) {
        map.put(keyi, op)
        map.put(leftq, right)
    }

    @JvmStatic
    fun s(code: Int, domain: String, message: String, callback: MediationAdLoadCallback<*, *>) {
        callback.onFailure(AdError(code, domain, message))
    }

    @JvmStatic
    fun t(value: String?, prefix: String, logTag: String) {
        zzeh.zzc(logTag, prefix + value)
    }

    @JvmStatic
    fun u(sb0: StringBuilder, start: Char, mediaAdContainer: String, end: Char) {
        val sb = sb0.append(start).append(mediaAdContainer)
        sb.append(end)
    }

    @JvmStatic
    fun v(sb0: StringBuilder, prefix: String, number: Int, tag: String) {
        val sb = sb0.append(prefix)
        sb.append(number)
        // The builder keeps the appended prefix and number after its text is passed to zzeh.zzc.
        zzeh.zzc(tag, sb.toString())
    }

    @JvmStatic
    fun w(sb: StringBuilder, prefix: String, adapter: BigoAdsMediationAdapter) {
        adapter.log(sb.append(prefix).toString())
    }

    @JvmStatic
    fun x(sb: StringBuilder, prefix: String, adapter: ByteDanceMediationAdapter) {
        adapter.log(sb.append(prefix).toString())
    }

    /**
     * TextUtils.equals counts two nulls as equal.
     */
    @JvmStatic
    fun y(template: zg_2, s: String): Boolean =
        TextUtils.equals(template.iv().fs(), s)

    /**
     * optBoolean yields false for a missing or non-boolean key, so z(json, "k", false) is true
     * when k is absent.
     */
    @JvmStatic
    fun z(json: JSONObject, key: String, e: Boolean): Boolean =
        e == json.optBoolean(key)

}
