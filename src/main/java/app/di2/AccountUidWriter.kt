/*
 * Stores a uid in this app's own account. If an account of the provider's type exists, the first
 * one's user data is updated. Otherwise a new account named by the provider's accountName is
 * created carrying the uid. Exceptions from the write calls are caught and dropped.
 */
package app.di2

import android.accounts.Account
import android.accounts.AccountManager
import androidx.core.os.bundleOf

class AccountUidWriter(
    private val provider: AccountUidProvider,
    private val uid: String
) {
    operator fun invoke() {

        val am = AccountManager.get(provider.context)
        val accounts = am.getAccountsByType(provider.accountType)
        val account = accounts.firstOrNull()
        if (account != null) {
            val cachedUid = am.getUserData(account, "uid")
            // The write is skipped when the stored value already equals uid.
            if (cachedUid == uid) {
                provider.accountType.toString()
                return
            }
            try {
                am.setUserData(account, "uid", uid)
                provider.accountType.toString()
            } catch (t: Throwable) {
                provider.accountType.toString()
            }
        } else {
            try {
                am.addAccountExplicitly(Account(provider.accountName,
                    provider.accountType), null, bundleOf(
                        "uid" to uid))
                provider.accountType.toString()
            } catch (t: Throwable) {
                provider.accountType.toString()
            }
        }
    }
}
