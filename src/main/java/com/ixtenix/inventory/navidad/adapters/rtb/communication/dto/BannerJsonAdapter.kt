/*
 * Converts Banner to and from JSON with Moshi. fromJson reads each known name into a local
 * variable and records in a bit mask which optional fields it saw. If all five optional fields
 * appeared, it calls the Banner constructor directly. Otherwise it calls Kotlin's synthetic
 * defaults constructor through reflection, caching it after the first lookup, so absent fields
 * take their declared defaults. A missing or null w or h fails the read.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.felis.core.rtb.dto.BannerFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Banner>() {
  /**
   * The order of these names fixes the indices that selectName returns and that the when branches
   * in fromJson match, so adding a name means shifting both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("format", "w", "h", "api",
      "battr", "pos", "wmin", "hmin", "wmax", "hmax")

  private val nullableListOfBannerFormatAdapter: JsonAdapter<List<BannerFormat>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BannerFormat::class.java), emptySet(),
      "format")

  /**
   * Shared by width and height, which are required non-null Ints.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  private val nullableIntArrayAdapter: JsonAdapter<IntArray?> = moshi.adapter(IntArray::class.java,
      emptySet(), "api")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "blockedCreativeAttributes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "positionOnScreen")

  @Volatile
  private var constructorRef: Constructor<Banner>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"Banner"})"

  override fun fromJson(reader: JsonReader): Banner {
    // Each set bit marks a constructor parameter that still takes its default. Bits 5 to 9 belong
    // to pos, wmin, hmin, wmax and hmax, the only parameters with defaults.
    var mask0 = -1
    reader.beginObject()
    var format: List<BannerFormat>? = null
    var width: Int? = null
    var height: Int? = null
    var api: IntArray? = null
    var blockedCreativeAttributes: List<Int>? = null
    var positionOnScreen: Int? = null
    var wmin: Int? = null
    var hmin: Int? = null
    var wmax: Int? = null
    var hmax: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          format = nullableListOfBannerFormatAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit JSON null for w fails here, while an absent w fails later as a missing
          // property.
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
        }
        2 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
        }
        3 -> {
          api = nullableIntArrayAdapter.fromJson(reader)
        }
        4 -> {
          blockedCreativeAttributes = nullableListOfIntAdapter.fromJson(reader)
        }
        5 -> {
          positionOnScreen = nullableIntAdapter.fromJson(reader)
          // 0xffffffdf clears bit 5, which marks pos as read even when its value is null.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          wmin = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          hmin = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          wmax = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          hmax = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names and their values are dropped, so extra fields never fail the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1 (all bits set), clearing bits 5 to 9 gives 0xfffffc1f, so this branch runs
    // only when all five optional names were present in the JSON.
    if (mask0 == 0xfffffc1f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Banner(
          format,
          width ?: throw Util.missingProperty("width", "w", reader),
          height ?: throw Util.missingProperty("height", "h", reader),
          api,
          blockedCreativeAttributes,
          positionOnScreen,
          wmin,
          hmin,
          wmax,
          hmax
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Banner> = this.constructorRef ?:
          Banner::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, IntArray::class.java, List::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which parameters to replace with their defaults,
      // and the trailing null fills the marker parameter. For example, JSON with only w and h
      // leaves bits 5 to 9 set, so all five optional fields default to null.
      return localConstructor.newInstance(
          format,
          width ?: throw Util.missingProperty("width", "w", reader),
          height ?: throw Util.missingProperty("height", "h", reader),
          api,
          blockedCreativeAttributes,
          positionOnScreen,
          wmin,
          hmin,
          wmax,
          hmax,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all ten names in declaration order, passing null fields through the nullable adapters.
   * Whether those nulls appear depends on the writer's null serialisation setting.
   */
  override fun toJson(writer: JsonWriter, value_: Banner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("format")
    nullableListOfBannerFormatAdapter.toJson(writer, value_.format)
    writer.name("w")
    intAdapter.toJson(writer, value_.width)
    writer.name("h")
    intAdapter.toJson(writer, value_.height)
    writer.name("api")
    nullableIntArrayAdapter.toJson(writer, value_.api)
    writer.name("battr")
    nullableListOfIntAdapter.toJson(writer, value_.blockedCreativeAttributes)
    writer.name("pos")
    nullableIntAdapter.toJson(writer, value_.positionOnScreen)
    writer.name("wmin")
    nullableIntAdapter.toJson(writer, value_.wmin)
    writer.name("hmin")
    nullableIntAdapter.toJson(writer, value_.hmin)
    writer.name("wmax")
    nullableIntAdapter.toJson(writer, value_.wmax)
    writer.name("hmax")
    nullableIntAdapter.toJson(writer, value_.hmax)
    writer.endObject()
  }
}
