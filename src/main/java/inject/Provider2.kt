package inject

/**
 * Hands out one dependency on each get(); the implementations pick what it is.
 */
interface Provider2 : javax.inject.Provider<Any?>
