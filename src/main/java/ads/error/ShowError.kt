package ads.error

/**
 * Common type of the error codes that a SiriusError carries.
 */
interface ShowError
