package compliance2

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData

/** Told what became of a screen of the compliance web app. */
internal interface ComplianceScreenListener {
    fun onScreenShown(screenId: String?)

    fun onSuccess(result: PreferenceCollectorData)

    fun onFailure(message: String?)

    /** The screen was closed. */
    fun onClosed() {}
}
