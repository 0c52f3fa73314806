/*
 * Moshi JSON adapter for RtbResponseBodyData.Ext, mapping debug, errors, prebid,
 * responsetimemillis and tmaxrequest. Nested values go through adapters obtained from Moshi, so
 * the Debug object is decoded by whatever adapter Moshi returns for that type, and prebid reuses
 * the Prebid type nested under SeatBid.Bid.Ext. A five-bit mask of the keys read decides between
 * the plain constructor and a cached synthetic one that applies Kotlin defaults.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class RtbResponseBodyData_ExtJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData.Ext>() {
	@Volatile
	private var constructorRef: Constructor<RtbResponseBodyData.Ext>? = null

	private val options: JsonReader.Options = JsonReader.Options.of(
	"debug", 
	"errors", 
	"prebid", 
	"responsetimemillis", 
	"tmaxrequest")

	private val debugAdapter: JsonAdapter<RtbResponseBodyData.Ext.Debug?> = moshi.adapter(
	        RtbResponseBodyData.Ext.Debug::class.java, setOf(), "debug")
	private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
	        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), setOf(), "errors")
	private val prebidAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid?> = moshi.adapter(
	        RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java, setOf(), "prebid")
	/**
	 * Map values are requested as boxed Integer, since a generic type argument cannot be the
	 * primitive int.
	 */
	private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> = moshi.adapter(
	        Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType), setOf(),
	        "responseTimeMillis")
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "tMaxRequest")

	public override fun fromJson(reader: JsonReader): RtbResponseBodyData.Ext {
		// Starts at 0 only because an Int local needs a value; if tmaxrequest is absent, bit 4
		// stays set and the constructor's default replaces this 0.
		var tMaxRequest: Int = 0
		var debug: RtbResponseBodyData.Ext.Debug? = null
		var errors: Map<String, Any?>? = null
		var prebid: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid? = null
		var responseTimeMillis: Map<String, Int>? = null
		// Each set bit marks a parameter that was not read, so its default value is used.
		var mask0 = -1


		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					debug = debugAdapter.fromJson(reader)
					mask0 = mask0 and 0x1.inv()
				}

				1 -> {
					errors = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
					mask0 = mask0 and 0x2.inv()
				}

				2 -> {
					prebid = prebidAdapter.fromJson(reader)
					mask0 = mask0 and 0x4.inv()
				}

				3 -> {
					responseTimeMillis = nullableMapOfStringIntAdapter.fromJson(reader)
					mask0 = mask0 and 0x8.inv()
				}

				4 -> {
					// tmaxrequest is the only field here that rejects a JSON null; the other four
					// accept null.
					tMaxRequest = intAdapter.fromJson(reader) ?: throw unexpectedNull("tMaxRequest", "tmaxrequest",
				            reader)
					mask0 = mask0 and 0x10.inv()
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// -32 means bits 0 through 4 were all cleared; a body holding only tmaxrequest leaves the
		// mask at -17, with bits 0 to 3 still set.
		if (mask0 == -32) {
			return RtbResponseBodyData.Ext(
				debug = debug,
				errors = errors,
				prebid = prebid,
				responseTimeMillis = responseTimeMillis,
				tMaxRequest = tMaxRequest
			)
		} else {
			// Some values are missing, so the synthetic constructor with defaults is used.
			val localConstructor: Constructor<RtbResponseBodyData.Ext> = this.constructorRef
			        ?: RtbResponseBodyData.Ext::class.java.getDeclaredConstructor(
			        RtbResponseBodyData.Ext.Debug::class.java, Map::class.java,
			        RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java, Map::class.java,
			        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
			        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// The two int parameters in the lookup are tMaxRequest and the mask, followed by the
			// marker slot passed as null.
			return localConstructor.newInstance(debug, errors, prebid, responseTimeMillis, tMaxRequest, mask0, null)
		}
	}

	/**
	 * Writes every key in the same order as options, whether the values were read from JSON or
	 * came from defaults.
	 */
	public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.Ext?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("debug")
		debugAdapter.toJson(writer, value_.debug)
		writer.name("errors")
		nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.errors)
		writer.name("prebid")
		prebidAdapter.toJson(writer, value_.prebid)
		writer.name("responsetimemillis")
		nullableMapOfStringIntAdapter.toJson(writer, value_.responseTimeMillis)
		writer.name("tmaxrequest")
		intAdapter.toJson(writer, value_.tMaxRequest)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBodyData.Ext)"
}
