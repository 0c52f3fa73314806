package com.ixtenix.compliance.api.data

import androidx.annotation.Keep

/**
 * Holds information about a user.
 *
 * @property birthYear The birth year of the user.
 * @property gender The gender of the user.
 */
data class SubjectData(
    val birthYear: Int? = null,
    val gender: String? = null
) {
    /**
     * Replaces the data class default format, which uses parentheses instead of brackets.
     */
    override fun toString(): String = "SubjectData[birthYear=$birthYear, gender=$gender]"

    /**
     * Represents the gender of the user.
     */
    @Keep
    enum class Gender {
        Undefined, // Gender is unknown or not provided
        Male, // User identifies as male
        Female; // User identifies as female

        companion object {

            /**
             * Parses the gender from a string value.
             *
             * @param genderString The string representation of the gender.
             * @return The corresponding [Gender] enum value, or [Undefined] if parsing fails.
             */
            fun parse(genderString: String?): Gender {
                // Null input always gives Undefined.
                return if (genderString != null) {
                    // Matching is case-insensitive and picks the first constant, in declaration
                    // order, whose name contains the input. "male" gives Male because Male
                    // precedes Female, "fem" gives Female, and "e" gives Undefined.
                    Gender.values().find {
                        it.name.lowercase().contains(genderString.lowercase())
                    } ?: Undefined
                } else {
                    Undefined
                }
            }
        }
    }

    /**
     * Base class for what data is used for a subject.
     */
    sealed class SubjectBase

    /** The one that asks for the subject's data. */
    interface Requester
}
