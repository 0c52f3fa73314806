/*
 * Sealed root of the setting payloads, so a when over them can be exhaustive.
 */
package app.gamecenter.value

sealed class SettingValue {
}
