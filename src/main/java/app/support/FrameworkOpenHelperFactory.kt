package app.support

import android.content.Context

// Classes
class FrameworkOpenHelperFactory(@JvmField val context: Context) : J3.g_2 {

    // Functions
    /**
     * Creates an open helper for [configuration] that keeps the database in the no backup directory.
     */
    override fun d(configuration: J3.f_2): J3.h_2 {
        val callback = configuration.c
        val name = configuration.b
        // The no-backup location needs a file name, so null and empty names are rejected.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup " +
                    "directory."
            )
        }

        // Both flags are forced to true, and only name and callback carry over from the given
        // configuration.
        val noBackupConfiguration = J3.f_2(context, name, callback, true, true)
        return K3.d_2(noBackupConfiguration.a, noBackupConfiguration.b, noBackupConfiguration.c, noBackupConfiguration.d, noBackupConfiguration.e)
    }
}
