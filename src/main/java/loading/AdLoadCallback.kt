package loading

/**
 * Handed the network's consent applier before its SDK starts, so that the user's privacy choices
 * reach the SDK first.
 */
typealias AdLoadCallback = (Any) -> Unit
