/*
 * Hands the app's private .uid file back to the calling activity as a FileProvider content URI
 * with a read grant. If the file is missing, or no URI is produced, it returns RESULT_CANCELED
 * with no data instead. It finishes immediately in every case.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import java.io.File

class LocalUidFileProviderActivity : Activity()
{
	companion object;

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		val action = "$packageName.ACTION_RETURN_FILE"
		val intent = Intent(action)

		val uidFile = File(filesDir, ".uid")
		if (!uidFile.exists()) {
			intent.setDataAndType(null, "")
			setResult(Activity.RESULT_CANCELED, intent)
			finish()
			return
		}

		// FileProvider only maps this file if the authority matches a provider configured for this
		// package.
		val authority = "$packageName.o7uid.fileprovider"
		val fileUri = FileProvider.getUriForFile(this, authority, uidFile)
		if (fileUri != null) {
			intent.setDataAndType(fileUri, this.contentResolver.getType(fileUri))
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			setResult(Activity.RESULT_OK, intent)
		} else {
			intent.setDataAndType(null, "")
			setResult(Activity.RESULT_CANCELED, intent)
		}
		finish()
	}
}
