package adcall

import ads.error.SiriusError

/** The ad failed to show with [error]. */
internal data class ShowFailed(val error: SiriusError) : AdState {
    override fun isTerminal() = true
}
