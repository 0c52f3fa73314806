/*
 * Converts Interstitial to and from JSON with Moshi, using key names identical to the property
 * names. fromJson reads the object in one pass. It matches each key by its position in options,
 * decodes the value with one of three delegate adapters and stores it in a nullable local. After
 * endObject it builds Interstitial and throws if any key was absent. A JSON null for any key
 * throws as soon as it is read, so every field is both required and non-null. toJson writes all
 * eight keys in a fixed order and refuses a null value.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class InterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<Interstitial>() {

    /**
     * The order of these names fixes the index selectName returns, so the when branches 0 to 7 in
     * fromJson must stay aligned with it; inserting a name shifts every later branch.
     */
    private val options = JsonReader.Options.of("loadFailDelay",
            "firstRunDelay",
            "sessionStartLoadDelay",
            "nextLoadDelay",
            "sessionStartShowDelay",
            "nextShowDelay",
            "initialWaitSessions",
            "validTransitionList")

    /**
     * Built once per adapter and shared by all six Long delay fields.
     */
    private val nullableLongAdapter: JsonAdapter<Long> = moshi.
            adapter(Long::class.java, kotlin.collections.emptySet(), "loadFailDelay")

    private val intAdapter: JsonAdapter<Int> = moshi.
            adapter(Int::class.java, kotlin.collections.emptySet(), "initialWaitSessions")

    /**
     * Decodes the list element by element through whatever adapter this Moshi instance supplies
     * for Transition.
     */
    private val nullableListOfTransitionAdapter: JsonAdapter<List<Transition>> = moshi.
            adapter(Types.newParameterizedType(List::class.java, Transition::class.java),
                    kotlin.collections.emptySet(),
                    "validTransitionList")

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String  = buildString(34) {
        append("GeneratedJsonAdapter(").
                append("Interstitial")
        append(')')
    }

    /**
     * Locals start as null so that a key never seen can be told apart from a read value; a key
     * that appears twice keeps its last value. Example: {"loadFailDelay":5} sets loadFailDelay,
     * then construction throws missingProperty for firstRunDelay, the first absent argument.
     */
    override fun fromJson(reader: JsonReader): Interstitial {
        var loadFailDelay: Long? = null
        var firstRunDelay: Long? = null
        var sessionStartLoadDelay: Long? = null
        var nextLoadDelay: Long? = null
        var sessionStartShowDelay: Long? = null
        var nextShowDelay: Long? = null
        var initialWaitSessions: Int? = null
        var validTransitionList: List<Transition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal JSON null is rejected here with unexpectedNull, separate from
                // missingProperty at construction, so the error tells a null value apart from an
                // absent key.
                0 -> loadFailDelay = nullableLongAdapter.fromJson(reader) ?: throw unexpectedNull("loadFailDelay",
                        "loadFailDelay", reader)
                1 -> firstRunDelay = nullableLongAdapter.fromJson(reader) ?: throw unexpectedNull("firstRunDelay",
                        "firstRunDelay", reader)
                2 -> sessionStartLoadDelay = nullableLongAdapter.fromJson(reader) ?: throw unexpectedNull("sessionStartLoadDelay",
                        "sessionStartLoadDelay", reader)
                3 -> nextLoadDelay = nullableLongAdapter.fromJson(reader) ?: throw unexpectedNull("nextLoadDelay", "nextLoadDelay", reader)
                4 -> sessionStartShowDelay = nullableLongAdapter.fromJson(reader) ?: throw unexpectedNull("sessionStartShowDelay", "sessionStartShowDelay", reader)
                5 -> nextShowDelay = nullableLongAdapter.fromJson(reader) ?: throw unexpectedNull("nextShowDelay", "nextShowDelay", reader)
                6 -> initialWaitSessions = intAdapter.fromJson(reader) ?: throw unexpectedNull("initialWaitSessions", "initialWaitSessions", reader)
                7 -> validTransitionList = nullableListOfTransitionAdapter.fromJson(reader) ?: throw unexpectedNull("validTransitionList", "validTransitionList", reader)
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested structures included, leaving the reader at the next
                    // key, so extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; it must come after the loop so the reader is left past this
        // object for whatever encloses it.
        reader.endObject()
        // Arguments are evaluated in order, so the exception names the first absent key in this
        // list.
        return Interstitial(loadFailDelay = loadFailDelay ?: throw missingProperty("loadFailDelay", "loadFailDelay", reader),
                firstRunDelay = firstRunDelay ?: throw missingProperty("firstRunDelay", "firstRunDelay", reader),
                sessionStartLoadDelay = sessionStartLoadDelay ?: throw missingProperty("sessionStartLoadDelay", "sessionStartLoadDelay", reader),
                nextLoadDelay = nextLoadDelay ?: throw missingProperty("nextLoadDelay", "nextLoadDelay", reader),
                sessionStartShowDelay = sessionStartShowDelay ?: throw missingProperty("sessionStartShowDelay", "sessionStartShowDelay", reader),
                nextShowDelay = nextShowDelay ?: throw missingProperty("nextShowDelay", "nextShowDelay", reader),
                initialWaitSessions = initialWaitSessions ?: throw missingProperty("initialWaitSessions", "initialWaitSessions", reader),
                validTransitionList = validTransitionList ?: throw missingProperty("validTransitionList", "validTransitionList", reader))
    }

    /**
     * Writes keys in the same order and spelling that fromJson reads, so a written object reads
     * back to an equal Interstitial.
     */
    override fun toJson(writer: JsonWriter, value: Interstitial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loadFailDelay")
        nullableLongAdapter.toJson(writer, value.loadFailDelay)
        writer.name("firstRunDelay")
        nullableLongAdapter.toJson(writer, value.firstRunDelay)
        writer.name("sessionStartLoadDelay")
        nullableLongAdapter.toJson(writer, value.sessionStartLoadDelay)
        writer.name("nextLoadDelay")
        nullableLongAdapter.toJson(writer, value.nextLoadDelay)
        writer.name("sessionStartShowDelay")
        nullableLongAdapter.toJson(writer, value.sessionStartShowDelay)
        writer.name("nextShowDelay")
        nullableLongAdapter.toJson(writer, value.nextShowDelay)
        writer.name("initialWaitSessions")
        intAdapter.toJson(writer, value.initialWaitSessions)
        writer.name("validTransitionList")
        nullableListOfTransitionAdapter.toJson(writer, value.validTransitionList)
        writer.endObject()
    }


}
