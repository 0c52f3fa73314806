/*
 * Reads the repository's current config, rebuilds its list of subject preference collectors with
 * the four slider counters merged into the "age_gate" entry, and writes the new config back. The
 * callback gets value only after updateConfig has returned. The cast to ComplianceRepositoryImpl
 * fails if the view model's interactor holds another repository type.
 */
package pelnefen.ui

import com.a11.compliance.core.ui.pelnefen.viewmodel.PelneFenViewModel
import repository.ComplianceRepositoryImpl

/** Persists the slider telemetry into the `age_gate` subject preference collector, then passes [value] to [callback]. */
class PelneFenSyncCoroutine(
    val viewModel: PelneFenViewModel,
    val sliderStats: PelneFenInteractionStats,
    val callback: (Int) -> Unit,
    val value: Int,
) {
    suspend fun run() {
        val repository = viewModel.interactor.repository as ComplianceRepositoryImpl
        val config = repository.currentState().config
        // A null collector list stays null. Order is kept, and collectors with any other id pass
        // through unchanged.
        val collectors = config.subjectPreferenceCollectors?.map { collector ->
            if (collector.id == "age_gate") {
                // Existing parameters are copied, so keys not touched here survive. The four stat
                // keys overwrite any earlier values, and null parameters start from an empty map.
                val statsMap = collector.parameters?.toMutableMap() ?: mutableMapOf()
                statsMap["sliderUsages"] = sliderStats.sliderUsages
                statsMap["sliderTaps"] = sliderStats.sliderTaps
                statsMap["buttonTaps"] = sliderStats.buttonTaps
                statsMap["finalMethod"] = sliderStats.finalMethod.value
                collector.copy(parameters = statsMap)
            } else {
                collector
            }
        }
        repository.updateConfig(config.copy(subjectPreferenceCollectors = collectors))
        callback.invoke(value)
    }
}
