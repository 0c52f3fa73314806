/*
 * Stateless helpers for ad-loading code. They map SDK error codes to reporting reasons and render
 * errors as log text, pick the Context a load runs with, and handle ASCII-only string casing and
 * comparison. They also do overflow-aware Long arithmetic and rounding, view, pixel and frame
 * geometry, reflective probes of platform classes, and ad-unit config lookups. Everything lives in
 * the companion with @JvmStatic, so Java callers use them as static methods. The only mutable
 * shared state is the enabled field. Some helpers are thin wrappers: describeError over
 * toLogString, publicCopy over withDefaultRevenue, hasAutoNews over findAdUnitConfig,
 * toLowerCaseAscii over isAsciiUpperCase.
 */
package ads.util

import ads2.AdAdapter
import ads2.BaseAdAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import ads.error.ErrorCode
import ads.error.LoadErrorCode
import ads.error.ShowErrorCode
import ads.error.SiriusError
import ads.model.AdImpressionValue
import app.tree.Logger2
import app.tree.TreeRegistry
import android.util.Size
import io.bidmachine.z0
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min
import ads.format.AdResponse2
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.ContextType
import orientation.Orientation
import promo.AdUnitConfig
import promo.LanviTecConfig
import promo.Frame
import ads.model.AdInfo
import reporting.LoadFailureReason
import ads.model.RevenuePrecision
import reporting.ShowFailureReason

/**
 * The class declares no instance members, so all behaviour is reached through the companion.
 */
abstract class AdUtils {

    companion object {
        @JvmField var enabled: Boolean = false

        @JvmStatic
        fun isAsciiUpperCase(c: Char): Boolean {
            // Only 'A'..'Z' count, so a non-ASCII capital such as 'É' returns false.
            return c >= 'A' && c <= 'Z'
        }

        @JvmStatic
        fun AdAdapter.missingActivityError(): AdRequestError {
            // The cast throws ClassCastException for any AdAdapter that is not a BaseAdAdapter.
            val subject = (this as BaseAdAdapter).adNetworkName
            return AdRequestError(AdErrorType.OTHER, "$subject needs a live Activity to load; the load Activity is gone", null, null)
        }

        /** Returns the entries of the map stored under [key] in [map] as string pairs, skipping null keys and values. */
        @JvmStatic
        fun stringPairs(key: String, map: Map<*, *>?): List<Pair<String, String>> {
            // A missing key, a null map or a value that is not a Map all give an empty list rather
            // than an error.
            val nested = map?.get(key) as? Map<*, *> ?: return emptyList()
            val pairs = ArrayList<Pair<String, String>>()
            for ((entryKey, entryValue) in nested) {
                // Keys and values are stringified with toString(), and pairs keep the nested map's
                // iteration order.
                val pair = if (entryKey != null && entryValue != null) {
                    Pair(entryKey.toString(), entryValue.toString())
                } else {
                    null
                }
                if (pair != null) {
                    pairs.add(pair)
                }
            }
            return pairs
        }

        /** Picks the context to load with according to the configured or default load context mode. */
        @JvmStatic
        fun AdAdapter.resolveLoadContext(requestContext: AdResponse2, appContext: Context): Context? {
            val activity = requestContext.loadActivity.getActivity()
            val adapter = this as BaseAdAdapter
            val configuredMode = adapter.configuredContextMode
            // An explicitly configured mode wins over the adapter's own default.
            val mode: ContextType = configuredMode ?: adapter.getLoadContextMode()
            var context: Context? = appContext
            // This branches on ordinals, so reordering ContextType changes the behaviour. 0
            // prefers the Activity and falls back to appContext; 1 yields the Activity or null; 2
            // keeps appContext.
            when (mode.ordinal) {
                0 -> if (activity != null) {
                    context = activity
                }
                1 -> context = activity
                2 -> {
                }
                else -> throw NoWhenBranchMatchedException()
            }
            val isActivity = context is Activity
            // The choice is written back onto the request's loadActivity so later steps can tell
            // whether they hold an Activity. A null context records false.
            requestContext.loadActivity.contextIsActivity = isActivity
            TreeRegistry.nullTree.tag("load-context")
                .debug(
                    "%s: mode=%s (%s) -> %s", adapter.adNetworkName, mode, if (configuredMode != null) "cM" else "adapter",
                    if (isActivity) "Activity" else if (context != null) "application context" else "no live Activity, failing"
                )
            // Null is possible only in mode 1 with no live Activity, and callers must treat it as
            // a failed load.
            return context
        }

        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // The leading-zero counts of a, ~a, b and ~b add up to roughly how many high bits the
            // product does not need. For example, MAX_VALUE gives 1+0 and 2 gives 62+0, a total of
            // 63.
            val leadingZeros = a.countLeadingZeroBits() + a.inv().countLeadingZeroBits() +
                b.countLeadingZeroBits() + b.inv().countLeadingZeroBits()
            // More than 65 means the product always fits in 64 bits, so the plain multiply is
            // exact.
            if (leadingZeros > 65) {
                return a * b
            }
            // Long.MAX_VALUE if the signs agree, Long.MIN_VALUE otherwise
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // Below 64 the product certainly overflows, so the limit is returned. With 64 or 65, a
            // multiply is checked by dividing back. A negative a times MIN_VALUE is sent straight
            // to the limit because both it and the check would overflow. With a=MAX_VALUE and b=2
            // the total is 63, so MAX_VALUE comes back.
            if (!((leadingZeros < 64) || (b == Long.MIN_VALUE && a < 0L))) {
                val product = a * b
                if (a == 0L || product / a == b) {
                    return product
                }
            }
            return limit
        }

        @JvmStatic
        fun SiriusError.toLoadFailureReason(): LoadFailureReason {
            // Codes are matched by equality in order. ErrorCode.FETCH_FAILED_UNKNOWN reports as
            // MISSING_CONFIG, and any ShowErrorCode, which cannot describe a load, collapses to
            // OTHER.
            return when (val code = this.code) {
                ErrorCode.APP_KEY_MISMATCH -> LoadFailureReason.WRONG_APP_KEY
                ErrorCode.FETCH_TIMEOUT -> LoadFailureReason.TIMEOUT
                ErrorCode.NO_NETWORK -> LoadFailureReason.NO_NETWORK
                ErrorCode.FETCH_HTTP_ERROR -> LoadFailureReason.NETWORK
                ErrorCode.FETCH_FAILED_UNKNOWN -> LoadFailureReason.MISSING_CONFIG
                ErrorCode.FETCH_FAILED_IO -> LoadFailureReason.NETWORK
                ErrorCode.PARSE_FAILED -> LoadFailureReason.CONFIG_PARSE_FAILED
                ErrorCode.INVALID_HOST_URL -> LoadFailureReason.INVALID_HOST_URL
                LoadErrorCode.TIMEOUT -> LoadFailureReason.TIMEOUT
                LoadErrorCode.NO_FILL -> LoadFailureReason.NO_FILL
                ErrorCode.INTERRUPTED -> LoadFailureReason.INTERRUPTED
                LoadErrorCode.MISSING_ADAPTERS -> LoadFailureReason.MISSING_ADAPTERS
                LoadErrorCode.MISSING_AD_UNIT -> LoadFailureReason.INVALID_AD_UNIT
                LoadErrorCode.INVALID_CONFIG -> LoadFailureReason.INVALID_CONFIG
                ErrorCode.UNKNOWN -> LoadFailureReason.OTHER
                is ShowErrorCode -> LoadFailureReason.OTHER
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun SiriusError.toLogString(): String {
            val builder = StringBuilder()
            // The code always leads, and every later part is appended only when present, each
            // prefixed with ", name=".
            builder.append(code)
            val message = this.message
            if (message != null) {
                builder.append(", message=")
                builder.append(message)
            }
            val adapterError = this.adapterFailure
            if (adapterError != null) {
                builder.append(", adapter=")
                builder.append(adapterError.adapterId)
                val providerCode = adapterError.providerErrorCode
                if (providerCode != null) {
                    builder.append(", providerCode=")
                    builder.append(providerCode)
                }
                var providerMessage = adapterError.providerErrorMessage
                if (providerMessage != null) {
                    // A provider message identical to the top-level message is dropped so the same
                    // text is not printed twice.
                    if (providerMessage == message) {
                        providerMessage = null
                    }
                    if (providerMessage != null) {
                        builder.append(", providerMessage=")
                        builder.append(providerMessage)
                    }
                }
                // Adapter extras are appended as raw key=value pairs in the map's iteration order.
                for ((key, value) in adapterError.extras) {
                    builder.append(", ")
                    builder.append(key)
                    builder.append('=')
                    builder.append(value)
                }
            }
            val cause = this.throwable
            if (cause != null) {
                builder.append(", cause=")
                val causeMessage = cause.message
                // A cause with no message falls back to its simple class name, so the entry is
                // never the text "null".
                builder.append(causeMessage ?: cause.javaClass.simpleName)
            }
            val causedBy = this.causeError
            if (causedBy != null) {
                builder.append(", causedBy=[")
                // Nested errors render recursively inside brackets, so a chain of three errors
                // gives two levels of "causedBy=[...]".
                builder.append(causedBy.toLogString())
                builder.append(']')
            }
            return builder.toString()
        }

        /** [toLogString] for callers that name the error: its code, message, adapter failure and causes. */
        @JvmStatic
        fun describeError(error: SiriusError): String = error.toLogString()

        @JvmStatic
        fun toLowerCaseAscii(string: String): String {
            val length = string.length
            var i = 0
            // The scan copies nothing until the first capital. A string without 'A'..'Z' comes
            // back as the same instance, and "abC" is copied only from index 2.
            while (i < length) {
                if (isAsciiUpperCase(string[i])) {
                    val chars = string.toCharArray()
                    while (i < length) {
                        val c = chars[i]
                        if (isAsciiUpperCase(c)) {
                            // Flipping bit 0x20 turns an ASCII capital into its lowercase letter.
                            // All other characters, non-ASCII ones included, stay untouched.
                            chars[i] = (c.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return string
        }

        @JvmStatic
        fun SiriusError.toShowFailureReason(): ShowFailureReason {
            // All load-side and config codes map to OTHER. Only AD_NOT_READY and AD_EXPIRED get
            // reasons of their own.
            return when (val code = this.code) {
                is ErrorCode -> ShowFailureReason.OTHER
                is LoadErrorCode -> ShowFailureReason.OTHER
                ShowErrorCode.MISSING_VIEW_CONTAINER -> ShowFailureReason.OTHER
                ShowErrorCode.NO_NATIVE_VIEWS_GIVEN -> ShowFailureReason.OTHER
                ShowErrorCode.AD_NOT_READY -> ShowFailureReason.AD_NOT_READY
                ShowErrorCode.AD_EXPIRED -> ShowFailureReason.AD_EXPIRED
                ShowErrorCode.AD_INCOMPLETE -> ShowFailureReason.OTHER
                ShowErrorCode.UNKNOWN -> ShowFailureReason.OTHER
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun toUpperCaseAscii(string: String): String {
            val length = string.length
            var i = 0
            while (i < length) {
                val c = string[i]
                // Mirrors toLowerCaseAscii: the input instance is returned when it holds no
                // 'a'..'z', and XOR with 0x20 uppercases only ASCII letters.
                if (c >= 'a' && c <= 'z') {
                    val chars = string.toCharArray()
                    while (i < length) {
                        val current = chars[i]
                        if (current >= 'a' && current <= 'z') {
                            chars[i] = (current.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return string
        }

        /** Maps [index] out of [count] to a fraction of (index - 1) / (count - 1), both read as unsigned. */
        @JvmStatic
        fun normalizedPosition(index: Int, count: Int): Float {
            // A count of 0 or 1 gives no range to divide by: index 0 maps to 0 and any other index
            // to 1.
            if (count.toUInt() <= 1u) {
                if (index == 0) {
                    return 0.0f
                }
                return 1.0f
            }
            // Both values are read as unsigned, so a negative index becomes a large positive
            // number. For index 3 and count 5 the result is (3-1)/(5-1) = 0.5.
            return (index.toUInt().toFloat() - 1.0f) / (count.toUInt().toFloat() - 1.0f)
        }

        @JvmStatic
        fun dpToPx(dp: Int): Int {
            // Uses the system display density, not an app or Activity resource, and truncates
            // toward zero. At density 2.625, 10 dp gives 26 px.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        @JvmStatic
        fun isDescendantOf(view: View, group: ViewGroup): Boolean {
            // The walk climbs one parent per call and stops at the first parent that is not a
            // ViewGroup. A view that is itself the group is not its own descendant.
            val parent = view.parent
            if (parent is ViewGroup) {
                return parent == group || isDescendantOf(parent, group)
            }
            return false
        }

        /** Maps a portrait [frame] within [screenSize] to the frame for [targetOrientation]. */
        @JvmStatic
        fun toOrientation(screenSize: Size, targetOrientation: Orientation, frame: Frame): Frame {
            if (targetOrientation == Orientation.PORTRAIT) {
                return frame
            }
            var size = screenSize
            val sizeWidth = size.width
            val sizeHeight = size.height
            // The screen size is first forced to portrait shape (width not greater than height),
            // so a 1920x1080 input is treated as 1080x1920.
            if (sizeWidth > sizeHeight) {
                size = Size(sizeHeight, sizeWidth)
            }
            // The branch is chosen by ordinal, so reordering Orientation changes which formula
            // applies. Every formula keeps frame.enabled.
            return when (targetOrientation.ordinal) {
                1 -> Frame(size.height - frame.bottom, frame.left, size.height - frame.top, frame.right, frame.enabled)
                // Ordinal 2 mirrors both axes. On 1080x1920, a frame built from (0, 0, 100, 50)
                // becomes (980, 1870, 1080, 1920).
                2 -> Frame(
                    size.width - frame.right, size.height - frame.bottom, size.width - frame.left,
                    size.height - frame.top, frame.enabled
                )
                3 -> Frame(frame.top, size.width - frame.right, frame.bottom, size.width - frame.left, frame.enabled)
                else -> throw IllegalStateException("'$targetOrientation' not supported")
            }
        }

        /** Builds the billing intent for a native://offer deep link carrying an "iap" product id. */
        @JvmStatic
        fun createBillingIntent(context: Context, uri: Uri?): Intent? {
            var productId: String? = null
            if (uri?.scheme.equals("native", true) && uri?.host.equals("offer", true) && uri != null) {
                productId = uri.getQueryParameter("iap")
                // An empty or whitespace-only "iap" value is treated as absent, so no intent is
                // built for it.
                if (productId != null && productId.isBlank()) {
                    productId = null
                }
            }
            if (productId == null) {
                return null
            }
            val intent = Intent()
            // The target Activity is named by class inside the caller's own package rather than
            // resolved through an intent filter.
            intent.setClassName(context.packageName, "com.ixtenix.felis.billing.core.BillingDeeplinkActivity")
            intent.putExtra("argProductId", productId)
            return intent
        }

        @JvmStatic
        fun divide(dividend: Long, divisor: Long, mode: RoundingMode): Long {
            // Kotlin Long division truncates toward zero and throws ArithmeticException when
            // divisor is 0. Exact divisions return here before any rounding mode is consulted.
            val quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder == 0L) {
                return quotient
            }
            // signum is -1 when the exact result is negative and 1 otherwise. It is the step used
            // to round away from the truncated quotient.
            val signum = ((dividend xor divisor) shr 63).toInt() or 1
            val increment: Boolean = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    z0.n(remainder == 0L)
                    false
                }
                RoundingMode.DOWN -> false
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = abs(remainder)
                    // This compares |remainder| with the rest of |divisor|: zero means an exact
                    // tie, positive means past halfway. For 7/2 the quotient is 3, the remainder 1
                    // and the comparison 0. HALF_EVEN then rounds the odd 3 up to 4.
                    val comparison = absRemainder - (abs(divisor) - absRemainder)
                    if (comparison == 0L) {
                        mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L)
                    } else {
                        comparison > 0L
                    }
                }
                else -> throw AssertionError()
            }
            // For -7/2 with FLOOR, the quotient is -3 and signum is -1, so the result is -4.
            return if (increment) quotient + signum.toLong() else quotient
        }

        @JvmStatic
        fun equalsIgnoreCaseAscii(first: String, second: String): Boolean {
            val length = first.length
            // The same instance short-circuits to true, and differing lengths to false, before any
            // character is examined.
            if (first !== second) {
                if (length == second.length) {
                    for (i in 0 until length) {
                        val c1 = first[i]
                        val c2 = second[i]
                        if (c1 != c2) {
                            // OR 0x20 folds an ASCII capital to lowercase, and subtracting 'a'
                            // (97) gives 0..25 only for letters. Anything below 'a' wraps to a
                            // large Char, so differing non-letters fail the check at 26. For '@'
                            // and '`', '@' folds to 96, giving the wrapped value 0xFFFF, so the
                            // strings are unequal.
                            val alphaIndex = ((c1.code or 0x20) - 97).toChar()
                            if (alphaIndex >= '\u001a' || alphaIndex != ((c2.code or 0x20) - 97).toChar()) {
                                return false
                            }
                        }
                    }
                    return true
                }
                return false
            }
            return true
        }

        @JvmStatic
        fun AdInfo.withDefaultRevenue(): AdInfo {
            // An AdInfo that already has a value is returned as is, not copied.
            if (adImpressionValue != null) {
                return this
            }
            val precision = RevenuePrecision.UNKNOWN
            // The default is zero at scale 10 with UNKNOWN precision, so consumers always get a
            // value even when revenue was never reported.
            val amount = BigDecimal.ZERO.setScale(10)
            return copy(adImpressionValue = AdImpressionValue(precision, amount, null))
        }

        /** The AdInfo handed to listeners: [withDefaultRevenue], so its revenue is never missing. */
        @JvmStatic
        fun publicCopy(adInfo: AdInfo): AdInfo = adInfo.withDefaultRevenue()

        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            z0.l(a, "a")
            z0.l(b, "b")
            // A zero on either side returns the other argument unchanged, so gcd(0, 0) is 0.
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            // Binary GCD: the shared power of two is set aside and restored at the end, and the
            // loop works only on odd values.
            val aTwos = a.countTrailingZeroBits()
            var x = a shr aTwos
            val bTwos = b.countTrailingZeroBits()
            var y = b shr bTwos
            while (x != y) {
                val delta = x - y
                // minDeltaOrZero is min(delta, 0). y becomes min(x, y), and x becomes |x - y| with
                // its factors of two removed, all without a branch.
                val minDeltaOrZero = (delta shr 63) and delta
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                x = absDelta shr absDelta.countTrailingZeroBits()
            }
            // For gcd(12, 18): x=3 and y=9; one pass gives 3 and 3, and shifting by min(2, 1)
            // returns 6.
            return x shl min(aTwos, bTwos)
        }

        @JvmStatic
        fun findAdUnitConfig(config: LanviTecConfig?, adUnit: LanviTecAdUnit): AdUnitConfig? {
            val adUnits = config?.adUnits ?: return null
            // The first ad unit whose id matches wins, so later duplicates are ignored. A null
            // config or null adUnits gives null.
            return adUnits.firstOrNull { it.id == adUnit.id }
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            try {
                // The platform class is reached by reflection, so any failure to find or call it
                // falls to the catch below and yields an empty set.
                val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return Collections.EMPTY_SET
                val set = result as Set<*>
                for (item in set) {
                    // The whole result is rejected if even one element is not an IntArray, so
                    // callers never see a mixed set.
                    if (item !is IntArray) {
                        return Collections.EMPTY_SET
                    }
                }
                return set
            } catch (e: Throwable) {
                return Collections.EMPTY_SET
            }
        }

        @JvmStatic
        fun Logger2.telemetry(): Logger2 {
            // The receiver is ignored, and every call returns the same "telemetry"-tagged logger
            // from TreeRegistry.
            return TreeRegistry.nullTree.tag("telemetry")
        }

        @JvmStatic
        fun isMainLooperAvailable(): Boolean {
            var available = false
            try {
                // Looper is looked up reflectively so the check works, returning false, where the
                // class cannot be found. Only the four listed reflection exceptions are swallowed,
                // and others propagate.
                if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
                    available = true
                }
            } catch (e: ClassNotFoundException) {
            } catch (e: NoSuchMethodException) {
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
            return available
        }

        @JvmStatic
        fun hasAutoNews(config: LanviTecConfig?): Boolean {
            val adUnitConfig = findAdUnitConfig(config, LanviTecAdUnit.AUTO_NEWS)
            val items = adUnitConfig?.content?.items
            // True only when the AUTO_NEWS unit exists with a non-null, non-empty items list. A
            // missing config, unit or content all give false.
            return !(items == null || items.isEmpty())
        }
    }
}
