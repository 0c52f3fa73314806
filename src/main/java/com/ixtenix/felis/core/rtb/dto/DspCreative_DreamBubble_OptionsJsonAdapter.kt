/*
 * Reads and writes DspCreative.DreamBubble.Options as a JSON object with the keys "width",
 * "height" and "heightScale". The last key fills the overlayUrl property as a Double. fromJson
 * records each key it sees in a bit mask. When any key was absent, it builds the object through
 * the synthetic defaults constructor, which it looks up once by reflection and caches. toJson
 * writes all three keys in a fixed order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

public class DspCreative_DreamBubble_OptionsJsonAdapter(moshi: Moshi) :
        JsonAdapter<DspCreative.DreamBubble.Options>() {
    /**
     * selectName returns the index of a name in this list, so the when branches 0, 1 and 2 depend
     * on this order.
     */
    private val options: JsonReader.Options
    private val intAdapter: JsonAdapter<Int?>
    private val doubleAdapter: JsonAdapter<Double?>

    /**
     * Volatile makes a stored constructor visible to other threads; concurrent first calls can
     * each do the lookup, and they store the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<DspCreative.DreamBubble.Options>? = null

    init {
        options = JsonReader.Options.of("width", "height", "heightScale")
        intAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "width")
        doubleAdapter =
                moshi.adapter(Double::class.javaObjectType, emptySet(), "overlayUrl")
    }

    override fun fromJson(reader: JsonReader): DspCreative.DreamBubble.Options? {
        var __result: DspCreative.DreamBubble.Options? = null
        reader.beginObject()
        var width: Int? = null
        var height: Int? = null
        var overlayUrl: Double? = null
        // Starts with all bits set, and each key read clears its own bit (1, 2 or 4); a bit still
        // set tells the defaults constructor to use that property's default. A key given as JSON
        // null still clears its bit, so null is passed instead of the default.
        var __bitCache = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = intAdapter.fromJson(reader)
                    __bitCache = __bitCache and 1.inv()
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                    __bitCache = __bitCache and 2.inv()
                }
                2 -> {
                    overlayUrl = doubleAdapter.fromJson(reader)
                    __bitCache = __bitCache and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared, meaning every key was present; a body with only
        // "width" leaves -2 and takes the else branch.
        if (__bitCache == -8) {
            __result =
                    DspCreative.DreamBubble.Options(
                            width = width,
                            height = height,
                            overlayUrl = overlayUrl
                    )
        } else {
            val localConstructor: Constructor<DspCreative.DreamBubble.Options> =
                    this.constructorCache
                            ?: (DspCreative.DreamBubble.Options::class
                                    .java.getDeclaredConstructor(
                                            Integer::class.javaObjectType,
                                            Integer::class.javaObjectType,
                                            Double::class.javaObjectType,
                                            Integer.TYPE,
                                            DEFAULT_CONSTRUCTOR_MARKER
                                    )
                                    .also { this.constructorCache = it })
            __result = localConstructor.newInstance(width, height, overlayUrl, __bitCache, null)
        }
        return __result
    }

    override fun toJson(writer: JsonWriter, value_: DspCreative.DreamBubble.Options?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("heightScale")
        doubleAdapter.toJson(writer, value_.overlayUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("DspCreative.DreamBubble.Options").append(')')
    }
}
