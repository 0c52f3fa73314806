/*
 * Moshi JSON adapter for RtbResponseBodyData.Ext.Debug, mapping httpcalls to a string-keyed map
 * and resolvedrequest to a ResolvedRequest object. Neither key rejects a JSON null. A two-bit mask
 * records which keys appeared, choosing either the plain constructor or a reflectively found,
 * cached synthetic constructor that fills defaults.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBodyData_Ext_DebugJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData.Ext.Debug>() {
	@Volatile
	private var constructorRef: Constructor<RtbResponseBodyData.Ext.Debug>? = null

	private val options: JsonReader.Options = JsonReader.Options.of(
	"httpcalls", 
	"resolvedrequest")

	/**
	 * httpcalls is kept as an untyped map, so its inner values come back as whatever Moshi's
	 * adapter for Any produces.
	 */
	private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
	        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), setOf(), "httpCalls")
	private val resolvedRequestAdapter: JsonAdapter<RtbResponseBodyData.Ext.Debug.ResolvedRequest?> = moshi.adapter(
	        RtbResponseBodyData.Ext.Debug.ResolvedRequest::class.java, setOf(), "resolvedRequest")

	public override fun fromJson(reader: JsonReader): RtbResponseBodyData.Ext.Debug {
		var httpCalls: Map<String, Any?>? = null
		var resolvedRequest: RtbResponseBodyData.Ext.Debug.ResolvedRequest? = null
		// Each set bit marks a parameter that was not read, so its default value is used.
		var mask0 = -1


		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					httpCalls = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
					mask0 = mask0 and 0x1.inv()
				}

				1 -> {
					resolvedRequest = resolvedRequestAdapter.fromJson(reader)
					mask0 = mask0 and 0x2.inv()
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// -4 is -1 with bits 0 and 1 cleared, so both keys were present; an object with only
		// httpcalls yields -2, and an empty object keeps -1.
		if (mask0 == -4) {
			return RtbResponseBodyData.Ext.Debug(
				httpCalls = httpCalls,
				resolvedRequest = resolvedRequest
			)
		} else {
			// Some values are missing, so the synthetic constructor with defaults is used.
			val localConstructor: Constructor<RtbResponseBodyData.Ext.Debug> = this.constructorRef
			        ?: RtbResponseBodyData.Ext.Debug::class.java.getDeclaredConstructor(Map::class.java,
			        RtbResponseBodyData.Ext.Debug.ResolvedRequest::class.java, Int::class.javaPrimitiveType,
			        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// Passing the mask lets the synthetic constructor swap defaults into the unread slots;
			// the final null fills its marker parameter.
			return localConstructor.newInstance(httpCalls, resolvedRequest, mask0, null)
		}
	}

	/**
	 * A null Debug throws instead of being written as JSON null, so a nullable use needs
	 * nullSafe().
	 */
	public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.Ext.Debug?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("httpcalls")
		nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.httpCalls)
		writer.name("resolvedrequest")
		resolvedRequestAdapter.toJson(writer, value_.resolvedRequest)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBodyData.Ext.Debug)"
}
