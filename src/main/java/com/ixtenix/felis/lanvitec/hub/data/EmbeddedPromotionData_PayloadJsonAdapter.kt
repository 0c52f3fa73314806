/*
 * Converts the promotion payload between JSON and EmbeddedPromotionData.Payload with Moshi's
 * streaming reader and writer. fromJson walks the object once, matches each key against the
 * options table, reads the value with one of three delegate adapters, and clears one bit in a mask
 * for each key it sees. When all six keys were present, it calls the normal constructor.
 * Otherwise, it passes the mask to the Kotlin defaults constructor, which is found by reflection
 * and cached, so absent fields take their declared defaults. toJson writes all six keys in a fixed
 * order.
 */
package com.ixtenix.felis.lanvitec.hub.data

import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EmbeddedPromotionData_PayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmbeddedPromotionData.Payload>() {
    /**
     * selectName returns a position in this list, so the when branches 0 to 5 in fromJson depend
     * on this order. Three JSON names differ from their property names: imptrackers, clicktrackers
     * and url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "actionUrl",
        "imptrackers",
        "clicktrackers",
        "url",
        "markup",
    )

    private val actionTypeAdapter: JsonAdapter<EmbeddedPromotionActionType?> =
        moshi.adapter(
            EmbeddedPromotionActionType::class.java,
            emptySet(),
            "actionType",
        )

    /**
     * One adapter serves actionUrl, url and markup, although only actionUrl is named here.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "actionUrl",
        )

    /**
     * Likewise shared by both tracker lists.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "impressionTrackers",
        )

    /**
     * The capacity 51 is exactly the label's length: 21 characters before the type name, 29 for
     * the name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("EmbeddedPromotionData.Payload").append(')')
    }

    @Volatile private var cachedConstructor: Constructor<EmbeddedPromotionData.Payload>? = null

    override fun fromJson(reader: JsonReader): EmbeddedPromotionData.Payload {
        // -1 has every bit set, and a set bit tells the defaults constructor to use that
        // parameter's default. Each branch below clears its own bit, from bit 0 for actionType up
        // to bit 5 for markup.
        var mask = -1
        var actionType: EmbeddedPromotionActionType? = null
        var actionUrl: String? = null
        var impressionTrackers: List<String>? = null
        var clickTrackers: List<String>? = null
        var imageUrl: String? = null
        var markup: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped together with their values. A repeated key is
            // read again, and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // actionType is nullable, so an explicit JSON null is stored as null and still
                    // clears the bit. The other fields throw on null.
                    actionType = actionTypeAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    actionUrl = stringAdapter.fromJson(reader)
                    if (actionUrl == null) {
                        // Util.unexpectedNull returns a JsonDataException that names the property,
                        // the JSON key and the reader's path. The same applies to every branch
                        // below.
                        throw Util.unexpectedNull(
                            "actionUrl",
                            "actionUrl",
                            reader,
                        )
                    }
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    impressionTrackers = listOfStringAdapter.fromJson(reader)
                    if (impressionTrackers == null) {
                        throw Util.unexpectedNull(
                            "impressionTrackers",
                            "imptrackers",
                            reader,
                        )
                    }
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    clickTrackers = listOfStringAdapter.fromJson(reader)
                    if (clickTrackers == null) {
                        throw Util.unexpectedNull(
                            "clickTrackers",
                            "clicktrackers",
                            reader,
                        )
                    }
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                    if (imageUrl == null) {
                        throw Util.unexpectedNull(
                            "imageUrl",
                            "url",
                            reader,
                        )
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    markup = stringAdapter.fromJson(reader)
                    if (markup == null) {
                        throw Util.unexpectedNull(
                            "markup",
                            "markup",
                            reader,
                        )
                    }
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // ~0x3F has only bits 0 to 5 clear, so equality means all six keys appeared. The casts
        // hold because each non-nullable value was checked for null when it was read.
        if (mask == 0x0000003F.inv()) {
            // Non-optional arguments are not null
            @Suppress("UNCHECKED_CAST")
            return EmbeddedPromotionData.Payload(
                actionType = actionType,
                actionUrl = actionUrl as String,
                impressionTrackers = impressionTrackers as List<String>,
                clickTrackers = clickTrackers as List<String>,
                imageUrl = imageUrl as String,
                markup = markup as String,
            )
        }
        // The parameter types match the Kotlin defaults constructor: the six properties, then an
        // int mask, then a DefaultConstructorMarker.
        val localConstructor: Constructor<EmbeddedPromotionData.Payload> =
            cachedConstructor ?: EmbeddedPromotionData.Payload::class.java.getDeclaredConstructor(
                EmbeddedPromotionActionType::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java,
            ).also {
                cachedConstructor = it
            }
        // Example: a body with only actionUrl and url leaves mask = ~0x12, so bits 0, 2, 3 and 5
        // stay set. actionType, both tracker lists and markup then get null, emptyList() and ""
        // from their defaults, and the nulls passed for them are ignored.
        return localConstructor.newInstance(
            actionType,
            actionUrl,
            impressionTrackers,
            clickTrackers,
            imageUrl,
            markup,
            mask,
            /*DefaultConstructorMarker*/null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: EmbeddedPromotionData.Payload?
    ) {
        // Null is refused rather than written; to write JSON null, wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same JSON names the reader matches, in options order, and
        // none is skipped when it holds a default value.
        writer.beginObject()
        writer.name("actionType")
        actionTypeAdapter.toJson(writer, value_.actionType)
        writer.name("actionUrl")
        stringAdapter.toJson(writer, value_.actionUrl)
        writer.name("imptrackers")
        listOfStringAdapter.toJson(writer, value_.impressionTrackers)
        writer.name("clicktrackers")
        listOfStringAdapter.toJson(writer, value_.clickTrackers)
        writer.name("url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("markup")
        stringAdapter.toJson(writer, value_.markup)
        writer.endObject()
    }
}
