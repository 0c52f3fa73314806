/*
 * Reads and writes FileBackupObject as a JSON object, requiring originName and allowing renameTo
 * to be null or absent. Unknown keys are skipped, and a repeated key keeps the last value read.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class FileBackupObjectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FileBackupObject>() {
    
    private val options: Options = Options.of("originName", "renameTo")
    
    /**
     * Non-null String adapter for originName; the nullable one below lets renameTo be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "originName")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "renameTo")
    
    public override fun fromJson(reader: JsonReader): FileBackupObject {
        var originName: String? = null
        var renameTo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for originName fails right away, before any later keys are
                // read.
                0 -> originName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originName", "originName", reader)
                1 -> renameTo = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing originName fails only after the whole object has been consumed, and the error
        // names the property.
        return FileBackupObject(
            originName = originName ?: throw Util.missingProperty("originName", "originName", reader),
            renameTo = renameTo
        )
    }
    
    public override fun toJson(writer: JsonWriter, value_: FileBackupObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("originName")
        stringAdapter.toJson(writer, value_.originName)
        writer.name("renameTo")
        // renameTo goes through the nullable adapter, so a null value is written as null rather
        // than rejected.
        nullableStringAdapter.toJson(writer, value_.renameTo)
        writer.endObject()
    }
    
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("FileBackupObject").append(')') }
}
