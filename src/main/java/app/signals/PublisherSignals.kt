package app.signals

import kotlinx.coroutines.flow.StateFlow

/** Signals that the publisher provides, passed on with ad loads. */
interface PublisherSignals {
    val state: StateFlow<Any?>
    val userId: StateFlow<String?>

    /** The signals that the publisher set before init. */
    fun applySignalsConfiguration(signals: Any)

    /** The user id that the publisher set before init. */
    fun setUserId(userId: String)
}
