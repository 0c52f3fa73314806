/*
 * Converts UserSupportData to and from a JSON object with the short keys "u", "cFU" and "nMs".
 * fromJson reads each field into a nullable local and builds the object only after the whole
 * object is consumed. A JSON null fails at once, while an absent key fails at the end. toJson
 * writes the same three keys in a fixed order, and one String adapter serves both URL fields.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UserSupportDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserSupportData>() {
    /**
     * The index order is the contract for the when branches below: "u" is 0, "cFU" is 1 and "nMs"
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("u", "cFU", "nMs")

    private val urlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val newMessageAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "newMessage")

    override fun fromJson(reader: JsonReader): UserSupportData {
        var url: String? = null
        var contactFormUrl: String? = null
        var newMessage: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any other key, and a repeated key simply overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> url = urlAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "url",
                    "u",
                    reader
                )
                1 -> contactFormUrl = urlAdapter.fromJson(reader)
                    ?: throw unexpectedNull("contactFormUrl", "cFU", reader)
                2 -> newMessage = newMessageAdapter.fromJson(reader)
                    ?: throw unexpectedNull("newMessage", "nMs", reader)
                -1 -> {
                    // Both the name and its value must be skipped so the reader sits at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null, which becomes a missing-property error
        // naming both the property and its JSON key.
        return UserSupportData(
            url = url ?: throw missingProperty("url", "u", reader),
            contactFormUrl = contactFormUrl
                ?: throw missingProperty("contactFormUrl", "cFU", reader),
            newMessage = newMessage ?: throw missingProperty("newMessage", "nMs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSupportData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("u")
        urlAdapter.toJson(writer, value.url)
        writer.name("cFU")
        urlAdapter.toJson(writer, value.contactFormUrl)
        writer.name("nMs")
        newMessageAdapter.toJson(writer, value.newMessage)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserSupportData").append(')')
    }
}
