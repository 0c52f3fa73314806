/*
 * Keeps the uid cached in memory and copied to preferences, a local file and a device account.
 * resolveUid replaces a differing uid, completes one-shot waiters, logs an analytics event, then
 * runs callbacks on the main dispatcher. lock guards cachedUid and subscribers, while callbacks is
 * guarded by its own monitor.
 */
package app.uid

import analytics.AnalyticsImpl
import analytics.events.IapUidEvent
import android.accounts.Account
import android.accounts.AccountManager
import android.content.SharedPreferences
import androidx.core.os.bundleOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import listeners.UidCallback
import uid.AccountUidSource
import uid.FileUidProvider
import uid.PreferencesUidProvider
import uid.UidFileSaver
import uid.UidProvider
import kotlin.coroutines.CoroutineContext

class UidRepository(
    val retrieveChain: dagger.Lazy<Array<UidProvider>>,
    val prefsProvider: PreferencesUidProvider,
    val localFileProvider: FileUidProvider,
    val analytics: AnalyticsImpl,
    val scope: CoroutineScope,
    val mainDispatcher: dagger.Lazy<CoroutineContext>
) {
    val callbacks = ArrayList<UidCallback>()
    /**
     * One-shot waiters: each is completed with the next non-null uid and then dropped.
     */
    val subscribers = ArrayList<CompletableDeferred<String>>()
    val lock = Any()
    private var cachedUid: String? = null

    /**
     * A null uid clears the cache without completing any waiter.
     */
    fun setUid(uid: String?) {
        synchronized(lock) { cachedUid = uid }
        if (uid != null) {
            notifySubscribers(uid)
        }
    }

    fun notifySubscribers(uid: String) {
        // Copying and clearing under lock, then completing outside it, keeps completion handlers
        // from running while lock is held.
        val subs = synchronized(lock) {
            val copy = ArrayList<CompletableDeferred<String>>(subscribers)
            subscribers.clear()
            copy
        }
        for (sub in subs) {
            sub.complete(uid)
        }
    }

    fun getCachedUid(): String? {
        return synchronized(lock) {
            // A null from preferences leaves the cache empty, so the next call asks again.
            if (cachedUid == null) {
                cachedUid = prefsProvider.consumeUid()
            }
            cachedUid
        }
    }

    suspend fun retrieveUid(): String {
        // The local file wins; otherwise providers are asked in order, skipping null or empty
        // answers, and an exhausted chain throws.
        return localFileProvider.fetchUid() ?: run {
            for (provider in retrieveChain.get()) {
                val uid = provider.fetchUid()
                if (!uid.isNullOrEmpty()) return uid
            }
            throw IllegalStateException("UID must be returned from one of the providers")
        }
    }

    suspend fun persistUid(uid: String) {
        val editor = (prefsProvider.preferences.get() as SharedPreferences).edit()
        editor.putString("PreferencesUidProvider.uid", uid)
        editor.apply()
        // apply() writes preferences asynchronously; the file save runs on the file provider's
        // dispatcher before the account is updated.
        withContext(localFileProvider.dispatcher) {
            UidFileSaver(localFileProvider, uid).save()
        }
        writeAccountUid(uid)
    }

    fun writeAccountUid(uid: String) {
        val sources = ArrayList<AccountUidSource>()
        for (src in retrieveChain.get()) {
            if (src is AccountUidSource) sources.add(src)
        }
        // Only the first account-backed provider is used; without one the account step is skipped.
        val accountSource = sources.firstOrNull()
        if (accountSource == null) return

        val accountManager = AccountManager.get(accountSource.context)

        val accounts = accountManager.getAccountsByType(accountSource.getAccountType())
        val existingAccount = accounts.firstOrNull()
        if (existingAccount != null) {
            // Account manager failures are caught here and do not propagate to the caller.
            runCatching {
                accountManager.setUserData(existingAccount, "uid", uid)
                accountSource.getAccountType()
            }.onFailure { accountSource.getAccountType() }
        } else {
            runCatching {
                val newAccount = Account(
                    accountSource.uidLazy.value,
                    accountSource.getAccountType()
                )
                val userData = bundleOf("uid" to uid)
                accountManager.addAccountExplicitly(newAccount, null, userData)
                accountSource.getAccountType()
            }.onFailure { accountSource.getAccountType() }
        }
    }

    suspend fun resolveUid(newUid: String) {
        val previousUid = getCachedUid()
        // An unchanged uid is a no-op; the comparison may first load the uid from preferences.
        if (newUid == previousUid) return

        persistUid(newUid)
        synchronized(lock) { cachedUid = newUid }
        notifySubscribers(newUid)
        // Example: previous "a", new "b" logs ("b", "a"); with no previous uid the second value is
        // an empty string.
        analytics.track(IapUidEvent(newUid, previousUid ?: ""))

        val mainDispatcher = this@UidRepository.mainDispatcher.get()
        withContext(mainDispatcher) {
            notifyCallbacks(this@UidRepository, newUid)
        }
    }
}
