package ads.util

import C0.H_2
import D.n0_2
import F0.G0
import F0.t1_2
import N.D1_2
import N.M0_2
import N.W_2
import R5.m_2
import R5.p_2
import R5.s_2
import adapter.AdAdapter
import ads2.BaseAdAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import c1.z_2
import com.ironsource.Fh_2
import com.moloco.sdk.internal.A_2
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import e0.v_2
import errors.AdError
import errors.ConfigErrorCode
import errors.LoadErrorCode
import errors.NetworkErrorCode
import ads.error.ShowErrorCode
import es.U0_2
import geometry.Size
import io.bidmachine.z0
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min
import app.graphics.L_2
import logging.Logger
import logging.Loggers
import logs.withTag
import model.A11AdSize
import ads.mediation.AnchoredAdaptiveSize
import model.BannerSize
import ads.mediation.InlineAdaptiveSize
import model.LoadContextMode
import model.LoadError
import model.LoadErrorType
import model.MediumRectangleSize
import orientation.Orientation
import promo.AdUnitConfig
import promo.LanviTecConfig
import promo.Frame
import ads.model.AdInfo
import reporting.LoadFailureReason
import reporting.Revenue
import ads.model.RevenuePrecision
import reporting.ShowFailureReason
import request.RequestContext
import t3.W0_2
import t3.X0_2

/**
 * The companion members below are plain helpers with no shared state apart from the enabled flag.
 */
abstract class AdUtils {

    companion object {
        @JvmField var enabled: Boolean = false

        @JvmStatic
        fun isAsciiUpperCase(c: Char): Boolean {
            return c >= 'A' && c <= 'Z'
        }

        @JvmStatic
        fun AdAdapter.missingActivityError(): LoadError {
            val subject = (this as BaseAdAdapter).subject
            return LoadError(LoadErrorType.OTHER, "$subject needs a live Activity to load; the load Activity is gone", null, null)
        }

        @JvmStatic
        fun parseIntegerValue(reader: S5.c_2, composition: H5.j_2): N5.a_2 {
            return N5.a_2(s_2.a(reader, composition, 1.0f, R5.f_2.a, false), 5)
        }

        @JvmStatic
        fun parseFloatValue(reader: S5.b_2, composition: H5.j_2, isDp: Boolean): N5.b_2 {
            return N5.b_2(s_2.a(reader, composition, if (isDp) T5.k.c() else 1.0f, R5.j_2.a, false), 5)
        }

        @JvmStatic
        fun parseGradientColorValue(reader: S5.c_2, composition: H5.j_2, colorPointCount: Int): N5.c_2 {
            val parser = m_2()
            parser.a = colorPointCount
            val keyframes = s_2.a(reader, composition, 1.0f, parser, false)
            for (i in 0 until keyframes.size) {
                var keyframe = keyframes[i]
                val start = keyframe.b as O5.c_2?
                val end = keyframe.c as O5.c_2?
                if (start != null && end != null) {
                    val startPositions = start.a
                    val endPositions = end.a
                    // Both ends of a keyframe must share one set of positions so their colours can
                    // be paired; differing sets are merged.
                    if (startPositions.size != endPositions.size) {
                        // merge the positions of both ends, sorted and without duplicates
                        val total = startPositions.size + endPositions.size
                        val merged = FloatArray(total)
                        System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
                        Arrays.sort(merged)
                        // NaN never equals any value, so the first sorted element is always kept;
                        // for example, [0, 0.5, 1] and [0, 1] merge to [0, 0.5, 1].
                        var last = Float.NaN
                        var count = 0
                        for (j in 0 until total) {
                            val value = merged[j]
                            if (value != last) {
                                merged[count] = value
                                count++
                                last = merged[j]
                            }
                        }
                        val positions = Arrays.copyOfRange(merged, 0, count)
                        keyframe = U5.a_2(start.b(positions), end.b(positions))
                    }
                }
                keyframes[i] = keyframe
            }
            return N5.c_2(keyframes, 5)
        }

        @JvmStatic
        fun parseScaleValue(reader: S5.b_2, composition: H5.j_2): N5.d_2 {
            return N5.d_2(s_2.a(reader, composition, 1.0f, p_2.a, false), 5)
        }

        @JvmStatic
        fun parsePointValue(reader: S5.c_2, composition: H5.j_2): N5.e_2 {
            return N5.e_2(s_2.a(reader, composition, T5.k.c(), R5.x_2.a, true), 5)
        }

        /** Returns the entries of the map stored under [key] in [map] as string pairs, skipping null keys and values. */
        @JvmStatic
        fun stringPairs(key: String, map: Map<*, *>?): List<Pair<String, String>> {
            // A missing key, a null map, or a value that is not a map all give an empty list.
            val nested = map?.get(key) as? Map<*, *> ?: return emptyList()
            val pairs = ArrayList<Pair<String, String>>()
            for ((entryKey, entryValue) in nested) {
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
        fun AdAdapter.resolveLoadContext(requestContext: RequestContext, appContext: Context): Context? {
            val activity = requestContext.activityProvider.get()
            val adapter = this as BaseAdAdapter
            val configuredMode = adapter.settingsProvider.get().loadContextMode
            val mode: LoadContextMode = configuredMode ?: defaultLoadContextMode()
            var context: Context? = appContext
            // This branches on ordinals, so reordering LoadContextMode changes the behaviour. 0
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
            // The request records whether an Activity was chosen before the context is returned,
            // so callers can read it afterwards.
            requestContext.isActivityContext = isActivity
            Loggers.ROOT.withTag("load-context")
                .debug(
                    "%s: mode=%s (%s) -> %s", adapter.subject, mode, if (configuredMode != null) "cM" else "adapter",
                    if (isActivity) "Activity" else if (context != null) "application context" else "no live Activity, failing"
                )
            // null is returned only in mode 1 when no Activity is live, and the caller is expected
            // to fail the load.
            return context
        }

        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // The sum counts how many high bits of a and b are plain sign copies; above 65, the
            // product provably fits in 64 bits and can be returned unchecked.
            val leadingZeros = a.countLeadingZeroBits() + a.inv().countLeadingZeroBits() +
                b.countLeadingZeroBits() + b.inv().countLeadingZeroBits()
            if (leadingZeros > 65) {
                return a * b
            }
            // Long.MAX_VALUE if the signs agree, Long.MIN_VALUE otherwise
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // Fewer than 64 such bits means the product always overflows, as does a negative a
            // times Long.MIN_VALUE; only the cases left over need the division check.
            if (!((leadingZeros < 64) || (b == Long.MIN_VALUE && a < 0L))) {
                val product = a * b
                // When the product wrapped, dividing it by a no longer gives b back; a == 0 is
                // tested first to avoid dividing by zero.
                if (a == 0L || product / a == b) {
                    return product
                }
            }
            return limit
        }

        @JvmStatic
        fun saturatedAdd(a: Long, b: Long, unit: Xr.h_2): Long {
            val bInUnit = Xr.d_2.o(b, unit)
            // (x - 1) or 1 equals Long.MAX_VALUE only for x == Long.MAX_VALUE and x ==
            // Long.MIN_VALUE (which wraps to Long.MAX_VALUE when decremented), so the two bounds
            // are recognised with one comparison.
            if (((a - 1L) or 1L) == Long.MAX_VALUE) {
                // a is infinite; only infinities of different signs can't be summed
                if (Xr.d_2.g(b) && (a xor bInUnit) < 0L) {
                    throw IllegalArgumentException("Summing infinities of different signs")
                }
                return a
            }
            if (((bInUnit - 1L) or 1L) == Long.MAX_VALUE) {
                // b does not fit in the unit: add it in two halves
                val half: Long
                if ((b.toInt() and 1) == 0) {
                    half = Xr.g_2.d((b shr 1) / 2)
                } else if (Xr.d_2.g(b)) {
                    half = Xr.d_2.m(Integer.signum(2), b)
                } else {
                    val value = b shr 1
                    val divisor = 2L
                    val halfValue = value / divisor
                    if (-4611686018426L <= halfValue && halfValue < 4611686018427L) {
                        val remainderNanos = Xr.g_2.`_access$millisToNanos`(value - halfValue * divisor) / divisor
                        half = Xr.g_2.d(Xr.g_2.`_access$millisToNanos`(halfValue) + remainderNanos)
                    } else {
                        half = Xr.g_2.b(halfValue)
                    }
                }
                val halfInUnit = Xr.d_2.o(half, unit)
                if ((1L or (halfInUnit - 1L)) == Long.MAX_VALUE) {
                    return halfInUnit
                }
                // The two halves are added one after the other so that each step stays within the
                // range that can be converted to unit.
                return saturatedAdd(saturatedAdd(a, half, unit), Xr.d_2.j(b, half), unit)
            }

            val sum = a + bInUnit
            // An overflow is detected when the sum's sign differs from both operands; the result
            // is then clamped to the bound on the side of a.
            if (((bInUnit xor sum) and (a xor sum)) < 0L) {
                return if (a < 0L) Long.MIN_VALUE else Long.MAX_VALUE
            }
            return sum
        }

        @JvmStatic
        fun saturatedSubtract(a: Long, b: Long, unit: Xr.h_2): Long {
            val sub = a - b
            // This is true only when a and b have different signs and the difference takes b's
            // sign, which is exactly when a - b overflowed.
            if (((sub xor a) and (sub xor b).inv()) < 0L) {
                val millis = Xr.h_2.MILLISECONDS
                if (unit < millis) {
                    // split both values into whole milliseconds and a remainder in unit
                    val unitsPerMilli = com.google.ads.interactivemedia.v3.impl.e_2.j(1L, millis, unit)
                    // Whole milliseconds and remainders are subtracted separately so that neither
                    // difference overflows; both are combined afterwards.
                    val wholeDifference = a / unitsPerMilli - b / unitsPerMilli
                    val remainderDifference = a % unitsPerMilli - b % unitsPerMilli
                    return Xr.d_2.k(Xr.g_2.i(wholeDifference, millis), Xr.g_2.i(remainderDifference, unit))
                }
                return Xr.d_2.q(infinityOf(sub))
            }
            return Xr.g_2.i(sub, unit)
        }

        @JvmStatic
        fun setCollectionInfo(info: A1.l_2, node: M0.s_2) {
            if (node.j().a.d(M0.x_2.f) != null) {
                throw ClassCastException()
            }
            val items = ArrayList<M0.s_2>()
            if (node.j().a.d(M0.x_2.e) != null) {
                val children = node.m()
                val size = children.size
                for (i in 0 until size) {
                    val child = children[i] as M0.s_2
                    if (child.j().a.b(M0.x_2.H)) {
                        items.add(child)
                    }
                }
            }
            if (!items.isEmpty()) {
                val isHorizontal = isHorizontallyStacked(items)
                // A horizontal layout is reported as one row with n columns and a vertical one as
                // n rows with one column; it is not hierarchical and selection mode is 0.
                val collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
                    if (isHorizontal) 1 else items.size,
                    if (isHorizontal) items.size else 1, false, 0
                )
                info.a.setCollectionInfo(collectionInfo)
            }
        }

        @JvmStatic
        fun setCollectionItemInfo(info: A1.l_2, node: M0.s_2) {
            if (node.j().a.d(M0.x_2.g) != null) {
                throw ClassCastException()
            }
            val parent = node.k() ?: return
            if (parent.j().a.d(M0.x_2.e) == null) {
                return
            }
            if (parent.j().a.d(M0.x_2.f) != null) {
                throw ClassCastException()
            }
            if (!node.j().a.b(M0.x_2.H)) {
                return
            }
            val items = ArrayList<M0.s_2>()
            val siblings = parent.m()
            val size = siblings.size
            var index = 0
            for (i in 0 until size) {
                val sibling = siblings[i] as M0.s_2
                if (sibling.j().a.b(M0.x_2.H)) {
                    items.add(sibling)
                    // index counts the items that come before this node by their c.v() value,
                    // which gives its position among the collection's items.
                    if (sibling.c.v() < node.c.v()) {
                        index++
                    }
                }
            }
            if (!items.isEmpty()) {
                val isHorizontal = isHorizontallyStacked(items)
                // The item's index goes into the column for a horizontal layout and into the row
                // for a vertical one; the other coordinate is 0.
                val rowIndex = if (isHorizontal) 0 else index
                val columnIndex = if (isHorizontal) index else 0
                val selected = node.j().a.d(M0.x_2.H)
                info.k(Bd.c_2.x(rowIndex, 1, columnIndex, 1, (selected ?: false) as Boolean))
            }
        }

        @JvmStatic
        fun AdError.toLoadFailureReason(): LoadFailureReason {
            // Every known code must be listed here; a code type with no branch throws
            // NoWhenBranchMatchedException.
            return when (val code = this.code) {
                ConfigErrorCode.APP_KEY_MISMATCH -> LoadFailureReason.WRONG_APP_KEY
                ConfigErrorCode.FETCH_TIMEOUT -> LoadFailureReason.TIMEOUT
                ConfigErrorCode.NO_NETWORK -> LoadFailureReason.NO_NETWORK
                ConfigErrorCode.FETCH_HTTP_ERROR -> LoadFailureReason.NETWORK
                ConfigErrorCode.FETCH_FAILED_UNKNOWN -> LoadFailureReason.MISSING_CONFIG
                ConfigErrorCode.FETCH_FAILED_IO -> LoadFailureReason.NETWORK
                ConfigErrorCode.PARSE_FAILED -> LoadFailureReason.CONFIG_PARSE_FAILED
                ConfigErrorCode.INVALID_HOST_URL -> LoadFailureReason.INVALID_HOST_URL
                NetworkErrorCode.NO_NETWORK -> LoadFailureReason.NO_NETWORK
                LoadErrorCode.TIMEOUT -> LoadFailureReason.TIMEOUT
                LoadErrorCode.NO_FILL -> LoadFailureReason.NO_FILL
                LoadErrorCode.INTERRUPTED -> LoadFailureReason.INTERRUPTED
                LoadErrorCode.MISSING_ADAPTERS -> LoadFailureReason.MISSING_ADAPTERS
                LoadErrorCode.MISSING_AD_UNIT -> LoadFailureReason.INVALID_AD_UNIT
                LoadErrorCode.INVALID_CONFIG -> LoadFailureReason.INVALID_CONFIG
                LoadErrorCode.UNKNOWN -> LoadFailureReason.OTHER
                LoadErrorCode.RTB_UNKNOWN -> LoadFailureReason.OTHER
                is ShowErrorCode -> LoadFailureReason.OTHER
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun AdError.toLogString(): String {
            val builder = StringBuilder()
            builder.append(code.id)
            val message = this.message
            if (message != null) {
                builder.append(", message=")
                builder.append(message)
            }
            val adapterError = this.adapterError
            if (adapterError != null) {
                builder.append(", adapter=")
                builder.append(adapterError.adapter)
                val providerCode = adapterError.providerCode
                if (providerCode != null) {
                    builder.append(", providerCode=")
                    builder.append(providerCode)
                }
                var providerMessage = adapterError.providerMessage
                if (providerMessage != null) {
                    // A provider message equal to the top-level message is left out so that it
                    // does not appear twice.
                    if (providerMessage == message) {
                        providerMessage = null
                    }
                    if (providerMessage != null) {
                        builder.append(", providerMessage=")
                        builder.append(providerMessage)
                    }
                }
                for ((key, value) in adapterError.extras) {
                    builder.append(", ")
                    builder.append(key)
                    builder.append('=')
                    builder.append(value)
                }
            }
            val cause = this.cause
            if (cause != null) {
                builder.append(", cause=")
                val causeMessage = cause.message
                // If the cause has no message, its class's simple name is logged instead.
                builder.append(causeMessage ?: cause.javaClass.simpleName)
            }
            val causedBy = this.causedBy
            if (causedBy != null) {
                builder.append(", causedBy=[")
                // Nested errors are rendered recursively inside brackets, so each level of the
                // chain adds its own causedBy=[...].
                builder.append(causedBy.toLogString())
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun toLowerCaseAscii(string: String): String {
            val length = string.length
            var i = 0
            // The string is copied only once an uppercase letter is found; otherwise the same
            // instance is returned.
            while (i < length) {
                if (isAsciiUpperCase(string[i])) {
                    val chars = string.toCharArray()
                    while (i < length) {
                        val c = chars[i]
                        if (isAsciiUpperCase(c)) {
                            // XOR 0x20 flips the ASCII case bit, for example 'A' (0x41) becomes
                            // 'a' (0x61).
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
        fun pagedFlow(source: oi.e_2) = W0_2(X0_2(20, 6), null, P9.a_2(source, 2)).a

        @JvmStatic
        fun AdError.toShowFailureReason(): ShowFailureReason {
            // Only AD_NOT_READY and AD_EXPIRED have their own reasons; every other known code maps
            // to OTHER, and unknown codes throw.
            return when (val code = this.code) {
                is ConfigErrorCode -> ShowFailureReason.OTHER
                NetworkErrorCode.NO_NETWORK -> ShowFailureReason.OTHER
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
            // The string is copied only once a lowercase letter is found; otherwise the same
            // instance is returned.
            while (i < length) {
                val c = string[i]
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

        /**
         * Adds diagnostic information from [infoProvider] as a suppressed exception, unless one is already attached.
         * Returns whether information was attached.
         */
        @JvmStatic
        fun Throwable.attachDiagnosticInfo(infoProvider: () -> d0.a_2?): Boolean {
            // At most one d0.m_2 is attached per throwable, so repeated calls do not add the
            // information twice.
            for (suppressed in suppressedExceptions) {
                if (suppressed is d0.m_2) {
                    return false
                }
            }
            var error: Throwable? = null
            var attached = false
            try {
                val info = infoProvider()
                if (info != null) {
                    val entries = info.a as List<*>
                    // When info.b is set, information counts only if some entry has a non-null b;
                    // otherwise any entry is enough.
                    if (info.b) {
                        for (i in 0 until entries.size) {
                            if ((entries[i] as d0.c_2).b != null) {
                                attached = true
                                break
                            }
                        }
                    } else if (!entries.isEmpty()) {
                        attached = true
                    }
                    if (attached) {
                        error = d0.m_2(info)
                    }
                }
            } catch (e: Throwable) {
                // A failure in the provider is itself attached as suppressed, and false is
                // returned.
                error = e
            }
            if (error != null) {
                addSuppressed(error)
            }
            return attached
        }

        /** Maps [index] out of [count] to a fraction of (index - 1) / (count - 1), both read as unsigned. */
        @JvmStatic
        fun normalizedPosition(index: Int, count: Int): Float {
            // This comparison is unsigned, so a negative count is treated as very large; a count
            // of 0 or 1 gives 0 for index 0 and 1 otherwise.
            if (count.toUInt() <= 1u) {
                if (index == 0) {
                    return 0.0f
                }
                return 1.0f
            }
            // For example, index 3 with count 5 gives (3 - 1) / (5 - 1) = 0.5.
            return (index.toUInt().toFloat() - 1.0f) / (count.toUInt().toFloat() - 1.0f)
        }

        @JvmStatic
        fun dpToPx(dp: Int): Int {
            // The fraction is truncated, so 3 dp at density 1.5 gives 4 px rather than 5; this
            // uses the system display metrics, not a Context's.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        @JvmStatic
        fun renderCountdownTimer(
            countDownTimer: com.moloco.sdk.internal.ortb.model.k,
            width: Int,
            height: Int,
            onTimerFinish: () -> Unit,
            composer: N.n_2?,
            changed: Int
        ) {
            val composerImpl = composer as W_2
            composerImpl.a0(-1599911995)
            // dirty holds change bits per parameter (0x6 for the timer, 0x30 for width, 0x180 for
            // height, 0xc00 for the callback) and is filled in only where the caller left them
            // unset.
            var dirty: Int = if ((changed and 6) == 0) {
                (if (composerImpl.f(countDownTimer)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.d(width)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.d(height)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.f(onTimerFinish)) 2048 else 1024)
            }
            // The body is skipped only when all parameter bits match 0x492 and the composer allows
            // skipping.
            if ((dirty and 0x493) == 1170 && composerImpl.B()) {
                composerImpl.S()
            } else {
                val timerSize = countDownTimer.c
                val dpSize = c1.j_2.a(timerSize, timerSize)
                val alignment = A_2.f(countDownTimer.e, countDownTimer.f)
                val modifier = v_2.a
                val fillModifier = n0_2.`fillMaxSize$default`(modifier, 0.0f, 1, null)
                composerImpl.Z(733328855)
                val measurePolicy = D.s_2.d(alignment, composerImpl, 0)
                composerImpl.Z(-1323940314)
                val density = composerImpl.j(G0.h) as c1.d_2
                val layoutDirection = composerImpl.j(G0.n) as z_2
                val viewConfiguration = composerImpl.j(G0.t) as t1_2
                val constructor = E0.j_2.b
                val content = H_2.a(fillModifier)
                composerImpl.b0()
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.l0()
                }
                composerImpl.y = false
                D1_2.c(composerImpl, E0.j_2.f, measurePolicy)
                D1_2.c(composerImpl, E0.j_2.d, density)
                D1_2.c(composerImpl, E0.j_2.g, layoutDirection)
                com.mbridge.msdk.advanced.manager.e_2.q(
                    0, content,
                    com.mbridge.msdk.advanced.manager.e_2.d(composerImpl, viewConfiguration, E0.j_2.h, composerImpl),
                    composerImpl, 2058660585
                )
                composerImpl.Z(-2137368960)
                val empty = N.m_2.a
                val showDefaultTimer = countDownTimer.b
                val countdownFrom = countDownTimer.h
                val countdownTo = countDownTimer.g
                if (showDefaultTimer) {
                    composerImpl.Z(2067666933)
                    composerImpl.Z(-210384916)
                    val keyChanged = composerImpl.f("rewarded_countdown_timer")
                    var semanticsBlock = composerImpl.M()
                    if (keyChanged || semanticsBlock === empty) {
                        semanticsBlock = Fh_2(18)
                        composerImpl.i0(semanticsBlock)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val properties = semanticsBlock as (Any?) -> Unit
                    composerImpl.q(false)
                    val timerModifier = M0.q_2.`semantics$default`(modifier, false, properties, 1, null)
                    val timerWidth = c1.o_2.b(dpSize)
                    // The parameter bits are shifted so that width, height and the callback line
                    // up with their positions in the callee's own bitmask.
                    val shifted = dirty shl 18
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.p_2.a(
                        countdownFrom, countdownTo, timerModifier, 0.0f, timerWidth, onTimerFinish, null, width, height,
                        composerImpl, ((dirty shl 6) and 0x70000) or (0x1c00000 and shifted) or (shifted and 0xe000000)
                    )
                    composerImpl.q(false)
                } else {
                    val customText = countDownTimer.a
                    if (customText != null && customText.length > 0) {
                        composerImpl.Z(2068452876)
                        composerImpl.Z(-210357300)
                        val keyChanged = composerImpl.f("rewarded_countdown_timer_custom")
                        var semanticsBlock = composerImpl.M()
                        if (keyChanged || semanticsBlock === empty) {
                            semanticsBlock = Fh_2(19)
                            composerImpl.i0(semanticsBlock)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val properties = semanticsBlock as (Any?) -> Unit
                        composerImpl.q(false)
                        val timerModifier = M0.q_2.`semantics$default`(modifier, false, properties, 1, null)
                        val timerWidth = c1.o_2.b(dpSize)
                        val shifted = dirty shl 21
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.j_2.a(
                            countdownFrom, countdownTo, timerModifier, 0.0f, timerWidth, onTimerFinish, countDownTimer.a, null,
                            width, height, composerImpl,
                            ((dirty shl 6) and 0x70000) or (shifted and 0xe000000) or (shifted and 0x70000000)
                        )
                        composerImpl.q(false)
                    } else {
                        composerImpl.Z(2069220715)
                        composerImpl.q(false)
                    }
                }
                composerImpl.q(false)
                composerImpl.q(false)
                composerImpl.q(true)
                composerImpl.q(false)
                composerImpl.q(false)
            }
            val scope = composerImpl.s()
            if (scope != null) {
                (scope as M0_2).d =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a_2(
                        countDownTimer, width, height, onTimerFinish, changed
                    )
            }
        }

        /** Runs [action] with [cause]; an exception it throws gets [cause] attached as suppressed. */
        @JvmStatic
        suspend fun U0_2<*>.invokeSafely(action: suspend U0_2<*>.(Throwable?) -> Unit, cause: Throwable?) {
            try {
                action(cause)
            } catch (e: Throwable) {
                // Throwable.addSuppressed rejects the throwable itself, so cause is skipped when
                // it is the same object as e.
                if (cause != null && cause !== e) {
                    e.addSuppressed(cause)
                }
                throw e
            }
        }

        /** Reads a vendor section and tells whether vendor 736 is set in it. */
        @JvmStatic
        fun hasVendorEntry(reader: Fi.c_2): Boolean {
            // Every entry is read even after vendor 736 is found, because the reader must be left
            // at the end of this section for the next read.
            val maxVendorId = reader.d(16)
            val isRangeEncoding = reader.b()
            var i = 0
            if (isRangeEncoding) {
                val entryCount = reader.d(12)
                var found = false
                while (i < entryCount) {
                    val isRange = reader.b()
                    val start = reader.d(16)
                    val end = if (isRange) reader.d(16) else start
                    if (start <= 736 && 736 <= end) {
                        found = true
                    }
                    i++
                }
                return found
            }
            var found = false
            while (i < maxVendorId) {
                val bit = reader.b()
                // i is incremented before the test, so bit positions count from 1 and the 736th
                // bit read decides the result.
                if (++i == 736) {
                    found = bit
                }
            }
            return found
        }

        @JvmStatic
        fun isDescendantOf(view: View, group: ViewGroup): Boolean {
            val parent = view.parent
            if (parent is ViewGroup) {
                // The check walks up the parents only, so a view is never reported as a descendant
                // of itself.
                return parent == group || isDescendantOf(parent, group)
            }
            return false
        }

        /** Decodes the core segment of a base64url consent string; returns null if it holds an invalid character. */
        @JvmStatic
        fun parseConsentString(consentString: String): ko.o_2? {
            // Only the part before the first '.' is decoded; without a '.', the whole string is
            // used.
            val core = consentString.substringBefore('.')
            val bits = StringBuilder(core.length * 6)
            for (char in core) {
                val value = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(char)
                if (value < 0) {
                    return null
                }
                // Each character of the URL-safe alphabet carries 6 bits, left-padded with zeros;
                // for example '-' (index 62) becomes 111110.
                bits.append(value.toString(2).padStart(6, '0'))
            }
            val reader = Fi.c_2(bits.toString())
            // These fixed-width fields are skipped in this exact order; changing any width shifts
            // every later read.
            reader.d(6)
            reader.e(36)
            reader.e(36)
            reader.e(12)
            reader.e(12)
            reader.e(6)
            reader.e(12)
            reader.e(12)
            reader.e(6)
            reader.e(1)
            reader.e(1)
            reader.e(12)
            val purposeConsents = BooleanArray(24)
            for (i in 0 until 24) {
                purposeConsents[i] = reader.b()
            }
            val purposeLegitimateInterests = BooleanArray(24)
            for (i in 0 until 24) {
                purposeLegitimateInterests[i] = reader.b()
            }
            reader.e(1)
            reader.e(12)
            // The vendor consent section must be read before the legitimate interest section
            // because both come from the same sequential reader.
            val vendorConsent = hasVendorEntry(reader)
            val vendorLegitimateInterest = hasVendorEntry(reader)
            val restrictionCount = reader.d(12)
            val restrictions: Map<Int, Int>
            if (restrictionCount == 0) {
                restrictions = emptyMap()
            } else {
                val restrictionTypes = LinkedHashMap<Int, MutableList<Int>>()
                for (i in 0 until restrictionCount) {
                    val purposeId = reader.d(6)
                    val restrictionType = reader.d(2)
                    val entryCount = reader.d(12)
                    for (j in 0 until entryCount) {
                        val isRange = reader.b()
                        val start = reader.d(16)
                        val end = if (isRange) reader.d(16) else start
                        if (start <= 736 && 736 <= end) {
                            restrictionTypes.getOrPut(purposeId) { ArrayList() }.add(restrictionType)
                        }
                    }
                }
                // When several restriction types apply to a purpose, 0 wins, as does having both 1
                // and 2; otherwise the single 1 or 2 is kept.
                restrictions = restrictionTypes.mapValues { (_, types) ->
                    if (types.contains(0) || types.contains(1) && types.contains(2)) 0
                    else if (types.contains(1)) 1
                    else if (types.contains(2)) 2
                    else types.first()
                }
            }
            val purposeOneRestriction = restrictions[1]
            // Purpose 1 needs both the purpose consent bit and the vendor consent bit, and it is
            // refused under restriction type 0 or 2.
            val purposeOneAllowed = if (purposeConsents[0] && vendorConsent) {
                !(purposeOneRestriction == 0 || purposeOneRestriction == 2)
            } else {
                false
            }
            val otherPurposesAllowed = (2..10).none { purpose ->
                val restriction = restrictions[purpose]
                purposeLegitimateInterests[purpose - 1] && vendorLegitimateInterest && restriction != 0 && restriction != 1
            }
            return ko.o_2(purposeOneAllowed, otherPurposesAllowed)
        }

        @JvmStatic
        fun toSdkAdSize(context: Context?, width: Int?, a11AdSize: A11AdSize): Nb.b_2 {
            val screenWidth: Int = width
                ?: (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt()
            if (a11AdSize is AnchoredAdaptiveSize) {
                val adWidth = a11AdSize.width ?: screenWidth
                return Nb.a_2.b(context, adWidth, 0)
            }
            if (a11AdSize is InlineAdaptiveSize) {
                val adWidth = a11AdSize.width
                val adHeight = a11AdSize.height
                if (adHeight != null) {
                    return Nb.a_2.d(adWidth ?: screenWidth, adHeight)
                }
                return Nb.a_2.d(adWidth ?: screenWidth, Nb.a_2.a(context, 0))
            }
            if (a11AdSize == BannerSize) {
                return Nb.b_2.h
            }
            // Any size type other than the four handled here throws.
            if (a11AdSize != MediumRectangleSize) {
                throw NoWhenBranchMatchedException()
            }
            return Nb.b_2.i
        }

        @JvmStatic
        fun contrastRatio(color: Long, contentColor: Long, background: Long, alpha: Float): Float {
            val composite = L_2.e(app.graphics.I_2.`copy_wmQWz5c$default`(color, alpha, 0.0f, 0.0f, 0.0f, 14, null), background)
            val contentLuminance = L_2.f(L_2.e(contentColor, composite)) + 0.05f
            val compositeLuminance = L_2.f(composite) + 0.05f
            // Each value is offset by 0.05, so the ratio of larger to smaller is at least 1 and
            // stays finite at zero; 1.0 against 0.0 gives 1.05 / 0.05 = 21.
            return Math.max(contentLuminance, compositeLuminance) / Math.min(contentLuminance, compositeLuminance)
        }

        /** Tells whether the nodes are spread more horizontally than vertically; fewer than two count as horizontal. */
        @JvmStatic
        fun isHorizontallyStacked(nodes: ArrayList<M0.s_2>): Boolean {
            // The distances between consecutive nodes are packed into a Long per pair, with the
            // float x distance in the high 32 bits and the float y distance in the low 32 bits.
            if (nodes.size >= 2) {
                val distances: List<k0.e_2>
                if (nodes.size <= 1) {
                    distances = emptyList()
                } else {
                    val offsets = ArrayList<k0.e_2>()
                    var previous = nodes[0]
                    val lastIndex = nodes.lastIndex
                    var i = 0
                    while (i < lastIndex) {
                        i++
                        val current = nodes[i]
                        val dx = abs(
                            Float.fromBits((previous.g().b() shr 32).toInt()) -
                                Float.fromBits((current.g().b() shr 32).toInt())
                        )
                        val dy = abs(
                            Float.fromBits((previous.g().b() and 0xffffffffL).toInt()) -
                                Float.fromBits((current.g().b() and 0xffffffffL).toInt())
                        )
                        offsets.add(
                            k0.e_2.box_impl(
                                (dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xffffffffL)
                            )
                        )
                        previous = current
                    }
                    distances = offsets
                }
                val total: Long
                if (distances.size == 1) {
                    total = distances.first().unbox_impl()
                } else {
                    if (distances.isEmpty()) {
                        e1.a_2.a("Empty collection can't be reduced.")
                    }
                    var sum = distances.first()
                    val lastIndex = distances.lastIndex
                    for (k in 1..lastIndex) {
                        val next = distances[k].unbox_impl()
                        // The packed distances are folded together with k0.e_2.f, starting from
                        // the first element.
                        sum = k0.e_2.box_impl(k0.e_2.f(sum.unbox_impl(), next))
                    }
                    total = sum.unbox_impl()
                }
                val x = Float.fromBits((total shr 32).toInt())
                // The result counts as horizontal only when the x part is strictly greater than
                // the y part; ties and NaN count as vertical.
                if (!(Float.fromBits((0xffffffffL and total).toInt()) < x)) {
                    return false
                }
            }
            return true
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
            // The screen size is normalised to portrait (width not greater than height) before the
            // frame is mapped.
            if (sizeWidth > sizeHeight) {
                size = Size(sizeHeight, sizeWidth)
            }
            return when (targetOrientation.ordinal) {
                // Ordinals 1 and 3 swap the axes, so the frame's vertical edges become horizontal
                // ones measured from opposite sides.
                1 -> Frame(size.height - frame.bottom, frame.left, size.height - frame.top, frame.right, frame.enabled)
                // Ordinal 2 mirrors both axes; for example, on 1080x1920, a frame (0, 0, 100, 200)
                // becomes (980, 1720, 1080, 1920).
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
                // A blank product id counts as missing, so no intent is built.
                if (productId != null && productId.isBlank()) {
                    productId = null
                }
            }
            if (productId == null) {
                return null
            }
            val intent = Intent()
            // The target activity is addressed by class name within this app's own package.
            intent.setClassName(context.packageName, "com.ixtenix.felis.billing.core.BillingDeeplinkActivity")
            intent.putExtra("argProductId", productId)
            return intent
        }

        @JvmStatic
        fun divide(dividend: Long, divisor: Long, mode: RoundingMode): Long {
            val quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder == 0L) {
                return quotient
            }
            // signum is 1 when the operands have the same sign and -1 otherwise, so incrementing
            // always moves away from zero.
            val signum = ((dividend xor divisor) shr 63).toInt() or 1
            val increment: Boolean = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    z0.n(remainder == 0L)
                    false
                }
                RoundingMode.DOWN -> false
                // For example, -7 / 2 with FLOOR gives quotient -3 and remainder -1; since the
                // signs differ, the result is -4.
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = abs(remainder)
                    // comparison is zero exactly at a half; for example, 5 / 2 has remainder 1 and
                    // divisor 2, so 1 - (2 - 1) = 0.
                    val comparison = absRemainder - (abs(divisor) - absRemainder)
                    if (comparison == 0L) {
                        // At an exact half, HALF_EVEN rounds only an odd quotient, so 5 / 2 gives
                        // 2 while 7 / 2 gives 4.
                        mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L)
                    } else {
                        comparison > 0L
                    }
                }
                else -> throw AssertionError()
            }
            return if (increment) quotient + signum.toLong() else quotient
        }

        @JvmStatic
        fun equalsIgnoreCaseAscii(first: String, second: String): Boolean {
            val length = first.length
            if (first !== second) {
                if (length == second.length) {
                    for (i in 0 until length) {
                        val c1 = first[i]
                        val c2 = second[i]
                        if (c1 != c2) {
                            // ORing with 0x20 folds ASCII letters to lower case, and subtracting
                            // 97 maps 'a'..'z' to 0..25; any other character lands at or above 26,
                            // since negative values wrap to high chars.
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
        fun loadImage(context: Context?, view: ImageView?, uri: Uri?, drawable: Drawable?) {
            // A given drawable takes precedence over the uri, and in that case the view must not
            // be null.
            if (drawable != null) {
                view!!.setImageDrawable(drawable)
                return
            }
            val callback = uc.e_2(2)
            // A uri with an empty path is rejected and only logged.
            if (uri != null && !TextUtils.isEmpty(uri.path)) {
                if (view == null) {
                    Tn.a_2.d("Target ImageView is null")
                    return
                }
                Bp.c_2.a().execute(Bp.b_2(context, uri, view, callback))
                return
            }
            Tn.a_2.d("ImagePath is invalid")
        }

        @JvmStatic
        fun AdInfo.withDefaultRevenue(): AdInfo {
            if (revenue != null) {
                return this
            }
            val precision = RevenuePrecision.UNKNOWN
            // A missing revenue is filled with zero at scale 10 and UNKNOWN precision; an existing
            // revenue is kept unchanged.
            val amount = BigDecimal.ZERO.setScale(10)
            return copy(revenue = Revenue(precision, amount, null))
        }

        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            z0.l(a, "a")
            z0.l(b, "b")
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            // The shared factors of two are removed first and restored at the end by shifting left
            // by the smaller count.
            val aTwos = a.countTrailingZeroBits()
            var x = a shr aTwos
            val bTwos = b.countTrailingZeroBits()
            var y = b shr bTwos
            while (x != y) {
                val delta = x - y
                // minDeltaOrZero is delta when delta is negative and 0 otherwise, so y becomes
                // min(x, y) and absDelta becomes |x - y| without branching.
                val minDeltaOrZero = (delta shr 63) and delta
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                // For example, gcd(12, 18): x = 3 and y = 9, then delta = -6, so y = 3 and x = 6
                // >> 1 = 3; the loop ends and the result is 3 << 1 = 6.
                x = absDelta shr absDelta.countTrailingZeroBits()
            }
            return x shl min(aTwos, bTwos)
        }

        @JvmStatic
        fun findAdUnitConfig(config: LanviTecConfig?, adUnit: LanviTecAdUnit): AdUnitConfig? {
            val adUnits = config?.adUnits ?: return null
            // If several ad units share an id, the first one wins.
            return adUnits.firstOrNull { it.id == adUnit.id }
        }

        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
            var columnIndex = cursor.getColumnIndex(name)
            if (columnIndex < 0) {
                // A second lookup uses the backtick-quoted name.
                columnIndex = cursor.getColumnIndex("`$name`")
                if (columnIndex < 0) {
                    columnIndex = -1
                    // columns may be reported with a table prefix, as in "table.name"
                    if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                        val columnNames = cursor.columnNames!!
                        val dotName = ".$name"
                        val backtickDotName = Bt.b_2.e('`', ".", name)
                        var index = 0
                        for (columnName in columnNames) {
                            // The length check requires at least one character before the dot, so
                            // a bare ".name" does not match.
                            if (columnName.length >= name.length + 2 && (columnName.endsWith(dotName) ||
                                    columnName[0] == '`' && columnName.endsWith(backtickDotName))
                            ) {
                                columnIndex = index
                                break
                            }
                            index++
                        }
                    }
                }
            }
            if (columnIndex >= 0) {
                return columnIndex
            }
            var availableColumns = "unknown"
            try {
                // If the column names cannot be listed, the message still reports "unknown".
                availableColumns = cursor.columnNames.joinToString()
            } catch (e: Exception) {
            }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            try {
                val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return Collections.EMPTY_SET
                val set = result as Set<*>
                for (item in set) {
                    // A single element that is not an IntArray makes the whole result an empty
                    // set; any reflection failure does the same.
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
        fun Logger.telemetry(): Logger {
            return Loggers.ROOT.withTag("telemetry")
        }

        @JvmStatic
        fun infinityOf(a: Long): Long {
            return if (a < 0) {
                Xr.d_2.d
            } else {
                Xr.d_2.c
            }
        }

        @JvmStatic
        fun isMainLooperAvailable(): Boolean {
            var available = false
            try {
                // This is false when the Looper class is absent or the call fails with one of the
                // listed exceptions; other exceptions propagate.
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
            // A missing config, ad unit, content or an empty item list all count as no auto news.
            return !(items == null || items.isEmpty())
        }
    }

    /** Decodes [source] from its data buffer, which must start at position 0 and be backed by an array without offset. */
    open fun decode(source: Wo.a_2): mo.z_2 {
        val buffer: ByteBuffer = source.e
        val position: Int = buffer.position()
        // The buffer's array is used from index 0, so the position and array offset must both be
        // zero.
        po.a_2.b(position == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decodeBuffer(source, buffer)
    }

    abstract fun decodeBuffer(source: Wo.a_2, buffer: ByteBuffer): mo.z_2
}
