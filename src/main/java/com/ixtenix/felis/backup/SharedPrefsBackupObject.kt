/*
 * Names a preferences file and, optionally, the keys in it to back up.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SharedPrefsBackupObject(
	val originName : String,
	val preferenceKeys : List<String>?
)
