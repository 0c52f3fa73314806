/*
 * Migrates compliance preferences once and applies first-run defaults on a provider, then logs the
 * elapsed time and clears the provider's preloadJob. Migration runs only while the specific
 * preferences store is empty. In that case the public prefs are saved, the compliance group is
 * moved into the private store, and gdprApplies is set to 1 when a TC string is present.
 */
package app.preload

import app.ui.logging.Logger2
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class SharedPreferencesPreloader(private val provider: SharedPreferencesDataProvider) {

	fun preload() {
		val startTime = System.currentTimeMillis()

		if (provider._specificSharedPrefs.all.isEmpty()) {
			val oldPublicPrefs = provider._publicSharedPreferences.all
			provider.migrationSave(oldPublicPrefs)

			provider.migrateGroup(
				provider._publicSharedPreferences,
				provider._privateSharedPreferences,
				provider._specificSharedPrefs,
				SharedPreferenceGroup.O7COMPLIANCE,
				GroupVisibility.PRIVATE
			)

			// a stored TC string marks GDPR as applying
			if (provider.preferences("IABTCF_TCString")
					.getString("IABTCF_TCString", null) != null
			) {
				provider.migrationSave("IABTCF_gdprApplies", 1)
			}
		}
		// The flag is set before the install defaults, so later calls skip this block and do not
		// overwrite the compliance mode or initiator.
		if (!provider.migrationFreshInstall) {
			provider.migrationFreshInstall = true
			provider.migrationAppComplianceMode = ComplianceMode.PROTECTED
			provider.saveInitiator("INSTALL")
		}

		val duration = System.currentTimeMillis() - startTime

		val message = "Preloading SharedPreferencesDataProvider took $duration ms"
		// The duration is measured on every call but written to the file log only when Logger2 is
		// enabled.
		if (Logger2.enabled) {
			Logger2.fileLogger.log(message)
		}

		provider.preloadJob = null
	}
}
