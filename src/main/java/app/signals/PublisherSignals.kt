package app.signals

import kotlinx.coroutines.flow.StateFlow

/** Signals that the publisher provides, passed on with ad loads. */
interface PublisherSignals {
    val state: StateFlow<Any?>
    val userId: StateFlow<String?>
}
