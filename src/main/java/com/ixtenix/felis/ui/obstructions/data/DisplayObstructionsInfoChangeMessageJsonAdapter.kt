/*
 * Converts DisplayObstructionsInfoChangeMessage to and from JSON by handing each field to its own
 * adapter, so the nested obstructions, safe area and corner offsets are read and written by those
 * adapters inside this object. fromJson gathers the four values in any order and fails if any of
 * them is null or absent. toJson writes them in declaration order.
 */
package com.ixtenix.felis.ui.obstructions.data

import F5.a_2
import rl.C_2
import rl.K_2
import rl.P_2
import rl.q_2
import rl.w_2
import sl.e_2

class DisplayObstructionsInfoChangeMessageJsonAdapter(
    moshi: K_2,
) : q_2<DisplayObstructionsInfoChangeMessage>() {
    private val options: a_2 =
        a_2.b(
            "orientation",
            "obstructions",
            "safeArea",
            "cornerOffsets",
        )
    /**
     * Orientation is kept as any string; this adapter checks no set of allowed values.
     */
    private val stringAdapter: q_2<String> =
        moshi.c(
            String::class.java,
            emptySet(),
            "orientation",
        )
    /**
     * Requested with the List and ObstructionMessage classes, matching the
     * List<ObstructionMessage> field type.
     */
    private val obstructionsAdapter: q_2<List<ObstructionMessage>> =
        moshi.c(
            P_2.f(
                List::class.java,
                ObstructionMessage::class.java,
            ),
            emptySet(),
            "obstructions",
        )
    /**
     * Each nested adapter is fetched once here and reused on every read and write.
     */
    private val safeAreaAdapter: q_2<SafeAreaMessage> =
        moshi.c(
            SafeAreaMessage::class.java,
            emptySet(),
            "safeArea",
        )
    private val cornerOffsetsAdapter: q_2<CornerOffsetsMessage> =
        moshi.c(
            CornerOffsetsMessage::class.java,
            emptySet(),
            "cornerOffsets",
        )

    override fun fromJson(reader: w_2): DisplayObstructionsInfoChangeMessage {
        var orientation: String? = null
        var obstructions: List<ObstructionMessage>? = null
        var safeArea: SafeAreaMessage? = null
        var cornerOffsets: CornerOffsetsMessage? = null
        reader.h()
        while (reader.n()) {
            // -1 leaves all four locals as they were, and 0 to 3 match the order of the names in
            // options. A repeated key keeps its last value.
            when (reader.J(options)) {
                -1 -> {
                    reader.M()
                    reader.N()
                }

                0 ->
                    orientation =
                        stringAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "orientation",
                                "orientation",
                                reader,
                            )

                // An empty list is non-null and passes; only a null result throws here.
                1 ->
                    obstructions =
                        obstructionsAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "obstructions",
                                "obstructions",
                                reader,
                            )

                // No exception is caught here, so a failure inside the nested adapter leaves this
                // call unchanged.
                2 ->
                    safeArea =
                        safeAreaAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "safeArea",
                                "safeArea",
                                reader,
                            )

                3 ->
                    cornerOffsets =
                        cornerOffsetsAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "cornerOffsets",
                                "cornerOffsets",
                                reader,
                            )
            }
        }
        reader.l()
        // A missing key throws here, with fields checked in the order written. Example: an object
        // with only "orientation" and "obstructions" fails on "safeArea", the first null field
        // reached.
        return DisplayObstructionsInfoChangeMessage(
            orientation = orientation ?: throw e_2.f("orientation", "orientation", reader),
            obstructions = obstructions ?: throw e_2.f("obstructions", "obstructions", reader),
            safeArea = safeArea ?: throw e_2.f("safeArea", "safeArea", reader),
            cornerOffsets = cornerOffsets ?: throw e_2.f("cornerOffsets", "cornerOffsets", reader),
        )
    }

    override fun toJson(
        writer: C_2,
        value_: DisplayObstructionsInfoChangeMessage?,
    ) {
        // Callers that write a message which may be null need nullSafe(), as the exception text
        // says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.h()
        writer.p("orientation")
        stringAdapter.toJson(writer, value_.orientation)
        writer.p("obstructions")
        obstructionsAdapter.toJson(writer, value_.obstructions)
        writer.p("safeArea")
        safeAreaAdapter.toJson(writer, value_.safeArea)
        writer.p("cornerOffsets")
        cornerOffsetsAdapter.toJson(writer, value_.cornerOffsets)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DisplayObstructionsInfoChangeMessage)"
}
