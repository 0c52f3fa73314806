/*
 * Tries the content provider of each other installed app in the order the install list gives them
 * and returns the first uid that ContentProviderUidSource.readUid accepts, or null. A package is
 * skipped, with a signature mismatch event, when this app has signatures and shares none of them
 * with the package. When this app's signature set is empty, every package is queried.
 */
package uid

import analytics.events.IapUidEvent
import signing.SignatureUtils

internal class ProviderUidLookup(owner: ContentProviderUidSource) {
    private val owner = owner

    suspend fun resolve(): String? {
        val contentResolver = owner.context.contentResolver
        val projection = arrayOf("id", "value")
        val packageName = owner.context.packageName
        val installedApplications = owner.packageRepository.getInstalledApps()
        // Unlike the account resolver, every other installed package is a candidate here, so
        // attempt numbers run over the whole installed list.
        val otherPackages: MutableList<String> = ArrayList()
        for (applicationInfo in installedApplications) {
            val name = if (applicationInfo.packageName != packageName) applicationInfo.packageName else null
            if (name != null) {
                otherPackages.add(name)
            }
        }
        val ownSignatures = SignatureUtils.getSignatures(owner.context, packageName!!).toSet()
        otherPackages.forEachIndexed { index, appPackage ->
            val attempt = index + 1
            // isLast is true only for the final package, for example attempt 4 of 4, even when
            // earlier packages were skipped for their signatures.
            val isLast = attempt == otherPackages.size
            val appSignatures = SignatureUtils.getSignatures(owner.context, appPackage).toSet()
            // Only read providers of apps that share a signing certificate with this app
            if (ownSignatures.isNotEmpty() && ownSignatures.intersect(appSignatures).isEmpty()) {
                owner.errorReporter.track(
                    IapUidEvent(
                        appPackage,
                        "ContentProvider",
                        "signature mismatch",
                        null,
                        attempt,
                        isLast
                    )
                )
            } else {
                val uid = owner.readUid(contentResolver!!, projection, appPackage, attempt, isLast)
                if (uid != null) {
                    return uid
                }
            }
        }
        return null
    }
}
