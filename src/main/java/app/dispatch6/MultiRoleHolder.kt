package app.dispatch6

/**
 * The helper that the RTB adapters are handed at creation. The adapters in the build call none of
 * its members yet; those that other files name (loadCreative2, ...) come with them.
 * BillingCore's holder keeps the activity's WeakReference in payload and, in extra, the
 * LifecycleCleanupObserver that clears that reference when the activity is destroyed.
 */
class MultiRoleHolder {
    @JvmField var payload: Any? = null
    @JvmField var extra: Any? = null
}
