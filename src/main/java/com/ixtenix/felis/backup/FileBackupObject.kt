/*
 * Names a file to back up; a non-null renameTo selects a renaming helper.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileBackupObject(
	val originName : String,
	val renameTo : String?
)
