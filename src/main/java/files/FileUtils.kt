package files

import java.io.File

object FileUtils {
    /** Deletes [dir] with all it holds. */
    @JvmStatic
    fun deleteDirectory(dir: File) {
        dir.deleteRecursively()
    }
}
