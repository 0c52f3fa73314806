/*
 * Reads and writes InterstitialData as a JSON object whose single key ts holds the transitions
 * list. Each element goes through the list adapter that Moshi builds for
 * InterstitialTransitionData. The property has no default, so fromJson needs no bitmask and
 * rejects a ts that is either absent or null.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InterstitialDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterstitialData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ts")

    private val listOfInterstitialTransitionDataAdapter:
            JsonAdapter<List<InterstitialTransitionData>> = moshi.adapter(Types.newParameterizedType(List::class.java, InterstitialTransitionData::class.java), emptySet(),
                "transitions")

    public override fun fromJson(reader: JsonReader): InterstitialData {
        var transitions: List<InterstitialTransitionData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull. An empty array is accepted and gives an
                // empty list.
                0 -> transitions = listOfInterstitialTransitionDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transitions", "ts", reader)
            }
        }
        reader.endObject()
        // transitions can still be null here only when no ts key was seen, and that case throws
        // missingProperty.
        return InterstitialData(
            transitions = transitions ?: throw Util.missingProperty("transitions", "ts", reader))
    }

    public override fun toJson(writer: JsonWriter, value: InterstitialData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ts")
        listOfInterstitialTransitionDataAdapter.toJson(writer, value.transitions)
        writer.endObject()
    }

    /**
     * 38 is 21 prefix characters, plus 16 for InterstitialData, plus 1.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("InterstitialData").append(')') }
}
