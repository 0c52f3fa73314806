/*
 * Provides an abstract kotlinx.serialization encoder that can first read a DOM node, plus a
 * companion of largely unrelated static helpers. Each typed *Element call runs the
 * encodeElementStart hook and then the matching primitive encode method. Those primitive methods
 * throw through encodeUnsupported unless a subclass overrides them. Structures and collections
 * reuse the same instance, so one subclass sees the whole value. The DOM constructor calls init,
 * then handleAttribute for each attribute, then handleNode for each child. The companion covers a
 * lazily built executor, orientation mapping, XXTEA word packing, ad JSON parsing, serializer
 * lookup, recursive string truncation in maps and lists, view ancestry checks and coroutine
 * bridging.
 */
package app.xml

import Da.d_2
import H0.H_2
import R5.t_2
import Yq.n0_2
import Yq.o0_2
import android.app.Activity
import android.content.Context
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.amazon.aps.ads.model.ApsAdFormat
import com.google.protobuf.ListValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.mediation.MediationConfiguration
import f3.V1_2
import f3.W1_2
import f3.X1_2
import im.j_2
import im.k
import io.bidmachine.AdsFormat
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.Hashtable
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.TreeMap
import java.util.Vector
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import o3.J_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.CharacterData
import org.w3c.dom.Node
import vp.h_2
import yp.h0_2
import yp.i0_2

/**
 * Acts as both Encoder and CompositeEncoder, so beginStructure can hand back this object and
 * nested values go through the same overrides.
 */
abstract class AbstractXmlEncoder : Encoder, CompositeEncoder {

    /**
     * Runs init, then the attributes, then the children. A subclass must be ready to receive
     * handleAttribute and handleNode as soon as init returns. These are open calls made from a
     * superclass constructor, so subclass properties initialised in their declarations are not yet
     * set when the calls arrive.
     */
    constructor(node: Node) {
        init()
        val attributes = node.attributes
        // DOM gives a null attribute map for nodes that are not elements, such as text or document
        // nodes, so those skip straight to the children.
        if (attributes != null) {
            for (i in 0 until attributes.length) {
                val attribute = attributes.item(i)
                // Attributes arrive as plain name and value strings. Their order follows the DOM
                // NamedNodeMap, which need not match the order in the source.
                handleAttribute(attribute.nodeName, attribute.nodeValue)
            }
        }
        parseChildren(node)
    }

    /**
     * Builds an encoder without reading any node, and init is not called on this path.
     */
    constructor()

    /**
     * Called before every element value with the field's descriptor and index. Subclasses override
     * it to record which property comes next. The default does nothing.
     */
    open fun encodeElementStart(descriptor: SerialDescriptor, index: Int) {
    }

    /**
     * Every primitive encode method ends here unless overridden. The message names the runtime
     * class of the value, so encoding 5 as an Int reports kotlin.Int.
     */
    open fun encodeUnsupported(value: Any) {
        throw SerializationException("Non-serializable " + value::class + " is not supported by " + this::class + " encoder")
    }

    /**
     * Returning true makes properties that still hold their default value be written anyway, so
     * the output never depends on which values were left at defaults.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean {
        return true
    }

    /**
     * Reached through encodeNullableSerializableValue when the value is null, so any nullable
     * element set to null throws unless a subclass overrides this.
     */
    override fun encodeNull() {
        throw SerializationException("'null' is not supported by default")
    }

    /**
     * Hands control back to the serializer, which then calls beginStructure and the *Element
     * methods on this same object.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }

    /**
     * The *Element methods follow one pattern: announce the element through encodeElementStart,
     * then delegate to the plain encode method of that type.
     */
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElementStart(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        encodeElementStart(descriptor, index)
        encodeByte(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        encodeElementStart(descriptor, index)
        encodeShort(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        encodeElementStart(descriptor, index)
        encodeInt(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElementStart(descriptor, index)
        encodeLong(value)
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T,
    ) {
        encodeElementStart(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?,
    ) {
        encodeElementStart(descriptor, index)
        encodeNullableSerializableValue(serializer, value)
    }

    override fun encodeEnum(
        enumDescriptor: SerialDescriptor,
        index: Int,
    ) {
        // The ordinal index is passed on instead of the enum constant, so the resulting error
        // names kotlin.Int.
        encodeUnsupported(index)
    }

    /**
     * The plain primitive encoders below all reject their value by default. A subclass supports a
     * type only by overriding its method.
     */
    override fun encodeBoolean(value: Boolean) {
        encodeUnsupported(value)
    }

    override fun encodeByte(value: Byte) {
        encodeUnsupported(value)
    }

    override fun encodeShort(value: Short) {
        encodeUnsupported(value)
    }

    override fun encodeInt(value: Int) {
        encodeUnsupported(value)
    }

    override fun encodeLong(value: Long) {
        encodeUnsupported(value)
    }

    override fun encodeFloatElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Float,
    ) {
        encodeElementStart(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeDoubleElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: Double,
    ) {
        encodeElementStart(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeFloat(value: Float) {
        encodeUnsupported(value)
    }

    override fun encodeDouble(value: Double) {
        encodeUnsupported(value)
    }

    override fun encodeChar(value: Char) {
        encodeUnsupported(value)
    }

    override fun encodeStringElement(
        descriptor: SerialDescriptor,
        index: Int,
        value: String,
    ) {
        encodeElementStart(descriptor, index)
        encodeString(value)
    }

    override fun encodeString(value: String) {
        encodeUnsupported(value)
    }

    /**
     * Inline value classes are written as their underlying value through this same encoder, with
     * no wrapper.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    /**
     * Announces the element first, then uses the descriptor of the inline property itself rather
     * than that of the containing class.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        encodeElementStart(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    /**
     * The collection size is ignored, and collections are treated like any other structure.
     */
    override fun beginCollection(
        descriptor: SerialDescriptor,
        collectionSize: Int,
    ): CompositeEncoder = beginStructure(descriptor)

    /**
     * No new encoder is created for nested objects, so any per-level state has to be kept by the
     * subclass, for example in encodeElementStart.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    /**
     * Nothing is closed here, because structure boundaries produce no output in this base class.
     */
    override fun endStructure(descriptor: SerialDescriptor) {
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        encodeElementStart(descriptor, index)
        encodeChar(value)
    }

    // Hands every child of the node to handleNode together with its name.
    open fun parseChildren(node: Node) {
        val childNodes = node.childNodes
        for (i in 0 until childNodes.length) {
            val child = childNodes.item(i)
            // Text, comment and CDATA children are passed too, under DOM names such as #text, so
            // handleNode must tell them apart from elements.
            handleNode(child, child.nodeName)
        }
    }

    abstract fun handleConfig(config: C6.c_2)

    abstract fun handleNode(node: Node?, name: String?)

    abstract fun handleAttribute(name: String?, value: String?)

    abstract fun handleError(e: Throwable)

    /**
     * Hook run first in the DOM constructor, before any attribute or child is delivered.
     */
    open fun init() {
    }

    companion object {

        /**
         * Created lazily by getExecutor and shared by every caller in the process.
         */
        @JvmField
        var workerPool: ThreadPoolExecutor? = null

        @JvmField
        var fallbackPool: ThreadPoolExecutor? = null

        @JvmStatic
        fun getExecutor(): ExecutorService {
            if (workerPool == null) {
                synchronized(AbstractXmlEncoder::class.java) {
                    if (workerPool == null) workerPool =
                        ThreadPoolExecutor(
                            1,
                            2,
                            60L,
                            TimeUnit.SECONDS,
                            LinkedBlockingQueue(),
                            WorkerThreadFactory(0),
                        )
                    // The thread that entered the lock returns from inside it, whether it created
                    // the pool or found one made by another thread.
                    return workerPool!!
                }
            } else {
                return workerPool!!
            }
        }

        @JvmStatic
        @Composable
        fun ContentHost(content: @Composable () -> Unit) {
            content()
        }

        /**
         * Accepts only 0, 1, 8 and 9. Inputs 0 and 8 give 1, inputs 1 and 9 give 0, and any other
         * value throws IllegalArgumentException. For example, 8 matches the third slot and yields
         * 1.
         */
        @JvmStatic
        fun normalizeOrientation(orientation: Int): Int {
            val intArray = intArrayOf(0, 1, 8, 9)
            for (index in 0..3) {
                if (orientation == intArray[index]) {
                    return if (orientation == 0 || orientation == 8) 1 else 0
                }
            }
            throw IllegalArgumentException("Invalid orientation supplied: $orientation")
        }

        // Maps the current display rotation to a screen orientation value, taking the natural orientation of the device into account.
        @JvmStatic
        fun getDisplayRotation(activity: Activity): Int {
            // Display rotation follows the Surface constants 0 to 3 for 0, 90, 180 and 270
            // degrees. The pixel size is read alongside it to decide whether the device is
            // naturally tall.
            val rotation = activity.getWindowManager().getDefaultDisplay().getRotation()
            val metrics = DisplayMetrics()
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics)
            val width = metrics.widthPixels
            val height = metrics.heightPixels

            // The first branch covers devices whose natural orientation is portrait: an upright
            // rotation that is taller than wide, or a sideways rotation that is wider than tall.
            // There 0, 1, 2 and 3 give 1, 0, 9 and 8. Otherwise the device is naturally landscape,
            // and 0, 1, 2 and 3 give 0, 1, 8 and 9. For example, a phone held upright at 1080 by
            // 2340 with rotation 0 gives 1.
            return if ((rotation == 0 || rotation == 2) && height > width ||
                (rotation == 1 || rotation == 3) && width > height
            ) {
                if (rotation == 0) {
                    1
                } else if (rotation == 1) {
                    0
                } else if (rotation == 2) {
                    9
                } else if (rotation != 3) {
                    1
                } else {
                    8
                }
            } else if (rotation == 0) {
                0
            } else if (rotation == 1) {
                1
            } else if (rotation == 2) {
                8
            } else if (rotation != 3) {
                0
            } else {
                9
            }
        }

        @JvmStatic
        fun newDefaultLoader(): d_2 = d_2()

        @JvmStatic
        fun putTimestamp(request: Cp.d_2, value: Long) {
            // The value is passed to i0_2.a first and then stored in field a of the new object.
            // That object goes into the map returned for attribute key h_2.a, under h0_2.a.
            val timeoutConfig = i0_2()
            i0_2.a(value)
            timeoutConfig.a = value
            val capability = h0_2.a
            val attributeKey: Mp.a_2 = h_2.a
            val defaultValue = Ad.a_2(8)
            (request.f.a(attributeKey, defaultValue) as MutableMap<Any?, Any?>)[capability] = timeoutConfig
        }

        @JvmStatic
        fun loadHtmlData(view: WebView, data: String) {
            // Loads the HTML as UTF-8 with a fixed https base origin, so relative resources and
            // origin checks resolve against that origin. The history URL is null.
            view.loadDataWithBaseURL(
                "https://appassets.androidplatform.net",
                data,
                "text/html",
                "utf-8",
                null,
            )
        }

        @JvmStatic
        fun requireNonNullProvision(o: Any?) {
            // Throws on null so that a null result fails here and not later, where it would be
            // used. A non-null value passes unchanged.
            if (o == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        // XXTEA decryption with the key padded or cut to 16 bytes.
        @JvmStatic
        fun xteaDecrypt(bArr: ByteArray): ByteArray? {
            try {
                val bytes = "".toByteArray(charset("UTF-8"))
                // An empty input is returned as the same array, with no conversion.
                if (bArr.isEmpty()) {
                    return bArr
                }
                val values = bytesToInts(bArr)
                val keyWords = bytesToInts(padKey16(bytes))
                if (values.isNotEmpty()) {
                    val length = values.size
                    var y = values[0]
                    // The number of rounds is 6 + 52 / words, and sum starts at that many
                    // multiples of the round constant. Each pass adds the constant back until sum
                    // reaches zero. For 8 bytes, 2 words give 32 rounds.
                    var sum = ((52 / length) + 6) * -1640531527
                    while (true) {
                        if (sum == 0) {
                            break
                        }
                        val e = (sum ushr 2) and 3
                        // Words are undone from last to first, each using its already restored
                        // successor y and its predecessor z. The predecessor wraps to the last
                        // word when p is 0.
                        for (p in length - 1 downTo 0) {
                            val z = values[if (p > 0) p - 1 else length - 1]
                            y = values[p] - (((y xor sum) + (z xor keyWords[(p and 3) xor e])) xor
                                (((z ushr 5) xor (y shl 2)) + ((y ushr 3) xor (z shl 4))))
                            values[p] = y
                        }
                        sum += 1640531527
                    }
                }
                // The output length is always a multiple of four, because the padding added by
                // bytesToInts is kept.
                return intsToBytes(values)
            } catch (unused: UnsupportedEncodingException) {
                return null
            }
        }

        // Packs bytes little-endian into ints.
        @JvmStatic
        fun bytesToInts(bArr: ByteArray): IntArray {
            // Rounds up to whole ints. For example, 5 bytes give 2 ints, and the last int holds
            // one byte in its low 8 bits and zeros above.
            val length = if ((bArr.size and 3) == 0) bArr.size ushr 2 else (bArr.size ushr 2) + 1
            val result = IntArray(length)
            for (i in bArr.indices) {
                // Masking with 255 stops negative bytes from sign-extending. Byte i goes into int
                // i/4 at bit offset 8*(i%4), so byte 0 is the lowest byte.
                result[i ushr 2] =
                    result[i ushr 2] or ((bArr[i].toInt() and 255) shl ((i and 3) shl 3))
            }
            return result
        }

        @JvmStatic
        fun padKey16(bArr: ByteArray): ByteArray {
            // A key of exactly 16 bytes is returned as the same array, not as a copy.
            if (bArr.size == 16) {
                return bArr
            }
            val padded = ByteArray(16)
            if (bArr.size < 16) {
                System.arraycopy(bArr, 0, padded, 0, bArr.size)
            } else {
                System.arraycopy(bArr, 0, padded, 0, 16)
            }
            return padded
        }

        // Unpacks ints little-endian into bytes.
        @JvmStatic
        fun intsToBytes(values: IntArray): ByteArray {
            // Reverses bytesToInts byte for byte and writes four bytes for each int, so 2 ints
            // give 8 bytes.
            val length = values.size shl 2
            val result = ByteArray(length)
            for (i in 0 until length) {
                result[i] = (values[i ushr 2] ushr ((i and 3) shl 3)).toByte()
            }
            return result
        }

        // Returns the first child text that is not blank, trimmed.
        @JvmStatic
        fun getTextContent(node: Node): String? {
            // A node with no child list gives null straight away.
            val childNodes = node.childNodes ?: return null
            for (i in 0 until childNodes.length) {
                // Comment nodes are CharacterData too, so they are skipped explicitly. Text and
                // CDATA children count, while elements are skipped.
                val data = (childNodes.item(i) as? CharacterData)?.takeIf { it.nodeType != Node.COMMENT_NODE }?.data ?: continue
                // Trimming drops every char up to the space character, as Java's trim does.
                // Children "\n  " and " abc " give "abc".
                val trim = if (data.trim { it <= ' ' }.isNotEmpty()) data.trim { it <= ' ' } else null
                if (trim != null) {
                    return trim
                }
            }
            return null
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getParcelableCompat(bundle: Bundle, key: String?, clazz: Class<*>): Any? {
            // On API 34 and above the lookup goes to A1.c_2.b. Older versions use the untyped,
            // deprecated getParcelable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return A1.c_2.b(bundle, key, clazz)
            }
            val parcelable = bundle.getParcelable<Parcelable>(key)
            // A missing key or a value of another class gives null, because isInstance is false
            // for both.
            return if (!clazz.isInstance(parcelable)) null else parcelable
        }

        // Packs the event coordinates into one long, x in the high and y in the low 32 bits.
        @JvmStatic
        fun eventPosition(event: k0.d_2): Long {
            val x = event.a.x
            val y = event.a.y
            // Stores the float bit patterns, not rounded numbers, so the exact values can be
            // recovered. The mask on y stops a negative float such as -1.0f from sign-extending
            // over x's half.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun findSerializer(module: br.e_2, type: KType, failOnMissingTypeArgSerializer: Boolean): KSerializer<Any?>? {
            // Works from the class, nullability and type arguments of the KType.
            val kclass = o0_2.e(type)
            val isNullable = type.isMarkedNullable
            // A star projection has no type, so any star argument throws IllegalArgumentException
            // before lookup starts.
            val typeArguments = type.arguments.map { projection ->
                projection.type
                    ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had ${projection.type}")
            }
            // First lookup: without type arguments, n0_2.c classes with a contextual serializer in
            // the module skip it, and otherwise a separate nullable or non-nullable lookup is
            // used. With type arguments it runs only when module.c() is false, and a failed Result
            // turns into null.
            val cachedSerializer: KSerializer<*>? = if (typeArguments.isEmpty()) {
                if (n0_2.c(kclass) && module.getContextual(kclass) != null) {
                    null
                } else if (isNullable) {
                    Uq.j_2.b.m(kclass)
                } else {
                    Uq.j_2.a.m(kclass)
                }
            } else if (!module.c()) {
                val result = if (!isNullable) {
                    Uq.j_2.c.a(kclass, typeArguments)
                } else {
                    Uq.j_2.d.a(kclass, typeArguments)
                }
                result.getOrNull() as KSerializer<*>?
            } else {
                null
            }
            // A hit from the first lookup already matches the requested nullability and is
            // returned without wrapping.
            if (cachedSerializer != null) {
                @Suppress("UNCHECKED_CAST")
                return cachedSerializer as KSerializer<Any?>
            }
            val serializer: KSerializer<*>?
            if (typeArguments.isEmpty()) {
                serializer = Uq.k.e(kclass)
                    ?: module.getContextual(kclass)
                    ?: if (n0_2.c(kclass)) PolymorphicSerializer(kclass) else null
            } else {
                // If any type-argument serializer cannot be resolved, the whole lookup gives null.
                // The failOnMissingTypeArgSerializer flag is passed on to that step.
                val serializers = Uq.k.f(module, typeArguments, failOnMissingTypeArgSerializer) ?: return null
                serializer = Uq.k.a(kclass, serializers) { typeArguments[0].classifier }
                    ?: module.b(kclass, serializers)
                    ?: if (n0_2.c(kclass)) PolymorphicSerializer(kclass) else null
            }
            if (serializer == null) {
                return null
            }
            @Suppress("UNCHECKED_CAST")
            val found = serializer as KSerializer<Any>
            @Suppress("UNCHECKED_CAST")
            return if (isNullable) found.nullable else found as KSerializer<Any?>
        }

        @JvmStatic
        fun mergeLists(
            source: HashMap<String?, MutableList<String>?>,
            target: HashMap<String?, MutableList<String>?>,
        ) {
            // Keys found only in target are left alone.
            for (key in source.keys) {
                val targetList = target[key]
                val sourceList = source[key]
                if (targetList == null) {
                    // Target takes the very same list object as source, so later additions through
                    // either map show up in both.
                    target[key] = sourceList
                } else {
                    // A null list in source for a key that target already holds throws
                    // NullPointerException.
                    targetList.addAll(sourceList!!)
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseVmapAd(jsonObject: JSONObject): R6.c_2 {
            val noPosition: Int? = null
            jsonObject.optString("type", null)
            jsonObject.optString("offset", null)

            if (jsonObject.has("vmap")) {
                // The vmap value is read as a string and parsed again as JSON, so a malformed
                // nested string throws JSONException.
                val vmapJson = JSONObject(jsonObject.getString("vmap"))
                val id = vmapJson.optString("", null)
                // The position stays null when item is absent. breakid and timeoffset are
                // required, and a missing one throws JSONException.
                val position = if (vmapJson.has("item")) {
                    vmapJson.getInt("item")
                } else {
                    noPosition
                }
                val breakId = vmapJson.getString("breakid")
                val timeOffset = vmapJson.getString("timeoffset")

                Rg.a_2(id, position, breakId, timeOffset)
            }
            return R6.c_2()
        }

        @JvmStatic
        fun parseBidAdUnit(bidAdUnitJson: JSONObject): j_2? {
            try {
                // An unknown format name gives null before any unit is read.
                val format = AdsFormat.byRemoteName(bidAdUnitJson.getString("format")) ?: return null
                val adUnitId = bidAdUnitJson.getString("ad_unit_id")
                val units = ArrayList<k?>()
                val unitJsonArray: JSONArray = bidAdUnitJson.getJSONArray("units")
                var unitJsonIndex = 0
                while (unitJsonIndex < unitJsonArray.length()) {
                    val unitJsonObj = unitJsonArray.getJSONObject(unitJsonIndex)
                    var bidUnit: k?
                    try {
                        // Each unit entry is turned into a map. A unit is built only when the map
                        // is non-empty and both score and price are non-empty strings that parse
                        // as floats.
                        val unitData = ym.j_2.n(unitJsonObj)
                        bidUnit = null
                        if (unitData.isNotEmpty()) {
                            val score = unitData["score"] as String?
                            if (!TextUtils.isEmpty(score)) {
                                val price = unitData["price"] as String?
                                if (!TextUtils.isEmpty(price)) {
                                    bidUnit = k(adUnitId, java.lang.Float.parseFloat(score), java.lang.Float.parseFloat(price), unitData)
                                }
                            }
                        }
                    } catch (th: Throwable) {
                        // Any failure inside one unit, such as a bad float or a non-string score,
                        // becomes a null slot instead of ending the whole parse.
                        bidUnit = null
                    }
                    // One slot is added per JSON entry, null or not. Entries [{score "1.5", price
                    // "0.2"}, {}] give a built unit followed by null.
                    units.add(bidUnit)
                    unitJsonIndex++
                }
                // Since every entry adds a slot, this is true only when the units array itself is
                // empty.
                if (units.isEmpty()) {
                    return null
                }
                // cache_size defaults to 2 when the key is absent or not a number.
                val cacheSize = bidAdUnitJson.optInt("cache_size", 2)

                return j_2(format, units, cacheSize)
            } catch (th2: Throwable) {
                return null
            }
        }

        @JvmStatic
        suspend fun executeCommand(target: J_2, command: String) {
            target.d(command, jr.d_2(6))
        }

        // Maps the banner slot size from the server parameters to an APS ad format.
        @JvmStatic
        fun getApsAdFormat(configuration: MediationConfiguration): ApsAdFormat? {
            // Only banner mediation requests are mapped, and every other format gives null.
            if (configuration.format != AdFormat.BANNER) {
                return null
            }
            val serverParameters: BaseBundle = configuration.serverParameters
            // Both slot dimensions must be present. A missing or non-numeric value ends in null,
            // because parseInt throws NumberFormatException, which is caught below.
            if (serverParameters.containsKey("slot_width") && serverParameters.containsKey("slot_height")) {
                try {
                    val width = Integer.parseInt(serverParameters.getString("slot_width"))
                    val height = Integer.parseInt(serverParameters.getString("slot_height"))
                    // Only three exact sizes are recognised: 320x50, 300x250 and 728x90. A size
                    // such as 320x100 falls through to null.
                    if (width == 320 && height == 50) {
                        return ApsAdFormat.BANNER
                    }
                    if (width == 300 && height == 250) {
                        return ApsAdFormat.MREC
                    }
                    if (width == 728 && height == 90) {
                        return ApsAdFormat.LEADERBOARD
                    }
                } catch (e: NumberFormatException) {
                }
            }
            return null
        }

        @JvmStatic
        fun toProtoMap(context: Lo.A_2): HashMap<String, Value>? {
            try {
                val algorithms = context.e
                val toValue = gm.a_2.i
                val listBuilder: ListValue.Builder = ListValue.newBuilder()
                // Each algorithm entry is turned into a protobuf Value by the function in
                // gm.a_2.i, and a non-Value result ends in the catch.
                for (item in algorithms) {
                    listBuilder.addValues(toValue.invoke(item) as Value)
                }
                val listValue = listBuilder.build()
                val structBuilder: Struct.Builder = Struct.newBuilder()
                // The struct gets five fields: result, phase, component, duration and the
                // algorithms list. Three are set through lp.i_2.a, and component is always written
                // as a string.
                lp.i_2.a(structBuilder, "result", context.a)
                lp.i_2.a(structBuilder, "phase", context.b)
                structBuilder.putFields("component", Value.newBuilder().setStringValue(context.c).build())
                lp.i_2.a(structBuilder, "duration", context.d)
                structBuilder.putFields("algorithms", Value.newBuilder().setListValue(listValue).build())
                val contextValue = Value.newBuilder().setStructValue(structBuilder).build()
                val map = HashMap<String, Value>()
                // The whole struct sits under one key, so callers receive a map with exactly one
                // entry.
                map["adaptive_rendering_context"] = contextValue
                return map
            } catch (th: Throwable) {
                return null
            }
        }

        @JvmStatic
        fun Modifier.clickable(
            enabled: Boolean = true,
            onClick: () -> Unit,
        ): Modifier {
            // composed lets remember keep one interaction source per modified element across
            // recompositions.
            return composed {
                // The named interactionSource and indication arguments choose the foundation
                // overload rather than this extension. A null indication shows no visual feedback
                // on press.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = enabled,
                    onClick = onClick,
                )
            }
        }

        @JvmStatic
        fun toBaseError(response: Lo.K_2, baseBMError: lp.a_2): lp.a_2 {
            return lp.a_2(baseBMError, -1, response.a)
        }

        @JvmStatic
        fun cancelAll(node: H_2) {
            H0.m_2.d(node).F()
        }

        // Clears the interrupted flag of the current thread before blocking on the block.
        @JvmStatic
        fun runBlockingSafely(block: suspend () -> Any?): Any? {
            // runBlocking throws InterruptedException when the calling thread's interrupt flag is
            // set, so the flag is cleared first. It is not set again afterwards.
            Thread.interrupted()
            return runBlocking { block() }
        }

        @JvmStatic
        fun X1_2.shouldRefresh(prev: X1_2?, loadType: f3.b0_2): Boolean =
            when {
                // The checks run in order and the first match wins. No previous value, or a switch
                // from W1_2 to V1_2, refreshes. The opposite switch never refreshes. Otherwise the
                // result depends on the c and d fields and on comparing a(loadType) between the
                // two values.
                prev == null -> true
                prev is W1_2 && this is V1_2 -> true
                this is W1_2 && prev is V1_2 -> false
                c != prev.c || d != prev.d -> true
                prev.a(loadType) > a(loadType) -> true
                else -> false
            }

        @JvmStatic
        fun createImageLoader(context: Context): O5.k {
            val first = Oi.e_2(aa.d_2(17))
            val applicationContext = context.applicationContext
            val second = Oi.e_2(applicationContext, 4)
            val loader = O5.k(P5.d_2(second), first)
            // i() is called on the loader before it is returned, so callers get it only after that
            // call.
            loader.i()
            return loader
        }

        @JvmStatic
        fun isViewDescendant(view: View, parent: ViewGroup): Boolean {
            // Walks up through parent ViewGroups with equals. The view itself does not count, and
            // the walk stops with false at a parent that is not a ViewGroup, such as the view
            // root.
            return view.parent is ViewGroup && ((view.parent as ViewGroup) == parent || isViewDescendant(view.parent as ViewGroup, parent))
        }

        @JvmStatic
        fun isDescendantOfLayout(layout: LinearLayout, view: View?): Boolean {
            var v = view
            while (v != null) {
                // Uses identity and includes the starting view, so passing the layout itself gives
                // true. A null view gives false.
                if (v === layout) return true
                val parent = v.parent
                // A parent that is not a View, such as the view root or null, ends the walk with
                // false.
                v = if (parent is View) parent else return false
            }
            return false
        }

        // Cuts a string to maxLength and notes how many characters were dropped, but only when at least 25 would go.
        @JvmStatic
        fun truncateString(maxLength: Int, value: String): String {
            var result = value
            val excess = value.length - maxLength
            // Fewer than 25 surplus characters leave the string whole. With maxLength 10, a
            // 40-character string becomes 10 characters plus a marker holding 30, while a
            // 30-character string is unchanged.
            if (excess >= 25) {
                result = value.substring(0, maxLength) + "***<" + excess + "> CHARS TRUNCATED***"
            }
            return result
        }

        @JvmStatic
        fun isKnownMutableMap(o: Any?): Boolean {
            // These map types are handed to trimMapValues as they are and changed in place. Other
            // Map types are copied first by the trim methods.
            return o is HashMap<*, *> || o is TreeMap<*, *> || o is ConcurrentMap<*, *> || o is EnumMap<*, *> ||
                o is Hashtable<*, *> || o is WeakHashMap<*, *>
        }

        // Truncates long strings in the list, recursing into nested maps and collections; other collections are copied first.
        @JvmStatic
        fun trimListValues(maxLength: Int, list: MutableList<Any?>): t_2 {
            // The size is read once before the loop. Replacing an element with set does not change
            // the size.
            val size = list.size
            var itemsTrimmed = 0
            var charsTrimmed = 0
            for (index in 0 until size) {
                var item = list[index]
                // Both counters grow for each string longer than maxLength, by length minus
                // maxLength, even when truncateString leaves it unchanged because fewer than 25
                // characters would go.
                if (item is String && item.length > maxLength) {
                    val truncated = truncateString(maxLength, item)
                    val trimmed = item.length - maxLength
                    list[index] = truncated
                    itemsTrimmed++
                    charsTrimmed += trimmed
                } else {
                    val metrics: t_2
                    // The four list classes tested here are changed in place. Any other Map or
                    // Collection is copied into a mutable one and trimmed there.
                    if (isKnownMutableMap(item)) {
                        @Suppress("UNCHECKED_CAST")
                        metrics = trimMapValues(maxLength, item as MutableMap<String, Any?>)
                    } else if (item !is ArrayList<*> && item !is LinkedList<*> &&
                        item !is CopyOnWriteArrayList<*> && item !is Vector<*>
                    ) {
                        if (item is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            val copy = (item as Map<String, Any?>).toMutableMap()
                            item = copy
                            metrics = trimMapValues(maxLength, copy)
                        } else {
                            // Items that are neither strings over the limit, nor maps, nor
                            // collections are left as they are.
                            if (item !is Collection<*>) {
                                continue
                            }
                            val copy = item.toMutableList()
                            item = copy
                            metrics = trimListValues(maxLength, copy)
                        }
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        metrics = trimListValues(maxLength, item as MutableList<Any?>)
                    }
                    // The copy, or the same nested object, is written back, so the original nested
                    // collection behind a copy is left unchanged.
                    list[index] = item
                    itemsTrimmed += metrics.a
                    charsTrimmed += metrics.b
                }
            }
            return t_2(itemsTrimmed, charsTrimmed)
        }

        // Truncates long string values in the map, recursing into nested maps and collections; other collections are copied first.
        @JvmStatic
        fun trimMapValues(maxLength: Int, map: MutableMap<String, Any?>): t_2 {
            var itemsTrimmed = 0
            var charsTrimmed = 0
            // Values are replaced through entry.setValue, which does not change the map's
            // structure, so the loop can keep iterating while it edits.
            for (entry in map.entries) {
                var value = entry.value
                if (value is String) {
                    if (value.length > maxLength) {
                        val truncated = truncateString(maxLength, value)
                        val trimmed = value.length - maxLength
                        entry.setValue(truncated)
                        itemsTrimmed++
                        charsTrimmed += trimmed
                        // A string over the limit is handled completely here. Shorter strings fall
                        // through and reach the continue below, because a String is not a
                        // Collection.
                        continue
                    }
                }
                val metrics: t_2
                if (isKnownMutableMap(value)) {
                    @Suppress("UNCHECKED_CAST")
                    metrics = trimMapValues(maxLength, value as MutableMap<String, Any?>)
                } else if (value !is ArrayList<*> && value !is LinkedList<*> &&
                    value !is CopyOnWriteArrayList<*> && value !is Vector<*>
                ) {
                    if (value is Map<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        val copy = (value as Map<String, Any?>).toMutableMap()
                        value = copy
                        metrics = trimMapValues(maxLength, copy)
                    } else {
                        if (value !is Collection<*>) {
                            continue
                        }
                        val copy = value.toMutableList()
                        value = copy
                        metrics = trimListValues(maxLength, copy)
                    }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    metrics = trimListValues(maxLength, value as MutableList<Any?>)
                }
                // Each nested value is written back. For copied values this swaps in the trimmed
                // copy, so the caller's original nested object is left unchanged.
                entry.setValue(value)
                itemsTrimmed += metrics.a
                charsTrimmed += metrics.b
            }
            return t_2(itemsTrimmed, charsTrimmed)
        }

        @JvmStatic
        fun Map<*, *>.toStringMap(): LinkedHashMap<Any?, String> {
            // Keys and their order are kept, and a null value becomes the string "null".
            @Suppress("UNCHECKED_CAST")
            return this.mapValues { it.value.toString() } as LinkedHashMap<Any?, String>
        }

        // Suspends until the source reports it is ready; returns at once if it already is.
        @JvmStatic
        suspend fun awaitReady(source: Ke.d_2) {
            // The source must be a Ke.m_2, otherwise a ClassCastException is thrown before any
            // waiting.
            val impl = source as Ke.m_2
            val state: J2.d_2 = impl.b()
            // If the state from b() already has a set, the function returns without suspending.
            if (!state.a) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val listener = Ke.h_2(source, continuation)
                    // The cancellation handler is installed before the listener is registered
                    // through a, and it is built from the source and the same listener.
                    continuation.invokeOnCancellation(Ke.g_2(0, source, listener))
                    impl.a(listener)
                }
            }
        }
    }
}
