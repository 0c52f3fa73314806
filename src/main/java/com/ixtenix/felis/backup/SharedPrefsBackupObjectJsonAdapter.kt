/*
 * Reads and writes SharedPrefsBackupObject as a JSON object with a required originName and an
 * optional preferenceKeys string array. Unknown keys are skipped and repeated keys keep the last
 * value. An absent or null preferenceKeys leaves the field null.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class SharedPrefsBackupObjectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SharedPrefsBackupObject>() {
    
    private val options: Options = Options.of("originName", "preferenceKeys")
    
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "originName")
    
    /**
     * Built from the parameterized List<String> type, so each array element is read and written as
     * a String.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "preferenceKeys")
    
    public override fun fromJson(reader: JsonReader): SharedPrefsBackupObject {
        var originName: String? = null
        var preferenceKeys: List<String>? = null
        // The reader must be at the start of an object; any other token makes beginObject throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, while an absent key is caught after the loop by
                // missingProperty.
                0 -> originName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originName", "originName", reader)
                1 -> preferenceKeys =
                        nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SharedPrefsBackupObject(
            originName = originName ?: throw Util.missingProperty("originName", "originName", reader),
            preferenceKeys = preferenceKeys
        )
    }
    
    public override fun toJson(writer: JsonWriter, value_: SharedPrefsBackupObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("originName")
        stringAdapter.toJson(writer, value_.originName)
        writer.name("preferenceKeys")
        // A null list passes through the nullable adapter instead of throwing.
        nullableListOfStringAdapter.toJson(writer, value_.preferenceKeys)
        writer.endObject()
    }
    
    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("SharedPrefsBackupObject").append(')') }
}
