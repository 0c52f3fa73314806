package agerange

/**
 * The one failure type of an age signals check; the cause tells what went wrong.
 */
class AgeSignalsException(cause: Exception) : Exception(cause.message, cause)
