package app.init

// Missing from the tree: the holder whose map MultiAdapter.setResultMap fills before it releases
// the waiting thread's latch.
class PendingResult {
    @JvmField
    var resultMap: HashMap<*, *>? = null
}
