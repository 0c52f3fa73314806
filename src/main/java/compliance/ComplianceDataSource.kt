package compliance

import compliance.evaluator.EvaluatorCreator as EvaluatorSource
import compliance.persistence.PersistenceDataController
import app.storage.prefs.SharedPreferencesHolder
import com.ixtenix.compliance.api.data.ComplianceData
import com.ixtenix.compliance.api.data.SubjectData
import com.a11.compliance.core.data.internal.persistence.model.Regulations

/**
 * The user's compliance data, read from the stored values, the compliance state and the checks
 * of the user's regulation.
 */
internal class ComplianceDataSource(
    val internalSubjectPreferenceData: SharedPreferencesHolder,
    val dataController: PersistenceDataController,
    val checkerFactory: EvaluatorSource
) : ComplianceData {
    private val preferences get() = internalSubjectPreferenceData.provider

    /** The IAB consent string that the collector stored. */
    override fun getConsentString() = preferences.getString("IABTCF_TCString")

    /** Whether the user's consent covers sharing the advertising id. */
    override fun hasConsent() = checkerFactory.createEvaluator().checkAdvertisingIdSharing().isAllowed

    /** The user's birth year from the age gate; null while none was given. */
    override fun getSubjectData(requester: SubjectData.Requester) =
        preferences.getDataForEvaluator()?.let { SubjectData(birthYear = it) }

    override fun getDefaultKey() = (dataController.readData().config.activeRegulation ?: Regulations.DEFAULT).name

    override fun getPelneFenPassed() =
        if (preferences.preferences(AGE_LIMIT_PASSED).contains(AGE_LIMIT_PASSED)) preferences.getBoolean(AGE_LIMIT_PASSED, false) else null

    private companion object {
        const val AGE_LIMIT_PASSED = "O7Compliance_AgeLimitPassed"
    }
}
