/*
 * Reads and writes RtbResponseBodyData as JSON through Moshi, keyed by cur, ext, id, bidid and
 * seatbid. fromJson records in a bitmask which of the five properties were read; when all were
 * seen it calls the normal constructor, otherwise it calls the class's synthetic default-argument
 * constructor so Kotlin defaults fill the gaps. That constructor is looked up by reflection once
 * and cached. toJson writes the five names in a fixed order.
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

class RtbResponseBodyDataJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData>() {
	@Volatile
	private var constructorRef: Constructor<RtbResponseBodyData>? = null

	private val options: JsonReader.Options = JsonReader.Options.of(
	"cur", 
	"ext", 
	"id", 
	"bidid", 
	"seatbid")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "cur")
	private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
	        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), setOf(), "ext")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "bidId")
	private val listOfSeatBidAdapter: JsonAdapter<List<RtbResponseBodyData.SeatBid>> = moshi.adapter(
	        Types.newParameterizedType(List::class.java, RtbResponseBodyData.SeatBid::class.java), setOf(), "seatBid")

	public override fun fromJson(reader: JsonReader): RtbResponseBodyData {
		var cur: String? = null
		var ext: Map<String, Any?>? = null
		var id: String? = null
		var bidId: String? = null
		var seatBid: List<RtbResponseBodyData.SeatBid>? = null
		// Each set bit marks a parameter that was not read, so its default value is used.
		var mask0 = -1


		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// cur, id and seatbid reject a JSON null; ext and bidid accept it and store
					// null.
					cur = stringAdapter.fromJson(reader) ?: throw unexpectedNull("cur", "cur", reader)
					// Clearing bit 0 marks cur as read; bits 1 to 4 track ext, id, bidid and
					// seatbid the same way.
					mask0 = mask0 and 0x1.inv()
				}

				1 -> {
					ext = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
					mask0 = mask0 and 0x2.inv()
				}

				2 -> {
					id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
					mask0 = mask0 and 0x4.inv()
				}

				3 -> {
					bidId = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x8.inv()
				}

				4 -> {
					seatBid = listOfSeatBidAdapter.fromJson(reader) ?: throw unexpectedNull("seatBid", "seatbid",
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
		// Clearing the five low bits of -1 gives -32, so every property was read; if, say, bidid
		// is absent, bit 3 stays set and the mask is -24, taking the else branch.
		if (mask0 == -32) {
			return RtbResponseBodyData(
				cur = cur as String,
				ext = ext,
				id = id as String,
				bidId = bidId,
				seatBid = seatBid as List<RtbResponseBodyData.SeatBid>
			)
		} else {
			// Some values are missing, so the synthetic constructor with defaults is used.
			val localConstructor: Constructor<RtbResponseBodyData> = this.constructorRef
			        ?: RtbResponseBodyData::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
			        String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
			        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// The mask tells the synthetic constructor which arguments to replace with their
			// declared defaults; the trailing null fills the marker parameter that tells this
			// constructor apart.
			return localConstructor.newInstance(cur, ext, id, bidId, seatBid, mask0, null)
		}
	}

	public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("cur")
		stringAdapter.toJson(writer, value_.cur)
		writer.name("ext")
		nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.ext)
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("bidid")
		nullableStringAdapter.toJson(writer, value_.bidId)
		writer.name("seatbid")
		listOfSeatBidAdapter.toJson(writer, value_.seatBid)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBodyData)"
}
