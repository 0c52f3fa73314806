package app.async

/**
 * Whatever the submitter hands along with its work; it comes back to the Callback unchanged.
 */
interface CallbackContext
