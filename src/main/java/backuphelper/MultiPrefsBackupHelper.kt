package backuphelper

import android.app.backup.BackupDataInputStream
import android.app.backup.BackupDataOutput
import android.app.backup.BackupHelper
import android.content.Context
import android.os.ParcelFileDescriptor
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * Backs up only the given keys of the preferences file prefsName, as one entity under backupKey,
 * and writes them back on restore.
 */
class MultiPrefsBackupHelper : BackupHelper {
    lateinit var context: Context
    lateinit var prefsName: String
    lateinit var keys: Array<String>
    lateinit var backupKey: String

    override fun performBackup(oldState: ParcelFileDescriptor?, data: BackupDataOutput, newState: ParcelFileDescriptor?) {
        val all = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).all
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            for (key in keys) {
                val value = all[key] ?: continue
                out.writeUTF(key)
                when (value) {
                    is String -> { out.writeByte(0); out.writeUTF(value) }
                    is Int -> { out.writeByte(1); out.writeInt(value) }
                    is Long -> { out.writeByte(2); out.writeLong(value) }
                    is Float -> { out.writeByte(3); out.writeFloat(value) }
                    is Boolean -> { out.writeByte(4); out.writeBoolean(value) }
                    is Set<*> -> {
                        out.writeByte(5); out.writeInt(value.size)
                        value.forEach { out.writeUTF(it.toString()) }
                    }
                }
            }
        }
        val payload = bytes.toByteArray()
        data.writeEntityHeader(backupKey, payload.size)
        data.writeEntityData(payload, payload.size)
    }

    override fun restoreEntity(data: BackupDataInputStream) {
        if (data.key != backupKey) return
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        DataInputStream(data.readBytes().inputStream()).use { input ->
            while (input.available() > 0) {
                val key = input.readUTF()
                when (input.readByte().toInt()) {
                    0 -> editor.putString(key, input.readUTF())
                    1 -> editor.putInt(key, input.readInt())
                    2 -> editor.putLong(key, input.readLong())
                    3 -> editor.putFloat(key, input.readFloat())
                    4 -> editor.putBoolean(key, input.readBoolean())
                    5 -> editor.putStringSet(key, List(input.readInt()) { input.readUTF() }.toSet())
                }
            }
        }
        editor.apply()
    }

    override fun writeNewStateDescription(newState: ParcelFileDescriptor?) = Unit
}
