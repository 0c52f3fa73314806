/*
 * Gives subclasses a content provider used only for startup work: onCreate passes the provider's
 * context to preInitialize, while query, getType, insert, delete and update serve no data and
 * return null or 0.
 */
package app.privacy

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

abstract class BaseContentProvider : ContentProvider() {

    abstract fun preInitialize(context: Context)

    override fun onCreate(): Boolean {
        // The context can be null here; preInitialize is then skipped, but onCreate still reports
        // successful creation.
        context?.let { context ->
            preInitialize(context)
        }
        return true
    }
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        return null
    }
    override fun getType(uri: Uri): String? {
        return null
    }
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
