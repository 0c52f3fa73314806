/*
 * Static helpers of five kinds: a Bundle builder that picks the put method from each value's
 * runtime type, argument checks, ad lifecycle telemetry sent to an EventSink, lenient JSON readers
 * and writers that fall back to defaults instead of throwing, and an AVC decoder capability probe.
 * The object also holds bit-level readers over a ParsableBitArray. The ad logging methods cast the
 * adapter to BaseAdAdapter and read timestamps from its response, and logAdRetrieved also writes
 * one back. Among the bit readers, skipShortTermRefPicSet calls readVariableLengthValue for its
 * entry count, and each reader advances the shared ParsableBitArray position.
 */
package app.util4

import cache.ExpireReason
import ads.format.AdResponse2
import ads.format.AdClock
import ads.mediation.AdErrorCode
import ads.mediation.Adapter2
import ads.mediation.ConsentFlag
import ads2.AdapterResult
import ads2.BaseAdAdapter
import ads2.AdAdapter as BaseAdapter
import androidx.media3.common.util.ParsableBitArray
import app.sdk.init.AppServices
import app.telemetry.AdLifecycleEvents
import app.telemetry.lifecycle.EventSink
import app.telemetry.lifecycle.LifecycleEvent
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException
import json.JsonSerializable
import androidx.media3.common.Format.Builder
import androidx.media3.common.MimeTypes
import android.media.MediaCodecInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import androidx.media3.common.Format
import java.io.Serializable
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

public object AppUtils {
  @JvmStatic
  public fun createLogger(name: String?): Logger {
    return LoggerFactory.getLogger(name)
  }

  @JvmStatic
  @Suppress("UNCHECKED_CAST")
  public fun toBundle(vararg pairArray: Pair<*, *>): Bundle {
    // The pair count is only a capacity hint. Each pair's first must be a String or null, or the
    // cast below throws ClassCastException.
    val bundle: Bundle = Bundle(pairArray.size)
    for (pair in pairArray) {
      val key: String? = pair.first as String?
      val value: Any? = pair.second

      // Branch order matters because the first match wins. Boxed primitives, String and arrays are
      // all Serializable, and Bundle is Parcelable, so they must be tested before the broader
      // Serializable and Parcelable branches.
      when (value) {
        null -> {
          // A null value still creates the key, stored as a null String.
          bundle.putString(key, null)
        }
        is Boolean -> {
          bundle.putBoolean(key, value)
        }
        is Byte -> {
          bundle.putByte(key, value)
        }
        is Char -> {
          bundle.putChar(key, value)
        }
        is Double -> {
          bundle.putDouble(key, value)
        }
        is Float -> {
          bundle.putFloat(key, value)
        }
        is Int -> {
          bundle.putInt(key, value)
        }
        is Long -> {
          bundle.putLong(key, value)
        }
        is Short -> {
          bundle.putShort(key, value)
        }
        is Bundle -> {
          bundle.putBundle(key, value)
        }
        is CharSequence -> {
          bundle.putCharSequence(key, value)
        }
        is Parcelable -> {
          bundle.putParcelable(key, value)
        }
        is BooleanArray -> {
          bundle.putBooleanArray(key, value)
        }
        is ByteArray -> {
          bundle.putByteArray(key, value)
        }
        is CharArray -> {
          bundle.putCharArray(key, value)
        }
        is DoubleArray -> {
          bundle.putDoubleArray(key, value)
        }
        is FloatArray -> {
          bundle.putFloatArray(key, value)
        }
        is IntArray -> {
          bundle.putIntArray(key, value)
        }
        is LongArray -> {
          bundle.putLongArray(key, value)
        }
        is ShortArray -> {
          bundle.putShortArray(key, value)
        }
        is Array<*> -> {
          // Never null here, because value is known to be an array.
          val componentType: Class<*> = value.javaClass.componentType!!
          // String is tested before CharSequence so that String[] goes to putStringArray and not
          // putCharSequenceArray.
          if (Parcelable::class.java.isAssignableFrom(componentType)) {
            bundle.putParcelableArray(key, value as Array<Parcelable>)
          } else if (String::class.java.isAssignableFrom(componentType)) {
            bundle.putStringArray(key, value as Array<String>)
          } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
          } else if (Serializable::class.java.isAssignableFrom(componentType)) {
            // Other arrays of Serializable elements, such as Array<Int>, are stored whole as a
            // single Serializable.
            bundle.putSerializable(key, value as Serializable)
          } else {
            val canonicalName: String? = componentType.canonicalName
            // An Array<Any> ends up here, because Object is not assignable to Serializable.
            throw IllegalArgumentException("Illegal value array type $canonicalName for key \"$key\"")
          }
        }
        is Serializable -> {
          bundle.putSerializable(key, value)
        }
        is IBinder -> {
          // A value that is both Serializable and an IBinder was already stored by the
          // Serializable branch.
          bundle.putBinder(key, value)
        }
        is Size -> {
          bundle.putSize(key, value)
        }
        is SizeF -> {
          bundle.putSizeF(key, value)
        }
        else -> {
          val canonicalName: String? = value.javaClass.canonicalName
          throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
        }
      }
    }

    return bundle
  }

  @JvmStatic
  public fun checkArgument(value: Boolean, errorMessage: String?) {
    if (!value) {
      throw IllegalArgumentException(errorMessage)
    }
  }

  @JvmStatic
  public fun requireNonNull(obj: Any?) {
    requireNonNullWithMessage(obj, "Argument must not be null")
  }

  @JvmStatic
  public fun requireNonNullWithMessage(obj: Any?, errorMessage: String?) {
    if (obj == null) {
      throw NullPointerException(errorMessage)
    }
  }

  @JvmStatic
  public fun requireNotEmpty(str: String?, errorMessage: String?) {
    // Both null and "" fail, while a whitespace-only string such as "  " passes.
    if (str.isNullOrEmpty()) {
      throw IllegalArgumentException(errorMessage)
    }
  }

  @JvmStatic
  public fun resolveChildDirectedStatus(adapter: Adapter2, appServices: AppServices): AdapterResult? {
    // Both conditions are required. A privacy childDirected value other than true returns null
    // even when the adapter carries the CHILD_DIRECTED flag.
    if (adapter.targetingFlags().contains(ConsentFlag.CHILD_DIRECTED) &&
      appServices.privacyService.childDirected == true
    ) {
      return AdapterResult.CHILD_DIRECTED
    }
    return null
  }

  @JvmStatic
  public fun logAdCacheDiscard(eventSink: EventSink, adapter: BaseAdapter, price: BigDecimal?, latencyMillis: Long) {
    // BigDecimal is converted to Double for the event, which can lose precision, and a null price
    // stays null.
    val priceValue: Double? = if (price != null) price.toDouble() else null
    val event: LifecycleEvent =
      AdLifecycleEvents.adapterLifecycleEvent(
        "int-ad-cache-discard",
        adapter,
        latencyMillis,
        fromCache = true,
        price = priceValue
      )
    eventSink.track(event)
  }

  @JvmStatic
  public fun logAdCachePurge(eventSink: EventSink, adapter: BaseAdapter, latencyMillis: Long, purgeInfo: ExpireReason) {
    // The event's reason string is taken from the ExpireReason.
    val event: LifecycleEvent = AdLifecycleEvents.adapterLifecycleEvent(
      "int-ad-cache-purge",
      adapter,
      latencyMillis,
      fromCache = true,
      reason = purgeInfo.reason
    )
    eventSink.track(event)
  }

  @JvmStatic
  public fun logAdRetrieved(eventSink: EventSink, adapter: BaseAdapter) {
    // Throws ClassCastException if the adapter is not a BaseAdAdapter. Without a response, no
    // event is sent.
    val response: AdResponse2 = (adapter as BaseAdAdapter).response ?: return
    var closedAt: Long? = response.closedAt
    // A closedAt of 0 is treated the same as unset.
    if (closedAt == 0L) {
      closedAt = null
    }

    val retrievedAt: Long
    if (closedAt != null) {
      retrievedAt = closedAt
    } else {
      // The first call stamps closedAt on the response, so later calls for the same response
      // report the same retrieval time.
      retrievedAt = AdClock.timestamp()
      response.closedAt = retrievedAt
    }

    // Latency is the retrieval time minus elapsedMillis(response). For example, retrievedAt 5000
    // and elapsedMillis 3000 give 2000.
    val event: LifecycleEvent =
      AdLifecycleEvents.adapterLifecycleEvent(
        "int-ad-retrieved",
        adapter,
        retrievedAt - AdLifecycleEvents.elapsedMillis(response),
        reason = "best-rank"
      )
    eventSink.track(event)
  }

  @JvmStatic
  public fun logAdShowFailed(eventSink: EventSink, adapter: BaseAdapter, errorMessage: String) {
    val response: AdResponse2? = (adapter as BaseAdAdapter).response
    val latencyMillis: Long?
    if (response != null) {
      // With a response, latency is expiresAt minus elapsedMillis(response). Without one, the
      // event carries a null latency.
      latencyMillis = response.expiresAt - AdLifecycleEvents.elapsedMillis(response)
    } else {
      latencyMillis = null
    }
    val errorCode: AdErrorCode = AdErrorCode.AD_NOT_READY

    // The last two positional arguments pass "other" and the caller's message.
    val event: LifecycleEvent =
      AdLifecycleEvents.adapterLifecycleEvent(
        "adp-ad-show-failed",
        adapter,
        latencyMillis,
        "other",
        errorMessage
      )
    eventSink.track(event)
  }

  // Returns 2 if an AVC decoder covers the target performance point, 1 if a decoder reports
  // performance points but none covers it, and 0 otherwise.
  @JvmStatic
  public fun getAvcPerformanceLevel(enableDecoderFallback: Boolean): Int {
    try {
      // The target is a format carrying only the normalized AVC sample MIME type.
      val builder: Builder = Builder()
      builder.setSampleMimeType(MimeTypes.normalizeMimeType("video/avc"))
      val format: Format = builder.build()
      if (format.sampleMimeType != null) {
        // Decoders are examined in the order this query returns them.
        val decoderInfos = MediaCodecUtil.getDecoderInfosSoftMatch(MediaCodecSelector.DEFAULT, format, enableDecoderFallback, false)
        for (i in 0 until decoderInfos.size) {
          if ((decoderInfos.get(i) as CodecInfo).capabilities != null) {
            val videoCapabilities: MediaCodecInfo.VideoCapabilities? =
              (decoderInfos.get(i) as CodecInfo).capabilities!!.videoCapabilities
            if (videoCapabilities != null) {
              val supportedPerformancePoints: List<MediaCodecInfo.VideoCapabilities.PerformancePoint>? =
                videoCapabilities.supportedPerformancePoints
              // The first decoder with a non-empty performance point list decides the result. If
              // none of its points covers the target, it returns 1 and later decoders are never
              // examined.
              if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                // The target is 1280x720 at 60 frames per second.
                val point = MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60)
                for (j in 0 until supportedPerformancePoints.size) {
                  if (supportedPerformancePoints.get(j).covers(point)) {
                    return 2
                  }
                }
                return 1
              }
            }
          }
        }
      }
    } catch (e: DecoderQueryException) {
    }
    // Reached when no decoder reports performance points, or when the decoder query throws
    // DecoderQueryException.
    return 0
  }

  @JvmStatic
  public fun getJsonValueOrNull(jsonKey: String?, jsonObj: JSONObject?): Any? {
    // isNull is true for both a missing key and JSONObject.NULL, so callers never receive
    // JSONObject.NULL.
    return if (jsonObj != null && !jsonObj.isNull(jsonKey)) {
      try {
        jsonObj.get(jsonKey)
      } catch (e: JSONException) {
        null
      }
    } else {
      null
    }
  }

  @JvmStatic
  public fun optJsonObject(
    parent: JSONObject?,
    jsonKey: String?,
    defaultJsonObj: JSONObject?
  ): JSONObject? {
    val value: Any? = getJsonValueOrNull(jsonKey, parent)
    // A value of another type falls back to the default. For example, a string stored under the
    // key returns defaultJsonObj.
    return if (value is JSONObject) value else defaultJsonObj
  }

  @JvmStatic
  public fun optJsonList(
    parent: JSONObject?,
    jsonKey: String?,
    typeAdapter: (Any) -> Any?
  ): ArrayList<Any> {
    // A missing key or a non-array value yields an empty list.
    var array: JSONArray = JSONArray()
    val value: Any? = getJsonValueOrNull(jsonKey, parent)
    if (value is JSONArray) {
      array = value
    }

    val list: ArrayList<Any> = ArrayList()
    for (i in 0 until array.length()) {
      try {
        // A JSONException or ClassCastException, whether thrown here or by typeAdapter, drops only
        // that element. For example, [1,"a",2] with an adapter of { it as Int } gives [1, 2].
        val item: Any = array.get(i) ?: throw JSONException("")

        // A null result from typeAdapter also drops the element.
        val parsed: Any = typeAdapter(item) ?: throw JSONException("")

        list.add(parsed)
      } catch (e: JSONException) {
      } catch (e: ClassCastException) {
      }
    }

    return list
  }

  @JvmStatic
  public fun optString(parent: JSONObject?, jsonKey: String?, defaultStr: String?): String? {
    val value: Any? = getJsonValueOrNull(jsonKey, parent)
    // No coercion is done, so a number 5 under the key returns defaultStr.
    return if (value is String) value else defaultStr
  }

  @JvmStatic
  public fun isNonBlank(str: String?): Boolean {
    // Rejects null, blank strings and the literal text "null".
    if (str != null && !str.isBlank() && str != "null") {
      for (i in 0 until str.length) {
        if (str[i] != '\u0000') {
          return true
        }
      }
    }
    return false
  }

  // Builds a JSON object from alternating key/value arguments; entries with a non-string key
  // or a null value are skipped.
  @JvmStatic
  public fun toJsonObject(vararg items: Any?): JSONObject {
    val json: JSONObject = JSONObject()
    if (items.size != 0) {
      var i = 0
      while (i < items.size) {
        var value: Any? = null
        var key: Any? = null
        try {
          key = items[i]
        } catch (e: IndexOutOfBoundsException) {
        }

        val valueIndex: Int = i + 1
        try {
          // With an odd item count, the last key has no value and is skipped. For example, ("a",
          // 1, "b") gives {"a":1}.
          value = items[valueIndex]
        } catch (e: IndexOutOfBoundsException) {
        }

        if (key is String && value != null) {
          try {
            if (value is JsonSerializable) {
              // JsonSerializable values are stored in their toJson form.
              json.put(key, value.toJson())
            } else {
              json.put(key, value)
            }
          } catch (e: JSONException) {
          }
        }

        i += 2
      }
    }

    return json
  }

  // Reads a value whose field is extended by the next, wider field whenever it is all ones.
  // Returns -1 if the reader runs out of bits.
  @JvmStatic
  public fun readVariableLengthValue(
    bitArray: ParsableBitArray,
    sizeBits: Int,
    additionalSizeBits1: Int,
    additionalSizeBits2: Int
  ): Int {
    // Each width is at most 31, so every 1 shl width and its minus one fit in an Int.
    Assertions.checkArgument(Math.max(Math.max(sizeBits, additionalSizeBits1), additionalSizeBits2) <= 31)
    val maxSizeValue: Int = (1 shl sizeBits) - 1
    val maxAdditional1Value: Int = (1 shl additionalSizeBits1) - 1
    // The result is discarded. The call only throws ArithmeticException when the largest possible
    // total overflows an Int. For widths 5, 8 and 16 the total is 31 + 255 + 65536, which fits.
    Math.addExact(Math.addExact(maxSizeValue, maxAdditional1Value), 1 shl additionalSizeBits2)
    if (bitArray.bitsLeft() >= sizeBits) {
      var value: Int = bitArray.readBits(sizeBits)
      // For widths 5 and 8, bits 11111 give 31, and a following 00000011 adds 3 for 34. If the
      // 8-bit field is 255, the running value is 286 and the 16-bit field is added to it.
      if (value == maxSizeValue) {
        if (bitArray.bitsLeft() < additionalSizeBits1) {
          return -1
        }
        val additional1: Int = bitArray.readBits(additionalSizeBits1)
        value += additional1
        if (additional1 == maxAdditional1Value) {
          if (bitArray.bitsLeft() < additionalSizeBits2) {
            return -1
          }
          return bitArray.readBits(additionalSizeBits2) + value
        }
      }
      return value
    }
    // Valid results are never negative, so -1 is an unambiguous out-of-bits signal.
    return -1
  }

  @JvmStatic
  public fun skipHeaderFlags(bitArray: ParsableBitArray) {
    bitArray.skipBits(3) // 3 bits
    bitArray.skipBits(8) // 8 bits

    // Two flags follow the 11 fixed bits, and each gates a fixed skip. In total 13 to 24 bits are
    // consumed, with both flags set giving 3+8+2+5+6 = 24.
    val firstFlag: Boolean = bitArray.readBit()
    val secondFlag: Boolean = bitArray.readBit()
    if (firstFlag) {
      bitArray.skipBits(5) // 5 bits
    }

    if (secondFlag) {
      bitArray.skipBits(6) // 6 bits
    }
  }

  @JvmStatic
  public fun skipShortTermRefPicSet(bitArray: ParsableBitArray) {
    // A type of 0 consumes only 6 more bits. Type 1 skips 7 bits per entry. Type 3 consumes
    // nothing after the count.
    val type: Int = bitArray.readBits(2) // 2 bits
    var valueBits: Int = 6
    if (type == 0) {
      bitArray.skipBits(6) // 6 bits
      return
    }

    var flagBits: Int = 5
    // Uses widths 5, 8 and 16. If the reader runs out of bits, -1 + 1 makes count 0, so type 1
    // skips nothing and the type 2 loop does not run.
    val count: Int = readVariableLengthValue(bitArray, 5, 8, 16) + 1
    if (type == 1) {
      // For example, a count of 3 skips 21 bits.
      bitArray.skipBits(count * 7)
      return
    }

    if (type == 2) {
      // When set, multiplier is 1 with a 7-bit flag field and an 8-bit value. When clear,
      // multiplier is 5 with fields of 5 and 6 bits.
      val wide: Boolean = bitArray.readBit()
      val multiplier: Int
      if (wide) {
        multiplier = 1
      } else {
        multiplier = 5
      }
      if (wide) {
        flagBits = 7
      }
      if (wide) {
        valueBits = 8
      }

      var index: Int = 0
      while (index < count) {
        val angle: Int
        // A set leading bit means 7 bits are skipped and angle is 0, so no extra bits are read for
        // this entry.
        if (bitArray.readBit()) {
          bitArray.skipBits(7) // 7 bits
          angle = 0
        } else {
          // Short-circuit evaluation means the flag field is read only when the 2-bit field equals
          // 3. The extra bit is skipped only when that field is nonzero.
          if (bitArray.readBits(2) == 3 && bitArray.readBits(flagBits) * multiplier != 0) {
            bitArray.skipBit()
          }
          // The raw value is scaled. For example, with the narrow layout a raw value of 36 gives
          // 180.
          angle = bitArray.readBits(valueBits) * multiplier
          if (angle != 0 && angle != 180) {
            bitArray.skipBit()
          }
          bitArray.skipBit()
        }

        // For angles other than 0 and 180, a set bit here consumes the next index as well, so one
        // pass accounts for two counted entries.
        if (angle != 0 && angle != 180 && bitArray.readBit()) {
          index++
        }

        index++
      }
    }
  }
}
