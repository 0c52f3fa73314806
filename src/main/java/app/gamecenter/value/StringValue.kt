/*
 * String setting payload; the wrapped string is non-null.
 */
package app.gamecenter.value

data class StringValue(val value: String) : SettingValue()
