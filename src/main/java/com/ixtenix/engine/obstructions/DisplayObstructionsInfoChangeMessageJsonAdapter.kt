/*
 * Reads and writes DisplayObstructionsInfoChangeMessage as a JSON object, delegating nested values
 * to adapters that Moshi resolves once at construction. The list adapter uses whatever adapter
 * Moshi holds for ObstructionMessage, and the safe-area adapter whatever it holds for
 * SafeAreaMessage, so nested objects are parsed inside this object's loop. fromJson gathers fields
 * in any key order and checks presence after endObject; toJson emits the three keys in declaration
 * order.
 */
package com.ixtenix.engine.obstructions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DisplayObstructionsInfoChangeMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisplayObstructionsInfoChangeMessage>() {
    /**
     * Index order drives the when below: 0 orientation, 1 obstructions, 2 safeArea.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "orientation",
            "obstructions",
            "safeArea",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "orientation",
        )

    /**
     * Built from a parameterized List<ObstructionMessage> type so each array element goes through
     * the element adapter; an empty array yields an empty list and passes the presence check.
     */
    private val listAdapter: JsonAdapter<List<ObstructionMessage>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ObstructionMessage::class.java,
            ),
            emptySet(),
            "obstructions",
        )

    private val safeAreaAdapter: JsonAdapter<SafeAreaMessage> =
        moshi.adapter(
            SafeAreaMessage::class.java,
            emptySet(),
            "safeArea",
        )

    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoChangeMessage {
        var orientation: String? = null
        var obstructions: List<ObstructionMessage>? = null
        var safeArea: SafeAreaMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their whole value, nested objects or arrays
            // included, so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                0 ->
                    orientation =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("orientation", "orientation", reader)
                1 ->
                    obstructions =
                        listAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("obstructions", "obstructions", reader)
                // An explicit null for safeArea throws here, naming both the property and the JSON
                // key.
                2 ->
                    safeArea =
                        safeAreaAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("safeArea", "safeArea", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only after the object is fully read, and the first absent one
        // in the order orientation, obstructions, safeArea is the one named.
        return DisplayObstructionsInfoChangeMessage(
            orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
            obstructions =
                obstructions
                    ?: throw Util.missingProperty("obstructions", "obstructions", reader),
            safeArea = safeArea ?: throw Util.missingProperty("safeArea", "safeArea", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DisplayObstructionsInfoChangeMessage?,
    ) {
        // Writing null requires the nullSafe() wrapper; called directly, this adapter rejects it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orientation")
        stringAdapter.toJson(writer, value_.orientation)
        writer.name("obstructions")
        listAdapter.toJson(writer, value_.obstructions)
        writer.name("safeArea")
        safeAreaAdapter.toJson(writer, value_.safeArea)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DisplayObstructionsInfoChangeMessage)"
}
