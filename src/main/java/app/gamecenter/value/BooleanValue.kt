/*
 * Boolean setting payload; equality and copy come from the data class.
 */
package app.gamecenter.value

data class BooleanValue(val value: Boolean) : SettingValue()
