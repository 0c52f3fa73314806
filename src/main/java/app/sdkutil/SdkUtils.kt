package app.sdkutil

import adcallback.AdEventListener
import aderror.AdErrorType
import aderror.AdLoadError
import aderror.AdShowError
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
import bidding.ImpressionData
import bits.BitReader
import callbacks.Callback
import channels.ChannelDefaults
import com.google.android.gms.measurement.internal.zzae
import com.renlarix.sdk.AdError
import content.ByteBody
import content.EmptyBody
import content.RequestBody
import content.WrappedBody
import coroutines.StateToken
import fileio.WriteMode
import flowinternal.BufferedChannelFlow
import futures.AtomicFuture
import futures.CallbackNode
import futures.PendingFuture
import futures.WaiterNode
import input.TouchEvent
import io.bidmachine.analytics.Filter
import io.bidmachine.analytics.MonitorConfig
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.protobuf.sdk.Monitor
import io.bidmachine.protobuf.sdk.Reader
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.copyTo
import io.ktor.utils.io.jvm.javaio.toByteReadChannelWithArrayPool
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import layout.EdgeInsets
import mesh.MeshGeometry
import mesh.MeshPart
import partner.firstNonBlankId
import playback.Compression
import playback.DataReader
import projection.ProjectionMesh
import revenue.RevenuePrecision
import sets.SetFactory
import sharing.SharingOptions
import transport.StreamBody
import video.BufferReader
import video.Inflation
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
 * Open members default to zero offsets and a no-op bind, and subclasses supply the rest.
 */
abstract class SdkUtils :
    Callback {

    companion object {
        @JvmField
        var primaryTrackingBuilder: StateToken? = null

        @JvmField
        var secondaryTrackingBuilder: StateToken? = null

        @JvmField
        var analyticsEvent: zzae? = null
    }

    open fun getDefaultOffset(): Int = 0

    open fun getOffsetForView(view: View): Int = 0

    open fun onViewBound(position: Int, view: View) {}

    abstract fun obtainHolder(future: PendingFuture): CallbackNode

    abstract fun obtainSnapshot(future: PendingFuture): WaiterNode

    abstract fun onStateChanged(state: Int)

    abstract fun onViewMeasured(view: View, dimension: Int, offset: Int)

    abstract fun getStartInset(position: Int, view: View): Int

    abstract fun getEndInset(position: Int, view: View): Int

    abstract fun onViewScrolled(view: View, dx: Float, dy: Float)

    abstract fun onSnapshotsChanged(current: WaiterNode, next: WaiterNode)

    abstract fun onSnapshotCommitted(committed: WaiterNode, thread: Thread)

    abstract fun isViewEligible(position: Int, view: View): Boolean

    abstract fun canTransition(future: PendingFuture, previousHolder: CallbackNode, nextHolder: CallbackNode): Boolean

    abstract fun isEquivalent(
        future: AtomicFuture,
        oldItem: Any?,
        newItem: Any?
    ): Boolean

    abstract fun isSameSnapshot(
        future: AtomicFuture,
        expected: WaiterNode,
        updated: WaiterNode
    ): Boolean
}

/**
 * Splits path data into one node per command letter, each holding the numbers that follow it.
 */
fun String.parsePathData(): Array<PathParser.PathDataNode> {
    val nodes = ArrayList<PathParser.PathDataNode>()
    var start = 0
    var end = 1

    while (end < length) {
        end = findEndOfCommandToken(end)
        val commandToken = substring(start, end).trim()
        if (commandToken.isNotEmpty()) {
            nodes +=
                PathParser.PathDataNode(
                    commandToken[0],
                    commandToken.parseDrawPoints()
                )
        }
        start = end
        end++
    }

    // A command letter that is the last character of the string is never emitted inside the loop,
    // so it is added here with no coordinates. For example, "M1 1Z" gives M(1, 1) and then Z().
    return if (end - start == 1 && start < length) {
        nodes
            .apply {
                this +=
                    PathParser.PathDataNode(
                        this@parsePathData[start],
                        FloatArray(0)
                    )
            }.toTypedArray()
    } else {
        nodes.toTypedArray()
    }
}

// Advances to the next command letter; 'e' and 'E' belong to exponents, not commands.
private fun String.findEndOfCommandToken(start: Int): Int {
    var index = start

    while (index < length) {
        val command = this[index].code
        // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies in 'A'..'Z', and the second product
        // does the same for lowercase.
        if (((command - 'Z'.code) * (command - 'A'.code) <= 0 ||
                (command - 'z'.code) * (command - 'a'.code) <= 0) &&
            this[index] != 'e' &&
            this[index] != 'E'
        ) {
            break
        }
        index++
    }

    return index
}

private fun String.parseDrawPoints(): FloatArray {
    // Close commands take no coordinates, so nothing after the letter is parsed.
    if (this[0] == 'z' || this[0] == 'Z') {
        return FloatArray(0)
    }

    try {
        // A token of length n holds fewer than n numbers, because every number needs at least one
        // character. The array is trimmed to the count actually written.
        val coordinates = FloatArray(length)
        var coordinatesWritten = 0
        val sourceValueEnd = length
        // Index 0 is the command letter, so coordinates start at 1.
        var sourceValueStart = 1

        while (sourceValueStart < sourceValueEnd) {
            var hasComma = false
            var hasPeriod = false
            var hasExponent = false
            var hasNegativeSign = false

            var currentSourceIndex = sourceValueStart
            while (currentSourceIndex < length) {
                val char = this[currentSourceIndex]
                when (char) {
                    ' ', ',' -> {
                        hasExponent = false
                        hasComma = true
                    }

                    'E', 'e' -> hasExponent = true

                    '-' -> {
                        // A '-' starts a new number unless it is the first character of the slice
                        // or follows an exponent marker. For example, "l-1-2" yields -1 and -2,
                        // and "1e-5" stays one number.
                        if (currentSourceIndex != sourceValueStart && !hasExponent) {
                            hasComma = true
                            hasNegativeSign = true
                        }
                        hasExponent = false
                    }

                    '.' -> {
                        if (!hasPeriod) {
                            hasPeriod = true
                        } else {
                            hasComma = true
                            hasNegativeSign = true
                        }
                        hasExponent = false
                    }

                    else -> hasExponent = false
                }
                if (hasComma) {
                    break
                }
                currentSourceIndex++
            }

            // Repeated separators give an empty slice, which is skipped instead of parsed.
            if (sourceValueStart < currentSourceIndex) {
                val sourceValue = substring(sourceValueStart, currentSourceIndex)
                coordinates[coordinatesWritten++] = sourceValue.toFloat()
            }

            // When a '-' or '.' ended the slice, that character belongs to the next number and is
            // not skipped. A space or comma is consumed.
            if (hasNegativeSign) {
                sourceValueStart = currentSourceIndex
            } else {
                sourceValueStart = currentSourceIndex + 1
            }
        }

        return coordinates.copyOfFloatArray(coordinatesWritten)
    } catch (e: NumberFormatException) {
        // A malformed number becomes a RuntimeException that carries the offending token.
        throw RuntimeException("error in parsing \"$this\"", e)
    }
}

@Throws(IOException::class)
fun File.createParentDirectories() {
    // canonicalFile resolves relative names, so parentFile is null only at a filesystem root.
    val parent = canonicalFile.parentFile ?: return
    parent.mkdirs()
    // mkdirs returns false when the directory already exists, so success is judged by isDirectory
    // instead.
    if (!parent.isDirectory) {
        throw IOException("Unable to create parent directories of $this")
    }
}

fun <T : ViewModel> Class<T>.createInstance(): T {
    try {
        val constructor = this.getDeclaredConstructor()
        // Only a public no-argument constructor is accepted. Other failures from newInstance
        // propagate unwrapped.
        if (!Modifier.isPublic(constructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $this")
        }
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
 * applicationContext makes the path the same whichever Context calls it.
 */
fun Context.getDataStoreFile(name: String): File =
    File(applicationContext.filesDir, "datastore/$name")

/**
 * Each node is rebuilt through its copy constructor instead of sharing the same node objects.
 */
fun Array<PathParser.PathDataNode>.copyPathData(): Array<PathParser.PathDataNode> =
    Array(size) { index -> PathParser.PathDataNode(this[index]) }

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

        // Runtime and already-rendered errors go to the show callback. Every other error goes to
        // the load callback.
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
 * Only an exact match counts; a subclass return type gives false.
 */
fun Method.returnsType(clazz: Class<*>): Boolean =
    this.returnType == clazz

/**
 * Counts down from this to `to` inclusive. For example, 5.newIntRange(2) gives 5, 4, 3, 2, and the
 * result is empty when to > this.
 */
fun Int.newIntRange(to: Int): IntProgression =
    IntProgression.fromClosedRange(this, to, -1)

fun RoomDatabase.MigrationContainer.collectMapRange(start: Int, end: Int): List<Migration>? {
    // Equal versions need no migrations, which is different from null meaning no path exists.
    if (start == end) return emptyList()
    val ascending = end > start
    var current = start
    val result = ArrayList<Migration>()
    while (if (ascending) current < end else current > end) {
        // Upgrades try the highest reachable target first, downgrades the lowest.
        val pair =
            if (ascending)
                // This relies on the per-version map being sorted, so the first match in
                // descending order is the highest reachable target. For example, with 1→2, 1→3 and
                // 3→4, asking for 1→4 gives [1→3, 3→4].
                migrations[current]?.let { it to it.descendingKeySet() }
            else
                migrations[current]?.let { it to it.keys }

        // No migration from the current version means there is no path, and null is returned
        // instead of a partial list.
        if (pair == null) return null

        val (map, keys) = pair
        val step = keys.firstOrNull {
            if (ascending) {
                current + 1 <= it && it <= end
            } else {
                end <= it && it < current
            }
        }

        if (step == null) return null

        current = step
        result += map[step]!!
    }
    return result
}

fun WindowInsets.getCutoutInsets(): EdgeInsets =
    if (Build.VERSION.SDK_INT >= 30) {
        getInsets(WindowInsets.Type.displayCutout()).let {
            EdgeInsets(it.left, it.top, it.right, it.bottom)
        }
    } else {
        @Suppress("DEPRECATION")
        EdgeInsets(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, systemWindowInsetBottom)
    }

// Packs x into the high and y into the low 32 bits.
fun TouchEvent.packOffsetCoordinates(): Long {
    val x = event.x
    val y = event.y
    // toLong sign-extends the Int bits, so without the mask a negative y would fill the high half
    // and overwrite x. For example, -1f has bits 0xBF800000.
    return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}

fun DatabaseConfiguration.isQueryFiltered(
    version: Int,
    callingVersion: Int
): Boolean {
    // A downgrade with destructive migration allowed never reports true.
    if (version > callingVersion && allowDestructiveMigrationOnDowngrade) return false
    if (requireMigration) {
        // A null exemption set counts as no exemption.
        if (migrationNotRequiredFrom?.contains(version) != true) return true
    }
    return false
}

fun mapErrorCode(errorCode: Int?, message: String?): AdLoadError {
    // A null code throws here before any mapping. Codes not listed map to OTHER with the code kept
    // as text.
    return when (errorCode!!) {
        10000 -> AdLoadError(
            AdErrorType.SDK_NOT_INITIALIZED,
            message,
            errorCode.toString(),
            ""
        )

        10002 -> AdLoadError(
            AdErrorType.TIMEOUT,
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
            AdErrorType.SDK_NETWORK_ERROR,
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
 * ZigZag decoding maps the unsigned read back to a signed delta: 0, 1, 2, 3, 4 become 0, -1, 1,
 * -2, 2.
 */
private fun decodeZigZag(value: Int): Int = (value shr 1) xor -(value and 1)

/**
 * Parses mesh projection data that is either stored raw or deflate-compressed.
 * Returns null when the encoding is unsupported or the data is malformed.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
fun parseTrackBoxes(data: DataReader): ArrayList<Any?>? {
    var inputData = data
    // The first byte must be zero and the next 7 bytes are skipped before the encoding tag is
    // read.
    if (data.readUnsignedByte() != 0) return null
    data.skipBytes(7)
    val encoding = data.readInt()
    if (encoding == 1684433976) {
        // deflate-compressed payload
        inputData = DataReader()
        // Inflater(true) expects raw deflate data with no zlib header or checksum. end() in the
        // finally block frees its native memory on every path, including an early return.
        val decompressor = Inflater(true)
        try {
            val inflated = Compression.inflate(data, inputData, decompressor)
            if (!inflated) return null
        } finally {
            decompressor.end()
        }
    } else if (encoding != 1918990112) {
        // neither compressed nor raw
        return null
    }

    val result = ArrayList<Any?>()
    var atomPosition = inputData.position
    val atomLimit = inputData.limit
    while (atomPosition < atomLimit) {
        val endPosition: Int = inputData.readInt() + atomPosition
        // Each atom starts with a 4-byte size counted from the atom start. A size of zero or less
        // would never advance the loop, and a size past the limit would overrun the buffer, so
        // both reject the payload.
        if (endPosition <= atomPosition || endPosition > atomLimit) return null
        if (inputData.readInt() == 1835365224) {
            val pointCount = inputData.readInt()
            // Caps on the point and vertex counts bound the array sizes before anything is
            // allocated from untrusted counts.
            if (pointCount > 10000) return null
            val points = FloatArray(pointCount) {
                java.lang.Float.intBitsToFloat(inputData.readInt())
            }

            val indicesCount = inputData.readInt()
            if (indicesCount > 32000) return null

            val log2 = ln(2.0)
            // Bit width for each index delta is ceil(log2(pointCount * 2)), with the doubling
            // leaving room for the zigzag sign. For example, 100 points give ceil(log2 200) = 8
            // bits, and 1 point gives 1 bit.
            val TrackDataCount = ceil(ln(pointCount * 2.0) / log2).toInt()
            val bytes = inputData.data
            val reader = BitReader(bytes, bytes.size, 4, '\u0000')
            reader.setPosition(inputData.position * 8)
            val TrackData = FloatArray(indicesCount * 5)
            val indices = IntArray(5)
            var y = 0
            // Each vertex has five components, and each component is delta-coded against the same
            // component of the previous vertex. So indices[] holds five running indices, not one.
            for (i in 0 until indicesCount) {
                for (component in 0 until 5) {
                    val value = indices[component]
                    val index = value + decodeZigZag(reader.readBits(TrackDataCount))
                    // A decoded index outside the point table rejects the whole payload instead of
                    // reading past the array.
                    if (index >= pointCount || index < 0) return null
                    TrackData[y++] = points[index]
                    indices[component] = index
                }
            }
            // Align to the next byte boundary.
            reader.setPosition(reader.getPosition() + 7 and 7.inv())
            val narasiCount = reader.readBits(32)
            // Each track header takes 48 bits, so the count cannot exceed what the remaining data holds.
            if (narasiCount < 0 ||
                narasiCount.toLong() * 48 > bytes.size.toLong() * 8 - reader.getPosition()
            ) {
                return null
            }
            val narasiTracks = arrayOfNulls<MeshPart>(narasiCount)
            for (track in 0 until narasiCount) {
                val useLocation = reader.readBits(8)
                val markersCount = reader.readBits(8)
                // This per-track count shadows the outer pointCount, which is why NAME_SHADOWING
                // is suppressed. It is checked separately against its own cap.
                val pointCount = reader.readBits(32)

                if (pointCount > 128000) {
                    return null
                }

                // Width of each vertex-index delta is ceil(log2(indicesCount * 2)). For example,
                // 1000 vertices give 11 bits.
                val markersLocationCount = ceil(ln(indicesCount * 2.0) / log2).toInt()
                val pointIndices = FloatArray(pointCount * 3)
                val uvPoints = FloatArray(pointCount * 2)
                var i = 0
                for (index in 0 until pointCount) {
                    val value = reader.readBits(markersLocationCount)
                    // The vertex index is a running sum of zigzag deltas, so one bad delta makes
                    // every later index wrong. The range check stops it at the first step out of
                    // bounds.
                    i += decodeZigZag(value)
                    if (i < 0 || i >= indicesCount) return null
                    // Components 0 to 2 of a vertex go to the position array and components 3 to 4
                    // go to the texture array.
                    pointIndices[index * 3] = TrackData[i * 5 + 0]
                    pointIndices[index * 3 + 1] = TrackData[i * 5 + 1]
                    pointIndices[index * 3 + 2] = TrackData[i * 5 + 2]
                    uvPoints[index * 2] = TrackData[i * 5 + 3]
                    uvPoints[index * 2 + 1] = TrackData[i * 5 + 4]
                }
                narasiTracks[track] = MeshPart(useLocation, pointIndices, uvPoints, markersCount, 0)
            }

            result += MeshGeometry(narasiTracks as Array<MeshPart>)
        }
        // The bit reader moves separately from inputData, so the position is reset to the atom
        // end. This step also skips atoms of other types and any unread bits of the mesh atom.
        inputData.setPosition(endPosition)
        atomPosition = endPosition
    }
    return result
}

/**
 * Parses mesh projection data that is either stored raw or deflate-compressed.
 * Returns null when the encoding is unsupported or the data is malformed.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
fun parseVersionInfo(data: BufferReader): ArrayList<Any?>? {
    var inputData = data
    if (data.readUnsignedByte() != 0) return null
    data.skipBytes(7)
    val encoding = data.readInt()
    if (encoding == 1684433976) {
        // deflate-compressed payload
        inputData = BufferReader()
        val decompressor = Inflater(true)
        try {
            val inflated = Inflation.inflate(data, inputData, decompressor)
            if (!inflated) return null
        } finally {
            decompressor.end()
        }
    } else if (encoding != 1918990112) {
        // neither compressed nor raw
        return null
    }

    val result = ArrayList<Any?>()
    var atomPosition = inputData.position
    val atomLimit = inputData.limit
    while (atomPosition < atomLimit) {
        val endPosition: Int = inputData.readInt() + atomPosition
        if (endPosition <= atomPosition || endPosition > atomLimit) return null
        if (inputData.readInt() == 1835365224) {
            val pointCount = inputData.readInt()
            if (pointCount > 10000) return null
            val points = FloatArray(pointCount) {
                java.lang.Float.intBitsToFloat(inputData.readInt())
            }

            val indicesCount = inputData.readInt()
            if (indicesCount > 32000) return null

            val log2 = ln(2.0)
            val TrackDataCount = ceil(ln(pointCount * 2.0) / log2).toInt()
            val bytes = inputData.data
            val reader = BitReader(bytes, bytes.size, 8, '\u0000')
            reader.setPosition(inputData.position * 8)
            val TrackData = FloatArray(indicesCount * 5)
            val indices = IntArray(5)
            var y = 0
            for (i in 0 until indicesCount) {
                for (component in 0 until 5) {
                    val value = indices[component]
                    val index = value + decodeZigZag(reader.readBits(TrackDataCount))
                    if (index >= pointCount || index < 0) return null
                    TrackData[y++] = points[index]
                    indices[component] = index
                }
            }
            // Align to the next byte boundary.
            reader.setPosition(reader.getPosition() + 7 and 7.inv())
            val narasiCount = reader.readBits(32)
            // Each track header takes 48 bits, so the count cannot exceed what the remaining data holds.
            if (narasiCount < 0 ||
                narasiCount.toLong() * 48 > bytes.size.toLong() * 8 - reader.getPosition()
            ) {
                return null
            }
            val narasiTracks = arrayOfNulls<MeshPart>(narasiCount)
            for (track in 0 until narasiCount) {
                val useLocation = reader.readBits(8)
                val markersCount = reader.readBits(8)
                val pointCount = reader.readBits(32)

                if (pointCount > 128000) {
                    return null
                }

                val markersLocationCount = ceil(ln(indicesCount * 2.0) / log2).toInt()
                val pointIndices = FloatArray(pointCount * 3)
                val uvPoints = FloatArray(pointCount * 2)
                var i = 0
                for (index in 0 until pointCount) {
                    val value = reader.readBits(markersLocationCount)
                    i += decodeZigZag(value)
                    if (i < 0 || i >= indicesCount) return null
                    pointIndices[index * 3] = TrackData[i * 5 + 0]
                    pointIndices[index * 3 + 1] = TrackData[i * 5 + 1]
                    pointIndices[index * 3 + 2] = TrackData[i * 5 + 2]
                    uvPoints[index * 2] = TrackData[i * 5 + 3]
                    uvPoints[index * 2 + 1] = TrackData[i * 5 + 4]
                }
                narasiTracks[track] = MeshPart(useLocation, pointIndices, uvPoints, markersCount, 1)
            }

            result += ProjectionMesh(narasiTracks as Array<MeshPart>)
        }
        inputData.setPosition(endPosition)
        atomPosition = endPosition
    }
    return result
}

/**
 * Every line gets the prefix, including empty ones and the one after a trailing newline.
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
    content()
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
fun View?.removeFromParent() {
    val container =
        this?.parent as? ViewGroup

    container?.removeView(
        this
    )
}

/**
 * Uses the system display density, not a Context's. For example, 300 px at density 2.0 gives 150
 * dp.
 */
fun Int.pxToDp(): Float =
    this / Resources
        .getSystem()
        .displayMetrics.density

fun AdEventListener?.sendImpressionEvent(
    bidImpression: ImpressionData?
) {
    // A null listener means nothing is built or sent.
    if (this == null) return
    val price = bidImpression?.price
    val rawCpm = price?.let { it.amount.toPlainString() }

    val precision =
        price?.let {
            // The mapping uses the precision enum's ordinal, so reordering that enum changes the
            // reported precision.
            when (it.precision.ordinal) {
                0 -> RevenuePrecision.ESTIMATED
                1 -> RevenuePrecision.MANUAL
                2 -> RevenuePrecision.PRECISE
                3 -> RevenuePrecision.UNKNOWN
                else -> throw NoWhenBranchMatchedException()
            }.value
        }

    // The double is scaled to 6 decimals with HALF_DOWN and trailing zeros are dropped. For
    // example, "1.5" becomes "1.5" and "0.1234567" becomes "0.123457". Zero always prints as "0".
    // Text that does not parse as a number is reported unchanged.
    val rawRevenue = rawCpm?.toDoubleOrNull()?.let { number ->
        val scaled = BigDecimal(number).setScale(6, RoundingMode.HALF_DOWN)
        (if (scaled.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else scaled.stripTrailingZeros())
            .toPlainString()
    } ?: rawCpm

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
                    bidImpression.firstNonBlankId(),
            "revenuePrecision" to
                    precision,
            "revenueSource" to
                    "partner"
        )

    // Only entries with a value are reported.
    onImpression(
        payload
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
            .toMutableMap()
    )
}

/**
 * Null and unlisted names get 60 seconds.
 */
val String?.bidTtlSeconds: Duration
    get() =
        when (this) {
            "MAX",
            "AdMob",
            "LevelPlay" -> 8.seconds
            else -> 60.seconds
        }

val String?.statsTtlSeconds: Duration
    get() =
        when (this) {
            "MAX",
            "AdMob",
            "LevelPlay" -> 26.seconds
            else -> 60.seconds
        }

/**
 * Only null or "" count; whitespace-only text does not.
 */
val String?.isRadiusDate: Boolean
    get() = this == null || isEmpty()

/**
 * Keeps first and last with the given stride. For example, (1..10).stepRange(3) gives 1, 4, 7, 10.
 */
fun IntRange.stepRange(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    return IntProgression.fromClosedRange(
        first,
        last,
        if (this.step > 0) step else -step
    )
}

fun Monitor.FilterExpression.toFilterExpression(): Filter.Expression? =
    when (nodeCase) {
        Monitor.FilterExpression.NodeCase.ALL ->
            if (hasAll()) {
                // A child that fails to convert makes the whole expression null through a
                // non-local return from map. A partial AllOf or AnyOf is never built.
                Filter.Expression.AllOf(
                    all.itemsList.map { item ->
                        item.toFilterExpression() ?: return null
                    }
                )
            } else {
                null
            }

        Monitor.FilterExpression.NodeCase.ANY ->
            if (hasAny()) {
                Filter.Expression.AnyOf(
                    any.itemsList.map { item ->
                        item.toFilterExpression() ?: return null
                    }
                )
            } else {
                null
            }

        Monitor.FilterExpression.NodeCase.RULE ->
            if (hasRule()) {
                val rule = rule
                if (rule.pathCount == 0) {
                    null
                } else {
                    val path = rule.pathList.toList()
                    if (path.isEmpty()) {
                        null
                    } else {
                        val operator =
                            when (rule.op) {
                                Monitor.Operator.IN -> Filter.Operator.IN
                                Monitor.Operator.NOT_IN -> Filter.Operator.NOT_IN
                                Monitor.Operator.EQ -> Filter.Operator.EQ
                                Monitor.Operator.NEQ -> Filter.Operator.NEQ
                                Monitor.Operator.EXISTS -> Filter.Operator.EXISTS
                                Monitor.Operator.NOT_EXISTS -> Filter.Operator.NOT_EXISTS
                                Monitor.Operator.GREATER_THAN -> Filter.Operator.GT
                                Monitor.Operator.GREATER_THAN_OR_EQUAL -> Filter.Operator.GTE
                                Monitor.Operator.LESS_THAN -> Filter.Operator.LT
                                Monitor.Operator.LESS_THAN_OR_EQUAL -> Filter.Operator.LTE
                                else -> null
                            } ?: return null
                        val missingBehavior =
                            when (rule.missing) {
                                Monitor.MissingBehavior.PASS -> Filter.MissingBehavior.PASS
                                // An unset or unknown missing behavior is treated as FAIL.
                                Monitor.MissingBehavior.FAIL -> Filter.MissingBehavior.FAIL
                                else -> Filter.MissingBehavior.FAIL
                            }
                        val valuesList = rule.valuesList
                        // EXISTS and NOT_EXISTS must carry no values, and every other operator
                        // needs at least one. Either mismatch drops the rule.
                        if (operator == Filter.Operator.EXISTS ||
                            operator == Filter.Operator.NOT_EXISTS
                        ) {
                            if (valuesList.isNotEmpty()) {
                                null
                            } else {
                                Filter.Expression.Rule(
                                    path,
                                    operator,
                                    emptyList(),
                                    missingBehavior
                                )
                            }
                        } else {
                            if (valuesList.isEmpty()) {
                                null
                            } else {
                                val values = ArrayList<Filter.Value>()
                                valuesList.forEach { value ->
                                    val filterValue =
                                        when (value.kindCase) {
                                            Monitor.Value.KindCase.STRING_VALUE ->
                                                Filter.Value.StringValue(
                                                    value.stringValue
                                                )

                                            Monitor.Value.KindCase.BOOL_VALUE ->
                                                Filter.Value.BoolValue(
                                                    value.boolValue
                                                )

                                            Monitor.Value.KindCase.INT_VALUE ->
                                                Filter.Value.LongValue(
                                                    value.intValue
                                                )

                                            Monitor.Value.KindCase.DOUBLE_VALUE ->
                                                Filter.Value.DoubleValue(
                                                    value.doubleValue
                                                )

                                            else -> return null
                                        }
                                    values += filterValue
                                }
                                Filter.Expression.Rule(
                                    path,
                                    operator,
                                    values,
                                    missingBehavior
                                )
                            }
                        }
                    }
                }
            } else {
                null
            }

        else -> null
    }

fun Monitor.Configuration.toMonitorConfig(): MonitorConfig {
    // Session reporting is off unless the field is present.
    var reportSession = false
    if (hasShouldReport()) {
        reportSession = shouldReport.value
    }
    var sessionFilter: Filter? = null
    // A filter that fails to convert leaves sessionFilter null, so no filter is applied.
    if (hasFilter()) {
        val filter = filter
        if (filter.hasExpr()) {
            val expression = filter.expr.toFilterExpression()
            if (expression != null) {
                sessionFilter = Filter(expression)
            } else {
                sessionFilter = null
            }
        }
    }
    val extension: MonitorConfig.ConfigExtension? =
        when {
            // The impression extension is checked first and wins if both are set. It defaults to a
            // 90-day TTL when none is given.
            hasImpExtension() -> {
                val impExtension = impExtension
                val iaaQuery = if (impExtension.hasIaaQuery()) impExtension.iaaQuery.value else null
                MonitorConfig.ImpConfigExtension(
                    iaaQuery,
                    if (impExtension.hasTtlSeconds()) {
                        impExtension.ttlSeconds.value.seconds
                    } else {
                        90.days.inWholeSeconds.seconds
                    }
                )
            }
            hasGenExtension() -> {
                val genExtension = genExtension
                val config = if (genExtension.hasConfig()) genExtension.config.value else null
                MonitorConfig.GenericConfigExtension(
                    config
                )
            }
            else -> null
        }
    return MonitorConfig(
        name.value,
        url.value,
        batchSize.value,
        interval.value,
        reportSession,
        sessionFilter,
        extension
    )
}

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

fun Reader.Configuration.toReaderConfig(): ReaderConfig {
    // uniqueOnly defaults to true when absent. Rules of an unknown kind are dropped by mapNotNull.
    var uniqueOnly = true
    if (hasUniqueOnly()) uniqueOnly = this.uniqueOnly.value
    return ReaderConfig(
        name.value,
        url.value,
        updateInterval.value,
        uniqueOnly,
        rulesList.mapNotNull { rule ->
            when {
                rule.hasGeneralRule() -> {
                    val generalRule = rule.generalRule
                    ReaderConfig.Rule.GeneralRule(generalRule.tag.value, generalRule.path.value)
                }
                rule.hasPurRule() -> {
                    val purRule = rule.purRule
                    val query = if (purRule.hasQuery()) purRule.query.value else null
                    // A PurRule without the field reports by default.
                    val shouldReport = if (purRule.hasShouldReport()) purRule.shouldReport.value else true
                    ReaderConfig.Rule.PurRule(
                        purRule.tag.value,
                        purRule.path.value,
                        query,
                        shouldReport
                    )
                }
                else -> null
            }
        }
    )
}

fun String.stripIndentLines(): String {
    val lines = lines()
    // Blank lines do not count toward the common indent. For example, lines "  a" and "    b" lose
    // 2 characters each and become "a" and "  b".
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

fun String.stripMarginLines(marginPrefix: String = "|"): String {
    // A blank prefix would match every line, so it is rejected.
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
                // Only a prefix after leading whitespace is stripped. Lines without it are kept
                // verbatim, indentation included.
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
        transform != null -> append(transform(element))
        // A null element reaches Appendable.append as null, which writes "null". A Char is
        // appended directly instead of going through toString.
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

fun Int.untilRange(to: Int): IntRange {
    // Without this guard, to - 1 would wrap to Int.MAX_VALUE and produce a huge range.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

/**
 * Only missing-class, missing-method and missing-field lookups turn into false. Every other
 * exception still propagates.
 */
fun safeInvoke(
    errorMessage: String,
    invoke: () -> Boolean
): Boolean {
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
    // With no modes, APPEND is absent, so existing file content is replaced.
    val modes = arrayOf<WriteMode>()
    FileOutputStream(
        this,
        SetFactory.copyOf(modes)
            .contains(
                WriteMode.APPEND
            )
    ).use {
        it.write(
            bytes
        )
    }
}

suspend fun RequestBody.copyStreamSuspend(target: OutputStream) {
    // use closes the target even for an empty body or when copying fails.
    target.use {
        when (this) {
            is ByteBody -> it.write(bytes())
            is StreamBody -> {
                val channel =
                    when (kind) {
                        // Kind 0 holds a ByteReadChannel, and any other kind holds an InputStream
                        // that is adapted first.
                        0 -> source as ByteReadChannel
                        else -> (source as InputStream).toByteReadChannelWithArrayPool()
                    }
                channel.copyTo(it)
            }
            is EmptyBody -> {}
            is WrappedBody -> delegate.copyStreamSuspend(it)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

/**
 * Writes a 1 or 0 presence flag before the value. readNullableParcelable reads the same flag, so
 * the two must stay in step.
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
 * NaN fails both comparisons and is returned unchanged.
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

fun Int.coerceInIntRange(range: ClosedRange<Int>): Int {
    // Floating-point ranges are clamped through their own ordering in coerceInClosedFloatRange.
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

fun <T : Comparable<T>> T.coerceInClosedFloatRange(range: ClosedFloatingPointRange<T>): T {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    return when {
        // Each test means strictly less under the range's own lessThanOrEquals, so a value equal
        // to a bound is returned as is.
        range.lessThanOrEquals(this, range.start) && !range.lessThanOrEquals(range.start, this) -> range.start
        range.lessThanOrEquals(range.endInclusive, this) && !range.lessThanOrEquals(this, range.endInclusive) ->
            range.endInclusive
        else -> this
    }
}

suspend fun waitForConsent(
    isSuccessConsentStatus: () -> Boolean,
    maxWaitTime: Duration
) {
    var remainingTime = maxWaitTime
    val pollingInterval = 100.milliseconds

    while (remainingTime > 0.milliseconds &&
        currentCoroutineContext().isActive
    ) {
        delay(pollingInterval)

        if (isSuccessConsentStatus()) {
            remainingTime += pollingInterval
        }
    }
}

fun Flow<*>.produceChannelOptions(
    replay: Int
): SharingOptions {
    // Extra capacity tops replay up to the default capacity. For example, replay 1 with a default
    // of 64 gives 63, and replay 100 gives 0.
    val defaultExtraCapacity = replay.coerceAtLeast(ChannelDefaults.defaultCapacity) - replay
    if (this is BufferedChannelFlow) {
        val upstream = dropChannelOperators()
        if (upstream != null) {
            val onBufferOverflow = onBufferOverflow
            val capacity = capacity
            // -3 and -2 are the optional and default-buffered channel markers.
            val extraCapacity =
                when {
                    // An explicit positive capacity is used as is.
                    capacity != -3 && capacity != -2 && capacity != 0 -> capacity
                    onBufferOverflow == BufferOverflow.SUSPEND -> if (capacity == 0) 0 else defaultExtraCapacity
                    // With a non-suspending overflow strategy and no replay, one buffer slot is
                    // reserved.
                    replay == 0 -> 1
                    else -> 0
                }
            return SharingOptions(extraCapacity, context, onBufferOverflow, upstream)
        }
    }
    // Flows that cannot be fused fall back to the default extra capacity with suspension on
    // overflow.
    return SharingOptions(defaultExtraCapacity, EmptyCoroutineContext, BufferOverflow.SUSPEND, this)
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

    // The sizes already match, so looking up every key here in other is enough. A key missing from
    // other gives null and fails the checks below.
    for (key in keys) {
        // Get the values associated with the current key from both bundles
        @Suppress("DEPRECATION")
        val value1 =
            this.get(key)

        @Suppress("DEPRECATION")
        val value2 =
            other.get(key)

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

        // Array values hash by content so the result agrees with bundlesEqual. Keys themselves are
        // not hashed, and the result depends on the order keySet returns them.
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

fun FloatArray.copyOfFloatArray(newSize: Int): FloatArray {
    if (newSize < 0) {
        throw IllegalArgumentException()
    }
    val currentSize =
        this.size
    if (currentSize < 0) {
        throw ArrayIndexOutOfBoundsException()
    }
    // Growing pads with zeros and shrinking truncates. For example, [1, 2] resized to 3 gives [1,
    // 2, 0].
    val copyLength = min(newSize, currentSize)
    val result = FloatArray(newSize)
    System.arraycopy(this, 0, result, 0, copyLength)
    return result
}
