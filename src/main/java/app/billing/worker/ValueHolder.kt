package app.billing.worker

/**
 * The process-wide holder that BillingConstants creates next to its lock; it keeps the one value
 * it is given, and nothing reads it.
 */
class ValueHolder(val value: Any?)
