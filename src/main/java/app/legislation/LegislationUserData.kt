/*
 * Holds an optional birth year and gender and builds their summary lazily, once.
 */
package app.legislation

data class LegislationUserData(
    val yearOfBirth: Int?,
    val gender: Gender?,
) {
    val summary by lazy {
        createSummary(yearOfBirth = yearOfBirth, gender = gender)
    }
}
