package app.dispatch6

/**
 * The helper that the RTB adapters are handed at creation. The adapters in the build call none of
 * its members yet; those that other files name (payload, loadCreative2, ...) come with them.
 */
class MultiRoleHolder
