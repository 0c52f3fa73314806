package state

import statemodel.StateValue

/** Holds the latest [StateValue] posted to it. */
class StateHolder {
    @Volatile var value: StateValue? = null
        private set

    fun update(value: StateValue) {
        this.value = value
    }
}
