/*
 * Converts O7AnalyticsEvent to and from JSON with Moshi, using the short keys declared on the data
 * class. fromJson reads the object field by field into nullable locals, matching names through the
 * options table. It then checks the required fields and builds the event. toJson writes every key
 * except immediate, in one fixed order. A bit mask records which defaulted constructor parameters
 * were read, and decides between the plain constructor and a defaults constructor found by
 * reflection, which is cached in constructorRef across calls.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class O7AnalyticsEventJsonAdapter(moshi: Moshi) : JsonAdapter<O7AnalyticsEvent>() {
    @Volatile
    private var constructorRef: Constructor<O7AnalyticsEvent>? = null

    /**
     * The position of each name is the index that selectName returns, and it must match the when
     * branches in fromJson (seqNum is 0, oDE is 17). Reordering this list without changing those
     * branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "seqNum",
        "gid",
        "eid",
        "rts",
        "p1",
        "p2",
        "p3",
        "p4",
        "p5",
        "data",
        "reportingId",
        "res",
        "appVersion",
        "sid",
        "usid",
        "wifi",
        "rtzo",
        "oDE"
    )

    /**
     * Shared by sequenceNumber, network and timeZoneOffset. It yields a non-null Int, so a JSON
     * null makes fromJson throw.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "sequenceNumber"
    )

    /**
     * Used for the required groupId, eventId and appVersion. A JSON null read through it is turned
     * into an unexpectedNull error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "groupId"
    )

    /**
     * javaObjectType asks for the boxed Long, so JSON null can come back as null for the optional
     * numeric fields.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "timeStamp"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "param1"
    )

    /**
     * Long::class.java is the primitive long type, used only for the required sessionId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "sessionId"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isOnDemand"
    )

    /**
     * Fields absent from the input keep the initial values below. Required fields are rejected in
     * two ways: an explicit JSON null fails inside the loop with unexpectedNull, and a missing key
     * fails after the loop with missingProperty.
     */
    override fun fromJson(reader: JsonReader): O7AnalyticsEvent {
        // Starts at 0, the same as the constructor default, so the value is correct even when
        // seqNum is absent.
        var sequenceNumber: Int? = 0
        var groupId: String? = null
        var eventId: String? = null
        var timeStamp: Long? = null
        var param1: String? = null
        var param2: String? = null
        var param3: Long? = null
        var param4: Long? = null
        var param5: String? = null
        var data: String? = null
        var reportingId: String? = null
        var elapsedTime: Long? = null
        var appVersion: String? = null
        var sessionId: Long? = null
        var engineSessionId: Long? = null
        var network: Int? = null
        var timeZoneOffset: Int? = null
        var isOnDemand: Boolean? = null
        // Bit cleared for each parameter with a default value that was read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the name in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    sequenceNumber =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sequenceNumber",
                                "seqNum",
                                reader
                            )
                    // Clears bit 0: -1 and 0xfffffffe gives 0xfffffffe, which is -2 as an Int.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // If gid appears more than once, the last value read wins, like every other field
                // here.
                1 -> groupId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "groupId",
                            "gid",
                            reader
                        )

                2 -> eventId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "eventId",
                            "eid",
                            reader
                        )

                // Optional fields take JSON null as-is, and an absent key leaves them null.
                3 -> timeStamp = nullableLongAdapter.fromJson(reader)
                4 -> param1 = nullableStringAdapter.fromJson(reader)
                5 -> param2 = nullableStringAdapter.fromJson(reader)
                6 -> param3 = nullableLongAdapter.fromJson(reader)
                7 -> param4 = nullableLongAdapter.fromJson(reader)
                8 -> param5 = nullableStringAdapter.fromJson(reader)
                9 -> data = nullableStringAdapter.fromJson(reader)
                10 -> reportingId = nullableStringAdapter.fromJson(reader)
                11 -> elapsedTime = nullableLongAdapter.fromJson(reader)
                12 -> appVersion =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "appVersion",
                            "appVersion",
                            reader
                        )

                // sid must be present and non-null; it is the only field read with the primitive
                // long adapter.
                13 -> sessionId =
                    longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sessionId", "sid", reader)

                // usid is optional, unlike sid.
                14 -> engineSessionId = nullableLongAdapter.fromJson(reader)
                15 -> network =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("network", "wifi", reader)

                16 -> timeZoneOffset =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "timeZoneOffset",
                            "rtzo",
                            reader
                        )

                17 -> isOnDemand = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, nested objects included, so that the reader stays
                    // aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the end of the current object.
        reader.endObject()
        // True only when seqNum was read, since bit 1 always stays set. The plain constructor then
        // supplies immediate = false itself.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults were read, so the constructor is called directly
            return O7AnalyticsEvent(
                sequenceNumber = sequenceNumber!!,
                groupId = groupId ?: throw Util.missingProperty("groupId", "gid", reader),
                eventId = eventId ?: throw Util.missingProperty(
                    "eventId",
                    "eid",
                    reader
                ),
                timeStamp = timeStamp,
                param1 = param1,
                param2 = param2,
                param3 = param3,
                param4 = param4,
                param5 = param5,
                data = data,
                reportingId = reportingId,
                elapsedTime = elapsedTime,
                appVersion = appVersion
                    ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                sessionId = sessionId
                    ?: throw Util.missingProperty("sessionId", "sid", reader),
                engineSessionId = engineSessionId,
                network = network
                    ?: throw Util.missingProperty("network", "wifi", reader),
                timeZoneOffset = timeZoneOffset
                    ?: throw Util.missingProperty(
                        "timeZoneOffset",
                        "rtzo",
                        reader
                    ),
                isOnDemand = isOnDemand
            )
        }
        // Otherwise the synthetic defaults constructor is used with the mask
        val localConstructor: Constructor<O7AnalyticsEvent> = this.constructorRef
            ?: O7AnalyticsEvent::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Long::class.java,
                Long::class.javaObjectType,
                Int::class.java,
                Int::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The defaults constructor takes the 18 fields, a placeholder for immediate, the mask and
        // a marker argument. Each set bit makes it use the default for that parameter. For
        // example, with mask0 = -1 (seqNum absent), sequenceNumber becomes 0 and immediate becomes
        // false. The lookup above lists Int, Long (for sid) and Boolean (for immediate) as
        // primitive types to match that synthetic signature. Required fields are checked in
        // argument order, so a missing gid is reported before a missing eid.
        return localConstructor.newInstance(
            sequenceNumber,
            groupId ?: throw Util.missingProperty("groupId", "gid", reader),
            eventId ?: throw Util.missingProperty("eventId", "eid", reader),
            timeStamp,
            param1,
            param2,
            param3,
            param4,
            param5,
            data,
            reportingId,
            elapsedTime,
            appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            sessionId ?: throw Util.missingProperty("sessionId", "sid", reader),
            engineSessionId,
            network ?: throw Util.missingProperty("network", "wifi", reader),
            timeZoneOffset ?: throw Util.missingProperty("timeZoneOffset", "rtzo", reader),
            isOnDemand,
            false,
            mask0,
            null
        )
    }

    /**
     * Writes every property, nulls included, through the matching adapters. Whether a null key
     * actually appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: O7AnalyticsEvent?) {
        if (value_ == null) {
            // Null is rejected here; callers that need to write null should use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options, so output that fromJson reads back fills
        // the same fields.
        writer.name("seqNum")
        intAdapter.toJson(writer, value_.sequenceNumber)
        writer.name("gid")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("eid")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("rts")
        nullableLongAdapter.toJson(writer, value_.timeStamp)
        writer.name("p1")
        nullableStringAdapter.toJson(writer, value_.param1)
        writer.name("p2")
        nullableStringAdapter.toJson(writer, value_.param2)
        writer.name("p3")
        nullableLongAdapter.toJson(writer, value_.param3)
        writer.name("p4")
        nullableLongAdapter.toJson(writer, value_.param4)
        writer.name("p5")
        nullableStringAdapter.toJson(writer, value_.param5)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value_.data)
        writer.name("reportingId")
        nullableStringAdapter.toJson(writer, value_.reportingId)
        writer.name("res")
        nullableLongAdapter.toJson(writer, value_.elapsedTime)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("sid")
        longAdapter.toJson(writer, value_.sessionId)
        writer.name("usid")
        nullableLongAdapter.toJson(writer, value_.engineSessionId)
        writer.name("wifi")
        intAdapter.toJson(writer, value_.network)
        writer.name("rtzo")
        intAdapter.toJson(writer, value_.timeZoneOffset)
        writer.name("oDE")
        // immediate is not written, so reading this output back always gives false for it.
        nullableBooleanAdapter.toJson(writer, value_.isOnDemand)
        writer.endObject()
    }

    /**
     * Names the event type this adapter handles, for debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(O7AnalyticsEvent)"
    }
}
