/*
 * Reads and writes BannerFormat with Moshi under the keys w and h. Both values are required:
 * fromJson rejects a JSON null and, once the object ends, a missing key. Unknown keys are skipped.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BannerFormatJsonAdapter(moshi: Moshi) : JsonAdapter<BannerFormat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("w", "h")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "width")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BannerFormat").append(')')
    }

  public override fun fromJson(reader: JsonReader): BannerFormat {
    // Null here means the key has not been seen yet, which lets the final step tell absence apart
    // from a read value.
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    var selected: Int
    while (reader.hasNext()) {
      selected = reader.selectName(options)
      when(selected) {
        0 -> {
          width = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
        }
        1 -> {
          height = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject, so keys may arrive in any order; an object lacking
    // h fails with an error naming height and h.
    return BannerFormat(width ?: throw Util.missingProperty("width", "w", reader), height ?:
        throw Util.missingProperty("height", "h", reader))
  }

  public override fun toJson(writer: JsonWriter, value: BannerFormat?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("w")
    this.intAdapter.toJson(writer, value.width)
    writer.name("h")
    this.intAdapter.toJson(writer, value.height)
    writer.endObject()
  }
}
