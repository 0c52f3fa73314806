package holders

/** A fresh, empty slot of state. */
class StateHolder
