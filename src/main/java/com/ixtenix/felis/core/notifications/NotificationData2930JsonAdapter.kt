/*
 * Moshi adapter for NotificationData2930. fromJson matches keys by index against a fixed options
 * list and clears one mask bit for each key it sees. If every key appeared, it calls the primary
 * constructor directly; otherwise it calls, by reflection, the Kotlin constructor that takes a
 * defaults mask, so absent keys receive their default values. toJson writes the fields in the same
 * key order.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationData2930JsonAdapter(moshi: Moshi) : JsonAdapter<NotificationData2930>()
{
	/**
	 * The position of a key sets both the index that selectName returns and the mask bit it
	 * clears: "id" is 0 and bit 0x1, while "notificationType" is 10 and bit 0x400.
	 */
	private val options = JsonReader.Options.of(
			"id",
			"title",
			"body",
			"fireTime",
			"expTs",
			"altId",
			"icon",
			"sound",
			"reward",
			"appLaunchedViaNotification",
			"notificationType")

	/**
	 * Caches the reflective constructor lookup; volatile makes a cached value visible across
	 * threads, and a race only repeats the lookup.
	 */
	@kotlin.jvm.Volatile
	private var constructorRef: Constructor<NotificationData2930>? = null

	/**
	 * Only id uses a non-null adapter; every other field may be null.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
	private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "fireTime")

	override fun fromJson(reader: JsonReader): NotificationData2930
	{
		// Starts with all bits set; bit i is cleared once key i has been read.
		var mask = -1
		// Placeholder value for the defaults path when "id" is absent; the id!! below is reached
		// only after "id" was read, and a null id throws there.
		var id: Int? = 0
		var title: String? = null
		var body: String? = null
		var fireTime: Long? = null
		var expTs: Long? = null
		var altId: String? = null
		var icon: String? = null
		var sound: String? = null
		var reward: String? = null
		var appLaunchedViaNotification: Long? = null
		var notificationType: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					id = intAdapter.fromJson(reader)
							?: throw Util.unexpectedNull("id", "id", reader)
					mask = mask and (0x00000001.inv())
				}
				1 -> {
					title = stringAdapter.fromJson(reader)
					mask = mask and (0x00000002.inv())
				}
				2 -> {
					body = stringAdapter.fromJson(reader)
					mask = mask and (0x00000004.inv())
				}
				3 -> {
					fireTime = longAdapter.fromJson(reader)
					mask = mask and (0x00000008.inv())
				}
				4 -> {
					expTs = longAdapter.fromJson(reader)
					mask = mask and (0x00000010.inv())
				}
				5 -> {
					altId = stringAdapter.fromJson(reader)
					mask = mask and (0x00000020.inv())
				}
				6 -> {
					icon = stringAdapter.fromJson(reader)
					mask = mask and (0x00000040.inv())
				}
				7 -> {
					sound = stringAdapter.fromJson(reader)
					mask = mask and (0x00000080.inv())
				}
				8 -> {
					reward = stringAdapter.fromJson(reader)
					mask = mask and (0x00000100.inv())
				}
				9 -> {
					appLaunchedViaNotification = longAdapter.fromJson(reader)
					mask = mask and (0x00000200.inv())
				}
				10 -> {
					notificationType = stringAdapter.fromJson(reader)
					mask = mask and (0x00000400.inv())
				}
			}
		}
		reader.endObject()
		// 0xfffff800 is all ones with the low 11 bits cleared, meaning all 11 keys were seen.
		// Example: if only "icon" is missing, bit 0x40 stays set, the mask is 0xfffff840, and the
		// reflective path is taken.
		if (mask == 0xfffff800.toInt()) {
			// All parameters with defaults are set, invoke the constructor directly
			return NotificationData2930(
					id!!,
					title,
					body,
					fireTime,
					expTs,
					altId,
					icon,
					sound,
					reward,
					appLaunchedViaNotification,
					notificationType)
		} else {
			// Signature: the 11 fields, an Int mask whose set bits mark parameters that take their
			// defaults, then the marker type.
			val localConstructor: Constructor<NotificationData2930> = this.constructorRef
					?: NotificationData2930::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
							String::class.java,
							String::class.java,
							Long::class.javaObjectType,
							Long::class.javaObjectType,
							String::class.java,
							String::class.java,
							String::class.java,
							String::class.java,
							Long::class.javaObjectType,
							String::class.java,
							Int::class.javaPrimitiveType,
							Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// Unread fields pass their placeholders; set mask bits make the constructor replace
			// them with defaults. The trailing null fills the marker slot.
			return localConstructor.newInstance(
					id,
					title,
					body,
					fireTime,
					expTs,
					altId,
					icon,
					sound,
					reward,
					appLaunchedViaNotification,
					notificationType,
					mask,
					null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: NotificationData2930?)
	{
		// A null top-level value is rejected here; nullable use goes through nullSafe().
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		intAdapter.toJson(writer, value_.id)
		writer.name("title")
		stringAdapter.toJson(writer, value_.title)
		writer.name("body")
		stringAdapter.toJson(writer, value_.body)
		writer.name("fireTime")
		longAdapter.toJson(writer, value_.fireTime)
		writer.name("expTs")
		longAdapter.toJson(writer, value_.expTs)
		writer.name("altId")
		stringAdapter.toJson(writer, value_.altId)
		writer.name("icon")
		stringAdapter.toJson(writer, value_.icon)
		writer.name("sound")
		stringAdapter.toJson(writer, value_.sound)
		writer.name("reward")
		stringAdapter.toJson(writer, value_.reward)
		writer.name("appLaunchedViaNotification")
		longAdapter.toJson(writer, value_.appLaunchedViaNotification)
		writer.name("notificationType")
		stringAdapter.toJson(writer, value_.notificationType)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(${"NotificationData2930"})"
}
