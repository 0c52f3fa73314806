package compliance

import app.compliance.evaluation.EvaluatorSource
import app.compliance4.PersistenceDataController
import app.storage.prefs.SharedPreferencesHolder
import com.a11.compliance.api.data.ComplianceData

/**
 * Holds three dependencies but adds no members of its own to ComplianceData.
 */
class ComplianceDataSource(
    val internalSubjectPreferenceData: SharedPreferencesHolder,
    val dataController: PersistenceDataController,
    val checkerFactory: EvaluatorSource
) : ComplianceData {
}
