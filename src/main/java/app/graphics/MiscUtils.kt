/*
 * Gathers conversion and parsing helpers around an abstract Converter. Subclasses supply the two
 * to overloads, which valueOrDefault uses to convert a value or fall back to a default. The
 * companion holds static utilities. These resolve a Class from a serial descriptor, match magic
 * bytes and start AppLovin initialization. They also decode mesh chunks from a byte stream into
 * Clip objects, turn a 3x3 Matrix into a column-major 4x4 array, format colors, and resolve the
 * process name, which is cached in processName between calls.
 */
package app.graphics

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import android.text.TextUtils
import ads.mediation.AdapterParameters
import ads.mediation.InitResult
import age.signals.CanceledTaskListener
import applovin.ads.AppLovinInitTask
import app.ads6.AppLovinPrivacy
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import app.constraints.ConstraintParams
import app.constraints.ConstraintRange
import app.convert.Converter
import logging.AppLovinLoggers as MediationLogger
import app.mesh.Clip
import app.orbit.Channel
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import java.util.Locale
import java.util.zip.Inflater
import kotlin.math.ceil
import kotlin.math.ln
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import org.w3c.dom.CharacterData
import org.w3c.dom.Node

abstract class MiscUtils : Converter {

    /**
     * Returns the converted value only when both the receiver and the result of to are non-null;
     * otherwise it returns default. The smart-cast receiver has static type Any, so the to(Any?)
     * overload is called even for strings.
     */
    fun Any?.valueOrDefault(default: Any?): Any? {
        if (this != null) {
            val converted = this@MiscUtils.to(this)
            if (converted != null) return converted
        }
        return default
    }

    abstract fun to(value: Any?): Any?

    abstract fun to(value: String?): Any?

    companion object {

        // getProcessName writes this cache. A null or empty value makes the next call resolve the
        // name again.
        @JvmField
        var processName: String? = null

        // Copies only minValue and maxValue into the range.
        @JvmStatic
        fun ConstraintParams.toSpanStyle(): ConstraintRange {
            return ConstraintRange(minValue, maxValue)
        }

        @JvmStatic
        fun getJavaClass(descriptor: SerialDescriptor): Class<*> {
            // Only '?' is stripped, so a nullable descriptor resolves to the same class as its
            // non-null form.
            var className = descriptor.serialName.replace("?", "")
            return try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                // Turn the last dot into '$' and retry, to resolve nested classes.
                while (className.contains(".")) {
                    // The regex matches the final run of dots. So "p.Outer.Inner" is retried as
                    // "p.Outer$Inner" and then "p$Outer$Inner". Once no dot is left the loop ends
                    // and the error below is thrown.
                    className = Regex("(\\.+)(?!.*\\.)").replace(className, "\\$")
                    try {
                        return Class.forName(className)
                    } catch (ex: ClassNotFoundException) {
                    }
                }
                val sb = StringBuilder()
                sb.append("Cannot find class with name \"")
                sb.append(descriptor.serialName)
                sb.append("\". ")
                sb.append("Ensure that the serialName for this argument is the default fully qualified name")
                if (descriptor.kind is SerialKind.ENUM) {
                    sb.append(".")
                    sb.append("\nIf the build is minified, try annotating the Enum class with \"androidx.annotation.Keep\" ")
                    sb.append("to ensure the Enum is not removed.")
                }
                throw IllegalArgumentException(sb.toString())
            }
        }

        // Each byte is masked to 0..255, so magic values are given as unsigned bytes. Input
        // shorter than 8 plus the magic length returns false, and an empty magic matches any array
        // of at least 8 bytes.
        @JvmStatic
        fun hasMagicAt8(bytes: ByteArray, vararg magic: Int): Boolean {
            if (bytes.size >= magic.size + 8) {
                var i = 0
                while (i < magic.size) {
                    if ((bytes[i + 8].toInt() and 0xff) != magic[i]) {
                        return false
                    }
                    i++
                }
                return true
            }
            return false
        }

        // Same comparison starting from index 0; an empty magic always matches.
        @JvmStatic
        fun startsWithMagic(bytes: ByteArray, vararg magic: Int): Boolean {
            if (bytes.size >= magic.size) {
                var i = 0
                while (i < magic.size) {
                    if ((bytes[i].toInt() and 0xff) != magic[i]) {
                        return false
                    }
                    i++
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun initAppLovin(
            scope: CoroutineScope,
            context: Context?,
            placement: AppLovinPlacementData,
            params: AdapterParameters,
            listener: CanceledTaskListener
        ) {
            // A blank key fails fast: the listener gets INITIALIZED_FAILURE and no coroutine is
            // launched.
            if (placement.sdkKey.isBlank()) {
                MediationLogger.logger().warn("[MediationAdapterInit] AppLovin sdkKey missing from the adapter placements")
                listener.onInitializationComplete(InitResult.INITIALIZED_FAILURE, "AppLovin sdkKey missing from the adapter placements")
                return
            }
            // Only reached with a non-blank key. A null context throws here, and privacy settings
            // are applied before the init task is launched on scope.
            AppLovinPrivacy.applyPrivacy(context!!, params.privacy)
            scope.launch(block = AppLovinInitTask(placement, context, params, listener))
        }

        // Each returned Clip comes from one mesh chunk, in stream order. Any malformed or
        // out-of-range field returns null and discards the clips already decoded.
        @JvmStatic
        fun parseRecords(input: ParsableByteArray): ArrayList<Clip>? {
            var reader = input
            // The header must start with a 0 byte, and the next 7 bytes are skipped before the
            // encoding tag is read.
            if (input.readUnsignedByte() != 0) {
                return null
            }
            input.skipBytes(7)
            val encoding = input.readInt()
            if (encoding == 1684433976) { // "dfl8": deflate-compressed payload
                reader = ParsableByteArray()
                // Inflater(true) expects raw deflate data with no zlib header. It is ended in
                // finally even when inflation fails.
                val inflater = Inflater(true)
                try {
                    if (!Util.inflate(input, reader, inflater)) {
                        return null
                    }
                } finally {
                    inflater.end()
                }
            } else if (encoding != 1918990112) { // "raw ": uncompressed payload
                return null
            }
            val arrayList = ArrayList<Clip>()
            var pos = reader.position
            val endPos = reader.limit()
            while (pos < endPos) {
                // The size counts from the chunk's own size field, so chunkEnd is where the next
                // chunk starts. A size of zero or less, or one whose sum wraps negative, fails the
                // chunkEnd <= pos test.
                val chunkSize = reader.readInt()
                val chunkEnd = pos + chunkSize
                if (chunkEnd <= pos || chunkEnd > endPos) {
                    return null
                }
                // Chunks of any other type produce nothing and are skipped by the setPosition
                // below.
                if (reader.readInt() == 1835365224) { // "mesh"
                    val coordinateCount = reader.readInt()
                    if (coordinateCount < 0 || coordinateCount > 10000) {
                        return null
                    }
                    val coordinates = FloatArray(coordinateCount)
                    for (i in 0 until coordinateCount) {
                        coordinates[i] = java.lang.Float.intBitsToFloat(reader.readInt())
                    }
                    val vertexCount = reader.readInt()
                    if (vertexCount < 0 || vertexCount > 32000) {
                        return null
                    }
                    // Bit width of one delta is ceil(log2(2 * coordinateCount)). For example, 100
                    // coordinates give log2(200) ≈ 7.64, so 8 bits.
                    val indexBits = ceil(ln(coordinateCount * 2.0) / ln(2.0)).toInt()
                    val data = reader.data
                    // The bit reader spans the whole backing array and starts at the byte reader's
                    // current position. It never advances the byte reader.
                    val bitReader = ParsableBitArray(data, data.size)
                    bitReader.setPosition(reader.position * 8)
                    // Each vertex stores 5 floats picked from coordinates: the first three later
                    // form a position and the last two a texture coordinate.
                    val vertices = FloatArray(vertexCount * 5)
                    val lastIndices = IntArray(5)
                    var vertexOffset = 0
                    for (vertex in 0 until vertexCount) {
                        for (component in 0 until 5) {
                            // Zigzag maps raw values 0, 1, 2, 3, 4 to 0, -1, 1, -2, 2. With a
                            // previous index of 10, a raw 3 gives 8.
                            val delta = bitReader.readBits(indexBits)
                            // Zigzag-decoded delta against the previous index of this component
                            val index = ((delta shr 1) xor -(delta and 1)) + lastIndices[component]
                            if (index >= coordinateCount || index < 0) {
                                return null
                            }
                            vertices[vertexOffset] = coordinates[index]
                            lastIndices[component] = index
                            vertexOffset++
                        }
                    }
                    // Rounds up to a byte boundary: bit 83 becomes 88, while 88 stays 88.
                    bitReader.setPosition((bitReader.getPosition() + 7) and 7.inv())
                    // readBits(32) returns an Int, so counts of 2^31 or more arrive negative and
                    // are rejected below.
                    val channelCount = bitReader.readBits(32)
                    // Each channel header takes at least 48 bits (id, mode and index count).
                    if (channelCount < 0 ||
                        channelCount.toLong() * 48 > data.size * 8L - bitReader.getPosition()
                    ) {
                        return null
                    }
                    val channels = arrayOfNulls<Channel>(channelCount)
                    for (channel in 0 until channelCount) {
                        val channelId = bitReader.readBits(8)
                        val channelMode = bitReader.readBits(8)
                        val indexCount = bitReader.readBits(32)
                        if (indexCount < 0 || indexCount > 128000) {
                            return null
                        }
                        // Uses the same width rule with vertexCount. The running index restarts at
                        // 0 for each channel and is shared by all of that channel's entries.
                        val vertexIndexBits = ceil(ln(vertexCount * 2.0) / ln(2.0)).toInt()
                        val positions = FloatArray(indexCount * 3)
                        val texCoords = FloatArray(indexCount * 2)
                        var vertexIndex = 0
                        // Expands the indexed vertices into flat arrays, with three floats per
                        // index in positions and two in texCoords.
                        for (i in 0 until indexCount) {
                            val delta = bitReader.readBits(vertexIndexBits)
                            vertexIndex = ((delta shr 1) xor -(delta and 1)) + vertexIndex
                            if (vertexIndex < 0 || vertexIndex >= vertexCount) {
                                return null
                            }
                            val positionOffset = i * 3
                            val source = vertexIndex * 5
                            positions[positionOffset] = vertices[source]
                            positions[positionOffset + 1] = vertices[source + 1]
                            positions[positionOffset + 2] = vertices[source + 2]
                            val texOffset = i * 2
                            texCoords[texOffset] = vertices[source + 3]
                            texCoords[texOffset + 1] = vertices[source + 4]
                        }
                        channels[channel] = Channel(channelId, positions, texCoords, channelMode, 2)
                    }
                    arrayList.add(Clip(channels))
                }
                // The bit reader never moves the byte reader, so this jump is what skips the
                // bit-packed mesh data and any padding.
                reader.setPosition(chunkEnd)
                pos = chunkEnd
            }
            return arrayList
        }

        @JvmStatic
        fun toMatrix4x4(values: FloatArray, matrix: Matrix) {
            // values needs at least 16 entries, because getValues fills the first nine and the
            // rewrite below writes indices up to 15.
            matrix.getValues(values)
            // android.graphics.Matrix layout (row-major):
            //   [0]=m00  [1]=m01  [2]=m02
            //   [3]=m10  [4]=m11  [5]=m12
            //   [6]=m20  [7]=m21  [8]=m22
            //
            // The 3x3 matrix is embedded into a column-major 4x4:
            //
            //   Column 0: [m00, m10,  0,   m20]
            //   Column 1: [m01, m11,  0,   m21]
            //   Column 2: [  0,   0,  1,    0 ]   (Z pass-through)
            //   Column 3: [m02, m12,  0,   m22]
            val a = values[0]
            val b = values[1]
            val c = values[2]
            val d = values[3]
            val e = values[4]
            val f = values[5]
            val g = values[6]
            val h = values[7]
            val i = values[8]

            // The locals are needed because these writes overlap the source slots: values[1]
            // receives d before b is moved to values[4].
            values[0]  = a;   values[1]  = d;   values[2]  = 0f;  values[3]  = g   // col 0
            values[4]  = b;   values[5]  = e;   values[6]  = 0f;  values[7]  = h   // col 1
            values[8]  = 0f;  values[9]  = 0f;  values[10] = 1f;  values[11] = 0f  // col 2 (Z)
            values[12] = c;   values[13] = f;   values[14] = 0f;  values[15] = i   // col 3
        }

        @JvmStatic
        fun colorToRgba(color: Int): String {
            // Locale.US keeps the decimal separator a '.'. Alpha is scaled to 0..1 with three
            // decimals, so 0x80FF0000 gives "rgba(255,0,0,0.502)".
            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255.0
            )
        }

        // Tries the cached processName first, then Application.getProcessName on API 28 and above,
        // then ActivityThread.currentProcessName through reflection. A failure at either lookup
        // yields null, and each lookup's result is stored in processName.
        @JvmStatic
        fun getProcessName(): String? {
            val name: String?
            if (!TextUtils.isEmpty(processName)) {
                name = processName
            } else {
                val fromApplication: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        Application.getProcessName()
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    null
                }
                processName = fromApplication
                if (!TextUtils.isEmpty(fromApplication)) {
                    name = processName
                } else {
                    var reflectedName: String? = null
                    try {
                        val loadClass =
                            Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                        val declaredMethod = loadClass.getDeclaredMethod("currentProcessName", *arrayOfNulls(0))
                        declaredMethod.isAccessible = true
                        val invoke = declaredMethod.invoke(null, *arrayOfNulls(0))
                        if (invoke is String) {
                            reflectedName = invoke
                        }
                    } catch (e: Throwable) {
                    }
                    processName = reflectedName
                    name = processName
                }
            }
            // Colons become underscores, so "pkg:remote" is returned as "pkg_remote". Null or
            // empty names are returned unchanged.
            return if (!TextUtils.isEmpty(name) && name!!.contains(":")) name.replace(":", "_") else name
        }
    }
}
