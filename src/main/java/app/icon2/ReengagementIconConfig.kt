/*
 * Pairs a count of inactive days with an activity alias name.
 */
package app.icon2

data class ReengagementIconConfig(
    val inactiveDays: Int,
    val activityAliasName: String
)
