package compliance2

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig

/** Receives what the web app reports through WebAppBridge, on the main thread. */
internal interface PluginListener {
    fun onResult(resultJson: String)

    fun onShown(config: PreferenceCollectorConfig)

    fun onClosed()
}
