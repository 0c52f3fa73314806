/*
 * Long setting payload, compared by value as a data class.
 */
package app.gamecenter.value

data class LongValue(val value: Long) : SettingValue()
