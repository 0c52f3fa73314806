/*
 * Looks up a stored user id through AccountManager on the given dispatcher. It checks this app's
 * own account type first, then accounts of authenticators that belong to other installed apps.
 * Foreign authenticators are tried in the order AccountManager lists them. One is skipped when its
 * package shares no signing certificate with this app. Each attempt is queued as an analytics
 * event with a one-based priority and a last-attempt flag. The first non-blank uid is returned,
 * and null means no source had one. AccountUidWriter reuses accountName and accountType from this
 * class to create or update the own account.
 */
package app.di2

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import signing.SignatureUtils
import app.ads.config.AnalyticsEvent
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.buildinfo.InstalledAppsSource
import app.util4.isNonBlank
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AccountUidProvider(
    val context: Context,
    private val installedApps: InstalledAppsSource,
    private val analytics: Analytics,
    val dispatcher: CoroutineDispatcher
) : ResultConverter {

    /**
     * Joins SDK level, brand, manufacturer and model with dots, lowercasing the text parts, e.g.
     * 33.acme.acme.phone. AccountUidWriter uses it as the name of a newly added account.
     */
    internal val accountName: String by lazy(fun() : String {
        return Build.VERSION.SDK_INT.toString() + "." + Build.BRAND.lowercase() +
                "." + Build.MANUFACTURER.lowercase() +
                "." + Build.MODEL.lowercase()
    })

    /**
     * Package name plus .account, e.g. com.example.app.account. Lookups and writes for this app's
     * own account all use this type.
     */
    val accountType: String by lazy(fun() : String {
        return context.packageName + ".account"
    })

    init {
        if (accountType != context.packageName + ".account") {
            throw IllegalStateException("Invalid account type value: $accountType")
        }
    }

    override suspend fun convert(): String? {
        return withContext(dispatcher) {

            // Every installed package except this one is collected. Only authenticators from these
            // packages are considered in the second step.
            val ownPackageName = context.packageName
            val otherPackageNames = ArrayList<String>()
            col@for (installedAppInfo in installedApps.getInstalledApps()) {
                val otherPackageName = installedAppInfo.packageName
                if (otherPackageName == ownPackageName) {
                    // Skip own package
                    continue@col
                }

                otherPackageNames.add(otherPackageName)
            }

            // 1. UID stored in this app's own account
            val uid = run {
                val am = AccountManager.get(context)
                val accounts = am.getAccountsByType(accountType)
                val account = accounts.firstOrNull()
                if (account != null) {
                    // Non-blank user data under the key uid ends the lookup at once, without
                    // looking at other apps.
                    val persistedUid = am.getUserData(account, "uid")
                    if (persistedUid.isNonBlank()) {
                        accountType.toString()
                        return@run persistedUid
                    }
                    else {
                        accountType.toString()
                        // A blank stored uid is cleared, and the search goes on to other apps'
                        // accounts.
                        am.setUserData(account, "uid", null)
                    }
                }
                else {
                    accountType.toString()
                }
                return@run null
            }
            if (uid != null) {
                return@withContext uid
            }

            // 2. Accounts of other apps, found through their authenticators
            val authenticatorDescriptions = AccountManager.get(context).authenticatorTypes
                .filter(packageName@{ authenticatorDescription ->
                    return@packageName otherPackageNames.contains(authenticatorDescription.packageName)
                })
                .map(transform@{ authenticatorDescription ->
                    return@transform Pair(authenticatorDescription.packageName, authenticatorDescription.type)
                })

            // When this app reports no signatures, the intersection check below is bypassed and
            // every authenticator is queried.
            val ownSignatures = run {
                return@run SignatureUtils.getSignatures(context, ownPackageName)
            }.toSet()

            // Priority is the one-based position, e.g. the second of three authenticators gets
            // priority 2 and isLast false. Because forEachIndexed is inline, return@withContext
            // ends the whole lookup from inside the lambda.
            authenticatorDescriptions.forEachIndexed(action@{ index, (packagename, packagetype) ->

                val priority = index + 1
                val isLast = priority == authenticatorDescriptions.size

                val otherSignatures = SignatureUtils.getSignatures(context, packagename).toSet()

                // Skip authenticators that share no signature with this app
                if (ownSignatures.isNotEmpty()
                    && (ownSignatures intersect otherSignatures).isEmpty()) {

                    (analytics as AnalyticsTracker).enqueueEvent(
                        AnalyticsEvent(packagename, "AccountManager", "signature mismatch",
                            null, priority, isLast))

                    return@action
                }

                val uid = run {
                    val am = AccountManager.get(context)
                    val account: Account
                    val foreignUid: String?
                    try {
                        val accounts = am.getAccountsByType(packagetype)
                        // A missing account is turned into an exception so it is reported through
                        // the same analytics path as a security or other failure.
                        account = accounts.firstOrNull() ?: throw NullPointerException("Account doesn't exist or is not visible to the caller")
                        foreignUid = am.getUserData(account, "uid")
                    } catch (t: Throwable) {
                        (analytics as AnalyticsTracker).enqueueEvent(
                            AnalyticsEvent(packagename,
                                "AccountManager", null, t, priority, isLast))
                        return@run null
                    }
                    // A null or blank foreign uid is reported as invalid, and the loop moves on to
                    // the next authenticator.
                    if (foreignUid.isNonBlank()) {
                        account.toString()
                        (analytics as AnalyticsTracker)
                            .enqueueEvent(AnalyticsEvent(packagename,
                                "AccountManager", priority, isLast))
                        return@run foreignUid
                    } else {
                        account.toString()
                        (analytics as AnalyticsTracker).enqueueEvent(
                            AnalyticsEvent(packagename,
                            "AccountManager",
                            "uid is invalid", null, priority, isLast))
                        return@run null
                    }
                }

                if (uid != null) {
                    return@withContext uid
                }
            })

            // Reached only when neither the own account nor any authenticator yielded a uid.
            null

        }
    }
}
