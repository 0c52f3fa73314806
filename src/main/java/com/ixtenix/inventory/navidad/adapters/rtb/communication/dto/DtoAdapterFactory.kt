package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads a [DspCreative]: markup with a "gridButton" is a TalbeVio, any other object a DreamBubble.
 * Each kind is read and written through its own adapter.
 */
class DtoAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || Types.getRawType(type) != DspCreative::class.java) return null
        return object : JsonAdapter<DspCreative>() {
            override fun fromJson(reader: JsonReader): DspCreative? {
                val kind = if (hasName(reader, "gridButton")) DspCreative.TalbeVio::class.java else DspCreative.DreamBubble::class.java
                return moshi.adapter<DspCreative>(kind).fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: DspCreative?) {
                moshi.adapter<DspCreative>(value!!.javaClass).toJson(writer, value)
            }
        }.nullSafe()
    }

    /** Looks for [name] among the object's keys on a peeked copy, leaving [reader] where it is. */
    private fun hasName(reader: JsonReader, name: String): Boolean = reader.peekJson().use {
        it.beginObject()
        while (it.hasNext()) {
            if (it.nextName() == name) return@use true
            it.skipValue()
        }
        false
    }
}
