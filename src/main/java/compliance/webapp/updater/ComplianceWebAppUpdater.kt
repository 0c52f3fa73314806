/*
 * Keeps the unpacked compliance web bundle in step with remote config. shouldUpdate and doUpdate
 * first seed the stored bundle version with the hardcoded 4.10.3, then ask
 * highestVersionPreferenceCollector for a persisted collector newer than that stored version.
 * doUpdate either downloads and unzips that collector's bundle into o7compliance under
 * internalStoragePath, or records the hardcoded version and deletes the unpacked directories. All
 * state between calls lives in shared preferences: the bundle version, the remote-available flag
 * and the update-finished flag.
 */
package compliance.webapp.updater

import networking.HttpFetcher
import networking.HttpMethod
import android.content.Context
import app.compliance4.JsonParser
import app.compliance4.PersistenceDataController
import app.compliance4.PersistenceDataProvider
import app.ui.logging.Logger2
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.CollectorType
import tracking.UpdateResult
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import consent3.CoroutineRetry
import consent3.FetchException
import consent3.VersionComparator
import consent3.VersionDiff
import consent3.VersionPart
import updates.UpdateRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

internal class ComplianceWebAppUpdater(
	private val context: Context,
	private val analytics: Analytics,
	jsonParser: JsonParser,
	private val networkingService: HttpFetcher,
	private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
	private val persistenceDataController: PersistenceDataController,
	private val internalStoragePath: An.a_2<File>
) : BaseUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

	private val versionComparator = VersionComparator()

	override fun getPriority() = AdCall.SECOND

	override fun getCollectorType() = CollectorType.PREFERENCE_COLLECTOR_WEBAPP_BUNDLE

	override suspend fun shouldUpdate(request: UpdateRequest): Boolean {
		Logger2.log("ComplianceWebAppUpdater:shouldUpdateState")

		// Seeding also repairs the null that updateWebBundle writes when deleting the old bundle
		// fails.
		if (sharedPreferencesDataProvider.getString("O7Compliance_WebBundleVersion") == null) {
			sharedPreferencesDataProvider.put("4.10.3", "O7Compliance_WebBundleVersion")
		}

		val currentUnzippedComplianceBundleVersion = sharedPreferencesDataProvider.getString("O7Compliance_WebBundleVersion") ?: "4.10.3"

		// True when the stored version is not above the hardcoded one yet differs from it. For
		// example, a stored 4.9.0 makes doUpdate run and reset to local unless a newer remote
		// exists.
		if (versionComparator.compare("4.10.3", currentUnzippedComplianceBundleVersion) >= 0
			&& currentUnzippedComplianceBundleVersion != "4.10.3") {
			Logger2.log("ComplianceWebAppUpdater:shouldUpdateState = TRUE with local hardcoded version - compliance path different - old $currentUnzippedComplianceBundleVersion vs new 4.10.3, updating")
			return true
		}

		// compare the collectors from the remote config against the currently installed/unzipped version
		val versionSubjectPreferenceCollector = highestVersionPreferenceCollector()
		// Any collector newer than the stored version triggers this, even one not newer than
		// 4.10.3, in which case doUpdate takes the local bundle.
		if (versionSubjectPreferenceCollector != null) {
			Logger2.log("ComplianceWebAppUpdater:shouldUpdateState = TRUE with version from remote config - compliance path different - old $currentUnzippedComplianceBundleVersion vs new ${versionSubjectPreferenceCollector.version}, updating")
			return true
		}
		Logger2.log("ComplianceWebAppUpdater:shouldUpdateState = FALSE")
		return false
	}

	override suspend fun doUpdate(request: UpdateRequest): UpdateResult {
		Logger2.log("ComplianceWebAppUpdater:doUpdate")
		// download the remote bundle if its version is higher than the hardcoded one
		if (sharedPreferencesDataProvider.getString("O7Compliance_WebBundleVersion") == null) {
			sharedPreferencesDataProvider.put("4.10.3", "O7Compliance_WebBundleVersion")
		}
		val versionSubjectPreferenceCollector = highestVersionPreferenceCollector()
		if (versionSubjectPreferenceCollector != null) {
			// The collector is already newer than the stored version, so remote also needs to beat
			// the hardcoded one. For example, stored 4.10.3 with remote 4.11.0 downloads, while
			// stored 4.8.0 with remote 4.9.0 falls through to local.
			val comparingVersionResult = versionComparator.compare("4.10.3", versionSubjectPreferenceCollector.version)
			if (comparingVersionResult < 0) { //remote version is higher than hardcoded
				// Fetch exceptions propagate out of doUpdate after updateWebBundle has already
				// cleared both flags.
				updateWebBundle(versionSubjectPreferenceCollector)
				return UpdateResult.REMOTE
			}
		}
		// take local
		Logger2.log("ComplianceWebAppUpdater:doUpdate - take local hardcoded bundle (v4.10.3)")

		sharedPreferencesDataProvider.put(
			false,
			"O7Compliance_IsRemoteWebBundleAvailable"
		)

		// set the current unzip version as the current installed and unzipped version
		sharedPreferencesDataProvider.put("4.10.3", "O7Compliance_WebBundleVersion")
		sharedPreferencesDataProvider.setUpdateFinished(true)

		// clean the directories and return
		File(internalStoragePath.get(), "o7compliance").deleteRecursively()
		File(File(context.filesDir, ".outfit7"), "o7compliance").deleteRecursively()
		return UpdateResult.LOCAL
	}

	/**
	 * Both flags are cleared before fetching and are set again only after a successful unpack.
	 */
	private suspend fun updateWebBundle(versionSubjectPreferenceCollector: SubjectPreferenceCollector) {
		Logger2.log("ComplianceWebAppUpdater:doUpdate - get remote bundle (v${versionSubjectPreferenceCollector.version})")

		sharedPreferencesDataProvider.setUpdateFinished(false)
		sharedPreferencesDataProvider.put(
			false,
			"O7Compliance_IsRemoteWebBundleAvailable"
		)

		val newVersion = versionSubjectPreferenceCollector.version
		val inputStream = fetchRemoteBundle(versionSubjectPreferenceCollector)
		val path = File(internalStoragePath.get(), "o7compliance")
		// The old bundle is removed before unpacking, so a failed unpack leaves at most a partial
		// bundle on disk.
		if (path.deleteRecursively()) {
			path.mkdirs()
			// Only IOException, which covers ZipException and file errors, and
			// IllegalArgumentException give isUnpacked = false; any other failure is rethrown from
			// the also block.
			val isUnpacked = runCatching {
				val destDir = path
				val buffer = ByteArray(1024)
				if (!destDir.isDirectory) {
					throw IOException("Destination is not a directory.")
				}
				ZipInputStream(inputStream).use {
					while (true) {
						val zipEntry = it.nextEntry
						if (zipEntry == null) {
							break
						}
						val fileName = zipEntry.name
						val newFile = File(destDir, fileName)
						val canonicalPath: String = newFile.canonicalPath
						val destDirectoryPath = destDir.canonicalPath
						// reject entries that would end up outside the destination directory
						if (!canonicalPath.startsWith("$destDirectoryPath${File.separator}")) {
							throw ZipException("Illegal name: $fileName")
						}
						if (zipEntry.isDirectory) {
							newFile.mkdirs()
							continue
						}
						FileOutputStream(newFile).use { fos ->
							while (true) {
								val len = it.read(buffer)
								if (len == -1) {
									break
								}
								fos.write(buffer, 0, len)
							}
						}
						it.closeEntry()
					}
				}
			}.also {
				it.exceptionOrNull()?.let { exception ->
					if (exception is IOException || exception is IllegalArgumentException) {
						Logger2.log("UnpackZipError")
					} else {
						throw exception
					}
				}
			}.isSuccess

			// On failure the stored version stays the old one and the finished flag stays false.
			if (isUnpacked) {
				sharedPreferencesDataProvider.put(
					true,
					"O7Compliance_IsRemoteWebBundleAvailable"
				)

				sharedPreferencesDataProvider.put(newVersion, "O7Compliance_WebBundleVersion")
				sharedPreferencesDataProvider.setUpdateFinished(true)
			} else {
				Logger2.log("[ComplianceWebAppUpdater] update unpack failed")
				analytics.track(AnalyticsEvent("web-app-updater", "update-unpack-fail"))
			}
			Logger2.log("updateState - isUnpacked = $isUnpacked")
		} else {
			// The unused stream is closed, and clearing the version makes the next call seed
			// 4.10.3 again.
			inputStream.close()
			Logger2.log("[ComplianceWebAppUpdater] update delete failed")
			analytics.track(AnalyticsEvent("web-app-updater", "update-delete-recursive-fail"))
			sharedPreferencesDataProvider.put(null, "O7Compliance_WebBundleVersion")
		}
	}

	/**
	 * Returns the highest collector strictly above the stored version, or null when collectors is
	 * null or none is higher; the first collector found wins ties. For example, stored 4.10.3 with
	 * 4.12.0 and 4.11.0 returns 4.12.0.
	 */
	private fun highestVersionPreferenceCollector(): SubjectPreferenceCollector? {
		val collectors = (persistenceDataController as PersistenceDataProvider).persistedData.data.collectors
		collectors?.let {
			var version = sharedPreferencesDataProvider.getString("O7Compliance_WebBundleVersion") ?: "4.10.3"
			Logger2.log("highestVersionPreferenceCollector - currentUnzippedComplianceBundleVersion = $version")
			var highestVersionPreferenceCollector: SubjectPreferenceCollector? = null
			for (preferenceCollector in collectors) {
				if (versionComparator.compare(preferenceCollector.version, version) > 0) {
					version = preferenceCollector.version
					highestVersionPreferenceCollector = preferenceCollector
				}
			}
			Logger2.log("highestVersionPreferenceCollector - version = $version")
			return highestVersionPreferenceCollector
		}
		return null
	}

	/**
	 * Compares the collector version against the stored version, not the hardcoded one, and both
	 * need at least two dot parts. A higher major part fetches with retry, a higher minor part
	 * fetches once, and anything else throws. For example, against 4.10.3, 5.0.0 retries, 4.11.0
	 * fetches once and 4.10.4 throws.
	 */
	private suspend fun fetchRemoteBundle(versionSubjectPreferenceCollector: SubjectPreferenceCollector): InputStream {
		val newVersion = versionSubjectPreferenceCollector.version
		val oldVersion = sharedPreferencesDataProvider.getString("O7Compliance_WebBundleVersion") ?: "4.10.3"
		val newVersionParts = newVersion.split(".")
		val oldVersionParts = oldVersion.split(".")

		if (newVersionParts.size < 2 || oldVersionParts.size < 2) {
			throw IllegalStateException("Failed to compare \"$newVersion\" with \"$oldVersion\". Invalid semantic version.")
		}

		// major
		val versionPart = if (versionComparator.diff(VersionPart.MAJOR, newVersionParts, oldVersionParts) == VersionDiff.HIGHER) {
			VersionPart.MAJOR
		} else if (versionComparator.diff(VersionPart.MINOR, newVersionParts, oldVersionParts) == VersionDiff.HIGHER) {
			// minor
			VersionPart.MINOR
		} else {
			VersionPart.NONE
		}

		val url = versionSubjectPreferenceCollector.bundleUrl

		return when (versionPart) {
			VersionPart.MAJOR -> {
				CoroutineRetry.retryWithBackoff { networkingService.fetch(HttpMethod.GET, url) }
			}
			VersionPart.MINOR -> {
				fetchBundleStream(url)
			}
			else -> throw IllegalStateException()
		}
	}

	/**
	 * Marks the update finished before rethrowing, so a failed single download leaves the flag
	 * true.
	 */
	private suspend fun fetchBundleStream(url: String) : InputStream {
		return try {
			networkingService.fetch(HttpMethod.GET, url)
		} catch (e: FetchException) {
			sharedPreferencesDataProvider.setUpdateFinished(true)
			throw e
		} catch (e: Exception) {
			sharedPreferencesDataProvider.setUpdateFinished(true)
			throw e
		}
	}
}
