/*
 * Provides a uid stored as user data on AccountManager accounts. fetchUid switches to the given
 * dispatcher and hands the search to AccountUidResolver, which calls back into the two readUid
 * overloads. The account type is this app's package name followed by ".account" and is verified at
 * construction. Reads of another app's account report success, an invalid value or a failure
 * through the analytics reporter. The own-account read reports nothing and clears a stored value
 * that fails validation.
 */
package uid

import analytics.AnalyticsImpl
import analytics.events.IapUidEvent
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import app.buildinfo.InstalledAppsSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AccountUidSource(
    context: Context,
    packageRepository: InstalledAppsSource,
    errorReporter: AnalyticsImpl,
    dispatcher: CoroutineDispatcher,
) : UidProvider {
    internal val context = context

    internal val packageRepository = packageRepository

    internal val errorReporter = errorReporter

    /**
     * The installed-app, signature and AccountManager calls made during fetchUid all run on this
     * dispatcher.
     */
    internal val dispatcher = dispatcher

    // The name given to a new account, e.g. "33.brand.maker.model x".
    internal val uidLazy = lazy { Build.VERSION.SDK_INT.toString() + "." + Build.BRAND.lowercase() +
        "." + Build.MANUFACTURER.lowercase() + "." + Build.MODEL.lowercase() }

    private val accountType = lazy { context.packageName + ".account" }

    init {
        // Compares the lazily built account type with a fresh computation; a mismatch throws
        // IllegalStateException from the constructor.
        if (getAccountType() != context.getPackageName() + ".account") {
            val message = "Invalid account type value: " + getAccountType()
            throw IllegalStateException(message.toString())
        }
    }

    override suspend fun fetchUid(): String? {
        return withContext(dispatcher) { AccountUidResolver(this@AccountUidSource).resolve() }
    }

    fun getAccountType(): String {
        return accountType.value
    }

    /** Reads the uid stored on this app's own account, clearing it when it is not valid. */
    internal fun readUid(): String? {
        val manager = AccountManager.get(context)
        // Only the first account of this type is used; any others are ignored.
        val account = manager.getAccountsByType(getAccountType()).firstOrNull()
        var uid: String? = null
        if (account != null) {
            val userData = manager.getUserData(account, "uid")
            if (isValidUid(userData)) {
                getAccountType()
                uid = userData
            } else {
                getAccountType()
                // The invalid value is erased from the account, so later reads find no uid there.
                manager.setUserData(account, "uid", null)
            }
        } else {
            getAccountType()
        }
        return uid
    }

    /** Reads the uid from another app's account of the given type and reports the outcome. */
    internal fun readUid(packageName: String, accountType: String, attempt: Int, isLast: Boolean): String? {
        val manager = AccountManager.get(context)
        val account: Account
        val userData: String?
        try {
            // A missing or invisible account is turned into an exception, so it is reported
            // through the same path as AccountManager errors.
            account = manager.getAccountsByType(accountType).firstOrNull()
                ?: throw NullPointerException("Account doesn't exist or is not visible to the caller")
            userData = manager.getUserData(account, "uid")
        } catch (e: Throwable) {
            errorReporter.track(
                IapUidEvent(packageName, "AccountManager", null, e, attempt, isLast)
            )
            return null
        }
        if (isValidUid(userData)) {
            account.toString()
            errorReporter.track(IapUidEvent(packageName, "AccountManager", attempt, isLast))
            return userData
        }
        account.toString()
        errorReporter.track(
            IapUidEvent(packageName, "AccountManager", "uid is invalid", null, attempt, isLast)
        )
        return null
    }
}
