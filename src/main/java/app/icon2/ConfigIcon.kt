/*
 * Pairs a config icon name with an activity alias name.
 */
package app.icon2

data class ConfigIcon(
    val configIconName: String,
    val activityAliasName: String
)
