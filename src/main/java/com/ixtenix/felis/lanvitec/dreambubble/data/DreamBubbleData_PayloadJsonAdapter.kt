/*
 * Converts DreamBubbleData.Payload to and from JSON. fromJson reads keys into local variables and
 * records in a bit mask which constructor parameters were seen. When all six were present it calls
 * the primary constructor directly. Otherwise it uses Kotlin's synthetic default-argument
 * constructor, found once by reflection and cached, so omitted keys take the defaults declared on
 * Payload. toJson writes all six properties under their JSON key names.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DreamBubbleData_PayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DreamBubbleData.Payload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "actionUrl",
        "clicktrackers", "imptrackers", "markup", "url")

    /**
     * Nullable ActionType adapter: actionType is the only property read without a null check,
     * since its parameter accepts null.
     */
    private val actionTypeAdapter: JsonAdapter<ActionType?> = moshi.adapter<ActionType?>(
        ActionType::class.java, emptySet(), "actionType")

    /**
     * Shared by actionUrl, markup and url, all non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "actionUrl")

    /**
     * Shared by clicktrackers and imptrackers, built from the parameterized type List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "clickTrackers")

    /**
     * Cached reflective constructor; volatile so a lookup made on one thread is seen by others.
     * Two racing threads may each perform the lookup, and both resolve the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DreamBubbleData.Payload>? = null

    override fun fromJson(reader: JsonReader): DreamBubbleData.Payload {
        var actionType: ActionType? = null
        var actionUrl: String? = null
        var clickTrackers: List<String>? = null
        var impressionTrackers: List<String>? = null
        var markup: String? = null
        var imageUrl: String? = null
        // Each set bit marks a parameter that was not read and takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actionType = this.actionTypeAdapter.fromJson(reader)
                    // Bit i is cleared when the key at index i is read; actionType is bit 0.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    actionUrl = this.stringAdapter.fromJson(reader)
                    if (actionUrl == null) {
                        throw Util.unexpectedNull("actionUrl", "actionUrl", reader)
                    }

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    clickTrackers = this.listOfStringAdapter.fromJson(reader)
                    if (clickTrackers == null) {
                        throw Util.unexpectedNull("clickTrackers", "clicktrackers", reader)
                    }

                    // 0xfffffffb is the inverse of 4, clearing bit 2 for clickTrackers; the next
                    // branches clear bits 3, 4 and 5 in the same way.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    impressionTrackers = this.listOfStringAdapter.fromJson(reader)
                    if (impressionTrackers == null) {
                        throw Util.unexpectedNull("impressionTrackers", "imptrackers", reader)
                    }

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    markup = this.stringAdapter.fromJson(reader)
                    if (markup == null) {
                        throw Util.unexpectedNull("markup", "markup", reader)
                    }

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    imageUrl = this.stringAdapter.fromJson(reader)
                    if (imageUrl == null) {
                        throw Util.unexpectedNull("imageUrl", "url", reader)
                    }

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing all six low bits of -1 leaves 0xffffffc0, so every value was read and none of
        // the casts meets a null. Example: JSON with only actionType and url gives -1 with bits 0
        // and 5 cleared, 0xffffffde, which takes the reflective path.
        if (mask0 == 0xffffffc0.toInt()) {
            return DreamBubbleData.Payload(actionType, actionUrl as String, clickTrackers as List<String>,
                impressionTrackers as List<String>, markup as String, imageUrl as String)
        }

        val localConstructor = this.constructorRef
        // Matches the synthetic constructor Kotlin generates for default arguments: the six
        // parameters, an int mask and a marker. MutableList::class.java resolves to
        // java.util.List, the erased type of the List parameters.
        val constructor = localConstructor ?: DreamBubbleData.Payload::class.java.getDeclaredConstructor(
            ActionType::class.java,
            String::class.java,
            MutableList::class.java,
            MutableList::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorRef = it
        }

        // Unread variables are still null here; the constructor replaces each one whose mask bit
        // is set with its declared default, and the marker argument is passed as null.
        return (constructor.newInstance(actionType, actionUrl, clickTrackers, impressionTrackers, markup, imageUrl, mask0, null))
    }

    override fun toJson(writer: JsonWriter, value_: DreamBubbleData.Payload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes the same six JSON keys that options reads, so a written Payload can be read back.
        writer.beginObject()
        writer.name("actionType")
        this.actionTypeAdapter.toJson(writer, value_.actionType)
        writer.name("actionUrl")
        this.stringAdapter.toJson(writer, value_.actionUrl)
        writer.name("clicktrackers")
        this.listOfStringAdapter.toJson(writer, value_.clickTrackers)
        writer.name("imptrackers")
        this.listOfStringAdapter.toJson(writer, value_.impressionTrackers)
        writer.name("markup")
        this.stringAdapter.toJson(writer, value_.markup)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact result length: 20 + 2 + 23 for DreamBubbleData.Payload.
        return StringBuilder(45)
            .append("GeneratedJsonAdapter")
            .append('(')
            .append("DreamBubbleData.Payload")
            .append(')')
            .toString()
    }
}
