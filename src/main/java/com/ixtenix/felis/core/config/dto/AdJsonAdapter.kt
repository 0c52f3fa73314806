/*
 * Converts Ad to and from JSON with short keys. Fields are read in any order into locals, and a
 * bitmask records which defaulted properties appeared. The object is then built with either the
 * normal constructor or a cached reflective defaults constructor. The nested aC object goes
 * through the AdConfig adapter Moshi supplies, and it is the only required field.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [Ad].
 */
public class AdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ad>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "sTAID",
      "aC",
      "iRWT",
      "vRWT",
      "sALWT"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "soomlaTrackingAppId")

  /**
   * Typed as nullable so that a JSON null for aC can be detected and reported rather than stored
   * into a non-null property.
   */
  private val adConfigAdapter: JsonAdapter<AdConfig?> = moshi.adapter(AdConfig::class.java, emptySet(),
      "adConfig")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "interstitialRestartWaterfallTimeoutSeconds")

  @Volatile
  private var cachedConstructor: Constructor<Ad>? = null

  override fun fromJson(reader: JsonReader): Ad {
    var soomlaTrackingAppId: String? = null
    var adConfig: AdConfig? = null
    var interstitialRestartWaterfallTimeoutSeconds: Int? = null
    var videoRestartWaterfallTimeoutSeconds: Int? = null
    var splashAdLoadWaitTimeSeconds: Int? = null
    // Bit 1 belongs to adConfig, which has no default, so it is never cleared; bits 0, 2, 3 and 4
    // track the optional fields.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          soomlaTrackingAppId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          adConfig = adConfigAdapter.fromJson(reader)
          // An explicit null for aC fails at once; a missing aC is caught later by
          // missingProperty.
          if (adConfig == null) {
            throw Util.unexpectedNull("adConfig", "aC", reader)
          }
        }
        2 -> {
          interstitialRestartWaterfallTimeoutSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          videoRestartWaterfallTimeoutSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          splashAdLoadWaitTimeSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe2 is every low bit cleared except bit 1. Example: a document with only aC and iRWT
    // leaves the mask at 0xfffffffb, so the defaults constructor supplies sTAID, vRWT and sALWT.
    return if (mask0 == 0xffffffe2.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      Ad(
          soomlaTrackingAppId,
          adConfig ?: throw Util.missingProperty("adConfig", "aC", reader),
          interstitialRestartWaterfallTimeoutSeconds,
          videoRestartWaterfallTimeoutSeconds,
          splashAdLoadWaitTimeSeconds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Ad> = this.cachedConstructor ?:
          Ad::class.java.getDeclaredConstructor(String::class.java, AdConfig::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it }
      // This branch repeats the missingProperty check because adConfig is still nullable here when
      // aC never appeared.
      localConstructor.newInstance(
          soomlaTrackingAppId,
          adConfig ?: throw Util.missingProperty("adConfig", "aC", reader),
          interstitialRestartWaterfallTimeoutSeconds,
          videoRestartWaterfallTimeoutSeconds,
          splashAdLoadWaitTimeSeconds,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Ad?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sTAID")
    nullableStringAdapter.toJson(writer, value_.soomlaTrackingAppId)
    writer.name("aC")
    // adConfig is non-null on any constructed Ad, so aC is always written as an object.
    adConfigAdapter.toJson(writer, value_.adConfig)
    writer.name("iRWT")
    nullableIntAdapter.toJson(writer, value_.interstitialRestartWaterfallTimeoutSeconds)
    writer.name("vRWT")
    nullableIntAdapter.toJson(writer, value_.videoRestartWaterfallTimeoutSeconds)
    writer.name("sALWT")
    nullableIntAdapter.toJson(writer, value_.splashAdLoadWaitTimeSeconds)
    writer.endObject()
  }

  override fun toString(): String = buildString(24) {
      append("GeneratedJsonAdapter(").append("Ad").append(')') }
}
