/*
 * Converts ObstructionMessage to and from JSON. fromJson accepts the five keys in any order and
 * builds the message only once all five are set. toJson writes x, y, width, height and transparent
 * in that order.
 */
package com.ixtenix.felis.ui.obstructions.data

import F5.a_2
import rl.C_2
import rl.K_2
import rl.q_2
import rl.w_2
import sl.e_2

class ObstructionMessageJsonAdapter(
    moshi: K_2,
) : q_2<ObstructionMessage>() {
    private val options: a_2 =
        a_2.b(
            "x",
            "y",
            "width",
            "height",
            "transparent",
        )
    /**
     * Shared by x, y, width and height. No range check is made, so negative or zero sizes pass
     * through.
     */
    private val intAdapter: q_2<Int> =
        moshi.c(
            Int::class.javaPrimitiveType,
            emptySet(),
            "x",
        )
    /**
     * Used only for the transparent field.
     */
    private val booleanAdapter: q_2<Boolean> =
        moshi.c(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "transparent",
        )

    /**
     * Returns a full message or throws; no defaults fill in missing fields.
     */
    override fun fromJson(reader: w_2): ObstructionMessage {
        var x: Int? = null
        var y: Int? = null
        var width: Int? = null
        var height: Int? = null
        var transparent: Boolean? = null
        reader.h()
        while (reader.n()) {
            // Indexes 0 to 4 follow the names in options, and -1 changes no local. If the key "x"
            // is given twice, the second value wins.
            when (reader.J(options)) {
                -1 -> {
                    reader.M()
                    reader.N()
                }

                0 ->
                    x =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l("x", "x", reader)

                1 ->
                    y =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l("y", "y", reader)

                2 ->
                    width =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "width",
                                "width",
                                reader,
                            )

                3 ->
                    height =
                        intAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "height",
                                "height",
                                reader,
                            )

                // A null result for transparent throws, just as it does for the int fields.
                4 ->
                    transparent =
                        booleanAdapter.fromJson(reader)
                            ?: throw e_2.l(
                                "transparent",
                                "transparent",
                                reader,
                            )
            }
        }
        reader.l()
        // Each field is checked in the order written. Example: {"x":0,"y":0,"width":10} ends with
        // height still null, so the throw names "height" before transparent is checked.
        return ObstructionMessage(
            x = x ?: throw e_2.f("x", "x", reader),
            y = y ?: throw e_2.f("y", "y", reader),
            width = width ?: throw e_2.f("width", "width", reader),
            height = height ?: throw e_2.f("height", "height", reader),
            transparent = transparent ?: throw e_2.f("transparent", "transparent", reader),
        )
    }

    override fun toJson(
        writer: C_2,
        value_: ObstructionMessage?,
    ) {
        // Null input throws instead of writing anything; nullable values need nullSafe(), as the
        // message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The output order is fixed and does not follow the order in which the fields were read.
        writer.h()
        writer.p("x")
        intAdapter.toJson(writer, value_.x)
        writer.p("y")
        intAdapter.toJson(writer, value_.y)
        writer.p("width")
        intAdapter.toJson(writer, value_.width)
        writer.p("height")
        intAdapter.toJson(writer, value_.height)
        writer.p("transparent")
        booleanAdapter.toJson(writer, value_.transparent)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ObstructionMessage)"
}
