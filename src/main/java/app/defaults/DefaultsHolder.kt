package app.defaults

/**
 * Holder class without members of its own.
 */
class DefaultsHolder
