package functions

/** Handed one value (an outcome, a result) to act on. */
interface ActionHandler : (Any?) -> Any?
