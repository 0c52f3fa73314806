/*
 * Gathers independent top-level helpers: ad error and impression reporting to a listener, Room
 * migration-path and migration-requirement checks, reflective ViewModel construction, file and
 * Parcel writing, string indent and margin trimming, range coercion, deep Bundle equality and
 * hashing, and a coroutine polling wait. The companion fields on SdkUtils hold the only shared
 * mutable state; the functions themselves keep none. Some helpers work through others:
 * notifyAdError uses toLoadError, both error mappers build their result through the private
 * AdLoadError helper, the range coercers pass floating-point ranges to coerceInClosedFloatRange,
 * and the Bundle functions recurse into nested bundles. writeNullableParcelable and
 * readNullableParcelable share a presence marker, so reads must follow the order of writes.
 */
package app.sdkutil

import ads.error.AdError2 as AdLoadError
import ads.error.AdErrorCode as AdErrorType
import ads.model.AdInfo as ImpressionData
import ads.model.AdShowError
import ads.state.AdCallback as AdEventListener
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.compose.runtime.Composable
import androidx.core.graphics.PathParser
import androidx.lifecycle.ViewModel
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.google.android.gms.measurement.internal.zzae
import com.renlarix.sdk.AdError
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import androidx.core.graphics.Insets
import partner.firstNonBlankId
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfo.PricePrecision as RevenuePrecision
import com.google.common.collect.ImmutableSet
import kotlinx.coroutines.CompletableDeferred
import java.util.TreeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.zip.Inflater
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Subclasses must implement the six abstract callbacks. The three open members default to an
 * offset of 0 and a no-op bind, so overriding them is optional.
 */
abstract class SdkUtils {

    companion object {
        // Set anew when a Sirius rewarded or interstitial ad shows; that format's next load waits
        // until the adapter's destroy completes it.
        @JvmField
        var rewardedCleanup: CompletableDeferred<Boolean>? = null

        @JvmField
        var interstitialCleanup: CompletableDeferred<Boolean>? = null

        @JvmField
        var analyticsEvent: zzae? = null
    }

    open fun getDefaultOffset(): Int = 0

    open fun getOffsetForView(view: View): Int = 0

    open fun onViewBound(position: Int, view: View) {}

    abstract fun onStateChanged(state: Int)

    abstract fun onViewMeasured(view: View, dimension: Int, offset: Int)

    abstract fun getStartInset(position: Int, view: View): Int

    abstract fun getEndInset(position: Int, view: View): Int

    abstract fun onViewScrolled(view: View, dx: Float, dy: Float)

    abstract fun isViewEligible(position: Int, view: View): Boolean
}

@Throws(IOException::class)
fun File.createParentDirectories() {
    // canonicalFile resolves relative paths and ".." segments before the parent is taken. A file
    // with no parent, such as a root, returns without doing anything.
    val parent = canonicalFile.parentFile ?: return
    // The result of mkdirs is ignored because it is also false when the directory already exists;
    // the isDirectory check below decides success instead.
    parent.mkdirs()
    if (!parent.isDirectory) {
        throw IOException("Unable to create parent directories of $this")
    }
}

fun <T : ViewModel> Class<T>.createInstance(): T {
    try {
        val constructor = this.getDeclaredConstructor()
        // Only a public no-argument constructor is accepted, so a private or protected one fails
        // here even when reflection could reach it.
        if (!Modifier.isPublic(constructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $this")
        }
        // An exception thrown inside the constructor reaches the caller as
        // InvocationTargetException, since only the three reflective failures below are wrapped.
        return constructor.newInstance()!!
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    }
}

/**
 * applicationContext is used so that any Context, whether an Activity or a Service, resolves to
 * the same file, e.g. filesDir/datastore/settings for name "settings".
 */
fun Context.getDataStoreFile(name: String): File =
    File(applicationContext.filesDir, "datastore/$name")

/**
 * Returns a deep copy, so changes to the returned nodes leave the receiver's path data unchanged.
 */
fun Array<PathParser.PathDataNode>.copyPathData(): Array<PathParser.PathDataNode> =
    PathParser.deepCopyNodes(this)

fun AdEventListener.notifyAdError(error: AdError) =
    when (error) {
        AdError.NO_FILL -> onLoadFailed(error.toLoadError())
        AdError.AD_LOAD_ERROR -> onLoadFailed(
            error.toLoadError()
        )

        AdError.AD_ALREADY_LOADED -> onLoadFailed(error.toLoadError())
        AdError.INCORRECT_ADM -> onLoadFailed(
            error.toLoadError()
        )

        // Runtime and already-rendered errors are reported as show failures, with fixed code 4 and
        // a message such as "code: message" taken from the error.
        AdError.AD_RUNTIME_ERROR -> onShowFailed(
            AdShowError(
                4,
                "${error.errorCode}: ${error.errorMessage}"
            )
        )

        AdError.AD_ALREADY_RENDERED -> onShowFailed(
            AdShowError(
                4,
                "${error.errorCode}: ${error.errorMessage}"
            )
        )
    }

/**
 * Compares classes exactly, so a method declared to return a subclass of clazz does not match.
 */
fun Method.returnsType(clazz: Class<*>): Boolean =
    this.returnType == clazz

/**
 * Counts down by one from the receiver to the target inclusive: 5.newIntRange(2) yields 5, 4, 3,
 * 2. When the receiver is below the target, the progression is empty.
 */
fun Int.newIntRange(to: Int): IntProgression =
    IntProgression.fromClosedRange(this, to, -1)

/**
 * Returns the migrations that lead from start to end, an empty list when they are equal, or null
 * when some version on the way has no usable step.
 */
fun RoomDatabase.MigrationContainer.collectMapRange(start: Int, end: Int): List<Migration>? {
    if (start == end) return emptyList()
    val ascending = end > start
    var current = start
    val result = ArrayList<Migration>()
    while (if (ascending) current < end else current > end) {
        // Upgrades try the highest reachable target first, downgrades the lowest.
        val pair =
            if (ascending)
                // The cast to TreeMap gives the targets in descending order, so each upgrade step
                // jumps as far as the end version allows. Example: with 1→2, 1→3, 2→3 and 3→4
                // registered, start 1 and end 4 pick 1→3 and then 3→4.
                getMigrations()[current]?.let { it to (it as TreeMap<Int, Migration>).descendingKeySet() }
            else
                getMigrations()[current]?.let { it to it.keys }

        // No migrations are registered from the current version, so the path cannot go on.
        if (pair == null) return null

        val (map, keys) = pair
        // The first key inside the bounds wins. Upgrades accept targets above current and no
        // higher than end; downgrades accept targets below current and no lower than end.
        val step = keys.firstOrNull {
            if (ascending) {
                current + 1 <= it && it <= end
            } else {
                end <= it && it < current
            }
        }

        if (step == null) return null

        current = step
        // step was chosen from this map's own keys, so the lookup cannot miss.
        result += map[step]!!
    }
    return result
}

fun WindowInsets.getCutoutInsets(): Insets =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInsets(WindowInsets.Type.displayCutout()).let {
            Insets.of(it.left, it.top, it.right, it.bottom)
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        displayCutout?.let {
            Insets.of(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
        } ?: Insets.NONE
    } else {
        Insets.NONE
    }

fun DatabaseConfiguration.isQueryFiltered(
    version: Int,
    callingVersion: Int
): Boolean {
    // A downgrade (version above callingVersion) while destructive downgrade is allowed never
    // counts, since the database will be rebuilt. For example, 5 to 3 returns false.
    if (version > callingVersion && allowDestructiveMigrationOnDowngrade) return false
    // Otherwise the result is true only when migrations are required and the configuration reports
    // that this specific version pair needs one.
    if (requireMigration) {
        if (isMigrationRequired(version, callingVersion)) return true
    }
    return false
}

/** A load error from a network's code and message; the code leads the message, as the other mappers write it. */
private fun AdLoadError(type: AdErrorType, message: String?, code: String, reason: String?) = AdLoadError(type, "$code: $message")

fun mapErrorCode(errorCode: Int?, message: String?): AdLoadError {
    // A null errorCode throws NullPointerException here. The five listed codes map to their own
    // types and every other code maps to OTHER.
    return when (errorCode!!) {
        // Through the private helper the message becomes "10000: <message>". A null message is
        // written as the text "null".
        10000 -> AdLoadError(
            AdErrorType.SDK_NOT_INITIALIZED,
            message,
            errorCode.toString(),
            ""
        )

        10002 -> AdLoadError(
            AdErrorType.SDK_TIMEOUT,
            message,
            errorCode.toString(),
            ""
        )

        20001 -> AdLoadError(
            AdErrorType.NO_FILL,
            message,
            errorCode.toString(),
            ""
        )

        40001 -> AdLoadError(
            AdErrorType.SDK_INVALID_REQUEST,
            message,
            errorCode.toString(),
            ""
        )

        50001 -> AdLoadError(
            AdErrorType.NETWORK_NOT_AVAILABLE,
            message,
            errorCode.toString(),
            ""
        )

        else -> AdLoadError(
            AdErrorType.OTHER,
            message,
            errorCode.toString(),
            ""
        )
    }
}

/**
 * Despite its name, this parses nothing: it prefixes every line with indentSize, so "a\nb" becomes
 * "    a\n    b" with the default indent.
 */
fun String.parseXmlDocument(indentSize: String = "    "): String {
    return this
        .lineSequence()
        .joinToString(separator = "\n") { "$indentSize$it" }
}

@Composable
fun wrapComposable(
    content: @Composable () -> Unit
) {
    // Invokes the content exactly once, adding no layout or state of its own.
    content()
}

fun View?.removeFromParent() {
    // A null view, or a view whose parent is not a ViewGroup, leaves container null, so the call
    // below does nothing.
    val container =
        this?.parent as? ViewGroup

    container?.removeView(
        this
    )
}

/**
 * Uses the system display density rather than the resources of any Context. For example, 300 px at
 * density 2.0 gives 150f.
 */
fun Int.pxToDp(): Float =
    this / Resources
        .getSystem()
        .displayMetrics.density

fun AdEventListener?.sendImpressionEvent(
    bidImpression: ImpressionData?
) {
    // A null listener is a no-op, so callers may pass an optional listener directly.
    if (this == null) return
    val price = bidImpression?.adImpressionValue
    // toPlainString avoids exponent notation, so a very small or very large price is kept as plain
    // digits.
    val rawCpm = price?.let { it.value.toPlainString() }

    val precision =
        price?.let {
            // The valuation method is matched by ordinal, so the order of that enum's constants
            // decides the precision. An ordinal above 3 throws.
            when (it.valuationMethod.ordinal) {
                0 -> RevenuePrecision.ESTIMATED
                1 -> RevenuePrecision.MANUAL
                2 -> RevenuePrecision.PRECISE
                3 -> RevenuePrecision.UNKNOWN
                else -> throw NoWhenBranchMatchedException()
            }.value
        }

    // Revenue is rounded to six decimals with HALF_DOWN and trailing zeros are stripped, so "1.50"
    // becomes "1.5" and "1.0000004" becomes "1". A value that rounds to zero is written "0", and a
    // price that does not parse as a number is passed on unchanged.
    val rawRevenue = rawCpm?.toDoubleOrNull()?.let { number ->
        val scaled = BigDecimal(number).setScale(6, RoundingMode.HALF_DOWN)
        (if (scaled.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else scaled.stripTrailingZeros())
            .toPlainString()
    } ?: rawCpm

    // The same precision value fills both pricePrecision and revenuePrecision. When bidImpression
    // or its price is null, only the fixed type and revenueSource entries, plus any partner id,
    // survive the filter below.
    val payload =
        mapOf(
            "type" to
                    "impression_event",
            "priceCurrency" to
                    price?.currency,
            "price" to
                    rawCpm,
            "pricePrecision" to
                    precision,
            "revenue" to
                    rawRevenue,
            "revenuePartner" to
                    bidImpression?.let(::firstNonBlankId),
            "revenuePrecision" to
                    precision,
            "revenueSource" to
                    "partner"
        )

    // Only entries with a value are reported.
    onImpressionData(
        payload
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
            .toMutableMap()
    )
}

/**
 * Matching is exact and case-sensitive. The three listed names get 8 seconds, and any other name,
 * null included, gets 60 seconds.
 */
val String?.bidTtlSeconds: Duration
    get() =
        when (this) {
            "MAX",
            "AdMob",
            "LevelPlay" -> 8.seconds
            else -> 60.seconds
        }

/**
 * Uses the same three names as bidTtlSeconds, but with 26 seconds instead of 8. Null and any other
 * name still get 60 seconds.
 */
val String?.statsTtlSeconds: Duration
    get() =
        when (this) {
            "MAX",
            "AdMob",
            "LevelPlay" -> 26.seconds
            else -> 60.seconds
        }

/**
 * True for null and for the empty string only; a string of spaces gives false.
 */
val String?.isRadiusDate: Boolean
    get() = this == null || isEmpty()

/**
 * Keeps the receiver's bounds and replaces its step. For example, (1..10).stepRange(3) yields 1,
 * 4, 7, 10.
 */
fun IntRange.stepRange(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    return IntProgression.fromClosedRange(
        first,
        last,
        if (this.step > 0) step else -step
    )
}

/**
 * The when has no else branch, so it must map every AdError value. The message is built by the
 * private helper as "errorCode: errorMessage".
 */
fun AdError.toLoadError(): AdLoadError {
    val type =
        when (this) {
            AdError.NO_FILL -> AdErrorType.NO_FILL
            AdError.AD_LOAD_ERROR -> AdErrorType.SDK_INTERNAL_ERROR
            AdError.AD_RUNTIME_ERROR -> AdErrorType.SDK_INTERNAL_ERROR
            AdError.AD_ALREADY_LOADED -> AdErrorType.SDK_INVALID_REQUEST
            AdError.INCORRECT_ADM -> AdErrorType.SDK_INVALID_REQUEST
            AdError.AD_ALREADY_RENDERED -> AdErrorType.SDK_INVALID_REQUEST
        }
    return AdLoadError(
        type,
        this.errorMessage,
        this.errorCode.toString(),
        null
    )
}

fun String.stripIndentLines(): String {
    val lines = lines()
    // The common indent is the smallest leading-whitespace width among non-blank lines. For "
    // a" and "      b" it is 4, which gives "a" and "  b".
    val minCommonIndent =
        lines
            .filter { !it.isBlank() }
            .map { line ->
                line.indexOfFirst { !it.isWhitespace() }.let { if (it == -1) line.length else it }
            }
            .minOrNull() ?: 0
    val lastIndex = lines.lastIndex
    return lines
        .mapIndexedNotNull { index, line ->
            if ((index == 0 || index == lastIndex) && line.isBlank()) {
                // blank first and last lines are dropped
                null
            } else {
                // Blank lines in the middle that are shorter than the common indent become empty
                // lines.
                line.drop(minCommonIndent)
            }
        }
        .joinTo(StringBuilder(length), separator = "\n")
        .toString()
}

inline fun <reified T : Parcelable> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? =
    if (readInt() != 0) {
        creator.createFromParcel(this)
    } else {
        null
    }

/**
 * A line keeps everything after the first marginPrefix that follows its leading whitespace, so "
 * |abc" becomes "abc". Lines without the prefix are kept whole, indentation included.
 */
fun String.stripMarginLines(marginPrefix: String = "|"): String {
    // A blank prefix is rejected, since it would match at the start of every line.
    require(!marginPrefix.isBlank()) { "marginPrefix must be non-blank string." }
    val lines = lines()
    val lastIndex = lines.lastIndex

    return lines
        .mapIndexedNotNull { index, line ->
            if ((index == 0 || index == lastIndex) && line.isBlank()) {
                // blank first and last lines are dropped
                null
            } else {
                val firstNonWhitespaceIndex = line.indexOfFirst { !it.isWhitespace() }
                if (firstNonWhitespaceIndex != -1 && line.startsWith(marginPrefix, firstNonWhitespaceIndex)) {
                    line.substring(firstNonWhitespaceIndex + marginPrefix.length)
                } else {
                    line
                }
            }
        }
        .joinTo(StringBuilder(length), separator = "\n")
        .toString()
}

@Throws(IOException::class)
fun Appendable.appendElement(element: Any?, transform: ((Any?) -> CharSequence)?) {
    when {
        // A transform, when given, takes precedence for every element, including null.
        transform != null -> append(transform(element))
        // A null element goes to the CharSequence overload, which the Appendable contract writes
        // as the text "null".
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Returns the half-open range from the receiver up to, but not including, to. For example,
 * 3.untilRange(6) is 3..5.
 */
fun Int.untilRange(to: Int): IntRange {
    // to - 1 would overflow at Int.MIN_VALUE, so that bound returns the empty range directly.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

fun safeInvoke(
    errorMessage: String,
    invoke: () -> Boolean
): Boolean {
    // Only the three reflective lookup failures become false; any other exception thrown by invoke
    // reaches the caller.
    return try {
        invoke()
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: NoSuchMethodException) {
        false
    } catch (e: NoSuchFieldException) {
        false
    }
}

@Throws(IOException::class)
fun File.writeBytesToFile(
    bytes: ByteArray
) {
    // The option set is empty, so APPEND is never present. The stream opens with append false, and
    // the write replaces any existing content.
    val modes = arrayOf<StandardOpenOption>()
    FileOutputStream(
        this,
        ImmutableSet.copyOf(modes)
            .contains(
                StandardOpenOption.APPEND
            )
    ).use {
        it.write(
            bytes
        )
    }
}

/**
 * A leading int of 1 or 0 records whether a value follows. readNullableParcelable must read from
 * the same position to stay aligned with the later fields.
 */
fun Parcel.writeNullableParcelable(value: Parcelable?, flags: Int) {
    if (value != null) {
        writeInt(1)
        value.writeToParcel(this, flags)
    } else {
        writeInt(0)
    }
}

/**
 * Throws when the bounds are reversed. A NaN receiver fails both comparisons and is returned as
 * NaN. For example, 5.0 with bounds 0.0 and 3.0 gives 3.0.
 */
fun Double.coerceInDouble(minimumValue: Double, maximumValue: Double): Double {
    if (minimumValue > maximumValue) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
        )
    }
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

/**
 * Behaves like the Double version: reversed bounds throw and NaN passes through unchanged.
 */
fun Float.coerceInFloat(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
        )
    }
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

fun Int.coerceInInt(minimumValue: Int, maximumValue: Int): Int {
    require(minimumValue <= maximumValue) {
        "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
    }
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

/**
 * A range that also implements ClosedFloatingPointRange is compared through its own
 * lessThanOrEquals. Any other range is checked for emptiness and clamped to its start and
 * endInclusive.
 */
fun Int.coerceInIntRange(range: ClosedRange<Int>): Int {
    if (range is ClosedFloatingPointRange<*>) {
        @Suppress("UNCHECKED_CAST")
        return this.coerceInClosedFloatRange(range as ClosedFloatingPointRange<Int>)
    } else {
        if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
        return when {
            this < range.start -> range.start
            this > range.endInclusive -> range.endInclusive
            else -> this
        }
    }
}

fun Long.coerceInLong(minimumValue: Long, maximumValue: Long): Long {
    require(minimumValue <= maximumValue) {
        "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
    }
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

/**
 * Works the same way as coerceInIntRange, but for Long bounds.
 */
fun Long.coerceInLongRange(range: ClosedRange<Long>): Long {
    if (range is ClosedFloatingPointRange<*>) {
        @Suppress("UNCHECKED_CAST")
        return this.coerceInClosedFloatRange(range as ClosedFloatingPointRange<Long>)
    } else {
        if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
        return when {
            this < range.start -> range.start
            this > range.endInclusive -> range.endInclusive
            else -> this
        }
    }
}

/**
 * A value is replaced only when it is strictly below start or strictly above endInclusive, as the
 * range's own comparison judges it. A value that compares neither way, such as NaN in a double
 * range, is returned unchanged.
 */
fun <T : Comparable<T>> T.coerceInClosedFloatRange(range: ClosedFloatingPointRange<T>): T {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    return when {
        range.lessThanOrEquals(this, range.start) && !range.lessThanOrEquals(range.start, this) -> range.start
        range.lessThanOrEquals(range.endInclusive, this) && !range.lessThanOrEquals(this, range.endInclusive) ->
            range.endInclusive
        else -> this
    }
}

/**
 * Checks isSuccessConsentStatus every 100 ms, starting after the first delay, and returns either
 * when it is true or when the time runs out; both cases return the same way. With 250 ms the loop
 * checks three times, so the wait can run up to 300 ms.
 */
suspend fun waitForConsent(
    isSuccessConsentStatus: () -> Boolean,
    maxWaitTime: Duration
) {
    var remainingTime = maxWaitTime
    val pollingInterval = 100.milliseconds

    // The isActive check stops the loop between polls after cancellation. Cancellation during
    // delay ends the wait by exception.
    while (remainingTime > 0.milliseconds &&
        currentCoroutineContext().isActive
    ) {
        delay(pollingInterval)

        if (isSuccessConsentStatus()) {
            return
        }
        remainingTime -= pollingInterval
    }
}

fun Bundle.bundlesEqual(
    other: Bundle
): Boolean {
    // Check for reference equality first as an optimization
    if (this === other) {
        return true
    }

    // Check if the bundles have the same number of keys
    if (this.size() !=
        other.size()
    ) {
        return false
    }

    // Iterate through the keys of the first bundle
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    val keys: Set<String> =
        this.keySet()

    for (key in keys) {
        // Get the values associated with the current key from both bundles
        @Suppress("DEPRECATION")
        val value1 =
            this.get(key)

        @Suppress("DEPRECATION")
        val value2 =
            other.get(key)

        // A key missing from other is caught here when value1 is null, since other.get also
        // returns null for an absent key. When value1 is not null, the null check further down
        // catches the missing key.
        if (value1 == null && !other.containsKey(key)) {
            return false
        }

        // Compare the values using reference equality and equals() first
        if (value1 === value2 || value1 == value2) {
            continue
        }

        // Unequal values where one side is missing
        if (value1 == null ||
            value2 == null
        ) {
            return false
        }

        // Handle specific cases for nested bundles and arrays
        when {
            value1 is Bundle &&
                    value2 is Bundle -> {
                // Recursively compare nested bundles
                if (!value1.bundlesEqual(value2)) {
                    return false
                }
            }

            // contentDeepEquals compares nested object arrays by content. Primitive arrays are not
            // equal by ==, so each kind is compared by content in its own branch.
            value1 is Array<*> &&
                    value2 is Array<*> -> {
                // Compare nested arrays deeply
                if (!value1.contentDeepEquals(value2)) {
                    return false
                }
            }

            value1 is ByteArray &&
                    value2 is ByteArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is ShortArray &&
                    value2 is ShortArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is IntArray &&
                    value2 is IntArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is LongArray &&
                    value2 is LongArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is FloatArray &&
                    value2 is FloatArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is DoubleArray &&
                    value2 is DoubleArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is CharArray &&
                    value2 is CharArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            value1 is BooleanArray &&
                    value2 is BooleanArray -> {
                if (!value1.contentEquals(value2)) {
                    return false
                }
            }

            // Reached only for two non-null values of different types, or of a type with none of
            // the branches above, that were already found unequal.
            value1 != value2 -> {
                // If none of the above cases apply, compare the
                // values using the default equals() method
                return false
            }
        }
    }

    // If all key-value pairs are equal, return true
    return true
}

/**
 * Only the values feed the hash; the key names do not. For example, a single key holding 5 gives
 * 31 * 1 + 5 = 36.
 */
fun Bundle.bundleHashCode(): Int {
    var result =
        1

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    val keys: Set<String> =
        this
            .keySet()

    for (key in keys) {
        @Suppress("DEPRECATION")
        val value =
            this.get(key)

        // Arrays are hashed by content so that bundles judged equal by bundlesEqual get the same
        // hash.
        val hashCode =
            when (value) {
                is Bundle -> value.bundleHashCode()
                // Handle nested arrays deeply
                is Array<*> -> value.contentDeepHashCode()
                is ByteArray -> value.contentHashCode()
                is ShortArray -> value.contentHashCode()
                is IntArray -> value.contentHashCode()
                is LongArray -> value.contentHashCode()
                is FloatArray -> value.contentHashCode()
                is DoubleArray -> value.contentHashCode()
                is CharArray -> value.contentHashCode()
                is BooleanArray -> value.contentHashCode()
                else -> value?.hashCode() ?: 0
            }

        result = 31 *
                result +
                hashCode
    }
    return result
}

/**
 * Copies as many elements as fit and fills any extra slots with 0f. For example, [1, 2, 3] with
 * newSize 5 gives [1, 2, 3, 0, 0], and with newSize 2 gives [1, 2].
 */
fun FloatArray.copyOfFloatArray(newSize: Int): FloatArray {
    if (newSize < 0) {
        throw IllegalArgumentException()
    }
    val currentSize =
        this.size
    if (currentSize < 0) {
        throw ArrayIndexOutOfBoundsException()
    }
    val copyLength = min(newSize, currentSize)
    val result = FloatArray(newSize)
    System.arraycopy(this, 0, result, 0, copyLength)
    return result
}
