package app.preload

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.util5.getPackageInfoCompat

object PackageInfoUtils {
    @JvmStatic
    fun getPackageInfo(pm: PackageManager, packageName: String, flags: Int): PackageInfo = pm.getPackageInfoCompat(packageName, flags)
}
