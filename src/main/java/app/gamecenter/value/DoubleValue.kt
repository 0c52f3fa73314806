/*
 * Double setting payload, one case of the sealed SettingValue hierarchy.
 */
package app.gamecenter.value

data class DoubleValue(val value: Double) : SettingValue()
