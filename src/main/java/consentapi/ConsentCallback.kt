package consentapi

/** Set on the compliance module to hear of consent. */
interface ConsentCallback
