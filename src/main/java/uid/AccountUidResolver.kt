/*
 * Finds a uid for the owning AccountUidSource. It first checks the uid stored on this app's own
 * account. It then walks the account authenticators registered by other installed apps, in the
 * order AccountManager lists them. An app's account is read only if the app shares at least one
 * signing certificate with this app, or if this app's own signature set is empty; a mismatch is
 * reported as an IapUidEvent. The first non-null uid is returned.
 */
package uid

import analytics.events.IapUidEvent
import android.accounts.AccountManager
import signing.SignatureUtils

internal class AccountUidResolver(owner: AccountUidSource) {
    private val owner = owner

    suspend fun resolve(): String? {
        val packageName = owner.context.packageName
        val installedApplications = owner.packageRepository.getInstalledApps()
        // Collects every installed package except this one; only authenticators belonging to these
        // packages become candidates.
        val otherPackages: MutableList<String> = ArrayList()
        for (applicationInfo in installedApplications) {
            val name = if (applicationInfo.packageName != packageName) applicationInfo.packageName else null
            if (name != null) {
                otherPackages.add(name)
            }
        }
        // The own account is checked after the package scan, so the installed-app query runs even
        // when a local uid already exists.
        val ownUid = owner.readUid()
        if (ownUid != null) {
            return ownUid
        }
        val candidates = AccountManager.get(owner.context).authenticatorTypes
            .filter { otherPackages.contains(it.packageName) }
            .map { Pair(it.packageName, it.type) }
        val ownSignatures = SignatureUtils.getSignatures(owner.context, packageName!!).toSet()
        // attempt is 1-based and isLast marks the final candidate; for example, with 3 candidates
        // the third gets attempt 3 and isLast true, and both go into each reported event.
        candidates.forEachIndexed { index, (appPackage, accountType) ->
            val attempt = index + 1
            val isLast = attempt == candidates.size
            val appSignatures = SignatureUtils.getSignatures(owner.context, appPackage!!).toSet()
            // Only trust accounts of apps that share a signing certificate with this app
            if (ownSignatures.isNotEmpty() && ownSignatures.intersect(appSignatures).isEmpty()) {
                owner.errorReporter.track(
                    IapUidEvent(
                        appPackage,
                        "AccountManager",
                        "signature mismatch",
                        null,
                        attempt,
                        isLast
                    )
                )
            } else {
                val uid = owner.readUid(appPackage, accountType!!, attempt, isLast)
                if (uid != null) {
                    return uid
                }
            }
        }
        return null
    }
}
