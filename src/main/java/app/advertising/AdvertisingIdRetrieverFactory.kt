/*
 * Holds only a settings repository, which is handed to the function that builds the retrievers.
 */
package app.advertising

import compliance.preferences.ComplianceSettingsRepository

internal class AdvertisingIdRetrieverFactory(
    val settingsRepository: ComplianceSettingsRepository
)
