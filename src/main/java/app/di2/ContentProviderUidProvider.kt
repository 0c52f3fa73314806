/*
 * Searches other installed apps' content providers for a shared uid, on the given dispatcher. Each
 * other package is queried in installed-list order, at an authority built from its package name.
 * The first non-blank value found is returned, and later packages are not queried. Every attempt,
 * whether it succeeds, fails or finds nothing, is queued as an analytics event with a one-based
 * priority and whether it was the last package. Unlike the account lookup, no signature check is
 * made before a package is queried.
 */
package app.di2

import android.content.Context
import android.net.Uri
import app.ads.config.AnalyticsEvent
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.buildinfo.InstalledAppsSource
import app.util4.isNonBlank
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ContentProviderUidProvider(
    private val context: Context,
    private val installedApps: InstalledAppsSource,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : ResultConverter {

    override suspend fun convert(): String? {
        return withContext(dispatcher) {

            val resolver = context.contentResolver

            // Only the id and value columns are requested, because rows are matched by id and read
            // by value.
            val projection = arrayOf("id", "value")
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

            // Priority counts from 1, e.g. with three packages the third has priority 3 and isLast
            // true.
            otherPackageNames.forEachIndexed(action@{ index, otherPackageName ->

                val priority = index + 1
                val isLast = priority == otherPackageNames.size

                // Query content provider(if exists)
                val uid = run {
                    // Entry id 2 holds the uid
                    val uri = Uri.parse(String.format("content://%s/%s/%s",
                        "$otherPackageName.o7common.contentprovider", "data", 2))
                    uri.toString()
                    val foreignUid: String?
                    try {
                        // A null cursor, as when no matching provider exists, becomes an exception
                        // so it is reported like any other query failure.
                        val cursor = resolver.query(uri, projection, null, null, null)
                            ?: throw NullPointerException("ContentProvider cursor is null")
                        // use closes the cursor even on exception. Rows whose id is not 2 are
                        // skipped, and scanning stops once a row with id 2 has given a non-null
                        // value.
                        foreignUid = cursor.use {
                            val idColumnIndex = cursor.getColumnIndex("id")
                            val valueColumnIndex = cursor.getColumnIndex("value")
                            var value : String? = null
                            while (cursor.moveToNext() && value == null) {
                                val id = cursor.getInt(idColumnIndex)
                                if (id != 2) {
                                    continue
                                }
                                value = cursor.getString(valueColumnIndex)
                            }
                            value
                        }
                    } catch (t: Throwable) {
                        (analytics as AnalyticsTracker).enqueueEvent(
                            AnalyticsEvent(otherPackageName, "ContentProvider", null, t, priority, isLast))
                        return@run null
                    }
                    // A null or blank value counts as invalid, and the search falls through to the
                    // next package.
                    if (foreignUid.isNonBlank()) {
                        (analytics as AnalyticsTracker).enqueueEvent(
                            AnalyticsEvent(otherPackageName, "ContentProvider", priority, isLast))
                        return@run foreignUid
                    }
                    (analytics as AnalyticsTracker).enqueueEvent(
                    AnalyticsEvent(otherPackageName, "ContentProvider", "uid is invalid", null, priority, isLast))
                    return@run null
                }

                if (uid != null) {
                    return@withContext uid
                }

            })

            // No package supplied a uid.
            return@withContext null

        }
    }
}
