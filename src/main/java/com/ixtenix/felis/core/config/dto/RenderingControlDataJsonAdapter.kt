/*
 * Converts RenderingControlData to and from a five-key JSON object. fromJson matches keys by index
 * and tracks in a bit mask which of the three defaulted fields appeared. If all three did, it
 * calls the plain constructor, and otherwise a cached reflective defaults constructor. toJson
 * writes all five keys in table order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Moshi adapter that reads and writes [RenderingControlData] under its short JSON keys.
 */
class RenderingControlDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RenderingControlData>() {
    /**
     * Positions 0..4 are the indexes that selectName returns and that fromJson branches on. Bits
     * 2..4 of the mask follow the same positions.
     */
    private val options =
        JsonReader.Options.of(
            "sAL",
            "sCBA",
            "eCA",
            "ePSCBA",
            "ePECA",
        )
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "showAdLabel")
    /**
     * The boxed Integer adapter is shared by all four Int? fields, so a JSON null decodes to null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "showCloseButtonAfter")

    @Volatile
    private var constructorRef: Constructor<RenderingControlData>? = null

    override fun fromJson(reader: JsonReader): RenderingControlData {
        var showAdLabel: Boolean? = null
        var showCloseButtonAfter: Int? = null
        var enableClickAfter: Int? = null
        var entryPointShowCloseButtonAfter: Int? = null
        var entryPointEnableClickAfter: Int? = null
        // Starts with all bits set. Only bits 2, 3 and 4 are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Branches 0 and 1 clear no mask bit because those two parameters have no default.
                // An absent key simply leaves the local null, and that null is passed to the
                // constructor.
                0 -> {
                    showAdLabel = nullableBooleanAdapter.fromJson(reader)
                }

                1 -> {
                    showCloseButtonAfter = nullableIntAdapter.fromJson(reader)
                }

                2 -> {
                    enableClickAfter = nullableIntAdapter.fromJson(reader)
                    // 0xfffffffb clears bit 2. The next two branches clear bits 3 and 4 with
                    // 0xfffffff7 and 0xffffffef.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    entryPointShowCloseButtonAfter = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    entryPointEnableClickAfter = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE3 is -1 with only bits 2, 3 and 4 cleared, which is reached when eCA, ePSCBA
        // and ePECA all appeared. For {"sAL":true,"eCA":3}, mask0 ends as 0xFFFFFFFB, so the
        // reflective branch runs and the two entry-point fields get their defaults.
        return if (mask0 == (0xFFFFFFE3).toInt()) {
            RenderingControlData(
                showAdLabel = showAdLabel,
                showCloseButtonAfter = showCloseButtonAfter,
                enableClickAfter = enableClickAfter,
                entryPointShowCloseButtonAfter = entryPointShowCloseButtonAfter,
                entryPointEnableClickAfter = entryPointEnableClickAfter,
            )
        } else {
            // The parameter types must match the data class constructor in order, followed by the
            // Int mask and the DefaultConstructorMarker of Kotlin's defaults constructor. Any
            // mismatch makes getDeclaredConstructor throw.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RenderingControlData> =
                this.constructorRef ?:
                    RenderingControlData::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java,
                    ).also { this.constructorRef = it }
            // Passes mask0 so that each parameter whose bit is still set takes its default; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                showAdLabel,
                showCloseButtonAfter,
                enableClickAfter,
                entryPointShowCloseButtonAfter,
                entryPointEnableClickAfter,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RenderingControlData?,
    ) {
        // A null value is rejected before anything is written, since the adapter handles only
        // non-null instances.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sAL")
        nullableBooleanAdapter.toJson(writer, value.showAdLabel)
        writer.name("sCBA")
        nullableIntAdapter.toJson(writer, value.showCloseButtonAfter)
        writer.name("eCA")
        nullableIntAdapter.toJson(writer, value.enableClickAfter)
        writer.name("ePSCBA")
        nullableIntAdapter.toJson(writer, value.entryPointShowCloseButtonAfter)
        writer.name("ePECA")
        nullableIntAdapter.toJson(writer, value.entryPointEnableClickAfter)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RenderingControlData)"
}
