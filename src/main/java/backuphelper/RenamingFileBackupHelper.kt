package backuphelper

import android.app.backup.BackupDataInputStream
import android.app.backup.FileBackupHelper
import android.content.Context
import java.io.File

/**
 * Backs up the file originName like FileBackupHelper, and restores it under the name renameTo in
 * the app's files folder.
 */
class RenamingFileBackupHelper(context: Context, files: Array<String>) : FileBackupHelper(context, *files) {
    lateinit var context: Context
    lateinit var originName: String
    var renameTo: String? = null

    override fun restoreEntity(data: BackupDataInputStream) {
        val target = renameTo
        if (target == null || data.key != originName) {
            super.restoreEntity(data)
            return
        }
        File(context.filesDir, target).outputStream().use { out -> data.copyTo(out) }
    }
}
