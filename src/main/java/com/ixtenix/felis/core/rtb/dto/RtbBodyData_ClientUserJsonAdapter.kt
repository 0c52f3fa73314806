/*
 * Converts ClientUser to and from JSON using two names, yearOfBirth and userGender, both of which
 * accept JSON null. A name counts as present in the mask even when its value is null. So an
 * explicit null replaces the default, while an absent name keeps it, and that difference decides
 * between the direct constructor and the cached defaults constructor.
 */
package com.ixtenix.felis.core.rtb.dto

import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RtbBodyData_ClientUserJsonAdapter(moshi: Moshi) : JsonAdapter<ClientUser>(){

    private val options: JsonReader.Options = JsonReader.Options.of("yearOfBirth", "userGender")

    /**
     * javaObjectType makes this a boxed Integer adapter, so a JSON null reads as null rather than
     * throwing.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "yearOfBirth")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userGender")

    @Volatile
    private var constructorRef: Constructor<ClientUser>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData.ClientUser)"
    }

    override fun fromJson(reader: JsonReader): ClientUser {
        // Both start as null, and null values are accepted, so only the mask records which names
        // appeared.
        var yearOfBirth: Int? = null
        var userGender: String? = null
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    yearOfBirth = nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    userGender = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means both bits are clear. For example, {"yearOfBirth":null} gives mask0 -2, so the
        // defaults constructor runs: yearOfBirth stays null and userGender takes whatever default
        // the class declares.
        if (mask0 == -4) {
            return ClientUser(
                yearOfBirth,
                userGender
            )
        }
        // Some properties were absent: the synthetic constructor applies their defaults from the mask.
        val localConstructor: Constructor<ClientUser> = this.constructorRef ?:
        ClientUser::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorRef = it
        }
        
        return localConstructor.newInstance(
            yearOfBirth,
            userGender,
            mask0,
            null
        )
    }

    /**
     * Writes both names in a fixed order; null values go through the nullable adapters instead of
     * being skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: ClientUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("yearOfBirth")
        nullableIntegerAdapter.toJson(writer, value_.yearOfBirth)
        writer.name("userGender")
        nullableStringAdapter.toJson(writer, value_.userGender)
        writer.endObject()
    }
}
