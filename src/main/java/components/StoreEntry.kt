package components

/** One stored component, kept for as long as its owner lives. */
class StoreEntry(val value: Any)
