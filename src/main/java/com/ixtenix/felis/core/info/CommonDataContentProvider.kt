/*
 * Serves a read-only content provider whose queries return a two-column id/value cursor. Row 1
 * holds a fixed string and row 2 a common-data info value built from the core component. The
 * lazily built URI matcher maps the collection path to code 1 and a numeric item path to code 2.
 * The query method turns these codes into a row selector, where -1 means both rows. Insert, update
 * and delete do nothing and report no changes.
 */
package com.ixtenix.felis.core.info

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import dagger.internal.DoubleCheck

import commondata.CommonDataInfo

import di.CoreComponentImpl
import startup.FelisCore

import sdk.SdkInfo

class CommonDataContentProvider : ContentProvider() {

    /**
     * This is lazy because the context only exists once the provider is attached, and
     * requireNotNull throws if it is still missing.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            val authority = getAuthority(requireNotNull(context).packageName)
            addURI(authority, "data", 1)
            addURI(authority, "data/#", 2)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?,
    ): Int {
        return 0
    }

    override fun onCreate(): Boolean = true

    override fun getType(uri: Uri): String? =
        when (uriMatcher.match(uri)) {
            1 ->
                // The query is for all rows
                "vnd.android.cursor.dir/data"

            2 ->
                // The query is for one row
                "vnd.android.cursor.item/data"

            else ->
                // The query is for something I don't know about
                throw IllegalArgumentException("Invalid URI: $uri")
        }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?,
    ): Cursor? {
        // A collection URI selects both rows, and an item URI selects its last segment, so
        // .../data/2 gives 2. Any id other than -1, 1 or 2 returns an empty cursor.
        val id = when (uriMatcher.match(uri)) {
            1 -> -1
            2 ->
                try {
                    // A digit run too large for Int fails here, and the catch below rewraps it as
                    // IllegalArgumentException with the URI.
                    uri.lastPathSegment?.toInt() ?: throw IllegalArgumentException("Invalid path segment: $uri")
                } catch (e: Throwable) {
                    throw IllegalArgumentException("Invalid URI: $uri", e)
                }
            else ->
                // The query is for something I don't know about
                throw IllegalArgumentException("Invalid URI: $uri")
        }

        val matrixCursor = MatrixCursor(arrayOf<String?>("id", "value"))
        uri.toString()
        when (id) {
            -1 -> {
                SdkInfo.getInstance()
                matrixCursor.addRow(arrayOf<Any?>(1, "34.4.0"))
                // Rows are added in id order, 1 then 2.
                matrixCursor.addInfoRow()
            }
            1 -> {
                SdkInfo.getInstance()
                matrixCursor.addRow(arrayOf<Any?>(1, "34.4.0"))
            }
            2 -> matrixCursor.addInfoRow()
        }
        return matrixCursor

    }

    /**
     * The cast to CoreComponentImpl throws if the provider supplies another component type.
     */
    private fun MatrixCursor.addInfoRow() {
        val component = FelisCore.component as CoreComponentImpl
        val info = CommonDataInfo(DoubleCheck.lazy(component.appInfoProvider), component.environmentInfoProvider.get()).build()
        addRow(arrayOf<Any?>(2, info))
    }

    companion object {
        /**
         * For a package named com.example.app, this gives
         * com.example.app.o7common.contentprovider, which must match the manifest's declared
         * authority.
         */
        private fun getAuthority(packageName: String): String = "$packageName.o7common.contentprovider"
    }
}
