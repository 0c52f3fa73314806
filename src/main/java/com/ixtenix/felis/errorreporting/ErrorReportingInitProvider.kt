/*
 * Acts as a ContentProvider only for its onCreate hook, which Android runs while the app process
 * starts, so error reporting is loaded before most app code. It hands its context to
 * FelisErrorReporting.load, and every data operation is a no-op returning null or zero.
 */
package com.ixtenix.felis.errorreporting

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ErrorReportingInitProvider : ContentProvider() {

    private val loadErrorReporting: (Context) -> Unit = FelisErrorReporting::load

    override fun onCreate(): Boolean {

        // extracting the context
        val context = context ?: throw IllegalStateException("context is null")

        // loading the Error Reporter
        loadErrorReporting(context)

        // A null context throws instead of returning false, so the failure surfaces during
        // startup.
        return true
    }

    override fun getType(uri: Uri): String? = null

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?) = 0
}
