/*
 * Moshi adapter for values marked @ForceToBoolean. JSON booleans pass through unchanged, strings
 * are true only for "true" in any letter case, and any other token is skipped and read as false.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class BooleanAdapter
{
	@ForceToBoolean
	@FromJson
	fun fromJson(reader: JsonReader): Boolean
	{
		return when (reader.peek()) {
			JsonReader.Token.BOOLEAN -> reader.nextBoolean()
			JsonReader.Token.STRING -> reader.nextString().toBoolean()
			else -> {
				reader.skipValue()
				false
			}
		}
	}

	@ToJson
	fun toJson(@ForceToBoolean value: Boolean): Boolean
	{
		return value
	}
}
