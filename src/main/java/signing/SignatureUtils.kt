package signing

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature

object SignatureUtils {
    /**
     * The signing certificates of an installed package; empty when the package can't be read.
     */
    @Suppress("DEPRECATION")
    fun getSignatures(context: Context, packageName: String): List<Signature> = runCatching {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.toList()
    }.getOrNull() ?: emptyList()
}
