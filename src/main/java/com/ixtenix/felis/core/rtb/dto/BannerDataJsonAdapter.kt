/*
 * Reads and writes BannerData as JSON with Moshi, mapping short keys such as w, battr and pos to
 * the data class properties. fromJson walks the keys through a fixed option table and records each
 * key it meets in a bitmask. It then builds the object with the plain constructor when all ten
 * keys were read, or with Kotlin's default-argument constructor otherwise. toJson writes every
 * property under its key in a fixed order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BannerDataJsonAdapter(moshi: Moshi) : JsonAdapter<BannerData>() {
  /**
   * Key order fixes the indices that selectName returns, which the branches in fromJson match;
   * reordering one without the other puts values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "format", "w", "h", "api", "battr", "pos", "wmin", "hmin", "wmax", "hmax")

  private val formatListAdapter: JsonAdapter<List<BannerFormat>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      BannerFormat::class.java), emptySet(), "format")

  /**
   * Backs the non-null width and height; fromJson rejects a JSON null for either.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "width")

  /**
   * Shared by api and battr, both nullable integer lists.
   */
  private val integerListAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "api")

  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "positionOnScreen")

  /**
   * Caches the reflective default-argument constructor after its first lookup; volatile so other
   * threads see the stored reference, while concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BannerData>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BannerData").append(')')
    }

  public override fun fromJson(reader: JsonReader): BannerData {
    // Locals start at the data class defaults, so an absent key leaves the value the default would
    // give.
    var format: List<BannerFormat>? = null
    var width: Int = 0
    var height: Int = 0
    var api: List<Int>? = null
    var blockedCreativeAttributes: List<Int>? = null
    var positionOnScreen: Int? = null
    var wmin: Int? = null
    var hmin: Int? = null
    var wmax: Int? = null
    var hmax: Int? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    var selected: Int
    while (reader.hasNext()) {
      selected = reader.selectName(options)
      // Index i is the i-th key in options, and the bit cleared is 1 shl i, so w clears bit 1 and
      // hmax clears bit 9.
      when(selected) {
        0 -> {
          format = this.formatListAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // A JSON null for w fails with an error naming both width and w, since the property is a
          // non-null Int.
          width = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          height = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          api = this.integerListAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          blockedCreativeAttributes = this.integerListAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          positionOnScreen = this.nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          wmin = this.nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          hmin = this.nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          wmax = this.nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          hmax = this.nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with its low ten bits cleared, which happens only when all ten keys appeared; a
    // body with just w and h leaves mask0 at -7 and falls through.
    if (mask0 == -1024) {
      return BannerData(format, width, height, api, blockedCreativeAttributes, positionOnScreen, wmin,
          hmin, wmax, hmax)
    }
    // Some properties were absent: use the synthetic constructor that applies the defaults
    val localConstructor: Constructor<BannerData> = this.constructorRef ?: BannerData::class.java.getDeclaredConstructor(
        List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
        List::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Set bits in the mask tell the constructor which arguments to replace with defaults, and the
    // trailing null fills the marker parameter; with mask0 = -7, format, api, battr, pos and the
    // four bounds take their defaults.
    return localConstructor.newInstance(format, width, height, api, blockedCreativeAttributes,
        positionOnScreen, wmin, hmin, wmax, hmax, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value: BannerData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten names are written each time; null values are emitted or dropped according to the
    // writer's null-serialization setting.
    writer.beginObject()
    writer.name("format")
    this.formatListAdapter.toJson(writer, value.format)
    writer.name("w")
    this.intAdapter.toJson(writer, value.width)
    writer.name("h")
    this.intAdapter.toJson(writer, value.height)
    writer.name("api")
    this.integerListAdapter.toJson(writer, value.api)
    writer.name("battr")
    this.integerListAdapter.toJson(writer, value.blockedCreativeAttributes)
    writer.name("pos")
    this.nullableIntegerAdapter.toJson(writer, value.positionOnScreen)
    writer.name("wmin")
    this.nullableIntegerAdapter.toJson(writer, value.wmin)
    writer.name("hmin")
    this.nullableIntegerAdapter.toJson(writer, value.hmin)
    writer.name("wmax")
    this.nullableIntegerAdapter.toJson(writer, value.wmax)
    writer.name("hmax")
    this.nullableIntegerAdapter.toJson(writer, value.hmax)
    writer.endObject()
  }
}
