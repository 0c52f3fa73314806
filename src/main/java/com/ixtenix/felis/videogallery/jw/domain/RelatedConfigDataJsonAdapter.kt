/*
 * Reads and writes RelatedConfigData as JSON for Moshi. Only autoplayTimer has a default, so the
 * mask tracks just that key; onComplete is passed as read, or null when absent. When autoplaytimer
 * was seen the plain constructor runs; otherwise a reflected default-argument constructor supplies
 * 10.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RelatedConfigDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RelatedConfigData>() {
  private val options: Options = Options.of("autoplaytimer",
      "oncomplete")

  /**
   * Uses the boxed Integer type, matching the nullable Int? property.
   */
  private val autoplayTimerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "autoplayTimer")

  private val onCompleteAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "onComplete")

  @Volatile
  private var constructorRef: Constructor<RelatedConfigData>? = null

  override fun fromJson(reader: JsonReader): RelatedConfigData {
    var autoplayTimer: Int? = null
    var onComplete: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          autoplayTimer = autoplayTimerAdapter.fromJson(reader)
          // Plain assignment is enough because bit 0 is the only default bit. A JSON null here
          // still counts as present, so autoplayTimer becomes null, not 10.
          mask0 = 0xfffffffe.toInt()
        }
        // onComplete has no mask bit because its parameter has no default.
        1 -> onComplete = onCompleteAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"oncomplete":"next"} leaves the mask at -1 and takes the reflective path,
    // which yields autoplayTimer 10.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RelatedConfigData(
          autoplayTimer = autoplayTimer,
          onComplete = onComplete
      )
    }
    // The parameter list is boxed Int, String, Int mask, then the marker type; the constructor is
    // cached after its first lookup.
    val localConstructor: Constructor<RelatedConfigData> = this.constructorRef ?:
        RelatedConfigData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        autoplayTimer,
        onComplete,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: RelatedConfigData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("autoplaytimer")
    autoplayTimerAdapter.toJson(writer, value.autoplayTimer)
    writer.name("oncomplete")
    onCompleteAdapter.toJson(writer, value.onComplete)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RelatedConfigData)"
}
