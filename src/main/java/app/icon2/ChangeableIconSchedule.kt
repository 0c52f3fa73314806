/*
 * Pairs an activity alias name with a start and end date.
 */
package app.icon2

import java.util.Calendar

data class ChangeableIconSchedule(
    val startDate: Calendar,
    val endDate: Calendar,
    val activityAliasName: String
)
