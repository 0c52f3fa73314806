/*
 * Converts BackupObject to and from a JSON object with the optional keys localFile and
 * sharedPreferences, delegating each value to the adapter Moshi supplies for its type. Reading
 * tracks which keys appeared in a bit mask so absent fields can take their constructor defaults.
 * Writing always emits both names.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BackupObjectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BackupObject>() {
    
    private val options: Options = Options.of("localFile", "sharedPreferences")
    
    private val nullableFileBackupObjectAdapter: JsonAdapter<FileBackupObject?> =
            moshi.adapter(FileBackupObject::class.java, emptySet(), "localFile")
    
    private val nullableSharedPrefsBackupObjectAdapter: JsonAdapter<SharedPrefsBackupObject?> =
            moshi.adapter(SharedPrefsBackupObject::class.java, emptySet(), "sharedPreferences")
    
    /**
     * Looked up once by reflection and reused; it is volatile so a value cached by one thread is
     * seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<BackupObject>? = null
    
    public override fun fromJson(reader: JsonReader): BackupObject {
        // All bits start set, and each key read clears its own bit, so a bit that is still set
        // means that parameter takes its default.
        var mask0 = -1
        var localFile: FileBackupObject? = null
        var sharedPreferences: SharedPrefsBackupObject? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localFile = nullableFileBackupObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sharedPreferences =
                            nullableSharedPrefsBackupObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing both keys clears bits 0 and 1 of -1, giving -4, so the plain constructor is used.
        // For example, with only localFile present the mask is -2 and the other branch runs.
        if (mask0 == -4) {
            return BackupObject(
                localFile = localFile,
                sharedPreferences = sharedPreferences,
            )
        } else {
            val localconstructorRef = constructorRef
            val constructor: Constructor<BackupObject>
            if (localconstructorRef == null) {
                // Kotlin's defaults constructor takes the two values, the mask and a marker
                // argument, and substitutes each parameter's default where its bit is still set;
                // both defaults are null.
                constructor = BackupObject::class.java.getDeclaredConstructor(
                        FileBackupObject::class.java, SharedPrefsBackupObject::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = constructor
            } else {
                constructor = localconstructorRef
            }
            return constructor.newInstance(
                    localFile,
                    sharedPreferences,
                    mask0,
                    null
            )
        }
    }
    
    public override fun toJson(writer: JsonWriter, value_: BackupObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("localFile")
        nullableFileBackupObjectAdapter.toJson(writer, value_.localFile)
        writer.name("sharedPreferences")
        nullableSharedPrefsBackupObjectAdapter.toJson(writer, value_.sharedPreferences)
        writer.endObject()
    }
    
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("BackupObject").append(')') }
}
