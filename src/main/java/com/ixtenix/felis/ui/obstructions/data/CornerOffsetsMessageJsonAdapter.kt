/*
 * Converts CornerOffsetsMessage to and from JSON. fromJson reads the keys in any order into
 * nullable locals and builds the message only after every key has been seen. toJson always writes
 * all four keys in the order top, bottom, left, right.
 */
package com.ixtenix.felis.ui.obstructions.data

import F5.a_2
import rl.C_2
import rl.K_2
import rl.q_2
import rl.w_2
import sl.e_2

class CornerOffsetsMessageJsonAdapter(
    moshi: K_2,
) : q_2<CornerOffsetsMessage>() {
    private val options: a_2 =
        a_2.b(
            "top",
            "bottom",
            "left",
            "right",
        )
    /**
     * Fetched once and reused for all four int fields.
     */
    private val intAdapter: q_2<Int> =
        moshi.c(
            Int::class.javaPrimitiveType,
            emptySet(),
            "top",
        )

    /**
     * Returns a complete message or throws; it never returns a partial object.
     */
    override fun fromJson(reader: w_2): CornerOffsetsMessage {
        var top: Int? = null
        var bottom: Int? = null
        var left: Int? = null
        var right: Int? = null
        reader.h()
        while (reader.n()) {
            // Results 0 to 3 follow the order of the names in options, and -1 leaves every field
            // unchanged. A repeated key overwrites the earlier value.
            when (reader.J(options)) {
                -1 -> {
                    reader.M()
                    reader.N()
                }

                // A key that is present but yields null fails here, before the object ends.
                0 ->
                    top =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "top",
                                "top",
                                reader,
                            )

                1 ->
                    bottom =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "bottom",
                                "bottom",
                                reader,
                            )

                2 ->
                    left =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "left",
                                "left",
                                reader,
                            )

                3 ->
                    right =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "right",
                                "right",
                                reader,
                            )
            }
        }
        reader.l()
        // A key that was never seen fails here. Example:
        // {"top":1,"left":2,"right":3,"bottom":4,"x":5} gives top 1, bottom 4, left 2, right 3,
        // with "x" taking the -1 branch. Dropping "right" throws for "right".
        return CornerOffsetsMessage(
            top = top ?: throw e_2.f("top", "top", reader),
            bottom = bottom ?: throw e_2.f("bottom", "bottom", reader),
            left = left ?: throw e_2.f("left", "left", reader),
            right = right ?: throw e_2.f("right", "right", reader),
        )
    }

    override fun toJson(
        writer: C_2,
        value_: CornerOffsetsMessage?,
    ) {
        // Callers that must write null need nullSafe(), as the exception text says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.h()
        writer.p("top")
        intAdapter.toJson(writer, value_.top)
        writer.p("bottom")
        intAdapter.toJson(writer, value_.bottom)
        writer.p("left")
        intAdapter.toJson(writer, value_.left)
        writer.p("right")
        intAdapter.toJson(writer, value_.right)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CornerOffsetsMessage)"
}
