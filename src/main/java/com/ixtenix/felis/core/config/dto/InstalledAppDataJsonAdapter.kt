/*
 * Converts InstalledAppData to and from a JSON object with keys "id" and "b", using String
 * adapters taken from the supplied Moshi instance. Reading matches each name against a prepared
 * options table, keeps the last value seen for a repeated key, skips unknown keys, and builds the
 * object only after the closing brace; writing emits both keys in fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalledAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<InstalledAppData>() {
  /**
   * Position matters: "id" is index 0 and "b" index 1, which the when branches in fromJson rely
   * on.
   */
  private val options: JsonOptions = JsonOptions.of("id", "b")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val buildNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "buildName")

  override fun fromJson(reader: JsonReader): InstalledAppData {
    var id: String? = null
    var buildName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here, before the rest of the object is read.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A null or absent "b" both leave buildName null.
        1 -> buildName = buildNameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A missing id throws only after the whole object has been consumed.
    return InstalledAppData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        buildName = buildName
    )
  }

  override fun toJson(writer: JsonWriter, value_: InstalledAppData?) {
    if (value_ == null) {
      // Null values are rejected here instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)

    writer.name("b")
    buildNameAdapter.toJson(writer, value_.buildName)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(")
          .append("InstalledAppData")
          .append(')')
    }
}
