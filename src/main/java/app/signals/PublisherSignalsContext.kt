package app.signals

import ads.pps.PpsContext
import kotlinx.coroutines.flow.MutableStateFlow

/** Keeps the publisher-provided signals and user id that ad loads and telemetry read. */
class PublisherSignalsContext : PublisherSignals, PpsContext {
    override val state = MutableStateFlow<Any?>(null)
    override val userId = MutableStateFlow<String?>(null)

    override val ppsId: String?
        get() = state.value?.toString()

    override fun applySignalsConfiguration(signals: Any) {
        state.value = signals
    }

    override fun setUserId(userId: String) {
        this.userId.value = userId
    }
}
