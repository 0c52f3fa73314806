package statesync

import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController

/** Keeps the IAB "GDPR applies" flag, which ad SDKs read, in line with the user's regulation. */
internal class IabDataVisibilityUpdater(
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
) {
    fun refresh() = sharedPreferencesDataProvider.put(
        if (persistenceDataController.readData().config.activeRegulation == Regulations.GDPR) 1 else 0,
        "IABTCF_gdprApplies",
    )
}
