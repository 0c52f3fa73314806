package statemodel

/** One value of a screen's state, as a [state.StateHolder] keeps it. */
class StateValue
