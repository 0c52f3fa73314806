package app.legislation

import java.util.Calendar

/** The subject's gender as ad networks get it; code is the lowercased first letter of the stored value. */
enum class Gender(val code: String) {
    MALE("m"),
    FEMALE("f"),
    UNDEFINED("u")
}

/** The subject's age in years, or null when the year of birth is missing (null or not positive). */
internal fun createSummary(yearOfBirth: Int?, gender: Gender?): Int? =
    yearOfBirth?.takeIf { it > 0 }?.let { Calendar.getInstance().get(Calendar.YEAR) - it }
