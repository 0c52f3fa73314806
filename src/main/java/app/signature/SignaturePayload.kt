package app.signature

/**
 * The content of a request that the request's signature covers.
 */
interface SignaturePayload
