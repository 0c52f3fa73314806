package store

import android.content.Context
import android.os.Build

/** Which store installed the app. */
object StoreInfo {
    private const val GOOGLE_PLAY = "com.android.vending"

    fun isGooglePlay(context: Context): Boolean {
        val pm = context.packageManager
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        return installer == GOOGLE_PLAY
    }
}
