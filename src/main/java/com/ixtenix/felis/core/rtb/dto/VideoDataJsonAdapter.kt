/*
 * Converts VideoData to and from JSON using seven keys. Each key is tied to one bit of mask0, from
 * 0x01 for "mimes" to 0x40 for "skip". fromJson clears a key's bit when it reads that key. If all
 * seven bits are cleared, it calls the constructor directly. Otherwise it calls the cached Kotlin
 * defaults constructor, which fills in the declared defaults for absent keys. Several keys share
 * one adapter. toJson writes every key in a fixed order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoData>() {
    /**
     * The index returned by selectName is both the case in fromJson's switch and the position of
     * that key's mask bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "mimes",
            "protocols",
            "w",
            "h",
            "api",
            "pos",
            "skip",
        )
    private val mimesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "mimes",
        )
    /**
     * Element type is the boxed Integer; this adapter also serves "api", which has the same
     * List<Int> type.
     */
    private val protocolsAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "protocols",
        )
    /**
     * A primitive int adapter shared by w, h and pos; a JSON null for any of them raises a data
     * error.
     */
    private val widthAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "width",
        )
    /**
     * Boxed Integer adapter, so skip accepts JSON null.
     */
    private val skipAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "skip",
        )

    /**
     * Holds the constructor once found; volatile publishes it to other threads.
     */
    @Volatile
    private var constructorCache: Constructor<VideoData>? = null

    override fun fromJson(reader: JsonReader): VideoData {
        reader.beginObject()
        var mask0 = -1
        var mimesRaw: List<String>? = null
        var protocolsRaw: List<Int>? = null
        // width, height and positionOnScreen start at 0 because their constructor slots are
        // primitive; the value is ignored while the key's bit stays set.
        var widthRaw: Int? = 0
        var heightRaw: Int? = 0
        var apiRaw: List<Int>? = null
        var positionOnScreenRaw: Int? = 0
        var skipRaw: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mimesRaw = mimesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                    protocolsRaw = protocolsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    widthRaw =
                        widthAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("width", "w", reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    // widthAdapter is reused, but the error message names height and "h".
                    heightRaw =
                        widthAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("height", "h", reader)
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    // Reads api through protocolsAdapter, the shared List<Int> adapter.
                    apiRaw = protocolsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    positionOnScreenRaw =
                        widthAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("positionOnScreen", "pos", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    // A JSON null still clears bit 0x40, so the object gets an explicit null.
                    skipRaw = skipAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Example: {"w":300,"h":250} clears only 0x04 and 0x08, giving 0xFFFFFFF3 rather than
        // 0x7F.inv() = 0xFFFFFF80, so the defaults constructor runs.
        if (mask0 == 0x7F.inv()) {
            return VideoData(
                mimes = mimesRaw,
                protocols = protocolsRaw,
                width = widthRaw as Int,
                height = heightRaw as Int,
                api = apiRaw,
                positionOnScreen = positionOnScreenRaw as Int,
                skip = skipRaw,
            )
        } else {
            // Parameter types follow VideoData's declaration order, where skip is a boxed Integer
            // because it is nullable. The int mask and the marker come last.
            val localConstructor: Constructor<VideoData> =
                constructorCache ?: VideoData::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            // Arguments must keep the same order as the parameter types above. The mask says which
            // of them are replaced by defaults.
            return localConstructor.newInstance(
                mimesRaw,
                protocolsRaw,
                widthRaw,
                heightRaw,
                apiRaw,
                positionOnScreenRaw,
                skipRaw,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: VideoData?,
    ) {
        // A null VideoData is refused; callers that need null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        // All seven keys are written in the order of the options list, including keys whose values
        // are null lists.
        writer.beginObject()
        writer.name("mimes")
        mimesAdapter.toJson(writer, value.mimes)
        writer.name("protocols")
        protocolsAdapter.toJson(writer, value.protocols)
        writer.name("w")
        widthAdapter.toJson(writer, value.width)
        writer.name("h")
        widthAdapter.toJson(writer, value.height)
        writer.name("api")
        protocolsAdapter.toJson(writer, value.api)
        writer.name("pos")
        widthAdapter.toJson(writer, value.positionOnScreen)
        writer.name("skip")
        skipAdapter.toJson(writer, value.skip)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoData)"
}
