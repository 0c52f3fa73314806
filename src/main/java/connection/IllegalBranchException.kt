package connection

/** Thrown where a branch that the caller's state rules out is reached anyway. */
class IllegalBranchException(message: String? = null) : IllegalStateException(message)
