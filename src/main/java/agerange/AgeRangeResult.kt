package agerange

/** The user's age range from an age signals check; a bound is null when it is not known. */
data class AgeRangeResult(val ageLower: Int?, val ageUpper: Int?)
