/*
 * Describes one backup entry: a file, shared preferences, or both, each optional.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackupObject(
	val localFile : FileBackupObject? = null,
	val sharedPreferences : SharedPrefsBackupObject? = null
)
