package consent.preferences

import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import compliance.preferences.PreferenceCollector
import compliance2.ComplianceRendererController
import di.ComplianceAppComponent

/** Which preference collectors are due, and hands them to a collection. */
internal class PreferenceCollectorController(
    private val complianceAppComponent: ComplianceAppComponent,
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
) {
    /** A collector is due and the web bundle is ready (a bundle that was never updated counts as ready). */
    fun canCollect() = sharedPreferencesDataProvider.getBoolean("O7Compliance_IsWebBundleReady", true) &&
        persistenceDataController.collectorsToShow().isNotEmpty()

    /**
     * The collectors that a collection started by [initiator] may show: the ones still to show,
     * or, from the preference settings, the ones the user already answered.
     */
    fun getEligiblePreferenceCollectors(initiator: Initiator?): List<SubjectPreferenceCollector> {
        val config = persistenceDataController.readData().config
        return if (initiator == Initiator.PREFERENCE_SETTINGS) {
            config.subjectPreferenceCollectors.orEmpty().filter { config.subjectPreferences.orEmpty().containsKey(it.id) }
        } else {
            persistenceDataController.collectorsToShow()
        }
    }

    fun isEditable(collector: SubjectPreferenceCollector) = collector.editable

    /** Shows the eligible collectors that [correspondenceId] names ("all": every one), in order. */
    fun collectPreferences(preferenceCollector: PreferenceCollector, correspondenceId: String, initiator: Initiator?) =
        preferenceCollector.collect(
            getEligiblePreferenceCollectors(initiator).filter { correspondenceId == "all" || it.id == correspondenceId },
            initiator,
        )

    fun collectPreferences(rendererController: ComplianceRendererController, collectorId: String, initiator: Initiator) =
        showPreferenceCollector(rendererController, collectorId, initiator, false)

    /** From the preference settings: opens the collector [collectorId] in the settings' web app. */
    fun showPreferenceCollector(
        rendererController: ComplianceRendererController,
        collectorId: String,
        initiator: Initiator,
        isSubjectPreferenceButton: Boolean,
    ) {
        val preferenceCollector = complianceAppComponent.createCollector(rendererController)
        preferenceCollector.activityRef = rendererController.activityRef
        preferenceCollector.showLoadingDialog = !isSubjectPreferenceButton
        collectPreferences(preferenceCollector, collectorId, initiator)
    }
}
