package com.a11.compliance.api.data

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController

/** The user's stored compliance values, and whether every preference collector was answered. */
internal class ComplianceDataStore(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
) {
    fun putValue(value: Any?, key: String) = sharedPreferencesDataProvider.put(value, key)

    fun isPreferenceCollectionCompleted() = persistenceDataController.collectorsToShow().isEmpty()
}
