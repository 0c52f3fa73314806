/*
 * Provides a uid read from the content providers of other installed apps. fetchUid runs
 * ProviderUidLookup on the given dispatcher, and the lookup calls readUid for each eligible
 * package. readUid queries a fixed data path under the package's provider authority and takes the
 * value column of the first row whose id is 2. It reports success, an invalid value or the thrown
 * error as an IapUidEvent.
 */
package uid

import analytics.AnalyticsImpl
import analytics.events.IapUidEvent
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.buildinfo.InstalledAppsSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ContentProviderUidSource(
    context: Context,
    packageRepository: InstalledAppsSource,
    errorReporter: AnalyticsImpl,
    dispatcher: CoroutineDispatcher,
) : UidProvider {
    internal val context = context

    internal val packageRepository = packageRepository

    internal val errorReporter = errorReporter

    internal val dispatcher = dispatcher

    override suspend fun fetchUid(): String? {
        return withContext(dispatcher) { ProviderUidLookup(this@ContentProviderUidSource).resolve() }
    }

    /** Queries the common data provider of the given app for the uid row and reports the outcome. */
    internal fun readUid(
        resolver: ContentResolver,
        projection: Array<String>,
        packageName: String,
        attempt: Int,
        isLast: Boolean,
    ): String? {
        val uri = Uri.parse(
            String.format(
                "content://%s/%s/%s",
                packageName + ".o7common.contentprovider",
                "data",
                2
            )
        )
        uri.toString()
        val uid: String?
        try {
            // A null cursor is turned into an exception, so it follows the same reporting path as
            // errors thrown by the query.
            val cursor = resolver.query(uri, projection, null, null, null)
                ?: throw NullPointerException("ContentProvider cursor is null")
            // use closes the cursor even when reading a row throws.
            uid = cursor.use {
                val idColumn = it.getColumnIndex("id")
                val valueColumn = it.getColumnIndex("value")
                var value: String? = null
                // The loop stops at the first row whose id is 2; if no row matches, the uid stays
                // null.
                while (it.moveToNext() && value == null) {
                    if (it.getInt(idColumn) == 2) {
                        value = it.getString(valueColumn)
                    }
                }
                value
            }
        } catch (e: Throwable) {
            errorReporter.track(
                IapUidEvent(packageName, "ContentProvider", null, e, attempt, isLast)
            )
            return null
        }
        if (isValidUid(uid)) {
            errorReporter.track(IapUidEvent(packageName, "ContentProvider", attempt, isLast))
            return uid
        }
        errorReporter.track(
            IapUidEvent(packageName, "ContentProvider", "uid is invalid", null, attempt, isLast)
        )
        return null
    }
}
