package callbacks

/** A task's success callback as a plain function of its result. */
typealias SuccessHandler = (Any?) -> Unit
