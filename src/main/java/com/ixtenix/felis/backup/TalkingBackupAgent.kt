/*
 * Registers Android backup helpers from JSON descriptors packaged under the backup asset folder.
 * onCreate parses each descriptor into a BackupObject and adds one of four helpers: a file helper,
 * a renaming file helper, a whole-file preferences helper or a key-filtered preferences helper.
 * Each helper goes under a key derived from its origin name. Backup and restore then run through
 * BackupAgentHelper, which dispatches to those helpers.
 */
package com.ixtenix.felis.backup

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.app.backup.FileBackupHelper
import android.app.backup.SharedPreferencesBackupHelper
import android.os.ParcelFileDescriptor
import backuphelper.MultiPrefsBackupHelper
import backuphelper.RenamingFileBackupHelper
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.network6.MoshiJsonConverter
import okio.buffer
import okio.source
import java.io.IOException

class TalkingBackupAgent : BackupAgentHelper() {

	/**
	 * One converter is created on first use and reused for every descriptor file.
	 */
	private val jsonConverter by lazy {
		MoshiJsonConverter { Moshi.Builder().build() }
	}

	override fun onCreate() {
		val assets = this.assets

		// A null listing registers nothing. A name matches wherever it contains _backup.json, not
		// only as a suffix.
		val filenames = assets.list("backup")?.filter { filename ->
			filename.contains("_backup.json")
		}

		val backups = filenames
			?.mapNotNull { filename ->
				val converter = jsonConverter
				val json = assets.open("backup/${filename}").source().buffer()
				// A descriptor that parses to null is dropped by mapNotNull.
				JsonReader.of(json).use { reader ->
					converter.moshiProvider.get()
						.adapter<BackupObject>(BackupObject::class.java, Util.NO_ANNOTATIONS, null)
						.fromJson(reader)
				}
			}

		backups?.forEach { backupObject ->
			val keyName = getBackupKeyForObject(backupObject)
			backupObject.localFile?.let {
				val fileName = it.originName
				val renameTo = it.renameTo
				if (renameTo == null) {
					val context = applicationContext
					val fileHelper = FileBackupHelper(context, fileName)
					addHelper(keyName, fileHelper)
				} else {
					val context = applicationContext
					val fileHelper = RenamingFileBackupHelper(context, arrayOf(fileName))
					fileHelper.context = context
					fileHelper.originName = fileName
					fileHelper.renameTo = renameTo
					addHelper(keyName, fileHelper)
				}
			}

			backupObject.sharedPreferences?.let {
				// isNullOrEmpty's contract lets Kotlin treat preferenceKeys as non-null in the
				// else branch, where toTypedArray is called on it.
				if (it.preferenceKeys.isNullOrEmpty()) {
					// All preferences
					val context = applicationContext
					val name = it.originName.replace(PACKAGE_NAME_VAR, packageName)
					val prefsHelper = SharedPreferencesBackupHelper(context, name)
					addHelper(getBackupKeyForObject(BackupObject(sharedPreferences = it)), prefsHelper)
				} else {
					// Only the preferences in keys
					val context = applicationContext
					val name = it.originName.replace(PACKAGE_NAME_VAR, packageName)
					// prefsKey always comes from the preferences origin name, while keyName
					// prefers the file origin name. For example, file data.bin with prefs
					// ${packageName}_prefs gives keyName data.bin_backupKey and prefsKey
					// com.example.app_prefs_backupKey.
					val prefsKey = getBackupKeyForObject(BackupObject(sharedPreferences = it))
					val keys = it.preferenceKeys.toTypedArray()
					val prefsHelper = MultiPrefsBackupHelper()
					prefsHelper.context = context
					prefsHelper.prefsName = name
					prefsHelper.keys = keys
					prefsHelper.backupKey = prefsKey
					addHelper(prefsKey, prefsHelper)
				}
			}
		}
	}

	@Throws(IOException::class)
	override fun onBackup(
		oldState: ParcelFileDescriptor,
		data: BackupDataOutput,
		newState: ParcelFileDescriptor
	) {
		super.onBackup(oldState, data, newState)
	}

	@Throws(IOException::class)
	override fun onRestore(
		data: BackupDataInput,
		appVersionCode: Int,
		newState: ParcelFileDescriptor
	) {
		super.onRestore(data, appVersionCode, newState)
	}

	/**
	 * Throws when a descriptor names neither a file nor preferences, which aborts onCreate for all
	 * remaining descriptors.
	 */
	fun getBackupKeyForObject(backupObject: BackupObject): String {
		val backupName = backupObject.localFile?.originName
			?: backupObject.sharedPreferences?.originName
			?: throw NullPointerException("Backup object origin name not defined")
		return backupName.replace(PACKAGE_NAME_VAR, packageName) + BACKUP_KEY_SUFFIX
	}

	companion object {
		/**
		 * Escaped so the literal text ${packageName} is stored instead of being interpolated.
		 */
		const val PACKAGE_NAME_VAR = "\${packageName}"
		const val BACKUP_KEY_SUFFIX = "_backupKey"
		@JvmField
		val flags = 0
	}
}
