/*
 * Reads and writes BatteryInfo as a JSON object with the keys "level" and "charging", using the
 * primitive Int and Boolean adapters obtained from the given Moshi instance. fromJson gathers both
 * values into nullable locals while it scans names and skips any other key. It constructs
 * BatteryInfo only after endObject and throws if either key never appeared.
 */
package com.ixtenix.felis.core.info

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class BatteryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryInfo>() {

  private val options: JsonOptions = JsonOptions.of("level", "charging")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "level")

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "charging")

  override fun fromJson(reader: JsonReader): BatteryInfo {
    var level: Int? = null
    var charging: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "level", 1 for "charging" and -1 for any other name, so
      // {"level":80,"extra":1,"charging":true} skips "extra" and yields BatteryInfo(80, true).
      when (reader.selectName(options)) {
        0 -> level = intAdapter.fromJson(reader) ?: throw unexpectedNull("level", "level", reader)
        1 -> charging = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("charging",
            "charging", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BatteryInfo(
        level = level ?: throw missingProperty("level", "level", reader),
        charging = charging ?: throw missingProperty("charging", "charging", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BatteryInfo?) {
    // A null BatteryInfo is refused outright, so callers that need null written must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("level")
    intAdapter.toJson(writer, value.level)
    writer.name("charging")
    booleanAdapter.toJson(writer, value.charging)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BatteryInfo)"
}
