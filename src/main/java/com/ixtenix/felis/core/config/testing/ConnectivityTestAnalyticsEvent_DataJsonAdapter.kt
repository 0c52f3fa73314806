/*
 * Converts ConnectivityTestAnalyticsEvent.Data to and from a compact JSON object with the short
 * keys "u", "r" and "rT". fromJson walks the object's names and collects each value into a
 * nullable local. It builds Data only after the whole object is read and all three values are
 * present. toJson writes the same three keys in a fixed order. Both directions share the option
 * table and the two delegate adapters obtained from the supplied Moshi instance.
 */
package com.ixtenix.felis.core.config.testing

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class ConnectivityTestAnalyticsEvent_DataJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConnectivityTestAnalyticsEvent.Data>() {

  /**
   * selectName returns a position in this list, so the branches 0, 1 and 2 in fromJson must keep
   * matching "u", "r" and "rT" in this order.
   */
  private val options: JsonOptions = JsonOptions.of("u", "r", "rT")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "url")

  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "requestTime")

  override fun fromJson(reader: JsonReader): ConnectivityTestAnalyticsEvent.Data {
    var url: String? = null
    var response: String? = null
    var requestTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, while an explicit JSON null throws
      // unexpectedNull instead of clearing it.
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "u", reader)
        1 -> response = stringAdapter.fromJson(reader) ?: throw unexpectedNull("response", "r",
            reader)
        2 -> requestTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("requestTime", "rT",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value read under "rT" is passed as responseTime, and any key absent from the input
    // throws missingProperty here, after the object has been fully consumed.
    return ConnectivityTestAnalyticsEvent.Data(
        url = url ?: throw missingProperty("url", "u", reader),
        response = response ?: throw missingProperty("response", "r", reader),
        responseTime = requestTime ?: throw missingProperty("requestTime", "rT", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ConnectivityTestAnalyticsEvent.Data?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("u")
    stringAdapter.toJson(writer, value.url)
    writer.name("r")
    stringAdapter.toJson(writer, value.response)
    writer.name("rT")
    longAdapter.toJson(writer, value.responseTime)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConnectivityTestAnalyticsEvent.Data)"
}
