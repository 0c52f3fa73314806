/*
 * Converts AdConfig to and from a JSON object whose short keys map one-to-one onto its five
 * properties. fromJson reads the keys in any order and records in a bitmask which ones appeared.
 * It then builds the object with the plain constructor, or, when some keys were absent, with the
 * synthetic defaults constructor, which it finds by reflection and caches. toJson always writes
 * all five keys in a fixed order, and both directions share three Moshi adapters resolved once at
 * creation.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.ixtenix.felis.core.config.domain.Transition
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [AdConfig].
 */
public class AdConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdConfig>() {
  /**
   * A key's position here is the index selectName returns, so it must stay in step with the
   * branches in fromJson and the names written in toJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "iTs",
      "iPTs",
      "fIPT",
      "fIPSS",
      "iSTs"
  )

  /**
   * Shared by the iTs and iPTs fields, which are both nullable lists of Int.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
          Int::class.javaObjectType), emptySet(), "interstitialTimeoutsSecs")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "interstitialInitialSilenceTimeSecs")

  private val nullableListOfTransitionAdapter: JsonAdapter<List<Transition>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          Transition::class.java), emptySet(), "validTransitionList")

  /**
   * Filled on first use; Volatile makes the stored reference visible to other threads, and a race
   * only means two threads each look the constructor up once.
   */
  @Volatile
  private var cachedConstructor: Constructor<AdConfig>? = null

  override fun fromJson(reader: JsonReader): AdConfig {
    var interstitialTimeoutsSecs: List<Int>? = null
    var interstitialPreloadTimeoutsSecs: List<Int>? = null
    var interstitialInitialSilenceTimeSecs: Int? = null
    var interstitialInitialSilenceSessions: Int? = null
    var validTransitionList: List<Transition>? = null
    // Starts with every bit set, and bits 0 to 4 stand for the five parameters. A bit is cleared
    // when its key is read, even if the value is null, so an explicit null replaces the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well, or the next hasNext/selectName would land on it
          // instead of on a name.
          reader.skipValue()
        }
        0 -> {
          interstitialTimeoutsSecs = nullableListOfIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          interstitialPreloadTimeoutsSecs = nullableListOfIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          interstitialInitialSilenceTimeSecs = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          interstitialInitialSilenceSessions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          validTransitionList = nullableListOfTransitionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means all five low bits were cleared, so every key was present. Example: with
    // only iTs and fIPT present the mask is 0xfffffffa, so bits 1, 3 and 4 stay set and the
    // reflective path gives those three parameters their defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      AdConfig(
          interstitialTimeoutsSecs,
          interstitialPreloadTimeoutsSecs,
          interstitialInitialSilenceTimeSecs,
          interstitialInitialSilenceSessions,
          validTransitionList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AdConfig> = this.cachedConstructor ?:
          AdConfig::class.java.getDeclaredConstructor(List::class.java,
              List::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it }
      // The arguments are the five values, then the mask saying which of them to replace with
      // defaults, then null for the marker parameter that only sets this constructor's signature
      // apart.
      localConstructor.newInstance(
          interstitialTimeoutsSecs,
          interstitialPreloadTimeoutsSecs,
          interstitialInitialSilenceTimeSecs,
          interstitialInitialSilenceSessions,
          validTransitionList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iTs")
    nullableListOfIntAdapter.toJson(writer, value_.interstitialTimeoutsSecs)
    writer.name("iPTs")
    nullableListOfIntAdapter.toJson(writer, value_.interstitialPreloadTimeoutsSecs)
    writer.name("fIPT")
    nullableIntAdapter.toJson(writer, value_.interstitialInitialSilenceTimeSecs)
    writer.name("fIPSS")
    nullableIntAdapter.toJson(writer, value_.interstitialInitialSilenceSessions)
    writer.name("iSTs")
    nullableListOfTransitionAdapter.toJson(writer, value_.validTransitionList)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AdConfig").append(')') }
}
