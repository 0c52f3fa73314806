package renderer

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import compliance2.ComplianceScreenListener

/** The preference settings screen's callback: its result names the collector to open. */
internal interface PreferenceSettingsCallback : ComplianceScreenListener {
    fun renderPreferences(preferenceCollectorData: PreferenceCollectorData)

    override fun onSuccess(result: PreferenceCollectorData) = renderPreferences(result)
}
