/*
 * Converts SafeAreaMessage to and from a JSON object with the integer fields top, bottom, left and
 * right. Reading matches each name against a fixed options table and stores the value in a
 * nullable local. The message is built only after the object is closed. Writing emits the four
 * fields in one fixed order. All integer reading and writing goes through a single adapter taken
 * from the Moshi instance.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafeAreaMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SafeAreaMessage>() {
  /**
   * selectName returns the index into this list, so the order here must match branches 0 to 3 of
   * the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "bottom", "left", "right")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "top")

  override fun fromJson(reader: JsonReader): SafeAreaMessage {
    var top: Int? = null
    var bottom: Int? = null
    var left: Int? = null
    var right: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here. If a key appears twice, its last value wins.
        0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top",
            reader)
        1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom",
            reader)
        2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left",
            reader)
        3 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key missing from the object throws here. For example, {"top":24,"bottom":0,"left":0}
    // fails on right.
    return SafeAreaMessage(
        top = top ?: throw Util.missingProperty("top", "top", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
        left = left ?: throw Util.missingProperty("left", "left", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SafeAreaMessage?) {
    // A null message is rejected; wrapping this adapter with nullSafe is the way to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    intAdapter.toJson(writer, value.top)
    writer.name("bottom")
    intAdapter.toJson(writer, value.bottom)
    writer.name("left")
    intAdapter.toJson(writer, value.left)
    writer.name("right")
    intAdapter.toJson(writer, value.right)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SafeAreaMessage").append(')') }
}
