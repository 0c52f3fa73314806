package app.callbacks

// The class was missing from the tree; its callers invoke it with one value (a picked playlist's id).
typealias MultiLambda = (Any?) -> Any?
